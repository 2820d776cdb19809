package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table trackGPS, keyed by id.
 */
public class trackGPS extends Model {

	public trackGPS(Context ctx) {
		super(ctx, "id", "trackGPS");
	}
}
