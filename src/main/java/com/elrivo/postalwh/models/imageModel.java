package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table image, keyed by id.
 */
public class imageModel extends Model {

	public imageModel(Context ctx) {
		super(ctx, "id", "image");
	}
}
