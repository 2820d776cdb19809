package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table aer_tag, keyed by tagid.
 */
public class aer_tag extends Model {

	public aer_tag(Context ctx) {
		super(ctx, "tagid", "aer_tag");
	}
}
