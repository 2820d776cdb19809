/*
 * Lists locally stored tag-to-form assignments whose localstate is 1 and uploads them to a remote
 * MySQL service. onCreate requires a mounted external storage folder before it builds any layout.
 * It then probes the service with validateconntoapi, counts the pending rows and adds an upload
 * button, a table of those rows and a single tab. A button press re-checks the service, reads the
 * messenger id and calls set_form_new. That method sends one compressed statement batch per row
 * and deletes each local row whose batch reports success. Location updates are registered in
 * onCreate and removed in onDestroy through removeListeners.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.TabHost.TabSpec;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.tag_form;

import java.io.File;
import java.util.ArrayList;

public class Upload_tag_form_manual extends Activity{
	/**
	 * Static handle to the most recently created instance, assigned at the start of onCreate.
	 */
	public static Activity Uploadaer_tag_itemmanualController;
	/**
	 * Set to true only once the layout has been inflated in onCreate, and reset to false in
	 * onDestroy.
	 */
	static boolean activity_is_create = false;
	
	protected LocationManager locationManager;
	boolean sdcard = false;
	boolean success = false;
	/**
	 * Static, so it keeps the last assigned value across instances; it is set to the storage
	 * folder path with a trailing slash only when the folder exists or was created.
	 */
	private static String rootpath = "";
	MessengerModel msn = new MessengerModel(this);
	tag_form tag_form = new tag_form(this);

	/**
	 * Together with the next constant: updates arrive at most once per 1000 ms and only after a
	 * move of at least 1 metre.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in Milliseconds
	private LocationListener MyLocationListener;

	@Override
	public void onResume() { 
	    super.onResume();
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Unregisters the location listener and drops the LocationManager reference.
	    removeListeners();
	    if(activity_is_create){
	    	activity_is_create = false;
	    }
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Assigned before super.onCreate, so the static handle points to this instance even if no
		// layout is built later.
		Uploadaer_tag_itemmanualController = this;	
		super.onCreate(savedInstanceState);
		
		GPSTracker gps = new GPSTracker(this);
		if(gps.canGetLocation() != true){
			gps.showSettingsAlert();
		}
		
		locationManager = (LocationManager) this.getSystemService(this.LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener();
		// The network provider takes precedence; GPS is used only when network is disabled, and
		// with both disabled no updates are requested.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
		    // Activate the onLocationChanged callback for your listener for NETWORK provider
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);		    
		} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
		    // Activate the onLocationChanged callback for your listener for GPS provider
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);	
		}
		
		
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdcard = true;
		    File f = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
		    if (f.exists()) {
		    	success = true;
		    } else { success = f.mkdir();}
			if(success){
				rootpath = f.toString() + "/";
			}	
		} 
		
		
		// success can only be true when sdcard is true, because it is assigned inside the mounted
		// branch; if either is false, setContentView is never called and nothing is shown.
		if(sdcard & success){
			
			activity_is_create = true;
			setContentView(R.layout.layout_24);
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			
			getResources().getString(R.string.dotformsingle);
			
			final Button btnsendform;
			
			final LinearLayout DetailProcess = (LinearLayout)findViewById(R.id.detail_process);
			        
				
			// Only the reachable-service branch adds the upload button and the table; otherwise an
			// alert and a red notice are shown instead.
			if(validateconntoapi()==true){
				
				TextView titleProcess = new TextView(this);
				titleProcess.setText("\n");
				titleProcess.setTextAppearance(this,android.R.style.TextAppearance_DeviceDefault_Small);
				titleProcess.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(titleProcess); 	
				
				
				 
				tag_form.open();
		 	    
				final Integer counted_tag_form;
				// Count of rows still waiting to be sent. It is final so the click listener can
				// capture it, which means it stays fixed at its onCreate value.
				counted_tag_form = tag_form.count("localstate = 1");
		 	   
		 	    tag_form.close();
		 	    
				btnsendform = new Button(this);
				btnsendform.setText("Subir " + counted_tag_form + " guia(s) asignada(s) a planillas(s) generadas");
				
				btnsendform.setTextSize(20);
				btnsendform.setTextColor(Color.parseColor("#ffffff"));
				
				btnsendform.setBackgroundColor(Color.parseColor("#8bc39a"));
				btnsendform.setClickable(true);
				btnsendform.setFocusable(true);
				btnsendform.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				DetailProcess.addView(btnsendform);
				
				btnsendform.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v){
						
							if(validateconntoapi()==true){
							    // Tests the count captured at onCreate; set_form_new counts again
							    // itself before sending anything.
							    if(counted_tag_form > 0){
								// hay datos para transmitir
							    	try{
							    		String tmpidmsn = getIdmessenger();
							    		set_form_new(tmpidmsn);
										// Shown whenever set_form_new returns without throwing,
										// whichever rows insertUpdateSql accepted.
										showAlertmsn("Se realiza proceso de transmisi\u00f3n");
									}catch(Exception e){
										System.out.println("Existio un error enviando form " + e);
										showAlertmsn("Error en la transmisi\u00f3n, intente mas tarde");
									}
								}else{
									showAlertmsn("No hay planillas para transmitir");
								}
								
							}else{
								showAlertmsn("Sin conexi\u00f3n a servicio, revise su conexi\u00f3n a internet\nintente mas tarde");
							}
						
					}		
				});
				  
				// The table is built only when at least one pending row exists.
				if(counted_tag_form > 0){

					
					TextView list_tag_tv = new TextView(this);
					list_tag_tv.setText("\nLISTADO DE GUIAS DE PLANILLAS GENERADAS " + counted_tag_form);
					list_tag_tv.setTextAppearance(this,android.R.style.TextAppearance_Small);
					list_tag_tv.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(list_tag_tv); 	
					
					 
					
				    TableLayout table = new TableLayout(this);
				    TableRow rowTitle = new TableRow(this);
				    
				    table.setLayoutParams(new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
				    table.setShrinkAllColumns(true); 
				    table.setStretchAllColumns(true); 
				    
				    rowTitle.setBackgroundColor(Color.parseColor("#8bc34a"));
				    
				    TextView titleidtv = new TextView(this);
				    titleidtv.setTextColor(Color.parseColor("#ffffff"));
				    titleidtv.setText(String.valueOf("Id"));
				    
				    TextView titletagtv = new TextView(this);
				    titletagtv.setTextColor(Color.parseColor("#ffffff"));
				    titletagtv.setText(String.valueOf("Guia"));
				    
				    TextView titleformtv = new TextView(this);
				    titleformtv.setTextColor(Color.parseColor("#ffffff"));
				    titleformtv.setText(String.valueOf("Planilla"));
				    
				    
				    rowTitle.addView(titleidtv);
				    rowTitle.addView(titletagtv);
				    rowTitle.addView(titleformtv);
				    table.addView(rowTitle);
				    
				    
			 	    
			 	    tag_form.open();
					
					// Aliases keep the plain column names, so the getColumnIndex lookups below
					// resolve.
					String[] rowTag_form = new String[]{"id as id","tag_id as tag_id", "form_id as form_id"};
					Cursor c_tag_form = tag_form.fetchAll(rowTag_form, "localstate = 1", null);
					
					
					
					// moveToFirst returns false on an empty cursor, which skips the loop and
					// leaves only the header row.
					if(c_tag_form.moveToFirst()){
					    do{
					    	String id = c_tag_form.getString(c_tag_form.getColumnIndex("id"));
					    	String tag_id = c_tag_form.getString(c_tag_form.getColumnIndex("tag_id"));
					    	String form_id = c_tag_form.getString(c_tag_form.getColumnIndex("form_id"));		    		 
						    
						    
						    TableRow row = new TableRow(this);
						    row.setPadding(0, 0, 0, 0);
						    row.setBackgroundColor(Color.LTGRAY);
						    
						    TextView tagidtv = new TextView(this);
						    tagidtv.setTextColor(Color.parseColor("#00348c"));
						    tagidtv.setTextSize(8);
						    tagidtv.setText(String.valueOf(id));
						    
						    TextView tag_id_tv = new TextView(this);
						    tag_id_tv.setTextColor(Color.parseColor("#00348c"));
						    tag_id_tv.setTextSize(8);
						    tag_id_tv.setText(String.valueOf(tag_id));
						    
						    TextView form_id_tv = new TextView(this);
						    form_id_tv.setTextColor(Color.parseColor("#00348c"));
						    form_id_tv.setTextSize(8);
						    form_id_tv.setText(String.valueOf(form_id));	   
						    
						    
						    row.addView(tagidtv);
						    row.addView(tag_id_tv);
						    row.addView(form_id_tv);
						    table.addView(row);
					    }while (c_tag_form.moveToNext());

					}
					
					// The cursor is closed before the model that produced it.
					c_tag_form.close();
					tag_form.close();
   
					DetailProcess.addView(table);

				}
				
			}else{
				
				showAlertmsn("Sin conexi\u00f3n a servicio, revise su conexi\u00f3n a internet\nintente mas tarde");
				
				TextView titleProcess = new TextView(this);
				titleProcess.setText("No hay conexi\u00f3n, intente mas tarde");
				titleProcess.setTextAppearance(this,android.R.style.TextAppearance_DeviceDefault_SearchResult_Title);
				titleProcess.setTextColor(Color.parseColor("#c10015"));
				DetailProcess.addView(titleProcess); 	
			}
			
			Resources res = getResources();

			    /** TabHost will have Tabs */
			    TabHost tabs = (TabHost)findViewById(android.R.id.tabhost);
			    // setup must run before addTab when the TabHost is obtained with findViewById.
			    tabs.setup();
			     
			    /** TabSpec used to create a new tab. 
			     *  By using TabSpec only we can able to setContent to the tab.
			     *  By using TabSpec setIndicator() we can set name to tab. */
			    TabSpec firstTabSpec = tabs.newTabSpec("mitab2");
			     
			    firstTabSpec.setContent(R.id.tab1);
			    
			    Drawable img = res.getDrawable(R.drawable.pass_1);
			    firstTabSpec.setIndicator("Detalle de piezas scaneadas pendientes ", img);

			    
			    /** Add firstTabSpec to the TabHost */
			    tabs.addTab(firstTabSpec);
			   		
		}	
				
	}
	
	
	
	/**
	 * Sends each pending row as four statements: update the tag, insert a track entry, insert into
	 * tagform and insert into tagformmobile. Each batch goes through MysqlConnect.compress and
	 * insertUpdateSql, and the local row is deleted only when that call returns true. A row that
	 * fails stays pending for a later press. Any exception stops the loop and is rethrown after
	 * the cursor and model are closed.
	 */
	private void set_form_new(String tmpidmsn) {
		tag_form.open();
	    
    	boolean update_data = false;
    	
    	Integer counted_tag_form;
    	counted_tag_form = tag_form.count("localstate = 1");
    	
    	Exception upload_error = null;
    	if(counted_tag_form > 0){
			Cursor c_data_tag_form = null;
			try{
				
				String [] rowTag_form = new String [] {"id","tag_id", "form_id"};
				c_data_tag_form = tag_form.fetchAll(rowTag_form, "localstate = 1", null);
				
		    	if (c_data_tag_form.moveToFirst()){
		    	    do {	    	    		

		    	    	// The id is not escaped because it is used only for the local delete,
		    	    	// never inside the remote SQL.
		    	    	String tag_form_id = c_data_tag_form.getString(c_data_tag_form.getColumnIndex(rowTag_form[0]));
		    	    	String tag_form_tagid = escapeSql(c_data_tag_form.getString(c_data_tag_form.getColumnIndex(rowTag_form[1])));
		    	    	String tag_form_form_id = escapeSql(c_data_tag_form.getString(c_data_tag_form.getColumnIndex(rowTag_form[2])));
		    	    	
		  
		    	    	Boolean process_connection;
		    	    	process_connection = false;
		
			    	    
			    	    //fue planillado por fivemobile 613
		    	    	String type_state_id = "613";
			    	    // Tag and form ids are placed inside single quotes, which is why escapeSql
			    	    // is applied to them.
			    	    String sql_update_tag = "UPDATE tag  SET typestateid = " + type_state_id + ", formid = '" + tag_form_form_id + "', presentdate = NOW(), presenttime = NOW() WHERE tag.tagid = '" + tag_form_tagid + "'; ";
			    	    
			    	    // tmpidmsn and getftcityid are inserted unquoted as numeric literals;
			    	    // getftcityid opens a new MessengerModel on every row.
			    	    String sql_insert_track = "INSERT INTO track (tagid, typestateid, typereturnid, datetime, userid, formid, explanation, cityid ) VALUES ('"+ tag_form_tagid +"', " + type_state_id + ", 0, NOW(), "+ tmpidmsn + ", '"+ tag_form_form_id +"', 'GUIA " + tag_form_tagid + " PLANILLADA POR FIVEPOSTAL MOBILE - ASIGNADA A PLANILLA " + tag_form_form_id + " ', " + getftcityid() + " );";			    	    
			    	    String sql_insert_tag_form = "INSERT INTO tagform (tagid, formid ) VALUES ('"+ tag_form_tagid +"', '" + tag_form_form_id + "' );";
			    	    String sql_insert_tag_form_mobile = " INSERT INTO tagformmobile (tagid, formid, created_at, userid, remove ) VALUES ('" + tag_form_tagid + "', '"+tag_form_form_id+"', NOW(), " + tmpidmsn + ", 0 );";
			    	    
			    	    
			    	    // sql_insert_track and sql_insert_tag_form are joined without a space,
			    	    // which still parses because each statement ends in a semicolon.
			    	    String all_sql = sql_update_tag + " " + sql_insert_track+ sql_insert_tag_form + " " + sql_insert_tag_form_mobile;
			    	    
			    	    System.out.println("Five: " + all_sql);
			    	    
	    	    			update_data = MysqlConnect.insertUpdateSql(MysqlConnect.compress(all_sql));
		    	    	
		    	    		if(update_data==true){
			    	    		//borrar el registro de la tabla tag_form
		    	    			tag_form.delete(tag_form_id);
			    	    	}
		    	    		
		    	    }while (c_data_tag_form.moveToNext());
		    		
		    	}
		
			}catch(Exception e){
				System.out.println("Five: Existio un error enviando all sql " + e);
				// The exception is stored rather than thrown here, so the finally block and
				// tag_form.close run first.
				upload_error = e;
			}finally{
				if(c_data_tag_form != null){
					c_data_tag_form.close();
				}
			}
    	
    	}
    	
    	tag_form.close();
    	if(upload_error != null){
    		// Wrapped as unchecked so the click handler's catch shows the transmission-error
    		// alert.
    		throw new RuntimeException(upload_error);
    	}
	   
	}

	/**
	 * Sends a count query on the version table and treats any non-null rowset as a reachable
	 * service. On an exception it shows an alert containing the exception text and returns false.
	 */
	private boolean validateconntoapi(){
		boolean resultado = false;
		try{
			String sqlConn = "SELECT count(*) FROM version WHERE 1 ";
			
			String sqlprocesscodificate = MysqlConnect.compress(sqlConn);
			new ArrayList<String>();
			
			if (MysqlConnect.rowsetSql(sqlprocesscodificate) != null) {
				resultado = true;
			}
			
		} catch (Exception e) {
			System.out.println("Without Connection to WS(FiveLogistics)"+e);
			showAlertmsn(""+e);
		}
		
		return resultado;
	}
	
	/**
	 * Receives updates from whichever provider onCreate registered; none of its callbacks change
	 * the activity's fields.
	 */
	private class MyLocationListener implements LocationListener {

		@SuppressLint("InlinedApi")
		@Override
		public void onLocationChanged(Location location) {
	    	 
	    	 if(location.getAccuracy()<=50 && location.getAccuracy()>0 ){
	    	 }
	            
		}

		@Override
		public void onProviderDisabled(String s) {
		}
		
		@Override
		public void onProviderEnabled(String s) {
		}
		
		@Override
		public void onStatusChanged(String s, int i, Bundle b) {
		}
		
	}

	
	
	/**
	 * Builds a dialog with a single OK button that only dismisses it. It needs a live activity
	 * context, so it is called from onCreate and the click handler.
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
	 * Safe to call more than once: after the first call locationManager is null and both checks
	 * are skipped.
	 */
	public void removeListeners() {
	    // Remove the listeners you registered with the Location Manager to receive location updates
		if (locationManager != null && MyLocationListener != null) {
			locationManager.removeUpdates(MyLocationListener);
		}
		if(locationManager != null){		
	    	locationManager = null;    	
	    }
	}
	
	// Escapes backslashes and single quotes for use inside a quoted MySQL literal
	private static String escapeSql(String value){
		// A null value is returned unchanged; concatenated into the SQL it becomes the text null
		// inside the quotes. Example: AB'C\ becomes AB''C\\.
		if(value == null){
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Returns messengerid from the first row of the messenger model, or "0" when the model holds
	 * no rows. The model and cursor are closed on both branches.
	 */
	private String getIdmessenger(){
		String tmpmsnid = "0";

		msn.open();
		String[] rowToMessengerModel = new String[]{"messengerid"};
		Cursor c = msn.fetchAll(rowToMessengerModel, null, null);
		if(c.moveToFirst()){
			tmpmsnid = c.getString(c.getColumnIndex(rowToMessengerModel[0]));
			msn.close();
			c.close();
		}else{
			msn.close();
			c.close();
		}
		return tmpmsnid;
	}
	
	
	/**
	 * Works like getIdmessenger but reads city_id, using a local MessengerModel that shadows the
	 * field of the same name.
	 */
	private String getftcityid() {
		MessengerModel msn = new MessengerModel(this);
		String tmpcityid = "0";
		
		msn.open();
		String[] rowToMessengerModel = new String[]{"city_id"};
		Cursor c = msn.fetchAll(rowToMessengerModel, null, null);
		if(c.moveToFirst()){
			tmpcityid = c.getString(c.getColumnIndex(rowToMessengerModel[0]));
			msn.close();
			c.close();
		}else{
			msn.close();
			c.close();
		}
		return tmpcityid;
		
	}
	
	
}
