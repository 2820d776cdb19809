/*
 * Lists the locally stored scanned items whose localstate is 1 and, on request, copies them to a
 * remote MySQL database. onCreate prepares a folder on external storage, subscribes to location
 * updates and checks that the remote service answers. Only then does it build an upload button
 * showing the pending count, and a table of the pending rows. Pressing the button checks the
 * connection again, reads the messenger id from the local MessengerModel table and passes it to
 * set_form_new. set_form_new inserts each pending row remotely and deletes the local copy only
 * after that insert succeeds. onDestroy removes the location listener.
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
import com.elrivo.postalwh.models.aer_item_new;

import java.io.File;

/**
 * Marks the class so lint does not flag calls above the minimum API level, such as getActionBar.
 */
@SuppressLint("NewApi")
public class Upload_aer_item_new_manual extends Activity{
	/**
	 * Holds the storage folder path with a trailing slash. It is static, so it stays set across
	 * instances once any onCreate has prepared the folder.
	 */
	private  static String rootpath = "";

	/**
	 * Static handle to the most recently created instance, assigned at the start of onCreate.
	 */
	public static Activity Uploadaer_tag_itemmanualController;
	/**
	 * Set to true only when external storage reports MEDIA_MOUNTED. Together with success it gates
	 * the whole UI build.
	 */
	boolean sdcard = false;
	/**
	 * True when the storage folder already existed or mkdir created it. If it stays false, no
	 * content view is set.
	 */
	boolean success = false;
	/**
	 * Static flag that is true while a fully built instance exists; onDestroy sets it back to
	 * false.
	 */
	static  boolean activity_is_create = false; 

	// define si ya ha sido creada o esta corriendo

	aer_item_new aer_item_new = new aer_item_new(this);
	
	/**
	 * Minimum distance between location updates, which requestLocationUpdates reads as metres.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
	/**
	 * Minimum interval between location updates in milliseconds, so at most about one fix per
	 * second.
	 */
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
	protected LocationManager locationManager;
	private LocationListener MyLocationListener;
	/**
	 * Local table from which getIdmessenger reads the messenger id that is attached to every
	 * uploaded row.
	 */
	MessengerModel msn = new MessengerModel(this);
	
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		removeListeners();		
		if(activity_is_create == true){
			activity_is_create = false;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Uploadaer_tag_itemmanualController = this;
		super.onCreate(savedInstanceState);
		
		// If location cannot be obtained, the user is sent to the settings prompt, but the screen
		// still goes on to build.
		GPSTracker gps = new GPSTracker(this);
		if(gps.canGetLocation()){
		}else{
			gps.showSettingsAlert();
		}
		
		locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
	    MyLocationListener = new Upload_aer_item_new_manual.MyLocationListener();
	    
	   
	    // Prefers the network provider and falls back to GPS. If neither is enabled, no updates
	    // are requested, and removeUpdates in onDestroy then has nothing to remove.
	    if (locationManager.isProviderEnabled("network")) {
	    	locationManager.requestLocationUpdates (LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		}else if (locationManager.isProviderEnabled("gps")){
			locationManager.requestLocationUpdates (LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		}
		
		
		
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			sdcard = true;
			File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
			if(folder.exists()){
				// The folder exists
				success = true;
			}else{
				// Folder creation
				success = folder.mkdir();
			}

			if(success){
				rootpath = folder.toString()+"/";
			}
		}
		
		// The layout is inflated only when storage is usable. Without it the activity shows no
		// content and no tab.
		if(sdcard == true && success == true){
			activity_is_create = true;
			
			setContentView(R.layout.layout_24);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process); 
			
			// Checks the connection before reading the local table. When there is no connection,
			// neither the button nor the list is built, only the error text.
			if( validateconntoapi() ){
				
				TextView titleProcess = new TextView(this);
				titleProcess.setText( "\n" );
				titleProcess.setTextAppearance(this,android.R.style.TextAppearance_DeviceDefault_Small);
				titleProcess.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(titleProcess);
				
				aer_item_new.open();
				// The count is final so the click listener can capture it. The button text and the
				// empty check in onClick keep this creation-time value, while set_form_new counts
				// again when it runs.
				final Integer counted_aer_item_new = aer_item_new.count("localstate = 1");
				aer_item_new.close();
				
				Button btnsendform = new Button(this);
				btnsendform.setText("Subir "+counted_aer_item_new +" unidades escaneadas de planillas generadas");
				btnsendform.setTextSize(20);
				btnsendform.setTextColor(Color.parseColor("#ffffff"));
				btnsendform.setBackgroundColor(Color.parseColor("#8bc34a"));
				btnsendform.setClickable(true);
				btnsendform.setFocusable(true);
				btnsendform.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnsendform); 
				btnsendform.setOnClickListener(new  Button.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						if( validateconntoapi() ){
							// Example: a count of 0 at creation time makes every click show the
							// no-forms alert, even if rows are added later, until the activity is
							// recreated.
							if( counted_aer_item_new > 0 )
								try {
									// Any exception from reading the messenger id or uploading,
									// including the RuntimeException that set_form_new rethrows,
									// ends up in the catch below and shows the retry message.
									String tmpidmsn = getIdmessenger();
									set_form_new(tmpidmsn);
									showAlertmsn("Se realiza proceso de transmisión");
								} catch (Exception e) {
									System.out.println("Existio un error enviando form "+e);
									showAlertmsn("Existio un error en la transmisión, intente mas tarde");
								}
							else{
								showAlertmsn("No hay planillas para transmitir");
							}
						}else{
							showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
						}
					}
				});
				
				
				if( counted_aer_item_new > 0 ){
					
					final TextView list_tag_tv = new TextView(this);
					list_tag_tv.setText("\nLISTADO DE PIEZAS ESCANEADAS DE PLANILLAS GENERADAS "+counted_aer_item_new);
					list_tag_tv.setTextAppearance(this,android.R.style.TextAppearance_Small);
					list_tag_tv.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(list_tag_tv);
					
					TableLayout table = new TableLayout(this);
					TableRow rowTitle = new TableRow(this);
					
					table.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.FILL_PARENT));
					table.setShrinkAllColumns(true);
					table.setStretchAllColumns(true);
					
					rowTitle.setBackgroundColor(Color.parseColor("#8bc34a"));
					TextView titletagtv = new TextView(this);
					titletagtv.setTextColor(Color.parseColor("#ffffff"));
					titletagtv.setText(String.valueOf("Guia"));
					
					TextView titlepositiontv = new TextView(this);
					titlepositiontv.setTextColor(Color.parseColor("#ffffff"));
					titlepositiontv.setText(String.valueOf("Estado Local"));
					
					TextView titledatetv = new TextView(this);
					titledatetv.setTextColor(Color.parseColor("#ffffff"));
					titledatetv.setText(String.valueOf("Fecha"));
					
					rowTitle.addView(titletagtv);
					rowTitle.addView(titlepositiontv);
					rowTitle.addView(titledatetv);
					
					table.addView(rowTitle);
					
					aer_item_new.open();
					// The Estado Local column is filled from localstate, which is aliased to
					// aer_package_id. Because the filter is localstate = 1, that column shows 1 on
					// every row.
					Cursor c_aer_tag_item = aer_item_new.fetchAll(new String[] { "tagid as tagid", "localstate as aer_package_id", "datetime as datetime" }, "localstate = 1", null);
					
					// moveToFirst returns false on an empty result, so the loop runs only when at
					// least one row exists.
					if (c_aer_tag_item.moveToFirst()){
						
						do {
							String tagid 			= c_aer_tag_item.getString(c_aer_tag_item.getColumnIndex("tagid"));
							String aer_package_id 	= c_aer_tag_item.getString(c_aer_tag_item.getColumnIndex("aer_package_id"));
							String datetime     =c_aer_tag_item.getString(c_aer_tag_item.getColumnIndex("datetime"));
							
							
							TableRow row = new TableRow(this);
							row.setPadding(0, 0, 0, 0);

							row.setBackgroundColor(Color.LTGRAY);
							
							TextView tagidtv = new TextView(this);
							tagidtv.setTextColor(Color.parseColor("#00348c"));
							tagidtv.setTextSize(8.0f);
							tagidtv.setText(String.valueOf(tagid));
							
							TextView positiontv = new TextView(this);
							positiontv.setTextColor(Color.parseColor("#00348c"));
							positiontv.setTextSize(8.0f);
							positiontv.setText(String.valueOf(aer_package_id));
							
							
							TextView datetimetv = new TextView(this);
							datetimetv.setTextColor(Color.parseColor("#00348c"));
							datetimetv.setTextSize(8.0f);
							datetimetv.setText(String.valueOf(datetime));
							
							row.addView(tagidtv);
							row.addView(positiontv);
							row.addView(datetimetv);
							
							table.addView(row);
							
						}while(c_aer_tag_item.moveToNext());
					}
					
					// The cursor is closed before the model, and the table is attached only after
					// every row has been added.
					c_aer_tag_item.close();
					aer_item_new.close();
					DetailProcess.addView(table);
					
				}
			}else{
				showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
				
				TextView titleProcess = new TextView(this);
				titleProcess.setText( "No hay conexión, intente mas tarde" );
				titleProcess.setTextAppearance(this,android.R.style.TextAppearance_DeviceDefault_SearchResult_Title);
				titleProcess.setTextColor(Color.parseColor("#c10015"));
				DetailProcess.addView(titleProcess);
			}
			
	        
	        
	        Resources res = getResources();
			TabHost tabs = (TabHost)findViewById(android.R.id.tabhost);
			// setup() must run before addTab because the TabHost was found by id rather than
			// provided by a TabActivity.
			tabs.setup();

			TabHost.TabSpec spec = tabs.newTabSpec("mitab2");
			spec.setContent(R.id.tab1);
			spec.setIndicator("Detalle de piezas scaneadas pendientes ", res.getDrawable(R.drawable.pass_1));
			tabs.addTab(spec);
		}
	}
	
	
	
	
	
		/**
		 * Uploads each row whose localstate is 1, tagging it with the given messenger id and the
		 * server time from NOW(). A row that fails to insert stays local and is retried on the
		 * next upload, so one failure does not stop the rest of the loop. On an exception the
		 * cursor and model are closed before rethrowing, because the close at the end would be
		 * skipped.
		 */
		private void set_form_new(String tmpidmsn){
			
			aer_item_new.open();
			
			Integer counted_aer_item = aer_item_new.count("localstate = 1");
			
			
			if ( counted_aer_item > 0 ) {
				Cursor c_dataaer_item = null;
				try {
					
						// The local id is read only to delete the row after a successful insert;
						// it is not sent. form_id is stored remotely under the column formid.
						c_dataaer_item = aer_item_new.fetchAll(new String[] { "id", "tagid", "aer_package_id", "position", "gpslatitude", "gpslongitude", "gpsaccuracy", "gpstime", "gpsaltitude", "datetime", "form_id"}, "localstate = 1", null);

						if (c_dataaer_item.moveToFirst()){
							
							do {
								
								String aer_item_id 				= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("id"));
								String aer_item_tagid 			= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("tagid"));
								String aer_item_aer_package_id 	= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("aer_package_id"));
								String aer_item_position 		= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("position"));
								// --------------------------------------------------------------------------------------------------------------------------------------
								String aer_item_gpslatitude 	= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpslatitude"));
								String aer_item_gpslongitude 	= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpslongitude"));
								String aer_item_gpsaccuracy 	= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpsaccuracy"));
								String aer_item_gpstime 		= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpstime"));
								String aer_item_gpsaltitude 	= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpsaltitude"));
								String aer_item_datetime 		= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("datetime"));
								String aer_item_form_id 		= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("form_id"));
								
								String sql_insert_aer_item = "INSERT INTO aer_item (created_at, user_id, tagid, aer_package_id, position, gpslatitude, gpslongitude, gpsaccuracy, gpstime, gpsaltitude, datetime, formid ) VALUES ("+
										"NOW(), "+
										"'" + sqlQuote(tmpidmsn) +	"', "+
										"'" + sqlQuote(aer_item_tagid) +	"', "+
										"'" + sqlQuote(aer_item_aer_package_id) +	"', "+
										"'" + sqlQuote(aer_item_position) +	"', "+
										"'" + sqlQuote(aer_item_gpslatitude) +	"', "+
										"'" + sqlQuote(aer_item_gpslongitude) +	"', "+
										"'" + sqlQuote(aer_item_gpsaccuracy) +	"', "+
										"'" + sqlQuote(aer_item_gpstime) +	"', "+
										"'" + sqlQuote(aer_item_gpsaltitude) +	"', "+
										"'" + sqlQuote(aer_item_datetime) +	"', "+
										"'"+ sqlQuote(aer_item_form_id) +	"' "+
										")";
								
								System.out.println("Five: "+sql_insert_aer_item);
								// The statement goes through compress before it is sent. A false
								// result skips the delete, so the row keeps localstate = 1.
								if (MysqlConnect.insertUpdateSql(MysqlConnect.compress(sql_insert_aer_item))) {
											aer_item_new.delete(aer_item_id);
								}
							} while (c_dataaer_item.moveToNext());
						}
						
						c_dataaer_item.close();
				} catch (Exception e) {
					System.out.println("FP: Existio un error enviando aer_item "+e);
					if (c_dataaer_item != null) c_dataaer_item.close();
					aer_item_new.close();
					throw new RuntimeException(e);
				}
				
			}
			
			aer_item_new.close();
		}

	// Escapes a value for use inside a single-quoted SQL literal
	private static String sqlQuote(String value){
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}
	
	
	/**
	 * Returns true only when the trivial count query returns a non-null rowset. Any exception
	 * yields false, after showing the exception text in a dialog.
	 */
	private boolean validateconntoapi(){
		boolean res = false;
		try {
			
			String sqlConn   = "SELECT count(*) FROM version WHERE 1 ";
			String  sqlprocesscodificate = MysqlConnect.compress(sqlConn);
			if(MysqlConnect.rowsetSql(sqlprocesscodificate)!=null)
				res = true;
			
		} catch (Exception e) {
			System.out.println("Without Connection to WS(FiveLogistics)"+e);
			showAlertmsn(e+"");
		}
		return res;
	}
	
	/**
	 * Builds a new dialog for each call, with a single OK button that only dismisses it.
	 */
	public void showAlertmsn(String message){
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				
			}                
		});
		ad.setMessage(message);
		ad.show();   
	}
	

	/**
	 * After unsubscribing, the manager is set to null, so a second call does nothing.
	 */
	public void removeListeners() {
		if(locationManager!=null && MyLocationListener!=null)locationManager.removeUpdates(MyLocationListener);
		if(locationManager!=null)locationManager=null;
	}
	
	
	 private class MyLocationListener implements LocationListener {
	        @SuppressLint("InlinedApi")
	        public void onLocationChanged(Location location) {
	        	// Only fixes whose reported accuracy is greater than 0 and at most 50 metres pass
	        	// this check.
	        	if( location.getAccuracy() <= 50.00f && location.getAccuracy() > 0.00f ){
	        	}
	        	
	        }

			public void onStatusChanged(String provider, int status, Bundle extras) {}

	        public void onProviderEnabled(String arg0) {}

	        public void onProviderDisabled(String arg0) {}
	    }
	
	/**
	 * Returns messengerid from the first row of the local messenger table, or "0" when the table
	 * is empty. The model and the cursor are closed on both paths.
	 */
	private String getIdmessenger(){
		String tmpmsnid = "0";
		msn.open();
		Cursor c =  msn.fetchAll(new String[] { "messengerid" }, null, null);
		
		if ( c.moveToFirst() ) {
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
	 * Creates its own MessengerModel instead of using the field, and returns city_id from the
	 * first row, or "0" when there are no rows.
	 */
	private String getftcityid(){
		MessengerModel msn = new MessengerModel(this);
		String tmpcityid = "0";
		msn.open();
		Cursor c =  msn.fetchAll(new String[] { "city_id" }, null, null);
		
		if ( c.moveToFirst() ) {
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
