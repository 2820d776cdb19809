package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table city, keyed by id.
 */
public class city extends Model {

	public city(Context ctx) {
		super(ctx, "id", "city");
	}
}
