package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table dependence, keyed by id.
 */
public class dependence extends Model {

	public dependence(Context ctx) {
		super(ctx, "id", "dependence");
	}
}
