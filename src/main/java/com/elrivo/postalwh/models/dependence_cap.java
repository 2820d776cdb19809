package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table dependence_cap, keyed by id.
 */
public class dependence_cap extends Model {

	public dependence_cap(Context ctx) {
		super(ctx, "id", "dependence_cap");
	}
}
