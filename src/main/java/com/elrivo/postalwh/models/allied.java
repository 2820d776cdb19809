package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table allied, keyed by id.
 */
public class allied extends Model {

	public allied(Context ctx) {
		super(ctx, "id", "allied");
	}
}
