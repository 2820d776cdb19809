/*
 * Receives every tag (guía) of one form (planilla) in one step, and collects photos as evidence.
 * onCreate reads the form id from the intent, drops image rows whose files are gone, lists the
 * form and its tags, and builds a send button and a three-tab area with 30 photo slots. Each slot
 * N maps to the fixed file rootpath + id + "_" + request_id + "_pN.jpg". Tapping a slot starts the
 * camera and records an image row; onResume then calls setPhoto to rescale and show the new file.
 * Sending needs at least one photo file, and saveData then writes a JSON plot into the form row
 * and marks every tag of the form as received.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/* Receptionado de todas las guias de una planilla */
public class ReceptAllTag extends Activity {

	/**
	 * Passed to requestLocationUpdates in onCreate, so an update needs both at least 1 metre of
	 * movement and at least 1000 ms since the previous one.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;     // in Milliseconds
	
	/* LocationManager */
	protected LocationManager locationManager;
	/**
	 * Registered in onCreate on the network or GPS provider and unregistered by removeListeners
	 * from onDestroy, so it lives for exactly one activity instance.
	 */
	private LocationListener MyLocationListener;
	
	/*Parametro externos*/
	String assignedto,origin,destiny,typestatename,city;
	/**
	 * Unit count of the tag most recently read in the onCreate tag loop; each value is added to
	 * countedAllTags before the next row replaces it.
	 */
	Integer item;
	
	/*Codigos, id, e id de usuarios*/
	String plot_form,id,tagid,formid,image_id,request_id,requestid,postal_id_tosave,tagid_external,dependence_name,dependence_id,city_name,city_id,
	typeform_name,typeform_id,date,time,user_id,user_name,typesend_name,sender_name,sender_address,sender_phone,sender_mail,sender_contact,sender_mobile,
	reseiver_name,reseiver_address,reseiver_phone,reseiver_contact,reseiver_mail,reseiver_mobile,typerecept,observation_tosave,
	observation_save,stardate,dateTimeI,postal_id,form_sf_gjson,cityname,account;
	/**
	 * Written as-is to the typestateid column of every tag of the form by updateTagRecept when the
	 * whole form is received.
	 */
	String typestateid = "516";
	
	/**
	 * Request code given to startActivityForResult by all 30 photo slots; onActivityResult only
	 * reacts to results that carry this code.
	 */
	private static final int REQUEST_CAMERA = 1;
	/**
	 * Static, so every instance of this activity shares it. onCreate sets it true only once the
	 * storage folder is usable, onResume runs setPhoto and getNumPictures only while it is true,
	 * and onDestroy sets it back to false.
	 */
	static boolean activity_is_create = false;
	/**
	 * countedAllTags is the sum of the item column over the form's tags, and countedTag is the
	 * number of tag rows; the send dialog shows both.
	 */
	Integer countedAllTags,countedTag;
	/**
	 * Becomes true when the photo folder already exists or mkdir creates it; together with sdcard
	 * it decides whether the screen is built at all.
	 */
	boolean success = false;
	/**
	 * True only when external storage reports MEDIA_MOUNTED at onCreate time.
	 */
	boolean sdcard  = false;
	/**
	 * Photo folder path with a trailing slash, for example ".../fivepostalwh/". Every photo file
	 * name is concatenated onto it, and it stays "" when the folder could not be made. It is
	 * static, so it survives between instances.
	 */
	private static String rootpath = "";
	Spinner spinnerpostal;
	ArrayList<String> spinnerArraypostal;
	Integer postal_id_int;
	String typerecept_tag;
	int currentItem = 0;
	
	EditText observation_et;
	/**
	 * photoPathN holds "" until slot N is tapped, then the full path of that slot's file; setPhoto
	 * on resume only handles slots whose field has been given a path.
	 */
	String photoPath1,photoPath2,photoPath3,photoPath4,photoPath5,photoPath6,photoPath7,photoPath8,photoPath9,photoPath10,
	photoPath11,photoPath12,photoPath13,photoPath14,photoPath15,photoPath16,photoPath17,photoPath18,photoPath19,photoPath20,
	photoPath21,photoPath22,photoPath23,photoPath24,photoPath25,photoPath26,photoPath27,photoPath28,photoPath29,photoPath30;
	
	/*Instanciar modelos*/
	tag tag = new tag(this);
	/**
	 * The form, image and messenger model objects. Every use in this class opens the model, runs
	 * one query or write, and closes it again.
	 */
	form form = new form(this);
	imageModel conn_image = new imageModel(this);
	/**
	 * Read only by getIdmessenger, which takes the messengerid of the first row.
	 */
	MessengerModel msn = new MessengerModel(this);
	
	/*Array Group SF*/
	final Map<String, String> list_tags= new HashMap<String, String>();
	
	/*Variables de imagenes*/
	String data_tag_id = null;
	EditText agree_observation;
	String observation,recept,observationTake;
	
	
	/**
	 * Also runs when the camera activity returns. onActivityResult is delivered before onResume,
	 * so by this point any empty file from a cancelled capture has already been deleted, and
	 * setPhoto only sees files that hold a photo. The count returned by getNumPictures is not used
	 * here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (activity_is_create) {
			setPhoto();
			getNumPictures();
		}
	}
	
	/**
	 * Drops the location listener and clears the shared flag and every photo path, so a later
	 * instance does not redisplay the previous form's slots in setPhoto.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		removeListeners();
		if (activity_is_create) {
			activity_is_create = false;
			photoPath1=""; photoPath2=""; photoPath3=""; photoPath4=""; photoPath5=""; photoPath6="";photoPath7="";photoPath8="";photoPath9="";photoPath10="";
			photoPath11=""; photoPath12=""; photoPath13=""; photoPath14=""; photoPath15=""; photoPath16="";photoPath17="";photoPath18="";photoPath19="";photoPath20="";
			photoPath21=""; photoPath22=""; photoPath23=""; photoPath24=""; photoPath25=""; photoPath26="";photoPath27="";photoPath28="";photoPath29="";photoPath30="";
		}
	}
		
	/**
	 * Builds the whole screen in a fixed order: location listener, photo folder, intent extras,
	 * cleanup of image rows, layout, form details, tag list, send button, photo slots, tabs.
	 * Everything after the folder check runs only when storage is mounted, the folder exists and
	 * the intent has extras; otherwise no content view is ever set.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Portrait is requested before super.onCreate. With the orientation fixed, the screen
		// width that setImageviewDimensions reads stays the same while the activity lives.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		
		/*Capturar GPS*/
		GPSTracker gps = new GPSTracker(ReceptAllTag.this);
		// When no location can be obtained, only the settings alert is shown and setup carries on;
		// saveData later falls back to zeros for the coordinates.
		if(gps.canGetLocation() == false){
			gps.showSettingsAlert();
		}
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener();
		// The network provider is preferred and GPS is used only when network is disabled. With
		// both disabled no updates are requested, but removeListeners still calls removeUpdates on
		// the unused listener.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER )) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER ,MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,	MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		}
		
		
		// Photos live in the folder "fivepostalwh" at the root of external storage. The folder is
		// created once and reused by every form, with the form id inside each file name keeping
		// forms apart.
		String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)){
        	sdcard = true;
        	File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
        	if(folder.exists()){
        		success = true;
        	}else{
        		// mkdir creates only the last path element and returns false on failure; success
        		// then stays false and rootpath stays "".
        		success = folder.mkdir();
        	}
        	if(success){
        		rootpath = folder.toString()+"/";
        	}
        }
        
        // Nothing in the rest of onCreate runs unless both checks passed, including setContentView
        // and initializeTask.
        if(sdcard && success){
        	activity_is_create = true;
        	photoPath1=""; photoPath2=""; photoPath3=""; photoPath4=""; photoPath5=""; photoPath6="";photoPath7="";photoPath8="";photoPath9="";photoPath10="";
			photoPath11=""; photoPath12=""; photoPath13=""; photoPath14=""; photoPath15=""; photoPath16="";photoPath17="";photoPath18="";photoPath19="";photoPath20="";
			photoPath21=""; photoPath22=""; photoPath23=""; photoPath24=""; photoPath25=""; photoPath26="";photoPath27="";photoPath28="";photoPath29="";photoPath30="";
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// id and request_id both come from the same "id" extra, so a photo file name
				// carries the form id twice: for id 77, slot 3 is "77_77_p3.jpg".
				id = extras.getString("id");
				request_id = extras.getString("id");
				
				/*Formateando la fecha y hora de inicio de las imagenes datetime Ini*/
				Date d = new Date();
				// A 14-digit compact timestamp in the 12-hour form, appended to the planilla
				// id.
				CharSequence dateTimePutone = DateFormat.format("yyyyMMddhhmmss",   d.getTime());
				// data_tag_id is the form id followed by the 14 timestamp digits, so an id "77"
				// gives a 16-character value.
				String datetimetakeonse = (String) dateTimePutone;
				data_tag_id = id+datetimetakeonse;
				image_id = data_tag_id;
				// Start time of this reception, sent later as dateTimeI, on the 24-hour clock.
				dateTimeI = DateFormat.format("yyyy-MM-dd HH:mm:ss",   d.getTime()).toString();
				// The messenger id (the courier receiving the form) is the one stored in image rows
				// and in the saved plot.
				user_id = getIdmessenger();
				/*Recorrer las imagenes y evaluar su lógica para eliminar las que no estan en el directorio*/
				conn_image.open();
				// The count is taken first so that the fetch and the loop are skipped when the
				// form has no image rows.
				Integer countedImages = conn_image.count("process_id='"+id+"'");	
				conn_image.close();
				if(countedImages>0){
					conn_image.open();
					// Walks every image row of this form and deletes any row whose file no longer
					// exists on disk, so the image table lines up with the files. Slot counts in
					// saveData read this table.
					Cursor c_image = conn_image.fetchAll(new String[] { "id","user_id", "process_id", "request_id", "account", "step", "path", "gpstime", "datetime" }, "process_id = '"+id+"'", null);
					if(c_image.moveToFirst() ){  
					   	do{
							// This local image_id hides the field of the same name inside the
							// loop; the field itself is not changed here.
							String image_id = c_image.getString(c_image.getColumnIndex("id"));
							String image_step = c_image.getString(c_image.getColumnIndex("step"));
							String image_path = c_image.getString(c_image.getColumnIndex("path"));
							File tmpfile = new File(image_path);
							// Deletion uses id, path and step together, so only this exact row is
							// removed.
							if(tmpfile.exists()==false){
								deleteImage(image_id, image_path, image_step);
							}
					    } while (c_image.moveToNext());
					}
					c_image.close();
					conn_image.close(); 
				}
				
				/*Establecemos la vista principal*/
				setContentView(R.layout.layout_25);  
				// Shows the up arrow on the action bar. This needs an action bar, which the
				// @SuppressLint("NewApi") on onCreate relates to.
				getActionBar().setDisplayHomeAsUpEnabled(true);
				String dots = getResources().getString(R.string.dotsingle);
				/******************************************************/
				/* Detalle de la planilla*/
				LinearLayout DetailProcess  = (LinearLayout)findViewById(R.id.detail_process);
				/*Consultamos los datos de la planilla*/
				form.open();
				// Selects the form row whose id equals the intent id. Only the first row is read;
				// with no row, formid and the other form fields stay null and no header views are
				// added.
				Cursor c = form.fetchAll(new String[] { "id", "dependence_name","dependence_id","city_name","city_id","typeform_name","typeform_id", "assignedto",
						"date","time","user_id","user_name","localstate","typerecept", "plot" },"id='"+id+"'", null);
		        if (c.moveToFirst()){
		            String stateLocal = c.getString(c.getColumnIndex("localstate"));
		            if(stateLocal.equals("0") || !stateLocal.equals("2")){
		            	
		            }
		            	// These fields are read from the form row whatever the localstate value
		            	// is.
		            	formid = c.getString(c.getColumnIndex("id"));
		            	dependence_name = c.getString(c.getColumnIndex("dependence_name"));
		            	dependence_id = c.getString(c.getColumnIndex("dependence_id"));
		            	city_name = c.getString(c.getColumnIndex("city_name"));
		            	city_id = c.getString(c.getColumnIndex("city_id"));
		            	typeform_name = c.getString(c.getColumnIndex("typeform_name"));
		            	typeform_id = c.getString(c.getColumnIndex("typeform_id"));
		            	assignedto = c.getString(c.getColumnIndex("assignedto"));
		            	date = c.getString(c.getColumnIndex("date"));
		            	time = c.getString(c.getColumnIndex("time"));
		            	user_name = c.getString(c.getColumnIndex("user_name"));
		            	typerecept = c.getString(c.getColumnIndex("typerecept"));
		            	plot_form = c.getString(c.getColumnIndex("plot"));
		                // countTagToForm opens and closes the tag model on its own, so it can run
		                // while the form model is still open.
		                countedTag = countTagToForm(c.getString(c.getColumnIndex("id")));
		                
		                // A form with typerecept "2" gets an alert. Pressing Continuar closes the
		                // alert, calls finish on Continued.ContinuedController and finishes this
		                // activity. The dialog is cancelable, so the back key only dismisses it
		                // and the screen stays open.
		                if(typerecept.equals("2")){
		                	AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceptAllTag.this);
		                	builder1.setMessage("La planilla "+formid+" esta recepcionada por el módulo una a una");
		                	builder1.setCancelable(true);
		                	builder1.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
		                		 public void onClick(DialogInterface dialog,int id) {
		                				dialog.cancel();	
		                				Continued.ContinuedController.finish();
		                				finish();
		                		 }});
		                	AlertDialog alert11 = builder1.create();
		                    alert11.show();
		                }
		                
		                // The header is built in code: title, branch, city, type, date and time,
		                // user and tag count, each as a TextView in detail_process, then a
		                // 2-pixel-high ruler.
		                TextView titleProcess = new TextView(this);
		                // dots is the text of the string resource dotsingle, placed before the
		                // form id in the title.
		                titleProcess.setText("Información de " +dots+": "+ formid); 
		                titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Medium);
		        		titleProcess.setTextColor(Color.parseColor("#00348c"));
		        		DetailProcess.addView(titleProcess);
		        		
		                TextView detailDependence = new TextView(this);
		                detailDependence.setText("Sucursal: "+ dependence_name);
		                detailDependence.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        		detailDependence.setTextColor(Color.parseColor("#00348c"));
		        		DetailProcess.addView(detailDependence);
		        		
		        		TextView detailCity = new TextView(this);
		        		detailCity.setText("Ciudad: "+ city_name);
		        		detailCity.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        		detailCity.setTextColor(Color.parseColor("#00348c"));
		        		DetailProcess.addView(detailCity);
		        		
		        		TextView detailtypeform_name = new TextView(this);
		        		detailtypeform_name.setText("Tipo: "+ typeform_name);
		        		detailtypeform_name.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        		detailtypeform_name.setTextColor(Color.parseColor("#00348c"));
		        		DetailProcess.addView(detailtypeform_name);
		        		
		        		TextView detaildt = new TextView(this);
		        		detaildt.setText("Fecha: "+ date +" "+time);
		        		detaildt.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        		detaildt.setTextColor(Color.parseColor("#00348c"));
		        		DetailProcess.addView(detaildt);
		        		
		        		TextView detailuser_name = new TextView(this);
		        		detailuser_name.setText("Usuario: "+ user_name);
		        		detailuser_name.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        		detailuser_name.setTextColor(Color.parseColor("#00348c"));
		        		DetailProcess.addView(detailuser_name);
		        		
		        		TextView detailcounted = new TextView(this);
		        		// countedTag is the row count from countTagToForm, not the sum of units;
		        		// that sum is countedAllTags, built in the tag loop below.
		        		detailcounted.setText("Cantidad de guías: "+ countedTag);
		        		detailcounted.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        		detailcounted.setTextColor(Color.parseColor("#00348c"));
		        		DetailProcess.addView(detailcounted);
		        		
		                View ruler1 = new View(this);
		                // A 2-pixel-high, full-width View filled with the header colour acts as a
		                // divider line.
		                ruler1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2));
		                ruler1.setBackgroundColor(Color.parseColor("#00348c"));
		                DetailProcess.addView(ruler1);
		        }
		        c.close();
		        form.close();
		        /*Obtenemos el detalle de las guias para el detalle*/
		        tag.open();
		        // Reset before the loop, so the total covers only this form's tags even if
		        // onCreate runs again in the same instance.
		        countedAllTags = 0;
				// Selects every tag whose formid equals the form id read above. The same filter is
				// used again in saveData, so the tags listed here are the tags that sending marks.
				Cursor c_tag = tag.fetchAll(new String[] { "tagid", "formid", "sender_name", "sender_address", "reseiver_name", "reseiver_address", "stardate", "origin", "destiny", "item", "typesend_name", "typerecept", "localstate" }, "formid = "+ formid, null);
				if (c_tag.moveToFirst()){
					// 1-based position shown before each tag id, for example "1. Guía: ...", "2.
					// Guía: ...".
					Integer index=1;
		         do{
		        	tagid = c_tag.getString(c_tag.getColumnIndex("tagid"));
		        	// formid is overwritten with each tag's own formid; because of the filter it
		        	// holds the same value.
		        	formid = c_tag.getString(c_tag.getColumnIndex("formid"));
		        	sender_name= c_tag.getString(c_tag.getColumnIndex("sender_name"));
		        	sender_address = c_tag.getString(c_tag.getColumnIndex("sender_address"));
		        	reseiver_name = c_tag.getString(c_tag.getColumnIndex("reseiver_name"));
		        	typerecept_tag= c_tag.getString(c_tag.getColumnIndex("typerecept"));
		        	// getInt turns a NULL item into 0, so a tag without a unit count adds nothing
		        	// to countedAllTags.
		        	item=c_tag.getInt(c_tag.getColumnIndex("item"));
		        	
		        	/*Llenando el array SF*/
					list_tags.put(tagid.toString(), formid);
		        	
		        	// Each tag gets six TextViews: position and id, form, sender, receiver,
		        	// typerecept and units, followed by a ruler.
		        	TextView detailtagid = new TextView(this);
		        	detailtagid.setText(index+". Guía: "+ tagid);
		        	detailtagid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        	detailtagid.setTextColor(Color.parseColor("#00348c"));
		        	DetailProcess.addView(detailtagid);
	        		
	        		TextView detailformid = new TextView(this);
	        		detailformid.setText("Planilla: "+ formid);
	        		detailformid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
	        		detailformid.setTextColor(Color.parseColor("#00348c"));
	        		DetailProcess.addView(detailformid);
	        		
	        		TextView detailsendername = new TextView(this);
	        		detailsendername.setText("Remite: "+ sender_name);
	        		detailsendername.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
	        		detailsendername.setTextColor(Color.parseColor("#00348c"));
	        		DetailProcess.addView(detailsendername);
	        		
	        		TextView detailsenderaddress = new TextView(this);
	        		detailsenderaddress.setText("Destinatario: "+ reseiver_name);
	        		detailsenderaddress.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
	        		detailsenderaddress.setTextColor(Color.parseColor("#00348c"));
	        		DetailProcess.addView(detailsenderaddress);
	        		
	        		TextView detailtyperecept = new TextView(this);
	        		detailtyperecept.setText("Typerecept: "+ typerecept_tag);
	        		detailtyperecept.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
	        		detailtyperecept.setTextColor(Color.parseColor("#00348c"));
	        		DetailProcess.addView(detailtyperecept);
	        		
	        		TextView detailitem = new TextView(this);
	        		detailitem.setText("Cantidad de unidades: "+ item);
	        		detailitem.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
	        		detailitem.setTextColor(Color.parseColor("#00348c"));
	        		DetailProcess.addView(detailitem);
	        		
	                /*Ruler*/
	                View ruler_t = new View(this);
	                ruler_t.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2));
	                ruler_t.setBackgroundColor(Color.parseColor("#00348c"));
	                DetailProcess.addView(ruler_t);
	                
	                index = index+1;
	                // Running unit total: tags with 2, 3 and 5 units give countedAllTags = 10.
	                countedAllTags = countedAllTags + item;
		         }while (c_tag.moveToNext());
		        }
		        // The cursor is closed before the tag model, the same order used for every cursor
		        // in this class.
		        c_tag.close();
		        tag.close();
		        
		        /************************************************/		
		        /*Boton para recepcionar todas las guías*/
		        LinearLayout DetailSend  = (LinearLayout)findViewById(R.id.detail_quest);
				// detail_quest is stretched to fill its parent and stacked vertically so the
				// button sits above the status line.
				DetailSend.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				DetailSend.setOrientation(LinearLayout.VERTICAL);
		        Button btnSend = new Button(this);
		        btnSend.setText("Recepcionar toda la planilla "+formid);
		        btnSend.setTextSize(20);
		        btnSend.setTextColor(Color.parseColor("#ffffff"));
		        btnSend.setBackgroundColor(Color.parseColor("#08af43"));
		        btnSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher,0,0,0);
		        btnSend.setClickable(true);
		        btnSend.setFocusable(true);
		        btnSend.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		        DetailSend.addView(btnSend);
		        
		        TextView detailtype_recept = new TextView(this);
		        // Shows the form's typerecept and its raw plot string as read at onCreate, so it
		        // does not change after a send until the screen is built again.
		        detailtype_recept.setText("Recepcionada: "+typerecept+" "+plot_form);
        		detailtype_recept.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
        		detailtype_recept.setTextColor(Color.parseColor("#00348c"));
        		DetailSend.addView(detailtype_recept);
        		
		        // The button first turns list_tags into a JSON object that maps each tag id to its
		        // form id, for example {"A1":"77","A2":"77"}. Keys come from a HashMap, so a
		        // repeated tag id appears once and the key order is not fixed.
		        btnSend.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	
		            	/*Procedimiento para planilla*/
		        		JSONObject jGroup_sf = new JSONObject();    
				        for (String key : list_tags.keySet()) {
				        	try {
				        		 // put only throws JSONException for a null key or a non-finite
				        		 // number, neither of which a String pair produces; on an
				        		 // exception the key is skipped and the loop goes on.
				        		 jGroup_sf.put(key,list_tags.get(key).toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
				        }
				        // Kept in a field because saveData reads it later from the dialog callback
				        // rather than taking it as a parameter.
				        form_sf_gjson = jGroup_sf.toString();
				        
						// Counts the existing slot files right now, so a photo taken since
						// onCreate is included.
						Integer countedImages = getNumPictures();	
						// Sending needs at least one photo file for this process. The count is
						// taken from the files at click time, not from the image table.
						if(countedImages>0){
							AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceptAllTag.this);
			            	// The confirmation lists the form id, tag count, unit total and photo
			            	// file count, all computed before the dialog is shown.
			            	builder1.setMessage("Realmente desea guardar la información diligenciada para planilla "+formid+" \n* Cantidad de guías: "+countedTag+"\n* Cantidad de unidades: "+countedAllTags+"\n* Cantidad de imágenes: "+countedImages);
			            	builder1.setCancelable(true);
			            	builder1.setPositiveButton("Enviar", new DialogInterface.OnClickListener() {
			            		 public void onClick(DialogInterface dialog,int id) {
			            				dialog.cancel();
			            				// Order matters: Continued.ContinuedController is finished
			            				// first, then saveData writes the form and its tags
			            				// synchronously, and only then does this screen finish.
			            				Continued.ContinuedController.finish();
			                			saveData("1");
			            				finish();		
			            		 }});
			            	builder1.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			            		 public void onClick(DialogInterface dialog,int id) {
			            				dialog.cancel();	
			            		 }});
			            	AlertDialog alert11 = builder1.create();
			                alert11.show();
						}else{
							// Shown when all 30 slot files are missing; nothing is saved and the
							// screen stays open.
							showAlertmsn("Es necesario tomar por lo menos una foto");
						}
		            }
		        });
		        /************************************************/		
		        /*Inicializamos todas las tareas*/
		        initializeTask();
		        
		        Resources res = getResources();
		        // The TabHost is taken from the layout, not from a TabActivity, so setup() must be
		        // called before any addTab.
		        TabHost tabs=(TabHost)findViewById(android.R.id.tabhost);
		        tabs.setup();	 
		        TabHost.TabSpec spec;
		        // Three tabs with empty labels and the icons pass_1, pass_2 and pass_3 show the
		        // containers tab1, tab2 and tab3 in turn.
		        spec=tabs.newTabSpec("mitab1");
		        spec.setContent(R.id.tab1);
		        spec.setIndicator("",res.getDrawable(R.drawable.pass_1));
		        tabs.addTab(spec);	 
		        spec=tabs.newTabSpec("mitab2");
		        spec.setContent(R.id.tab2);
		        spec.setIndicator("",res.getDrawable(R.drawable.pass_2));
		        tabs.addTab(spec);	 
		        spec=tabs.newTabSpec("mitab3");
		        spec.setContent(R.id.tab3);
		        spec.setIndicator("",res.getDrawable(R.drawable.pass_3));
		        tabs.addTab(spec);
		
			}	
	    }
	}
	
	
	/*Guardar los datos en la planilla*/
	private void saveData(String localstate){
		
		
		/*Capturar GPS*/
		double latitude = 0.0;
		// All GPS values default to 0.0 and are replaced only when GPSTracker can get a location,
		// so a send without a fix stores "0.0" for each coordinate.
		double longitude = 0.0;
		double accuracy = 0.0;        
		double time = 0.0;
		double altitude = 0.0;
		// A new GPSTracker is created for this save, separate from the one in onCreate and from
		// MyLocationListener.
		GPSTracker gps = new GPSTracker(ReceptAllTag.this);
		if(gps.canGetLocation() == true){
			 latitude = gps.getLatitude();
			 longitude = gps.getLongitude();
			 accuracy = gps.getAccuracy();
			 time = gps.getTime();
	    	 altitude = gps.getAltitude();
		}
		/*Formateando la fecha y hora de salida*/
		Date d3 = new Date();
		// Send time on the 24-hour clock; it is used for recept_created_at, dateTimeO and
		// dateTimeTake alike.
		CharSequence u_dateTimePutone = DateFormat.format("yyyy-MM-dd HH:mm:ss",   d3.getTime());
		String dateTimeO = u_dateTimePutone.toString();
		conn_image.open();
		// This count comes from image rows for the process, not from files, so it can differ from
		// the number shown in the confirmation dialog when rows and files disagree.
		Integer countedImages = conn_image.count("process_id='"+id+"'");	
		conn_image.close();
		/*Construir Array para el plot*/
		
		String plot= "[{" +
				"\"formid\":" + "\"" + formid + "\"," +
				"\"plot\":" + JSONObject.quote(form_sf_gjson) + "," +
				"\"recept_user_id\":" + "\"" + user_id + "\","+
				"\"recept_created_at\":" + "\"" + dateTimeO+"\","+
				"\"dateTimeI\":" + "\"" + dateTimeI+ "\","+
				"\"dateTimeO\":" + "\"" + dateTimeO+ "\","+
				"\"gpslatitude\":" + "\"" + latitude + "\","+
				"\"gpslongitude\":" + "\"" + longitude + "\","+
				"\"gpsaccuracy\":" + "\"" + accuracy + "\","+
				"\"gpstime\":" + "\"" + time + "\","+
				"\"gpsaltitude\":" + "\"" + altitude + "\","+
				"\"dateTimeTake\":" + "\"" + dateTimeO + "\","+
				"\"countedImages\":" + "\"" + countedImages + "\""+
				"}]";
		
		// The plot is a one-element JSON array string. form_sf_gjson goes through
		// JSONObject.quote, so the tag map is nested as escaped text, not as an object, and every
		// number is written as a string, for example "gpslatitude":"0.0". The form row then gets
		// typerecept 1, the plot and the given localstate.
		ContentValues valuesUpdateForm = new ContentValues(); valuesUpdateForm.put("typerecept", 1); valuesUpdateForm.put("plot", plot); valuesUpdateForm.put("localstate",localstate);
		try{
			// open, update and close run in one try, so an exception in update leaves the model
			// open, and the error appears as an alert plus a console line.
			form.open(); form.update(valuesUpdateForm, id); form.close();
		}catch(Exception e){
			showAlertmsn("Error guardando planilla: "+e);
			System.out.println("Error guardando planilla: "+e);
		}
		
        tag.open();
		// Every tag of the form is updated one at a time. updateTagRecept opens and closes the tag
		// model itself while this cursor is still being read.
		Cursor c_tag = tag.fetchAll(new String[] { "tagid"}, "formid = "+ formid, null);
		if (c_tag.moveToFirst()){
		do{
			String tag_id = c_tag.getString(c_tag.getColumnIndex("tagid"));
			updateTagRecept(tag_id, localstate);
		}while (c_tag.moveToNext());
		}
		c_tag.close();
        tag.close();
		
	}
	
	
	/*Actualizar la recepcion de la guia*/
	private void updateTagRecept(String tagid,String localstate){
		/*Coloco el cambio a recepcionado*/
		ContentValues valuesUpdateTag = new ContentValues(); valuesUpdateTag.put("typestateid", typestateid);
		// Each tag gets the typestateid field value, typerecept 1, the fixed observation "Recept
		// all" and the localstate passed in, which is "1" when sent from the button.
		valuesUpdateTag.put("typerecept", 1); valuesUpdateTag.put("observation","Recept all"); valuesUpdateTag.put("localstate",localstate);
		try{
			// A failure for one tag is reported in an alert and the loop in saveData carries on
			// with the next tag.
			tag.open(); tag.update(valuesUpdateTag, tagid); tag.close();
		}catch(Exception e){
			showAlertmsn("Error guardando planilla: "+e);
			System.out.println("Error guardando planilla: "+e);
		}
	}
         
    
	/*Evento para eliminar una imagen de la ruta establecida*/
	private void deleteImage(String id,String path,String step){
		// Deletes only rows that match id, path and step together; onCreate calls it for rows
		// whose file has vanished.
		conn_image.open();
		conn_image.deleteByCondition("id='"+id+"' AND path='"+path+"' AND step = '"+step+"'");
		conn_image.close();
	}
	
	 
	
	/*Showed alerts*/
	public void showAlertmsn(String message){
        // Non-blocking: the dialog is shown and the caller continues at once, and OK only
        // dismisses it.
        AlertDialog.Builder ad = new AlertDialog.Builder(ReceptAllTag.this);
        ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        ad.setMessage(message);
        ad.show();
	}
	
	
	
	/*Eliminar Listener de GPS*/
	public void removeListeners(){
		// removeUpdates only runs when both objects exist; locationManager is then cleared so a
		// second call does nothing.
		if (locationManager != null && MyLocationListener != null) {
            locationManager.removeUpdates(MyLocationListener);
        }
        if(locationManager!=null){
        	locationManager = null;
        }
	}
	
	
	/**
	 * Location callback registered in onCreate. Only onLocationChanged has a body; the provider
	 * and status callbacks do nothing.
	 */
	private class MyLocationListener implements LocationListener {
		@SuppressLint("InlinedApi")
		@Override
		public void onLocationChanged(Location location) {
			// Only fixes with an accuracy above 0 and up to 50 metres are used: 30 passes, 80 is
			// ignored, and 0 (which getAccuracy returns when no accuracy is known) is ignored too.
			if(location.getAccuracy() <= 50 && location.getAccuracy() > 0){
				try {
					/*Datos GPS de la ubicacion recibida*/
					ContentValues values = new ContentValues();
					values.put("gpslatitude", location.getLatitude());
					values.put("gpslongitude", location.getLongitude());
					values.put("gpsaccuracy", location.getAccuracy());
					values.put("gpstime", location.getTime());
					values.put("gpsaltitude", location.getAltitude());
				}
				catch (Exception e) {
				}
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
	
	
	/*Mostrar informacion de la imagen*/
	private String showInformationPicture(String step){
		// Returns "" when the slot has no image row. With several rows the loop keeps the last
		// one, giving text such as "Datos de la imágen tomada 3\nCuenta:<account> <datetime>
		// <gpstime>".
		String infoPicture = "";
		conn_image.open();
		Cursor c_image = conn_image.fetchAll(new String[] {"account", "step", "gpstime", "datetime" }, "process_id = '"+id+"' AND step = '"+step+"'", null);
		if(c_image.moveToFirst() ){  
		   	do{
		   		String image_account = c_image.getString(c_image.getColumnIndex("account"));
		   		String image_step = c_image.getString(c_image.getColumnIndex("step"));
		   		String image_datetime = c_image.getString(c_image.getColumnIndex("datetime"));
		   		String image_gpstime = c_image.getString(c_image.getColumnIndex("gpstime"));
		   		infoPicture = "Datos de la imágen tomada "+image_step+"\nCuenta:"+image_account+" "+image_datetime+" "+image_gpstime; 
		    } while (c_image.moveToNext());
		}
		c_image.close();
		conn_image.close();
		return infoPicture;
	}
	
	
	/**
	 * Sets up all 30 photo slots. A slot whose file exists gets its information text and the
	 * scaled photo; a missing file gets the 128x128 placeholder. Slots with a photo are then
	 * widened to the screen, and each slot gets a click listener that starts the camera for its
	 * own file.
	 */
	private void initializeTask(){
		/*Fotografias*/
		boolean havep1 = false; boolean havep2 = false; boolean havep3 = false; boolean havep4 = false; boolean havep5 = false; boolean havep6 = false; boolean havep7 = false; 
		boolean havep8 = false; boolean havep9 = false; boolean havep10 = false; boolean havep11 = false; boolean havep12 = false; boolean havep13 = false; boolean havep14 = false; 
		boolean havep15 = false; boolean havep16 = false; boolean havep17 = false; boolean havep18 = false; boolean havep19 = false; boolean havep20 = false; boolean havep21 = false;
		boolean havep22 = false; boolean havep23 = false; boolean havep24 = false; boolean havep25 = false; boolean havep26 = false; boolean havep27 = false; boolean havep28 = false;
		boolean havep29 = false; boolean havep30 = false;
		
		
		// layout_25 must contain image_photo1 to image_photo30 and detail_txt_image_photo1 to
		// detail_txt_image_photo30; a missing id yields null here and fails at first use.
		ImageView tmpphoto1 = (ImageView)findViewById(R.id.image_photo1);
		ImageView tmpphoto2 = (ImageView)findViewById(R.id.image_photo2);
		ImageView tmpphoto3 = (ImageView)findViewById(R.id.image_photo3);
		ImageView tmpphoto4 = (ImageView)findViewById(R.id.image_photo4);
		ImageView tmpphoto5 = (ImageView)findViewById(R.id.image_photo5);
		ImageView tmpphoto6 = (ImageView)findViewById(R.id.image_photo6);
		ImageView tmpphoto7 = (ImageView)findViewById(R.id.image_photo7);
		ImageView tmpphoto8 = (ImageView)findViewById(R.id.image_photo8);
		ImageView tmpphoto9 = (ImageView)findViewById(R.id.image_photo9);
		ImageView tmpphoto10= (ImageView)findViewById(R.id.image_photo10);
		ImageView tmpphoto11 = (ImageView)findViewById(R.id.image_photo11);
		ImageView tmpphoto12= (ImageView)findViewById(R.id.image_photo12);
		ImageView tmpphoto13 = (ImageView)findViewById(R.id.image_photo13);
		ImageView tmpphoto14= (ImageView)findViewById(R.id.image_photo14);
		ImageView tmpphoto15 = (ImageView)findViewById(R.id.image_photo15);
		ImageView tmpphoto16=(ImageView)findViewById(R.id.image_photo16);
		ImageView tmpphoto17 = (ImageView)findViewById(R.id.image_photo17);
		ImageView tmpphoto18= (ImageView)findViewById(R.id.image_photo18);
		ImageView tmpphoto19 = (ImageView)findViewById(R.id.image_photo19);
		ImageView tmpphoto20 = (ImageView)findViewById(R.id.image_photo20);
		ImageView tmpphoto21= (ImageView)findViewById(R.id.image_photo21);
		ImageView tmpphoto22 = (ImageView)findViewById(R.id.image_photo22);
		ImageView tmpphoto23= (ImageView)findViewById(R.id.image_photo23);
		ImageView tmpphoto24 = (ImageView)findViewById(R.id.image_photo24);
		ImageView tmpphoto25 = (ImageView)findViewById(R.id.image_photo25);
		ImageView tmpphoto26= (ImageView)findViewById(R.id.image_photo26);
		ImageView tmpphoto27 = (ImageView)findViewById(R.id.image_photo27);
		ImageView tmpphoto28= (ImageView)findViewById(R.id.image_photo28);
		ImageView tmpphoto29 = (ImageView)findViewById(R.id.image_photo29);
		ImageView tmpphoto30 = (ImageView)findViewById(R.id.image_photo30);
		
		/*Colocar imagenes segun el valor*/
		File tmp_path_p1 = new File(rootpath+id+"_"+request_id+"_p1.jpg");	
		// The file name for slot N ends in "_pN.jpg", so "_p1.jpg" never matches "_p10.jpg"; each
		// of the 30 checks is independent.
		if(tmp_path_p1.exists()){
			String infoPicture = showInformationPicture("1");
			// The information text is added to its own container above the photo. Each call adds a
			// new TextView, so the text appears once because initializeTask runs once per
			// onCreate.
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo1);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep1 = true;
			// scaleBitmap's result is not checked here; if it fails, the ImageView keeps no
			// bitmap, yet havep1 is already true and the sizing pass below still runs for it.
			scaleBitmap(tmpphoto1,tmp_path_p1,"1");
		}else{
			// A slot without a file shows the picture drawable at 128x128 pixels, centred inside
			// without cropping.
			tmpphoto1.setImageResource(R.drawable.picture);
            tmpphoto1.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		// Slot 2 repeats slot 1 with file "_p2.jpg", step "2" and the photo2 views; slots 3 to 30
		// follow the same pattern.
		File tmp_path_p2 = new File(rootpath+id+"_"+request_id+"_p2.jpg");	
		if(tmp_path_p2.exists()){
			String infoPicture = showInformationPicture("2");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo2);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep2 = true;
			scaleBitmap(tmpphoto2,tmp_path_p2,"2");
		}else{
			tmpphoto2.setImageResource(R.drawable.picture);
            tmpphoto2.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p3 = new File(rootpath+id+"_"+request_id+"_p3.jpg");	
		if(tmp_path_p3.exists()){
			String infoPicture = showInformationPicture("3");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo3);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep3 = true;
			scaleBitmap(tmpphoto3,tmp_path_p3,"3");
		}else{
			tmpphoto3.setImageResource(R.drawable.picture);
            tmpphoto3.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p4 = new File(rootpath+id+"_"+request_id+"_p4.jpg");	
		if(tmp_path_p4.exists()){
			String infoPicture = showInformationPicture("4");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo4);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep4 = true;
			scaleBitmap(tmpphoto4,tmp_path_p4,"4");
		}else{
			tmpphoto4.setImageResource(R.drawable.picture);
            tmpphoto4.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p5 = new File(rootpath+id+"_"+request_id+"_p5.jpg");	
		if(tmp_path_p5.exists()){
			String infoPicture = showInformationPicture("5");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo5);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep5 = true;
			scaleBitmap(tmpphoto5,tmp_path_p5,"5");
		}else{
			tmpphoto5.setImageResource(R.drawable.picture);
            tmpphoto5.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto5.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p6 = new File(rootpath+id+"_"+request_id+"_p6.jpg");	
		if(tmp_path_p6.exists()){
			String infoPicture = showInformationPicture("6");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo6);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep6 = true;
			scaleBitmap(tmpphoto6,tmp_path_p6,"6");
		}else{
			tmpphoto6.setImageResource(R.drawable.picture);
            tmpphoto6.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto6.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p7 = new File(rootpath+id+"_"+request_id+"_p7.jpg");	
		if(tmp_path_p7.exists()){
			String infoPicture = showInformationPicture("7");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo7);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep7 = true;
			scaleBitmap(tmpphoto7,tmp_path_p7,"7");
		}else{
			tmpphoto7.setImageResource(R.drawable.picture);
            tmpphoto7.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto7.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p8 = new File(rootpath+id+"_"+request_id+"_p8.jpg");	
		if(tmp_path_p8.exists()){
			String infoPicture = showInformationPicture("8");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo8);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep8 = true;
			scaleBitmap(tmpphoto8,tmp_path_p8,"8");
		}else{
			tmpphoto8.setImageResource(R.drawable.picture);
            tmpphoto8.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto8.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p9 = new File(rootpath+id+"_"+request_id+"_p9.jpg");	
		if(tmp_path_p9.exists()){
			String infoPicture = showInformationPicture("9");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo9);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep9 = true;
			scaleBitmap(tmpphoto9,tmp_path_p9,"9");
		}else{
			tmpphoto9.setImageResource(R.drawable.picture);
            tmpphoto9.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto9.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		// Slot 10 uses step "10"; the step string is matched exactly in the image table, so it
		// never picks up slot 1's row.
		File tmp_path_p10 = new File(rootpath+id+"_"+request_id+"_p10.jpg");	
		if(tmp_path_p10.exists()){
			String infoPicture = showInformationPicture("10");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo10);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep10 = true;
			scaleBitmap(tmpphoto10,tmp_path_p10,"10");
		}else{
			tmpphoto10.setImageResource(R.drawable.picture);
            tmpphoto10.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto10.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p11 = new File(rootpath+id+"_"+request_id+"_p11.jpg");	
		if(tmp_path_p11.exists()){
			String infoPicture = showInformationPicture("11");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo11);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep11 = true;
			scaleBitmap(tmpphoto11,tmp_path_p11,"11");
		}else{
			tmpphoto11.setImageResource(R.drawable.picture);
            tmpphoto11.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto11.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p12 = new File(rootpath+id+"_"+request_id+"_p12.jpg");	
		if(tmp_path_p12.exists()){
			String infoPicture = showInformationPicture("12");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo12);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep12 = true;
			scaleBitmap(tmpphoto12,tmp_path_p12,"12");
		}else{
			tmpphoto12.setImageResource(R.drawable.picture);
            tmpphoto12.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto12.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p13 = new File(rootpath+id+"_"+request_id+"_p13.jpg");	
		if(tmp_path_p13.exists()){
			String infoPicture = showInformationPicture("13");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo13);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep13 = true;
			scaleBitmap(tmpphoto13,tmp_path_p13,"13");
		}else{
			tmpphoto13.setImageResource(R.drawable.picture);
            tmpphoto13.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto13.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p14 = new File(rootpath+id+"_"+request_id+"_p14.jpg");	
		if(tmp_path_p14.exists()){
			String infoPicture = showInformationPicture("14");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo14);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep14 = true;
			scaleBitmap(tmpphoto14,tmp_path_p14,"14");
		}else{
			tmpphoto14.setImageResource(R.drawable.picture);
            tmpphoto14.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto14.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p15 = new File(rootpath+id+"_"+request_id+"_p15.jpg");	
		if(tmp_path_p15.exists()){
			String infoPicture = showInformationPicture("15");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo15);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep15 = true;
			scaleBitmap(tmpphoto15,tmp_path_p15,"15");
		}else{
			tmpphoto15.setImageResource(R.drawable.picture);
            tmpphoto15.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto15.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p16 = new File(rootpath+id+"_"+request_id+"_p16.jpg");	
		if(tmp_path_p16.exists()){
			String infoPicture = showInformationPicture("16");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo16);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep16 = true;
			scaleBitmap(tmpphoto16,tmp_path_p16,"16");
		}else{
			tmpphoto16.setImageResource(R.drawable.picture);
            tmpphoto16.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto16.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p17 = new File(rootpath+id+"_"+request_id+"_p17.jpg");	
		if(tmp_path_p17.exists()){
			String infoPicture = showInformationPicture("17");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo17);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep17 = true;
			scaleBitmap(tmpphoto17,tmp_path_p17,"17");
		}else{
			tmpphoto17.setImageResource(R.drawable.picture);
            tmpphoto17.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto17.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p18 = new File(rootpath+id+"_"+request_id+"_p18.jpg");	
		if(tmp_path_p18.exists()){
			String infoPicture = showInformationPicture("18");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo18);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep18 = true;
			scaleBitmap(tmpphoto18,tmp_path_p18,"18");
		}else{
			tmpphoto18.setImageResource(R.drawable.picture);
            tmpphoto18.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto18.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p19 = new File(rootpath+id+"_"+request_id+"_p19.jpg");	
		if(tmp_path_p19.exists()){
			String infoPicture = showInformationPicture("19");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo19);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep19 = true;
			scaleBitmap(tmpphoto19,tmp_path_p19,"19");
		}else{
			tmpphoto19.setImageResource(R.drawable.picture);
            tmpphoto19.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto19.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p20= new File(rootpath+id+"_"+request_id+"_p20.jpg");	
		if(tmp_path_p20.exists()){
			String infoPicture = showInformationPicture("20");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo20);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep20 = true;
			scaleBitmap(tmpphoto20,tmp_path_p20,"20");
		}else{
			tmpphoto20.setImageResource(R.drawable.picture);
            tmpphoto20.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto20.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p21 = new File(rootpath+id+"_"+request_id+"_p21.jpg");	
		if(tmp_path_p21.exists()){
			String infoPicture = showInformationPicture("21");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo21);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep21 = true;
			scaleBitmap(tmpphoto21,tmp_path_p21,"21");
		}else{
			tmpphoto21.setImageResource(R.drawable.picture);
            tmpphoto21.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto21.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p22 = new File(rootpath+id+"_"+request_id+"_p22.jpg");	
		if(tmp_path_p22.exists()){
			String infoPicture = showInformationPicture("22");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo22);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep22 = true;
			scaleBitmap(tmpphoto22,tmp_path_p22,"22");
		}else{
			tmpphoto22.setImageResource(R.drawable.picture);
            tmpphoto22.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto22.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p23 = new File(rootpath+id+"_"+request_id+"_p23.jpg");	
		if(tmp_path_p23.exists()){
			String infoPicture = showInformationPicture("23");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo23);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep23 = true;
			scaleBitmap(tmpphoto23,tmp_path_p23,"23");
		}else{
			tmpphoto23.setImageResource(R.drawable.picture);
            tmpphoto23.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto23.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p24 = new File(rootpath+id+"_"+request_id+"_p24.jpg");	
		if(tmp_path_p24.exists()){
			String infoPicture = showInformationPicture("24");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo24);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep24 = true;
			scaleBitmap(tmpphoto24,tmp_path_p24,"24");
		}else{
			tmpphoto24.setImageResource(R.drawable.picture);
            tmpphoto24.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto24.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p25 = new File(rootpath+id+"_"+request_id+"_p25.jpg");	
		if(tmp_path_p25.exists()){
			String infoPicture = showInformationPicture("25");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo25);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep25 = true;
			scaleBitmap(tmpphoto25,tmp_path_p25,"25");
		}else{
			tmpphoto25.setImageResource(R.drawable.picture);
            tmpphoto25.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto25.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p26= new File(rootpath+id+"_"+request_id+"_p26.jpg");	
		if(tmp_path_p26.exists()){
			String infoPicture = showInformationPicture("26");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo26);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep26 = true;
			scaleBitmap(tmpphoto26,tmp_path_p26,"26");
		}else{
			tmpphoto26.setImageResource(R.drawable.picture);
            tmpphoto26.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto26.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p27 = new File(rootpath+id+"_"+request_id+"_p27.jpg");	
		if(tmp_path_p27.exists()){
			String infoPicture = showInformationPicture("27");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo27);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep27 = true;
			scaleBitmap(tmpphoto27,tmp_path_p27,"27");
		}else{
			tmpphoto27.setImageResource(R.drawable.picture);
            tmpphoto27.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto27.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p28 = new File(rootpath+id+"_"+request_id+"_p28.jpg");	
		if(tmp_path_p28.exists()){
			String infoPicture = showInformationPicture("28");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo28);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep28 = true;
			scaleBitmap(tmpphoto28,tmp_path_p28,"28");
		}else{
			tmpphoto28.setImageResource(R.drawable.picture);
            tmpphoto28.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto28.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		File tmp_path_p29 = new File(rootpath+id+"_"+request_id+"_p29.jpg");	
		if(tmp_path_p29.exists()){
			String infoPicture = showInformationPicture("29");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo29);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep29 = true;
			scaleBitmap(tmpphoto29,tmp_path_p29,"29");
		}else{
			tmpphoto29.setImageResource(R.drawable.picture);
            tmpphoto29.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto29.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		// Slot 30 is the last; the layout has no slot 31, and getNumPictures and setPhoto also
		// stop at 30.
		File tmp_path_p30= new File(rootpath+id+"_"+request_id+"_p30.jpg");	
		if(tmp_path_p30.exists()){
			String infoPicture = showInformationPicture("30");
			LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo30);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture); 
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep30 = true;
			scaleBitmap(tmpphoto30,tmp_path_p30,"30");
		}else{
			tmpphoto30.setImageResource(R.drawable.picture);
            tmpphoto30.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto30.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		
		//Set scale
		if(havep1==true){
			// Sizing runs only after every slot has been given its bitmap, because
			// setImageviewDimensions reads the current drawable's size. Placeholder slots are
			// skipped and keep their 128x128 size.
			setImageviewDimensions(tmpphoto1);
		}
		if(havep2==true){
			setImageviewDimensions(tmpphoto2);
		}
		if(havep3==true){
			setImageviewDimensions(tmpphoto3);
		}
		if(havep4==true){
			setImageviewDimensions(tmpphoto4);
		}
		if(havep5==true){
			setImageviewDimensions(tmpphoto5);
		}
		if(havep6==true){
			setImageviewDimensions(tmpphoto6);
		}
		if(havep7==true){
			setImageviewDimensions(tmpphoto7);
		}
		if(havep8==true){
			setImageviewDimensions(tmpphoto8);
		}
		if(havep9==true){
			setImageviewDimensions(tmpphoto9);
		}
		if(havep10==true){
			setImageviewDimensions(tmpphoto10);
		}
		if(havep11==true){
			setImageviewDimensions(tmpphoto11);
		}
		if(havep12==true){
			setImageviewDimensions(tmpphoto12);
		}
		if(havep13==true){
			setImageviewDimensions(tmpphoto13);
		}
		if(havep14==true){
			setImageviewDimensions(tmpphoto14);
		}
		if(havep15==true){
			setImageviewDimensions(tmpphoto15);
		}
		if(havep16==true){
			setImageviewDimensions(tmpphoto16);
		}
		if(havep17==true){
			setImageviewDimensions(tmpphoto17);
		}
		if(havep18==true){
			setImageviewDimensions(tmpphoto18);
		}
		if(havep19==true){
			setImageviewDimensions(tmpphoto19);
		}
		if(havep20==true){
			setImageviewDimensions(tmpphoto20);
		}
		if(havep21==true){
			setImageviewDimensions(tmpphoto21);
		}
		if(havep22==true){
			setImageviewDimensions(tmpphoto22);
		}
		if(havep23==true){
			setImageviewDimensions(tmpphoto23);
		}
		if(havep24==true){
			setImageviewDimensions(tmpphoto24);
		}
		if(havep25==true){
			setImageviewDimensions(tmpphoto25);
		}
		if(havep26==true){
			setImageviewDimensions(tmpphoto26);
		}
		if(havep27==true){
			setImageviewDimensions(tmpphoto27);
		}
		if(havep28==true){
			setImageviewDimensions(tmpphoto28);
		}
		if(havep29==true){
			setImageviewDimensions(tmpphoto29);
		}
		if(havep30==true){
			setImageviewDimensions(tmpphoto30);
		}
		
		
		
		
		// The slot's path is stored in photoPath1 before the camera starts, so setPhoto can find
		// it on resume. The camera writes to that file through EXTRA_OUTPUT, and the image row is
		// added right after the launch, before any result comes back. Any exception shows the
		// "Error" toast and skips add_image_to_model.
		tmpphoto1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath1 = rootpath+id+"_"+request_id+"_p1.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath1)));
					// Wrapped in a chooser, so the user picks a camera app. A retake writes the
					// same file name and replaces the earlier photo.
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					// The row is written even when the capture is later cancelled. The empty file
					// is removed in onActivityResult, and the row without a file is deleted at the
					// next onCreate.
					add_image_to_model(photoPath1,"1");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		// Slot 2 handler; identical to slot 1 apart from photoPath2, file "_p2.jpg" and step "2".
		tmpphoto2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath2 = rootpath+id+"_"+request_id+"_p2.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath2)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath2,"2");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath3 = rootpath+id+"_"+request_id+"_p3.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath3)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath3,"3");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath4 = rootpath+id+"_"+request_id+"_p4.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath4)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath4,"4");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath5 = rootpath+id+"_"+request_id+"_p5.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath5)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath5,"5");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		
		tmpphoto6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath6 = rootpath+id+"_"+request_id+"_p6.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath6)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath6,"6");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
        
		tmpphoto7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath7 = rootpath+id+"_"+request_id+"_p7.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath7)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath7,"7");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath8 = rootpath+id+"_"+request_id+"_p8.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath8)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath8,"8");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath9 = rootpath+id+"_"+request_id+"_p9.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath9)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath9,"9");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		
		
		// Slot 10 handler: photoPath10, file "_p10.jpg" and step "10"; the step string keeps it
		// apart from slot 1 in countPicture and showInformationPicture.
		tmpphoto10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath10 = rootpath+id+"_"+request_id+"_p10.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath10)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath10,"10");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		
		tmpphoto11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath11 = rootpath+id+"_"+request_id+"_p11.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath11)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath11,"11");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		
		tmpphoto12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath12 = rootpath+id+"_"+request_id+"_p12.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath12)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath12,"12");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		tmpphoto13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath13 = rootpath+id+"_"+request_id+"_p13.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath13)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath13,"13");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath14 = rootpath+id+"_"+request_id+"_p14.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath14)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath14,"14");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath15 = rootpath+id+"_"+request_id+"_p15.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath15)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath15,"15");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath16 = rootpath+id+"_"+request_id+"_p16.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath16)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath16,"16");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		
		tmpphoto17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath17= rootpath+id+"_"+request_id+"_p17.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath17)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath17,"17");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath18 = rootpath+id+"_"+request_id+"_p18.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath18)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath18,"18");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		
		tmpphoto19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath19 = rootpath+id+"_"+request_id+"_p19.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath19)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath19,"19");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath20 = rootpath+id+"_"+request_id+"_p20.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath20)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath20,"20");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath21 = rootpath+id+"_"+request_id+"_p21.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath21)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath21,"21");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath22 = rootpath+id+"_"+request_id+"_p22.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath22)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath22,"22");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath23 = rootpath+id+"_"+request_id+"_p23.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath23)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath23,"23");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto24.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath24 = rootpath+id+"_"+request_id+"_p24.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath24)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath24,"24");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		
		tmpphoto25.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath25 = rootpath+id+"_"+request_id+"_p25.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath25)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath25,"25");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto26.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath26 = rootpath+id+"_"+request_id+"_p26.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath26)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath26,"26");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto27.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath27 = rootpath+id+"_"+request_id+"_p27.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath27)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath27,"27");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto28.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath28 = rootpath+id+"_"+request_id+"_p28.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath28)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath28,"28");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		tmpphoto29.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath29 = rootpath+id+"_"+request_id+"_p29.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath29)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath29,"29");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
		// Last slot handler, for photoPath30 and step "30".
		tmpphoto30.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPath30 = rootpath+id+"_"+request_id+"_p30.jpg";
				try {
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath30)));
					startActivityForResult(Intent.createChooser(i, "Capture Image"), REQUEST_CAMERA);
					add_image_to_model(photoPath30,"30");
			    } catch (Exception e) {
			        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
			    }
			}
		});
		
	}
	
	 /*Escalar la imagen solo una vez*/
	private Boolean scaleBitmap(ImageView tmpImgview, File tmpfile, String step) {
		// countPicture returns flat pairs [id, scaled, id, scaled, ...], and only the first pair
		// is read. With no row for the slot, get(1) throws, the catch shows the exception in a
		// toast and false is returned.
		Boolean b;
		try {
		List<Integer> countedScaled;
		countedScaled = countPicture(step);
		// When scaled is 0, the row is marked scaled before the resize runs, so if the resize then
		// fails, the next call takes the plain-decode branch instead of resizing again.
		if(countedScaled.get(1)==0){
			ContentValues valuesScaledImage = new ContentValues();
			valuesScaledImage.put("scaled",countedScaled.get(1)+1);
			conn_image.open();
			conn_image.update(valuesScaledImage, countedScaled.get(0).toString());
			conn_image.close();
			
			String path =  tmpfile.getPath();
			BitmapFactory.Options bopt = new BitmapFactory.Options();
			// First pass reads only the width and height without loading pixels.
			bopt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bopt);
			float photoW = bopt.outWidth;
			float photoH = bopt.outHeight;
			double tmpscale;
			int desiredW;
			int desiredH;
			/*4:3*/
			if(photoH>photoW) {
				tmpscale = photoH/1280.0;
				desiredH = 1280;
				desiredW = 960;
			} else {
				tmpscale = photoW/1280.0;
				desiredW = 1280;
				desiredH = 960;
			}
			// Whole-number subsample factor: a 4000x3000 photo gives 4000/1280 = 3.125, floored to
			// 3, so it decodes at about 1333x1000 before the exact scale to 1280x960. A photo
			// under 1280 on its long side gives 0, which BitmapFactory treats as 1.
			tmpscale = Math.floor(tmpscale);
			int scaleFactor = (int)tmpscale;
			bopt.inJustDecodeBounds = false;
			bopt.inSampleSize = scaleFactor;
			
			Bitmap bmap = BitmapFactory.decodeFile(path, bopt);
			Bitmap scaled = Bitmap.createScaledBitmap(bmap, desiredW, desiredH, true);
			// The scaled JPEG at quality 85 replaces the camera's file at the same path, so the
			// original full-size file is gone after the first display.
			FileOutputStream out = new FileOutputStream(path);
			scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.close();
			tmpImgview.setImageBitmap(scaled);
			b = true;
		}else{
			// An already-scaled file is decoded in full as stored, with no sampling.
			Bitmap myBitmap;
			myBitmap = BitmapFactory.decodeFile(tmpfile.getAbsolutePath());
			tmpImgview.setImageBitmap(myBitmap);
			b = true;
		}
		} catch (Exception e) {
		Toast.makeText(getApplicationContext(), e.toString() , Toast.LENGTH_LONG).show();
		b = false;
		}
		// True when a bitmap was set, false after any exception; setPhoto sizes the view only on
		// true.
		return b;
	}
	
	
	/**
	 * Makes the ImageView as wide as the screen and keeps the drawable's aspect ratio, then crops
	 * to fill. A 1280x960 drawable on a 1080-pixel-wide screen gets 960*1080/1280 = 810 pixels of
	 * height. Integer division already truncates, so the floor changes nothing. The view must
	 * already have a drawable.
	 */
	private void setImageviewDimensions(ImageView tmpimgv) {
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int newWidth = metrics.widthPixels; int newHeight = 0; int oldWidth = 0;
        int oldHeight = tmpimgv.getDrawable().getIntrinsicHeight();
        oldWidth = tmpimgv.getDrawable().getIntrinsicWidth();
        newHeight = (int)Math.floor((oldHeight*newWidth)/oldWidth);
        tmpimgv.setLayoutParams(new LinearLayout.LayoutParams( newWidth, newHeight));
        tmpimgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera leaves behind the empty file that the system made for the capture,
		// which is no photo.
		if (requestCode == REQUEST_CAMERA && resultCode != RESULT_OK) {
			// Deletes every zero-length file in the whole photo folder, not just the file of the
			// slot that was tapped, so empty files left by any form are removed.
			for (File file : new File(rootpath).listFiles()) {
				if (file.isFile() && file.length() == 0) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Counts which of the 30 slot files exist (0 to 30) and returns 0 when storage is not mounted.
	 * The folder path is rebuilt here from external storage instead of taken from rootpath; both
	 * name the same folder once onCreate has succeeded.
	 */
	private int getNumPictures() {
		String state = Environment.getExternalStorageState();
		int noimages = 0;
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
		   String rpath = Environment.getExternalStorageDirectory() + "/fivepostalwh/";
		   File tmp_path_p1 = new File(rpath+id+"_"+request_id+"_p1.jpg");	
			if(tmp_path_p1.exists()){
				noimages = noimages + 1;
			}
		   File tmp_path_p2 = new File(rpath+id+"_"+request_id+"_p2.jpg");	
			if(tmp_path_p2.exists()){
				noimages = noimages + 1;
			}
			
		   File tmp_path_p3 = new File(rpath+id+"_"+request_id+"_p3.jpg");	
			if(tmp_path_p3.exists()){
				noimages = noimages + 1;
			}
			
			File tmp_path_p4 = new File(rpath+id+"_"+request_id+"_p4.jpg");	
			if(tmp_path_p4.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p5 = new File(rpath+id+"_"+request_id+"_p5.jpg");	
			if(tmp_path_p5.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p6 = new File(rpath+id+"_"+request_id+"_p6.jpg");	
			if(tmp_path_p6.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p7 = new File(rpath+id+"_"+request_id+"_p7.jpg");	
			if(tmp_path_p7.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p8 = new File(rpath+id+"_"+request_id+"_p8.jpg");	
			if(tmp_path_p8.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p9 = new File(rpath+id+"_"+request_id+"_p9.jpg");	
			if(tmp_path_p9.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p10 = new File(rpath+id+"_"+request_id+"_p10.jpg");	
			if(tmp_path_p10.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p11 = new File(rpath+id+"_"+request_id+"_p11.jpg");	
			if(tmp_path_p11.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p12 = new File(rpath+id+"_"+request_id+"_p12.jpg");	
			if(tmp_path_p12.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p13 = new File(rpath+id+"_"+request_id+"_p13.jpg");	
			if(tmp_path_p13.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p14 = new File(rpath+id+"_"+request_id+"_p14.jpg");	
			if(tmp_path_p14.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p15 = new File(rpath+id+"_"+request_id+"_p15.jpg");	
			if(tmp_path_p15.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p16 = new File(rpath+id+"_"+request_id+"_p16.jpg");	
			if(tmp_path_p16.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p17 = new File(rpath+id+"_"+request_id+"_p17.jpg");	
			if(tmp_path_p17.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p18 = new File(rpath+id+"_"+request_id+"_p18.jpg");	
			if(tmp_path_p18.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p19 = new File(rpath+id+"_"+request_id+"_p19.jpg");	
			if(tmp_path_p19.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p20 = new File(rpath+id+"_"+request_id+"_p20.jpg");	
			if(tmp_path_p20.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p21= new File(rpath+id+"_"+request_id+"_p21.jpg");	
			if(tmp_path_p21.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p22 = new File(rpath+id+"_"+request_id+"_p22.jpg");	
			if(tmp_path_p22.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p23 = new File(rpath+id+"_"+request_id+"_p23.jpg");	
			if(tmp_path_p23.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p24 = new File(rpath+id+"_"+request_id+"_p24.jpg");	
			if(tmp_path_p24.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p25 = new File(rpath+id+"_"+request_id+"_p25.jpg");	
			if(tmp_path_p25.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p26 = new File(rpath+id+"_"+request_id+"_p26.jpg");	
			if(tmp_path_p26.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p27 = new File(rpath+id+"_"+request_id+"_p27.jpg");	
			if(tmp_path_p27.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p28 = new File(rpath+id+"_"+request_id+"_p28.jpg");	
			if(tmp_path_p28.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p29 = new File(rpath+id+"_"+request_id+"_p29.jpg");	
			if(tmp_path_p29.exists()){
				noimages = noimages + 1;
			}
			File tmp_path_p30 = new File(rpath+id+"_"+request_id+"_p30.jpg");	
			if(tmp_path_p30.exists()){
				noimages = noimages + 1;
			}
	    }
	    return noimages;
	}
	
	
	
	/**
	 * On resume, for each slot tapped in this instance whose file now exists, scales and shows the
	 * photo and then sizes the view; a scaling failure shows a toast for that slot. A tapped but
	 * cancelled slot has no file by now, so it is skipped.
	 */
	private void setPhoto() {
		// Slots still holding the "" assigned in onCreate or onDestroy are skipped.
		if(photoPath1 != ""){
			File imgFile = new  File(photoPath1);
			if(imgFile.exists()){   
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo1);
                // scaleBitmap resizes only the first time for a row whose scaled value is 0; later
                // resumes just decode the stored file, so the same photo is never shrunk twice.
                if(scaleBitmap(tmpimg,imgFile,"1")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		
		if(photoPath2 != ""){
			File imgFile = new  File(photoPath2);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo2);
                if(scaleBitmap(tmpimg,imgFile,"2")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		
		if(photoPath3 != ""){
			File imgFile = new  File(photoPath3);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo3);
                if(scaleBitmap(tmpimg,imgFile,"3")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}  
		if(photoPath4 != ""){
			File imgFile = new  File(photoPath4);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo4);
                if(scaleBitmap(tmpimg,imgFile,"4")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		if(photoPath5 != ""){
			File imgFile = new  File(photoPath5);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo5);
                if(scaleBitmap(tmpimg,imgFile,"5")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		
		if(photoPath6 != ""){
			File imgFile = new  File(photoPath6);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo6);
                if(scaleBitmap(tmpimg,imgFile,"6")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		
		if(photoPath7 != ""){
			File imgFile = new  File(photoPath7);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo7);
                if(scaleBitmap(tmpimg,imgFile,"7")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		if(photoPath8 != ""){
			File imgFile = new  File(photoPath8);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo8);
                if(scaleBitmap(tmpimg,imgFile,"8")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		if(photoPath9 != ""){
			File imgFile = new  File(photoPath9);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo9);
                if(scaleBitmap(tmpimg,imgFile,"9")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		if(photoPath10 != ""){
			File imgFile = new  File(photoPath10);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo10);
                if(scaleBitmap(tmpimg,imgFile,"10")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		
		if(photoPath11 != ""){
			File imgFile = new  File(photoPath11);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo11);
                if(scaleBitmap(tmpimg,imgFile,"11")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		if(photoPath12 != ""){
			File imgFile = new  File(photoPath12);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo12);
                if(scaleBitmap(tmpimg,imgFile,"12")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		
		if(photoPath13 != ""){
			File imgFile = new  File(photoPath13);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo13);
                if(scaleBitmap(tmpimg,imgFile,"13")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		if(photoPath14 != ""){
			File imgFile = new  File(photoPath14);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo14);
                if(scaleBitmap(tmpimg,imgFile,"14")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		
		if(photoPath15 != ""){
			File imgFile = new  File(photoPath15);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo15);
                if(scaleBitmap(tmpimg,imgFile,"15")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		
		if(photoPath16 != ""){
			File imgFile = new  File(photoPath16);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo16);
                if(scaleBitmap(tmpimg,imgFile,"16")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		if(photoPath17 != ""){
			File imgFile = new  File(photoPath17);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo17);
                if(scaleBitmap(tmpimg,imgFile,"17")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		
		if(photoPath18 != ""){
			File imgFile = new  File(photoPath18);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo18);
                if(scaleBitmap(tmpimg,imgFile,"18")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		if(photoPath19 != ""){
			File imgFile = new  File(photoPath19);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo19);
                if(scaleBitmap(tmpimg,imgFile,"19")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		if(photoPath20 != ""){
			File imgFile = new  File(photoPath20);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo20);
                if(scaleBitmap(tmpimg,imgFile,"20")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		
		if(photoPath21 != ""){
			File imgFile = new  File(photoPath21);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo21);
                if(scaleBitmap(tmpimg,imgFile,"21")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		if(photoPath22 != ""){
			File imgFile = new  File(photoPath22);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo22);
                if(scaleBitmap(tmpimg,imgFile,"22")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		
		if(photoPath23 != ""){
			File imgFile = new  File(photoPath23);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo23);
                if(scaleBitmap(tmpimg,imgFile,"23")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		
		if(photoPath24 != ""){
			File imgFile = new  File(photoPath24);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo24);
                if(scaleBitmap(tmpimg,imgFile,"24")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		
		if(photoPath25 != ""){
			File imgFile = new  File(photoPath25);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo25);
                if(scaleBitmap(tmpimg,imgFile,"25")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		if(photoPath26 != ""){
			File imgFile = new  File(photoPath26);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo26);
                if(scaleBitmap(tmpimg,imgFile,"26")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		
		if(photoPath27 != ""){
			File imgFile = new  File(photoPath27);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo27);
                if(scaleBitmap(tmpimg,imgFile,"27")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		
		if(photoPath28 != ""){
			File imgFile = new  File(photoPath28);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo28);
                if(scaleBitmap(tmpimg,imgFile,"28")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		if(photoPath29 != ""){
			File imgFile = new  File(photoPath29);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo29);
                if(scaleBitmap(tmpimg,imgFile,"29")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		}
		
		if(photoPath30 != ""){
			File imgFile = new  File(photoPath30);
			if(imgFile.exists()){ 
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo30);
                if(scaleBitmap(tmpimg,imgFile,"30")){
                	setImageviewDimensions(tmpimg);
                }else{
                	Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen" , Toast.LENGTH_LONG).show();
                }
             }
		} 
	}

	
	/*Contar si existe imagene scaladas*/
	 private List<Integer> countPicture(String step){
	     // Returns the id and scaled value of every image row for this form and step as
	     // consecutive entries; the list is empty when there is no row, and scaleBitmap relies on
	     // catching that case.
	     List<Integer> where = new ArrayList<Integer>();
		 conn_image.open();
		 Cursor c_image = conn_image.fetchAll(new String[] { "id", "scaled" }, "process_id = '"+id+"' AND step = '"+step+"'", null);
		  if(c_image.moveToFirst() ){  
		   	 do{
		  		 Integer image_id_save = c_image.getInt(c_image.getColumnIndex("id"));
		  		 // getInt reads a NULL scaled value as 0, which sends the slot down the resize
		  		 // branch of scaleBitmap.
		  		 Integer image_scaled = c_image.getInt(c_image.getColumnIndex("scaled"));
		  		 where.add(image_id_save);
		  		 where.add(image_scaled);
		  	  } while (c_image.moveToNext());
		   }
		  c_image.close();
		  conn_image.close(); 
		  return where; 
      }
	 
	
	/**
	 * Records one image row for a slot when the camera is launched. Only the GPS time is taken
	 * from the tracker, and it stays 0.0 without a location.
	 */
	public void add_image_to_model(String path,String step){
		
		/*Capturar GPS*/
		double gpstime = 0.0;
		GPSTracker gps = new GPSTracker(ReceptAllTag.this);
		if(gps.canGetLocation() == true){
        	 gpstime = gps.getTime();
		}
		/*Formateando la fecha y hora de la imagen*/
		Date d2 = new Date();
		// Uses the same 24-hour pattern as dateTimeI.
		CharSequence i_dateTimePutone = DateFormat.format("yyyy-MM-dd HH:mm:ss",   d2.getTime());
		String dateTimePicture = i_dateTimePutone.toString();
	    /*Alimentar la tabla imagen*/				           				
		conn_image.open();
		// Any earlier row for the same form and file path is deleted first, so a retake leaves one
		// row per slot rather than two.
		conn_image.deleteByCondition("process_id='"+id+"' AND path='"+path+"'");
		conn_image.close();
		// The scaled column is not set here, so a retaken photo gets a fresh row rather than the
		// old row's scaled mark.
		ContentValues values_image = new ContentValues();
		// user_id holds the messenger id read in onCreate, so it is the same for every photo of
		// this form.
		values_image.put("user_id", user_id);
		values_image.put("process_id", id);
		values_image.put("request_id", request_id);
		values_image.put("account", account);
		values_image.put("step", step);
		values_image.put("path", path);
		values_image.put("gpstime", gpstime);
		values_image.put("datetime", dateTimePicture);
		conn_image.open();
		conn_image.create(values_image);
		conn_image.close(); 
	}
	
	/*Contar la cantidad de imagenes tomadas por proceso*/
    public String take_image_by_process(String id){  
    	// Counts image rows for the given process id and returns the number as text, for example
    	// "4".
    	conn_image.open();
		Integer counted = conn_image.count("process_id = "+id);
		conn_image.close();
		return counted.toString();  
    }
    
    /* Contar el numero de guias por planilla*/
    private Integer countTagToForm (String formid){
        // Counts tag rows whose formid equals the given value; onCreate shows it as the tag count
        // and repeats it in the send dialog.
        tag.open();
        Integer countedTag = tag.count("formid = '"+formid+"'");
		tag.close();
        return countedTag;
    }
    
    
    /*Conseguir el id del mensajero*/
    private String getIdmessenger() {
		// Defaults to "0" when the messenger table is empty; otherwise the first row's messengerid
		// is used. Both branches close the model and the cursor before returning.
		String tmpmsnid = "0";
		msn.open();
		Cursor c = msn.fetchAll(new String[] {"messengerid" }, null, null);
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
      
    
       
}
