package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table aer_form, keyed by id.
 */
public class aer_form extends Model {

	public aer_form(Context ctx) {
		super(ctx, "id", "aer_form");
	}
}
