/*
 * Shows the details of one stored flight form, picked by the "id" extra of the starting intent,
 * and offers two buttons that open the general and the scanned reception screens for that form.
 * onCreate locks portrait, starts location updates, and builds the screen only when a
 * "fivepostalwh" folder exists or can be made on mounted external storage. It then deletes image
 * rows of this process whose file is gone, reads the form row and counts the tags linked to its
 * aer_flight_id. Each database helper is opened just before its query and closed right after, and
 * onDestroy unregisters the location listener.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.aer_form;
import com.elrivo.postalwh.models.aer_tag;
import com.elrivo.postalwh.models.imageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContinuedPlane extends Activity{
	/**
	 * Static reference to the running instance, assigned at the start of onCreate, so the latest
	 * created instance replaces any earlier one.
	 */
	public static Activity ContinuedPlaneController;
	/**
	 * Set true only after the storage check passes in onCreate and reset to false in onDestroy.
	 */
	static boolean activity_is_create = false;
	/**
	 * sdcard is true when external storage reports MEDIA_MOUNTED; success is true when the folder
	 * already existed or mkdir made it; the screen is built only if both are true.
	 */
	boolean sdcard=false;
	boolean success = false;
	private static ArrayList<String> keysq=new ArrayList<String>();
	private static ArrayList<String> dataq=new ArrayList<String>();
	/**
	 * Set to the folder path plus "/" only when success is true; being static, it keeps its last
	 * value across instances.
	 */
	private static String rootpath="";
	
	/**
	 * Passed to requestLocationUpdates: a new fix is delivered after at least 1000 ms and 1 meter
	 * of movement.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; 
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; 
	
	private LocationListener MyLocationListener;
	protected LocationManager locationManager;
	
	/**
	 * Built at field initialization with this activity as context, before onCreate runs; each use
	 * below opens the helper and closes it again.
	 */
	imageModel image = new imageModel(this);
	aer_form form = new aer_form(this);
	aer_tag tag = new aer_tag(this);
	
	/**
	 * Filled from the matching form row in onCreate; if no row matches they stay null, and formid
	 * is the value both buttons pass on as "id".
	 */
	String id,formid, recept,dependence_name, city_name, typeform_name, assignedto, aer_plane_name, date, time,
					aer_flight_id, user_id, user_name,dependence_id,city_id,typeform_id;
	/**
	 * Stays null when no form row matches, so the button labels then show "null" as the count.
	 */
	Integer countedTag;
	
	List<List<String>> questionList = new ArrayList<List<String>>();


	@Override
	public void onResume() {
	    super.onResume();
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Location updates are removed before the creation flag is cleared.
	    removeListeners();
	    if(activity_is_create){
	    	activity_is_create=false;
	    }
	}
	
	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ContinuedPlaneController = this;
		super.onCreate(savedInstanceState);
		GPSTracker gps = new GPSTracker(this);
	     // Only the failing case acts: when canGetLocation is false the settings alert is shown,
	     // and the activity continues either way.
	     if(gps.canGetLocation()){
	     }else{
	         gps.showSettingsAlert();
	     }
	     locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);	
	     MyLocationListener = new MyLocationListener();	
	     // The network provider wins when enabled; GPS is used only if the network one is off, and
	     // with both off no updates are requested at all.
	     if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) 	
	     	locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
	     else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) 	
	     	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
	     
		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state)){
               sdcard = true;
               String deploy = Environment.getExternalStorageDirectory()+"/fivepostalwh";
               File folder = new File(deploy);
               if(folder.exists()){
            	   success=true;
               }else{
            	   // mkdir creates only the last directory, so it returns false when the storage
            	   // root path itself is missing.
            	   success = folder.mkdir();
               }
               if(success) {
               	   rootpath = folder.toString()+"/";
			   }
		}
		
		// If storage or the folder check fails, or the intent has no extras, setContentView is
		// never called and the activity stays blank.
		if(sdcard && success){
			activity_is_create = true;
			Bundle extras = getIntent().getExtras();
			if(extras !=null){
				id       = extras.getString("id");

				setContentView(R.layout.layout_24);
				getActionBar().setDisplayHomeAsUpEnabled(true);
				String dots = this.getResources().getString(R.string.dotformplane);
				LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);

				// Remove image records whose file no longer exists on storage
				image.open();
				// Counting first avoids opening a cursor when there are no images; sqlLiteral
				// quotes the id, so id 7 gives process_id='7'.
				Integer countedImages = image.count("process_id="+sqlLiteral(id));
				image.close();
				if(countedImages > 0){
					image.open();
					Cursor c_image = image.fetchAll(new String[] {"id","user_id", "process_id","request_id","account","step","path", "gpstime","datetime"}, "process_id = "+sqlLiteral(id), null);
					// Each row whose path no longer points to an existing file is deleted by id,
					// path and step together.
					if (c_image.moveToFirst()){
					    do{
					    	String image_id = c_image.getString(c_image.getColumnIndex("id"));
					    	String image_step = c_image.getString(c_image.getColumnIndex("step"));
					    	String image_path = c_image.getString(c_image.getColumnIndex("path"));
					    	File fileimage = new File(image_path);
							if(! fileimage.exists()){
								deleteImage(image_id, image_path,image_step);
							}
					    } while(c_image.moveToNext());
					}
					c_image.close();
					image.close();
				}

				form.open();
				String localstate =""; 
				String lstate       =null;
				
				// Matches at most the form with this id; only the first row is read.
				Cursor c = form.fetchAll(new String[] {"id","dependence_name", "dependence_id", "city_name", "city_id", "typeform_name","typeform_id", "assignedto", "aer_plane_name", "date", "time", "aer_flight_id", "counted", "user_id", "user_name","localstate"}, "id="+sqlLiteral(id), null);
				if(c.moveToFirst()){
					
					localstate = c.getString(c.getColumnIndex("localstate"));
					// Code "0" maps to Pendiente and "2" to Guardada; any other code leaves lstate
					// null, which prints as "null".
					if(localstate.equals("0")){
						lstate ="Pendiente";
					}else if(localstate.equals("2")){
						lstate ="Guardada";
					}

					formid           = c.getString(c.getColumnIndex("id"));
					dependence_name  = c.getString(c.getColumnIndex("dependence_name"));
					dependence_id   = c.getString(c.getColumnIndex("dependence_id"));
					city_name        = c.getString(c.getColumnIndex("city_name"));
					city_id         = c.getString(c.getColumnIndex("city_id"));
					typeform_name    = c.getString(c.getColumnIndex("typeform_name"));
					typeform_id     = c.getString(c.getColumnIndex("typeform_id"));
					assignedto       = c.getString(c.getColumnIndex("assignedto"));
					aer_plane_name   = c.getString(c.getColumnIndex("aer_plane_name"));
					date             = c.getString(c.getColumnIndex("date"));
					time             = c.getString(c.getColumnIndex("time"));
					aer_flight_id    = c.getString(c.getColumnIndex("aer_flight_id"));
					user_id          = c.getString(c.getColumnIndex("user_id"));
					user_name        = c.getString(c.getColumnIndex("user_name"));
					// The tag count is keyed by the form's aer_flight_id, looked up in the formid
					// column of the tag table.
					countedTag       = countTagToForm(c.getString(c.getColumnIndex("aer_flight_id")));

					/*****************************************************
					 * Impresion de información detalle del formulario - *
					 *****************************************************/

					TextView titleProcess = new TextView(this);
					titleProcess.setText("Información de "+dots+": "+aer_flight_id);
					titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Medium);
					titleProcess.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(titleProcess);

					TextView detailDependence = new TextView(this);
					detailDependence.setText("Sucursal: "+dependence_name);
					detailDependence.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detailDependence.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detailDependence);

					TextView detailCity = new TextView(this);
					detailCity.setText("Ciudad: "+city_name);
					detailCity.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detailCity.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detailCity);

					TextView detailtypeform_name = new TextView(this);
					detailtypeform_name.setText("Asignado a: "+assignedto);
					detailtypeform_name.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detailtypeform_name.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detailtypeform_name);

					TextView detailplane = new TextView(this);
					detailplane.setText("Aeronave: "+aer_plane_name);
					detailplane.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detailplane.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detailplane);

					TextView detaildt = new TextView(this);
					detaildt.setText("Fecha: "+date+" "+time);
					detaildt.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detaildt.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detaildt);

					TextView detailuser_name = new TextView(this);
					detailuser_name.setText("Usuario: "+user_name);
					detailuser_name.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detailuser_name.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detailuser_name);

					TextView detailstate = new TextView(this);
					// Shows the label and the raw code together, e.g. "Estado actual: Pendiente
					// 0".
					detailstate.setText("Estado actual: "+lstate+" "+localstate);
					detailstate.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detailstate.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detailstate);

					View ruler1 = new View(this);
					ruler1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));
					ruler1.setBackgroundColor(Color.parseColor("#00348c"));
					DetailProcess.addView(ruler1);

				}
				// Cursor and helper are closed whether or not a row matched.
				c.close();
				form.close();

				/**************************************************************
				 * Impresion de botones de acceso a ventanas de aer_tag  *
				 **************************************************************/
				
				TextView space = new TextView(this);
				space.setText("\n");
				space.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				DetailProcess.addView(space);
					
				Button btn_recept_all = new Button(this);
				// The same countedTag value labels both buttons.
				btn_recept_all.setText("Recepción general de "+countedTag+" guías");
				btn_recept_all.setTextSize(18);
				btn_recept_all.setTextColor(Color.parseColor("#ffffff"));
				btn_recept_all.setBackgroundColor(Color.parseColor("#6c757d"));
				btn_recept_all.setClickable(true);
				btn_recept_all.setFocusable(true);
				btn_recept_all.setLayoutParams(new android.view.ViewGroup.LayoutParams(
			    		android.view.ViewGroup.LayoutParams.FILL_PARENT,
			    		android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btn_recept_all);
				
				TextView spaceone = new TextView(this);
				spaceone.setText("\n");
				spaceone.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				DetailProcess.addView(spaceone);

				Button btn_recept_one = new Button(this);
				btn_recept_one.setText("Recepción escaneada de "+countedTag+" guias");
				btn_recept_one.setTextSize(18);
				btn_recept_one.setTextColor(Color.parseColor("#ffffff"));
				btn_recept_one.setBackgroundColor(Color.parseColor("#343a40"));
				btn_recept_one.setClickable(true);
				btn_recept_one.setFocusable(true);
				btn_recept_one.setLayoutParams(new android.view.ViewGroup.LayoutParams(
			    		android.view.ViewGroup.LayoutParams.FILL_PARENT,
			    		android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btn_recept_one);
				
				// Both buttons send formid under "id" and start their screen with request code 0;
				// they differ only in the target activity.
				btn_recept_all.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle(); 
	  					    	bundle.putString("id",formid);
							  	Intent myIntent = new Intent(ContinuedPlane.this, ReceptAllTagPlane.class);
				            	myIntent.putExtras(bundle);
				            	ContinuedPlane.this.startActivityForResult(myIntent, 0);
							}
				}); 
				
				btn_recept_one.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle(); 
	  					    	bundle.putString("id",formid);
							  	Intent myIntent = new Intent(ContinuedPlane.this, ReceptOneByOnePlane.class);
				            	myIntent.putExtras(bundle);
				            	ContinuedPlane.this.startActivityForResult(myIntent, 0);
							}
				}); 
				Resources res = getResources();
			    // setup() must run before addTab on a TabHost found by id; a single tab with an
			    // icon and empty label wraps R.id.tab1.
			    TabHost tabs = (TabHost)findViewById(android.R.id.tabhost);
			    tabs.setup();
			    TabHost.TabSpec spec = tabs.newTabSpec("mitab2");
			    spec.setContent(R.id.tab1);
			    spec.setIndicator("", res.getDrawable(R.drawable.pass_1));
			    tabs.addTab(spec);
			    
			}
		}
	}
	
	/**
	 * All three columns must match, so a row is removed only when its id, path and step equal the
	 * values read from the cursor.
	 */
	private void deleteImage(String id, String path, String step){
		image.open();
		image.deleteByCondition("id="+sqlLiteral(id)+" AND path="+sqlLiteral(path)+" AND step = "+sqlLiteral(step));
		image.close();
	}

	/**
	 * String.valueOf turns null into the text "null", so a null argument becomes the literal
	 * 'null', not SQL NULL; sqlEscapeString wraps the value in single quotes and doubles inner
	 * quotes, e.g. O'Hare becomes 'O''Hare'.
	 */
	private static String sqlLiteral(String value){
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * Shows msn in a dialog whose only button, OK, dismisses it.
	 */
	public void showAlertmsn(String msn){
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
	    ad.setPositiveButton("OK", new DialogInterface.OnClickListener(){
	        @Override
	        public void onClick(DialogInterface dialog, int which){
	            dialog.dismiss();
	        }
	    });
	    ad.setMessage(msn);
	    ad.show();
	}
	
	/**
	 * Updates are removed only when both manager and listener exist; nulling the manager
	 * afterwards makes any second call do nothing.
	 */
	public void removeListeners(){
	    if(locationManager != null && MyLocationListener!= null){
	        locationManager.removeUpdates(MyLocationListener);
	    }
	    if(locationManager != null){
	        locationManager = null;
	    }
	}

	/**
	 * Accepts only fixes whose accuracy is above 0 and at most 50 meters, e.g. 30 passes while 0
	 * or 80 are ignored; accepted fixes have latitude, longitude, accuracy, time and altitude
	 * copied into a ContentValues.
	 */
	private class MyLocationListener implements LocationListener {
		float gps_precision_point = 50;
		
		@SuppressLint("InlinedApi")
		public void onLocationChanged(Location location) {
			if(location.getAccuracy()<=gps_precision_point && location.getAccuracy()>0){
				try {
					ContentValues data_update = new ContentValues();
					data_update.put("gpslatitude", location.getLatitude());
					data_update.put("gpslongitude", location.getLongitude());
					data_update.put("gpsaccuracy", location.getAccuracy());
					data_update.put("gpstime", location.getTime());
					data_update.put("gpsaltitude", location.getAltitude());
				}catch(Exception ex){
				}
			}
		}
		
		/**
		 * Provider and status changes are ignored.
		 */
		public void onProviderDisabled(String provider) {}
		public void onProviderEnabled(String provider) {}
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	
	}
	
	/**
	 * Returns how many tag rows have a formid equal to the given value, opening and closing the
	 * tag helper around the count.
	 */
	private Integer countTagToForm(String formid){
		tag.open();
		Integer countedTag = tag.count("formid = "+sqlLiteral(formid));
		tag.close();
		return countedTag;
	}
	
}
