package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table hseq_user, keyed by id.
 */
public class hseq_user extends Model {

	public hseq_user(Context ctx) {
		super(ctx, "id", "hseq_user");
	}
}
