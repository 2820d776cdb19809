package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table form, keyed by id.
 */
public class form extends Model {

	public form(Context ctx) {
		super(ctx, "id", "form");
	}
}
