/*
 * Lists the scanned piece records stored on the device and uploads them to a remote MySQL service.
 * onCreate requests location updates and makes sure an external storage folder exists. Only when
 * that folder is available does it build the screen, where a connectivity probe chooses between an
 * upload button with a table of stored rows and an error message. The button reads the messenger
 * id and then calls setaer_tag_item, which sends one INSERT per local row and deletes each local
 * row only after its insert reports success. The static activity_is_create flag is raised in
 * onCreate and cleared in onDestroy, which also removes the location listener.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.aer_tag_item;

import java.io.File;
import java.util.ArrayList;

public class Uploadaer_tag_itemmanual extends Activity  {
	/**
	 * Set to the running instance at the start of onCreate, so it holds the most recently created
	 * instance of this activity.
	 */
	public static Activity Uploadaer_tag_itemmanualController;
	boolean sdcard = false;
	boolean success = false;
	/**
	 * Static, so it keeps whatever path an earlier instance set; it is updated only when the
	 * folder exists or is created successfully.
	 */
	private static String rootpath = "";
	//---GPS VARS---
	protected LocationManager locationManager;
	private LocationListener MyLocationListener;
	 //---GPS VARS END---
	static boolean activity_is_create = false;
	
	/**
	 * Both models are built with this activity as context and are opened and closed around each
	 * individual use rather than held open.
	 */
	MessengerModel msn = new MessengerModel(this);
	aer_tag_item aer_tag_item = new aer_tag_item(this);
	
	
	@Override
	public void onResume() {
		super.onResume();	
	}	
	
	/**
	 * Location updates are removed before the creation flag is cleared; the flag is only reset if
	 * onCreate got far enough to set it.
	 */
	public void onDestroy() {
		super.onDestroy();
		removeListeners();
		if (activity_is_create) {
			activity_is_create = false;			
		}
	}	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		// The orientation is locked before super.onCreate, and the static controller reference is
		// published before any view is built.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Uploadaer_tag_itemmanualController = this;
		super.onCreate(savedInstanceState);	

		// If the tracker reports that it cannot get a location, its settings alert is shown, but
		// creation continues either way.
		GPSTracker gps = new GPSTracker(Uploadaer_tag_itemmanual.this);
		// check if GPS enabled     
		if(gps.canGetLocation()){
		}else{
		// can't get location
		// GPS or Network is not enabled
		// Ask user to enable GPS/network in settings
		gps.showSettingsAlert();
		}
        //---GPS SERVICES-------
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        MyLocationListener = new MyLocationListener();
        // The network provider is preferred and GPS is used only when the network provider is
        // disabled; if neither is enabled no updates are requested, but the listener object still
        // exists for removeListeners.
        if (locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )) {
            locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 
            		MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
        } else if(locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
        	locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 
            		MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
        }
        //---GPS SERVICES END-------
        
		 
		String state = Environment.getExternalStorageState();
		// The external storage state must be exactly MEDIA_MOUNTED; any other state leaves sdcard
		// false and skips all UI setup below.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    sdcard = true;
		    //Create folder after validate a SDCard
		    File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
		    boolean smbDriveExists = folder.exists();
			if (smbDriveExists) {
				success = true;
		    }
			else{
				// Folder does not exist, create it
				 success = folder.mkdir();
		    }
		    // mkdir creates only the last path level, so success stays false if the parent cannot
		    // be written, and rootpath is then left unchanged.
		    if (success) {
		        rootpath=folder.toString()+"/";
		    }
		}
		// Validate if root pat and sdcard is up
		if(sdcard && success){
			// When storage is unavailable no layout is set at all, so the activity shows an empty
			// window.
			activity_is_create = true;
			setContentView(R.layout.layout_24);			
			getActionBar().setDisplayHomeAsUpEnabled(true);
				 
			getResources().getString(R.string.dotformsingle);
			LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);	
			
			// The probe runs once during creation and decides which branch of the screen is built;
			// the click handler runs it again before uploading.
			if(validateconntoapi()){
				
				final TextView titleProcess = new TextView(this);    			
				titleProcess.setText("\n");
				titleProcess.setTextAppearance(Uploadaer_tag_itemmanual.this, android.R.style.TextAppearance_DeviceDefault_Small);
				titleProcess.setTextColor(Color.parseColor("#00348c"));			
				DetailProcess.addView(titleProcess);
				
			aer_tag_item.open();
			// The count is read once here. The button label and the click handler's > 0 check both
			// use this captured value, so rows added or deleted later are not reflected until the
			// activity is created again.
			final Integer counted_aer_tag_item = aer_tag_item.count(null);
			aer_tag_item.close();
			
            Button btnsendform = new Button(this);
            btnsendform.setText("Subir " + counted_aer_tag_item +" piezas scaneadas vuelo");
            btnsendform.setTextSize(20);
            btnsendform.setTextColor(Color.parseColor("#ffffff"));
            btnsendform.setBackgroundColor(Color.parseColor("#66bb6b"));
            btnsendform.setClickable(true);
            btnsendform.setFocusable(true);
            btnsendform.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            DetailProcess.addView(btnsendform);
            
                  
                    // On click the handler checks the connection again, then requires a nonzero
                    // count, then uploads. Any exception from the upload is turned into an error
                    // dialog instead of crashing the activity.
                    btnsendform.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	//Upload all forms if there is at least one to send
                    		if(validateconntoapi()){
                    			if(counted_aer_tag_item > 0){
                    				 try{                				 		 
                    					 // Falls back to "0" when the messenger table has no rows,
                    					 // and that value is still sent as user_id.
                    					 String tmpidmsn = getIdmessenger();                				
                    					 setaer_tag_item(tmpidmsn);
                    					 // Shown whenever setaer_tag_item returns without
                    					 // throwing, even if some inserts returned false; rows
                    					 // whose insert failed stay stored locally.
                    					 showAlertmsn("Se realiza proceso de transmisión");
                    				 }catch (Exception e) {
                    					 // setaer_tag_item wraps its failures in RuntimeException,
                    					 // which is caught here.
                    					 System.out.println("Existio un error enviando form "+e);
                    					 showAlertmsn("Existio un error en la transmisión, intente mas tarde");
                    				 }
                    			 }else{
                    				 showAlertmsn("No hay planillas para transmitir");
                    			 }
                            }else{
                            	showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");                        	
                            }
                        }
                   });
                    
                    //aer_tag_item detail
                    
                    if(counted_aer_tag_item > 0){
                    	
                    		// The heading and table are built only when the count taken at
                    		// creation is above zero.
                    		final TextView list_tag_tv = new TextView(this);                    		
                    		list_tag_tv.setText("\nLISTADO DE PIEZAS SCANEADAS " + counted_aer_tag_item);
                    		list_tag_tv.setTextAppearance(Uploadaer_tag_itemmanual.this, android.R.style.TextAppearance_Small);
                    		list_tag_tv.setTextColor(Color.parseColor("#00348c"));
                    				
                    		DetailProcess.addView(list_tag_tv);
                    		
                    	    // The table has one green header row and then one grey row per stored
                    	    // record. All columns are shrunk and stretched so the three fields
                    	    // share the screen width.
                    	    TableLayout table = new TableLayout(this);
                    	    
                    	    TableRow rowTitle = new TableRow(this);
                    	    table.setLayoutParams(new TableLayout.LayoutParams(
                    	            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    	    table.setShrinkAllColumns(true);
                    	    table.setStretchAllColumns(true);                    	                
                    	    rowTitle.setBackgroundColor(Color.parseColor("#08af43"));
                       
                    	    TextView titletagtv = new TextView(this);
                    	    titletagtv.setTextColor(Color.parseColor("#ffffff"));
                    	    titletagtv.setText(String.valueOf("Guía"));
                    	    
                    	    TextView titlepositiontv = new TextView(this);
                    	    titlepositiontv.setTextColor(Color.parseColor("#ffffff"));
                    	    titlepositiontv.setText(String.valueOf("No. pieza"));
                    	    
                    	    TextView titledatetv = new TextView(this);
                    	    titledatetv.setTextColor(Color.parseColor("#ffffff"));
                    	    titledatetv.setText(String.valueOf("Fecha"));
                    	    
                    	    rowTitle.addView(titletagtv);
                    	    rowTitle.addView(titlepositiontv);
                    	    rowTitle.addView(titledatetv);
                    	 
                    	    table.addView(rowTitle);
                    	    
                    		aer_tag_item.open();                		
                    		// Only the three displayed columns are requested. The second column,
                    		// headed as the piece number, is filled from aer_package_id.
                    		Cursor c_aer_tag_item = aer_tag_item.fetchAll(new String[]{
                    			"tagid",
                    			"aer_package_id",
                    			"datetime"
							},null, null);
                        
					                    	     // Simple list
					                    		if (c_aer_tag_item.moveToFirst()) {
					                    		    // The do-while after moveToFirst visits each row
					                    		    // exactly once, and an empty cursor skips the loop
					                    		    // entirely.
					                    		    do {
					                    		    	String tagid = c_aer_tag_item.getString(c_aer_tag_item.getColumnIndex("tagid"));
					                    		    	String aer_package_id = c_aer_tag_item.getString(c_aer_tag_item.getColumnIndex("aer_package_id"));
					                    		    	String datetime = c_aer_tag_item.getString(c_aer_tag_item.getColumnIndex("datetime"));
					                    		    	
					                    		    	// Add row
						                                TableRow row=new TableRow(this);
				                                		row.setPadding(0, 0, 0, 0);
				                                		    row.setBackgroundColor(Color.LTGRAY);

						                                final TextView tagidtv=new TextView(this);
						                                tagidtv.setTextColor(Color.parseColor("#00348c"));
						                                tagidtv.setTextSize(8); 
						                                tagidtv.setText(String.valueOf(tagid));
						                                
						                                final TextView positiontv=new TextView(this);
						                                positiontv.setTextColor(Color.parseColor("#00348c"));
						                                positiontv.setTextSize(8);
						                                positiontv.setText(String.valueOf(aer_package_id));
						                                
						                                final TextView datetimetv=new TextView(this);
						                                datetimetv.setTextColor(Color.parseColor("#00348c"));
						                                datetimetv.setTextSize(8);
						                                datetimetv.setText(String.valueOf(datetime));
						                                
						                                row.addView(tagidtv);
						                                row.addView(positiontv);
						                                row.addView(datetimetv);
						                               
						                                table.addView(row);
						                               
					                    		    } while (c_aer_tag_item.moveToNext());
					                    		}
					                    	     
					                    		// The cursor is closed before the model that
					                    		// produced it.
					                    		c_aer_tag_item.close();
					                    		aer_tag_item.close();
                    	
                    	DetailProcess.addView(table);
                    }
               
			}else{
				// Alert TextView without Connection
				showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
				// validateconntoapi may already have shown a dialog with the exception text, so
				// this path can stack two dialogs above the red message.
				final TextView titleProcess = new TextView(this);    			
    			titleProcess.setText("No hay conexión, intente mas tarde");
    			titleProcess.setTextAppearance(Uploadaer_tag_itemmanual.this, android.R.style.TextAppearance_DeviceDefault_SearchResult_Title);
    			titleProcess.setTextColor(Color.parseColor("#c10015"));			
    			DetailProcess.addView(titleProcess);
			}		
					
			
			// TABS ==============
	        Resources res = getResources(); // Resource object to get Drawables
	        // The TabHost comes from the inflated layout rather than a TabActivity, so setup()
	        // must be called before addTab.
	        TabHost tabs=(TabHost)findViewById(android.R.id.tabhost);
	        tabs.setup();
	
	        TabHost.TabSpec spec=tabs.newTabSpec("mitab2");
	        spec.setContent(R.id.tab1);
	        spec.setIndicator("Detalle de piezas scaneadas pendientes ",res.getDrawable(R.drawable.pass_1));
	        tabs.addTab(spec);
	        // TABS ==============
		}//Validate if root pat and sdcard is up END READY====
	}//End onCreat	
	
	// METHODS SYNC SERVICES =====
		// Escapes a value for use inside a single-quoted MySQL string literal
		private static String escapeSql(String value){
			// Null passes through as null. Backslashes are doubled first, then single quotes. For
			// example, a\b'c becomes a\\b''c, which fits inside '...' in MySQL.
			if(value == null){
				return null;
			}
			return value.replace("\\", "\\\\").replace("'", "''");
		}
		// Builds a quoted MySQL literal, or NULL when the value is missing
		private static String sqlLiteral(String value){
			// A missing value becomes the bare keyword NULL, and anything else is escaped and
			// quoted: "12.5" becomes '12.5'.
			return value == null ? "NULL" : "'"+escapeSql(value)+"'";
		}
	
		//Function to send aer_tag_item
		private void setaer_tag_item(String tmpidmsn){
			// The model stays open for the whole upload and is closed on both the normal path and
			// the exception path before the rethrow.
			aer_tag_item.open();
			Integer counted_aer_item = aer_tag_item.count(null);
			if(counted_aer_item > 0){
				try{
					
					Cursor c_dataaer_item = aer_tag_item.fetchAll(new String[]{ 
									   "id",//0
							           "tagid", //1
							           "aer_package_id", //2
							           "position", //3
							           "gpslatitude", //4 
							           "gpslongitude", //5 
							           "gpsaccuracy", //6 
							           "gpstime", //7
						               "gpsaltitude", //8 
							           "datetime" //9 																				
									}, null, null);
									
									// The inner finally closes the cursor even when an insert
									// throws, before the outer catch closes the model.
									try{
									if (c_dataaer_item.moveToFirst()) {
									    do { 
									    	// The local id is not sent; it is used only to delete
									    	// this row after a successful insert.
									    	String aer_item_id = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("id"));
									        String aer_item_tagid = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("tagid"));
									    	String aer_item_aer_package_id = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("aer_package_id"));  
									    	String aer_item_position = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("position")); 
									    	String aer_item_gpslatitude = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpslatitude")); 
									    	String aer_item_gpslongitude = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpslongitude")); 
									    	String aer_item_gpsaccuracy = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpsaccuracy")); 
									    	String aer_item_gpstime = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpstime"));
									    	String aer_item_gpsaltitude = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpsaltitude")); 
									    	String aer_item_datetime = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("datetime")); 
									    	
											// The text columns are wrapped in quotes around
											// escapeSql, so a null there is sent as the string
											// 'null'. The GPS columns go through sqlLiteral and
											// become SQL NULL. created_at is filled by the server
											// with NOW(), and user_id is the messenger id.
											Boolean data_aer_item = false;
											//put data aer_item sqlcompressed
									        String sql_insert_aer_item = "INSERT INTO aer_tag_item (created_at, user_id, tagid, aer_package_id, position, gpslatitude, gpslongitude, gpsaccuracy, gpstime, gpsaltitude, datetime ) VALUES (NOW(), '"+escapeSql(tmpidmsn)+"', "
					  						+"'"+escapeSql(aer_item_tagid)+"', "
					  						+"'"+escapeSql(aer_item_aer_package_id)+"', "
					  						+"'"+escapeSql(aer_item_position)+"', "
					  						+sqlLiteral(aer_item_gpslatitude)+", "
					  						+sqlLiteral(aer_item_gpslongitude)+", "
					  						+sqlLiteral(aer_item_gpsaccuracy)+", "
					  						+sqlLiteral(aer_item_gpstime)+", "
					  						+sqlLiteral(aer_item_gpsaltitude)+", "
					  						+"'"+escapeSql(aer_item_datetime)+"' "  				  						
					  					+")";					
									        System.out.println("FP: "+sql_insert_aer_item);
											// The statement is compressed before sending, and the
											// returned boolean alone decides whether the local
											// copy is removed.
											data_aer_item = MysqlConnect.insertUpdateSql(MysqlConnect.compress(sql_insert_aer_item));
											//If sucess to send, delete local
											if(data_aer_item){									
												// Rows whose insert returned false are kept, so they
												// are sent again on the next upload.
												aer_tag_item.delete(aer_item_id);
											}
									        
									    } while (c_dataaer_item.moveToNext());
									}					
									}finally{
									c_dataaer_item.close();
									}
							
				}catch (Exception e) {
					System.out.println("FP: Existio un error enviando aer_item "+e);
					aer_tag_item.close();
					throw new RuntimeException(e);
				}
			}
		    
			aer_tag_item.close();
		}	
	
	//Validate if internet conection
		private boolean validateconntoapi(){
			// Returns true only when the probe query returns a non-null rowset. The query's result
			// is not inspected, so this measures reachability only. An exception yields false and
			// shows its text in a dialog.
			boolean counted_sendformToApp = false;
			try{
				String sqlConn = "SELECT count(*) FROM version WHERE 1 ";
				String sqlprocesscodificate = MysqlConnect.compress(sqlConn);
				ArrayList<String> setrowset = new ArrayList<String>();
				setrowset = MysqlConnect.rowsetSql(sqlprocesscodificate);
				if(setrowset != null){
					counted_sendformToApp = true;
				}
			}catch (Exception e) {
				System.out.println("Without Connection to WS(ExampleCo)"+e);
				showAlertmsn(""+e);
			}
			return counted_sendformToApp;
		}
	
		// METHODS SYNC SERVICES =====
		
		//TOOLS===
		public void showAlertmsn(String message){
	    	// Builds a plain message dialog whose single OK button only dismisses it.
	    	AlertDialog.Builder ad = new AlertDialog.Builder(this);
	    	ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {  
	         public void onClick(DialogInterface dialog, int which) {  
	             dialog.dismiss();                      
	         }  
	    	}); 
			ad.setMessage(message);
			ad.show();
	    }
		//TOOLS===END
		
		// GPS FUNCTIONS=========
		public void removeListeners() {
	        // Updates are removed only when both objects exist. The manager is then cleared, so a
	        // second call does nothing.
	        if(locationManager != null && MyLocationListener!=null) {
	            locationManager.removeUpdates( MyLocationListener);
	        }
	        if(locationManager != null) {
	            locationManager = null;
	        }
	    }
	    
	    //---METODOS GPS---
	    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
	    /**
	     * The same one-second and one-metre thresholds are used for whichever provider onCreate
	     * selects.
	     */
	    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;	// 1000 means 1 second
	    /**
	     * Registered in onCreate; the provider and status callbacks have empty bodies, and the
	     * location callback only reads the fix's accuracy.
	     */
	    private class MyLocationListener implements LocationListener {
	        @SuppressLint("InlinedApi")

			public void onLocationChanged(Location location) {
				
				float gpsaccuracy = location.getAccuracy();
				
                if(gpsaccuracy <= 50 && gpsaccuracy > 0 ){
                }
	            
	        }
	        public void onProviderDisabled( String provider ) {}
	        public void onProviderEnabled( String provider ) {} 
	        public void onStatusChanged(String provider, int status, Bundle extras) {} 
	    }//Class LocationListener END
	    // GPS FUNCTIONS END
	    //---METODOS GPS END---
		//---FTCODIGOS FUNCTIONS
	    private String getIdmessenger(){
			// Takes messengerid from the first row of the messenger table, or "0" when the table
			// is empty, and closes the model and the cursor on both paths.
			String tmpmsnid ="0";
			msn.open();
			Cursor c = msn.fetchAll(new String[]{"messengerid"},null, null);
			if (c.moveToFirst()) {
			    	tmpmsnid = c.getString(c.getColumnIndex("messengerid"));
			    	msn.close();
			    	c.close();			    	
			} else{
				msn.close();
		    	c.close();
			}
			return tmpmsnid;
		}
	    /**
	     * Same first-row pattern as getIdmessenger, reading city_id through its own MessengerModel
	     * instance instead of the shared msn field, with "0" as the default.
	     */
	    private String getftcityid(){
			MessengerModel msn = new MessengerModel(this);
			String tmpcityid ="0";
			msn.open();
			Cursor c = msn.fetchAll(new String[]{"city_id"},null, null);
			if (c.moveToFirst()) {
			    	tmpcityid = c.getString(c.getColumnIndex("city_id"));
			    	msn.close();
			    	c.close();			    	
			} else{
				msn.close();
		    	c.close();
			}
			return tmpcityid;
		}
    //---FTCODIGOS FUNCTIONS  END
}
