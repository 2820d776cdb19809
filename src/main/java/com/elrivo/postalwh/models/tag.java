package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table tag, keyed by tagid.
 */
public class tag extends Model {

	public tag(Context ctx) {
		super(ctx, "tagid", "tag");
	}
}
