package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table allied_cap, keyed by id.
 */
public class allied_cap extends Model {

	public allied_cap(Context ctx) {
		super(ctx, "id", "allied_cap");
	}
}
