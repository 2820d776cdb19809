/*
 * Lists the guides stored locally in the tag_new model and uploads them to a remote MySQL database
 * through MysqlConnect. onCreate builds the screen only when external storage is mounted and a
 * working folder exists. It then probes the service; when the probe answers, it shows an upload
 * button labelled with the row count and a table with one row per guide. Pressing the button reads
 * messenger, dependence and city ids from MessengerModel, then settagnew walks every guide: it
 * uploads the guide's images through insertImage, sends a combined tag-and-track insert, and
 * deletes the local row only when that insert reports success. Location updates are requested in
 * onCreate and removed in onDestroy.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.libs.HexUtilityes;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.receiver;
import com.elrivo.postalwh.models.sender;
import com.elrivo.postalwh.models.tag_new;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class Uploadtagnewmanual extends Activity{
	// The minimum distance to change Updates in meters
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // 1 meters
	
    // The minimum time between updates in milliseconds
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
        
    /**
     * Static handle to the latest instance, assigned at the start of onCreate; nothing in this
     * class clears it.
     */
    public static Activity UploadtagnewmanualController;
    /**
     * Static, so one flag is shared by all instances; set true only after the storage checks pass
     * in onCreate, and reset in onDestroy.
     */
    static boolean activity_is_create = false;
            
    /**
     * Holds the working folder path with a trailing slash once the folder exists or has been
     * created; it stays empty otherwise.
     */
    private static String rootpath = "";
    /**
     * sdcard records mounted external storage and success records that the working folder is
     * available; onCreate builds the screen only when both are true.
     */
    boolean sdcard = false;
    boolean success = false;
    
    /**
     * Model helpers bound to this activity; each call site opens them before a query and closes
     * them afterwards. settagnew and several getters create their own local instances, which
     * shadow these fields.
     */
    MessengerModel msn = new MessengerModel(this);
    tag_new tag_new = new tag_new(this);
	   
    /**
     * Registered in onCreate and unregistered by removeListeners.
     */
    private LocationListener MyLocationListener;
    protected LocationManager locationManager;	
	

	public void onResume(){
		super.onResume();
	}
	
	/**
	 * Unregisters location updates before clearing the created flag, so the listener does not keep
	 * receiving fixes after the activity is gone.
	 */
	public void onDestroy(){
		super.onDestroy(); 
		removeListeners();
		if (activity_is_create){
			activity_is_create = false;
	    }
	}
	   
	/**
	 * Orientation is fixed to portrait before super.onCreate. If storage is not mounted or the
	 * folder cannot be made, no content view is set and the activity stays blank.
	 */
	@SuppressLint("NewApi") public void onCreate(Bundle savedInstanceState){
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		  
		UploadtagnewmanualController = this				;
		super.onCreate(savedInstanceState);
		
		// GPSTracker is used only to check whether a location can be obtained; when it cannot, the
		// user gets a settings prompt.
		GPSTracker gps = new GPSTracker(this);
	    if(gps.canGetLocation()){ 
	    }else{
	    	gps.showSettingsAlert();
	    }

	    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener();

		// The network provider is preferred and GPS is used only when network is disabled; if
		// neither is enabled, no updates are requested. Updates arrive at most once per 1000 ms
		// and only after at least 1 metre of movement.
		if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		}else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
		   	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);        }
     

		
		
		
		
		String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
        	sdcard = true;
	        File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
	        if (folder.exists()) {
	            success = true;
	        } else {
	            // mkdir creates only the last path segment; if it fails, success stays false and
	            // the screen is not built.
	            success = folder.mkdir();
	        }
	        if (success) {
	           rootpath = folder.toString()+"/";
	     	}
        }
        if(sdcard && success){ // view

			activity_is_create = true;
			
			setContentView(R.layout.layout_24);
	        
			ActionBar actionBar = getActionBar();
	        // Requires the activity theme to provide an action bar, since the returned value is
	        // used directly.
	        actionBar.setDisplayHomeAsUpEnabled(true);
			
			Resources r = getResources();
			String xdotform = r.getString(R.string.dotformsingle);
			
			// Container for every view this method adds at runtime: the spacer, the upload button,
			// the count heading and the guide table, or the offline label.
			final LinearLayout DetailProcess   = (LinearLayout) findViewById(R.id.detail_process);  			// Contendra detalles de syncro por servicios
			
			// Everything in this branch depends on the probe query answering; otherwise only an
			// alert and a red offline label are shown.
			if(validateconntoapi()){ // veerificar si hay conexion a webservice fivelogistic
				TextView titleProcess = new TextView(this)	;
				titleProcess.setText("\n");
			  	titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
			  	titleProcess.setTextColor(Color.parseColor("#00348c"));
	            DetailProcess.addView(titleProcess);
	            
	            
	            // Counts all rows with no filter. The value is captured once here, so the button
	            // label and the click check keep this number until the activity is recreated.
	            tag_new.open();
	        	Integer counted_tag_new = tag_new.count(null);
	        	tag_new.close();
	            
			    // 1. Subir todos las guias
			    Button btnsendreceiver = new Button(this)	;
			    // With 3 stored guides the label reads "Subir 3 guia".
			    btnsendreceiver.setText("Subir " + counted_tag_new + " guia");
			    btnsendreceiver.setTextSize(20);
			    btnsendreceiver.setTextColor(Color.parseColor("#ffffff"));
			    btnsendreceiver.setBackgroundColor(Color.parseColor("#31ccec"));
			    btnsendreceiver.setClickable(true);
			    btnsendreceiver.setFocusable(true);
			    btnsendreceiver.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			    DetailProcess.addView(btnsendreceiver);
			
			    btnsendreceiver.setOnClickListener(new View.OnClickListener() {
			       public void onClick(View v) {
			    	   // Re-probes the service on every click before using the count captured when
			    	   // the screen was built.
			    	   if(validateconntoapi()){
			    		   if(counted_tag_new > 0){
							   try {
							   	   // Both ids fall back to "0" when the messenger table has no
							   	   // rows.
							   	   String tmpidmsn 	= getIdmessenger();
							   	   String dependence_id = getDependence();
								   settagnew(tmpidmsn, dependence_id);
								   // Shown after settagnew returns, however many rows were
								   // actually sent; settagnew catches its own exceptions and shows
								   // its own alert.
								   showAlertmsn("Se realiza proceso de transmisión");
					    	   	    			   
				    	   }catch(Exception e){
				    		   	   System.out.println("Existio un error enviando receiver "+e);
				    	   }
				       }else{
				    	   showAlertmsn("No hay planillas para transmitir");
				       }
			       
					}else{
						showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
					}
			       }
			    });


			    // The heading and the table are built only when at least one guide exists.
			    if(counted_tag_new > 0){
					// Guides =======================================================================
					TextView titletagcounted = new TextView(this);
					titletagcounted.setText("\n Creadas: "+counted_tag_new);
				  	titletagcounted.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
				  	titletagcounted.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(titletagcounted);
					
					TableLayout table = new TableLayout(this);
					TableRow rowTitle = new TableRow(this);
					table.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					// Shrinking and stretching all columns makes the six columns share the screen
					// width.
					table.setShrinkAllColumns(true);
					table.setStretchAllColumns(true);
					rowTitle.setBackgroundColor(Color.parseColor("#08af43"));
					

					TextView titletagtv = new TextView(this);
					titletagtv.setTextColor(Color.parseColor("#ffffff"));
					titletagtv.setText(String.valueOf("Guia"));
					
					TextView titlesendertv = new TextView(this);
					titlesendertv.setTextColor(Color.parseColor("#ffffff"));
					titlesendertv.setText(String.valueOf("Remitente"));
					
					TextView titlereceivertv = new TextView(this);
					titlereceivertv.setTextColor(Color.parseColor("#ffffff"));
					titlereceivertv.setText(String.valueOf("Destinatario"));
					
					TextView addresstv = new TextView(this);
					titlereceivertv.setTextColor(Color.parseColor("#ffffff"));
					titlereceivertv.setText(String.valueOf("Destinatario"));
					
					TextView weighttv = new TextView(this);
					weighttv.setTextColor(Color.parseColor("#ffffff"));
					weighttv.setText(String.valueOf("Peso"));	
					
					TextView itemtv = new TextView(this);
					itemtv.setTextColor(Color.parseColor("#ffffff"));
					itemtv.setText(String.valueOf("Cant"));

					TextView imgtv = new TextView(this);
					imgtv.setTextColor(Color.parseColor("#ffffff"));
					imgtv.setText(String.valueOf("Imag"));
					
		    		rowTitle.addView(titletagtv);
		    		rowTitle.addView(titlesendertv);
		    		rowTitle.addView(titlereceivertv);
		    		rowTitle.addView(weighttv);
		    		rowTitle.addView(itemtv);
		    		rowTitle.addView(imgtv);
		    		table.addView(rowTitle);
		    		
					
					tag_new.open(); 
					// No filter and no ordering, so rows appear in the order the store returns
					// them; only the first five columns are read below.
					Cursor c_tag_new = tag_new.fetchAll( 
										new String[]{ "id"
														,"sender_id"
														,"receiver_id"
														,"weight"
														,"item"
														,"length"
														,"wide"
														,"height"
														,"plot"}
				    									,null // Where
				    									, null); // Order By
		        	
			    	if (c_tag_new.moveToFirst()){		
		        		do {
			    			String tag_id				= c_tag_new.getString(c_tag_new.getColumnIndex("id"));
			    			String sender_id			= c_tag_new.getString(c_tag_new.getColumnIndex("sender_id"));
			    			String receiver_id			= c_tag_new.getString(c_tag_new.getColumnIndex("receiver_id"));
			    			String weight				= c_tag_new.getString(c_tag_new.getColumnIndex("weight"));	
			    			String item					= c_tag_new.getString(c_tag_new.getColumnIndex("item"));	
			    			
			    			TableRow row = new TableRow(this);
			    			row.setPadding(0, 0, 0, 0);
			    			row.setBackgroundColor(Color.LTGRAY);
			    			
			    			// Three more lookups per row, each opening and closing its own model.
			    			// A sender or receiver with no matching row yields an empty name.
			    			String sender_name 	  = getSender(sender_id);
			    			String receiver_name  = getReceiver(receiver_id);
			    			Integer count_images  = getImage(tag_id);
			    			
			    			TextView tagidtv = new TextView(this);
			    			tagidtv.setTextColor(Color.parseColor("#00348c"));
				    		tagidtv.setTextSize(8);
				    		tagidtv.setText(String.valueOf(tag_id));
				    		
				    		// Names of 10 or more characters are cut to their first 10:
				    		// "Distribuidora Norte" (19 characters) shows as "Distribuid", while a
				    		// 9-character name is shown whole.
				    		String sender_name_def = sender_name; 
			    			int sender_name_len = sender_name.length();
			    			if(sender_name_len>=10){
			    				sender_name_def = sender_name.substring(0, 10);
			    			}
				    		
				    		String receiver_name_def = receiver_name; 
			    			int receiver_name_len = receiver_name.length();
				    		if(receiver_name_len>=10){ 
				    			receiver_name_def = receiver_name.substring(0, 10);
				    		}
				    		
				    		TextView sendertv = new TextView(this);
				    		sendertv.setTextColor(Color.parseColor("#00348c"));
				    		sendertv.setTextSize(8);
				    		sendertv.setText(String.valueOf(sender_name_def));
				    		
				    		TextView receivertv = new TextView(this);
				    		receivertv.setTextColor(Color.parseColor("#00348c"));
				    		receivertv.setTextSize(8);
				    		receivertv.setText(String.valueOf(receiver_name_def));
				    		
		    				TextView weight_tv = new TextView(this);
		    				weight_tv.setTextColor(Color.parseColor("#00348c"));
		    				weight_tv.setTextSize(8);
		    				weight_tv.setText(String.valueOf(weight));
		    				
		    				TextView item_tv = new TextView(this);
		    				item_tv.setTextColor(Color.parseColor("#00348c"));
		    				item_tv.setTextSize(8);
		    				item_tv.setText(String.valueOf(item));
		    				
		    				TextView count_img_tv = new TextView(this);
		    				count_img_tv.setTextColor(Color.parseColor("#00348c"));
		    				count_img_tv.setTextSize(8);
		    				count_img_tv.setText(String.valueOf(count_images));
		    				
			    			row.addView(tagidtv);
			    			row.addView(sendertv);
			    			row.addView(receivertv);
			    			row.addView(weight_tv);
			    			row.addView(item_tv);
			    			row.addView(count_img_tv);
			    			table.addView(row);
					    	
		        		}while(c_tag_new.moveToNext());
			    	}
			    	// The cursor is closed before its model.
			    	c_tag_new.close();
					tag_new.close();
			    	DetailProcess.addView(table);
				}
			}else{
				showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
				TextView titleProcess = new TextView(this)	;
				titleProcess.setText("No hay conexión, intente mas tarde");
			  	titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_SearchResult_Title);
			  	titleProcess.setTextColor(Color.parseColor("#c10015"));
	            DetailProcess.addView(titleProcess);
			}
			
			Resources res = getResources();
			// The TabHost is found by id rather than supplied by a TabActivity, so setup() must
			// run before addTab.
			TabHost tabs=(TabHost)findViewById(android.R.id.tabhost);
			tabs.setup();
			
			//Pestana 1
			TabHost.TabSpec spec=tabs.newTabSpec("mitab2");
			spec.setContent(R.id.tab1);
			spec.setIndicator("Detalle de guias pendientes ",res.getDrawable(R.drawable.pass_1));
			tabs.addTab(spec);
			
		    
	    } // end of if sdcard token
	}
	   
	
	/**
	 * Sends a trivial count query, encoded with MysqlConnect.compress like every statement in this
	 * class, and treats any non-null rowset as reachable. On an exception it shows the exception
	 * text in an alert and returns false.
	 */
	private boolean validateconntoapi() {
		boolean validateconn = false	;
		try {
			String sqlConn 				= "SELECT count(*) FROM version WHERE 1 ";
			String sqlprocesscodificate	= MysqlConnect.compress(sqlConn);
 
	        if(MysqlConnect.rowsetSql(sqlprocesscodificate) != null)
	        	validateconn = true;
	    
	        
	    }catch (Exception e){
	    	System.out.println("Without Connection to WS(FiveLogistics)" + e);
	    	showAlertmsn(""+e);
	    }
	    return validateconn;
	}

	/**
	 * Builds a dialog with one OK button that only dismisses it.
	 */
	public void showAlertmsn(String message ){
        AlertDialog.Builder ad = new AlertDialog.Builder(Uploadtagnewmanual.this);
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
      	   		}
			});
			ad.setMessage(message);
			ad.show();
	}
	
   	/**
   	 * Removes updates only when both the manager and the listener exist, then nulls the manager,
   	 * so a second call does nothing.
   	 */
   	public void removeListeners() {
   		if (locationManager != null && MyLocationListener != null){
   			locationManager.removeUpdates(MyLocationListener);
   		}
   		if(locationManager != null){
   			locationManager = null;
   		}
   	}
	
	private class MyLocationListener implements LocationListener { // Gps listener
		/**
		 * A fix counts as best only when its accuracy is above 0 and at most 50 metres: 50
		 * qualifies, while 0 or 75 does not.
		 */
		@SuppressLint("InlinedApi") public void onLocationChanged(Location location) {
		
			boolean bestAccuracy =  (
					location.getAccuracy() <= 50 && 
					location.getAccuracy() > 0
			);

			if(!bestAccuracy){
				
			}
		}
		
		public void onProviderDisabled(String s){
		}
		public void onProviderEnabled(String s){			
		}
		public void onStatusChanged(String s, int i, Bundle b)  {     
		}
	}
	
	/**
	 * Returns messengerid from the first row of the messenger table, or "0" when there are no
	 * rows. Both branches close the model and then the cursor.
	 */
	private String getIdmessenger() {
		String tmpmsnid = "0"									;
		msn.open()												;	
		Cursor c 		= msn.fetchAll( 
								    	new String[]{ "messengerid" }
								    	,null // Where
								    	,null); // Order By
    	if (c.moveToFirst()){		
		    tmpmsnid = c.getString(c.getColumnIndex("messengerid"))	;
		    msn.close();
			c.close()	;
		    
    	}else{
			msn.close();
	    	c.close()	;
    	}
		return tmpmsnid;
	}
	
	/**
	 * Same pattern as getIdmessenger, but it reads city_id through a fresh local MessengerModel;
	 * it returns "0" when empty.
	 */
	private String getftcityid() {
		MessengerModel msn = new MessengerModel(this);
		String tmpcityid = "0"									;
		msn.open()												;	
		Cursor c 		= msn.fetchAll( 
								    	new String[]{ "city_id" }
								    	,null // Where
								    	,null); // Order By
    	if (c.moveToFirst()){		
		    tmpcityid = c.getString(c.getColumnIndex("city_id"))	;
		    msn.close();
			c.close()	;
		    
    	}else{
			msn.close();
	    	c.close()	;
    	}
		return tmpcityid;
	}
	
	/**
	 * Same pattern again, reading dependenceid; it returns "0" when the table is empty.
	 */
	private String getDependence() {
		MessengerModel msn = new MessengerModel(this);
		String ft_dependence_id  = "0"										;
		msn.open()														;	
		Cursor c 		= msn.fetchAll( 
								    	new String[]{ "dependenceid" }
								    	,null // Where
								    	,null); // Order By
    	if (c.moveToFirst()){		
		    ft_dependence_id = c.getString(c.getColumnIndex("dependenceid"));
		    msn.close();
			c.close()									;
		    
    	}else{
			msn.close();
	    	c.close()									;
    	}
		return ft_dependence_id;
	}
	
	/**
	 * Returns the name from the first sender row whose id matches, or an empty string when none
	 * does. The id is placed inside quotes in the where text exactly as given.
	 */
	private String getSender(String sender_id) {
		sender sender = new sender(this);
		String name					   = ""									;
		sender.open()										;	
		Cursor c 		= sender.fetchAll( 
								    	new String[]{ "name" }
								    	, "id = '"+sender_id+"'" // Where
								    	, null); // Order By
    	if (c.moveToFirst()){		
		    name = c.getString(c.getColumnIndex("name"));
		    sender.close();
			c.close();
		    
    	}else{
			sender.close();
	    	c.close()									;
    	}
		return name;
	}

	/**
	 * Mirrors getSender for receivers.
	 */
	private String getReceiver(String receiver_id) {
		receiver receiver = new receiver(this);
		String name					   = ""									;
		receiver.open()										;	
		Cursor c 		= receiver.fetchAll( 
								    	new String[]{ "name" }
								    	, "id = '"+receiver_id+"'" // Where
								    	, null); // Order By
    	if (c.moveToFirst()){		
		    name = c.getString(c.getColumnIndex("name"));
		    receiver.close();
			c.close();
		    
    	}else{
			receiver.close();
	    	c.close()									;
    	}
		return name;
	}
	
	/**
	 * Counts image rows whose process_id equals the guide id; this is the number shown in the
	 * image column of the table.
	 */
	private Integer getImage(String id) {
		imageModel conn_image 	 	= new imageModel(this)								;
    	//==================================================================================
    	conn_image.open()										;
		 
	    Integer counted = conn_image.count("process_id='"+id+"'")			;
     	//==================================================================================
    	conn_image.close() ;
		return counted;
	}
	
	/**
	 * Doubles backslashes and single quotes, so "O'Neil" becomes "O''Neil" and "a\b" becomes
	 * "a\\b". A null input stays null, and string concatenation then writes the text null between
	 * the quotes.
	 */
	private static String sqlEscape(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
   	/**
   	 * Recounts rows instead of trusting the count shown on screen. Each guide becomes a tag insert
   	 * and a track insert sent together as one encoded request, and its local row is deleted only
   	 * when that request reports success, so rows that fail remain for a later run. An exception
   	 * stops the loop, and every row after the failing one is left in place.
   	 */
   	private void settagnew(String tmpidmsn, String dependence_id) {
   		String cityid = getftcityid();
   		
   		tag_new tag_new = new tag_new(this);
		tag_new.open();
		
   		Integer counted_tag_new = tag_new.count(null);
		tag_new.close();
		
   		if(counted_tag_new > 0){ // hay elementos para transmitir
   			try {
	   			   tag_new.open();
	   			   
	   			   Cursor c_data_tag_new = tag_new.fetchAll( 
	   					   						new String[] { "id"
								   			   					,"sender_id"
								   			   					,"receiver_id"
								   			   					,"weight"
								   			   					,"item"
								   			   					,"length"
								   			   					,"wide"
								   			   					,"height"
								   			   					,"plot"
								   			   					,"origin"
								   			   					,"destiny"
								   			   					,"iscorporative"
								   			   					,"observation"
	   					   								}
	   					   						,null		// Where
	   					   						,null);		// Order By
	   			   
	   			   if (c_data_tag_new.moveToFirst()){		
		      			do {
		      			   
			   			   String id	 			   		= c_data_tag_new.getString(c_data_tag_new.getColumnIndex("id"));
				   		   String sender_id				    = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("sender_id"));
				   		   String receiver_id 				= c_data_tag_new.getString(c_data_tag_new.getColumnIndex("receiver_id"));
				   		   String weight 					= c_data_tag_new.getString(c_data_tag_new.getColumnIndex("weight"));
				   		   String item 						= c_data_tag_new.getString(c_data_tag_new.getColumnIndex("item"));
				   		   String length 					= c_data_tag_new.getString(c_data_tag_new.getColumnIndex("length"));
				   		   String wide 						= c_data_tag_new.getString(c_data_tag_new.getColumnIndex("wide"));
				   		   String height 					= c_data_tag_new.getString(c_data_tag_new.getColumnIndex("height"));
				   		   String plot 						= c_data_tag_new.getString(c_data_tag_new.getColumnIndex("plot"));
				   		   String origin				 	= c_data_tag_new.getString(c_data_tag_new.getColumnIndex("origin"));
				   		   String destiny				 	= c_data_tag_new.getString(c_data_tag_new.getColumnIndex("destiny"));
				   		   String iscorporative				= c_data_tag_new.getString(c_data_tag_new.getColumnIndex("iscorporative"));
				   		   String observation				= c_data_tag_new.getString(c_data_tag_new.getColumnIndex("observation"));
				   		
		      			   // Every uploaded guide and its track entry get this same state code.
		      			   String typestateid = "522";
	
			    		   
	   		    	   	   // Every value except the state code and the NOW() timestamps goes
	   		    	   	   // through sqlEscape. userid and pointsaleid both receive the messenger
	   		    	   	   // id.
	   		    	   	   String sql_insert_tag = "INSERT INTO tag (tagid, typestateid, senderid, dependenceid, reseiverid, stardate, " +
	   		    	   			"startime, presentdate, presenttime, origin, destiny, userid, weight, length, wide, height, item, " +
			    		   		"observation, pointsaleid, iscorporative, plot_pre_tag) " +
				    	   		"VALUES ('"+sqlEscape(id)+"', " +
	   		    	   				"'"+typestateid+"', "+ 
	   		    	   				"'"+sqlEscape(sender_id)+"', "+  
	   		    	   				"'"+sqlEscape(dependence_id)+"', " + 
	   		    	   				"'"+sqlEscape(receiver_id)+"', " + 
	   		    	   				"NOW(), "+ 
	   		    	   				"NOW(), "+ 
							   	    "NOW(), " +
	   		    	   				"NOW(), " +
	   		    	   				"'"+sqlEscape(origin)+"', " +
	   		    	   				"'"+sqlEscape(destiny)+"', " +
	   		    	   				"'"+sqlEscape(tmpidmsn)+"', " +
	   		    	   				"'"+sqlEscape(weight)+"', " +			
	   		    	   				"'"+sqlEscape(length)+"', " +
	   		    	   				"'"+sqlEscape(wide)+"', " +
	   		    	   				"'"+sqlEscape(height)+"', " +
	   		    	   				"'"+sqlEscape(item)+"', " +	
	   		    	   				"'"+sqlEscape(observation)+"', " + 
	   		    	   				"'"+sqlEscape(tmpidmsn)+"', " +
	   		    	   				"'"+sqlEscape(iscorporative)+"', " +
				    					"'"+sqlEscape(plot)+"' )";
			    		
		    		   
			    	   // The explanation is "Preguía No.  " followed by the guide id, so guide
			    	   // 1045 gives 'Preguía No.  1045', with the two spaces as written.
			    	   String sql_insert_track = "INSERT INTO track (tagid, typestateid, datetime, userid, explanation, cityid ) VALUES (" +
   		    	   				"'"+id+"', "+
					    	   	 	"'"+typestateid+"', "+
			    					"NOW(), "+
			    					"'"+tmpidmsn+"', "+
			    					"'Preguía No.  "+id+"', "+
			    					"'"+cityid+"' "+
			    					");";
			    		
			    	   // Joins the two statements as the tag insert, then " ;", then the track
			    	   // insert ending in ";", so a single insertUpdateSql call carries both.
			    	   String sql = sql_insert_tag +" ;";
			    	   sql+=sql_insert_track;
			    	  
			    	   // Images are sent before the tag, and their result does not affect whether
			    	   // the tag is sent.
			    	   insertImage(id, tmpidmsn);
			    	   String sqlprocesscodificate = MysqlConnect.compress(sql);
					   
				       if(MysqlConnect.insertUpdateSql(sqlprocesscodificate)){
				    	   // The local row is removed only after the server reports success, so a
				    	   // failed insert keeps the guide for the next attempt.
				    	   tag_new.delete(id);
				       }
			    						   
		      			} while (c_data_tag_new.moveToNext());
	   			   }
	   			   c_data_tag_new.close();
	   			   tag_new.close();
   			  }catch(Exception e){
   				  // Closes the model opened in the try before alerting.
   				  tag_new.close();
   				  System.out.println("No se realiza proceso de post tag "+e);
   				  showAlertmsn("No se realiza proceso de post tag "+e);
   			  }
   		}
	}
   	
   	/**
   	 * Uploads every stored image row for one guide. Rows are skipped and kept when storage is
   	 * unmounted, the file is missing or it does not decode. Each sent image re-encodes the file as
   	 * JPEG, embeds it in an INSERT, and on success deletes both the file on disk and the local
   	 * image row; on failure both remain.
   	 */
   	private boolean insertImage(String data_process_id,String tmpidmsn) {
   		imageModel conn_image 		 	= new imageModel(this)				;

   		conn_image.open()										;
   		Cursor c_process_id = conn_image.fetchAll(
   												new String[]{ 
   																  "id"
	 							    		   						, "user_id"
	 							    		   						, "process_id"
	 							    		   						, "request_id"
	 							    		   						, "account"
	 							    		   						, "step"
	 							    		   						, "path"
	 							    		   						, "gpstime"
	 							    		   						, "datetime"
	 							    		   					}
	 							    		   	, "process_id = '"+data_process_id+"'"		// Where
	 							    		   	, null);							// Order By
   	
   		if (c_process_id.moveToFirst()){		
      		do {
      			String image_id 	    = c_process_id.getString(c_process_id.getColumnIndex("id"));
		   		String image_user_id	= c_process_id.getString(c_process_id.getColumnIndex("user_id"));
		   		String image_process_id = c_process_id.getString(c_process_id.getColumnIndex("process_id"));
		   		String image_request_id = c_process_id.getString(c_process_id.getColumnIndex("request_id"));
		   		String image_account 	= c_process_id.getString(c_process_id.getColumnIndex("account"));
		   		String image_step		= c_process_id.getString(c_process_id.getColumnIndex("step"));
		   		String image_path 	 	= c_process_id.getString(c_process_id.getColumnIndex("path"));
		   		String image_gpstime	= c_process_id.getString(c_process_id.getColumnIndex("gpstime"));
		   		String image_datetime	= c_process_id.getString(c_process_id.getColumnIndex("datetime"));
		   		
		   		// Storage state is checked again for each image, so unmounting partway through
		   		// skips the remaining rows without deleting them.
		   		String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(state)) {
				     File tmp_path_p1 = new File(image_path);
					
					if(tmp_path_p1.exists()) {		
						Bitmap bitmap 					= BitmapFactory.decodeFile(tmp_path_p1.getAbsolutePath());
						// Inside a do-while, continue jumps to the moveToNext condition, so an
						// undecodable file is skipped and its row kept.
						if (bitmap == null) continue;
						ByteArrayOutputStream stream 	= new ByteArrayOutputStream();
						// Re-encodes at JPEG quality 85 whatever the source format was, so the
						// uploaded bytes differ from the file on disk.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
						
						byte[] byte_arr = stream.toByteArray();
						String sblob1 = HexUtilityes.byte2hex(byte_arr);
						String imageInsert = "";
						Boolean returnimage = false;
						// Prefixed with 0x and left unquoted in the statement, so the server reads
						// it as a hexadecimal literal rather than a string.
						imageInsert = "0x"+sblob1;
						
		   		    	   // The id is sent as null and user_id is left unquoted, while every
		   		    	   // other column except the timestamp is quoted.
		   		    	   String sql_insert_image = "INSERT INTO imagesMobile (id, " +
												    		"ft_user_creator, " +
												    		"created_at, " +
												    		"tagid, " +
												    		"requestid, " +
												    		"step, " +
												    		"path, " +
												    		"gpstime, " +
												    		"datetime, " +
												    		"image " +
												    		") " +
				    	   							"VALUES(" +
				    	   									"null" +
				    	   									", "+image_user_id +
				    	   									", NOW()" +
				    	   									", '"+image_process_id+"'" +
				    	   									", '"+image_request_id+"'" +
				    	   									", '"+image_step+"'" +
				    	   									", '"+image_path+"'" +
				    	   									", '"+image_gpstime+"'" +
				    	   									", '"+image_datetime+"'" +
				    	   									", "+imageInsert +
				    	   									" " +
				    	   									")";
		   		    	   String sql_insert_image_process 	= MysqlConnect.compress(sql_insert_image);
						   // The file is deleted before the local row, and neither is deleted
						   // unless the server reports success.
						   if(MysqlConnect.insertImageSql(sql_insert_image_process)){
							   tmp_path_p1.delete();
							   conn_image.delete(image_id) ;
						   } 
                    }
                }
	 	    		   					   
      		} while (c_process_id.moveToNext());
		}
   		// Closes the cursor and then the model once every row has been tried.
   		c_process_id.close();
   		conn_image.close();
   		return false;
   	}
   	

}
