package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table sender, keyed by id.
 */
public class sender extends Model {

	public sender(Context ctx) {
		super(ctx, "id", "sender");
	}
}
