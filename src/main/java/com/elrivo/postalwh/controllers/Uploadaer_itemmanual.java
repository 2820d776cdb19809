/*
 * Lists the scanned pieces held in the local aer_item store and uploads them to a remote MySQL
 * service through MysqlConnect, one INSERT per row. onCreate locks the orientation, registers a
 * location listener and makes sure an external storage folder exists. Only when that folder is
 * available does it build the screen: a probe query through validateconntoapi decides between an
 * upload button with a table of pending rows and an offline message. A button click probes again,
 * takes the messenger id from getIdmessenger and calls setaer_item, which deletes each local row
 * the server accepts. The location listener registered in onCreate is removed again by
 * removeListeners from onDestroy.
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
import com.elrivo.postalwh.models.aer_item;
import com.elrivo.postalwh.models.imageModel;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class Uploadaer_itemmanual extends Activity{
	/**
	 * Static handle to the most recently created instance, assigned in onCreate so other code can
	 * reach this activity; each new instance overwrites it.
	 */
	public static Activity Uploadaer_itemmanualController;

	/**
	 * Named distance and interval values equal to the 1 m and 1000 ms literals passed to
	 * requestLocationUpdates in onCreate.
	 */
	private final static long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
	private final static long MINIMUM_TIME_BETWEEN_UPDATES = 1000 * 1; // in Milliseconds
	
	protected LocationManager locationManager;
	
	/**
	 * Static flag that is true only after onCreate has built the layout; onDestroy resets it to
	 * false.
	 */
	static boolean activity_is_create=false;
	@Override
	public void onResume(){

		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		// Location updates are unregistered when the activity is destroyed, so the listener
		// created in onCreate stops receiving callbacks.
		super.onDestroy();
		removeListeners();
		if(activity_is_create==true)
			activity_is_create=false;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Fixing the orientation avoids the activity being recreated on rotation, which would run
		// the storage check, the service probe and the table build again.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 

		Uploadaer_itemmanualController=this;
		super.onCreate(savedInstanceState);
		// ask the user to enable location if it is unavailable
		GPSTracker gps = new GPSTracker(Uploadaer_itemmanual.this);
		if(!gps.canGetLocation()){
		  gps.showSettingsAlert();
		}
		
		//gps
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener();
		// The network provider is preferred and GPS is used only when network is disabled; if
		// neither is enabled no listener is registered, and removeListeners then just clears the
		// manager.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, MyLocationListener);
		}else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) { 
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, MyLocationListener);
		}
		
		String state = Environment.getExternalStorageState();
		// sdcard becomes true only for a mounted external storage; success is true when the folder
		// already exists or mkdir creates it, and then rootpath is the folder path plus a trailing
		// slash.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdcard =true;
		    File folder = new File(Environment.getExternalStorageDirectory()+"/fivepostalwh");
		    if(folder.exists()){
		    	success =true;
		    }else{
		    	success=folder.mkdir();
		    }
		    if(success)
		      rootpath =folder.toString()+"/";
		}
		

	    
		// If storage is not mounted or the folder cannot be created, no content view is set, the
		// screen stays empty and activity_is_create stays false.
		if(sdcard==true && success==true){
			activity_is_create=true;
			setContentView(R.layout.layout_24);
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			getResources().getString(R.string.dotformsingle); 
			
			LinearLayout DetailProcess = (LinearLayout)findViewById(R.id.detail_process);
			// Without a successful probe the screen gets only an alert and a red message, with no
			// upload button and no table.
			if(validateconntoapi()){
				TextView titleProcess= new TextView(this);
				titleProcess.setText("\n");
				titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				titleProcess.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(titleProcess);
				
				aer_item.open();
				// A null selection counts every row; the value is final so the click listener
				// below and the table heading both use this count taken at screen creation.
				final Integer counted_aer_item = aer_item.count(null);
				aer_item.close();

				  // Define a Button
			     final Button btnsendform = new Button(this);
			     // Set text to display in Button
			     btnsendform.setText("Subir "+counted_aer_item+" piezas scaneadas planilla");
			     btnsendform.setTextSize(20);
			     btnsendform.setTextColor(Color.parseColor("#ffffff"));
			     btnsendform.setBackgroundColor(Color.parseColor("#f1897f"));
			     btnsendform.setClickable(true);
			     btnsendform.setFocusable(true);
			     // full width, height only as much as the text needs
			     btnsendform.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			    			     
			    DetailProcess.addView(btnsendform);  
			    
			    //-----------button listener event
			    btnsendform.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(validateconntoapi()){
							// This checks the count from screen creation; setaer_item counts the
							// store again before sending anything.
							if(counted_aer_item>0){
								//----- inicio proceso de envio			
								try{
									final String tmpidmsn = getIdmessenger();
									setaer_item(tmpidmsn);
									// setaer_item catches its own errors and returns nothing, so
									// this message appears whether or not every row was accepted.
									showAlertmsn("Se realiza proceso de transmisi\u00f3n");
									
								}catch(Exception e){
									System.out.println("Existio un error enviando form "+e);	
								}
								//----- Fin proceso de envio
							}else{
								showAlertmsn("No hay planillas para transmitir");
							}
						}else{
							showAlertmsn("Sin conexi\u00f3n a servicio, revise su conexi\u00f3n a internet\nintente mas tarde");
						}
						
					}
				});
			    
				// The heading and table are built only when the store held rows at creation time.
				if(counted_aer_item>0){
					
				    TextView list_tag_tv = new TextView(this);
				    list_tag_tv.setText("\nLISTADO DE PIEZAS SCANEADAS "+counted_aer_item);
				    list_tag_tv.setTextAppearance(this, android.R.style.TextAppearance_Small);
				    list_tag_tv.setTextColor(Color.parseColor("#00348c"));
				    DetailProcess.addView(list_tag_tv);
				    
					//---table detail start---
				    	
				    TableLayout table = new TableLayout(this);
				    final TableRow rowTitle = new TableRow(this);
				    table.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
			        		TableLayout.LayoutParams.FILL_PARENT));
			        	
				    // Shrinking and stretching all columns makes the three columns share the full
				    // width.
				    table.setShrinkAllColumns(true);
				    table.setStretchAllColumns(true);
				    
				    rowTitle.setBackgroundColor(Color.parseColor("#08af43"));
				   
				    TextView titletagtv = new TextView(this);
				    titletagtv.setTextColor(Color.parseColor("#ffffff"));
				    titletagtv.setText(String.valueOf("Gu\u00eda"));
				    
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
				    
				    aer_item.open();
					// Null selection and arguments fetch every row, limited to the three displayed
					// columns; the cursor and store are closed after the loop.
					Cursor c_aer_item = aer_item.fetchAll(new String[]{"tagid","position","datetime"},null,null);
	                // An empty cursor makes moveToFirst return false, leaving only the header row
	                // in the table.
	                if(c_aer_item.moveToFirst()){
	                	do{
	                		String tagid = c_aer_item.getString (c_aer_item.getColumnIndex("tagid"));
							String position = c_aer_item.getString (c_aer_item.getColumnIndex("position"));
							String datetime = c_aer_item.getString (c_aer_item.getColumnIndex("datetime"));
							
							final TableRow row = new TableRow(this);
							row.setPadding(0, 0, 0, 0);
							
							row.setBackgroundColor(Color.LTGRAY);
							
							TextView tagidtv = new TextView(this);
							tagidtv.setTextColor(Color.parseColor("#00348c"));
						    tagidtv.setTextSize(8);
						    tagidtv.setText(String.valueOf(tagid));
						    
						    TextView positiontv = new TextView(this);
						    positiontv.setTextColor(Color.parseColor("#00348c"));
						    positiontv.setTextSize(8);
						    positiontv.setText(String.valueOf(position));
						    
						    TextView datetimetv = new TextView(this);
						    datetimetv.setTextColor(Color.parseColor("#00348c"));
						    datetimetv.setTextSize(8);
						    datetimetv.setText(String.valueOf(datetime));
						    
						    row.addView(tagidtv);
						    row.addView(positiontv);
						    row.addView(datetimetv);
						    
						    table.addView(row);
	                			
	                	}while(c_aer_item.moveToNext());		
                	}
	                c_aer_item.close();
	                aer_item.close();
	                DetailProcess.addView(table);
					//---table detail end---
				}
				
				
			} else{
				showAlertmsn("Sin conexi\u00f3n a servicio, revise su conexi\u00f3n a internet\nintente mas tarde");
			    //sin conexion info
				TextView titleProcess= new TextView(this);
				titleProcess.setText("No hay conexi\u00f3n, intente mas tarde");
				titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_SearchResult_Title);
			    titleProcess.setTextColor(Color.parseColor("#c10015"));
			    DetailProcess.addView(titleProcess);
    
			}
			
			Resources res = getResources(); 
			// A TabHost found by id must have setup() called before addTab; a single tab is added
			// whose content is the tab1 view.
			TabHost tabs=(TabHost)findViewById(android.R.id.tabhost); 
			tabs.setup();  
			TabHost.TabSpec spec=tabs.newTabSpec("mitab2");  
			spec.setContent(R.id.tab1);  
			spec.setIndicator("Detalle de piezas scaneadas pendientes ",
			        res.getDrawable(R.drawable.pass_1));    
			tabs.addTab(spec);  	    
	
		}
	}

	// escapes backslashes and single quotes for use inside a quoted MySQL literal
	private static String escapeSql(String value){
		// A null value stays null, and string concatenation then writes it as 'null' into the
		// statement. Example: O'Ne\il becomes O''Ne\\il, which MySQL reads back as the original
		// text inside single quotes.
		if(value==null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	//aer_item 	
	private void setaer_item(String tmpidmsn){
		// This local variable hides the field of the same name, so this method opens and closes
		// its own store instance.
		final aer_item aer_item = new aer_item(this);
		
	    aer_item.open();
	    final Integer counted_aer_item = aer_item.count(null);
	    // With zero rows nothing is sent and the store is still closed at the end.
	    if(counted_aer_item>0){
	    	Cursor c_dataaer_item = null;
	    	try{
	    		c_dataaer_item = aer_item.fetchAll(new String[]{"id","tagid","aer_package_id",
	    				"position","gpslatitude","gpslongitude","gpsaccuracy",
	    				"gpstime","gpsaltitude","datetime"},null,null);
				if(c_dataaer_item.moveToFirst()){
				    do{
				    	String aer_item_id = c_dataaer_item.getString (c_dataaer_item.getColumnIndex("id"));
				    	String aer_item_tagid = c_dataaer_item.getString (c_dataaer_item.getColumnIndex("tagid"));
				    	String aer_item_aer_package_id = c_dataaer_item.getString (c_dataaer_item.getColumnIndex("aer_package_id"));
				    	String aer_item_position = c_dataaer_item.getString (c_dataaer_item.getColumnIndex("position"));
				    	String aer_item_gpslatitude = c_dataaer_item.getString (c_dataaer_item.getColumnIndex("gpslatitude"));
				    	String aer_item_gpslongitude = c_dataaer_item.getString (c_dataaer_item.getColumnIndex("gpslongitude"));
				    	String aer_item_gpsaccuracy = c_dataaer_item.getString (c_dataaer_item.getColumnIndex("gpsaccuracy"));
				    	String aer_item_gpstime = c_dataaer_item.getString (c_dataaer_item.getColumnIndex("gpstime"));
				    	String aer_item_gpsaltitude = c_dataaer_item.getString (c_dataaer_item.getColumnIndex("gpsaltitude"));
				    	String aer_item_datetime = c_dataaer_item.getString (c_dataaer_item.getColumnIndex("datetime"));
		            	
				    	Boolean pendterruninsert =false;
				    	String aer_item_insert="";    
		            	
				    	// created_at comes from the server clock via NOW(), user_id is the
				    	// messenger id, and every other value is the local column text escaped and
				    	// quoted.
				    	aer_item_insert ="INSERT INTO aer_item ("+
			            			"created_at, "+
			            			"user_id, "+
			            			"tagid, "+
			            			"aer_package_id, "+
			            			"position, "+
			            			"gpslatitude, "+
			            			"gpslongitude, "+
			            			"gpsaccuracy, "+
			            			"gpstime, "+
			            			"gpsaltitude, "+
			            			"datetime "+
			    					") VALUES (NOW(), "+
			    					"'"+escapeSql(tmpidmsn)+"', "+
			    					"'"+escapeSql(aer_item_tagid)+"', "+
			    					"'"+escapeSql(aer_item_aer_package_id)+"', "+
			    					"'"+escapeSql(aer_item_position)+"', "+
			    					"'"+escapeSql(aer_item_gpslatitude)+"', "+
			    					"'"+escapeSql(aer_item_gpslongitude)+"', "+
			    					"'"+escapeSql(aer_item_gpsaccuracy)+"', "+
			    					"'"+escapeSql(aer_item_gpstime)+"', "+
			    					"'"+escapeSql(aer_item_gpsaltitude)+"', "+
			    					"'"+escapeSql(aer_item_datetime)+"' "+	
			    					")";
				    	
		            	// Each statement passes through MysqlConnect.compress before
		            	// insertUpdateSql sends it; a true result means the server accepted it.
		            	aer_item_insert = MysqlConnect.compress(aer_item_insert);
		            	pendterruninsert = MysqlConnect.insertUpdateSql(aer_item_insert);
		           
		            	// Only accepted rows are deleted by their local id; rejected rows stay in
		            	// the store and are sent again on the next click.
		            	if(pendterruninsert==true){
		            		// uploaded, remove the local copy
		            		aer_item.delete(aer_item_id);
		            	}
		            	
				    }while (c_dataaer_item.moveToNext());
				}
	    					    		  
	    	}catch(Exception e){ 
	    	  System.out.println("FP: Existio un error enviando aer_item "+e);	
	    	}finally{
	    		if(c_dataaer_item!=null)
	    			c_dataaer_item.close();
	    	}
	    }
		aer_item.close();
	}   
	
	
	//------------insert image 
	private boolean insertImage(String data_process_id,String tmpidmsn,String request_id,String account){
		// Reads the local image rows for one process id; for each file that exists on mounted
		// storage it decodes the bitmap, re-encodes it as JPEG at quality 85, hex-encodes the
		// bytes and inserts them. On a true result the file and its local row are deleted. Every
		// path returns false.
		imageModel conn_image = new imageModel(this);
		conn_image.open();
		Cursor c = conn_image.fetchAll(new String[]{"id",
				"user_id","process_id","request_id","account","step","path",
				"gpstime","datetime"},
				"process_id = '"+data_process_id+"'",null);
        if(c.moveToFirst()){
           do{
				String image_id = c.getString (c.getColumnIndex("id"));
				String image_user_id = c.getString (c.getColumnIndex("user_id"));
				String image_process_id = c.getString (c.getColumnIndex("process_id"));
				String image_request_id = c.getString (c.getColumnIndex("request_id"));
				c.getString (c.getColumnIndex("account"));
				String image_step = c.getString (c.getColumnIndex("step"));
				String image_path = c.getString (c.getColumnIndex("path"));
				String image_gpstime = c.getString (c.getColumnIndex("gpstime"));
				String image_datetime = c.getString (c.getColumnIndex("datetime"));
					
				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(state)) {
				    File d = new File(image_path);
				    if(d.exists()){
				    //--inicio codigo upload disco
				    	Bitmap bitmap = BitmapFactory.decodeFile(d.getAbsolutePath());
				        ByteArrayOutputStream stream = new ByteArrayOutputStream();
				        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
				        String sblob1= HexUtilityes.byte2hex(stream.toByteArray());
				    	
				        Boolean duplicate=false;
				        // The 0x prefix makes MySQL read the hex digits as a binary literal, so
				        // the image value is placed in the statement without quotes.
				        String sql_image="0x"+sblob1;
				    	String sqlCommand = "INSERT INTO imagesMobile (id, "
										+"ft_user_creator, "
						            	+"created_at, "
						                +"tagid, requestid, "
						                +"step, "
						                +"path, "
						                +"gpstime, datetime, "
						                +"image "
						                +") VALUES("
						                +"null, "
										+image_user_id +", "
						                +"NOW(), "
										+"'"+escapeSql(image_process_id)+"', "
										+"'"+escapeSql(image_request_id)+"', "							               
						                +"'"+escapeSql(image_step)+"', "
										+"'"+escapeSql(image_path)+"', "
										+"'"+escapeSql(image_gpstime)+"', "
						                +"'"+escapeSql(image_datetime)+"', "
						                +sql_image+" " 
						                +")"; 
				    	sqlCommand = MysqlConnect.compress(sqlCommand);
				    	duplicate = MysqlConnect.insertImageSql(sqlCommand);
				    	
				    	if(duplicate==true){
				    		//aqui se borra imagen de disco 
				    		d.delete();
				    		conn_image.delete(image_id);
				    	}
	
				    	
				    	//--- fin codigo upload disco
				    }	
				}   
            }while (c.moveToNext());
            c.close();
        }
        conn_image.close();
		return false;
	}
	
/**
 * Runs a count query on the version table through rowsetSql and reports true when a non-null
 * rowset comes back; on an exception it prints it, shows its text in an alert and returns false.
 */
private boolean validateconntoapi(){
	boolean connWS =false;
    try{
    		String sqlConn;
			String SQLProcessCodificate ;
			
			// WHERE 1 is always true in MySQL, so the query only probes that the service answers.
			sqlConn = "SELECT count(*) FROM version "
		    		+"WHERE 1 ";
		    SQLProcessCodificate = MysqlConnect.compress(sqlConn);
		    // probe the web service
		    if(MysqlConnect.rowsetSql(SQLProcessCodificate)!=null)	
		    	connWS=true;

    }catch(Exception e){
    	System.out.println("Without Connection to WS(FiveLogistics)"+e);
    	this.showAlertmsn(e+"");
    }
    
    return connWS;

}

public void showAlertmsn(String message) { 
    // Plain message dialog whose single OK button just dismisses it.
    AlertDialog.Builder ad = new AlertDialog.Builder(this); 
    ad.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
        @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss(); 
        } }); 
    ad.setMessage(message); 
    ad.show(); 
} 
	/**
	 * Set in onCreate by the storage check; both must be true for the layout to be built.
	 */
	boolean sdcard =false;
	boolean success =false; 
	private static String rootpath="";
	/**
	 * Both stores are created when the instance is constructed, with this activity as context.
	 * Because the field is named like the aer_item class, the plain name aer_item in onCreate
	 * resolves to this field rather than the type.
	 */
	MessengerModel msn = new MessengerModel(this);
	aer_item aer_item = new aer_item(this);
	///////////inicio funciones gps
	
	private class MyLocationListener implements LocationListener {
		/**
		 * Receives the updates registered in onCreate; its callbacks keep no state and change
		 * nothing in the activity.
		 */
		@SuppressLint("InlinedApi")
		public void onLocationChanged(Location location) {
	         	   float locationaccuracy=location.getAccuracy();
	         	   if(locationaccuracy<=50 && locationaccuracy>0){
	         		   ;
	         	   }
		}
		
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}
		
		public void onProviderEnabled(String provider) {
			
		}
		
		public void onProviderDisabled(String provider) {
			
		}
	}
	
	/**
	 * Holds the registered listener so removeListeners can unregister the same instance.
	 */
	private LocationListener MyLocationListener;
	
	public void removeListeners() {
	    	// Unregisters first, then clears the manager, so a second call does nothing.
	    	if (locationManager != null && MyLocationListener != null) {
	    		locationManager.removeUpdates(MyLocationListener);
	    	}
	    	if (locationManager != null) {
	    		locationManager = null;
	    	}
    }

	///////////Fin funciones gps
	
	//Obtener idmessenger privado del usuario logeado
	private String getIdmessenger(){
		// Returns messengerid from the first messenger row, or "0" when the table is empty; the
		// store and cursor are closed on both branches.
		String tmpmsnid="0";
		msn.open();
		Cursor c = msn.fetchAll(new String[] {"messengerid"},null,null);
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
	
	//Obtener ciudad del messenger
	private String getftcityid(){
		// Same pattern as getIdmessenger but reads city_id, with its own MessengerModel instance,
		// and returns "0" when no row exists.
		MessengerModel msn = new MessengerModel(this);
		String tmpcityid="0";
		msn.open();
		Cursor c = msn.fetchAll(new String[] {"city_id"},null,null);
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
