package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.format.DateFormat;
import com.elrivo.postalwh.models.aer_item_new;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag;
import com.elrivo.postalwh.models.tag_form;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that stores a form's items, form-tag links and images in local tables and writes a
 * summary of them back into the form row.
 */
public class NewForm extends Activity {

	String formid;
	String id;
	String user_id;

	String dateTimeI;
	String observationTake;

	tag tag = new tag(this);
	imageModel conn_image = new imageModel(this);

	form form = new form(this);

	// PLOTS
	aer_item_new aer_item = new aer_item_new(this);
	aer_item_new aer_item_new = new aer_item_new(this);

	// TAG - PLOT
	tag_form tag_form = new tag_form(this);

	protected LocationManager locationManager;
	private LocationListener MyLocationListener;

	private class MyLocationListener implements LocationListener {

		@SuppressLint("InlinedApi")
		public void onLocationChanged(Location loc) {
			// Only fixes with a reported accuracy in (0, 50] metres pass. A value of 0 means the
			// fix carries no accuracy.
			if (loc.getAccuracy() <= 50 && loc.getAccuracy() > 0) {
				try {
					ContentValues values_location = new ContentValues();
					values_location.put("gpslatitude", loc.getLatitude());
					values_location.put("gpslongitude", loc.getLongitude());
					values_location.put("gpsaccuracy", loc.getAccuracy());
					values_location.put("gpstime", loc.getTime());
					values_location.put("gpsaltitude", loc.getAltitude());
				} catch (Exception e) {

				}
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	// Vibra y reproduce el sonido de notificacion por defecto
	private void alarmvs() {
		((Vibrator) getSystemService("vibrator")).vibrate(1000L);
		// 2 is RingtoneManager.TYPE_NOTIFICATION, the default notification sound.
		Uri notification = RingtoneManager.getDefaultUri(2);
		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
		r.play();
	}

	// Convierte un valor en literal SQL entre comillas
	private static String quote(String value) {
		// String.valueOf turns a null value into the text "null", so the result is the quoted
		// literal 'null', never SQL NULL. Quotes are doubled and the result is wrapped, e.g. it's
		// becomes 'it''s'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	//// Valida que la posicion no supere la cantidad de items
	private boolean validatePosition(Integer items, Integer position) {
		// A position equal to the item count is accepted. With 5 items, position 5 gives true and
		// 6 gives false. A null argument throws on unboxing.
		if (!(position <= items)) {
			return false;
		} else {
			return true;
		}
	}

	////// Metodo que guarda en la tabla planillas la entrega o el no entrega
	private void saveData(String localstate, String statetag,
			String localstate_tag, String  typestate_id) {
		GPSTracker gps = new GPSTracker(NewForm.this);
		// These stay 0 when GPS cannot give a location, so stored zeros mean no fix was available.
		double latitude = 0, longitude = 0, accuracy = 0, time = 0, altitude = 0;
		if (gps.canGetLocation()) {
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
			accuracy = gps.getAccuracy();
			time = gps.getTime();
			altitude = gps.getAltitude();
		}
		String dateTimeO = DateFormat.format("yyyy-MM-dd hh:mm:ss",
				new Date().getTime()).toString();
		/* ---ITERACION DE PLOTS QUE PERNENECEN A LA PLANILLA */
		String list_all_aer_item = "[";
		aer_item.open();
		// The row count decides where commas go: every row but the last gets one. With 3 rows the
		// result is "[{..},{..},{..}]". This relies on the count and the cursor seeing the same
		// rows.
		Integer countedall = aer_item.count("form_id = " + quote(formid));
		Cursor c_data_aer_item = aer_item.fetchAllOrderby(new String[] { "id",
				"tagid", "aer_package_id", "position", "gpslatitude",
				"gpslongitude", "gpsaccuracy", "gpstime", "gpsaltitude",
				"datetime", "form_id" }, "form_id = " + quote(formid),"form_id, tagid, position ASC");
		if (c_data_aer_item.moveToFirst()) {
			Integer indexallitem = 0;
			do {
				Map<String, String> list_aer_item = 
						new HashMap<String, String>();
				String aer_item_id = c_data_aer_item.getString(c_data_aer_item
						.getColumnIndex("id"));
				String aer_item_tagid = c_data_aer_item
						.getString(c_data_aer_item.getColumnIndex("tagid"));
				String aer_item_aer_package_id = c_data_aer_item
						.getString(c_data_aer_item
								.getColumnIndex("aer_package_id"));
				String aer_item_position = c_data_aer_item
						.getString(c_data_aer_item.getColumnIndex("position"));
				String aer_item_gpslatitude = c_data_aer_item
						.getString(c_data_aer_item
								.getColumnIndex("gpslatitude"));
				String aer_item_gpslongitude = c_data_aer_item
						.getString(c_data_aer_item
								.getColumnIndex("gpslongitude"));
				String aer_item_gpsaccuracy = c_data_aer_item
						.getString(c_data_aer_item
								.getColumnIndex("gpsaccuracy"));
				String aer_item_gpstime = c_data_aer_item
						.getString(c_data_aer_item.getColumnIndex("gpstime"));
				String aer_item_gpsaltitude = c_data_aer_item
						.getString(c_data_aer_item
								.getColumnIndex("gpsaltitude"));
				String aer_item_datetime = c_data_aer_item
						.getString(c_data_aer_item.getColumnIndex("datetime"));
				c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));

				list_aer_item.put("id", aer_item_id);
				list_aer_item.put("tagid", aer_item_tagid);
				list_aer_item.put("aer_package_id", aer_item_aer_package_id);
				list_aer_item.put("position", aer_item_position);
				list_aer_item.put("gpslatitude", aer_item_gpslatitude);
				list_aer_item.put("gpslongitude", aer_item_gpslongitude);
				list_aer_item.put("gpsaccuracy", aer_item_gpsaccuracy);
				list_aer_item.put("gpstime", aer_item_gpstime);
				list_aer_item.put("gpsaltitude", aer_item_gpsaltitude);
				list_aer_item.put("datetime", aer_item_datetime);
				list_aer_item.put("formid", formid);
				// Map.toString gives HashMap's own {key=value, ...} text, and the key order is not
				// fixed.
				if (indexallitem == countedall - 1) {
					list_all_aer_item = list_all_aer_item
							+ list_aer_item.toString();
				} else {
					list_all_aer_item = list_all_aer_item
							+ list_aer_item.toString() + ",";
				}
				indexallitem++;
			} while (c_data_aer_item.moveToNext());
			
			list_all_aer_item = list_all_aer_item + "]";
		}
		c_data_aer_item.close();
		aer_item.close();

		conn_image.open();
		Integer countedImages = conn_image.count("process_id=" + quote(id));
		conn_image.close();
		// Builds the summary stored in the form's plot column. The item list is embedded as a
		// quoted string value.
		String plot_form = "[{\"formid\":\"" + formid + "\",\"plot\":\""
				+ list_all_aer_item + "\",\"recept_user_id\":\"" + user_id
				+ "\",\"recept_created_at\":\"" + dateTimeO + "\",\"dateTimeI\":\""
				+ dateTimeI + "\",\"dateTimeO\":\"" + dateTimeO + "\""
				+ ",\"gpslatitude\":\"" + latitude + "\""
				+ ",\"gpslongitude\":\"" + longitude + "\""
				+ ",\"gpsaccuracy\":\"" + accuracy + "\""
				+ ",\"gpstime\":\"" + time + "\""
				+ ",\"gpsaltitude:\"" + altitude + "\""
				+ ",\"dateTimeTake:\"" + dateTimeO + "\""
				+ ",\"countedImages\":\"" + countedImages + "\""
				+ "}]";

		ContentValues valuesUpdateForm = new ContentValues();
		valuesUpdateForm.put("typerecept", 2);
		valuesUpdateForm.put("plot", plot_form);
		valuesUpdateForm.put("localstate", localstate);

		// A failed form update only shows an alert, and the tag updates below still run.
		try {
			form.open();
			form.update(valuesUpdateForm, formid);
			form.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: " + e);
			System.out.println("Error guardando planilla: " + e);
		}

		tag.open();
		Cursor _c_tag = tag.fetchAll(new String[] { "tagid", "formid" },
				" formid = " + quote(formid), null);
		// Every tag whose formid matches this form is updated with the same states.
		if (_c_tag.moveToFirst()) {
			do {
				String _tag_id = _c_tag.getString(_c_tag
						.getColumnIndex("tagid"));
				_c_tag.getString(_c_tag.getColumnIndex("formid"));
				updateTagRecept(_tag_id, localstate, statetag, localstate_tag, typestate_id);
			} while (_c_tag.moveToNext());
		}
		_c_tag.close();
		tag.close();
	}

	private void updateTagRecept(String tagid, String localstate, String statetag, String localstate_tag, String  typestate_id ) {

		ContentValues valuesUpdateTag = new ContentValues();
		// Only statetag "3" compares the tag's item count with its scanned count. Other states
		// write the given values unchanged.
		if(statetag.equals("3")){
			Integer _item_to_tag = getItemsTag(tagid);
			Integer _item_scan_to_tag = get_item_scan_to_tag(tagid);
			// Counts that are equal, or both null, override the passed states with fixed values
			// for this tag. Any other result keeps the caller's values.
			if(_item_to_tag == null ? _item_scan_to_tag == null : _item_to_tag.equals(_item_scan_to_tag)){
				valuesUpdateTag.put("typestateid", "517");
				valuesUpdateTag.put("typerecept", "1");
				valuesUpdateTag.put("localstate", "1");
				valuesUpdateTag.put("observation", observationTake);
			}else{
				valuesUpdateTag.put("typestateid", typestate_id);
				valuesUpdateTag.put("typerecept", statetag);
				valuesUpdateTag.put("localstate", localstate_tag);
				valuesUpdateTag.put("observation", observationTake);
			}
		}else{
			valuesUpdateTag.put("typestateid", typestate_id);
			valuesUpdateTag.put("typerecept", statetag);
			valuesUpdateTag.put("localstate", localstate_tag);
			valuesUpdateTag.put("observation", observationTake);
		}
		
		try {
			tag.open();
			tag.update(valuesUpdateTag, tagid);
			tag.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: " + e);
			System.out.println("Error guardando guias: " + e);
		}
	}

	/**
	 * Inserts one item row stamped with the current GPS fix, or zeros without one. Returns false
	 * only if the insert throws, after showing an alert.
	 */
	private boolean saveDataItem(String tagid, String aer_package_id,
			Integer position, String form_id) {
		GPSTracker gps = new GPSTracker(NewForm.this);
		double latitude = 0, longitude = 0, accuracy = 0, time = 0, altitude = 0;
		if (gps.canGetLocation()) {
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
			accuracy = gps.getAccuracy();
			time = gps.getTime();
			altitude = gps.getAltitude();
		}
		String dateTimeO = DateFormat.format("yyyy-MM-dd hh:mm:ss",
				new Date().getTime()).toString();
		ContentValues valuesUpdateItem = new ContentValues();
		valuesUpdateItem.put("tagid", tagid);
		valuesUpdateItem.put("aer_package_id", aer_package_id);
		valuesUpdateItem.put("position", position);
		valuesUpdateItem.put("gpslatitude", latitude);
		valuesUpdateItem.put("gpslongitude", longitude);
		valuesUpdateItem.put("gpsaccuracy", accuracy);
		valuesUpdateItem.put("gpstime", time);
		valuesUpdateItem.put("gpsaltitude", altitude);
		valuesUpdateItem.put("datetime", dateTimeO);
		valuesUpdateItem.put("form_id", form_id);

		try {
			aer_item_new.open();
			aer_item_new.create(valuesUpdateItem);
			aer_item_new.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: " + e);
			System.out.println("Error guardando planilla: " + e);
			return false;
		}
		return true;
	}

	private void save_tag_form(String tag_id, String form_id) {
		ContentValues values_tag_form = new ContentValues();
		values_tag_form.put("tag_id", tag_id);
		values_tag_form.put("form_id", form_id);
		// A new form-tag link always starts with localstate 0.
		values_tag_form.put("localstate", 0);
		try {
			tag_form.open();
			tag_form.create(values_tag_form);
			tag_form.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla-guia (tag_form): " + e);
			System.out.println("Error guardando planilla-guia (tag_form): " + e);
		}
	}

	// Deleting imagen
	private void deleteImage(String id, String path, String step) {
		conn_image.open();
		// A row is deleted only when id, path and step all match.
		conn_image.deleteByCondition("id=" + quote(id) + " AND path=" + quote(path)
				+ " AND step = " + quote(step));
		conn_image.close();
	}

	public void showAlertmsn(String message) {

		AlertDialog.Builder ad = new AlertDialog.Builder(NewForm.this);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
		ad.setMessage(message);
		ad.show();
	}

	public void removeListeners() {
		if (locationManager != null && MyLocationListener != null) {
			// Updates are removed before the manager is cleared. Once it is null, later calls skip
			// the removal.
			locationManager.removeUpdates(MyLocationListener);
		}
		if (locationManager != null) {
			locationManager = null;
		}
	}

	/**
	 * Each row overwrites the text, so only the last matching image is described. The result is
	 * empty when the process has no image for this step.
	 */
	private String showInformationPicture(String step) {
		String infoPicture = "";
		conn_image.open();
		Cursor c_image = conn_image.fetchAll(new String[] { "account", "step",
				"gpstime", "datetime" }, "process_id = " + quote(id) + " AND step = " + quote(step), null);
		if (c_image.moveToFirst()) {
			do {
				String image_account = c_image.getString(c_image
						.getColumnIndex("account"));
				String image_step = c_image
						.getString(c_image.getColumnIndex("step"));
				String image_datetime = c_image.getString(c_image
						.getColumnIndex("datetime"));

				String image_gpstime = c_image.getString(c_image
						.getColumnIndex("gpstime"));

				infoPicture = "Datos de la imágen tomada " + image_step
						+ "\n" + "Cuenta:" + image_account + " "
						+ image_datetime + " " + image_gpstime;

			} while (c_image.moveToNext());
		}
		c_image.close();
		conn_image.close();
		return infoPicture;
	}

}
