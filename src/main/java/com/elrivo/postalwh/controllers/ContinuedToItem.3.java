package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.format.DateFormat;
import com.elrivo.postalwh.models.aer_item;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag;
import java.util.HashMap;
import java.util.Map;

public class ContinuedToItem extends Activity {

	tag tag = new tag(this);
	form form = new form(this);
	imageModel conn_image = new imageModel(this);
	aer_item aer_item = new aer_item(this);
	
	protected LocationManager locationManager;
	
	String id,user_id,observationTake,dateTimeI, formid;
	private LocationListener MyLocationListener;
	
	private class MyLocationListener implements LocationListener {
		
		@SuppressLint("InlinedApi") 
		@Override
		public void onLocationChanged(Location location) {
			// Only fixes with a reported accuracy above 0 and no more than 50 metres are taken. A
			// zero accuracy means the provider gave no estimate.
			if(location.getAccuracy() <= 50 && location.getAccuracy() > 0) {
				try {
					ContentValues values = new ContentValues();
					values.put("gpslatitude", location.getLatitude());
					values.put("gpslongitude", location.getLongitude());
					values.put("gpsaccuracy", location.getAccuracy());
					values.put("gpstime", location.getTime());
					values.put("gpsaltitude", location.getAltitude());
				} catch(Exception e) {
				}
			} 
		} 

		@Override
		public void onProviderDisabled(String provider) {}

		@Override
		public void onProviderEnabled(String provider) {}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	}
	
	/**
	 * Vibrates for 1000 ms, then plays the default notification sound.
	 */
	private void alarmvs() {
		Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vib.vibrate(1000);
		Uri notification = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(),
				notification);
		r.play();
	}
	
	private boolean validatePosition(Integer items, Integer position) {
    	// A position equal to items is accepted. A null argument throws on unboxing.
    	if(position<=items) {
    		return true;
    	} else {
    		return false;
    	}
    }
	
	private void saveData(String localstate, String statetag, String localstate_tag, String typestate_id) {
		//gps
		double gpslatitude = 0.0;
		double gpslongitude = 0.0;
		double gpsaccuracy = 0.0;
		double gpstime = 0.0;
		double gpsaltitude = 0.0;
		
		// If no location can be had, all five GPS values stay 0.0 and are still written to the
		// form.
		GPSTracker gps = new GPSTracker(ContinuedToItem.this);
		if (gps.canGetLocation()) {
			gpslatitude = gps.getLatitude();
			gpslongitude = gps.getLongitude();
			gpsaccuracy = gps.getAccuracy();
			gpstime = gps.getTime();
			gpsaltitude = gps.getAltitude();
		}
		String dateTimeTake = null;
		dateTimeTake = DateFormat.format("yyyy-MM-dd hh:mm:ss", new java.util.Date().getTime()).toString();
		
		String list_all_aer_item = "[";
		aer_item.open();
		Integer countedall = aer_item.count("form_id = "+formid);
		// Rows come grouped by tagid and then by position. ASC applies to position only; the other
		// columns use SQLite's default ascending order.
		Cursor c_data_aer_item = aer_item.fetchAllOrderby(new String[] {"id", "tagid", "aer_package_id", "position", "gpslatitude", "gpslongitude", "gpsaccuracy", "gpstime", "gpsaltitude","datetime","form_id"},  "form_id = "+formid, "form_id, tagid, position ASC");
			if(c_data_aer_item.moveToFirst()) {
				// One map is reused for every row. Each put overwrites the previous row's value
				// before toString, which writes the map as {key=value, ...} with no fixed key
				// order.
				Map<String, String> list_aer_item = new HashMap<String, String>();
				Integer indexallitem = 0;
				do {
					String aer_item_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
					String aer_item_tagid = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));
					String aer_item_aer_package_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("aer_package_id"));
					String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
					String aer_item_gpslatitude = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("gpslatitude"));
					String aer_item_gpslongitude = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("gpslongitude"));
					String aer_item_gpsaccuracy = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("gpsaccuracy"));
					String aer_item_gpstime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("gpstime"));
					String aer_item_gpsaltitude = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("gpsaltitude"));
					String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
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
					
					// The comma is left off only on the row whose index equals countedall - 1.
					// With 3 rows, indexes 0 and 1 get a trailing comma and index 2 does not. This
					// relies on the count and the cursor using the same form_id condition.
					if(indexallitem == countedall-1) {
						list_all_aer_item += list_aer_item.toString();
					} else {
						list_all_aer_item += list_aer_item.toString()+",";
					}
					indexallitem += 1;
				} while (c_data_aer_item.moveToNext());
				list_all_aer_item += "]";
		}
		c_data_aer_item.close();
		aer_item.close();
		
		conn_image.open();
		// Counts the images whose process_id is this activity's id; the count goes into the form's
		// plot.
		Integer countedImages = conn_image.count("process_id='"+id+"'");
		conn_image.close();
		
		String plot_form = "[{\"formid\":\""+formid+"\","
				+ "\"plot\":\""+list_all_aer_item+"\","
				+ "\"recept_user_id\":\""+user_id+"\","
				+ "\"recept_created_at\":\""+dateTimeTake+"\","+
				"\"dateTimeI\":\""+dateTimeI+"\","+
				"\"dateTimeO\":\""+dateTimeTake+"\",\"gpslatitude\":\""+gpslatitude+"\",\"gpslongitude\":\""+gpslongitude+"\",\"gpsaccuracy\":\""+gpsaccuracy+"\","
				+ "\"gpstime\":\""+gpstime+"\",\"gpsaltitude:\""+gpsaltitude+"\",\"dateTimeTake:\""+dateTimeTake+"\",\"countedImages\":\""+countedImages+"\"}]";
		
		ContentValues valuesUpdateForm = new ContentValues();
		valuesUpdateForm.put("typerecept", 2);
		valuesUpdateForm.put("plot", plot_form);
		valuesUpdateForm.put("localstate", localstate);
		try {
			form.open();
			// A failed form update only shows and prints the error. The tags below are still
			// updated.
			form.update(valuesUpdateForm, formid);
		    form.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: "+e);
			System.out.println("Error guardando planilla: "+e);
		}
		
		tag.open();
		// Every tag on this form is updated with the same state arguments.
		Cursor _c_tag = tag.fetchAll(new String[] {"tagid","formid"}, " formid = " + formid, null);
		if (_c_tag.moveToFirst()) {
			do {
				String _tag_id = _c_tag.getString(_c_tag.getColumnIndex("tagid"));
				_c_tag.getString(_c_tag.getColumnIndex("formid"));
				updateTagRecept(_tag_id, localstate, statetag, localstate_tag, typestate_id);
			} while (_c_tag.moveToNext());
		}
		_c_tag.close();
		tag.close();
		
	}
	
	private void updateTagRecept(String tagid, String localstate, String statetag, String localstate_tag, String typestate_id) {
		ContentValues valuesUpdateTag = new ContentValues();
		// When statetag is "3" and the expected item count for the tag equals the scanned count,
		// fixed values replace the ones passed in. Two null counts also count as equal.
		if(statetag.equals("3")) {
			Integer _item_to_tag = getItemsTag(tagid);
			Integer _item_scan_to_tag = get_item_scan_to_tag(tagid);	
			// compare counts by value, not by Integer reference
			if(_item_to_tag == null ? _item_scan_to_tag == null : _item_to_tag.equals(_item_scan_to_tag)) {
				valuesUpdateTag.put("typestateid","517");
				valuesUpdateTag.put("typerecept","1");
				valuesUpdateTag.put("localstate", "1");	
				valuesUpdateTag.put("observation", observationTake);	
			} else {
				valuesUpdateTag.put("typestateid",typestate_id);
				valuesUpdateTag.put("typerecept",statetag);
				valuesUpdateTag.put("localstate", localstate_tag);	
				valuesUpdateTag.put("observation", observationTake);	
			}
		} else {
			valuesUpdateTag.put("typestateid",typestate_id);
			valuesUpdateTag.put("typerecept",statetag);
			valuesUpdateTag.put("localstate", localstate_tag);	
			valuesUpdateTag.put("observation", observationTake);	
		}
		try {
			tag.open();
			tag.update(valuesUpdateTag, tagid);
			tag.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: "+e);
			System.out.println("Error guardando guias: "+e);
		}
	}
	
// create item
	private boolean saveDataItem(String tagid, String aer_package_id, Integer position, String form_id) {
		// Becomes true only when create returned without throwing.
		boolean save_item = false;
		//gps
		double gpslatitude = 0.0;
		double gpslongitude = 0.0;
		double gpsaccuracy = 0.0;
		double gpstime = 0.0;
		double gpsaltitude = 0.0;
		
		// If no location can be had, all five GPS values stay 0.0 and are still stored on the
		// item.
		GPSTracker gps = new GPSTracker(this);
		if (gps.canGetLocation()) {
			gpslatitude = gps.getLatitude();
			gpslongitude = gps.getLongitude();
			gpsaccuracy = gps.getAccuracy();
			gpstime = gps.getTime();
			gpsaltitude = gps.getAltitude();
		}
		String dateTimeTake = null;
		dateTimeTake = DateFormat.format("yyyy-MM-dd hh:mm:ss", new java.util.Date().getTime()).toString();
		
		ContentValues valuesUpdateItem = new ContentValues();
		valuesUpdateItem.put("tagid",tagid);
		valuesUpdateItem.put("aer_package_id",aer_package_id);
		valuesUpdateItem.put("position", position);
		
		valuesUpdateItem.put("gpslatitude",gpslatitude);
		valuesUpdateItem.put("gpslongitude",gpslongitude);
		valuesUpdateItem.put("gpsaccuracy",gpsaccuracy);
		valuesUpdateItem.put("gpstime",gpstime);
		valuesUpdateItem.put("gpsaltitude",gpsaltitude);
		
		valuesUpdateItem.put("datetime",dateTimeTake);
		valuesUpdateItem.put("form_id", form_id);
		try {
			aer_item.open();
			aer_item.create(valuesUpdateItem);
		    aer_item.close();
		    save_item = true;
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: "+e);
			System.out.println("Error guardando planilla: "+e);
		}
		return save_item;
	}
	
	private void deleteImage(String id, String path, String step ) {
		conn_image.open();
		// A row is deleted only if id, path and step all match.
		conn_image.deleteByCondition(
				"id='" + id + "' AND path='" + path + "' AND step = '" + step + "'");
		conn_image.close();
	}
	
	public void showAlertmsn(String message) {
		AlertDialog.Builder ad = new AlertDialog.Builder(ContinuedToItem.this);
		// The dialog closes only through its OK button.
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.setMessage(message);
		ad.show();
	}
	
	public void removeListeners() {
		// Updates are removed only when both the manager and the listener are set. The manager is
		// then cleared, so a second call does nothing.
		if(locationManager!=null && MyLocationListener!=null) {
			locationManager.removeUpdates(MyLocationListener);
		}
		if (locationManager != null) {
			locationManager=null;
		}
	}
	
	/**
	 * Each matching row overwrites the text, so only the last image for the step is described. The
	 * result is an empty string when there are none.
	 */
	private String showInformationPicture(String step) {
		String stringinformationPicture = "";
		conn_image.open();
		Cursor c_image = conn_image.fetchAll(new String[] {"account", "step", "gpstime", "datetime"}, "process_id = "
				+ "'" + id + "' AND step = '"+step+"'", null);
		if (c_image.moveToFirst()) {
			do {
				String account = c_image.getString(c_image.getColumnIndex("account"));
				// The step column is read here and shown as the image label.
				String path = c_image.getString(c_image.getColumnIndex("step"));
				String datetime = c_image.getString(c_image.getColumnIndex("datetime"));
				String gpsDatetime = c_image.getString(c_image.getColumnIndex("gpstime"));
				
				stringinformationPicture = "Datos de la imágen tomada "+path+"\n"
						+"Cuenta:"+account+" "+datetime+" "+gpsDatetime;
                } while (c_image.moveToNext());
		}
		c_image.close();
		conn_image.close();
		return stringinformationPicture;
	}
}
