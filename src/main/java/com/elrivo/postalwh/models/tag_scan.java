package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table tag_scan, keyed by tagid.
 */
public class tag_scan extends Model {

	public tag_scan(Context ctx) {
		super(ctx, "tagid", "tag_scan");
	}
}
