/*
 * Lists the images still stored in the local SQLite image table and lets the user upload them to a
 * remote MySQL database. onCreate checks external storage, then probes the remote service. If it
 * answers, it builds an upload button and a table of pending rows, deleting rows whose file is
 * gone. Clicking the button calls insertImage. insertImage re-encodes each file as JPEG and sends
 * it in an INSERT statement. When the insert succeeds, it removes both the file and its local row.
 * Location updates are requested on create and released in onDestroy through removeListeners.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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

import java.io.ByteArrayOutputStream;
import java.io.File;

/*
 *Envio manual de las imagenes pendientes
 */
public class Uploadimagesmanual extends Activity {
	
	/**
	 * Set only when external storage reports MEDIA_MOUNTED; together with success it decides
	 * whether any layout is built.
	 */
	boolean sdcard = false;
	/**
	 * True once the storage folder exists or mkdir created it; if both stay false, onCreate sets
	 * no content view and the screen stays empty.
	 */
	boolean success = false;
	
	
	/**
	 * Both models are built with this activity during field initialisation, before onCreate runs;
	 * each method below opens and closes them around its own query.
	 */
	MessengerModel msn = new MessengerModel(this);
	imageModel imageModel = new imageModel(this);
	
	//Data for Share activities
	public static Activity UploadimagesmanualController;
	
	//Data for Validate exist another activity
	static boolean activity_is_create = false;
	
	//Data for Indicate Path in SD and Instance Object
	private static String rootpath = "";
	
	//Data to get Current Location
	private LocationListener MyLocationListener;
	/**
	 * Passed as minDistance to requestLocationUpdates, which the Android API reads in metres, so
	 * updates may arrive after a 1 m move.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
	/**
	 * Passed as minTime in milliseconds, so updates come at most about once per second.
	 */
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
	protected LocationManager locationManager;
	@Override
	public void onResume() {
	    super.onResume();
	    
	    
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		removeListeners();
		// The static reference is cleared only if it still points to this instance, so a newer
		// instance already stored there keeps its reference.
		if (UploadimagesmanualController == this) {
			UploadimagesmanualController = null;
		}
		if (activity_is_create) {
			activity_is_create = false;
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Portrait is requested and the static reference is published before super.onCreate, so
		// both are in place for the rest of creation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		UploadimagesmanualController = this;
			
		super.onCreate(savedInstanceState);
		
		
		// If no location source is available, the GPSTracker settings alert is shown, but creation
		// continues either way.
		GPSTracker gps = new GPSTracker(this);
		if (!gps.canGetLocation()) {
			gps.showSettingsAlert();
		}
		this.locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);	
	    this.MyLocationListener = new MyLocationListener();
	    
	    // The network provider is preferred; GPS is used only when network is off, and if both are
	    // off no listener is registered.
	    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
	      this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
	    } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
	      this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,MyLocationListener);
	    }
	    
	    
	    String state = Environment.getExternalStorageState();
    	
    	
    	if (Environment.MEDIA_MOUNTED.equals(state)) {
    		//We can read and write the media
    	    	sdcard = true;
    	    	// The folder sits directly under the external storage root; an existing folder
    	    	// counts as success without calling mkdir.
    	    	File folder = new File(Environment.getExternalStorageDirectory()+"/fivepostalwh");
    	    	if(folder.exists()){
    	    		success = true;
    	    	}else{
    	    		success = folder.mkdir();
    	    	}
    	    	
    	    	if(success){
    	    		// rootpath keeps a trailing slash so a file name can be appended directly.
    	    		rootpath = folder.toString()+"/";
    	    	
    	    	}
    	    	
    	}
    	
    	
		if(sdcard && success){
			activity_is_create = true;
			setContentView(R.layout.layout_24);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getResources().getString(R.string.dotformsingle);
			LinearLayout DetailProcess = (LinearLayout)findViewById(R.id.detail_process);

	        //Validate connection to ws (five logistics)
	        if (validateconntoapi()) {
	        	
	        	TextView titleProcess = new TextView(this);
	        	titleProcess.setText("\n");
	        	titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
	        	titleProcess.setTextColor(Color.parseColor("#00348c"));
		        DetailProcess.addView(titleProcess);
		        
		        // counted_images is read before the table loop below deletes rows with missing
		        // files. The button label and the click check therefore use the count from before
		        // those deletions, e.g. 3 rows with one missing file still show "Subir 3
		        // imágenes".
		        imageModel.open();
			        Integer counted_images = imageModel.count(null);
				imageModel.close();
		        
		        Button btnsendreceiver = new Button(this);
				btnsendreceiver.setText("Subir "+counted_images+" imágenes");
				btnsendreceiver.setTextSize(20);
				btnsendreceiver.setTextColor(Color.parseColor("#ffffff"));
				btnsendreceiver.setBackgroundColor(Color.parseColor("#6c757d"));
				btnsendreceiver.setClickable(true);
				btnsendreceiver.setFocusable(true);
				btnsendreceiver.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnsendreceiver);
				

				btnsendreceiver.setOnClickListener(new View.OnClickListener() {
			    	@Override
			    	public void onClick(View v) {			    		
			    		// The service is probed again on each click, because the connection may
			    		// have dropped since the screen was built.
			    		if (validateconntoapi() ) {
			    			if(counted_images > 0){
					    //---- upload the pending images ----
					    	    		

				    		try {
				    			// The messenger id read here is passed to insertImage. When the
				    			// messenger table is empty, the value is "0".
				    			String tmpidmsn = getIdmessenger();
				    			getDependence();
				    			insertImage(tmpidmsn);	
				    			
				    		    			
				    			// This message appears after insertImage returns, even if some
				    			// rows were skipped or their inserts returned false. Only an
				    			// exception leads to the error message instead.
				    			showAlertmsn("Se realiza proceso de transmisión");
				    			    			
				    			} catch (Exception e) {
				    				System.out.println("Existio un error enviando receiver "+e);
				    				showAlertmsn("Existio un error enviando imágenes, intente mas tarde");
				    			}
				    		
			    			}else{
			    				showAlertmsn("No hay planillas para transmitir");
			    			}
				    		
			    		}else{
			    			showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
			    		}
			    	    
			    	}
			    });
				
				// The table is built only when at least one row exists; with zero rows the screen
				// shows just the button.
				if(counted_images > 0){
					TextView titletagcounted = new TextView(this);
					titletagcounted.setText("\n Imágenes creadas: "+counted_images);
					titletagcounted.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
					titletagcounted.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(titletagcounted);
					
					TableLayout table = new TableLayout(this);
				    TableRow rowTitle = new TableRow(this);
				    
				    table.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
					table.setShrinkAllColumns(true);
					table.setStretchAllColumns(true);
				
					rowTitle.setBackgroundColor(Color.parseColor("#08af43"));
					TextView titleudtv = new TextView(this);
					titleudtv.setTextColor(Color.parseColor("#ffffff"));
					titleudtv.setText(String.valueOf("Id"));
					TextView titledatertv = new TextView(this);
					titledatertv.setTextColor(Color.parseColor("#ffffff"));
					titledatertv.setText(String.valueOf("Hora"));
					TextView titleprocess_idtv = new TextView(this);
					titleprocess_idtv.setTextColor(Color.parseColor("#ffffff"));
					titleprocess_idtv.setText(String.valueOf("Process_id"));
					TextView titlesteptv = new TextView(this);
					titlesteptv.setTextColor(Color.parseColor("#ffffff"));
					titlesteptv.setText(String.valueOf("Step"));
					TextView titlefiletv = new TextView(this);
					titlefiletv.setTextColor(Color.parseColor("#ffffff"));
					titlefiletv.setText(String.valueOf("File"));
						
					rowTitle.addView(titleudtv);
					rowTitle.addView(titledatertv);
					rowTitle.addView(titleprocess_idtv);
					rowTitle.addView(titlesteptv);
					rowTitle.addView(titlefiletv);
					table.addView(rowTitle);
					
					imageModel.open();
					// This cursor reads every row with a null selection, so the table mirrors the
					// whole local image table.
					Cursor c_image = imageModel.fetchAll(new String[] { "id","datetime","process_id","step","path"},null,null);
					if (c_image.moveToFirst()) {
						do {
							
							String id = c_image.getString(c_image.getColumnIndex("id"));	
							String created_at = c_image.getString(c_image.getColumnIndex("datetime"));				
							String process_id = c_image.getString(c_image.getColumnIndex("process_id"));
							String step = c_image.getString(c_image.getColumnIndex("step"));
							String path = c_image.getString(c_image.getColumnIndex("path"));
							
							File file_image = new File( path );
							String existfile = "";
							
							//Records whose file is missing are removed from the local database
							if(file_image.exists()){ 
								existfile = "SI";
							}else{
								// The row is deleted while this cursor is still open. The file
								// column then shows "**NO**" for this pass, and the row is gone on
								// the next load.
								deleteImage(id,path,step);	
								existfile = "**NO**";
							}
								
							TableRow row = new TableRow(this);
							row.setPadding(0, 0, 0, 0);
							row.setBackgroundColor(Color.LTGRAY);
							TextView idtv = new TextView(this);
							idtv.setTextColor(Color.parseColor("#00348c"));
							idtv.setTextSize(8);
							idtv.setText(String.valueOf(id));
							TextView datetv = new TextView(this);
							datetv.setTextColor(Color.parseColor("#00348c"));
							datetv.setTextSize(8);
							datetv.setText(String.valueOf(created_at));
							TextView process_idtv = new TextView(this);
							process_idtv.setTextColor(Color.parseColor("#00348c"));
							process_idtv.setTextSize(8);
							process_idtv.setText(String.valueOf(process_id));
							TextView steptv = new TextView(this);
							steptv.setTextColor(Color.parseColor("#00348c"));
							steptv.setTextSize(8);
							steptv.setText(String.valueOf(step));
							TextView existfiletv = new TextView(this);
							existfiletv.setTextColor(Color.parseColor("#00348c"));
							existfiletv.setTextSize(8);
							existfiletv.setText(String.valueOf(existfile));
							row.addView(idtv);
							row.addView(datetv);
							row.addView(process_idtv);
							row.addView(steptv);
							row.addView(existfiletv);
							table.addView(row);
								
						} while (c_image.moveToNext());
						
					}
					// The cursor is closed before the model so the database stays open while the
					// cursor is read.
					c_image.close();
					imageModel.close();
					
					DetailProcess.addView(table);
				}
				
		
				
		    } else {
		    	// If validateconntoapi failed with an exception, it has already shown the
		    	// exception text, so two dialogs appear in that case.
		    	showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
		        TextView titleProcess = new TextView(this);
		        titleProcess.setText("No hay conexión, intente mas tarde");
		        titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_SearchResult_Title);
		        titleProcess.setTextColor(Color.parseColor("#c10015"));
		        DetailProcess.addView(titleProcess);
					
		    }

		    Resources res = getResources();
			// The tab host is set up on every successful create, with or without a connection; it
			// hosts the R.id.tab1 content under a single tab.
			TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
			tabs.setup();
			TabHost.TabSpec spec = tabs.newTabSpec("mitab2");
			spec.setContent(R.id.tab1);
			spec.setIndicator("Detalle de imágenes pendientes ", res.getDrawable(R.drawable.pass_1));
			tabs.addTab(spec);

		}
		
		
	}
	
	/**
	 * Walks every local image row and uploads those whose file can still be read. A row whose file
	 * is missing or cannot be decoded stays in the local table and is tried again on the next
	 * upload. Storage state is checked again for each row, so an unmounted card skips the rest
	 * without deleting anything.
	 */
	private void insertImage(String tmpidmsn){
		imageModel conn_image = new imageModel(this);
		conn_image.open();
		Cursor c = conn_image.fetchAll(new String[] { "id","user_id","process_id","request_id","account","step","path","gpstime","datetime"},null,null); 
		if (c.moveToFirst()) {
			do {
				String image_id = c.getString(c.getColumnIndex("id"));
				String image_user_id = c.getString(c.getColumnIndex("user_id"));
				String image_process_id = c.getString(c.getColumnIndex("process_id"));
				String image_request_id = c.getString(c.getColumnIndex("request_id"));
				c.getString(c.getColumnIndex("account"));
				String image_step = c.getString(c.getColumnIndex("step"));
				String image_path = c.getString(c.getColumnIndex("path"));
				String image_gpstime = c.getString(c.getColumnIndex("gpstime"));
				String image_datetime = c.getString(c.getColumnIndex("datetime"));
				String state = Environment.getExternalStorageState();
		    	
		    	
		    	if (Environment.MEDIA_MOUNTED.equals(state)) {
		    		File tmp_path_p1 = new File( image_path );
		    		
		    		if(tmp_path_p1.exists()){ 	
		    			//The image is sent as a hex literal inside the SQL statement
		    			Bitmap bitmap = BitmapFactory.decodeFile(tmp_path_p1.getAbsolutePath());
		    			// In a do-while, continue jumps to the moveToNext condition, so an
		    			// undecodable file moves on to the next row instead of ending the loop.
		    			if (bitmap == null) continue;
	        			ByteArrayOutputStream stream = new ByteArrayOutputStream();
	        			// Every image is re-encoded as JPEG at quality 85, whatever its original
	        			// format, before it is turned into hex.
	        			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
	        			String sblob1 = HexUtilityes.byte2hex(stream.toByteArray());
	        			Boolean verifyedImage = false;
	        			// The hex text gets a 0x prefix and is placed unquoted in the VALUES list,
	        			// so the server reads it as a binary literal rather than a string.
	        			String imageInsert = "0x" + sblob1;
	        			
	        			// Text columns are wrapped in single quotes after escapeSql. user_id is
	        			// placed unquoted, so it must be numeric text. A null text value becomes
	        			// the literal 'null', because Java string concatenation turns null into
	        			// "null".
	        			String sqlimage = 
	        					"INSERT INTO imagesMobile (" +
		        				"id, " +		        					
		        				"ft_user_creator, " +
		        				"created_at, " +
		        				"tagid, " +
		        				"requestid, " +
		        				"step, " +
		        				"path, " +
		        				"gpstime, " +
		        				"datetime, " +
		        				"image " +
		        				") VALUES(" +
		        				"null, " +
		        				image_user_id+", "+
		        				"NOW(), "+
		        				"'"+escapeSql(image_process_id)+"', "+
		        				"'"+escapeSql(image_request_id)+"', "+
		        				"'"+escapeSql(image_step)+"', "+
		        				"'"+escapeSql(image_path)+"', "+
		        				"'"+escapeSql(image_gpstime)+"', " +
		        				"'"+escapeSql(image_datetime)+"', " +
		        				imageInsert +" " +
		        				")";
	        					
	        					
		        			// The statement goes through MysqlConnect.compress and then
		        			// insertImageSql. Only a true result leads to local cleanup; false
		        			// leaves both file and row for a later attempt.
		        			verifyedImage = MysqlConnect.insertImageSql(MysqlConnect.compress(sqlimage));
		        			
		        			if(verifyedImage){
		        				//eliminar el archivo y definitivamente la imagen.
		        				
		        				tmp_path_p1.delete();
		        				
		        				//delete on sqlite
		        				conn_image.delete(image_id);
		        				
		        			}	        			
		        			
		    		
		    		}
		    		
		    	}	
				
			} while (c.moveToNext());

		}
		c.close();
		conn_image.close();
	}
	
	/**
	 * Runs a trivial count query as a reachability probe. It returns true only when rowsetSql
	 * gives a non-null result. A null result returns false silently, while an exception also shows
	 * its text in a dialog before returning false.
	 */
	private boolean validateconntoapi() {
		try {
			String sqlConn = "SELECT count(*) FROM version WHERE 1 ";	

	        String sqlprocesscodificate = MysqlConnect.compress(sqlConn);
	        
	        if(MysqlConnect.rowsetSql(sqlprocesscodificate) != null){
	        	return true;
	        }
	        
	     } catch (Exception e) {
	     	System.out.println("Without Connection to WS(FiveLogistics)"+e);
	     	showAlertmsn(""+e);
	     	return false;
		}
		return false;
	}
	
	/**
	 * Builds a new dialog on each call, so several calls stack several dialogs, each closed by its
	 * own OK button.
	 */
	public void showAlertmsn(String message){
		AlertDialog.Builder ad=new AlertDialog.Builder(this);
		ad.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			  @Override
			  public void onClick(DialogInterface dialog, int id) {
			      dialog.dismiss();
			  }
		});
		ad.setMessage(message);
		ad.show();
	}
	
	/**
	 * Unregisters the listener and then drops the manager reference, so a second call finds null
	 * and does nothing.
	 */
	public void removeListeners() {
	    if(this.locationManager != null && MyLocationListener != null) {
	      this.locationManager.removeUpdates(MyLocationListener);
	    }
	    if(this.locationManager != null) {
	      this.locationManager = null;
	    }
	}
	
	/**
	 * Registered in onCreate and removed through removeListeners from onDestroy; none of its
	 * callbacks change the activity's state.
	 */
	private class MyLocationListener implements LocationListener {
		 @SuppressLint("InlinedApi")
		@Override
		  public void onLocationChanged(Location location) {
		    //Accurate fixes are not used by this screen
		    if (location.getAccuracy() <= 50.0F && location.getAccuracy() > 0.0F) {
		    }
		  }

		  @Override
		  public void onProviderDisabled(String s) { }

		  @Override
		  public void onProviderEnabled(String s) { }

		  @Override
		  public void onStatusChanged(String s, int i, Bundle b) { }
	}
	
	/**
	 * Returns messengerid from the first row of the messenger table, or "0" when the table is
	 * empty; later rows are ignored.
	 */
	private String getIdmessenger(){
		String tmpmsnid = "0";
		msn.open();
		Cursor c = msn.fetchAll(new String[] { "messengerid" }, null, null);
		if (c.moveToFirst()) {
			
			tmpmsnid = c.getString(c.getColumnIndex("messengerid"));	
			msn.close();
			c.close();
		
		} else {
			msn.close();
			c.close();
		}
		return tmpmsnid;
	}
	
	/**
	 * Same first-row pattern as getIdmessenger, but it uses its own MessengerModel instance and
	 * reads city_id, with "0" as the fallback.
	 */
	private String getftcityid(){
		MessengerModel msn = new MessengerModel(this);
		String tmpcityid = "0";
		msn.open();
		Cursor c = msn.fetchAll(new String[] { "city_id" }, null, null);
		if (c.moveToFirst()) {
			tmpcityid = c.getString(c.getColumnIndex("city_id"));
			msn.close();
			c.close();
		
		} else {
			msn.close();
			c.close();
		}
		return tmpcityid;
	}
	
	
	
	/**
	 * Reads dependenceid from the first messenger row, or "0" if there is none. The upload click
	 * calls it, but its return value is not kept.
	 */
	private String getDependence(){
		MessengerModel msn = new MessengerModel(this);
		String ft_dependence_id = "0";
		msn.open();
		Cursor c = msn.fetchAll(new String[] { "dependenceid" }, null, null);
		if (c.moveToFirst()) {
			ft_dependence_id = c.getString(c.getColumnIndex("dependenceid"));
			
			msn.close();
			c.close();
		
		} else {
			msn.close();
			c.close();
		}
		return ft_dependence_id;
	}
	
	/**
	 * A row is deleted only when id, path and step all match. Each value is escaped, so a step
	 * such as a'b is matched as the text a'b.
	 */
	private void deleteImage(String id,String path,String step){
		
		imageModel conn_image = new imageModel(this);
		conn_image.open();
		conn_image.deleteByCondition("id='"+escapeSql(id)+"' AND path='"+escapeSql(path)+"' AND step = '"+escapeSql(step)+"'");
		conn_image.close();
			
	}
	
	//Doubles single quotes so values can be placed inside quoted SQL literals
	private static String escapeSql(String value){
		// Each single quote is doubled, e.g. a'b becomes a''b. Null is returned unchanged, so
		// callers that concatenate it produce the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	
	
}
