package com.elrivo.postalwh.models;

import android.content.Context;

import com.elrivo.postalwh.config.Model;

/**
 * The local table messenger, keyed by messengerid.
 */
public class MessengerModel extends Model {

	public MessengerModel(Context ctx) {
		super(ctx, "messengerid", "messenger");
	}
}
