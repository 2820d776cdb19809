/*
 * Detail screen for one form whose id arrives in the intent extras. Once external storage and the
 * app folder are ready, it removes image rows for that form whose files are missing. It then shows
 * the form's fields and its tag count, and adds two buttons that open ReceptAllTag or
 * ReceptOneByOne with the form id. While the activity lives, it listens for location updates from
 * the network provider, or from GPS when the network provider is off. The listener is removed in
 * onDestroy.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.config.Constants;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Continued extends Activity {

	/**
	 * With these settings a provider sends an update at most once a second, and only after the
	 * device has moved at least 1 m.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in Milliseconds

	/**
	 * Set to true only when storage is ready in onCreate, and reset in onDestroy; it is static, so
	 * it is shared by every instance.
	 */
	static boolean activity_is_create = false;
	private LocationListener MyLocationListener;
	protected LocationManager locationManager;

	/**
	 * Static reference to the most recently created instance, assigned at the start of onCreate.
	 */
	public static Activity ContinuedController;

	boolean sdcard = false;
	boolean success = false;

	/**
	 * The models are built with this activity at field setup, before onCreate runs; each use below
	 * opens and closes them around its queries.
	 */
	imageModel image = new imageModel(this);
	form tform = new form(this);
	tag ttag = new tag(this);
	
	String id,recept,
		   formid,
		   city_id,city_name,
		   dependence_id,dependence_name,
		   typeform_id,typeform_name,
		   assignedto,date,time,
		   user_id,user_name;
	Integer countedTag;
	
	// Static
	private static ArrayList<String> keysq = new ArrayList<String>();
	private static ArrayList<String> dataq = new ArrayList<String>();
	/**
	 * Set to the app folder path with a trailing slash once the folder exists or has been created.
	 */
	private static String rootpath="";
	
	List<List<String>> questionList = new ArrayList<List<String>>();
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Location updates are removed first; the static flag is cleared after that.
		removeListeners();
		if(activity_is_create==true)
		{
			activity_is_create=false;
		}
		
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The orientation is set before super.onCreate, so the activity is never laid out in
		// landscape first.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ContinuedController = this;

		super.onCreate(savedInstanceState);

		// If GPSTracker reports that no location is available, its settings prompt is shown;
		// onCreate goes on either way.
		GPSTracker gps = new GPSTracker(this);
		if (!gps.canGetLocation()) {
			gps.showSettingsAlert();
		}

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		MyLocationListener = new MyLocationListener();

		// The network provider takes precedence; GPS is used only when the network provider is
		// disabled. When both are off, no listener is registered.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER,
					MINIMUM_TIME_BETWEEN_UPDATES,
					MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		}
		else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER,
					MINIMUM_TIME_BETWEEN_UPDATES,
					MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		}


		// For example, with storage mounted and the folder already present, success is true and
		// rootpath ends in "/fivepostalwh/". If storage is not mounted or mkdir fails, no layout
		// is ever set and the screen stays empty.
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdcard = true;

			File folder = new File(Environment.getExternalStorageDirectory() + "/"	+ Constants.APPLICATION_TMP_FOLDER);

			if (folder.exists()) {
				success = true;
			} else {
				success = folder.mkdir();
			}

			if (success) {
				rootpath = folder.toString() + "/";
			}

		}


		if (sdcard && success) {
			activity_is_create=true;
			
			Bundle extras = getIntent().getExtras(); 
			// Without extras there is no form id, so no content view is set.
			if (extras !=null) 
			{
				id = extras.getString("id");
				
				setContentView(R.layout.layout_24);
				getActionBar().setDisplayHomeAsUpEnabled(true);
				
				String dots = getResources().getString(R.string.dotformsingle);

				LinearLayout DetailProcess = (LinearLayout)findViewById(R.id.detail_process);
   				       
				
				image.open();
		         // Counts the image rows for this form id. The id is quoted through sqlValue
		         // because count inserts the condition into SQL as written.
		         Integer countedImages = image.count("process_id="+sqlValue(id));      	
		         image.close();
		         
		         if(countedImages>0){
		        	// Remove image records whose files no longer exist
			        	image.open();
			   			 // Walks every image row for the form and passes each row whose file no
			   			 // longer exists on disk to deleteImage, matched by id, path and step.
			   			 Cursor c_image = image.fetchAll(new String[]{"id", "user_id", "process_id", "request_id", "account",  "step", "path", "gpstime", "datetime"}, "process_id = "+sqlValue(id), null); 
			   			 if (c_image.moveToFirst()) {
			   				do{
				   						   					
					   			 String image_id = c_image.getString(c_image.getColumnIndex("id"));
								 String  image_step = c_image.getString(c_image.getColumnIndex("step"));
								 String  image_path = c_image.getString(c_image.getColumnIndex("path"));
																
								 File imgFile = new  File(image_path);    
					           	 if(!imgFile.exists()){
					           		deleteImage(image_id,image_path,image_step);
					           	 }
				   				
				   			}while (c_image.moveToNext());
			   			 }
			   			 c_image.close();
			   		 image.close();
			            
		         }
		         
		        tform.open();
		        
		        // Only the first matching row is read. If no form has this id, the fields stay
		        // null and countedTag stays null, so the button labels show "null".
		        Cursor c = tform.fetchAll(new String[]{"id","dependence_name","dependence_id","city_name","city_id","typeform_name","typeform_id","assignedto","date","time","user_id","user_name","localstate"}, "id="+sqlValue(id), null);
				
		        if (c.moveToFirst()) {
		        	
		        	String stateLocal = c.getString(c.getColumnIndex("localstate"));
					String stateLocalName = null;
					// A localstate of "0" is shown as Pendiente and "2" as Guardada; any other
					// value leaves the name null, and the label then reads "Estado actual: null".
					if (stateLocal.equals("0")) {
						stateLocalName = "Pendiente";
					} else if (stateLocal.equals("2")) {
						stateLocalName = "Guardada";
					}

		        	formid = c.getString(c.getColumnIndex("id"));
		        	dependence_name = c.getString(c.getColumnIndex("dependence_name"));
		        	dependence_id = c.getString(c.getColumnIndex("dependence_id"));
		        	city_name = c.getString(c.getColumnIndex("city_name"));
		        	city_id = c.getString(c.getColumnIndex("city_id"));
		        	typeform_name = c.getString(c.getColumnIndex("typeform_name"));
		        	typeform_id = c.getString(c.getColumnIndex("typeform_id"));
		        	assignedto = c.getString(c.getColumnIndex("assignedto"));
		        	date = c.getString(c.getColumnIndex("date"));
		        	time = c.getString(c.getColumnIndex("time"));
		        	user_id = c.getString(c.getColumnIndex("user_id"));
		        	user_name = c.getString(c.getColumnIndex("user_name"));
		        			        	
		        	countedTag = this.countTagToForm(c.getString(c.getColumnIndex("id")));
		        	      	
		        	TextView titleProcess = new TextView(this);
	        		titleProcess.setText("Informaci\u00f3n de "+dots+": "+formid);
	        		titleProcess.setTextAppearance( this,  android.R.style.TextAppearance_DeviceDefault_Medium);
	        		titleProcess.setTextColor(Color.parseColor("#00348c"));
		    		DetailProcess.addView(titleProcess);
		    		
		        	
		        	TextView detailDependence = new TextView(this);
		        	detailDependence.setText("Sucursal: "+dependence_name);
		        	detailDependence.setTextAppearance( this,  android.R.style.TextAppearance_DeviceDefault_Small);
		        	detailDependence.setTextColor(Color.parseColor("#00348c"));
		    		DetailProcess.addView(detailDependence);
		    		
		    		TextView detailCity = new TextView(this);
		    		detailCity.setText("Ciudad: "+city_name);
		    		detailCity.setTextAppearance( this,  android.R.style.TextAppearance_DeviceDefault_Small);
		    		detailCity.setTextColor(Color.parseColor("#00348c"));
		    		DetailProcess.addView(detailCity);
		    		
		    		TextView detailtypeform_name = new TextView(this);
		    		detailtypeform_name.setText("Tipo: "+typeform_name);
		    		detailtypeform_name.setTextAppearance( this,  android.R.style.TextAppearance_DeviceDefault_Small);
		    		detailtypeform_name.setTextColor(Color.parseColor("#00348c"));
		    		DetailProcess.addView(detailtypeform_name);
		    		
		    		TextView detaildt = new TextView(this);
		    		detaildt.setText("Fecha: "+date+" "+time);
		    		detaildt.setTextAppearance( this,  android.R.style.TextAppearance_DeviceDefault_Small);
		    		detaildt.setTextColor(Color.parseColor("#00348c"));
		    		DetailProcess.addView(detaildt);
		    		
		    		TextView detailuser_name = new TextView(this);
		    		detailuser_name.setText("Usuario: "+user_name);
		    		detailuser_name.setTextAppearance( this,  android.R.style.TextAppearance_DeviceDefault_Small);
		    		detailuser_name.setTextColor(Color.parseColor("#00348c"));
		    		DetailProcess.addView(detailuser_name);
		    		
		    		TextView detailstate = new TextView(this);
		    		detailstate.setText("Estado actual: "+stateLocalName);
		    		detailstate.setTextAppearance( this,  android.R.style.TextAppearance_DeviceDefault_Small);
		    		detailstate.setTextColor(Color.parseColor("#00348c"));
		    		DetailProcess.addView(detailstate);
		        	
		        	View ruler1 = new View(this);
					ruler1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
					ruler1.setBackgroundColor(Color.parseColor("#00348c"));
					DetailProcess.addView(ruler1);
					
		        }
		        
		        c.close();
		        tform.close();
		        
		        TextView spacezero = new TextView(this);
    	    	spacezero.setText("\n");
    	    	spacezero.setTextAppearance( this,  android.R.style.TextAppearance_DeviceDefault_Small);
    	    	DetailProcess.addView(spacezero);
    	    	
    	    	Button btn_recept_all = new Button(this);
				// With 12 tags for the form, the label reads "Recepción general de 12 guías".
				btn_recept_all.setText("Recepci\u00f3n general de "+countedTag+" gu\u00edas");
				btn_recept_all.setTextSize(18);
				btn_recept_all.setTextColor(Color.parseColor("#ffffff"));
				btn_recept_all.setBackgroundColor(Color.parseColor("#6c757d"));
				btn_recept_all.setClickable(true);
				btn_recept_all.setFocusable(true);
				btn_recept_all.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btn_recept_all);
				
				TextView spaceone = new TextView(this);
				spaceone.setText("\n");
				spaceone.setTextAppearance( this,  android.R.style.TextAppearance_DeviceDefault_Small);
				DetailProcess.addView(spaceone);
				
			    Button btn_recept_one = new Button(this);
				btn_recept_one.setText("Recepci\u00f3n escaneada de "+countedTag+" guias");
				btn_recept_one.setTextSize(18);
				btn_recept_one.setTextColor(Color.parseColor("#ffffff"));
				btn_recept_one.setBackgroundColor(Color.parseColor("#343a40"));
				btn_recept_one.setClickable(true);
				btn_recept_one.setFocusable(true);
				btn_recept_one.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btn_recept_one);
				
				
				
				// Both buttons send the loaded formid under the key "id" and start their activity
				// with request code 0.
				btn_recept_all.setOnClickListener(new View.OnClickListener() {  
	                public void onClick(View v) {
				
				           	Bundle bundle = new Bundle();
				           	bundle.putString("id", formid);
				    		Intent myIntent = new Intent(Continued.this, ReceptAllTag.class);
				    		myIntent.putExtras(bundle);
				    		startActivityForResult(myIntent, 0);
			           	}
				});
		        
				btn_recept_one.setOnClickListener(new View.OnClickListener() {  
	                public void onClick(View v) {
	                		
	                   	Bundle bundle = new Bundle();
	                	bundle.putString("id", formid);
	                	Intent myIntent = new Intent(Continued.this, ReceptOneByOne.class);
	                	myIntent.putExtras(bundle);
	                	startActivityForResult(myIntent, 0);
	                	
		            }
		        });
				

				
				Resources res = getResources(); 

	    		// setup() must be called before addTab on a TabHost found by id. Only one tab is
	    		// added, showing tab1 with the pass_1 icon.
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
	 * Deletes only rows that match all three of id, path and step. Each value is quoted through
	 * sqlValue because deleteByCondition inserts the condition into SQL as written.
	 */
	private void deleteImage(String id, String path, String step)
	{
		image.open();
		image.deleteByCondition("id="+sqlValue(id)+" AND path="+sqlValue(path)+" AND step = "+sqlValue(step));
		image.close();
	}

	/**
	 * Wraps the value in single quotes and doubles any quote inside it, so O'Neil becomes
	 * 'O''Neil'. String.valueOf turns a null into the text null, which is then quoted like any
	 * other word.
	 */
	private static String sqlValue(String value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	public void showAlertmsn( String message )
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		 ad.setPositiveButton( "OK" , new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id)
	            { dialog.dismiss(); }});
		 ad.setMessage(message);
		 ad.show();
	}
	
	 /**
	  * Unregisters the listener and drops the manager; a second call does nothing, because the
	  * manager is then null.
	  */
	 public void removeListeners() {
	        if (locationManager != null && MyLocationListener != null) locationManager.removeUpdates(MyLocationListener);
	        if (locationManager != null) locationManager = null;
	 }
	  
	 private class MyLocationListener implements LocationListener { 
	    	@SuppressLint("InlinedApi")
			public void onLocationChanged(Location location){ 
				
	       	 double gpslatitude = location.getLatitude();
	       	 double gpslongitude = location.getLongitude();
	       	 double gpsaltitude = location.getAltitude();
	       	 float gpsaccuracy =location.getAccuracy();
	       	 long gpstime =location.getTime();
	       	 	
	       	 	// Accepts only readings with accuracy above 0 and at most 50 m: 35 m passes, while
	       	 	// 0 or 80 m is ignored.
	       	 	if(location.getAccuracy()<=50 && location.getAccuracy()>0){
					try{
						ContentValues values = new ContentValues(); 
						values.put("gpslatitude", gpslatitude);
						values.put("gpslongitude", gpslongitude);
						values.put("gpsaccuracy", gpsaccuracy);
						values.put("gpstime", gpstime);
						values.put("gpsaltitude", gpsaltitude);

					}catch(Exception E)
					 {
						
					 }
				    }
	       	 
	       	 } 
	    	
	    	public void onProviderDisabled(String provider) {}
	    	
	    	public void onProviderEnabled(String provider) {}
	    	
	    	public void onStatusChanged(String provider, int status, Bundle extras) {}

	    	}
	 
	 
	 
	 /**
	  * Counts the tag rows whose formid equals the given form id, opening and closing the tag
	  * model around the query.
	  */
	 private Integer countTagToForm(String formid)
	 {
		ttag.open();
		Integer countedTag = ttag.count("formid = "+sqlValue(formid));
		ttag.close(); 
		return countedTag;
	 }
	 
}
