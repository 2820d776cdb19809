/*
 * Sets up a portrait task-editing screen. On creation it lets the GPS tracker prompt for settings
 * when no location can be had, and registers a listener on the network provider, or on GPS if
 * network is off. It then makes sure a fivepostalwh folder exists on mounted external storage.
 * Only when storage is mounted and that folder exists or was just made does it raise the static
 * activity_is_create flag. In that case it inflates the layout and one tab, but only if the
 * launching intent carried extras. onDestroy removes the location updates and lowers the flag.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.imageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditTaskController extends Activity {
	
	// GPS
	protected LocationManager locationManager;
	private LocationListener MyLocationListener;
	/**
	 * Passed to requestLocationUpdates as the minimum movement, in metres, before the listener
	 * gets a new fix.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // 1000 = 1 second
	
	private static final int REQUEST_CAMERA = 1;
	/**
	 * Static fields are shared by every instance of this activity and outlive each one.
	 */
	private static ArrayList<String> keysq = new ArrayList<String>();
	private static ArrayList<String> dataq = new ArrayList<String>();
	/**
	 * Set in onCreate to the storage folder path with a trailing slash; stays empty if the folder
	 * could not be found or made.
	 */
	private static String rootpath = "";
	/**
	 * Static handle to the most recently created instance; onDestroy does not clear it.
	 */
	public static Activity EditTaskController;
	
	
	//Control Flow
	static boolean activity_is_create = false;
	/**
	 * Both flags must be true for onCreate to build any UI; sdcard covers a mounted volume and
	 * success covers the folder.
	 */
	boolean sdcard = false;
	boolean success = false;
	ProgressDialog pdialog;
	
	//class imported
	imageModel conn_image = new imageModel(this);
	MessengerModel msn = new MessengerModel(this);
	
	//Global var
	String id;
	String process_id;
	String type_id="5";
	String data_process_id= null;
	
	ArrayList<String>  spinnerArraypsy_state;
	
	List<List<String>> 	questionList = new ArrayList<List<String>>();
	String type_question_id = "3";
	
	String image_id;
	String latitudeString;
	String longitudeString;
	String saveDataQuestion="";
	float latitude;
	float longitude;
	
	Spinner spinnerpsy_state;
	String poll_question_53_txt;
	
	//activity components
	Spinner spq;
	
	EditText reading;
	String product_name;
	String dateofsuspension;
	String name;
	String address;
	EditText agree_observation;
	DatePickerDialog datePickerDialog;
	String dateTimeI;

	ArrayList<String> question_id_array;
	EditText edt_question_1;
	String account;
	

	@Override  
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy(){
		 super.onDestroy();
		 
		 // Unregisters the listener so it gets no fixes after the activity is gone.
		 removeListeners();
		 
		 if(activity_is_create){
				activity_is_create = false;  
			}
	}
	
	
	@SuppressLint("NewApi")
	@Override  
	public void onCreate(Bundle savedInstanceState) {
		
		//lock activity orientation
		this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ); 
		// Assigned before super.onCreate so the GPSTracker built just below receives this
		// instance.
		EditTaskController = this;
		super.onCreate(savedInstanceState);
		
		
		// GPS::start
				GPSTracker gps = new GPSTracker(EditTaskController);
				
				// check if GPS enabled		
				if(!gps.canGetLocation()){
					// can't get location
					// GPS or Network is not enabled
					// Ask user to enable GPS/network in settings
					gps.showSettingsAlert();
				}
				
				// If neither provider is enabled, no updates are requested and the listener is
				// never called.
				locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
				MyLocationListener = new MyLocationListener();
			
				// The network provider is preferred; GPS is used only when network is disabled.
				if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
				}else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);		
				}
				// GPS::end
				
				
				
		//Verify storage availability
				String state;
				state = Environment.getExternalStorageState();
				
				if (Environment.MEDIA_MOUNTED.equals(state)) {
						sdcard = true;
						File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
						 // An existing folder counts as success; otherwise success is whatever
						 // mkdir returns.
						 if (folder.exists())
				         {
				             success = true;
				         }
				         else{success = folder.mkdir();}
						 
						if(success){
							// The trailing slash lets callers append a file name directly.
							rootpath = folder.toString()+"/";
						}
						 
				}
				
				// If either check failed, no content view is set and the flag stays down.
				if(sdcard ==true && success ==true)
				{
					activity_is_create=true;
					
					Bundle extras = getIntent().getExtras();
					
					// Without extras no layout is set, even though activity_is_create has already
					// been raised.
					if(extras !=null)
					{
						id = extras.getString("id");
						
						Resources res = getResources(); 
						setContentView(R.layout.edit_task_view);
				        TabHost tabs=(TabHost)findViewById(android.R.id.tabhost);
				        // setup() must run before addTab on a TabHost obtained with findViewById.
				        tabs.setup();
				        
				        TabHost.TabSpec spec=tabs.newTabSpec("mitab2");
				        spec.setContent(R.id.tab1);
				        // The indicator has an empty label, so the tab shows only the drawable.
				        spec.setIndicator("", res.getDrawable(R.drawable.pass_1));
				        tabs.addTab(spec);
						
					}
					
				}		
				
	}
	
	
	/**
	 * Receives fixes from whichever provider onCreate registered; the three provider-status
	 * callbacks do nothing.
	 */
	private class MyLocationListener implements LocationListener{

		/**
		 * An accuracy of 0 is rejected too, because Location reports 0.0 when it has no accuracy.
		 * For example, 35 m passes, while 0 m and 80 m are dropped.
		 */
		@SuppressLint("InlinedApi")
		@Override
		public void onLocationChanged(Location location) {
		
			// only accept fixes accurate to 50 meters
			if(location.getAccuracy() <= 50 && location.getAccuracy() >0){ 
				
				// Any exception while building the values is caught and ignored.
				try {
					
						ContentValues values=new ContentValues();
						values.put("gpslatitude", location.getLatitude());
						values.put("gpslongitude", location.getLongitude());
						values.put("gpsaccuracy", location.getAccuracy());
						values.put("gpstime", location.getTime());
						values.put("gpsaltitude", location.getAltitude());
						
				} 
				catch (Exception e) {
					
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
	
	/**
	 * Opens the image model, deletes rows matching all three values, then closes it. Each value is
	 * placed between single quotes in the condition.
	 */
	private void deleteImage(String id,String path, String step){
		conn_image.open();
		conn_image.deleteByCondition("id='"+id+"' AND path='"+path+"' AND step = '"+step+"'");
		conn_image.close();
	}
	
	
	
	private Integer getpsy_state_identification(String psy_state_id){
		return null;
	}
	
	/**
	 * Shows a message with an OK button that only dismisses the dialog; the dialog is bound to
	 * this activity.
	 */
	public void showAlertmsn(String message) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});
		ad.setMessage(message);
		ad.show();
	}

	
	/**
	 * Unregisters the listener and then nulls the manager, so a second call, or a call when
	 * onCreate never set them, does nothing.
	 */
	public void removeListeners()
	{
		if(locationManager!=null && MyLocationListener!=null){
			locationManager.removeUpdates(MyLocationListener);
		}
		
		if(locationManager!=null){
			locationManager = null; 
		}
		
	}
	
 }
