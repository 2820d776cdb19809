/*
 * Shows the senders saved on the device that are still marked isCreated = 1, and uploads them to a
 * remote MySQL service through MysqlConnect when the user presses a button. onCreate first needs
 * mounted external storage and an app directory there. It then checks that the service answers a
 * simple query and builds either the upload button with a table of pending senders, or an error
 * message. A click checks the connection again, reads the messenger id and dependence id from the
 * first MessengerModel row, and calls setSender. setSender sends one INSERT per pending sender and
 * clears the local flag for each one the service accepts, reporting failure through the shared
 * sender_upload_failed field.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.ActionBar;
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
import com.elrivo.postalwh.models.sender;

import java.io.File;
import java.util.ArrayList;

public class Uploadsendermanual extends Activity {
	/**
	 * Passed to requestLocationUpdates as minDistance (metres) together with
	 * MINIMUM_TIME_BETWEEN_UPDATES as minTime (milliseconds).
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in  Meters
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in  Milliseconds
	protected LocationManager locationManager;
	private LocationListener MyLocationListener;
	/**
	 * Static, so it is shared by every instance; set to the app directory path with a trailing
	 * slash only when that directory exists or is created, otherwise it keeps its previous value.
	 */
	private static String rootpath ="";
  	/**
  	 * Points to the most recently created instance of this screen; assigned in onCreate.
  	 */
  	public static Activity UploadsendermanualController = null;
    /**
     * Set to true only once the layout has been built in onCreate, and reset to false in
     * onDestroy.
     */
    static boolean activity_is_create = false;
    /**
     * sdcard and success together gate all UI building in onCreate; if either stays false, no
     * content view is set.
     */
    boolean sdcard = false;
	boolean success = false;
	MessengerModel msn = new MessengerModel(this);
	sender sender = new sender(this);
	/**
	 * Reset at the start of each setSender call and set when any insert fails or an exception
	 * occurs; the click handler reads it right after setSender returns.
	 */
	boolean sender_upload_failed = false;
	
	@Override
	    public void onResume(){
	       super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the location updates registered in onCreate, so the listener no longer receives
		// fixes after the activity is gone.
		removeListeners();
		if (activity_is_create) {
			activity_is_create = false;
		}
	}
	
	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		// Orientation is locked before super.onCreate, so the screen is not rebuilt by a rotation
		// while it is being set up.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		UploadsendermanualController = this;
		super.onCreate(savedInstanceState);

		// When no location source is available, the user is sent a settings prompt; setup
		// continues either way.
		GPSTracker gps = new GPSTracker(Uploadsendermanual.this);
        // check if GPS enabled        
        if(gps.canGetLocation()){
        }else{
             // Can't get location.
             // GPS or network is not enabled.
             // Ask user to enable GPS/network in settings.
             gps.showSettingsAlert();
        }
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener();

		// The network provider is preferred; GPS is used only if the network provider is disabled,
		// and with neither enabled no listener is registered.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		}
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdcard = true;
			File appDirectory =  new File( Environment.getExternalStorageDirectory() + "/fivepostalwh" );
			if(appDirectory.exists()){
				success = true;
			}else{
				// mkdir creates only the last path segment; if it returns false, success stays
				// false and the screen gets no layout.
				success = appDirectory.mkdir();
			}
	
			if(success){
				rootpath = appDirectory.toString()+"/";
			}
		}
		
		if (sdcard && success) {
			activity_is_create = true;
			setContentView(R.layout.layout_24);
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
		
			String tmpdotform = getResources().getString(R.string.dotformsingle);
			LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);			
				// The connectivity probe decides whether the upload controls or the "no
				// connection" message and alert are shown.
				if (validateconntoapi() == true) {
					TextView titleProcess = new TextView(Uploadsendermanual.this);
					titleProcess.setText(String.valueOf("\n"));
					titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					titleProcess.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(titleProcess);					
					
					/**
				     * 
				     * inicia obtenicion de informacion para generar proceso
				     * 
				     */					
					sender.open();
					// Counted once and captured as final, so the button label and the click guard
					// keep this value after an upload; for example, with 3 pending rows the label
					// reads "Subir 3 remitente", and a later click still passes the guard while
					// setSender recounts for itself.
					final Integer counted_sender = sender.count("isCreated = 1");
					sender.close();					
					/**
				     * 
				     * Inicia Boton para subir remitentes
				     * 
				     */						
					final Button btnsendsender = new Button(Uploadsendermanual.this);
					btnsendsender.setText("Subir " + counted_sender + " remitente");
					btnsendsender.setTextSize(20);
					btnsendsender.setTextColor(Color.parseColor("#ffffff"));
					btnsendsender.setBackgroundColor(Color.parseColor("#21ba45"));
					btnsendsender.setClickable(true);
					btnsendsender.setFocusable(true);
					btnsendsender.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
					DetailProcess.addView(btnsendsender);
					
					btnsendsender.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The connection is checked again on click because it may have
								// dropped since onCreate.
								if (validateconntoapi() == true) {
									if(counted_sender > 0)
									{								
										try {
												// Both ids fall back to "0" when the messenger table
												// has no rows.
												String tmpidmsn = getIdmessenger();
												String dependence_id = getDependence();
												/**
											     * 
											     * inicia envio de remitentes
											     * 
											     */
												setSender(tmpidmsn, dependence_id);
												// The flag reflects only the setSender call that
												// just finished.
												if (sender_upload_failed) {
													showAlertmsn("No se completó la transmisión de remitentes, intente mas tarde");
												} else
												showAlertmsn("Se realiza proceso de transmisión");	
										} catch (Exception e) {
											// Exceptions from the upload path end up only in the
											// log, with no alert to the user.
											System.out.println("Existio un error enviando plane " + e);
										}
									}else
									{
										showAlertmsn("No hay planillas para transmitir");
									}
								}else{
									showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
								}
							}
					});					
					/* 
					 * Verificar lista de remitentes pendientes por subir
					 * */					
					if(counted_sender > 0)
				   {
						/*
						 * INICIA LISTADO DE ITEMS CREADOS
						 * */   			   						
						TextView list_tag_tv = new TextView(this);
						// The heading repeats the count taken when the screen was created.
						list_tag_tv.setText(String.valueOf("\n"+ "LISTADO DE REMITENTES "+ counted_sender));
				   	
						list_tag_tv.setTextAppearance(this,android.R.style.TextAppearance_Small);
						list_tag_tv.setTextColor(Color.parseColor("#00348c"));
						DetailProcess.addView(list_tag_tv);					 

	     		// Tabla de remitentes
				   	TableLayout tablesender = new TableLayout(this);
				   	
				   	TableRow rowTitlesender = new TableRow(this);   	
				    // Shrinking and stretching all columns lets the two columns share the table
				    // width evenly.
				    tablesender.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.FILL_PARENT));
				    tablesender.setShrinkAllColumns(true);
				    tablesender.setStretchAllColumns(true);
				    
				    rowTitlesender.setBackgroundColor(Color.parseColor("#08af43"));
				    
				    TextView titlesendernametv = new TextView(this);
				    titlesendernametv.setTextColor(Color.parseColor("#ffffff"));
				    titlesendernametv.setText(String.valueOf("Nombre"));		 
				   
				    TextView titlesenderidenttv = new TextView(this);
				    titlesenderidenttv.setTextColor(Color.parseColor("#ffffff"));
				    titlesenderidenttv.setText(String.valueOf("Identificación"));				    
				    
				    rowTitlesender.addView(titlesendernametv);
				    rowTitlesender.addView(titlesenderidenttv);
				    
				    tablesender.addView(rowTitlesender);
				
				    /** Consulta remitentes creados pendientes por subir */
					sender.open();
				    // The query uses the same isCreated = 1 filter as the count, so the table
				    // lists exactly the rows setSender would try to upload, in cursor order.
				    Cursor c_sender_new = sender.fetchAll(new String[]{
				    		"name",
				    		"identification",
				    		"isCreated"},
				    		"isCreated = 1", null);
				    
				    // If the cursor is empty, only the header row is added to the table.
				    if(c_sender_new.moveToFirst())
				    {			
				    do {  	
				    	String name = c_sender_new.getString(c_sender_new.getColumnIndex("name"));
				    	String identification = c_sender_new.getString(c_sender_new.getColumnIndex("identification"));
				    	@SuppressWarnings("unused")
						String isCreated = c_sender_new.getString(c_sender_new.getColumnIndex("isCreated"));
				    	
				    	// Table rows for sender data
					    TableRow rowsender = new TableRow(this);   	
					    rowsender.setPadding(0, 0, 0, 0);
						rowsender.setBackgroundColor(Color.LTGRAY);
						
					    TextView namesendertv = new TextView(this);
					    namesendertv.setTextColor(Color.parseColor("#00348c"));
					    namesendertv.setTextSize(8);					    
					    namesendertv.setText(String.valueOf(name));		 
					   
					    TextView identificationsendertv = new TextView(this);
					    identificationsendertv.setTextColor(Color.parseColor("#00348c"));
					    identificationsendertv.setTextSize(8);					    
					    identificationsendertv.setText(String.valueOf(identification));				    
					   					    
					    rowsender.addView(namesendertv);
					    rowsender.addView(identificationsendertv);
					    
					    tablesender.addView(rowsender);
				    	
				    } while (c_sender_new.moveToNext());
				   }
				   // The cursor is closed before the model that produced it.
				   c_sender_new.close();
				   sender.close();
				   DetailProcess.addView(tablesender);						
			 }// Fin de iteraccion de lista					
			}else{
					showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
					TextView titleProcess = new TextView(Uploadsendermanual.this);
					titleProcess.setText(String.valueOf("No hay conexión, intente mas tarde"));
					titleProcess.setTextAppearance(this,android.R.style.TextAppearance_DeviceDefault_SearchResult_Title);
					titleProcess.setTextColor(Color.parseColor("#c10015"));
					DetailProcess.addView(titleProcess);					
				}
		
			
		/*
		 * Inicia informacion acerca de los vuelos cargados
		 * */        
			Resources res = getResources();
			// setup() must be called on a TabHost obtained through findViewById before tabs can be
			// added.
			TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
			tabs.setup();
			 
			TabSpec spec = tabs.newTabSpec("mitab2");
			spec.setContent(R.id.tab1);
			spec.setIndicator("Detalle de vuelos pendientes ", res.getDrawable(R.drawable.pass_1));
			tabs.addTab(spec);
		}// Fin de acceso a sdcard		
	}
	
	 /**
	  * Uploads every locally created sender one by one. Each row becomes an INSERT run through
	  * MysqlConnect.insertUpdateSql; on success the local row's isCreated is set to 0 by its id,
	  * and on failure the row keeps isCreated = 1 so a later upload sends it again. For example,
	  * with 3 pending rows where the second insert fails, rows 1 and 3 are cleared, row 2 stays
	  * pending and sender_upload_failed ends up true.
	  */
	 private void setSender(String tmpidmsn, String dependence_id) {
	   	
	    	sender.open();
			Integer sender_counted = sender.count("isCreated = 1");
			Cursor c_data_sender = null;
			// The failure flag is cleared before any work, so a previous failed run does not leak
			// into this result.
			sender_upload_failed = false;
			// The model is closed after counting and reopened for the fetch below.
			sender.close();
			
	    	try {
				if(sender_counted > 0)
				{   				
				   	/** Lee remitentes creados para envio online */
					sender.open();
				    c_data_sender = sender.fetchAll(new String[]{
				    		"id",
				    		"dependenceid",
				    		"identification",
				    		"identification_typeid",
				    		"identification_type_name",
				    		"identification_dv",
				    		"identification_city_id",
				    		"identification_city_name",
				    		"name",
				    		"address",
				    		"address_city_id",
				    		"address_city_name",
				    		"contact",
				    		"email",
				    		"phone",
				    		"plot"},
				    		"isCreated = 1", null);
				    
				    if(c_data_sender.moveToFirst())
				    {	
				    	do {
				    		// The local id is sent as the remote senderid; the remote dependenceid
				    		// comes from the dependence_id parameter, not from this row's
				    		// dependenceid column.
				    		String id = c_data_sender.getString(c_data_sender.getColumnIndex("id"));
				    		@SuppressWarnings("unused")
				    		String dependenceid = c_data_sender.getString(c_data_sender.getColumnIndex("dependenceid"));
				    		String identification = c_data_sender.getString(c_data_sender.getColumnIndex("identification"));
				    		String identification_typeid = c_data_sender.getString(c_data_sender.getColumnIndex("identification_typeid"));
				    		@SuppressWarnings("unused")
							String identification_type_name = c_data_sender.getString(c_data_sender.getColumnIndex("identification_type_name"));
				    		String identification_dv = c_data_sender.getString(c_data_sender.getColumnIndex("identification_dv"));
				    		String identification_city_id = c_data_sender.getString(c_data_sender.getColumnIndex("identification_city_id"));
				    		@SuppressWarnings("unused")
							String identification_city_name = c_data_sender.getString(c_data_sender.getColumnIndex("identification_city_name"));
				    		String name = c_data_sender.getString(c_data_sender.getColumnIndex("name"));
				    		String address = c_data_sender.getString(c_data_sender.getColumnIndex("address"));
				    		String address_city_id = c_data_sender.getString(c_data_sender.getColumnIndex("address_city_id"));
				    		@SuppressWarnings("unused")
							String address_city_name = c_data_sender.getString(c_data_sender.getColumnIndex("address_city_name"));
				    		String contact = c_data_sender.getString(c_data_sender.getColumnIndex("contact"));
				    		String email = c_data_sender.getString(c_data_sender.getColumnIndex("email"));
				    		String phone = c_data_sender.getString(c_data_sender.getColumnIndex("phone"));
				    		String plot = c_data_sender.getString(c_data_sender.getColumnIndex("plot"));
				    		
				    		Boolean state_isprocessed = false;
				    		// In name and contact, double quotes, commas and semicolons become
				    		// spaces before escaping, so "Perez, Ana" is sent as "Perez  Ana".
				    		// phone fills both phone and mobile, the two timestamps use the
				    		// server's NOW(), and tmpidmsn is recorded as the creating user.
				    		String  sql_insert_sender =  "" +
									"INSERT INTO sender (" +
									"senderid, " +
									"dependenceid, " +
									"identification_typeid, " +
									"identification, " +
									"identification_dv, " +
									"identification_city_id, " +
									"name, " +
									"adress, " +
									"address_city_id, " +
									"contact, " +
									"email, " +
									"phone, " +
									"mobile, " +
									"datetimein, " +
									"ft_user_creator, " +
									"created_at, " +
									"plot " +
								") VALUES (" +
								"'"+escapeSql(id)+"', " +
								"'"+escapeSql(dependence_id)+"', " +
								"'"+escapeSql(identification_typeid)+"', " +
								"'"+escapeSql(identification)+"', " +
								"'"+escapeSql(identification_dv)+"', "+
								"'"+escapeSql(identification_city_id)+"', " +
								"'"+escapeSql(name == null ? null : name.replace('"', ' ').replace(',', ' ').replace(';',' '))+"', "+
								"'"+escapeSql(address)+"', "+
								"'"+escapeSql(address_city_id)+"', "+
								"'"+escapeSql(contact == null ? null : contact.replace('"', ' ').replace(',', ' ').replace(';',' '))+"', " +
								"'"+escapeSql(email)+"', " +
								"'"+escapeSql(phone)+"', " +
								"'"+escapeSql(phone)+"', " +
								"NOW(), " +
								"'"+escapeSql(tmpidmsn)+"', " +
								"NOW(), " +
								"'"+escapeSql(plot)+"' " +
								")";
				    		

				    		
			            // The statement is passed through MysqlConnect.compress before sending,
			            // and only a true result counts as accepted.
			            state_isprocessed = MysqlConnect.insertUpdateSql(MysqlConnect.compress(sql_insert_sender));
						if (state_isprocessed == true) {
							ContentValues value_sender_created = new ContentValues();		
							value_sender_created.put("isCreated", 0);
			        		// If the local update throws, only a log line results and the row
			        		// keeps isCreated = 1, so the next upload sends it again.
			        		try {	   				
			        			sender.open();
			        			sender.update(value_sender_created, id);;
			        			sender.close();
			        		} catch (Exception e) {
			        			System.out.println("Error cambiando sender: "+e);
			        		}
						} else{
							sender_upload_failed = true;
							System.out.println("Error insertando sender");
						}
				    } 
				    while (c_data_sender.moveToNext());   
				    // The cursor is closed after the last row; the model is closed just below.
				    c_data_sender.close(); 
			    }
				sender.close();
	    	}
			} catch (Exception e) {
				// Any exception stops the loop. Rows not yet processed keep isCreated = 1, and the
				// cursor and model are closed here instead.
				sender_upload_failed = true;
				if (c_data_sender != null && !c_data_sender.isClosed()) {
					c_data_sender.close();
				}
				sender.close();
				System.out.println("No se realiza proceso de post sender "+e);
			}
	 }

	 /**
	  * Escapes backslashes and single quotes so a value stays inside its SQL string literal.
	  */
	 private static String escapeSql(String value) {
		 // A null value stays null; concatenated between quotes in the statement, it becomes the
		 // text null.
		 if (value == null) {
			 return null;
		 }
		 // Backslashes are doubled and each single quote becomes two, so O'Brien becomes O''Brien
		 // and a\b becomes a\\b.
		 return value.replace("\\", "\\\\").replace("'", "''");
	 }

		/**
		 * Probes the remote service with a trivial count query. It returns true when rowsetSql
		 * gives back any non-null list. On an exception it shows the exception text in an alert
		 * and returns false.
		 */
		private boolean validateconntoapi() {
			  boolean success = false;
		      try {
				       	  	
				        String sqlConn = "SELECT count(*) FROM version WHERE 1 ";  
				        String sqlprocesscodificate = MysqlConnect.compress(sqlConn);		        
				        ArrayList<String> rowsql = new ArrayList<String>();
		        	  	rowsql = MysqlConnect.rowsetSql(sqlprocesscodificate);
		        	  	// An empty list still counts as a working connection; only null means
		        	  	// failure.
		        	  	if(!(rowsql == null))
		        	  		success = true;
		        	  } catch (Exception e) {
		        	  System.out.println("Without Connection to WS(FiveLogistics)"+e);
		        	  showAlertmsn(e+"");
		      }
		  return success;
		}
		
	/**
	 * Pop up modal
	 */	
	public void showAlertmsn(String message) {  
	    // The dialog is built on this activity and closes itself when OK is pressed.
	    AlertDialog.Builder ad = new AlertDialog.Builder(Uploadsendermanual.this);
	  
	    ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	       @Override
	       public void onClick(DialogInterface dialog, int which) {
	           dialog.dismiss();
	       }
	   });
	    ad.setMessage(message);
	    ad.show();
	}	
	
	/**
	 * Receives the location updates requested in onCreate; it is the listener that removeListeners
	 * unregisters.
	 */
	private class MyLocationListener implements LocationListener {
		@SuppressLint("InlinedApi")
		@Override
		public void onLocationChanged(Location location) {
			if (location.getAccuracy() <= 50 && location.getAccuracy() > 0 ) {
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
	}//END CLASS
	
	/**
	 * Unregisters the listener and then drops the manager reference, so a second call does
	 * nothing.
	 */
	public void removeListeners() {
		if (this.locationManager != null && MyLocationListener != null) {
			this.locationManager.removeUpdates(MyLocationListener);
		} 
		if (this.locationManager != null) {
			this.locationManager = null;
		}
	}
  
      /**
       * Returns messengerid from the first row of the messenger table, using the shared msn field,
       * or "0" when the table is empty.
       */
      private String getIdmessenger(){
    	    String tmpmsnid = "0";
      		msn.open();
      		Cursor c = msn.fetchAll(new String[]{
      				"messengerid"
	     			},null,null);
      		 if(c.moveToFirst())
      		   { 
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
       * Same pattern as getIdmessenger but reads city_id through a new local MessengerModel,
       * returning "0" when there is no row.
       */
      private String getftcityid(){
  	    MessengerModel msn = new MessengerModel(this);
  	    String tmpcityid = "0";
    		msn.open();
    		Cursor c = msn.fetchAll(new String[]{
    				"city_id"
	     				},null,null);
    		
    		 if(c.moveToFirst())
    		   { 
    				tmpcityid = c.getString(c.getColumnIndex("city_id"));
    				msn.close();
    				c.close();
    		   }else{
    				msn.close();
    				c.close();
    		   }
    		  
    		return tmpcityid;
        }  
      
    /**
     * Returns dependenceid from the first messenger row, or "0" when there is none; setSender
     * sends this value as every uploaded sender's dependenceid.
     */
    private String getDependence(){
	    MessengerModel msn = new MessengerModel(this);
	    String ft_dependence_id = "0";
  		msn.open();
  		Cursor c = msn.fetchAll(new String[]{
  				"dependenceid"
				},null,null);
  		 if(c.moveToFirst())
  		    	
  		   { 
  			    ft_dependence_id = c.getString(c.getColumnIndex("dependenceid"));
  			    msn.close();
  				c.close();
  		   }
  		else{
				msn.close();
				c.close();
		   }
        return ft_dependence_id;
      } 
}// end class
