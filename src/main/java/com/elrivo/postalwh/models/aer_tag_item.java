package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table aer_tag_item, keyed by id.
 */
public class aer_tag_item extends Model {

	public aer_tag_item(Context ctx) {
		super(ctx, "id", "aer_tag_item");
	}
}
