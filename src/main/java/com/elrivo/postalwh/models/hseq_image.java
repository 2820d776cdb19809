package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table hseq_image, keyed by id.
 */
public class hseq_image extends Model {

	public hseq_image(Context ctx) {
		super(ctx, "id", "hseq_image");
	}
}
