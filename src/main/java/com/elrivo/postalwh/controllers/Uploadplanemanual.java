/*
 * Uploads locally stored flight reception records to a remote MySQL service from an Activity
 * screen. onCreate picks a location provider, makes sure the fivepostalwh storage folder exists,
 * and, if the service answers, shows a button with the number of local aer_form rows that have
 * localstate = 1. A click checks the connection again and runs setFormPlane. For each pending
 * flight, setFormPlane sends a remote update, then setTagPlane sends that flight's tags and track
 * rows, and insertImage and setaer_tag_item send its images and items. Each local row is deleted
 * only after its remote write reports success, so rows that fail stay pending for a later try.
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
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.libs.HexUtilityes;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.aer_form;
import com.elrivo.postalwh.models.aer_tag;
import com.elrivo.postalwh.models.aer_tag_item;
import com.elrivo.postalwh.models.imageModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class Uploadplanemanual  extends Activity {

	/**
	 * sdcard becomes true only when external storage is mounted, and success only when the folder
	 * exists or mkdir creates it; onCreate builds the layout only when both are true.
	 */
	boolean sdcard = false;
	boolean success = false;
	/**
	 * Static reference to the current instance, assigned in onCreate and not cleared in onDestroy.
	 */
	public static Activity UploadplanemanualController;
	
	/**
	 * These two constants are passed to requestLocationUpdates, asking for updates no more often
	 * than every 1000 ms and every 1 metre of movement.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
	/**
	 * Static, so it is shared by every instance; it is set once the layout loads and reset in
	 * onDestroy.
	 */
	static boolean activity_is_create = false;
	/**
	 * onCreate sets it to the folder path plus a trailing slash, for example ".../fivepostalwh/".
	 */
	private static String rootpath = "";
	
	protected LocationManager locationManager;
	private LocationListener MyLocationListener;

	/**
	 * Used by getIdmessenger; getftcityid builds its own MessengerModel instead.
	 */
	MessengerModel msn = new MessengerModel(this);
	/**
	 * Field instance used only for the counts in onCreate and the click handler; setFormPlane
	 * declares a local aer_form that hides it.
	 */
	aer_form aer_form 	= new aer_form(this);
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		removeListeners();//no tener encendido el gps al cerrar la app
		if(activity_is_create){
			activity_is_create = false;
		}
	}
	
	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //se mantiene vertical
		//se crea el controlador
		UploadplanemanualController = this;
		
		super.onCreate(savedInstanceState);
		
		// GPSTracker is used here only to show the settings prompt when it reports that no
		// location can be obtained.
		GPSTracker gps = new GPSTracker(this);
		// check if GPS enabled
		if(!gps.canGetLocation()){
			gps.showSettingsAlert();
		}
		
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener();
		
		// The network provider is preferred, and GPS is requested only when the network provider
		// is off; if both are off no listener is registered, which removeListeners tolerates.
		if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
	        
		}else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){

			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		}
		
		//chequeo de almacenado///
		String state = Environment.getExternalStorageState();
		// mkdir creates only the last folder level; if it fails, success stays false,
		// setContentView is never called and the screen stays blank.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				sdcard = true;
				File folder = new File(Environment.getExternalStorageDirectory() +"/fivepostalwh");
				if(folder.exists()){
					success = true;
				}else{
					boolean result_fprint_dir = folder.mkdir(); 
					if(result_fprint_dir) {    
						success = true;
					}
				}
				
				if(success){
					rootpath = folder.toString()+"/";
					}
		}
		
		//cargar formulario
		if(sdcard && success){
			// Everything in this block, including the layout, the button and the tab, depends on
			// both storage checks having passed.
			activity_is_create = true;
			//se carga el layout que representara este controller
			setContentView(R.layout.layout_24);	
		
			//se activa el boton de retorno en el action bar
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
	
			@SuppressWarnings("unused")
			String tabname = getResources().getString(R.string.dotformsingle);
			Resources res = getResources();
	
				LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);
				// The service is checked once at creation; if it fails, an alert and a red notice
				// replace the upload button.
				if(validateconntoapi()){
				TextView titleProcess = new TextView(this);
				titleProcess.setText("\n");
				titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				titleProcess.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(titleProcess);
	
				aer_form.open();
				// The count is taken once and captured as final by the listener, so the button
				// label and the >0 test keep this value even after uploads change the table.
				final Integer counted_aer_form = aer_form.count("localstate = 1");
				aer_form.close();
		
					final Button btnsendform = new Button(this);
					btnsendform.setText("Subir "+counted_aer_form+" vuelos");
					btnsendform.setTextSize(20);
					btnsendform.setTextColor(Color.parseColor("#ffffff"));
					btnsendform.setBackgroundColor(Color.parseColor("#26a69a"));
		            btnsendform.setClickable(true);
		            btnsendform.setFocusable(true);
		            btnsendform.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		            DetailProcess.addView(btnsendform);
		            
		            btnsendform.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The connection is checked again on every click, because it may have
							// dropped since creation.
							if(validateconntoapi()){
								if(counted_aer_form>0){
									//solicito id messenger
									try{
										// When no messenger row exists, getIdmessenger returns
										// "0", and that value still goes into every remote
										// statement.
										final String tmpidmsn = getIdmessenger();
										setFormPlane(tmpidmsn);
										aer_form.open();
										// A recount after upload finds the rows that are still
										// pending: those whose remote update failed, or those with
										// tags left unsent. For example, 5 before and 2 after
										// shows "No se pudieron transmitir 2 vuelos".
										final Integer pending_form = aer_form.count("localstate = 1");
										aer_form.close();
										if(pending_form>0){
											showAlertmsn("No se pudieron transmitir "+pending_form+" vuelos, intente mas tarde");
										}else{
											showAlertmsn("Se realiza proceso de transmisión");
										}
									}catch(Exception e){
										System.out.println("Existio un error enviando plane "+e);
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
				}else{
					showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
					TextView titleProcess = new TextView(this);
					titleProcess.setText("No hay conexión, intente mas tarde");
					titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_SearchResult_Title);
					titleProcess.setTextColor(Color.parseColor("#c10015"));
					DetailProcess.addView(titleProcess);
				}
			// tabs.setup() must run before addTab when a TabHost is taken from the layout outside
			// a TabActivity.
			TabHost tabs = (TabHost)findViewById(android.R.id.tabhost);

			tabs.setup();
			//Set up tab 1:
			TabHost.TabSpec spec = tabs.newTabSpec("mitab2");

			spec.setContent(R.id.tab1);
			spec.setIndicator("Detalle de vuelos pendientes ", res.getDrawable(R.drawable.pass_1));
			tabs.addTab(spec);
		}
	}
	
	/**
	 * Walks every local form with localstate = 1, marks the matching aer_flight row on the server
	 * as received, then pushes its tags and images and deletes the local form once no tags for it
	 * remain pending.
	 */
	private void setFormPlane(String tmpidmsn){
		 
		 /**
		  * Se realiza actualizacion de formularios completados
		  */
		 
		 String sql_v_id = "";
		 String sql_v_plot = "";
		 String sql_v_localstate = "";
		 String sql_v_typerecept = "";
		 // This local instance stays open for the whole loop, so the delete calls below run on an
		 // open connection until the close at the end.
		 final aer_form 			aer_form 	= new aer_form(this);
		 aer_form.open();
		 final Integer counted_form = aer_form.count("localstate = 1");

		 if(counted_form>0){
			 try{
				 Cursor c_dataForm = aer_form.fetchAll(new String[] {"id","plot","localstate","typerecept"},"localstate = 1",null);
				 try{
				 if (c_dataForm.moveToFirst()){
					 do{
						 
						 sql_v_id = c_dataForm.getString(c_dataForm.getColumnIndex("id"));
						 sql_v_plot = c_dataForm.getString(c_dataForm.getColumnIndex("plot"));
						 sql_v_localstate = c_dataForm.getString(c_dataForm.getColumnIndex("localstate"));
						 sql_v_typerecept = c_dataForm.getString(c_dataForm.getColumnIndex("typerecept"));
						 
							 Boolean sql_insert = false;
							 /*transaccion de update*/
							 String sql_update_form = "UPDATE aer_flight  SET recept = '1', recept_user_id = '"+tmpidmsn+"', recept_created_at = NOW(), recept_plot = '"+sqlText(sql_v_plot)+"' WHERE aer_flight.id = '"+sql_v_id+"' ";
							 String Sql_codificate_update_form = MysqlConnect.compress(sql_update_form);
							 sql_insert = MysqlConnect.insertUpdateSql(Sql_codificate_update_form);
							// If the remote update fails, the form keeps localstate = 1 and
							// nothing else is sent for it.
							if(sql_insert){
								
								//enviar guias del formulario
								setTagPlane(tmpidmsn,sql_v_id,sql_v_typerecept);
								// With typerecept "2", images are sent per tag inside setTagPlane;
								// for any other type, images keyed by the form id are sent here.
								if(!sql_v_typerecept.equals("2")){
									//subir imagenes del formulario
									insertImage(sql_v_id, tmpidmsn, sql_v_id, sql_v_id);
								}
								//borrado aer_form localmente
								final aer_tag pending_tag = new aer_tag(this);
								pending_tag.open();
								// The form is deleted only when no pending tag remains, so a
								// partly sent form is picked up again on the next click.
								final Integer pending_tags = pending_tag.count("localstate = 1 AND formid = "+sql_v_id);
								pending_tag.close();
								if(pending_tags == 0){
									aer_form.delete(sql_v_id);
								}
							}
					 }while (c_dataForm.moveToNext());
					}

				 }finally{
				 c_dataForm.close();
				 }
			 }catch(Exception e){
				 System.out.println("Existio un error enviando form "+e);	
			 }
		 }
		 aer_form.close();
		 
		 return;
	 }
	
	/**
	 * For one form, sends each pending tag's new state to the tag table and adds a track row. Only
	 * when both succeed does it upload the tag's images and items for reception type "2" and
	 * delete the local tag.
	 */
	private void setTagPlane(String tmpidmsn, String formid, String typerecept){
		 
		 /**
		  * Se realiza actualizacion de guias (tag) completados
		  */
		 
		 String sql_v_tagid = "";
		 String sql_v_typestate_id = "";
		 String sql_v_formid = "";
		 String sql_v_typerecept = "";
		 String sql_v_localstate = "";
		 String sql_v_observation = "";
		 final aer_tag 			aer_tag 	= new aer_tag(this);
		 aer_tag.open();
		 // formid is placed unquoted into the local selection, so it has to be a numeric string.
		 final Integer counted_tag = aer_tag.count("localstate = 1 AND formid = "+formid);

		 if(counted_tag>0){
			 try{
				 Cursor c_dataTag = aer_tag.fetchAll(new String[] {"tagid",
							"typestateid",
							"formid",
							"typerecept",
							"localstate",
							"observation"
							},"localstate = 1 AND formid = "+formid,null);
				 try{
				 if (c_dataTag.moveToFirst()){
					 do{
						 sql_v_tagid = c_dataTag.getString(c_dataTag.getColumnIndex("tagid"));
						 sql_v_typestate_id = c_dataTag.getString(c_dataTag.getColumnIndex("typestateid"));
						 sql_v_formid = c_dataTag.getString(c_dataTag.getColumnIndex("formid"));
						 sql_v_typerecept = c_dataTag.getString(c_dataTag.getColumnIndex("typerecept"));
						 sql_v_localstate = c_dataTag.getString(c_dataTag.getColumnIndex("localstate"));
						 sql_v_observation = c_dataTag.getString(c_dataTag.getColumnIndex("observation"));
						 
							 Boolean sql_insert = false;
							 /*transaccion de update*/
							 String sql_update_tag = "UPDATE tag  SET typestateid = "+
										sql_v_typestate_id+", " +
										"presentdate = NOW(), " +
										"presenttime = NOW() " +
										"WHERE "+
										"tag.tagid = '"+sql_v_tagid+"' ";
							 String Sql_codificate_update_tag = MysqlConnect.compress(sql_update_tag);
							 sql_insert = MysqlConnect.insertUpdateSql(Sql_codificate_update_tag);
							 if(sql_insert){
								 // This text goes into the track row's explanation column.
								 String observationTake = "Guía recepcionada de vuelo "+sql_v_tagid+" "+sql_v_observation;
								 /*transacion inser en tracking*/
								 String sql_insert_track = "INSERT INTO track (tagid, typestateid, typereturnid, datetime, userid, formid, explanation, cityid "+
									       ") VALUES ("+ sql_v_tagid + 
									       ", " 					+ sql_v_typestate_id +
									       ", " 					+ "0" +
									       ", " 					+ "NOW()" +
									       ", " 					+ tmpidmsn +
									       ", " 					+ formid +
									       ", " 					+ "'" + observationTake.replace('"',' ').replace(',',' ').replace(';',' ').replace('\'',' ').replace('\'',' ').replace('\n',' ').replace('\r',' ') +"'"+
									       ", "						+ this.getftcityid() + " " +
									       ")";
								 String Sql_codificate_insert_Track = MysqlConnect.compress(sql_insert_track);
								 sql_insert = MysqlConnect.insertUpdateSql(Sql_codificate_insert_Track);
								 
								// Images, items and the local delete happen only after both the
								// tag update and the track insert succeed.
								if(sql_insert){
									/**
									 * Se suben las imagenes y los items de la guia
									 * antes de eliminar el tag
									 */
									if(typerecept.equals("2")){
										insertImage(sql_v_tagid, tmpidmsn, sql_v_tagid, sql_v_tagid);
										setaer_tag_item(tmpidmsn,sql_v_tagid);
									}
									// The tag is deleted after the image and item calls whatever
									// their results, and their failed rows stay in their own
									// tables.
									aer_tag.delete(sql_v_tagid);
								}
							 }
					 }while (c_dataTag.moveToNext());
					}

				 }finally{
				 c_dataTag.close();
				 }
			 }catch(Exception e){
				 System.out.println("Existio un error enviando tag");	
			 }
		 }
		 aer_tag.close();
		 
		 return;
	 }
	 
	/**
	 * Inserts every local aer_tag_item row for the tag into the remote table, stamped with the
	 * messenger id and the server's NOW(), and deletes each row whose insert succeeds.
	 */
	private void setaer_tag_item(String tmpidmsn, String tagid){
		
		String sql_v_id;
		String sql_v_tagid;
		String sql_v_aer_package_id;
		String sql_v_position;
		String sql_v_gpslatitude;
		String sql_v_gpslongitude;
		String sql_v_gpsaccuracy;
		String sql_v_gpstime;
		String sql_v_gpsaltitude;
		String sql_v_datetime;
			final aer_tag_item 			aer_tag_item 	= new aer_tag_item(this);
			aer_tag_item.open();
			// tagid is concatenated unquoted, as in setTagPlane.
			final Integer counted_aer_item = aer_tag_item.count("tagid = "+tagid);
 
			if(counted_aer_item>0){
				try{
					 Cursor c_dataaer_item = aer_tag_item.fetchAll(new String[] {"id","tagid","aer_package_id","position","gpslatitude",
								"gpslongitude","gpsaccuracy","gpstime","gpsaltitude","datetime"
								},"tagid = "+tagid,null);
					 try{
					 if (c_dataaer_item.moveToFirst()){
						 do{
							 sql_v_id 					= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("id"));
							 sql_v_tagid 				= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("tagid"));
							 sql_v_aer_package_id 		= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("aer_package_id"));
							 sql_v_position 			= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("position"));
							 sql_v_gpslatitude 			= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpslatitude"));
							 sql_v_gpslongitude 		= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpslongitude"));
							 sql_v_gpsaccuracy 			= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpsaccuracy"));
							 sql_v_gpstime 				= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpstime"));
							 sql_v_gpsaltitude 			= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpsaltitude"));
							 sql_v_datetime 			= c_dataaer_item.getString(c_dataaer_item.getColumnIndex("datetime"));
							 
								 Boolean sql_insert = false;
								 /*transaccion de insert*/
								 String sql_insert_aer_item = "INSERT INTO aer_tag_item (created_at, user_id, tagid, aer_package_id, position, gpslatitude, gpslongitude, gpsaccuracy, gpstime, gpsaltitude, datetime "+
								       ") VALUES ("+ "NOW()" + 
								       ", " 	+ "'"+ tmpidmsn +"'"+
								       ", " 	+ "'"+ tagid +"'"+
								       ", " 	+ "'"+ sql_v_aer_package_id +"'"+
								       ", " 	+ "'"+ sql_v_position +"'"+
								       ", " 	+ "'"+ sql_v_gpslatitude +"'"+
								       ", " 	+ "'"+ sql_v_gpslongitude +"'"+
								       ", " 	+ "'"+ sql_v_gpsaccuracy +"'"+
								       ", " 	+ "'"+ sql_v_gpstime +"'"+
								       ", " 	+ "'"+ sql_v_gpsaltitude +"'"+
								       ", " 	+ "'"+ sql_v_datetime +"'"+
								       " " +
								       ")";
									 // The full statement is written to standard output before
									 // sending.
									 System.out.println("FP: "+sql_insert_aer_item);
									 String Sql_codificate_update_aer_item = MysqlConnect.compress(sql_insert_aer_item);
									 sql_insert = MysqlConnect.insertUpdateSql(Sql_codificate_update_aer_item);

									// Rows are deleted one by one, so a failure leaves only the
									// failed items behind for a retry.
									if(sql_insert){
										aer_tag_item.delete(sql_v_id);
									}
						 }while (c_dataaer_item.moveToNext());
						}

					 }finally{
					 c_dataaer_item.close();
					 }
				 }catch(Exception e){
					 System.out.println("FP: Existio un error enviando aer_item "+e);	
					 
				 }
			}
			aer_tag_item.close();
			return;
	 }
	
	/**
	 * Sends every local image whose process_id matches. Each file is re-encoded as JPEG at quality
	 * 85, hex-encoded and inserted into imagesMobile; on success the file and its local row are
	 * deleted. Exceptions are not caught here, so they reach the caller's catch.
	 */
	private boolean insertImage(String data_process_id, String tmpidmsn, String request_id, String account){
		
		final imageModel conn_image 		= new imageModel(this);
		conn_image.open();
		Cursor c = null;
		try{
			
			c = conn_image.fetchAll(new String[] {
					"id",
					"user_id",
					"process_id",
					"request_id",
					"account",
					"step",
					"path",
					"gpstime",
					"datetime"
					},"process_id = '"+data_process_id+"'",null);
			
			
			String image_id = "";
			String image_user_id = "";
			String image_process_id = "";
			String image_request_id = "";
			String image_account = "";
			String image_step = "";
			String image_path = "";
			String image_gpstime = "";
			String image_datetime = "";
			
			if (c.moveToFirst()){
                do{
                	//Get the value of column name
                	
                	 image_id 				= c.getString(c.getColumnIndex("id"));
                	 image_user_id 			= c.getString(c.getColumnIndex("user_id"));
                	 image_process_id 		= c.getString(c.getColumnIndex("process_id"));
                	 image_request_id 		= c.getString(c.getColumnIndex("request_id"));
                	 image_account 			= c.getString(c.getColumnIndex("account"));
                	 image_step 			= c.getString(c.getColumnIndex("step"));
                	 image_path 			= c.getString(c.getColumnIndex("path"));
                	 image_gpstime 			= c.getString(c.getColumnIndex("gpstime"));
                	 image_datetime 		= c.getString(c.getColumnIndex("datetime"));
		 
			// Storage is checked for each image; when it is unmounted or the file is missing, the
			// row is left in place for a later run.
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				File tmp_path_p1;
				tmp_path_p1 	= new File(image_path);
				if(tmp_path_p1.exists()){
					Bitmap bitmap;
					bitmap = BitmapFactory.decodeFile(tmp_path_p1.getAbsolutePath());
					// Inside a do-while, continue jumps to the moveToNext condition, so an
					// undecodable file is skipped and its row is kept.
					if(bitmap == null){
						continue;
					}
					ByteArrayOutputStream stream;
					stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
					String sblob1 = HexUtilityes.byte2hex(stream.toByteArray());
					Boolean imagedata = false;
					// The hex text with a 0x prefix is embedded unquoted as a MySQL hexadecimal
					// literal for the image column.
					String imageInsert = "0x"+sblob1;
					// id is sent as null so the server assigns it; image_user_id is the only other
					// unquoted value.
					imagedata = MysqlConnect.insertImageSql(MysqlConnect.compress(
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
						   ") VALUES("+
						   "null" + 
						   ", "+
						   image_user_id +
						   ", " +
						   "NOW()" +
						   ", " +
						   "'"+image_process_id+"'" +
						   ", " +
						   "'"+image_request_id+"'" +
						   ", " +
						   "'"+image_step+"'" +
						   ", " +
						   "'"+image_path+"'" +
						   ", " +
						   "'"+image_gpstime+"'" +
						   ", "+
						   "'"+image_datetime+"'" +
						   ", "+
						   imageInsert +
						   " " +
						   ")"
						));
						
						
					// Nothing is deleted unless the server reports success, so the image can be
					// sent again later.
					if(imagedata){				
						tmp_path_p1.delete();
						conn_image.delete(image_id);
					}
				}
			}
                } while (c.moveToNext());
			}
		}finally{
			// c stays null if fetchAll throws, and the check keeps the model close from failing in
			// that case.
			if(c != null){
				c.close();
			}
			conn_image.close();
		}
		return false;
	}

	/**
	 * Escapes a value for a single-quoted MySQL literal by doubling backslashes and single quotes;
	 * for example, a\b' becomes a\\b''. Null is returned unchanged, and concatenating it gives the
	 * text 'null'.
	 */
	private static String sqlText(String value){
		if(value == null){
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * The service counts as reachable when rowsetSql returns any non-null rowset for a trivial
	 * count query. An exception shows its text in an alert and returns false, so onCreate can show
	 * that alert as well as its own.
	 */
	private boolean validateconntoapi(){
		try{
			String sqlConn = "SELECT count(*) FROM version WHERE 1 ";
			String sqlprocesscodificate = MysqlConnect.compress(sqlConn);
			ArrayList<ArrayList<Object>> data;
			data = new ArrayList<ArrayList<Object>>();
				data = MysqlConnect.rowsetSql(sqlprocesscodificate);
				if((data!=null)){
					return true;
				}else{
					return false;
				}
		}catch(Exception e){
			System.out.println("Without Connection to WS(FiveLogistics)"+e);
			showAlertmsn(""+e);
			return false;
		}
	}
	 
	/**
	 * Shows a dialog with a single OK button that only dismisses it.
	 */
	public void showAlertmsn(String message) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int arg) {
				dialog.dismiss();
			}
		});
		ad.setMessage(message);
		ad.show();
	}
	
	private class MyLocationListener implements LocationListener {

		@SuppressLint("InlinedApi") 
		public void onLocationChanged(Location location) {
			int gpsAccuracy = 50;//variable de precision de la lectura del gps en m.
			if(location.getAccuracy()<=gpsAccuracy && location.getAccuracy()>0) {
			}
		}

		public void onStatusChanged(String s, int i, Bundle b) {
		}

		public void onProviderDisabled(String s) {
		}

		public void onProviderEnabled(String s) {
		}
	}

	/**
	 * Stops location updates when both references exist, then clears locationManager so that a
	 * second call does nothing.
	 */
	public void removeListeners() {
		if(locationManager!=null&&MyLocationListener!=null){
			locationManager.removeUpdates(MyLocationListener);
		}
		if(locationManager!=null){
			locationManager = null;
		}
	}
	
	/**
	 * Returns messengerid from the first MessengerModel row, or "0" when the table is empty; the
	 * model and cursor are closed in both branches.
	 */
	private String getIdmessenger(){
		/**
		 * Metodo que extrae codigo de reparto
		 */
		String tmpmsnid= "0";
		
		msn.open();
		Cursor c =  msn.fetchAll(new String[] {
				"messengerid"
				},null,null);
        if (c.moveToFirst()){
            //Get the value of column name
            tmpmsnid = c.getString(c.getColumnIndex("messengerid"));
            msn.close();c.close();
        }else{
        	
        	msn.close();c.close();
        }
		return tmpmsnid;
	}
	
	/**
	 * Same lookup for city_id with a fresh MessengerModel on each call, returning "0" when there
	 * is no row.
	 */
	private String getftcityid(){
		
		MessengerModel msn = new MessengerModel(this);
		
		String tmpcityid= "0";
		
		msn.open();
		Cursor c =  msn.fetchAll(new String[] {
				"city_id"
				},null,null);
        if (c.moveToFirst()){
            //Get the value of column name
            tmpcityid = c.getString(c.getColumnIndex("city_id"));
            msn.close();c.close();
        }else{
        	
        	msn.close();c.close();
        }
		return tmpcityid;
	}
	
}
