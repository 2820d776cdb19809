/*
 * Builds a receiver entry form at runtime and stores each confirmed entry as one row through the
 * receiver model. onCreate requests location updates and then checks that external storage is
 * mounted and that a folder on it exists or can be made. Only when both hold does it read the
 * dependence and messenger ids from the messenger table, make a record id from the clock, fill two
 * spinners from the city and identification_type tables, and add the text fields and a save
 * button. The save button maps each spinner's selected name back to a database id and validates
 * the fields. It then asks for confirmation, and its positive button calls saveData and closes the
 * screen once save_ok is set. onDestroy undoes the location registration through removeListeners
 * and clears the static instance reference.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.city;
import com.elrivo.postalwh.models.identification_type;
import com.elrivo.postalwh.models.receiver;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class CreateReceiver extends Activity{

	/**
	 * Static reference to the live instance, set in onCreate. onDestroy clears it only when it
	 * still points to this instance, so destroying an older instance does not wipe a newer one's
	 * reference.
	 */
	public static Activity CreateSenderController;
	private LocationListener MyLocationListener;
	protected LocationManager locationManager;
    /**
     * Passed to requestLocationUpdates as the minimum distance in meters between updates.
     */
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
    /**
     * Passed to requestLocationUpdates as the minimum time in milliseconds between updates, so at
     * most about one update per second.
     */
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
    /**
     * Static, so it is shared by all instances. It is set to the storage folder path with a
     * trailing slash only when that folder exists or was created.
     */
    private static String rootpath ="";
    /**
     * Set when external storage reports MEDIA_MOUNTED. Together with success it decides whether
     * onCreate builds the form at all.
     */
    boolean sdcard = false;
    /**
     * True when the storage folder already existed or mkdir created it.
     */
    boolean success = false;
    /**
     * Set only after receiver.create returns without throwing. The confirm dialog reads it to
     * decide whether to finish the activity.
     */
    boolean save_ok = false;
    /**
     * Static flag raised once the form has been built and lowered again in onDestroy.
     */
    static boolean activity_is_create = false;
    
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * The location listener is removed first so that no callbacks arrive while the instance is
	 * being torn down.
	 */
	public void onDestroy() {
			super.onDestroy();
			removeListeners();
			if(activity_is_create){
				activity_is_create = false;

			}
			if(CreateSenderController == this){
				CreateSenderController = null;
			}
	}
	
	//DB models
	identification_type identification_type = new identification_type(this);
	/**
	 * These model fields share their class names, so calls such as city.open() go to the field.
	 * Each model gets this activity as context and is opened and closed around every query below.
	 */
	city city = new city(this);
	receiver receiver = new receiver(this);
	MessengerModel msn = new MessengerModel(this);
	//Create array
    ArrayList<String> spinnerArraycity;
    ArrayList<String> spinnerArrayidentification_type;
    Spinner spinnercity;
    Spinner spinneridentification_type;
    Integer orderby_city;
    Integer orderby_identification_type;
    
    /**
     * The orientation is locked to portrait before super.onCreate. The location check then only
     * offers the settings alert when GPSTracker reports that no location is available; the screen
     * still continues.
     */
    @SuppressLint("NewApi")
	 public void onCreate(Bundle savedInstanceState) {

       setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       CreateSenderController = this;
       super.onCreate(savedInstanceState);
       
       GPSTracker gps = new GPSTracker(CreateReceiver.this);
		if(gps.canGetLocation()){}
		else{
			gps.showSettingsAlert();
		}
       
       locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
       MyLocationListener = new MyLocationListener();
       // The network provider is preferred. GPS is registered only when network is disabled, and
       // no listener is registered when both are off.
       if (locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )) {
			locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		}else if (locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )){
			locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		}  
       String state = Environment.getExternalStorageState();
       if(Environment.MEDIA_MOUNTED.equals(state)){
    	   sdcard = true;
    	   // The folder sits directly under the external storage root. mkdir creates only this
    	   // last level, and its result becomes success.
    	   File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
           if(folder.exists()){
        	   success=true;
           }else{
               success = folder.mkdir();
           }
           if(success){
           		rootpath = folder.toString()+"/";
           }
           
       }
       // Everything below runs only when storage is ready. Otherwise the activity keeps no content
       // view, although the location listener set up above is still registered.
       if(sdcard && success){
	      activity_is_create = true;
	      dependence_set_id = getDependence();
		  user_id = getIdmessenger();
		  
		  Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		  // The record id is the epoch time in milliseconds with the literal text "033" appended.
		  // For example, a time of 1234 ms gives "1234033". It is fixed once per screen and reused
		  // by saveData.
		  id = timestamp.getTime()+"033";
		  
		  
	       
	       setContentView(R.layout.layout_24);
	       getActionBar().setDisplayHomeAsUpEnabled(true);
	       String dotformsingle = getResources().getString(R.string.dotformsingle);
	       
	       LinearLayout DetailProcess;
	       
	       // Every label, input and the button below are appended to this container in order, so
	       // the on-screen order follows the code order.
	       DetailProcess = (LinearLayout) findViewById(R.id.detail_process);
	       
	       //City select from database
	       	//Instatiate
		       final TextView city_tv = new TextView(this);
		       city_tv.setText("\nCIUDAD");
		       city_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
		       city_tv.setTextColor(Color.parseColor("#00348c"));
		       DetailProcess.addView(city_tv);
		       
			  //Take values city
				spinnerArraycity = new ArrayList<String>();
			       city.open();
			       // Only the names go into the spinner list. The click handler must therefore
			       // look the id up again by name.
			       Cursor c_data_city = city.fetchAllOrderby(new String[]{"id", "name"},null,null);
			       if (c_data_city.moveToFirst())
			       {
				       do 
			    	   {
				    	   String city_id = "";
				    	   String city_name = "";
				    	   city_id = c_data_city.getString(c_data_city.getColumnIndex("id"));
					       city_name = c_data_city.getString(c_data_city.getColumnIndex("name"));
					       spinnerArraycity.add(city_name);
			    	   } while(c_data_city.moveToNext());
			       }
			       c_data_city.close();
			       city.close();
			       spinnercity = new Spinner(CreateReceiver.this);
			       // Create an ArrayAdapter using the string array and a default spinner layout
			       ArrayAdapter<String> spinnerArrayAdaptercity = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, spinnerArraycity);

			       // Apply the adapter to the spinner
			       spinnercity.setAdapter(spinnerArrayAdaptercity);
			       // The fixed view ids 1 to 8 set here and below are the same ids findViewById
			       // uses in the click handler. Changing one means changing both places.
			       spinnercity.setId(1);
			       DetailProcess.addView(spinnercity);
		       
		       
	       //Identification type select from database
		       	//Instatiate
			       final TextView identification_type_tv = new TextView(this);
			       identification_type_tv.setText("\nTIPO DE DOCUMENTO");
			       identification_type_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
			       identification_type_tv.setTextColor(Color.parseColor("#00348c"));
			       DetailProcess.addView(identification_type_tv);
		       
			  //Take values identification_type
				spinnerArrayidentification_type = new ArrayList<String>();
			       identification_type.open();
			       Cursor c_data_identification_type = identification_type.fetchAllOrderby(new String[]{"id", "name"},null,null);
			       if (c_data_identification_type.moveToFirst())
			       {
				       do 
			    	   {
				    	   String identification_type_id = "";
				    	   String identification_type_name = "";
				    	   identification_type_id = c_data_identification_type.getString(c_data_identification_type.getColumnIndex("id"));
					       identification_type_name = c_data_identification_type.getString(c_data_identification_type.getColumnIndex("name"));
					       spinnerArrayidentification_type.add(identification_type_name);
			    	   } while(c_data_identification_type.moveToNext());
			       }
			       c_data_identification_type.close();
			       identification_type.close();
			       spinneridentification_type = new Spinner(CreateReceiver.this);
			       // Create an ArrayAdapter using the string array and a default spinner layout
			       ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, spinnerArrayidentification_type);

			       // Apply the adapter to the spinner
			       spinneridentification_type.setAdapter(spinnerArrayAdapter);
			       // The document type spinner uses id 2, which the click handler reads back.
			       spinneridentification_type.setId(2);
			       DetailProcess.addView(spinneridentification_type);
		       	       
		   //IDENTIFICATION
		       //Instatiate
			       TextView identification_tv = new TextView(this);
			       identification_tv.setText("\nIDENTIFICACIÓN");
			       identification_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
			       identification_tv.setTextColor(Color.parseColor("#00348c"));
			       DetailProcess.addView(identification_tv);
			       identification_et = new EditText(this);
			       // Number-only keyboard. The handler later requires at least 7 characters here.
			       identification_et.setInputType(InputType.TYPE_CLASS_NUMBER);
			       identification_et.setId(3);
			       identification_et.setHint("IDENTIFICACIÓN");
			       identification_et.setTextColor(Color.parseColor("#00348c"));
			       identification_et.setLines(1);
			       identification_et.setSingleLine(true);
			       DetailProcess.addView(identification_et);
			       
		   //NOMBRE
			       //Instatiate
			       TextView name_tv = new TextView(this);
			       name_tv.setText("\nNOMBRE");
			       name_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
			       name_tv.setTextColor(Color.parseColor("#00348c"));
			       DetailProcess.addView(name_tv);
		       // Assigned to the field, but the click handler reads the field values again through
		       // findViewById(4) and the other ids.
		       name_et = new EditText(this);
		       name_et.setInputType(InputType.TYPE_CLASS_TEXT);
		       name_et.setId(4);
		       name_et.setHint("NOMBRE");
		       name_et.setTextColor(Color.parseColor("#00348c"));
		       name_et.setLines(1);
		       name_et.setSingleLine(true);
		       DetailProcess.addView(name_et);
		       
		   //DIRECCIÓN
		       //Instatiate
			       TextView address_tv = new TextView(this);
			       address_tv.setText("\nDIRECCIÓN");
			       address_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
			       address_tv.setTextColor(Color.parseColor("#00348c"));
			       DetailProcess.addView(address_tv);
		       address_et = new EditText(this);
		       address_et.setInputType(InputType.TYPE_CLASS_TEXT);
		       address_et.setId(5);
		       address_et.setHint("DIRECCIÓN");
		       address_et.setTextColor(Color.parseColor("#00348c"));
		       address_et.setLines(1);
		       address_et.setSingleLine(true);
		       DetailProcess.addView(address_et);
		       
			//CONTACTO
			       //Instatiate
			       TextView contact_tv = new TextView(this);
			       contact_tv.setText("\nCONTACTO");
			       contact_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
			       contact_tv.setTextColor(Color.parseColor("#00348c"));
			       DetailProcess.addView(contact_tv);
		       contact_et = new EditText(this);
		       contact_et.setInputType(InputType.TYPE_CLASS_TEXT);
		       contact_et.setId(6);
		       contact_et.setHint("CONTACTO");
		       contact_et.setTextColor(Color.parseColor("#00348c"));
		       contact_et.setLines(1);
		       contact_et.setSingleLine(true);
		       DetailProcess.addView(contact_et);
		       
		  //EMAIL
			       //Instatiate
			       TextView email_tv = new TextView(this);
			       email_tv.setText("\nCORREO");
			       email_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
			       email_tv.setTextColor(Color.parseColor("#00348c"));
			       DetailProcess.addView(email_tv);
		       email_et = new EditText(this);
		       // Text class combined with the email address variation, which gives the email
		       // keyboard layout.
		       email_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
		       email_et.setId(7);
		       email_et.setHint("CORREO");
		       email_et.setTextColor(Color.parseColor("#00348c"));
		       email_et.setLines(1);
		       email_et.setSingleLine(true);
		       DetailProcess.addView(email_et);
		       
		   //TELÉFONO
			       //Instatiate
			       TextView phone_tv = new TextView(this);
			       phone_tv.setText("\nTELÉFONO");
			       phone_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
			       phone_tv.setTextColor(Color.parseColor("#00348c"));
			       DetailProcess.addView(phone_tv);
		       phone_et = new EditText(this);
		       // The phone input type shows a dial-pad keyboard. The text stays free-form because
		       // nothing checks the format.
		       phone_et.setInputType(InputType.TYPE_CLASS_PHONE);
		       phone_et.setId(8);
		       phone_et.setHint("TELÉFONO");
		       phone_et.setTextColor(Color.parseColor("#00348c"));
		       phone_et.setLines(1);
		       phone_et.setSingleLine(true);
		       DetailProcess.addView(phone_et);
		       
	       //Next button
		    //Instatiate
		    Button btnsetsender = new Button(this);
		    btnsetsender.setText("Guardar destinatario ");
		    btnsetsender.setTextSize(20);
		    btnsetsender.setTextColor(Color.parseColor("#ffffff"));
		    btnsetsender.setBackgroundColor(Color.parseColor("#08af43"));
		    btnsetsender.setClickable(true);
		    btnsetsender.setFocusable(true);
		    btnsetsender.setLayoutParams( new ViewGroup.LayoutParams(
		    	    ViewGroup.LayoutParams.MATCH_PARENT,
		    	    ViewGroup.LayoutParams.WRAP_CONTENT ) );
		    DetailProcess.addView(btnsetsender);
		    // On each tap the handler resolves both spinners to ids, copies the trimmed texts into
		    // the *Take fields, and validates them. Only then does it open the confirmation
		    // dialog.
		    btnsetsender.setOnClickListener(new View.OnClickListener() {
		 	   public void onClick(View v) {
		 		   	//City
					   Spinner spins_identification_city = (Spinner)findViewById(1);
					   // The selected item is read directly, and it is null when the list is
					   // empty.
					   String dataText_identification_city = (String)spins_identification_city.getSelectedItem();
					   // The query matches rows by name. If several rows share the name, the loop
					   // keeps the last row's id. If none matches, city_selected_id keeps its
					   // earlier value, which starts as an empty string and so fails validation.
					   // An empty spinner yields null, which String.valueOf turns into the text
					   // "null".
					   city.open();
					   final Cursor c_city = city.fetchAll(new String[]{"id", "name"},  
							   "name = ?" , new String[]{String.valueOf(dataText_identification_city)});  
					   if (c_city.moveToFirst()) 
					   { 
						   do  
						   {  
							   city_selected_id = c_city.getString(c_city.getColumnIndex("id"));
							   city_selected_name = c_city.getString(c_city.getColumnIndex("name"));
						   } while(c_city.moveToNext());  
					   }
					   c_city.close();
					   city.close();

					   
		 		   //identification_type
					   Spinner spins_identification_type = (Spinner)findViewById(2);
					   String dataText_identification_type = (String)spins_identification_type.getSelectedItem();
					   identification_type.open();
					   // The same name-to-id lookup is done for the document type, with the same
					   // result for duplicate names and for no match.
					   final Cursor c_identification_type = identification_type.fetchAll(new String[]{"id", "name"},  
							   "name = ?" , new String[]{String.valueOf(dataText_identification_type)});  
					   if (c_identification_type.moveToFirst()) 
					   { 
						   do  
						   {  
							   identification_type_selected_id = c_identification_type.getString(c_identification_type.getColumnIndex("id"));
							   identification_type_selected_name = c_identification_type.getString(c_identification_type.getColumnIndex("name"));
						   } while(c_identification_type.moveToNext());  
					   }
					   c_identification_type.close();
					   identification_type.close();
				
					   //identification_tv
					    EditText identification_et = (EditText)findViewById(3);
					    // Trimming means input made only of spaces counts as empty in the check
					    // below.
					    identificationTake = identification_et.getText().toString().trim();
					    //name_tv
					    EditText name_et = (EditText)findViewById(4);
					    nameTake = name_et.getText().toString().trim();
					    //address_tv
					    EditText address_et = (EditText)findViewById(5);
					    addressTake = address_et.getText().toString().trim();

					    //contact_tv
					    EditText contact_et = (EditText)findViewById(6);
					    contactTake = contact_et.getText().toString().trim();
					    //email_tv
					    EditText email_et = (EditText)findViewById(7);
					    emailTake = email_et.getText().toString().trim();
					    //phone_tv
					    EditText phone_et = (EditText)findViewById(8);
					    phoneTake = phone_et.getText().toString().trim();
		 		   // Every field must be non-empty after trimming, and both spinner selections
		 		   // must have resolved to an id.
		 		   if(!(city_selected_id.isEmpty()) && !(identificationTake.isEmpty()) && !(identification_type_selected_id.isEmpty()) && !(nameTake.isEmpty()) && !(addressTake.isEmpty()) && !(contactTake.isEmpty()) && !(emailTake.isEmpty()) && !(phoneTake.isEmpty())){
		 			   // Length is counted in characters. For example, "1234567" passes and
		 			   // "123456" shows the error dialog.
		 			   if(identificationTake.length()>=7){
						   AlertDialog.Builder builder1 = new AlertDialog.Builder(CreateReceiver.this);
						   builder1.setMessage("Realmente desea guardar la información diligenciada para destinatario"+
								   "\n* Ciudad: "+city_selected_name+
								   "\n* Identificación: "+identificationTake+
								   "\n* Tipo de doc: "+identification_type_selected_name+
								   "\n* Nombre: "+nameTake+
								   "\n* Dirección: "+addressTake+
								   "\n* Contacto: "+contactTake+
								   "\n* Email: "+emailTake+
								   "\n* Teléfono: "+phoneTake);
						   builder1.setCancelable(true);
						   builder1.setPositiveButton("Enviar",
						           new DialogInterface.OnClickListener() {
						               public void onClick(DialogInterface dialog, int id) {
						                   // The confirmation dialog is closed before saving, so a
						                   // failure alert from saveData appears on its own.
						                   dialog.cancel();
					                	   //button has been clicked
					                	   saveData("1");

							            	  // The activity closes only when saveData stored the
							            	  // row, so the error dialog stays visible otherwise.
							            	  if(save_ok){
							            		  CreateReceiver.this.finish();
							            	  }

						               }
						           });
						   builder1.setNegativeButton("Cancelar",
						           new DialogInterface.OnClickListener() {
						               public void onClick(DialogInterface dialog, int id) {
						                   dialog.cancel();
						               }
						           });
						   AlertDialog alert11 = builder1.create();
						   alert11.show();
		 			   }else{
		 				  showAlertmsn("El número identificación que esta ingresando no es válido, verifique que tenga mas de 7 caracteres");
		 			   }
		 		   }else{
		 			   showAlertmsn("Es necesario diligenciar todo el formulario");
		 		   }
		 	   }
		 	});
		       
		           // Sets up a tab host with a single tab. The tab shows the tab1 content and has
		           // an icon indicator without a label. setup() must run before addTab.
		           Resources res = getResources();
		           // Obtenemos las referencias a los tabs
		           TabHost tabs =(TabHost) findViewById(android.R.id.tabhost);
		           // Esto debemos hacerlo antes de configurar los tabs
		           tabs.setup();
		           //############################ TAB 1 ############################### 
		           TabHost.TabSpec spec=tabs.newTabSpec("mitab2");
		           spec.setContent(R.id.tab1);
		           spec.setIndicator("",res.getDrawable(R.drawable.pass_1));
		           tabs.addTab(spec);
		       }
		       
		   }

	/**
	 * Takes location values from GPSTracker when it can get a location and leaves them all at 0
	 * otherwise. It then writes the form fields, a text summary in plot and the localstate flag
	 * into one ContentValues and passes that to receiver.create. It relies on the *Take and
	 * selected-id fields that the click handler has just filled.
	 */
	private void saveData(String localstate) {
        double locationMSNLatitude = 0;
        double locationMSNLongitude = 0;
        double locationMSNAccuracy = 0;
        double locationMSNTime = 0;
        double locationMSNAltitude = 0;
        
        GPSTracker gps = new GPSTracker(CreateReceiver.this);
		if(gps.canGetLocation()){
			locationMSNLatitude = gps.getLatitude();
			locationMSNLongitude = gps.getLongitude();
			locationMSNAccuracy = gps.getAccuracy();
			locationMSNTime = gps.getTime();
			locationMSNAltitude = gps.getAltitude();
		}
	    // "HH" is the 24-hour hour field, so 13:05 and 01:05 are written differently.
	    String dateTimeO = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime()).toString();
		//Set values
		ContentValues args = new ContentValues();
			args.put("id", id); 
			args.put("dependenceid", dependence_set_id); 
			args.put("cityid", city_selected_id); 
			args.put("city_name", city_selected_name); 
			args.put("identification_typeid", identification_type_selected_id); 
			args.put("identification_type_name", identification_type_selected_name); 
			args.put("identification", identificationTake); 
			args.put("name", nameTake); 
			args.put("address", addressTake); 
			args.put("contact", contactTake); 
			args.put("email", emailTake); 
			args.put("phone", phoneTake); 
			// The plot text wraps key:"value" pairs in double braces. It repeats the stored fields
			// and adds the location values and the local timestamp. Values are inserted as they
			// are, without any quoting or escaping.
			String plot = "{{"+
					"id:\""+id+"\","+
					"dependenceid:\""+dependence_set_id+"\","+
					"cityid:\""+city_selected_id+"\","+
					"city_name:\""+city_selected_name+"\","+
					"identification_typeid:\""+identification_type_selected_id+"\","+
					"identification_type_name:\""+identification_type_selected_name+"\","+
					"identification:\""+identificationTake+"\","+	
					"name:\""+nameTake+"\","+	
					"address:\""+addressTake+"\","+	
					"contact:\""+contactTake+"\","+	
					"email:\""+emailTake+"\","+	
					"phone:\""+phoneTake+"\","+	

					"gpslatitude:\""+locationMSNLatitude+"\","+
					"gpslongitude:\""+locationMSNLongitude+"\","+
					"gpsaccuracy:\""+locationMSNAccuracy+"\","+
					"gpstime:\""+locationMSNTime+"\","+
					"gpsaltitude:\""+locationMSNAltitude+"\","+
					"dateTimeO=\""+dateTimeO+"\""+"}}";
			args.put("plot", plot); 
			// The caller passes "1".
			args.put("isCreated", localstate); 

 
			// Any exception from open or create is shown in an alert and printed. save_ok is then
			// left as it was, so the caller does not finish the activity.
			try {
				receiver.open();
				receiver.create(args);
				receiver.close();
				save_ok = true;
			} catch(Exception e) {
				showAlertmsn("Error guardando: "+e);
				System.out.println("Error guardando: "+e);
			}
	}
	//METHODS
	public void showAlertmsn(String error){
		 AlertDialog.Builder ad = new AlertDialog.Builder(CreateReceiver.this);
		    ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	dialog.dismiss();
		        }
		    });
		    // display message
		    ad.setMessage(error);
		    ad.show();
	}
	
	/**
	 * Receives updates from whichever provider onCreate registered.
	 */
	private class MyLocationListener implements LocationListener

	{

	    @SuppressLint("InlinedApi") 
		public void onLocationChanged(Location loc)

	    {

	    	

	    	// Only fixes with an accuracy above 0 and up to 50 meters enter the block. For
	    	// example, 30 is accepted, while 0 or 75 is skipped.
	    	if(loc.getAccuracy()<=50 && loc.getAccuracy()>0){
		    	try{
					//Set values
					ContentValues args = new ContentValues();
					args.put("gpslatitude", loc.getLatitude());

					args.put("gpslongitude", loc.getLongitude());
	
					args.put("gpsaccuracy", loc.getAccuracy());
	
					args.put("gpstime", loc.getTime());
	
					args.put("gpsaltitude", loc.getAltitude());
					
	
	           	 } catch (Exception e) {}
	    	}

	    }

	 

	  

	    /**
	     * Provider switches are ignored, so a provider turned off after registration is not
	     * replaced by the other one.
	     */
	    public void onProviderDisabled(String provider) {}

	 

	    public void onProviderEnabled(String provider) {

	    }

	    public void onStatusChanged(String provider, int status, Bundle extras) {

	    }

	}
	/**
	 * Unregisters the listener and then drops the manager reference. A second call finds
	 * locationManager null and does nothing.
	 */
	public void removeListeners(){
	    if (locationManager != null && MyLocationListener != null) {
	        locationManager.removeUpdates(MyLocationListener);
	    }
	    if (locationManager != null) {
	        locationManager = null;
	    }
	}
	//Variables
    String name_save;
    String identification_save;
    String address_save;
    String phone_save;
    String email_save;
    String contact_save;
    String city_id;
    String city_name;
    String user_id;
    String dependence_id;
    String recept;
    String assignedto;
    String id;
    String user_name;
    String date;
    String time;
    String formid;
    String dependence_name;
    String typeform_name;
    String typeform_id;
    /**
     * Starts as an empty string so the isEmpty check in the click handler works before any lookup
     * finds a match.
     */
    String city_selected_id = "";
    String city_selected_name;
    String dependence_set_id;
    String identification_type_id;
    /**
     * Starts as an empty string for the same check, before any document type lookup succeeds.
     */
    String identification_type_selected_id = "";
    String identification_type_selected_name;
    EditText identification_et;
    EditText name_et;
    EditText address_et;
    EditText contact_et;
    EditText email_et;
    EditText phone_et;
    
    /**
     * The *Take fields are filled by the click handler and read later by saveData, so saveData
     * must run after the handler has filled them.
     */
    String identificationTake;
    String nameTake;
    String addressTake;
    String contactTake;
    String emailTake;
    String phoneTake;
    
    Integer countedTag;
    //Take dependence of the first messenger row
    private String getDependence(){
		// Returned as "0" when the messenger table has no rows. Otherwise the value comes from the
		// first row only.
		String ft_dependence_id ="0";
	       msn.open();
	       final Cursor c = msn.fetchAll(new String[]{"ft_dependence_id"},  
	    		   null , null);
	       if (c.moveToFirst()) 
	       { 
		       ft_dependence_id = c.getString(c.getColumnIndex("ft_dependence_id"));
		       msn.close();
		       c.close();
	       }else{
			   msn.close();
			   c.close();
	       }
	       return ft_dependence_id;
	}
    
    /**
     * Same pattern as getDependence: it returns messengerid from the first messenger row, or "0"
     * when the table is empty. The model and the cursor are closed on both branches.
     */
    private String getIdmessenger(){
		String tmpmsnid ="0";
		msn.open();
      Cursor d = msn.fetchAll(new String[]{"messengerid"},  
    		   null , null);
      if (d.moveToFirst()) 
      { 
          tmpmsnid = d.getString(d.getColumnIndex("messengerid"));
          msn.close();
          d.close();
      }
       else{
  		  msn.close();
  		  d.close();
      }
      return tmpmsnid;
    }
}
