package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table form_new, keyed by id.
 */
public class form_new extends Model {

	public form_new(Context ctx) {
		super(ctx, "id", "form_new");
	}
}
