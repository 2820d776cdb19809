/*
 * Uploads locally stored forms, their tags, tracking entries, package items and photos to a remote
 * MySQL database through MysqlConnect, deleting each local row once its remote write reports
 * success. onCreate starts location updates, requires mounted external storage with a usable
 * folder, checks the remote connection, and offers a button labeled with the number of forms whose
 * localstate is 1. A click runs setForm, which for each pending form calls setTag, then
 * insertImage for form-level photos, and removes the form only when its images went up and
 * hasPendingTags finds no tag left. setTag sends images and calls setaer_item for tags of
 * typerecept 2. Rows whose remote write fails are not deleted and keep localstate 1, so a later
 * run picks them up again.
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
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.libs.HexUtilityes;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.aer_item;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class Uploadformmanual extends Activity {

	/**
	 * Passed to requestLocationUpdates in onCreate: an update may be delivered after a move of 1
	 * metre, at most every 1000 milliseconds.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in  Meters
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in Milliseconds
    protected LocationManager locationManager;
    private LocationListener MyLocationListener; 
    /**
     * Static reference to the running instance, assigned in onCreate before super.onCreate.
     */
    public static Activity UploadformmanualController;
	/**
	 * Set true only once the layout is built in onCreate, and cleared in onDestroy.
	 */
	static boolean activity_is_create=false;
	/**
	 * Static, so it keeps its last value across instances; it is only overwritten when the folder
	 * exists or is created.
	 */
	private static String rootpath ="";
	/**
	 * sdcard records that external storage was mounted and success that the working folder is
	 * available; both must be true for the screen to be built.
	 */
	boolean sdcard=false;
	boolean success=false;
    /**
     * Both models are created at field initialisation with this activity as context; msn is reused
     * by getIdmessenger, while setForm opens its own form model.
     */
    MessengerModel msn = new MessengerModel(this);
    form form = new form(this);

	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void onDestroy(){
	   super.onDestroy();
	   // Stops location updates registered in onCreate so the listener is not kept after the
	   // activity goes away.
	   removeListeners(); 
		if(activity_is_create){
		   activity_is_create=false;
	   }
	}
	@SuppressLint("NewApi")
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 UploadformmanualController = Uploadformmanual.this;
		 super.onCreate(savedInstanceState);
	     GPSTracker gps = new GPSTracker(this);
	     // Only shows the settings prompt; onCreate continues whether or not a location can be
	     // obtained.
	     if (!gps.canGetLocation()) { gps.showSettingsAlert(); }
         locationManager =  (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
         MyLocationListener = new MyLocationListener();
    	 // The network provider is preferred; GPS is used only when network is disabled, and when
    	 // neither is enabled no updates are requested at all.
    	 if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
             locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,MINIMUM_TIME_BETWEEN_UPDATES,MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,MyLocationListener);
    	 } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
             locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,MINIMUM_TIME_BETWEEN_UPDATES,MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,MyLocationListener);
    	 }
    	 String state = Environment.getExternalStorageState();
     	 if (Environment.MEDIA_MOUNTED.equals(state)) {
     	   sdcard=true;
     	   File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
     	   // mkdir creates just this one directory under the storage root, and its result decides
     	   // whether rootpath is set.
     	   if (folder.exists()) { success = true; } else { success = folder.mkdir(); }
     	   if (success) { rootpath=folder.toString()+"/"; }
     	 }
     	 // When storage is not mounted or the folder could not be made, no content view is set and
     	 // the activity stays blank.
     	 if(sdcard==true&&success){
		 activity_is_create=true;
		 setContentView(R.layout.layout_24);
	     getActionBar().setDisplayHomeAsUpEnabled(true);
	     getResources().getString(R.string.dotformsingle);
	     LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);
	     // Runs a test query against the remote database; on failure only an error message is
	     // shown and the upload button is not added.
	     if(validateconntoapi())
	     {
            	TextView titleProcess 			= new TextView(this);
            	titleProcess.setText("\n");
        		titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
        		titleProcess.setTextColor(Color.parseColor("#00348c"));
            	DetailProcess.addView(titleProcess);
        	     form.open();
        	     // Final so the click handler can use it; it is read once here, so the label and
        	     // the check at the click reflect the count at creation, not after an upload. For
        	     // example with 3 pending forms the button reads "Subir 3 planillas", and a second
        	     // click after a full upload still passes the check while setForm finds nothing to
        	     // send.
        	     final Integer counted_form 	= form.count("localstate = 1");
        	     form.close();
           	  	 Button btnsendform = new Button(this);
             	 btnsendform.setText("Subir "+counted_form+" planillas");
             	 btnsendform.setTextSize(20);
             	 btnsendform.setTextColor(Color.parseColor("#ffffff"));
             	 btnsendform.setBackgroundColor(Color.parseColor("#1976d2"));
             	 btnsendform.setClickable(true);
             	 btnsendform.setFocusable(true);
  		         ViewGroup.LayoutParams bui = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  	             btnsendform.setLayoutParams(bui);
            	 DetailProcess.addView(btnsendform);
            	 btnsendform.setOnClickListener(new View.OnClickListener() {
             		 @Override
                     public void onClick(View v) {
                    	 // The connection is checked again at click time because it may have
                    	 // dropped since the screen was built.
                    	 if(validateconntoapi()){
                    		 if(counted_form > 0){
                    			try {
                        	 		// The messenger id from the local table becomes the remote
                        	 		// user id on every form, track row and package item written in
                        	 		// this run.
                        	 		String tmpidmsn = getIdmessenger();
                           		    setForm(tmpidmsn);
	                        		// Shown after setForm returns, whether or not every row was
	                        		// actually uploaded.
	                        		showAlertmsn("Se realiza proceso de transmisión");
                    			} catch (Exception e) {
                    				System.out.println("Existio un error enviando form "+e); 
                    			}
                    		 }else{
                    			 showAlertmsn("No hay planillas para transmitir");
                    		 }
                    	 }else{
                    		 showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
                    	 }
                     }
                 });
	       }else{
	    	     showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
		     	 TextView titleProcess 			= new TextView(this);
	       		 titleProcess.setText("No hay conexión, intente mas tarde");
	       		 titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_SearchResult_Title);
	       		 titleProcess.setTextColor(Color.parseColor("#c10015"));
	       		 DetailProcess.addView(titleProcess);
	       }
	       Resources res=getResources();
	       // The tab is set up whether or not the connection check passed, so the error text or
	       // the button is always shown inside it.
	       TabHost tabs=(TabHost)findViewById(android.R.id.tabhost);
	       tabs.setup();
	       TabHost.TabSpec spec=tabs.newTabSpec("mitab2");
	       spec.setContent(R.id.tab1);
	       spec.setIndicator("Detalle de planillas pendientes ", res.getDrawable(R.drawable.pass_1));
	       tabs.addTab(spec);
		 }
	 }
	 /**
	  * Recounts pending forms rather than trusting the button's count, then walks each form with
	  * localstate 1. An exception while processing any form stops the loop for all remaining
	  * forms; rows already handled keep their outcome.
	  */
	 private void setForm(String tmpidmsn) {
		 form form = new form(this);
		 form.open();
	     Cursor c_dataForm = null;
		 Integer counted_form = form.count("localstate = 1");
		 if(counted_form > 0){
			try {
		   		 c_dataForm = form.fetchAll(new String[]{"id","plot","localstate","typerecept"},"localstate = 1",null); 
		   		 if(c_dataForm.moveToFirst()){
		   			 do{
		   				String id 			   = c_dataForm.getString(c_dataForm.getColumnIndex("id"));
		   				String plot 		   = c_dataForm.getString(c_dataForm.getColumnIndex("plot")); 
		   				String localstate 	   = c_dataForm.getString(c_dataForm.getColumnIndex("localstate"));
		   				String typerecept 	   = c_dataForm.getString(c_dataForm.getColumnIndex("typerecept"));
						// Text values go through sqlText so quotes and backslashes in the plot or
						// ids cannot end the SQL string literal early.
						String sql_update_form = "UPDATE form "+ 
								" SET recept = '1',"+ 
								" recept_user_id = '"+sqlText(tmpidmsn)+"',"+ 
								" recept_created_at = NOW(),"+ 
								" recept_plot = '"+sqlText(plot)+"' "+
				 		       "WHERE form.formid = '"+sqlText(id)+"' ";
				 		// Every statement in this class is passed through MysqlConnect.compress
				 		// before being sent.
				 		sql_update_form = MysqlConnect.compress(sql_update_form);
				 		if(MysqlConnect.insertUpdateSql(sql_update_form)){
					 		// Tags are handled only after the form update succeeded, and they
					 		// receive this form's typerecept to decide where photos belong.
					 		setTag(tmpidmsn ,id,typerecept);
					 		boolean imagesSent = true;
					 		// forms not of type 2 carry their images on the form itself
					 		if( ! typerecept.equals("2") ){
						 		// For these forms the images are stored under the form id as
						 		// process_id; with typerecept 2 they are stored per tag and sent
						 		// from setTag instead.
						 		imagesSent = insertImage(id,tmpidmsn,id,id);
					 		}
					 		// hasPendingTags runs after setTag has deleted the tags it sent, so
					 		// any tag still with localstate 1 here means a tag failed and the form
					 		// must stay for a retry.
					 		if(imagesSent && !hasPendingTags(id)){
						 		form.delete(id);
					 		}
				 		}
		   		 	 } while(c_dataForm.moveToNext());
		   		 }
	  			 c_dataForm.close();
	   		 } catch (Exception e) {
	   			System.out.println("Existio un error enviando form"); 
	   			if(c_dataForm != null){ c_dataForm.close(); }
	   		 }
	      }
		  form.close();
	  }
	  /**
	   * Sends each pending tag of one form: updates the remote tag, then inserts a track row; the
	   * local tag is deleted only when both statements succeed and, for typerecept 2, its images
	   * were sent. Tags left behind make hasPendingTags keep the parent form.
	   */
	  private void setTag(String tmpidmsn ,String formid,String typerecept) {
	   	tag tag = new tag(this);
		tag.open();
	    Cursor c_dataTag = null;
		Integer counted_tag = tag.count("localstate = 1 AND formid = "+formid);
		if(counted_tag > 0){
			try {
		   		 c_dataTag = tag.fetchAll(new String[]{"tagid","typestateid","formid","typerecept","localstate","observation"},"localstate = 1 AND formid = "+formid,null); 
		   		 if(c_dataTag.moveToFirst()){
		   			 do{
		   				String tagid 		   = c_dataTag.getString(c_dataTag.getColumnIndex("tagid"));
		   				String typestate_id    = c_dataTag.getString(c_dataTag.getColumnIndex("typestateid"));
		   				String formid_c 	   = c_dataTag.getString(c_dataTag.getColumnIndex("formid"));
		   				String typerecept_c    = c_dataTag.getString(c_dataTag.getColumnIndex("typerecept"));
		   				String localstate 	   = c_dataTag.getString(c_dataTag.getColumnIndex("localstate")); 
		   				String observation 	   = c_dataTag.getString(c_dataTag.getColumnIndex("observation")); 
		   				// Always 0 here; it fills the typereturnid column of the track row.
		   				String typereturn_id = "0";
		   				
		   				
						String  sql_update_tag = "UPDATE tag "+ 
						" SET typestateid = "+typestate_id+","+ 
						" presentdate = NOW(),"+ 
						" presenttime = NOW() "+
		 		       	"WHERE tag.tagid = '"+tagid+"' ";
						sql_update_tag = MysqlConnect.compress(sql_update_tag);
	 		        	if(MysqlConnect.insertUpdateSql(sql_update_tag)){
	 		        		
	 		        		// The explanation combines the tag id with its stored observation.
	 		        		String 	observationTake = "Guía recepcionada "+tagid+" "+observation;
	 		        		String sql_insert_track = "INSERT INTO track "+
                               "(tagid, typestateid, typereturnid, datetime, userid, formid, explanation, cityid ) VALUES ("+
                               tagid+", "+
                               typestate_id+", "+
                               typereturn_id+", "+
                               "NOW(), "+
                               tmpidmsn+", "+
                                formid+", "+ 
                               "'" +observationTake
                                       .replace('\"',' ')
                                       .replace(',',' ')
                                       .replace(';',' ')
                                       .replace('\'', ' ')
                                       .replace('\'', ' ')
                                       .replace('\n', ' ')
                                       .replace('\r', ' ')
                               +"', "+
                               getftcityid()+" "+
                               ")";
	 		        		sql_insert_track = MysqlConnect.compress(sql_insert_track);
	 		        		if(MysqlConnect.insertUpdateSql(sql_insert_track)){
	 		        			boolean imagesSent = true;
	 		        			if(typerecept.equals("2")){
		 		        			imagesSent = insertImage(tagid,tmpidmsn,tagid,tagid);
			 		        		// Package items are sent after the images; their result does
			 		        		// not affect whether the tag is deleted.
			 		        		setaer_item(tmpidmsn,tagid);
		 		        		}
	 		        			if(imagesSent){
	 		        				tag.delete(tagid);
	 		        			}
	 		        		}
	 		        	}
		   		 	} while(c_dataTag.moveToNext());
		   		 }
	  			 c_dataTag.close();
	   		 } catch (Exception e) {
	   			 System.out.println("Existio un error enviando tag"); 
	   			 if(c_dataTag != null){ c_dataTag.close(); }
	   		 }
	    }
		tag.close();
	  }
	  /**
	   * Copies every local package item of one tag to the remote aer_item table, deleting each
	   * local row whose insert succeeded. Failed items stay local; an exception stops the loop for
	   * the remaining items of this tag.
	   */
	  private void setaer_item(String tmpidmsn,String tagid) {
		aer_item aer_item = new aer_item(this);
		aer_item.open();
	    Cursor c_dataaer_item;
		Integer counted_aer_item = aer_item.count("tagid = "+tagid);
		if(counted_aer_item > 0){
				try {
			   		 c_dataaer_item = aer_item.fetchAll(new String[]{"id","tagid","aer_package_id","position","gpslatitude","gpslongitude","gpsaccuracy","gpstime","gpsaltitude","datetime"},"tagid = "+tagid,null); 
			   		 if(c_dataaer_item.moveToFirst()){
			   			 do{
			   				String aer_item_id 					     = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("id"));
			   				String aer_item_tagid 			         = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("tagid")); 
			   				String aer_item_aer_package_id 	         = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("aer_package_id")); 
			   				String aer_item_position   		         = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("position")); 
			   				String aer_item_gpslatitude   			 = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpslatitude")); 
			   				String aer_item_gpslongitude    		 = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpslongitude")); 
			   				String aer_item_gpsaccuracy     		 = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpsaccuracy")); 
			   				String aer_item_gpstime   			 	 = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpstime")); 
			   				String aer_item_gpsaltitude   			 = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpsaltitude")); 
			   				String aer_item_datetime   			     = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("datetime")); 
			   	
			   	
		 		        	String sql_insert_aer_item = "INSERT INTO aer_item "+
		                               "(created_at, user_id, tagid, aer_package_id, position, gpslatitude, gpslongitude, gpsaccuracy, gpstime, gpsaltitude, datetime ) VALUES (NOW(), '"+
		                               tmpidmsn+"', "+
		                              "'" +tagid+"', "+
		                              "'" +aer_item_aer_package_id+"', "+
		                              "'" +aer_item_position+"', "+
		                              "'" +aer_item_gpslatitude+"', "+
		                              "'" +aer_item_gpslongitude+"', "+
		                              "'" +aer_item_gpsaccuracy+"', "+
		                              "'" +aer_item_gpstime+"', "+
		                              "'" +aer_item_gpsaltitude+"', "+
		                              "'" +aer_item_datetime+"' "+
		                               ")" ;
							sql_insert_aer_item = MysqlConnect.compress(sql_insert_aer_item);
	 		        		if(MysqlConnect.insertUpdateSql(sql_insert_aer_item)){
	 		        			aer_item.delete(aer_item_id);
	 		        		}
		   		 	 } while(c_dataaer_item.moveToNext());
		   		 }
	  			 c_dataaer_item.close();
	   		 } catch (Exception e) {
	   			System.out.println("FP: Existio un error enviando aer_item "+e); 
	   		 }
	    }
		aer_item.close();
	}
	/**
	 * Uploads every local image row whose process_id matches the first argument and returns false
	 * if any insert failed. Rows whose file is missing or whose storage is not mounted are skipped
	 * and leave the result true, as does an empty result set.
	 */
	private boolean insertImage(String data_process_id,String tmpidmsn,String request_id,String account){
			imageModel conn_image = new imageModel(this);
			conn_image.open();
	        Cursor c;
	        boolean uploaded = true;
	        c = conn_image.fetchAll(new String[]{"id","user_id","process_id","request_id","account","step","path","gpstime","datetime"},
	        						"process_id = '"+data_process_id+"'" 
									, null);
	   		 if(c.moveToFirst()){
	   			 do{
	   			   String image_id    				     = c.getString(c.getColumnIndex("id")); 
		 		   String image_user_id                  = c.getString(c.getColumnIndex("user_id")); 
		 		   String image_process_id               = c.getString(c.getColumnIndex("process_id")); 
		 		   String image_request_id               = c.getString(c.getColumnIndex("request_id")); 
		 		   String image_account                  = c.getString(c.getColumnIndex("account")); 
		 		   String image_step                     = c.getString(c.getColumnIndex("step")); 
		 		   String image_path                     = c.getString(c.getColumnIndex("path")); 
		 		   String image_gpstime                  = c.getString(c.getColumnIndex("gpstime")); 
		 		   String image_datetime                 = c.getString(c.getColumnIndex("datetime"));
		 		   String state = Environment.getExternalStorageState();
		 		   if (Environment.MEDIA_MOUNTED.equals(state)) {
		 			   File tmp_path_p1 = new File(image_path);	
		 			   if(tmp_path_p1.exists()){
		 				   // The stored file is decoded and re-encoded as JPEG at quality 85, so
		 				   // what is uploaded is that re-encoding, not the original file.
		 				   Bitmap bitmap = BitmapFactory.decodeFile(tmp_path_p1.getAbsolutePath());
						   ByteArrayOutputStream stream = new ByteArrayOutputStream();
						   bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
						   String sblob1 = HexUtilityes.byte2hex(stream.toByteArray()); 
						   // image bytes are sent as a hex literal inside the SQL
		 		           String imageInsert = "0x"+sblob1;
		 		           String tmpInsertImages = "INSERT INTO imagesMobile (id, ft_user_creator, created_at, tagid, requestid, step, path, gpstime, datetime, image ) VALUES(" +
		 		                                    "null, "+
		 		                                    image_user_id +", "+
		 		                                    "NOW(), "+
		 		                                    "'" +image_process_id+"', "+
		 		      		                        "'" +image_request_id+"', "+

		 		      		                        "'" +image_step+"', "+
		 		                                    "'" +image_path+"', "+
		 		      		                        "'" +image_gpstime+"', "+
		 		      		                        "'" +image_datetime+"', "+
		 		                                     imageInsert + 
		 		                                    " )" ;
		 		           tmpInsertImages = MysqlConnect.compress(tmpInsertImages); 
		 		           // Images use insertImageSql rather than insertUpdateSql; only on
		 		           // success are both the photo file and its local row removed, so a
		 		           // failed upload keeps the file for the next run.
		 		           if(MysqlConnect.insertImageSql(tmpInsertImages)){  
		 		        	   tmp_path_p1.delete();
		 		        	   conn_image.delete(image_id);
		 		           } else {
		 		        	   uploaded = false;
		 		           }
		 			   }
		 		   }
	   		 	} while(c.moveToNext());
	   		 }
	   		 c.close();
	   		 conn_image.close();
	   		 return uploaded;
		}
	/**
	 * Counts tags of the form still marked localstate 1; used after setTag, where only unsent tags
	 * remain.
	 */
	private boolean hasPendingTags(String formid) {
		tag tag = new tag(this);
		tag.open();
		Integer pending = tag.count("localstate = 1 AND formid = "+formid);
		tag.close();
		return pending > 0;
	}
	/**
	 * Escapes a value for a single-quoted MySQL literal by doubling backslashes and quotes;
	 * "O'Neil" becomes "O''Neil" and "a\b" becomes "a\\b". Null is returned as null, which string
	 * concatenation then writes as the text null inside the quotes.
	 */
	private static String sqlText(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	/**
	 * Treats any non-null rowset from a trivial count on the version table as a live connection;
	 * an exception shows its text in an alert and yields false.
	 */
	private boolean validateconntoapi() {
		boolean connected = false;
	  	try {
	  		 String sqlConn = "SELECT count(*) FROM version WHERE 1 ";
	  		 sqlConn = MysqlConnect.compress(sqlConn);
	  		 new ArrayList<String[]>(); 
				
	  		 if(MysqlConnect.rowsetSql(sqlConn) != null){
	  			connected = true;
	  		 }
			}catch (Exception e) {
				System.out.println("Without Connection to WS(FiveLogistics)"+e);
				showAlertmsn(e+"");
			}
			return connected ;
		 }
	  /**
	   * Displays the message in a dialog whose only button dismisses it.
	   */
	  public void showAlertmsn(String message){
	    	AlertDialog.Builder ad = new AlertDialog.Builder(this);
	    	ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int sumthin) {
		           dialog.dismiss();
		           }
		       });
			  
			   ad.setMessage(message);
			   ad.show();
	    }
	   
	  /**
	   * Unregisters the listener before dropping the manager reference, since after the null
	   * assignment the updates could no longer be removed here.
	   */
	  public void removeListeners() {
	         if (locationManager != null && MyLocationListener != null) {
	             locationManager.removeUpdates(MyLocationListener);
	         }
	         if (locationManager != null) {
	             locationManager = null;
	         }
	  }
	  /**
	   * Registered in onCreate and removed in removeListeners; its callbacks do not store or use
	   * the locations they receive.
	   */
	  private class MyLocationListener implements LocationListener{
	         @SuppressLint("InlinedApi")
	         public void onLocationChanged(Location location) {
	               if(location.getAccuracy() <= 50 && location.getAccuracy() > 0){ } 
	         }
	         public void onStatusChanged(String provider, int status, Bundle extras) { }
	         public void onProviderEnabled(String provider) { }
	         public void onProviderDisabled(String provider) { }
	         
	  }	 
	  /**
	   * Returns messengerid from the first row of the local messenger table, or "0" when the table
	   * is empty; the model and cursor are closed in both branches.
	   */
	  private String getIdmessenger(){
		 String tmpmsnid = "0";
	 	 msn.open();
	 	 Cursor c = msn.fetchAll(new String[]{"messengerid"},null, null);
	 	 if(c.moveToFirst()){
	 		 tmpmsnid = c.getString(c.getColumnIndex("messengerid"));
	 		 msn.close();
	 		 c.close();
	 	 } else {
	 		 msn.close();
	 		 c.close();
	 	 }
	 	 return tmpmsnid ;
	 }
	 /**
	  * Uses its own MessengerModel instance and returns city_id from the first row, falling back
	  * to "0" on an empty table.
	  */
	 private String getftcityid(){
		 MessengerModel msn = new MessengerModel(this);
		 String tmpcityid = "0";
	 	 msn.open();
	 	 Cursor c = msn.fetchAll(new String[]{"city_id"},null, null);
	 	 if(c.moveToFirst()){
	 		 tmpcityid = c.getString(c.getColumnIndex("city_id"));
	 		 msn.close();
	 		 c.close();
	 	 } else {
	 		 msn.close();
	 		 c.close();
	 	 }
	 	 return tmpcityid ;
	 }
	 
}
