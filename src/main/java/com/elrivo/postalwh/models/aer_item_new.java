package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table aer_item_new, keyed by id.
 */
public class aer_item_new extends Model {

	public aer_item_new(Context ctx) {
		super(ctx, "id", "aer_item_new");
	}
}
