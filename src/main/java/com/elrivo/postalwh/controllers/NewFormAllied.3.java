package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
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
 * Receiving screen for a form. It stores scanned items with GPS data, writes a summary into the
 * form's plot column and updates each tag of the form.
 */
public class NewFormAllied extends Activity{
	
	tag tag = new tag(this);
    form form = new form(this);
    imageModel conn_image = new imageModel(this);
    aer_item_new aer_item = new aer_item_new(this);
    aer_item_new aer_item_new = new aer_item_new(this);
    tag_form tag_form = new tag_form(this);
    	
	String formid;
	String id;
	String user_id;
	String dateTimeI;
	String observationTake;
	
	private LocationListener MyLocationListener;

	// Declaring a Location Manager
	protected LocationManager locationManager;

	//arma los valores GPS de una lectura precisa, pero no los guarda
	@SuppressWarnings("unused")
	private class MyLocationListener implements LocationListener  {
    		
    	
        @SuppressLint("InlinedApi")
		@Override
        public void onLocationChanged(Location location) {
    
    			// Keeps only fixes with an accuracy radius from just above 0 up to 50 m. Location
    			// reports 0.0 when it has no accuracy, so those fixes are skipped.
    			if ((location.getAccuracy() <= 50 && location.getAccuracy() > 0)){
		    		
    				try {
						ContentValues values = new ContentValues();
			        	values.put("gpslatitude", location.getLatitude());
			        	values.put("gpslongitude", location.getLongitude());
			        	values.put("gpsaccuracy", location.getAccuracy());
			        	values.put("gpstime", location.getTime());
						values.put("gpsaltitude", location.getAltitude());
						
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
	
// ***************************************************
	private void alarmvs(){
		
		// Alert signal: a 1-second vibration, then the default notification sound.
		Vibrator v = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 1000 milliseconds
        v.vibrate(1000); 
        
		Uri notification = RingtoneManager
			.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(),
	     notification);
	    r.play();
	}
	
	/**
	 * Returns true while position does not exceed items. With items 10, position 10 gives true and
	 * position 11 gives false. A null argument throws when unboxed.
	 */
	private boolean validatePosition(Integer items, Integer position) {

		boolean validate = true;

		if (position <= items)
			validate = true;
		else
			validate = false;

		return validate;
	}
	
	private void saveData(String localstate, String statetag, String localstate_tag, String typestate_id){
		
		//obtener las coordenadas GPS
		GPSTracker gps = new GPSTracker(NewFormAllied.this);
		
		
		// These stay 0 when gps.canGetLocation() is false, so 0/0 coordinates are saved in that
		// case.
		double latitude = 0;
		double longitude = 0;
		double accuracy = 0;
		double time = 0;
		double altitude = 0;
		
		// check if GPS enabled     
        if(gps.canGetLocation()){
        	
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            accuracy = gps.getAccuracy();
            time = gps.getTime();
            altitude = gps.getAltitude();

            }
        
        
		// "hh" is the 12-hour clock hour and the pattern has no AM/PM marker.
		String dateTimeO = DateFormat.format("yyyy-MM-dd hh:mm:ss", new java.util.Date().getTime()).toString();

		//Buscar la tabla de aer_item
		String list_all_aer_item = "[";
		//inicializar tabla aer_item
		aer_item.open();
		
		// Uses the same filter as my_includedaer, so that it matches the number of rows the cursor
		// returns.
		Integer countedall = aer_item.count("form_id = "+ sqlLiteral(formid));

		
		//consultar por planilla
		String[] c_data_aer_item_column = { "id", "tagid", "aer_package_id", "position","gpslatitude", "gpslongitude", "gpsaccuracy", "gpstime", "gpsaltitude",  "datetime",  "form_id"};
		String my_includedaer = "form_id = "+ sqlLiteral(formid);
		String my_allied_orderby_aer = "form_id, tagid, position ASC";
		Cursor c_data_aer_item = aer_item.fetchAllOrderby(c_data_aer_item_column, my_includedaer, my_allied_orderby_aer);
		
		
        if (c_data_aer_item.moveToFirst()) {
	    	
        	Integer indexallitem = 0;
        	
        	do {
        		Map<String, String> list_aer_item = new HashMap<String, String>();
        		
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
    			
    			// Items are joined with commas and the row at index countedall - 1 gets none, so
    			// countedall and this cursor must use the same form_id filter. With 3 rows this
    			// gives "[{..},{..},{..}]".
    			if (indexallitem == (countedall - 1))
    				list_all_aer_item = list_all_aer_item + list_aer_item.toString();
    			else
    				list_all_aer_item = list_all_aer_item + list_aer_item.toString() + ",";

    			indexallitem = indexallitem + 1;
			
        	} while (c_data_aer_item.moveToNext());
	    }
        
        list_all_aer_item = list_all_aer_item + "]";
		
		//cerrar cursor item
		c_data_aer_item.close();
		//cerrar conexion a db item
		aer_item.close();
        
		conn_image.open();
		
		// Images are counted by the activity's id field (process_id), not by formid.
		Integer countedImages = conn_image.count("process_id="+ sqlLiteral(id));
		
		conn_image.close();
	
		// Each item is written in HashMap.toString form, for example {id=5, position=2}, so the
		// key order inside an item is not fixed. The same dateTimeO value fills recept_created_at,
		// dateTimeO and dateTimeTake.
		String plot_form = "[{\"formid\":\""+ formid +"\",\"plot\":\""+ list_all_aer_item +"\",\"recept_user_id\":\""+ user_id +"\",\"recept_created_at\":\""+ dateTimeO +"\",\"dateTimeI\":\""+ dateTimeI +"\",\"dateTimeO\":\""+ dateTimeO +"\",\"gpslatitude\":\""+ latitude +"\",\"gpslongitude\":\""+ longitude +"\",\"gpsaccuracy\":\""+ accuracy +"\",\"gpstime\":\""+ time +"\",\"gpsaltitude:\""+ altitude +"\",\"dateTimeTake:\""+ dateTimeO +"\",\"countedImages\":\""+ countedImages +"\"}]";
			
        ContentValues valuesUpdateForm = new ContentValues(); 
    	
        // The form is always marked with receipt type 2, whatever state is passed in.
        valuesUpdateForm.put("typerecept", 2); //status de recepcion

        valuesUpdateForm.put("plot", plot_form);
        valuesUpdateForm.put("localstate", localstate); //status
        
        
        try {
        	
			form.open();
			// If the form update fails, only an alert is shown and the tag loop below still runs.
			form.update(valuesUpdateForm, formid);
			form.close();
		
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: "+e);
			System.out.println("Error guardando planilla: "+e);
		}
        
        //sacar las guias buscar en las planillas
        tag.open();
        
        String[] c_tag = {"tagid", "formid"};
        // Every tag linked to this form gets its receipt state updated, one at a time.
        Cursor _c_tag = tag.fetchAll(c_tag, " formid = " + sqlLiteral(formid), null);
        
        if (_c_tag.moveToFirst()) {

        	do {
        		//guia
        		String _tag_id = _c_tag.getString(_c_tag.getColumnIndex("tagid"));
        		_c_tag.getString(_c_tag.getColumnIndex("formid"));
        		
        		//guia
        		updateTagRecept(_tag_id, localstate, statetag,localstate_tag,typestate_id);
        		
        	} while (_c_tag.moveToNext());
        }
        
        //cerrar cursor
        _c_tag.close();
        //cerrar conexion
        tag.close();
		
	}
	    
	@SuppressWarnings("unused")
	private void updateTagRecept(String tagid, String localstate, String statetag, String localstate_tag ,String typestate_id){
				
		//verificar si todos los items leidos coinciden con los items enviados, entonces el localestate_tag y statetag por defecto es checked
		ContentValues valuesUpdateTag = new ContentValues();
		
		//verificar las guias (items enviados, items tomados), si hay diferencia se aplica el estado que trae el formulario
		//de lo contrario se aplica un status Checked por defecto a la guia
		if(statetag.equals("3")){
			
			//obtener guia pendiente (normalizado)
			Integer _item_to_tag = getItemsTag(tagid);
			//obtener guia leidos
			Integer _item_scan_to_tag = get_item_scan_to_tag(tagid);
			
			//validacion de items del tag contra los tomados 
			if(_item_to_tag == null ? _item_scan_to_tag == null : _item_to_tag.equals(_item_scan_to_tag)){
				
				valuesUpdateTag.put("typestateid", "517"); //status de recepcion de la guia
				valuesUpdateTag.put("typerecept", "1"); //Checked
				valuesUpdateTag.put("localstate", "1"); //status
				valuesUpdateTag.put("observation", observationTake); //Observation
				
			}else{
				
				valuesUpdateTag.put("typestateid", typestate_id); //status de recepcion de la guia
		        valuesUpdateTag.put("typerecept", statetag); //status de recepcion
		        valuesUpdateTag.put("localstate", localstate_tag); //status
		        valuesUpdateTag.put("observation", observationTake); //Observation
		        
			}
		}else{
			
			valuesUpdateTag.put("typestateid", typestate_id); //status de recepcion de la guia
	        valuesUpdateTag.put("typerecept", statetag); //status de recepcion
	        valuesUpdateTag.put("localstate", localstate_tag); //status
	        valuesUpdateTag.put("observation", observationTake); //Observation
		}
        
		// A failed tag update only shows an alert, so the remaining tags are still processed.
		try {
			
        	tag.open();
        	tag.update(valuesUpdateTag, tagid);
			tag.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: "+e);
			System.out.println("Error guardando guias: "+e);
		}
		
	}

    /**
     * Returns true only when the row was created. On any exception it shows an alert and returns
     * false.
     */
    private boolean saveDataItem(String tagid, String aer_package_id, Integer position, String form_id){
			
		//obtener las coordenadas GPS
		GPSTracker gps = new GPSTracker(NewFormAllied.this);
		
		// If no location is available, the item is stored with zeros for all GPS fields.
		double latitude = 0;
		double longitude = 0;
		double accuracy = 0;
		double time = 0;
		double altitude = 0;
		
		// check if GPS enabled     
        if(gps.canGetLocation()){
        	
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            accuracy = gps.getAccuracy();
            time = gps.getTime();
            altitude = gps.getAltitude();

            }
        
		String dateTimeO = DateFormat.format("yyyy-MM-dd hh:mm:ss", new java.util.Date().getTime()).toString();
		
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
				
				//inicializar tabla aer_item
				aer_item_new.open();
				
				aer_item_new.create(valuesUpdateItem);
		        
        		aer_item_new.close();
        		return true;	
				
			} catch (Exception e) {
				showAlertmsn("Error guardando planilla: "+e);
				System.out.println("Error guardando planilla: "+e);
				
				return false;
			}
		
	}
	
    @SuppressLint("InlinedApi")
	private void save_tag_form(String tag_id, String form_id){
    	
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
			showAlertmsn("Error guardando planilla-guia (tag_form): "+e);
			System.out.println("Error guardando planilla-guia (tag_form): "+e);
		}
		
    }

    private void deleteImage(String id, String path, String step){
    	
    	//borrar el registro de la imagen
    	conn_image.open();
    	// Removes a row only when id, path and step all match.
    	conn_image.deleteByCondition("id="+ sqlLiteral(id) +" AND path="+ sqlLiteral(path) +" AND step = "+ sqlLiteral(step));
    	conn_image.close();
    }

    /**
     * Quotes the value for SQL. For example, O'Brien becomes 'O''Brien'. A null value becomes the
     * bare keyword NULL, and a "col = NULL" condition matches no rows in SQLite.
     */
    private static String sqlLiteral(String value) {
    	return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }
	
	public void showAlertmsn(String msn) {
		
        // The dialog only closes itself on OK and does not change any data.
        AlertDialog.Builder ad = new AlertDialog.Builder(NewFormAllied.this);
        ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        	
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        	}
        });
        ad.setMessage(msn);
        ad.show();
	}
	
	 public void removeListeners(){
		 
		// Updates are removed before the manager reference is cleared, while it can still be
		// reached.
		if(locationManager != null && MyLocationListener != null)
			locationManager.removeUpdates(MyLocationListener);
		
		if(locationManager != null)
			locationManager = null;
	}
	 
	/**
	 * Each row overwrites infoPicture, so only the last matching image is described. The result is
	 * an empty string when there are none.
	 */
	private String showInformationPicture(String step){
	        
        conn_image.open();
        //get data images        
        String column_images[] = { "account", "step", "gpstime", "datetime"};
            
        // Only images of this process and the given step are read.
        String where = "process_id = " + sqlLiteral(id) + " AND step = " + sqlLiteral(step);
        Cursor c_image = conn_image.fetchAll(column_images, where, null);
        
        String infoPicture = "";
        
        if (c_image.moveToFirst()) {
		    
			do {
			
				String image_account = c_image.getString(c_image.getColumnIndex("account"));
	        	String image_step = c_image.getString(c_image.getColumnIndex("step"));
	        	String image_datetime = c_image.getString(c_image.getColumnIndex("datetime"));
	        	String image_gpstime = c_image.getString(c_image.getColumnIndex("gpstime"));
	        	infoPicture = "Datos de la im\u00e1gen tomada " + image_step + "\nCuenta:"+ image_account +" "+ image_datetime +" "+ image_gpstime;
	        	
			} while (c_image.moveToNext());
			
	    }
	    
	    //cerrar cursor
	    c_image.close();
	    //cerrar conexion a db
	    conn_image.close();
	    
	    return infoPicture;
	}
}
