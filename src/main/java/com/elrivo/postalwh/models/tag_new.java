package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table tag_new, keyed by id.
 */
public class tag_new extends Model {

	public tag_new(Context ctx) {
		super(ctx, "id", "tag_new");
	}
}
