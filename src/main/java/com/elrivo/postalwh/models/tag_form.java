package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table tag_form, keyed by id.
 */
public class tag_form extends Model {

	public tag_form(Context ctx) {
		super(ctx, "id", "tag_form");
	}
}
