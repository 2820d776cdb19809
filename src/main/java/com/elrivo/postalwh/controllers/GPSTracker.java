/*
 * Takes one snapshot of the device's last known position when it is constructed. The getters only
 * read that snapshot and never refresh it, and each returns 0 when no fix was found.
 * showSettingsAlert is separate: it lets the user open the system location settings.
 */
package com.elrivo.postalwh.controllers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known position for a screen: the network provider first, then GPS, as the
 * screens' own listeners choose. Values stay 0 when no provider is on or none has a fix.
 */
public class GPSTracker {

	private final Context mContext;
	private boolean canGetLocation = false;
	private Location location;

	public GPSTracker(Context context) {
		mContext = context;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Network is tried before GPS. A provider's fix is kept only if none was found yet, so GPS
		// fills in when network is enabled but has no last fix. canGetLocation turns true for any
		// enabled provider even without a fix, so a caller can see true and still read zeros.
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			if (locationManager.isProviderEnabled(provider)) {
				canGetLocation = true;
				if (location == null) {
					location = locationManager.getLastKnownLocation(provider);
				}
			}
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	public double getAccuracy() {
		return location != null ? location.getAccuracy() : 0;
	}

	public double getAltitude() {
		return location != null ? location.getAltitude() : 0;
	}

	/**
	 * Milliseconds since the epoch of the fix, widened to double; 0 when there is no fix.
	 */
	public double getTime() {
		return location != null ? location.getTime() : 0;
	}

	/**
	 * Offers the location settings when no provider is on.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS");
		alertDialog.setMessage("La ubicación no está activa. ¿Desea ir a la configuración?");
		alertDialog.setPositiveButton("Configuración", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
}
