/*
 * Runs a form that records a pre-guide. Sender, receiver and destination city are picked from
 * lists built from local models, measurements and observations are typed in, and up to 30 photos
 * are taken as numbered JPEG files in a folder on external storage. onCreate prepares that folder,
 * reads the process id from the intent, removes image rows whose file is gone, builds the form in
 * code and calls initializeTask to show and wire the photo slots. onResume lets setPhoto resize
 * and show the tapped slots after the camera returns. The save button validates the form and asks
 * for confirmation, then saveData writes one tag_new row and the activity finishes.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.city;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.receiver;
import com.elrivo.postalwh.models.sender;
import com.elrivo.postalwh.models.tag_new;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most fields are plain instance state shared by onCreate, the anonymous listeners and saveData.
 * The spinner listeners and the save handler write the selected sender, receiver and city values
 * into fields, and saveData reads those fields later without querying the models again. The field
 * declarations come in two blocks. The second block, after onCreate, holds the values that the
 * save flow fills and saveData reads.
 */
public class Pretag extends Activity {
	//Constant
    private static final int REQUEST_CAMERA = 1;
    
    Integer item;
    /**
     * Filled from the same intent extra as id and request_id. add_image_to_model stores it on each
     * image row, and showInformationPicture prints it back in the caption under each photo.
     */
    String account;
    /**
     * Holds the listener object registered in onCreate, so that removeListeners can unregister
     * that same object. The field shares its name with the inner class. Java reads new
     * MyLocationListener() as the class and a bare MyLocationListener in an expression as this
     * field.
     */
    private LocationListener MyLocationListener;
    /**
     * sdcard becomes true when external storage is mounted. success becomes true when the
     * fivepostalwh folder already exists or mkdir created it. onCreate builds the form only when
     * both are true.
     */
    boolean sdcard = false;
    String sender_isCorporative;
    boolean success = false;
    /**
     * Minimum interval in milliseconds passed to requestLocationUpdates. The distance constant
     * below is in metres and goes to the same call, for whichever provider onCreate picks.
     */
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
    /**
     * Static, so one value is shared by every instance of this activity. onCreate sets it once
     * storage is ready and the slot paths are reset. onResume calls setPhoto and getNumPictures
     * only while it is true, and onDestroy clears it again.
     */
    static boolean activity_is_create = false;
	/**
	 * photoPath1 to photoPath30 each hold the file path of one photo slot. A slot's click handler
	 * stores the path before the camera opens, and setPhoto uses it to find the new file when the
	 * activity resumes. onCreate and onDestroy assign the same literal to all thirty, and setPhoto
	 * treats a slot still holding that literal as not tapped.
	 */
	String photoPath1;
	String photoPath2;
	String photoPath3;
	String photoPath4;
	String photoPath5;
	String photoPath6;
	String photoPath7;
	String photoPath8;
	String photoPath9;
	String photoPath10;
	String photoPath11;
	String photoPath12;
	String photoPath13;
	String photoPath14;
	String photoPath15;
	String photoPath16;
	String photoPath17;
	String photoPath18;
	String photoPath19;
	String photoPath20;
	String photoPath21;
	String photoPath22;
	String photoPath23;
	String photoPath24;
	String photoPath25;
	String photoPath26;
	String photoPath27;
	String photoPath28;
	String photoPath29;
	String photoPath30;
	/**
	 * Passed to requestLocationUpdates together with the one-second interval, so an update is sent
	 * at most about once per second and only after a move of at least one metre.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
	String destiny_city_id;
    protected LocationManager locationManager;
    /**
     * Folder path with a trailing slash, set in onCreate once the folder exists. Photo names are
     * appended straight to it, so slot 1 of process 57 is this path followed by 57_57_p1.jpg.
     * Being static, it keeps its value from one instance to the next. onActivityResult also lists
     * this folder when it sweeps empty files.
     */
    private static String rootpath = "";	
	/**
	 * Model helpers built with this activity as their context. Every use in this class opens the
	 * helper, runs one query or write and closes it again, so no connection stays open between
	 * calls or across lifecycle steps.
	 */
	sender sender = new sender(this);
	receiver receiver = new receiver(this);
	tag_new tag_new = new tag_new(this);
	imageModel conn_image = new imageModel(this);
	MessengerModel msn = new MessengerModel(this);
	city city = new city(this);
    int currentItem = 0;
    String typeform_name;
    Integer countedAllTags;
    Integer countedTag;
    String assignedto;
    String origin;
    String destiny;
    String form_sf_gjson;
    String request_id;
    String dependence_id;
    String dependence_name;
    String tagid ;
    String typeform_id ;
    String image_id;
    String city_name ;
    String formid;
    String receiver_id ;
    String time;
    String date;
    String stardate;
    String user_name;
    String plot_form;
    String city_id ;
    String user_id ;
    String typesend_name  ;
    /**
     * Process id from the intent extra named id. It keys every image query and, together with
     * request_id, forms each photo file name. saveData writes it as the id of the tag_new row and
     * as the first key of the plot.
     */
    String id  ;
    String recept  ;
    String typerecept ;
    String typerecept_tag ;
    String item_save;
    String weight_save;
    String length_save;
    String wide_save;
    String height_save;
    String observation_save;
    String receiver_selected_name;
    String sender_name;

    /**
     * These fields are assigned while onCreate builds the form. The save handler looks the same
     * views up again by their numeric ids into locals of the same names, so the field and the
     * looked-up view are the same object.
     */
    EditText item_et;
    EditText weight_et;
    EditText length_et;
    EditText wide_et;
    EditText height_et;
    EditText observation_et;
    /**
     * Each spinner is null until onCreate creates it. getSender and getReceiver test for null
     * before they notify the adapter, so they can run earlier in the lifecycle.
     */
    Spinner spinnersender; 
    Spinner spinnerreceiver; 
    Spinner spinnerdestiny_city; 
    /**
     * Each list is wrapped by its spinner's ArrayAdapter, which keeps a reference to this same
     * object. getSender and getReceiver therefore refill the sender and receiver lists in place
     * rather than replacing them. A replaced list would leave the adapter showing the old one.
     */
    ArrayList<String> spinnerArraysender;
    ArrayList<String> spinnerArrayreceiver;
    ArrayList<String> spinnerArraydestiny_city;
    Integer orderby_sender;
    Integer orderby_receiver;
    Integer orderby_destiny_city;
    String sender_id;
    String reseiver_address;
    String reseiver_name;
    String sender_address;
    final Map<String, String> list_tags = new HashMap<String, String>();
    /**
     * Receives location updates from the provider that onCreate registers. saveData and
     * add_image_to_model take their position and time from GPSTracker, not from this listener.
     */
    private class MyLocationListener implements LocationListener {

		@SuppressLint("InlinedApi")
		public void onLocationChanged(Location location) {
			// Only readings with a reported accuracy above 0 and at most 50 metres pass.
			// Location.getAccuracy returns 0 when a reading carries no accuracy, so such readings
			// are skipped as well.
			if (location.getAccuracy() <= 50
					&& location.getAccuracy() > 0)
				try {
					// The reading's fields are gathered into a local ContentValues under gps
					// column names. Any exception raised in this block is caught and dropped.
					ContentValues values = new ContentValues();
					values.put("gpslatitude", location.getLatitude());
					values.put("gpslongitude", location.getLongitude());
					values.put("gpsaccuracy", location.getAccuracy());
					values.put("gpstime", location.getTime());
					values.put("gpsaltitude", location.getAltitude());
				} catch (Exception ex) {
				}
		}

		/**
		 * The provider-disabled, provider-enabled and status callbacks are required by
		 * LocationListener and do nothing here.
		 */
		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
    
    /**
     * Reloading the lists here makes a sender or receiver created in CreateSender or
     * CreateReceiver appear when the user comes back to this screen. setPhoto and getNumPictures
     * run only after onCreate has built the slots, which it signals by setting activity_is_create.
     */
    @Override
	public void onResume() {
		super.onResume();   
		getSender();
		getReceiver();
		if(activity_is_create){
			setPhoto();
			getNumPictures();
		}

	}
    /**
     * onStart runs before onResume on each return to the screen, so the lists are loaded in both
     * places. Both calls refill the same list objects and notify the adapters, so repeating them
     * leaves one copy of each name.
     */
    @Override
	public void onStart() {
		super.onStart();
		getSender();
		getReceiver();

	}
    /**
     * Unregisters location updates. If the form was built, it also clears the static flag and the
     * thirty slot paths, so a later instance does not see this one's state through the shared
     * flag.
     */
    @Override
	public void onDestroy() {
		super.onDestroy();
		removeListeners();		
		 if(activity_is_create){
			 activity_is_create = false;
			 photoPath1 = "";
			 photoPath2 = "";
			 photoPath3 = "";
			 photoPath4 = "";
			 photoPath5 = "";
			 photoPath6 = "";
			 photoPath7 = "";
			 photoPath8 = "";
			 photoPath9 = "";
			 photoPath10 = "";
			 photoPath11 = "";
			 photoPath12 = "";
			 photoPath13 = "";
			 photoPath14 = "";
			 photoPath15 = "";
			 photoPath16 = "";
			 photoPath17 = "";
			 photoPath18 = "";
			 photoPath19 = "";
			 photoPath20 = "";
			 photoPath21 = "";
			 photoPath22 = "";
			 photoPath23 = "";
			 photoPath24 = "";
			 photoPath25 = "";
			 photoPath26 = "";
			 photoPath27 = "";
			 photoPath28 = "";
			 photoPath29 = "";
			 photoPath30 = "";
		 }
	}
    /** Called when the activity is first created. */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Locks the screen to portrait before the layout is set. With the orientation fixed,
    	// turning the device does not recreate the activity, which would run this setup again.
    	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Runs before any spinner exists. These calls create the sender and receiver list objects
        // that the adapters built further down wrap, and the adapter notify step inside both
        // methods is skipped while the spinners are still null.
        getSender();
        getReceiver();
     	/**
		 * Include the gps
		 */
    	GPSTracker gps = new GPSTracker(this);
		// Nothing is done when a location can be got. Otherwise GPSTracker shows its settings
		// alert. The form is built in both cases.
		if (gps.canGetLocation()) {
		}else{
			gps.showSettingsAlert();
		}
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener();
		// Try to get location by NETWORK
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			// Network location is asked for first, and GPS only when the network provider is
			// disabled. With both disabled, no updates are requested and the listener never runs.
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER,
					MINIMUM_TIME_BETWEEN_UPDATES,
					MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		} else {
			if (locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER,
						MINIMUM_TIME_BETWEEN_UPDATES,
						MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
			}
		}

		/**
		 * End gps
		 */
    	String state = Environment.getExternalStorageState();
        // Only the mounted state allows both reading and writing. The photo folder sits directly
        // under the external storage root, and mkdir creates just that one level.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            sdcard = true;
            // We can read and write the media
            File folder = new File(Environment.getExternalStorageDirectory(), "fivepostalwh");
            if (folder.exists()) {
                success = true;
            } else {
                success = folder.mkdir();
            }
            if (success) {
                rootpath = folder.toString() + "/";
            }
        }   
        // When storage is not ready, no layout is set and activity_is_create stays false, so
        // onResume never touches the photo slots and the screen shows no form.
        if(sdcard && success){
        	activity_is_create = true; 
	        photoPath1 = "";
	        photoPath2 = "";
		    photoPath3 = "";
		    photoPath4 = "";
		    photoPath5 = "";
		    photoPath6 = "";
		    photoPath7 = "";
		    photoPath8 = "";
		    photoPath9 = "";
		    photoPath10 = "";
		    photoPath11 = "";
		    photoPath12 = "";
		    photoPath13 = "";
		    photoPath14 = "";
		    photoPath15 = "";
		    photoPath16 = "";
		    photoPath17 = "";
		    photoPath18 = "";
		    photoPath19 = "";
		    photoPath20 = "";
		    photoPath21 = "";
		    photoPath22 = "";
		    photoPath23 = "";
		    photoPath24 = "";
			 photoPath25 = "";
			 photoPath26 = "";
			 photoPath27 = "";
			 photoPath28 = "";
			 photoPath29 = "";
			 photoPath30 = "";
	        // Everything below needs the intent extras. Without them no layout is set, even though
	        // storage is ready.
	        Bundle extras = getIntent().getExtras();     
	        if (extras != null) {
		        // id, request_id and account all come from the one extra, so every photo file name
		        // repeats the id. An extra of 57 gives files named 57_57_p1.jpg up to
		        // 57_57_p30.jpg.
		        id = extras.getString("id");
		        request_id = extras.getString("id");
		        account = extras.getString("id");
				String dateTimePutone;
		        Date d = new Date();
                // The pattern yields a 14-digit stamp running from year to second. Its hh field is
                // the hour on the 12-hour clock.
                dateTimePutone = (String)DateFormat.format("yyyyMMddhhmmss",
		                d.getTime());	
                String datetimetakeonse = dateTimePutone;
                // data_tag_id is the process id followed by that stamp, for example 57 followed by
                // 14 digits. image_id keeps a copy.
                this.data_tag_id = id + datetimetakeonse;
                image_id = this.data_tag_id;
                // dateTimeI records, with a 24-hour clock, when the form was opened. saveData
                // later writes it into the plot as dateTimeI, next to the save time dateTimeO.
                dateTimeI = DateFormat.format("yyyy-MM-dd HH:mm:ss",
		                d.getTime()).toString();			       
		       
		        /**
				 * Check old images in model image
				 */
				this.user_id = getIdmessenger();
				
				//Validate if exists data images with this guide
				conn_image.open();
				// Clean-up pass: image rows whose file no longer exists are deleted, for instance
				// a row written when the camera was opened but no picture was saved. This keeps
				// such rows out of the image count saved with the guide.
				Integer countedImages = conn_image.count("process_id="+sqlText(id));
				conn_image.close();
				// The scan runs only when image rows exist for this process. It removes each row
				// whose stored path no longer names a file, matching the row on id, path and step.
				if(countedImages>0){
					conn_image.open();
					String[] fields_image = new String[] {
							"id",	
							"user_id",			
							"process_id",	
							"request_id",
							"account",
							"step",
							"path",
							"gpstime",
							"datetime"};
					Cursor c_image = conn_image.fetchAll(fields_image,
							"process_id = "+sqlText(id),
							null);
					if (c_image.moveToFirst()) {
						do {
							String image_id = c_image.getString(c_image.getColumnIndex("id"));
							String image_step = c_image.getString(c_image.getColumnIndex("step"));
							String image_path = c_image.getString(c_image.getColumnIndex("path"));
							// The existence check uses the path exactly as add_image_to_model
							// stored it, which is the same path the camera was told to write.
							File f = new File(image_path);
							if (!f.exists()) { 
								deleteImage(image_id,image_path,image_step);
							}
						} while (c_image.moveToNext());
					}
					c_image.close();
					conn_image.close();
				}
        	   // The layout is set only after the clean-up. It has to be in place before
        	   // findViewById below can find the detail_process container.
        	   setContentView(R.layout.layout_25);
        	   getActionBar().setDisplayHomeAsUpEnabled(true);
        	   getResources().getString(R.string.dotsingle);
               LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);        
       		   sender.open();
			   // The sender count decides whether the form is built. With no senders only the
			   // synchronisation alert appears, and the receiver, measurement, destination and
			   // observation fields are not built either.
			   Integer counted_sender = sender.count(null);
			   sender.close();             
               if(counted_sender>0){
                //Textview Node
               	TextView sender_tv= new TextView (this);  
               	sender_tv.setText("REMITENTE"+" "+counted_sender);  
               	sender_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
               	sender_tv.setTextColor(Color.parseColor("#00348c"));
               	DetailProcess.addView(sender_tv);
               	
               //Combo sender
               spinnersender = new Spinner(this);          
               ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
               		this , android.R.layout.simple_spinner_dropdown_item, spinnerArraysender);
               spinnersender.setAdapter(spinnerArrayAdapter);
               // Views made in code get the small ids 1 to 9. The listeners and the save handler
               // find them with findViewById by these numbers, so each number must stay unique in
               // the layout and must match those lookups.
               spinnersender.setId(1);          
               DetailProcess.addView(spinnersender);
               spinnersender
               .setOnItemSelectedListener(new OnItemSelectedListener() {
            	     public void onItemSelected(AdapterView<?> parent, View view,
            		 int position, long id) {
						// ArrayAdapter uses an item's position as its id, so the selected id also
						// serves as the position handed to getItemAtPosition.
						Spinner spins_sender = (Spinner) findViewById(1);
						int sp_sender = (int) spins_sender
								.getSelectedItemId();
						String dataText_sender = (String) spins_sender
								.getItemAtPosition(sp_sender);
		                sender.open();
		                String[] fields_sender = new String[] {
		            	  "id",
		            	  "identification",
		            	  "identification_type_name",
		            	  "identification_dv",
		            	  "identification_city_name",
		            	  "name",
		            	  "address",
		            	  "address_city_name",
		            	  "contact",
		            	  "email",
		            	  "phone",
		            	  "plot",
		            	  "isCreated"};
						// Quotes in the name are doubled so the SQL literal stays valid
						Cursor c_sender = sender.fetchAll(fields_sender, "name = '"+String.valueOf(dataText_sender).replace("'", "''")+"'", null);
						// If several senders share the name, the loop leaves the fields holding
						// the last row read. If no row matches, the fields keep their earlier
						// values.
						if (c_sender.moveToFirst()) {
							do {
								// Field's area
								sender_selected_id = c_sender.getString(c_sender.getColumnIndex("id"));
								sender_selected_identification = c_sender.getString(c_sender.getColumnIndex("identification"));
								sender_select_identification_type_name = c_sender.getString(c_sender.getColumnIndex("identification_type_name"));
								sender_select_identification_dv = c_sender.getString(c_sender.getColumnIndex("identification_dv"));
								sender_select_identification_city_name = c_sender.getString(c_sender.getColumnIndex("identification_city_name"));
								sender_selected_name = c_sender.getString(c_sender.getColumnIndex("name"));
								sender_selected_address = c_sender.getString(c_sender.getColumnIndex("address"));
								sender_selected_address_city_name = c_sender.getString(c_sender.getColumnIndex("address_city_name"));
								sender_selected_contact = c_sender.getString(c_sender.getColumnIndex("contact"));
								sender_selected_email = c_sender.getString(c_sender.getColumnIndex("email"));
								sender_selected_phone = c_sender.getString(c_sender.getColumnIndex("phone"));
								sender_selected_plot = c_sender.getString(c_sender.getColumnIndex("plot"));
								sender_selected_isCreated = c_sender.getString(c_sender.getColumnIndex("isCreated"));

							} while (c_sender.moveToNext());
						}
						c_sender.close();
		                sender.close();  
		                // Show alert box sender selected
						AlertDialog.Builder builder1 = new AlertDialog.Builder(Pretag.this);
						// The message is built from the fields the loop just set. A field that was
						// never set prints as null, because string concatenation turns a null
						// reference into that word.
						builder1.setMessage("Informaci\u00f3n de remitente "+sender_selected_isCreated+"\n* "+sender_selected_id
								+"\n* Identificaci\u00f3n: "+sender_selected_identification
								+"\n* Tipo Doc: "+sender_select_identification_type_name
								+"\n* Dig Ver: "+sender_select_identification_dv
								+"\n* Expedici\u00f3n: "+sender_select_identification_city_name
								+"\n* Nombre: "+sender_selected_name
								+"\n* Direcci\u00f3n: "+sender_selected_address
								+"\n* Ciudad Dir: "+sender_selected_address_city_name
								+"\n* Contacto: "+sender_selected_contact
								+"\n* Email: "+sender_selected_email
								+"\n* Tel\u00e9fono: "+sender_selected_phone);
						builder1.setCancelable(true);
						builder1.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

						AlertDialog alert11 = builder1.create();
						alert11.show();
					}
					public void onNothingSelected(AdapterView<?> parent) {}});
               // Call to sender create view
               Button btnsetsender=new Button(this); 
               btnsetsender.setText("Crear remitente ");  
               btnsetsender.setTextSize(20);
               btnsetsender.setTextColor(Color.parseColor("#"+"ffffff"));
               btnsetsender.setBackgroundColor(Color.parseColor("#"+"08af43"));
               btnsetsender.setClickable(true);
               btnsetsender.setFocusable(true);
               btnsetsender.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
               DetailProcess.addView(btnsetsender); 

               // CreateSender is started with request code 0, which onActivityResult ignores. A
               // sender created there appears because onStart and onResume reload the list.
               btnsetsender.setOnClickListener(new OnClickListener() {
			        public void onClick(View v) {
			        	// This moves to next activity
			        	Intent myIntent = new Intent(Pretag.this, CreateSender.class);
			        	startActivityForResult(myIntent, 0);
			        }
				});
       		   // The receiver count only appears in the label. The receiver spinner and button are
       		   // built even when the count is 0, and in that case the save handler stops at the
       		   // empty selection.
       		   receiver.open();
			   Integer counted_receiver = receiver.count(null);
			   receiver.close();   
	           //Textview Node
               TextView receiver_tv= new TextView (this);  
               receiver_tv.setText("\nDESTINATARIO"+" "+counted_receiver);  
               receiver_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
               receiver_tv.setTextColor(Color.parseColor("#00348c"));
               DetailProcess.addView(receiver_tv);

               //Combo receiver
               spinnerreceiver = new Spinner(this);          
               ArrayAdapter<String> spinnerArrayAdapterreceiver = new ArrayAdapter<String>(
               		this , android.R.layout.simple_spinner_dropdown_item, spinnerArrayreceiver);
               spinnerreceiver.setAdapter(spinnerArrayAdapterreceiver);
               spinnerreceiver.setId(2);          
               DetailProcess.addView(spinnerreceiver);
               spinnerreceiver
               .setOnItemSelectedListener(new OnItemSelectedListener() {
            	     public void onItemSelected(AdapterView<?> parent, View view,
            		 int position, long id) {
						// Same lookup as the sender listener, using spinner id 2 and the
						// position-as-id rule. The receiver fields end up holding the last
						// matching row.
						Spinner spins_receiver = (Spinner) findViewById(2);
						int sp_receiver = (int) spins_receiver
								.getSelectedItemId();
						String dataText_receiver = (String) spins_receiver
								.getItemAtPosition(sp_receiver);
		                receiver.open();
		                String[] fields_receiver = new String[] {
		                	"id",
		                	"cityid",
		                	"city_name",
		                	"identification_typeid",
		                	"identification_type_name",
		                	"identification",
		                	"name",
		            	  "address",
		            	  "contact",
		            	  "email",
		            	  "phone",
		            	  "plot",
		            	  "isCreated"};
						// The receiver name goes into the SQL literal with its single quotes
						// doubled, the same rule that sqlText applies.
						Cursor c_receiver = receiver.fetchAll(fields_receiver, "name = '"+String.valueOf(dataText_receiver).replace("'", "''")+"'", null);
						if (c_receiver.moveToFirst()) {
							do {
								// Field's area
								receiver_selected_id = c_receiver.getString(c_receiver.getColumnIndex("id"));
								receiver_selected_city_id = c_receiver.getString(c_receiver.getColumnIndex("cityid"));
								receiver_selected_city_name = c_receiver.getString(c_receiver.getColumnIndex("city_name"));
								receiver_selected_identification_typeid = c_receiver.getString(c_receiver.getColumnIndex("identification_typeid"));
								receiver_selected_identification_type_name = c_receiver.getString(c_receiver.getColumnIndex("identification_type_name"));
								receiver_selected_identification = c_receiver.getString(c_receiver.getColumnIndex("identification"));
								receiver_selected_name = c_receiver.getString(c_receiver.getColumnIndex("name"));
								receiver_selected_address = c_receiver.getString(c_receiver.getColumnIndex("address"));
								receiver_selected_contact = c_receiver.getString(c_receiver.getColumnIndex("contact"));
								receiver_selected_email = c_receiver.getString(c_receiver.getColumnIndex("email"));
								receiver_selected_phone = c_receiver.getString(c_receiver.getColumnIndex("phone"));
								receiver_selected_plot = c_receiver.getString(c_receiver.getColumnIndex("plot"));
								receiver_selected_isCreated = c_receiver.getString(c_receiver.getColumnIndex("isCreated"));

							} while (c_receiver.moveToNext());
						}
						c_receiver.close();
		                receiver.close();  
		                // Show alert box receiver selected
						AlertDialog.Builder builder1 = new AlertDialog.Builder(Pretag.this);
						builder1.setMessage("Informaci\u00f3n de dstinatario "+receiver_selected_isCreated
								+"\n* "+receiver_selected_id
								+"\n* Ciudad: "+receiver_selected_city_name
								+"\n* Tipo Doc: "+receiver_selected_identification_type_name
								+"\n* Identificaci\u00f3n: "+receiver_selected_identification 
								+"\n* Nonbre: "+receiver_selected_name
								+"\n* Direcci\u00f3n: "+receiver_selected_address 
								+"\n* Contacto: "+receiver_selected_contact 
								+"\n* Mail: "+receiver_selected_email 
								+"\n* Telefono: "+receiver_selected_phone);
						builder1.setCancelable(true);
						builder1.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

						AlertDialog alert11 = builder1.create();
						alert11.show();
					}
					public void onNothingSelected(AdapterView<?> parent) {}});
               // Call to receiver create view
               Button btnsetreceiver=new Button(this); 
               btnsetreceiver.setText("Crear destinatario ");  
               btnsetreceiver.setTextSize(20);
               btnsetreceiver.setTextColor(Color.parseColor("#"+"ffffff"));
               btnsetreceiver.setBackgroundColor(Color.parseColor("#"+"007bff"));
               btnsetreceiver.setClickable(true);
               btnsetreceiver.setFocusable(true);
               btnsetreceiver.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
               DetailProcess.addView(btnsetreceiver);   
               // CreateReceiver is also started with request code 0. The receiver list refreshes
               // when this screen comes back to the front.
               btnsetreceiver.setOnClickListener(new OnClickListener() {
			        public void onClick(View v) {
			        	// This moves to next activity
			        	Intent myIntent = new Intent(Pretag.this, CreateReceiver.class);
			        	startActivityForResult(myIntent, 0);
			        }
				});
               // This is item
               TextView item_tv= new TextView (this);  
               item_tv.setText("\nCANTIDAD");  
               item_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
               item_tv.setTextColor(Color.parseColor("#00348c"));
               DetailProcess.addView(item_tv);
               
               item_et = new EditText(this);	
               // TYPE_CLASS_NUMBER without the decimal or signed flags asks the keyboard for plain
               // digits. The save handler only checks that each field is not empty, and the same
               // settings repeat for weight, length, width and height.
               item_et.setInputType(InputType.TYPE_CLASS_NUMBER);
               item_et.setId(3);
               item_et.setHint("CANTIDAD"); 
               item_et.setTextColor(Color.parseColor("#00348c"));
               item_et.setLines(1);
               item_et.setSingleLine(true);
               DetailProcess.addView(item_et);  
              // This is weight
               TextView weight_tv= new TextView (this);  
               weight_tv.setText("\nPESO");  
               weight_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
               weight_tv.setTextColor(Color.parseColor("#00348c"));
               DetailProcess.addView(weight_tv);
               
               weight_et = new EditText(this);	
               weight_et.setInputType(InputType.TYPE_CLASS_NUMBER);
               weight_et.setId(4);
               weight_et.setHint("PESO"); 
               weight_et.setTextColor(Color.parseColor("#00348c"));
               weight_et.setLines(1);
               weight_et.setSingleLine(true);
               DetailProcess.addView(weight_et);
              // This is length
               TextView length_tv= new TextView (this);  
               length_tv.setText("\nLARGO");  
               length_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
               length_tv.setTextColor(Color.parseColor("#00348c"));
               DetailProcess.addView(length_tv);
               
               length_et = new EditText(this);	
               length_et.setInputType(InputType.TYPE_CLASS_NUMBER);
               length_et.setId(5);
               length_et.setHint("LARGO"); 
               length_et.setTextColor(Color.parseColor("#00348c"));
               length_et.setLines(1);
               length_et.setSingleLine(true);
               DetailProcess.addView(length_et);   
              // This is wide
               TextView wide_tv= new TextView (this);  
               wide_tv.setText("\nANCHO");  
               wide_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
               wide_tv.setTextColor(Color.parseColor("#00348c"));
               DetailProcess.addView(wide_tv);
               
               wide_et = new EditText(this);	
               wide_et.setInputType(InputType.TYPE_CLASS_NUMBER);
               wide_et.setId(6);
               wide_et.setHint("ANCHO"); 
               wide_et.setTextColor(Color.parseColor("#00348c"));
               wide_et.setLines(1);
               wide_et.setSingleLine(true);
               DetailProcess.addView(wide_et);  
              // This is height
               TextView height_tv= new TextView (this);  
               height_tv.setText("\nALTO");  
               height_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
               height_tv.setTextColor(Color.parseColor("#00348c"));
               DetailProcess.addView(height_tv);
               
               height_et = new EditText(this);	
               height_et.setInputType(InputType.TYPE_CLASS_NUMBER);
               height_et.setId(7);
               height_et.setHint("ALTO"); 
               height_et.setTextColor(Color.parseColor("#00348c"));
               height_et.setLines(1);
               height_et.setSingleLine(true);
               DetailProcess.addView(height_et);
              // This is destiny city
               TextView destiny_city_tv= new TextView (this);  
               destiny_city_tv.setText("\nDESTINO"); 
               destiny_city_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
               destiny_city_tv.setTextColor(Color.parseColor("#00348c"));
	           DetailProcess.addView(destiny_city_tv);
	           
               // The destination list is filled once here from the city model. The sender and
               // receiver lists, by contrast, are reloaded on every onStart and onResume, so a
               // city added while this screen is open does not appear until it is reopened.
               spinnerArraydestiny_city = new ArrayList<String>();
	           //Query to get all city names
	           city.open();
	           String[] fields_city = new String[] {
	        		   "id",
	        		   "name"};
	           Cursor c_data_city = city.fetchAllOrderby(fields_city,null, null);
	           if (c_data_city.moveToFirst()) {
	               do { 
	            	  c_data_city.getString(c_data_city.getColumnIndex("id"));
	                  String city_name = c_data_city.getString(c_data_city.getColumnIndex("name"));
	                  spinnerArraydestiny_city.add(city_name);
	               } while (c_data_city.moveToNext());
	           }
	           c_data_city.close();
	           city.close();
               //Combo destiny city
	           spinnerdestiny_city = new Spinner(this);          
               ArrayAdapter<String> spinnerArrayAdapteridentification_city = new ArrayAdapter<String>(
               		this , android.R.layout.simple_spinner_dropdown_item, spinnerArraydestiny_city);
               spinnerdestiny_city.setAdapter(spinnerArrayAdapteridentification_city);
               // The save handler finds this spinner by id 8. Only city names are shown, and the
               // handler maps the chosen name back to a city id through the city model.
               spinnerdestiny_city.setId(8);          
               DetailProcess.addView(spinnerdestiny_city);
               // This is observations
               TextView sicom_number_tv= new TextView (this);  
               sicom_number_tv.setText("OBSERVACIONES\n");  
               sicom_number_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
               sicom_number_tv.setTextColor(Color.parseColor("#00348c"));
               DetailProcess.addView(sicom_number_tv);
               
               // Observations are free text and the only typed field the save check does not
               // require. saveData escapes the text with jsonText before placing it in the plot.
               observation_et = new EditText(this);	
               observation_et.setInputType(InputType.TYPE_CLASS_TEXT);
               observation_et.setId(9);
               observation_et.setHint("OBSERVACIONES"); 
               observation_et.setTextColor(Color.parseColor("#00348c"));
               observation_et.setLines(1);
               observation_et.setSingleLine(true);
               DetailProcess.addView(observation_et);
               TextView lineobs= new TextView (this);  
               lineobs.setText("\n");        
               lineobs.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
               lineobs.setTextColor(Color.parseColor("#00348c"));
               DetailProcess.addView(lineobs);
               }else{
            	   // Shown when the sender model is empty. The save button below is still built,
            	   // and its handler returns early because view 1 was never created.
            	   showAlertmsn("No hay informai\u00f3n sincronizada\n"
        			   		+"Por favor regrese a la actividad principal \n"
        			   		+"y despliegue el menu de la izquerda\n"
        			   		+"y toque la opci\u00f3n Sincronizar");
               }
              // The save area is built whether or not senders exist. setOrientation(1) is the
              // value of LinearLayout.VERTICAL.
              LinearLayout DetailSend = (LinearLayout) findViewById(R.id.detail_quest);        
              DetailSend.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	          DetailSend.setOrientation(1); 
	          //Button send
	          Button btnSend=new Button(this); 
	          btnSend.setText("Guardar pre gu\u00eda");  
	          btnSend.setTextSize(20);
	          btnSend.setTextColor(Color.parseColor("#"+"ffffff"));
	          btnSend.setBackgroundColor(Color.parseColor("#"+"08af43"));
	          btnSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher,0,0,0);
	          btnSend.setClickable(true);
	          btnSend.setFocusable(true);
	          btnSend.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
	          DetailSend.addView(btnSend);
	          // The action listener button
	          btnSend.setOnClickListener(new OnClickListener() {
			        // Reads the form in a fixed order: sender, receiver, the five measurements,
			        // destination and observations. It then validates, counts photo files and asks
			        // for confirmation, and nothing is written before the user confirms.
			        public void onClick(View v) {
			        	// The sender identification
				        Spinner spins_sender_id = (Spinner) findViewById(1);
						// findViewById returns null when the sender section was never built, which
						// happens when no senders existed at onCreate.
						if (spins_sender_id == null) {
							showAlertmsn("Es necesario diligenciar todo el formulario");
							return;
						}
						int sp_sender_id = (int) spins_sender_id.getSelectedItemId();
						String dataText_sender_id = (String) spins_sender_id.getItemAtPosition(sp_sender_id);
		                sender.open();
		                String[] fields_sender_id = new String[] {
				        		   "id",
				        		   "name",
				        		   "isCorporative"};
		                // The sender is looked up again here, this time also reading
		                // isCorporative, which saveData stores. With duplicate names the last row
		                // read wins.
		                Cursor c_sender = sender.fetchAll(fields_sender_id, "name = '"+String.valueOf(dataText_sender_id).replace("'", "''")+"'", null);
						if (c_sender.moveToFirst()) {
							do {
								// Field's area
								sender_selected_id = c_sender.getString(c_sender.getColumnIndex("id"));
								sender_selected_name = c_sender.getString(c_sender.getColumnIndex("name"));
								sender_isCorporative = c_sender.getString(c_sender.getColumnIndex("isCorporative"));
							} while (c_sender.moveToNext());
						}
						c_sender.close();
		                sender.close();

			        	// The receiver identification
				        Spinner spins_receiver_id = (Spinner) findViewById(2);
						// getSelectedItem is null when the receiver list is empty, so the handler
						// stops before it reads a position.
						if (spins_receiver_id.getSelectedItem() == null) {
							showAlertmsn("Es necesario diligenciar todo el formulario");
							return;
						}
						int sp_receiver_id = (int) spins_receiver_id.getSelectedItemId();
						String dataText_receiver_id = (String) spins_receiver_id.getItemAtPosition(sp_receiver_id);
		                receiver.open();
		                String[] fields_receiver_id = new String[] {
				        		   "id",
				        		   "name"};
		                Cursor c_receiver = receiver.fetchAll(fields_receiver_id, "name = '"+String.valueOf(dataText_receiver_id).replace("'", "''")+"'", null);
						if (c_receiver.moveToFirst()) {
							do {
								// Field's area
								receiver_selected_id = c_receiver.getString(c_receiver.getColumnIndex("id"));
								receiver_selected_name = c_receiver.getString(c_receiver.getColumnIndex("name"));
							} while (c_receiver.moveToNext());
						}
						c_receiver.close();
		                receiver.close();

						// The data item area
				        EditText item_et =(EditText)findViewById(3);               
				        itemTake = item_et.getText().toString().trim();
				        // The data weight area
				        EditText weight_et =(EditText)findViewById(4);               
				        weightTake = weight_et.getText().toString().trim();
				        // The data length area
				        EditText length_et =(EditText)findViewById(5);               
				        lengthTake = length_et.getText().toString().trim();
				        // The data wide area
				        EditText wide_et =(EditText)findViewById(6);               
				        wideTake = wide_et.getText().toString().trim();
				        // The data height area
				        EditText height_et =(EditText)findViewById(7);               
				        heightTake = height_et.getText().toString().trim();
				        // The destiny identification
				        Spinner spins_destiny_city = (Spinner) findViewById(8);
						// Maps the destination name back to a city id through the city model. The
						// id and name fields keep the last matching row.
						int sp_destiny_city = (int) spins_destiny_city.getSelectedItemId();
						String dataText_destiny_city = (String) spins_destiny_city.getItemAtPosition(sp_destiny_city);
		                city.open();
		                String[] fields_city = new String[] {
		                		"id",
		                		"name"};
		                Cursor c_city = city.fetchAll(fields_city, "name = '"+String.valueOf(dataText_destiny_city).replace("'", "''")+"'", null);
						if (c_city.moveToFirst()) {
							do {
								// Field's area
								destiny_city_selected_id = c_city.getString(c_city.getColumnIndex("id"));
								destiny_city_selected_name = c_city.getString(c_city.getColumnIndex("name"));
							} while (c_city.moveToNext());
						}
						c_city.close();
		                city.close();
					    // The observation element's area
					    EditText observation_et =(EditText)findViewById(9);               
					    observationTake = observation_et.getText().toString().trim();						

					    // Destination and observations are not part of this check. The sender and
					    // receiver names tested here come from the lookups just made.
					    if(sender_selected_name.isEmpty() 
								|| receiver_selected_name.isEmpty()
								|| itemTake.isEmpty()
								|| weightTake.isEmpty()
								|| lengthTake.isEmpty()
								|| wideTake.isEmpty()
								|| heightTake.isEmpty()
								){
					    	showAlertmsn("Es necesario diligenciar todo el formulario");
						}else{
		        	        // Saving requires at least one photo file for this process. The check
		        	        // counts slot files on disk, not rows in the image model.
		        	        Integer countedImages = getNumPictures();
		        	        if(countedImages>0){
				            // The confirmation shows every value that saveData will use, plus the
				            // photo file count from getNumPictures.
				            AlertDialog.Builder builder1 = new AlertDialog.Builder(Pretag.this);
							builder1.setMessage("Realmente desea guardar la gu\u00eda diligenciada para "
									+"\n* Remitente: "+sender_selected_name
									+"\n* Destinatario: "+receiver_selected_name
									+"\n* Cantidad: "+itemTake
									+"\n* Peso: "+weightTake
									+"\n* Largo: "+lengthTake
									+"\n* Ancho: "+wideTake
									+"\n* Alto: "+heightTake
									+"\n* Destino: "+destiny_city_selected_name
									+"\n* Observaciones: "+observationTake
									+"\n* Corp: "+sender_isCorporative
									+"\n* Cantidad de im\u00e1genes: "+countedImages);
							builder1.setCancelable(true);
							builder1.setPositiveButton("Enviar",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											// saveData runs first, and finish follows as soon as
											// it returns. This includes the case where the insert
											// failed and an alert was raised.
											saveData();
								        	finish();
										}
									});
							// Cancel only closes the dialog. The form, the image rows and the
							// photo files stay as they are.
							builder1.setNegativeButton("Cancelar",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
	
							AlertDialog alert11 = builder1.create();
							alert11.show();
		        	        }else{
		        	        	// Same as above: the form stays open and nothing is saved until a
		        	        	// photo file exists.
		        	        	showAlertmsn("Es necesario tomar por lo menos una foto");
		        	        }
						}
            	     
			        }
				});
	           // initializeTask needs the layout and the id and request_id set above, because it
	           // reads the slot views and builds the file names from those two values.
	           initializeTask();
	            Resources res = getResources();
	            TabHost tabs=(TabHost)findViewById(android.R.id.tabhost);
	            // A TabHost found with findViewById must have setup called before any tab is
	            // added. The three tabs show the tab1, tab2 and tab3 contents with icon-only
	            // indicators.
	            tabs.setup();
	            TabSpec spec=tabs.newTabSpec("mitab1");
	            spec.setContent(R.id.tab1);      
	            spec.setIndicator("",res.getDrawable(R.drawable.pass_1));
	            tabs.addTab(spec);
	            
	    		spec=tabs.newTabSpec("mitab2"); 
	            spec.setContent(R.id.tab2);
	    		spec.setIndicator("",res.getDrawable(R.drawable.pass_2));
	    		tabs.addTab(spec);	     
	    		spec=tabs.newTabSpec("mitab3"); 
	    		spec.setContent(R.id.tab3);
	    		spec.setIndicator("",res.getDrawable(R.drawable.pass_3));
	    		tabs.addTab(spec);
		    }
        }
    }  
	String data_tag_id = null;
	String dateTimeI;
    /**
     * Trimmed texts that the save handler read from the five measurement fields and, below, from
     * the observation field. saveData writes them both into the plot and into separate tag_new
     * columns.
     */
    String itemTake;
    String weightTake;
    String lengthTake;
    String wideTake;
    String heightTake;
    /**
     * Destination city id and name from the last lookup in the save handler. The id becomes the
     * destiny column and the destiny key in the plot.
     */
    String destiny_city_selected_id;
    String destiny_city_selected_name;
	String observationTake;
	/**
	 * The sender fields are written by the sender spinner listener, and the save handler
	 * overwrites id and name. saveData reads the id and name.
	 */
	String sender_selected_id;
	String sender_selected_identification;
	String sender_select_identification_type_name;
	String sender_select_identification_dv;
	String sender_select_identification_city_name;
	String sender_selected_name;
	String sender_selected_address;
	String sender_selected_address_city_name;
	String sender_selected_contact;
	String sender_selected_email;
	String sender_selected_phone;
	String sender_selected_plot;
	String sender_selected_isCreated;
	/**
	 * The receiver fields follow the same pattern. The spinner listener fills all of them, and the
	 * save handler refreshes id and name before saveData reads them.
	 */
	String receiver_selected_id;
	String receiver_selected_city_id;
	String receiver_selected_city_name;
	String receiver_selected_identification_typeid;
	String receiver_selected_identification_type_name;
	String receiver_selected_identification;
	String receiver_selected_isCreated;
	String receiver_selected_address;
	String receiver_selected_contact;
	String receiver_selected_email;
	String receiver_selected_phone;
	String receiver_selected_plot;  
	/**
	 * Writes one tag_new row from the values the save handler collected. It adds a fresh position
	 * from GPSTracker, the current time, the origin city from the messenger model and the image
	 * row count. Only the confirmation dialog calls it.
	 */
	@SuppressWarnings("deprecation")
	private void saveData() {
    	// The position values default to 0 and keep that value when GPSTracker cannot get a
    	// location, so the plot then carries 0.0 for each of them.
    	double latitude = 0 ;
    	double longitude = 0 ;
    	double accuracy = 0 ;
    	double time = 0 ;
    	double altitude = 0 ;
    	GPSTracker gps = new GPSTracker(this);
		if (gps.canGetLocation()) {
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
			accuracy = gps.getAccuracy();
			time = gps.getTime();
			altitude = gps.getAltitude();
		}
        Date d = new Date();
        String dateTimeO = DateFormat.format("yyyy-MM-dd HH:mm:ss",
                d.getTime()).toString();
        
       //Recount image to backup
       conn_image.open();
       // This count comes from image rows, not files, so it can differ from the count shown in the
       // confirmation. For example, a slot whose camera was cancelled keeps its row until the next
       // onCreate scan.
       Integer countedImages = conn_image.count("process_id="+sqlText(id));
       conn_image.close();
       // Origin is the city_id of the first messenger row, or 0 when that model is empty.
       String cityid = getftcityid();
		// The plot is a one-element JSON array built by string concatenation, with every value
		// written as a string. Doubles print through Double.toString, so no location gives 0.0,
		// and values of ten million or more use E notation such as 1.5E12. Only the observation
		// passes through jsonText.
		String plot = "[{\"id\":\""+id+"\","
		+"\"sender_id\":\""+sender_selected_id+"\","
		+"\"receiver_id\":\""+receiver_selected_id+"\","
		+"\"sender_name\":\""+sender_selected_name+"\","
		+"\"receiver_name\":\""+receiver_selected_name+"\","
		+"\"user_id\":\""+user_id+"\","
		+"\"item\":\""+itemTake+"\","
		+"\"weight\":\""+weightTake+"\","
		+"\"length\":\""+lengthTake+"\","
		+"\"wide\":\""+wideTake+"\","
		+"\"height\":\""+heightTake+"\","
		+"\"origin\":\""+cityid+"\","
		+"\"destiny\":\""+destiny_city_selected_id+"\","
		+"\"observation\":\""+jsonText(observationTake)+"\","
		+"\"iscorporative\":\""+sender_isCorporative+"\","
		+"\"dateTimeI\":\""+dateTimeI+"\","
		+"\"dateTimeO\":\""+dateTimeO+"\","
		+"\"gpslatitude\":\""+latitude+"\","
		+"\"gpslongitude\":\""+longitude+"\","
		+"\"gpsaccuracy\":\""+accuracy+"\","
		+"\"gpstime\":\""+time+"\","
		+"\"gpsaltitude\":\""+altitude+"\","
		+"\"dateTimeTake\":\""+dateTimeO+"\","
		+"\"countedImages\":\""+countedImages+"\"}]";		 
		// The row repeats the main fields as separate columns next to the plot. dateTimeO, the GPS
		// values and the image count appear only inside the plot.
		ContentValues valuestagnew = new ContentValues();
		valuestagnew.put("id", id);
		valuestagnew.put("sender_id", sender_selected_id);
		valuestagnew.put("receiver_id", receiver_selected_id);
		valuestagnew.put("weight", weightTake);
		valuestagnew.put("item", itemTake);
		valuestagnew.put("length", lengthTake);
		valuestagnew.put("wide", wideTake);
		valuestagnew.put("height", heightTake);
		valuestagnew.put("origin", cityid);
		valuestagnew.put("destiny", destiny_city_selected_id);
		valuestagnew.put("observation", observationTake);
		valuestagnew.put("plot", plot);
		valuestagnew.put("iscorporative", sender_isCorporative);
		try {
			// Exceptions from open, create or close are caught, shown in an alert and printed to
			// standard output. The method then returns normally to the dialog.
			tag_new.open();
			tag_new.create(valuestagnew);
			tag_new.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando gu\u00eda: "+e);
			System.out.println("Error guardando gu\u00eda: "+e);
		}		 
    }
    /**
     * Removes the image row that matches all three values. onCreate uses it for rows whose file no
     * longer exists.
     */
    private void deleteImage(String id, String path, String step) {
		conn_image.open();
		conn_image.deleteByCondition("id="+sqlText(id)+" AND " +
				"path="+sqlText(path)+" AND step = "+sqlText(step));
		conn_image.close();
	}  
    /**
     * Shows a dialog with the message and an OK button that dismisses it. The call does not wait
     * for the user, so code after it keeps running.
     */
    public void showAlertmsn(String message){
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.setMessage(message);
		ad.show();
	}
	public void removeListeners() {
		// Both checks make a second call harmless, because once locationManager is null nothing
		// further happens.
		if (locationManager != null && MyLocationListener != null) {
			locationManager.removeUpdates(MyLocationListener);
		}
		if (locationManager != null) {
			locationManager = null;
		}
	}
	/**
	 * Builds the caption for one slot from its image rows: step, account, capture date and time,
	 * and GPS time. With several rows the last one read wins, and with no rows the result is empty
	 * text.
	 */
	private String showInformationPicture(String step){
		String infoPicture = "";
		conn_image.open();
		String[] fields_image = new String[] {
				"account",
				"step",
				"gpstime",
				"datetime"};
		Cursor c_image = conn_image.fetchAll(fields_image,
				"process_id = "+sqlText(id)+" AND step = "+sqlText(step),
				null);
		if (c_image.moveToFirst()) {
			do {
				// Field's area
				String image_account = c_image.getString(c_image.getColumnIndex("account"));
				String image_step = c_image.getString(c_image.getColumnIndex("step"));
				String image_datetime = c_image.getString(c_image.getColumnIndex("datetime"));
				String image_gpstime = c_image.getString(c_image.getColumnIndex("gpstime"));
				infoPicture = 
						"Datos de la im\u00e1gen tomada "+image_step+
						"\nCuenta:"+image_account+
						" "+image_datetime+
						" "+image_gpstime;
				
			} while (c_image.moveToNext());
		}
		c_image.close();
		conn_image.close();
		return infoPicture;
	}
    /**
     * Runs once from onCreate. For each of the 30 slots it checks whether the photo file already
     * exists. If it does, it adds a caption and shows the scaled image; if not, it shows a 128 by
     * 128 placeholder. It then sizes the shown images to the screen and attaches a camera click
     * handler to every slot.
     */
    private void initializeTask() { 
        // havep1 to havep30 record which slots had a file, so the sizing pass further down touches
        // only those slots.
        boolean havep1 = false;
        boolean havep2 = false;
        boolean havep3 = false;
        boolean havep4 = false;
        boolean havep5 = false;
        boolean havep6 = false;
        boolean havep7 = false;
        boolean havep8 = false;
        boolean havep9 = false;
        boolean havep10 = false;
        boolean havep11 = false;
        boolean havep12 = false;
        boolean havep13 = false;
        boolean havep14 = false;
        boolean havep15 = false;
        boolean havep16 = false;
        boolean havep17 = false;
        boolean havep18 = false;
        boolean havep19 = false;
        boolean havep20 = false;
        boolean havep21 = false;
        boolean havep22 = false;
        boolean havep23 = false;
        boolean havep24 = false;
        boolean havep25 = false;
        boolean havep26 = false;
        boolean havep27 = false;
        boolean havep28 = false;
        boolean havep29 = false;
        boolean havep30 = false;
		// The layout must define image_photo1 to image_photo30 and detail_txt_image_photo1 to
		// detail_txt_image_photo30. The number in each id matches the _pN file suffix and the step
		// text.
		ImageView tmpphoto1 = (ImageView) findViewById(R.id.image_photo1);
		ImageView tmpphoto2 = (ImageView) findViewById(R.id.image_photo2);
		ImageView tmpphoto3 = (ImageView) findViewById(R.id.image_photo3);
		ImageView tmpphoto4 = (ImageView) findViewById(R.id.image_photo4);
		ImageView tmpphoto5 = (ImageView) findViewById(R.id.image_photo5);
		ImageView tmpphoto6 = (ImageView) findViewById(R.id.image_photo6);
		ImageView tmpphoto7 = (ImageView) findViewById(R.id.image_photo7);
		ImageView tmpphoto8 = (ImageView) findViewById(R.id.image_photo8);
		ImageView tmpphoto9 = (ImageView) findViewById(R.id.image_photo9);
		ImageView tmpphoto10 = (ImageView) findViewById(R.id.image_photo10);
		ImageView tmpphoto11 = (ImageView) findViewById(R.id.image_photo11);
		ImageView tmpphoto12 = (ImageView) findViewById(R.id.image_photo12);
		ImageView tmpphoto13 = (ImageView) findViewById(R.id.image_photo13);
		ImageView tmpphoto14 = (ImageView) findViewById(R.id.image_photo14);
		ImageView tmpphoto15 = (ImageView) findViewById(R.id.image_photo15);
		ImageView tmpphoto16 = (ImageView) findViewById(R.id.image_photo16);
		ImageView tmpphoto17 = (ImageView) findViewById(R.id.image_photo17);
		ImageView tmpphoto18 = (ImageView) findViewById(R.id.image_photo18);
		ImageView tmpphoto19 = (ImageView) findViewById(R.id.image_photo19);
		ImageView tmpphoto20 = (ImageView) findViewById(R.id.image_photo20);
		ImageView tmpphoto21 = (ImageView) findViewById(R.id.image_photo21);
		ImageView tmpphoto22 = (ImageView) findViewById(R.id.image_photo22);
		ImageView tmpphoto23 = (ImageView) findViewById(R.id.image_photo23);
		ImageView tmpphoto24 = (ImageView) findViewById(R.id.image_photo24);
		ImageView tmpphoto25 = (ImageView) findViewById(R.id.image_photo25);
		ImageView tmpphoto26 = (ImageView) findViewById(R.id.image_photo26);
		ImageView tmpphoto27 = (ImageView) findViewById(R.id.image_photo27);
		ImageView tmpphoto28 = (ImageView) findViewById(R.id.image_photo28);
		ImageView tmpphoto29 = (ImageView) findViewById(R.id.image_photo29);
		ImageView tmpphoto30 = (ImageView) findViewById(R.id.image_photo30);

		// The slot 1 file is, for example, 57_57_p1.jpg in the photo folder when the id is 57.
		// getNumPictures and the click handler rebuild the same name.
		File tmp_path_p1 = new File(rootpath + id + "_" + request_id  + "_p1.jpg");
		if (tmp_path_p1.exists()) {
			havep1 = true;
			String infoPicture = showInformationPicture("1");
			// The caption container is stretched and made vertical. A new TextView is added each
			// time this runs, which happens once per onCreate.
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo1);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			// scaleBitmap resizes and rewrites the file the first time it sees the slot's row with
			// scaled 0. On later calls it only decodes the file.
			scaleBitmap(tmpphoto1,tmp_path_p1,"1");
		} else
		{
			// The placeholder size is in pixels, because LayoutParams takes raw pixel values. The
			// icon is centred without cropping.
			tmpphoto1.setImageResource(R.drawable.picture);
			tmpphoto1.setLayoutParams(new LayoutParams(128,128));
			tmpphoto1.setScaleType(ScaleType.CENTER_INSIDE);
		}
		// Slot 2 repeats slot 1 with suffix _p2, step 2 and the photo2 view ids.
		File tmp_path_p2 = new File(rootpath + id + "_" + request_id  + "_p2.jpg");
		if (tmp_path_p2.exists()) {
			havep2 = true;
			String infoPicture = showInformationPicture("2");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo2);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto2,tmp_path_p2,"2");
		} else
		{
			tmpphoto2.setImageResource(R.drawable.picture);
			tmpphoto2.setLayoutParams(new LayoutParams(128,128));
			tmpphoto2.setScaleType(ScaleType.CENTER_INSIDE);
		}
		// Slot 3 uses suffix _p3 and step 3. Its caption goes into detail_txt_image_photo3.
		File tmp_path_p3 = new File(rootpath + id + "_" + request_id  + "_p3.jpg");
		if (tmp_path_p3.exists()) {
			havep3 = true;
			String infoPicture = showInformationPicture("3");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo3);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto3,tmp_path_p3,"3");
		} else
		{
			tmpphoto3.setImageResource(R.drawable.picture);
			tmpphoto3.setLayoutParams(new LayoutParams(128,128));
			tmpphoto3.setScaleType(ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p4 = new File(rootpath + id + "_" + request_id  + "_p4.jpg");
		if (tmp_path_p4.exists()) {
			havep4 = true;
			String infoPicture = showInformationPicture("4");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo4);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto4,tmp_path_p4,"4");
		} else
		{
			tmpphoto4.setImageResource(R.drawable.picture);
			tmpphoto4.setLayoutParams(new LayoutParams(128,128));
			tmpphoto4.setScaleType(ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p5 = new File(rootpath + id + "_" + request_id  + "_p5.jpg");
		if (tmp_path_p5.exists()) {
			havep5 = true;
			String infoPicture = showInformationPicture("5");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo5);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto5,tmp_path_p5,"5");
		} else
		{
			tmpphoto5.setImageResource(R.drawable.picture);
			tmpphoto5.setLayoutParams(new LayoutParams(128,128));
			tmpphoto5.setScaleType(ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p6 = new File(rootpath + id + "_" + request_id  + "_p6.jpg");
		if (tmp_path_p6.exists()) {
			havep6 = true;
			String infoPicture = showInformationPicture("6");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo6);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto6,tmp_path_p6,"6");
		} else
		{
			tmpphoto6.setImageResource(R.drawable.picture);
			tmpphoto6.setLayoutParams(new LayoutParams(128,128));
			tmpphoto6.setScaleType(ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p7 = new File(rootpath + id + "_" + request_id  + "_p7.jpg");
		if (tmp_path_p7.exists()) {
			havep7 = true;
			String infoPicture = showInformationPicture("7");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo7);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto7,tmp_path_p7,"7");
		} else
		{
			tmpphoto7.setImageResource(R.drawable.picture);
			tmpphoto7.setLayoutParams(new LayoutParams(128,128));
			tmpphoto7.setScaleType(ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p8 = new File(rootpath + id + "_" + request_id  + "_p8.jpg");
		if (tmp_path_p8.exists()) {
			havep8 = true;
			String infoPicture = showInformationPicture("8");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo8);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto8,tmp_path_p8,"8");
		} else
		{
			tmpphoto8.setImageResource(R.drawable.picture);
			tmpphoto8.setLayoutParams(new LayoutParams(128,128));
			tmpphoto8.setScaleType(ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p9 = new File(rootpath + id + "_" + request_id  + "_p9.jpg");
		if (tmp_path_p9.exists()) {
			havep9 = true;
			String infoPicture = showInformationPicture("9");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo9);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto9,tmp_path_p9,"9");
		} else
		{
			tmpphoto9.setImageResource(R.drawable.picture);
			tmpphoto9.setLayoutParams(new LayoutParams(128,128));
			tmpphoto9.setScaleType(ScaleType.CENTER_INSIDE);
		}
		// From slot 10 the suffix has two digits, _p10.jpg, and the step is the text 10. Step and
		// suffix must match for the caption and scaled lookups to find the row.
		File tmp_path_p10 = new File(rootpath + id + "_" + request_id  + "_p10.jpg");
		if (tmp_path_p10.exists()) {
			havep10 = true;
			String infoPicture = showInformationPicture("10");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo10);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto10,tmp_path_p10,"10");
		} else
		{
			tmpphoto10.setImageResource(R.drawable.picture);
			tmpphoto10.setLayoutParams(new LayoutParams(128,128));
			tmpphoto10.setScaleType(ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p11 = new File(rootpath + id + "_" + request_id  + "_p11.jpg");
		if (tmp_path_p11.exists()) {
			havep11 = true;
			String infoPicture = showInformationPicture("11");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo11);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto11,tmp_path_p11,"11");
		} else
		{
			tmpphoto11.setImageResource(R.drawable.picture);
			tmpphoto11.setLayoutParams(new LayoutParams(128,128));
			tmpphoto11.setScaleType(ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p12 = new File(rootpath + id + "_" + request_id  + "_p12.jpg");
		if (tmp_path_p12.exists()) {
			havep12 = true;
			String infoPicture = showInformationPicture("12");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo12);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto12,tmp_path_p12,"12");
		} else
		{
			tmpphoto12.setImageResource(R.drawable.picture);
			tmpphoto12.setLayoutParams(new LayoutParams(128,128));
			tmpphoto12.setScaleType(ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p13 = new File(rootpath + id + "_" + request_id  + "_p13.jpg");
		if (tmp_path_p13.exists()) {
			havep13 = true;
			String infoPicture = showInformationPicture("13");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo13);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto13,tmp_path_p13,"13");
		} else
		{
			tmpphoto13.setImageResource(R.drawable.picture);
			tmpphoto13.setLayoutParams(new LayoutParams(128,128));
			tmpphoto13.setScaleType(ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p14 = new File(rootpath + id + "_" + request_id  + "_p14.jpg");
		if (tmp_path_p14.exists()) {
			havep14 = true;
			String infoPicture = showInformationPicture("14");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo14);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto14,tmp_path_p14,"14");
		} else
		{
			tmpphoto14.setImageResource(R.drawable.picture);
			tmpphoto14.setLayoutParams(new LayoutParams(128,128));
			tmpphoto14.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		// Slot 15 shows, for an id of 57, the file 57_57_p15.jpg when present, with its caption in
		// detail_txt_image_photo15.
		File tmp_path_p15 = new File(rootpath + id + "_" + request_id  + "_p15.jpg");
		if (tmp_path_p15.exists()) {
			havep15 = true;
			String infoPicture = showInformationPicture("15");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo15);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto15,tmp_path_p15,"15");
		} else
		{
			tmpphoto15.setImageResource(R.drawable.picture);
			tmpphoto15.setLayoutParams(new LayoutParams(128,128));
			tmpphoto15.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p16 = new File(rootpath + id + "_" + request_id  + "_p16.jpg");
		if (tmp_path_p16.exists()) {
			havep16 = true;
			String infoPicture = showInformationPicture("16");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo16);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto16,tmp_path_p16,"16");
		} else
		{
			tmpphoto16.setImageResource(R.drawable.picture);
			tmpphoto16.setLayoutParams(new LayoutParams(128,128));
			tmpphoto16.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p17 = new File(rootpath + id + "_" + request_id  + "_p17.jpg");
		if (tmp_path_p17.exists()) {
			havep17 = true;
			String infoPicture = showInformationPicture("17");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo17);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto17,tmp_path_p17,"17");
		} else
		{
			tmpphoto17.setImageResource(R.drawable.picture);
			tmpphoto17.setLayoutParams(new LayoutParams(128,128));
			tmpphoto17.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p18 = new File(rootpath + id + "_" + request_id  + "_p18.jpg");
		if (tmp_path_p18.exists()) {
			havep18 = true;
			String infoPicture = showInformationPicture("18");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo18);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto18,tmp_path_p18,"18");
		} else
		{
			tmpphoto18.setImageResource(R.drawable.picture);
			tmpphoto18.setLayoutParams(new LayoutParams(128,128));
			tmpphoto18.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p19 = new File(rootpath + id + "_" + request_id  + "_p19.jpg");
		if (tmp_path_p19.exists()) {
			havep19 = true;
			String infoPicture = showInformationPicture("19");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo19);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto19,tmp_path_p19,"19");
		} else
		{
			tmpphoto19.setImageResource(R.drawable.picture);
			tmpphoto19.setLayoutParams(new LayoutParams(128,128));
			tmpphoto19.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		// Slot 20 follows the same steps with suffix _p20 and step 20.
		File tmp_path_p20 = new File(rootpath + id + "_" + request_id  + "_p20.jpg");
		if (tmp_path_p20.exists()) {
			havep20 = true;
			String infoPicture = showInformationPicture("20");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo20);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto20,tmp_path_p20,"20");
		} else
		{
			tmpphoto20.setImageResource(R.drawable.picture);
			tmpphoto20.setLayoutParams(new LayoutParams(128,128));
			tmpphoto20.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p21 = new File(rootpath + id + "_" + request_id  + "_p21.jpg");
		if (tmp_path_p21.exists()) {
			havep21 = true;
			String infoPicture = showInformationPicture("21");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo21);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto21,tmp_path_p21,"21");
		} else
		{
			tmpphoto21.setImageResource(R.drawable.picture);
			tmpphoto21.setLayoutParams(new LayoutParams(128,128));
			tmpphoto21.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p22 = new File(rootpath + id + "_" + request_id  + "_p22.jpg");
		if (tmp_path_p22.exists()) {
			havep22 = true;
			String infoPicture = showInformationPicture("22");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo22);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto22,tmp_path_p22,"22");
		} else
		{
			tmpphoto22.setImageResource(R.drawable.picture);
			tmpphoto22.setLayoutParams(new LayoutParams(128,128));
			tmpphoto22.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p23 = new File(rootpath + id + "_" + request_id  + "_p23.jpg");
		if (tmp_path_p23.exists()) {
			havep23 = true;
			String infoPicture = showInformationPicture("23");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo23);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto23,tmp_path_p23,"23");
		} else
		{
			tmpphoto23.setImageResource(R.drawable.picture);
			tmpphoto23.setLayoutParams(new LayoutParams(128,128));
			tmpphoto23.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p24 = new File(rootpath + id + "_" + request_id  + "_p24.jpg");
		if (tmp_path_p24.exists()) {
			havep24 = true;
			String infoPicture = showInformationPicture("24");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo24);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto24,tmp_path_p24,"24");
		} else
		{
			tmpphoto24.setImageResource(R.drawable.picture);
			tmpphoto24.setLayoutParams(new LayoutParams(128,128));
			tmpphoto24.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p25 = new File(rootpath + id + "_" + request_id  + "_p25.jpg");
		if (tmp_path_p25.exists()) {
			havep25 = true;
			String infoPicture = showInformationPicture("25");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo25);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto25,tmp_path_p25,"25");
		} else
		{
			tmpphoto25.setImageResource(R.drawable.picture);
			tmpphoto25.setLayoutParams(new LayoutParams(128,128));
			tmpphoto25.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p26 = new File(rootpath + id + "_" + request_id  + "_p26.jpg");
		if (tmp_path_p26.exists()) {
			havep26 = true;
			String infoPicture = showInformationPicture("26");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo26);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto26,tmp_path_p26,"26");
		} else
		{
			tmpphoto26.setImageResource(R.drawable.picture);
			tmpphoto26.setLayoutParams(new LayoutParams(128,128));
			tmpphoto26.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p27 = new File(rootpath + id + "_" + request_id  + "_p27.jpg");
		if (tmp_path_p27.exists()) {
			havep27 = true;
			String infoPicture = showInformationPicture("27");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo27);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto27,tmp_path_p27,"27");
		} else
		{
			tmpphoto27.setImageResource(R.drawable.picture);
			tmpphoto27.setLayoutParams(new LayoutParams(128,128));
			tmpphoto27.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p28 = new File(rootpath + id + "_" + request_id  + "_p28.jpg");
		if (tmp_path_p28.exists()) {
			havep28 = true;
			String infoPicture = showInformationPicture("28");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo28);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto28,tmp_path_p28,"28");
		} else
		{
			tmpphoto28.setImageResource(R.drawable.picture);
			tmpphoto28.setLayoutParams(new LayoutParams(128,128));
			tmpphoto28.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p29 = new File(rootpath + id + "_" + request_id  + "_p29.jpg");
		if (tmp_path_p29.exists()) {
			havep29 = true;
			String infoPicture = showInformationPicture("29");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo29);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto29,tmp_path_p29,"29");
		} else
		{
			tmpphoto29.setImageResource(R.drawable.picture);
			tmpphoto29.setLayoutParams(new LayoutParams(128,128));
			tmpphoto29.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		// Slot 30 is the last. getNumPictures and setPhoto cover the same 30 suffixes, so a new
		// slot needs an entry here, in both of those methods, among the path fields and in the
		// layout.
		File tmp_path_p30 = new File(rootpath + id + "_" + request_id  + "_p30.jpg");
		if (tmp_path_p30.exists()) {
			havep30 = true;
			String infoPicture = showInformationPicture("30");
			LinearLayout  LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo30);
			LyDetailPicture.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);

			//Textview Node
            TextView detailPicture= new TextView (this);  
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
			scaleBitmap(tmpphoto30,tmp_path_p30,"30");
		} else
		{
			tmpphoto30.setImageResource(R.drawable.picture);
			tmpphoto30.setLayoutParams(new LayoutParams(128,128));
			tmpphoto30.setScaleType(ScaleType.CENTER_INSIDE);
		}
				
		// Sizing comes after every slot has been filled, because setImageviewDimensions reads the
		// intrinsic size of the drawable that scaleBitmap set.
		if(havep1){
			setImageviewDimensions(tmpphoto1);
		}
		if(havep2){
			setImageviewDimensions(tmpphoto2);
		}
		if(havep3){
			setImageviewDimensions(tmpphoto3);
		}
		if(havep4){
			setImageviewDimensions(tmpphoto4);
		}
		if(havep5){
			setImageviewDimensions(tmpphoto5);
		}
		if(havep6){
			setImageviewDimensions(tmpphoto6);
		}
		if(havep7){
			setImageviewDimensions(tmpphoto7);
		}
		if(havep8){
			setImageviewDimensions(tmpphoto8);
		}
		if(havep9){
			setImageviewDimensions(tmpphoto9);
		}
		if(havep10){
			setImageviewDimensions(tmpphoto10);
		}
		if(havep11){
			setImageviewDimensions(tmpphoto11);
		}
		if(havep12){
			setImageviewDimensions(tmpphoto12);
		}
		if(havep13){
			setImageviewDimensions(tmpphoto13);
		}
		if(havep14){
			setImageviewDimensions(tmpphoto14);
		}
		if(havep15){
			setImageviewDimensions(tmpphoto15);
		}
		if(havep16){
			setImageviewDimensions(tmpphoto16);
		}
		if(havep17){
			setImageviewDimensions(tmpphoto17);
		}
		if(havep18){
			setImageviewDimensions(tmpphoto18);
		}
		if(havep19){
			setImageviewDimensions(tmpphoto19);
		}
		if(havep20){
			setImageviewDimensions(tmpphoto20);
		}
		if(havep21){
			setImageviewDimensions(tmpphoto21);
		}
		if(havep22){
			setImageviewDimensions(tmpphoto22);
		}
		if(havep23){
			setImageviewDimensions(tmpphoto23);
		}
		if(havep24){
			setImageviewDimensions(tmpphoto24);
		}
		if(havep25){
			setImageviewDimensions(tmpphoto25);
		}
		if(havep26){
			setImageviewDimensions(tmpphoto26);
		}
		if(havep27){
			setImageviewDimensions(tmpphoto27);
		}
		if(havep28){
			setImageviewDimensions(tmpphoto28);
		}
		if(havep29){
			setImageviewDimensions(tmpphoto29);
		}
		if(havep30){
			setImageviewDimensions(tmpphoto30);
		}
		// Each click handler stores its slot path, opens the camera so it writes straight to that
		// file, and records an image row at once, before the camera returns.
		tmpphoto1.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				// The path is kept in photoPath1 so that setPhoto can find the file when onResume
				// runs after the camera closes.
				photoPath1 = rootpath + id + "_" + request_id  + "_p1.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        // EXTRA_OUTPUT points the camera at the slot file, so a new shot takes the
			        // place of any earlier photo in this slot.
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath1)));
			        // The camera intent is wrapped in a chooser titled Capture Image and started
			        // with REQUEST_CAMERA, so its result reaches onActivityResult.
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        //Add image to model image for exists this process
			        add_image_to_model(photoPath1,"1");
				} catch (Exception err) {
			        // An exception while building or starting the intent, or while writing the
			        // row, ends in a short Error toast. The row is written only if the launch did
			        // not throw.
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		// Slot 2 handler: the same steps with photoPath2, suffix _p2 and step 2.
		tmpphoto2.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath2 = rootpath + id + "_" + request_id  + "_p2.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath2)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath2,"2");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto3.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath3 = rootpath + id + "_" + request_id  + "_p3.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath3)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath3,"3");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto4.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath4 = rootpath + id + "_" + request_id  + "_p4.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath4)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath4,"4");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto5.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath5 = rootpath + id + "_" + request_id  + "_p5.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath5)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath5,"5");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto6.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath6 = rootpath + id + "_" + request_id  + "_p6.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath6)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath6,"6");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto7.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath7 = rootpath + id + "_" + request_id  + "_p7.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath7)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath7,"7");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto8.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath8 = rootpath + id + "_" + request_id  + "_p8.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath8)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath8,"8");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto9.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath9 = rootpath + id + "_" + request_id  + "_p9.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath9)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath9,"9");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		// Slot 10 handler, with step 10 and suffix _p10. add_image_to_model first deletes any row
		// with this path, so retaking a photo still leaves one row for the slot.
		tmpphoto10.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath10 = rootpath + id + "_" + request_id  + "_p10.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath10)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath10,"10");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto11.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath11 = rootpath + id + "_" + request_id  + "_p11.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath11)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath11,"11");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto12.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath12 = rootpath + id + "_" + request_id  + "_p12.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath12)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath12,"12");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto13.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath13 = rootpath + id + "_" + request_id  + "_p13.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath13)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath13,"13");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto14.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath14 = rootpath + id + "_" + request_id  + "_p14.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath14)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath14,"14");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Slot 15 handler, keeping its path in photoPath15 for setPhoto.
		tmpphoto15.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath15 = rootpath + id + "_" + request_id  + "_p15.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath15)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath15,"15");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto16.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath16 = rootpath + id + "_" + request_id  + "_p16.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath16)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath16,"16");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto17.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath17 = rootpath + id + "_" + request_id  + "_p17.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath17)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath17,"17");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto18.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath18 = rootpath + id + "_" + request_id  + "_p18.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath18)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath18,"18");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto19.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath19 = rootpath + id + "_" + request_id  + "_p19.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath19)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath19,"19");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		// Slot 20 handler, with suffix _p20 and step 20.
		tmpphoto20.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath20 = rootpath + id + "_" + request_id  + "_p20.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath20)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath20,"20");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto21.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath21 = rootpath + id + "_" + request_id  + "_p21.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath21)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath21,"21");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto22.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath22 = rootpath + id + "_" + request_id  + "_p22.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath22)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath22,"22");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto23.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath23 = rootpath + id + "_" + request_id  + "_p23.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath23)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath23,"23");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto24.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath24 = rootpath + id + "_" + request_id  + "_p24.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath24)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath24,"24");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto25.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath25 = rootpath + id + "_" + request_id  + "_p25.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath25)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath25,"25");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto26.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath26 = rootpath + id + "_" + request_id  + "_p26.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath26)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath26,"26");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto27.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath27 = rootpath + id + "_" + request_id  + "_p27.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath27)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath27,"27");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto28.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath28 = rootpath + id + "_" + request_id  + "_p28.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath28)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath28,"28");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		tmpphoto29.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath29 = rootpath + id + "_" + request_id  + "_p29.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath29)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath29,"29");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
		// Slot 30 handler, the last of the thirty.
		tmpphoto30.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {		
				photoPath30 = rootpath + id + "_" + request_id  + "_p30.jpg";
				try {
			        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath30)));
			        startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),REQUEST_CAMERA);
			        add_image_to_model(photoPath30,"30");
				} catch (Exception err) {
			        Toast.makeText(getApplicationContext(), "Error",
			                Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * Fits an image view to the full screen width while keeping the drawable's aspect ratio, then
	 * crops the image to fill the view.
	 */
	private void setImageviewDimensions(ImageView tmpimgv) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int newWidth = metrics.widthPixels;
		int oldHeight = tmpimgv.getDrawable().getIntrinsicHeight();
		int oldWidth = tmpimgv.getDrawable().getIntrinsicWidth();
		// The product and the division are int arithmetic, so Math.floor receives an already
		// truncated value. For a 1080-pixel screen and a 1280 by 960 drawable, 960 times 1080 is
		// 1036800, and dividing by 1280 gives 810, so the view becomes 1080 by 810.
		int newHeight = (int) Math.floor(oldHeight * newWidth / oldWidth);
		tmpimgv.setLayoutParams(new LayoutParams(newWidth, newHeight));
		tmpimgv.setScaleType(ScaleType.CENTER_CROP);
	}
	/**
	 * Called when the camera or one of the create screens returns.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera leaves behind the empty file that the system made for the capture,
		// which is no photo.
		if (requestCode == REQUEST_CAMERA && resultCode != RESULT_OK) {
			// Every zero-length file in the folder is removed, not only the current slot's file.
			// The image row written at launch stays until the next onCreate scan drops it.
			for (File file : new File(rootpath).listFiles()) {
				if (file.isFile() && file.length() == 0) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Counts photo files for this process by testing the 30 slot names. For example, with only _p1
	 * and _p3 present the result is 2. When storage is not mounted the result is 0, which blocks
	 * saving.
	 */
	private int getNumPictures(){
		final String state = Environment.getExternalStorageState();
		int result = 0;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// The folder path is rebuilt here instead of using rootpath. Both name the same
			// fivepostalwh folder under the external storage root.
			String rpath = Environment.getExternalStorageDirectory() + "/fivepostalwh/";

			File photoFile1 = new File(rpath + id + "_" + request_id  + "_p1.jpg");
			if (photoFile1.exists()) {
				result ++;
			}
			File photoFile2 = new File(rpath + id + "_" + request_id  + "_p2.jpg");
			if (photoFile2.exists()) {
				result ++;
			}
			File photoFile3 = new File(rpath + id + "_" + request_id  + "_p3.jpg");
			if (photoFile3.exists()) {
				result ++;
			}
			File photoFile4 = new File(rpath + id + "_" + request_id  + "_p4.jpg");
			if (photoFile4.exists()) {
				result ++;
			}
			File photoFile5 = new File(rpath + id + "_" + request_id  + "_p5.jpg");
			if (photoFile5.exists()) {
				result ++;
			}
			File photoFile6 = new File(rpath + id + "_" + request_id  + "_p6.jpg");
			if (photoFile6.exists()) {
				result ++;
			}
			File photoFile7 = new File(rpath + id + "_" + request_id  + "_p7.jpg");
			if (photoFile7.exists()) {
				result ++;
			}
			File photoFile8 = new File(rpath + id + "_" + request_id  + "_p8.jpg");
			if (photoFile8.exists()) {
				result ++;
			}
			File photoFile9 = new File(rpath + id + "_" + request_id  + "_p9.jpg");
			if (photoFile9.exists()) {
				result ++;
			}
			// From slot 10 on, the suffixes have two digits. Each existing file adds exactly one
			// to the count.
			File photoFile10 = new File(rpath + id + "_" + request_id  + "_p10.jpg");
			if (photoFile10.exists()) {
				result ++;
			}
			File photoFile11 = new File(rpath + id + "_" + request_id  + "_p11.jpg");
			if (photoFile11.exists()) {
				result ++;
			}
			File photoFile12 = new File(rpath + id + "_" + request_id  + "_p12.jpg");
			if (photoFile12.exists()) {
				result ++;
			}
			File photoFile13 = new File(rpath + id + "_" + request_id  + "_p13.jpg");
			if (photoFile13.exists()) {
				result ++;
			}
			File photoFile14 = new File(rpath + id + "_" + request_id  + "_p14.jpg");
			if (photoFile14.exists()) {
				result ++;
			}
			File photoFile15 = new File(rpath + id + "_" + request_id  + "_p15.jpg");
			if (photoFile15.exists()) {
				result ++;
			}
			File photoFile16 = new File(rpath + id + "_" + request_id  + "_p16.jpg");
			if (photoFile16.exists()) {
				result ++;
			}
			File photoFile17 = new File(rpath + id + "_" + request_id  + "_p17.jpg");
			if (photoFile17.exists()) {
				result ++;
			}
			File photoFile18 = new File(rpath + id + "_" + request_id  + "_p18.jpg");
			if (photoFile18.exists()) {
				result ++;
			}
			File photoFile19 = new File(rpath + id + "_" + request_id  + "_p19.jpg");
			if (photoFile19.exists()) {
				result ++;
			}
			File photoFile20 = new File(rpath + id + "_" + request_id  + "_p20.jpg");
			if (photoFile20.exists()) {
				result ++;
			}
			
			File photoFile21 = new File(rpath + id + "_" + request_id  + "_p21.jpg");
			if (photoFile21.exists()) {
				result ++;
			}
			File photoFile22 = new File(rpath + id + "_" + request_id  + "_p22.jpg");
			if (photoFile22.exists()) {
				result ++;
			}
			File photoFile23 = new File(rpath + id + "_" + request_id  + "_p23.jpg");
			if (photoFile23.exists()) {
				result ++;
			}
			File photoFile24 = new File(rpath + id + "_" + request_id  + "_p24.jpg");
			if (photoFile24.exists()) {
				result ++;
			}
			File photoFile25 = new File(rpath + id + "_" + request_id  + "_p25.jpg");
			if (photoFile25.exists()) {
				result ++;
			}
			File photoFile26 = new File(rpath + id + "_" + request_id  + "_p26.jpg");
			if (photoFile26.exists()) {
				result ++;
			}
			File photoFile27 = new File(rpath + id + "_" + request_id  + "_p27.jpg");
			if (photoFile27.exists()) {
				result ++;
			}
			File photoFile28 = new File(rpath + id + "_" + request_id  + "_p28.jpg");
			if (photoFile28.exists()) {
				result ++;
			}
			File photoFile29 = new File(rpath + id + "_" + request_id  + "_p29.jpg");
			if (photoFile29.exists()) {
				result ++;
			}
			// Slot 30 ends the list, so the largest possible result is 30.
			File photoFile30 = new File(rpath + id + "_" + request_id  + "_p30.jpg");
			if (photoFile30.exists()) {
				result ++;
			}
			
		} 
		return result;
	}
	/**
	 * Shows photos taken in this activity instance. A slot whose path field still holds the
	 * literal assigned in onCreate or onDestroy is skipped, so only slots tapped here are handled,
	 * and only if the camera left a file. Photos taken in an earlier instance are shown by
	 * initializeTask instead.
	 */
	private void setPhoto(){
		if (! (photoPath1 == "")) {
			File imgFile = new File(photoPath1);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo1);
				// On success the view is sized to the screen width. On failure a toast appears and
				// the view keeps the image it showed before.
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"1");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		if (! (photoPath2 == "")) {
			File imgFile = new File(photoPath2);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo2);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"2");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		if (! (photoPath3 == "")) {
			File imgFile = new File(photoPath3);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo3);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"3");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		if (! (photoPath4 == "")) {
			File imgFile = new File(photoPath4);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo4);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"4");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		if (! (photoPath5 == "")) {
			File imgFile = new File(photoPath5);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo5);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"5");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		if (! (photoPath6 == "")) {
			File imgFile = new File(photoPath6);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo6);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"6");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		if (! (photoPath7 == "")) {
			File imgFile = new File(photoPath7);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo7);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"7");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		if (! (photoPath8 == "")) {
			File imgFile = new File(photoPath8);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo8);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"8");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		if (! (photoPath9 == "")) {
			File imgFile = new File(photoPath9);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo9);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"9");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		// Slot 10 uses image_photo10 and step 10, and the remaining slots repeat this pattern up
		// to 30.
		if (! (photoPath10 == "")) {
			File imgFile = new File(photoPath10);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo10);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"10");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		if (! (photoPath11 == "")) {
			File imgFile = new File(photoPath11);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo11);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"11");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		if (! (photoPath12 == "")) {
			File imgFile = new File(photoPath12);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo12);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"12");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath13 == "")) {
			File imgFile = new File(photoPath13);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo13);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"13");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath14 == "")) {
			File imgFile = new File(photoPath14);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo14);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"14");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath15 == "")) {
			File imgFile = new File(photoPath15);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo15);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"15");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath16 == "")) {
			File imgFile = new File(photoPath16);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo16);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"16");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath17 == "")) {
			File imgFile = new File(photoPath17);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo17);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"17");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath18 == "")) {
			File imgFile = new File(photoPath18);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo18);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"18");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath19 == "")) {
			File imgFile = new File(photoPath19);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo19);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"19");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath20 == "")) {
			File imgFile = new File(photoPath20);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo20);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"20");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath21 == "")) {
			File imgFile = new File(photoPath21);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo21);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"21");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath22 == "")) {
			File imgFile = new File(photoPath22);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo22);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"22");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath23 == "")) {
			File imgFile = new File(photoPath23);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo23);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"23");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath24 == "")) {
			File imgFile = new File(photoPath24);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo24);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"24");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath25 == "")) {
			File imgFile = new File(photoPath25);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo25);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"25");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath26 == "")) {
			File imgFile = new File(photoPath26);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo26);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"26");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath27 == "")) {
			File imgFile = new File(photoPath27);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo27);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"27");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath28 == "")) {
			File imgFile = new File(photoPath28);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo28);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"28");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		if (! (photoPath29 == "")) {
			File imgFile = new File(photoPath29);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo29);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"29");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		// The last slot. Each slot is handled independently, so a failure in one does not stop the
		// others.
		if (! (photoPath30 == "")) {
			File imgFile = new File(photoPath30);
			if (imgFile.exists()) {
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo30);
				boolean toscaled = scaleBitmap(tmpimg,imgFile,"30");
				if (toscaled) {
					setImageviewDimensions(tmpimg);
				} else {
					Toast.makeText(getApplicationContext(),"Error 1: Ha ocurrido un error al escalar la imagen",Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	/**
	 * Returns a flat list with two entries per matching image row: the row id followed by its
	 * scaled flag. One row gives [id, scaled], and no rows give an empty list.
	 */
	private List<Integer> countPicture(String step) {
		List<Integer> where = new ArrayList<Integer>();
		conn_image.open();
		String[] fields_image = new String[] {
				"id",
				"scaled"};
		Cursor c_image = conn_image.fetchAll(fields_image,
				"process_id = "+sqlText(id)+" AND step = "+sqlText(step),
				null);
		if (c_image.moveToFirst()) {
			do {
				// Field's area
				Integer image_id_save = c_image.getInt(c_image.getColumnIndex("id"));
				Integer image_scaled = c_image.getInt(c_image.getColumnIndex("scaled"));
				where.add(image_id_save);
				where.add(image_scaled);
			} while (c_image.moveToNext());
		}
		c_image.close();
		conn_image.close();
		return where;
	}
	/**
	 * Shows one slot's photo. On the first call for a slot whose row has scaled 0, it marks the
	 * row as scaled, resizes the image to 1280 by 960 or 960 by 1280, and writes it back over the
	 * file as JPEG at quality 85. Later calls only decode the file. It returns true when the image
	 * was set and false after any exception.
	 */
	private Boolean scaleBitmap(ImageView tmpImgview, File tmpfile, String step) {
		Boolean b=false;
		try {
			List<Integer> countedScaled = countPicture(step);
			// Only the first row's values are used. With no row for this step, get(1) throws, the
			// catch shows the exception text and the method returns false.
			if(countedScaled.get(1) == 0){
		        ContentValues valuesScaledImage = new ContentValues();
		        valuesScaledImage.put("scaled", countedScaled.get(1)+1);
		        conn_image.open();
		        // The row is flagged before the file is rewritten, so a later call will not resize
		        // the file again even if the rewrite throws.
		        conn_image.update(valuesScaledImage, countedScaled.get(0).toString());
		        conn_image.close();
				String path = tmpfile.getPath();
				BitmapFactory.Options bopt = new BitmapFactory.Options();
				// With inJustDecodeBounds set, only the size is read and no pixels are decoded,
				// which gives outWidth and outHeight for the branch below.
				bopt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, bopt);
				float photoW = bopt.outWidth;
				float photoH = bopt.outHeight;
				int desiredW=0;
				int desiredH=0;
				// A photo taller than wide is treated as portrait and resized to 960 by 1280.
				// Square and wide photos take the other branch and become 1280 by 960.
				if (photoH > photoW) {
					double tmpscale = photoH/1280.0;
					desiredH = 1280;
					desiredW = 960;
					// Example: a 2448 by 3264 photo gives 3264 / 1280 = 2.55, floored to 2, so it
					// decodes at 1224 by 1632 before scaling to 960 by 1280. A height under 1280
					// floors to 0, which BitmapFactory treats like 1, and the image is scaled up.
					tmpscale = Math.floor(tmpscale);
					int scaleFactor = (int)tmpscale;
					bopt.inJustDecodeBounds = false;
					bopt.inSampleSize = scaleFactor;
					Bitmap bmap = BitmapFactory.decodeFile(path, bopt);
					// createScaledBitmap produces exactly the target size, so a source whose ratio
					// is not 3 to 4 is stretched to fit.
					Bitmap scaled = Bitmap.createScaledBitmap(bmap, desiredW, desiredH, true);
					// The scaled bitmap is written to the path it was read from, so from now on
					// the stored photo is the reduced one.
					FileOutputStream out = new FileOutputStream(path);
					scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
					out.close();
					tmpImgview.setImageBitmap(scaled);
					b= true;
				} else {
					// Example: a 3264 by 2448 photo gives 2.55, floored to 2, so it decodes at
					// 1632 by 1224 and is scaled to 1280 by 960.
					double tmpscale = photoW/1280.0;
					desiredH = 960;
					desiredW = 1280;
	
					tmpscale = Math.floor(tmpscale);
					int scaleFactor = (int)tmpscale;
					bopt.inJustDecodeBounds = false;
					bopt.inSampleSize = scaleFactor;
					Bitmap bmap = BitmapFactory.decodeFile(path, bopt);
					Bitmap scaled = Bitmap.createScaledBitmap(bmap, desiredW, desiredH, true);
					FileOutputStream out = new FileOutputStream(path);
					scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
					out.close();
					tmpImgview.setImageBitmap(scaled);
					b= true;
				}
			}else{
				// Already scaled, so the file is decoded at full size and shown as it is.
				Bitmap myBitmap = BitmapFactory.decodeFile(tmpfile.getAbsolutePath());
				tmpImgview.setImageBitmap(myBitmap);
				b= true;
			}
		} catch (Exception e) {
			// The toast shows the exception's text. Callers decide from the return value whether
			// to size the view.
			Toast.makeText(getApplicationContext(),  e.toString(), Toast.LENGTH_LONG).show();
			b= false;
		}
		return b;
	}
	/**
	 * Records an image row for one slot when the camera opens: user, process, request, account,
	 * step, path, GPS time and the current date and time. Any earlier row for the same process and
	 * path is deleted first, so each slot keeps a single row.
	 */
	public void add_image_to_model(String path, String step){
        /**
         * Get GPS time
         */
    	double time = 0 ;
    	// The GPS time is 0 unless GPSTracker can get a location.
    	GPSTracker gps = new GPSTracker(this);
		if (gps.canGetLocation()) {
			time = gps.getTime();
		}
		/**
		 * Take system data
		 */
        Date d = new Date();
        String dateTimePicture = DateFormat.format("yyyy-MM-dd HH:mm:ss",
                d.getTime()).toString();
		conn_image.open();
		// The delete and the insert run as two separate open and close cycles on the helper.
		conn_image.deleteByCondition("process_id="+sqlText(id)+" AND path="+sqlText(path));
		conn_image.close();
        ContentValues values_image = new ContentValues();
        values_image.put("user_id", user_id);
        values_image.put("process_id", id);
        values_image.put("request_id", request_id);
        values_image.put("account", account);
        values_image.put("step", step);
        values_image.put("path", path);
        values_image.put("gpstime", time);
        values_image.put("datetime", dateTimePicture);        
        conn_image.open();
        conn_image.create(values_image);
        conn_image.close();
	}
	/**
	 * Returns the image row count for the given process as text. The parameter shadows the id
	 * field.
	 */
	public String take_image_by_process(String id) {
		conn_image.open();
		Integer counted = conn_image.count("process_id = " + sqlText(id));
		conn_image.close();
		return counted.toString();
	}
	// Quotes in the value are doubled so the SQL literal stays valid
	private static String sqlText(String value) {
		// Example: a'b becomes 'a''b'. String.valueOf turns a null value into the word null, which
		// then appears inside the quotes.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	// Backslashes and double quotes are escaped so the value stays valid inside a JSON string
	private static String jsonText(String value) {
		// Backslashes are replaced first, so the ones added before quotes are not doubled again.
		// The text a"b\c becomes a\"b\\c, and null becomes the word null.
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
	}
    /**
     * Reads the messengerid of the first messenger row, or returns 0 when there is none. The
     * helper and the cursor are closed on both paths.
     */
    private String getIdmessenger(){
	   String tmpmsnid = "0";
	   msn.open();
	   Cursor c = msn.fetchAll(new String[]{"messengerid"}, null, null);
	   if (c.moveToFirst()){
		   tmpmsnid = c.getString(c.getColumnIndex("messengerid"));
		   msn.close();
		   c.close();
	   }else{
		   msn.close();
		   c.close();
	   }
	   return tmpmsnid;
    }
    /**
     * Rebuilds the sender name list in ascending name order. The spinner shows only names and
     * every lookup goes by name, so two senders with the same name cannot be told apart. Each call
     * refills the list that the spinner's adapter holds and tells the adapter.
     */
    private void getSender() {
		// Reuses the list when it already exists, because the adapter holds that same object.
		if (spinnerArraysender == null) spinnerArraysender = new ArrayList<String>(); else spinnerArraysender.clear();
		sender.open();
		String[] fields_user = new String[] {
				"id",
				"name",
				"identification"};
		Cursor c_data_sender = sender.fetchAllOrderby(fields_user, null, "name ASC");
		if (c_data_sender.moveToFirst()) {
			do {
				c_data_sender.getString(c_data_sender.getColumnIndex("id"));
				String sender_name = c_data_sender.getString(c_data_sender.getColumnIndex("name"));
				spinnerArraysender.add(sender_name);
			} while (c_data_sender.moveToNext());
		}
		c_data_sender.close();
		sender.close();
		// The adapter exists only after onCreate has built the spinner, so this step is skipped on
		// the first call.
		if (spinnersender != null) ((ArrayAdapter<?>) spinnersender.getAdapter()).notifyDataSetChanged();
	}
    /**
     * Rebuilds the receiver name list in ascending name order. As with senders, selection is
     * resolved by name only, and each call refills the adapter's list.
     */
    private void getReceiver() {
		// The same reuse rule as for the sender list.
		if (spinnerArrayreceiver == null) spinnerArrayreceiver = new ArrayList<String>(); else spinnerArrayreceiver.clear();
		receiver.open();
		String[] fields_user = new String[] {
				"id",
				"name",
				"identification"};
		Cursor c_data_receiver = receiver.fetchAllOrderby(fields_user, null, "name ASC");
		if (c_data_receiver.moveToFirst()) {
			do {
				c_data_receiver.getString(c_data_receiver.getColumnIndex("id"));
				String receiver_name = c_data_receiver.getString(c_data_receiver.getColumnIndex("name"));
				spinnerArrayreceiver.add(receiver_name);
			} while (c_data_receiver.moveToNext());
		}
		c_data_receiver.close();
		receiver.close();
		// The receiver spinner exists only when onCreate found senders. On every other path this
		// step is skipped.
		if (spinnerreceiver != null) ((ArrayAdapter<?>) spinnerreceiver.getAdapter()).notifyDataSetChanged();
	}
    /**
     * Reads city_id from the first messenger row, or returns 0 when that model is empty. It builds
     * its own MessengerModel, which hides the msn field inside this method.
     */
    private String getftcityid(){
	   MessengerModel msn = new MessengerModel(this);
	   String tmpcityid = "0";
	   msn.open();
	   Cursor c = msn.fetchAll(new String[]{"city_id"}, null, null);
	   if (c.moveToFirst()){
		   tmpcityid = c.getString(c.getColumnIndex("city_id"));
		   msn.close();
		   c.close();
	   }else{
		   msn.close();
		   c.close();
	   }
	   return tmpcityid;       
   }
}
