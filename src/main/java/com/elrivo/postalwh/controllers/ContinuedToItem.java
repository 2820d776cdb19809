/*
 * Runs the receipt screen for one form: it loads the form row and its tags, accepts unit barcodes
 * shaped "tagid-package-position", stores each accepted scan as an aer_item row, and keeps up to
 * thirty photos per request in an external storage folder. onCreate builds every view and wires
 * the handlers. A scan must pass findTagInForm, a position check against getItemsTag and a
 * duplicate count before saveDataItem inserts it. The three closing buttons call saveData, which
 * writes the scanned rows as JSON into the form row and then updates each tag of the form through
 * updateTagRecept. Photo slots build their file names from the id and request_id fields, and
 * onResume redraws captures through setPhoto and scaleBitmap.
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
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.aer_item;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity whose fields carry state between its handlers. formid, id and request_id all hold the
 * same extra. items is the unit total expected for the form, and list_items is the text of scanned
 * rows. The model objects declared below serve every database read and write in the class. Each
 * method opens a model right before its query and closes it right after, so no method relies on
 * one being left open.
 */
@SuppressWarnings("deprecation")
public class ContinuedToItem extends Activity {


    /**
     * Static handle assigned to the instance in onCreate, so the running screen can be reached
     * through the class instead of through an instance reference. A later onCreate replaces it
     * with the newer instance.
     */
    public static Activity ContinuedToItemController = null;
    /**
     * Static, so it is shared by every instance of this activity. Destroying any instance resets
     * it to false for all of them. onCreate sets it to true only after external storage is
     * mounted and the image folder exists.
     */
    static boolean activity_is_create = false;
    /**
     * Count of aer_item rows matching the tagid field. onCreate reads it once, just before the
     * observation section is built, and compares it with item to decide whether the "Recepcionar
     * con novedad" section is added.
     */
    Integer countedTagBt;
    Integer countedTag;
    Integer countedAllTags;
    String post_tagid, data_tag_id = null;
    String city_name, user_name, cityname, tagid_external, city, assignedto, sender_name,
            sender_address, sender_contact, sender_mail, sender_phone, sender_mobile, form_sf_gjson;
    String reseiver_name, reseiver_address, id, reseiver_contact, reseiver_mail, reseiver_phone, observation_save,
            reseiver_mobile, typesend_name, typeform_name, destiny, tagid, city_id;
    String origin, formid, dateTimeI, dependence_id, typestatename, typestateid, user_id, typerecept_tag,
            stateLocalName, typeform_id, position_item_save, postal_id_tosave, barcode_save, requestid, observation_tosave, stardate;
    String request_id, time, date, dependence_name, typerecept, account, recept, plot_form, image_id, observation, postal_id;
    String _date, _dependence_name, _formid, _localstate, _recept, _time, _typeform_name, _typerecept, _user_name;
    EditText observation_et, barcode_et, agree_observation;
    TextView position_item_et, countedtag_tv;
    CheckBox cb_sf;
    /**
     * Every photo slot starts the camera chooser with the literal request code 1, and
     * onActivityResult matches camera results by comparing against this constant. A slot that used
     * another code would skip the cleanup of empty captures.
     */
    private final static int REQUEST_CAMERA = 1;
    private final static long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
    private final static long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
    private LocationListener MyLocationListener;
    protected LocationManager locationManager;
    /**
     * Static folder prefix ending in "/". onCreate sets it only when the fivepostalwh folder
     * exists or has just been created. Every photo file name is built as rootpath + id + "_" +
     * request_id + "_pN.jpg", so with id 55 slot 3 becomes ".../fivepostalwh/55_55_p3.jpg".
     */
    private static String rootpath = "";
    Integer item, items, postal_id_int;
    boolean sdcard = false;
    boolean success = false;
    int currentItem = 0;
    /**
     * Model helpers are built with this activity as their Context while the instance is
     * constructed, before onCreate runs. Their open and close calls are made only later, inside
     * the methods that query them.
     */
    tag tag = new tag(ContinuedToItem.this);
    form form = new form(ContinuedToItem.this);
    imageModel conn_image = new imageModel(ContinuedToItem.this);
    MessengerModel msn = new MessengerModel(ContinuedToItem.this);
    aer_item aer_item = new aer_item(ContinuedToItem.this);
    String barcodeTake, observationTake, position_itemTake;

    Spinner spinnerpostal;

    /**
     * Multi-line text of every scanned row of the form, sorted by tagid and then position.
     * onCreate fills it once. Each accepted scan empties it and rebuilds it from a fresh query, so
     * it always mirrors the table and never the earlier string.
     */
    String list_items = "";

    ArrayList<String> spinnerArraypostal;

    /**
     * photoPathN holds the file path last sent to the camera for slot N. onCreate sets each one to
     * the "" literal, and a tap on slot N replaces it. setPhoto redraws only slots whose value is
     * no longer that literal, so a slot redraws only after it has been tapped in this session.
     */
    String photoPath1;
    String photoPath2;
    String photoPath3;
    String photoPath4;
    String photoPath5;
    String photoPath6;
    String photoPath7;
    String photoPath8;
    String photoPath9;
    String photoPath10;
    String photoPath11;
    String photoPath12;
    String photoPath13;
    String photoPath14;
    String photoPath15;
    String photoPath16;
    String photoPath17;
    String photoPath18;
    String photoPath19;
    String photoPath20;
    String photoPath21;
    String photoPath22;
    String photoPath23;
    String photoPath24;
    String photoPath25;
    String photoPath26;
    String photoPath27;
    String photoPath28;
    String photoPath29;
    String photoPath30;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Locks the screen to portrait before super.onCreate and before any of the dynamically
		// built views exist.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		// Stored before any view is built, so the static handle points at this instance even when
		// storage is unavailable and the screen stays empty.
		ContinuedToItemController = this;	
		
		//GPS
		GPSTracker gps = new GPSTracker(ContinuedToItem.this);
		// check if GPS enabled		
		if(gps.canGetLocation()){			
		}else{
			// When GPSTracker reports that no location can be read, it is asked to show its
			// settings alert. The screen keeps building either way.
			gps.showSettingsAlert();
		}
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener();
		// Use the network provider, or GPS when the network provider is off
		if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){			
			// Request location updates
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, MyLocationListener);
		}else{
			// GPS is asked for updates only when the network provider is off. If both providers
			// are off, no updates are requested. The literals 1000 and 1 ask for updates at most
			// every 1000 ms and after at least 1 m of movement.
			if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){				
				// Request location updates
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, MyLocationListener);
			}
		}
		
		//Verificar si se encuentra disponible el almacenamiento de datos y crearca la carpeta para el manejo de las imagenes
		String state = Environment.getExternalStorageState();
		// Storage counts as usable only in the MEDIA_MOUNTED state. success turns true when the
		// fivepostalwh folder already exists or mkdir creates it; mkdir creates only the last
		// folder of the path.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		sdcard = true;
		File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
		if ( folder.exists() ){  
			success=true;
		} else {
			success = folder.mkdir();
		}
	      if (success){
	         // The trailing "/" lets the photo file names be appended straight after the folder
	         // path.
	         rootpath = folder.toString() +"/";
	      }
	    }
		// Everything below, including setContentView, runs only when storage is ready. Otherwise
		// the activity shows no layout and activity_is_create stays false, so onResume does
		// nothing.
		if(sdcard && success){
		activity_is_create = true;
		photoPath1 = "";
		photoPath2 = "";
		photoPath3 = "";
		photoPath4 = "";
		photoPath5 = "";
		photoPath6 = "";
		photoPath7 = "";
		photoPath8 = "";
		photoPath9 = "";
		photoPath10 = "";
		photoPath11 = "";
		photoPath12 = "";
		photoPath13 = "";
		photoPath14 = "";
		photoPath15 = "";
		photoPath16 = "";
		photoPath17 = "";
		photoPath18 = "";
		photoPath19 = "";
		photoPath20 = "";
		photoPath21 = "";
		photoPath22 = "";
		photoPath23 = "";
		photoPath24 = "";
		photoPath25 = "";
		photoPath26 = "";
		photoPath27 = "";
		photoPath28 = "";
		photoPath29 = "";
		photoPath30 = "";
		// All three ids are read from the one "id" extra, so id, formid and request_id are equal
		// for the whole life of the screen. Without extras no layout is set at all.
		Bundle extras = getIntent().getExtras();
			if (extras != null) {
				id = extras.getString("id");
				formid = extras.getString("id");
				request_id = extras.getString("id");				
				Date d = new Date();
				// "hh" is the 12-hour hour, so this stamp repeats between morning and afternoon.
				// dateTimeI below uses "HH", the 24-hour hour. data_tag_id and image_id become id
				// followed by the 14-digit stamp.
				CharSequence dateTimePutone = DateFormat.format("yyyyMMddhhmmss", d.getTime());
				String datetimetakeonse = dateTimePutone.toString();
				data_tag_id = id+datetimetakeonse;
				image_id = data_tag_id;
				// Entry time of the screen. saveData later sends it as "dateTimeI" next to the
				// save time in "dateTimeO".
				dateTimeI = DateFormat.format("yyyy-MM-dd HH:mm:ss", d.getTime()).toString();
				// messengerid of the first messenger row, or "0" when that table is empty. It is
				// sent as recept_user_id and stored on each image row.
				user_id = getIdmessenger();
				
				conn_image.open();
				// Before any view is built, image rows of this process whose file is gone from
				// disk are deleted. After this pass, the image counts that the closing buttons
				// require count only rows whose file exists.
				Integer  countedImages = conn_image.count("process_id="+sqlQuote(id));
				conn_image.close();
				 
				if(countedImages > 0){
					conn_image.open();
					Cursor c_image = conn_image.fetchAll(new String[] {
							"id",
					    	"user_id",
					    	"process_id",
					    	"request_id",
					    	"account",
					    	"step",
					    	"path",
					    	"gpstime",
					    	"datetime" }, "process_id = "+sqlQuote(id), null);
					// For each image row of the process, the stored path is checked with
					// File.exists, and the row is deleted through deleteImage only when the file
					// is absent.
					if (c_image.moveToFirst()){
						do {			
							String image_id = c_image.getString(c_image.getColumnIndex("id")); 							
							String image_step = c_image.getString(c_image.getColumnIndex("step"));
							String image_path = c_image.getString(c_image.getColumnIndex("path"));
							File file = new File(image_path);
							   if(!file.exists()){
								   //File does not exist, then delete from database
								   deleteImage(image_id, image_path, image_step);
							   }	
						} while (c_image.moveToNext());
					}	
					c_image.close();
					conn_image.close();
				}
				
				setContentView(R.layout.layout_25);
				
				this.getActionBar().setDisplayHomeAsUpEnabled(true);
				ContinuedToItem.this.getResources().getString(R.string.dotsingle);
				
				//Datos Tipo planilla
				final LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);
				form.open();
				Integer countedform = form.count("id = "+sqlQuote(formid));
				form.close();
				// If no form row has this id, a vibrating alert names formid and its only button
				// finishes the activity. The else branch, with the scan field and list, is then
				// skipped. The detail button, the observation section and the tabs further down
				// are still built behind the dialog.
				if (countedform <= 0) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(ContinuedToItem.this);
					builder1.setMessage("No existe la planilla "+formid);
					builder1.setCancelable(true);
					alarmvs();
					builder1.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							finish();
						}
					});
					AlertDialog alert11 = builder1.create();
					alert11.show();
				} else {
					form.open();
					Cursor c_form = form.fetchAll(new String[]{
							"id",
							"dependence_name",
							"city_name",
							"typeform_name",
							"date", 
							"time",
							"user_name",
							"recept",
							"typerecept",
							"localstate"
							}, " id = "+sqlQuote(formid), null);	
					// Each matching form row appends its own block of labels, so a duplicated id
					// would show the block twice. Fields such as _formid keep the values of the
					// last row read.
					if (c_form.moveToFirst()){
						do {								
							_formid = c_form.getString(c_form.getColumnIndex("id"));							
							_dependence_name = c_form.getString(c_form.getColumnIndex("dependence_name"));
							_typeform_name = c_form.getString(c_form.getColumnIndex("typeform_name"));
							_date = c_form.getString(c_form.getColumnIndex("date")); 
							_time = c_form.getString(c_form.getColumnIndex("time")); 
							_user_name = c_form.getString(c_form.getColumnIndex("user_name"));
							_recept = c_form.getString(c_form.getColumnIndex("recept"));
							_typerecept = c_form.getString(c_form.getColumnIndex("typerecept"));
							_localstate = c_form.getString(c_form.getColumnIndex("localstate"));	
														
							// counted_tag_to_form is the number of tags on the form. items is the
							// SUM of tag.item over those tags, the number of units that
							// Recepcionar requires to be scanned. With tags of 3 and 5 units,
							// items is 8.
							Integer counted_tag_to_form =  countTagToForm(c_form.getString(c_form.getColumnIndex("id")));
							items = countTagItemToForm(_formid);
							
							// Only localstate "0" and "2" get a name. Any other value leaves
							// stateLocalName as it was before this row.
							if (_localstate.equals("0")){
								stateLocalName = "Pendiente";
							}else if(_localstate.equals("2")){
								stateLocalName = "Guardada";
							}
							
							//form id
							final TextView detailtagid = new TextView(this);
							// Each detail line is a new TextView appended to detail_process, so
							// the order of these blocks is the order in which they appear on
							// screen.
							detailtagid.setText("Planilla: "+_formid);						
							detailtagid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailtagid.setTextColor(Color.parseColor("#00348c"));	
							DetailProcess.addView(detailtagid);
							
							//Sucursal
							final TextView detailformid = new TextView(this);
							detailformid.setText("Sucursal: "+_dependence_name);
							detailformid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailformid.setTextColor(Color.parseColor("#00348c"));	
							DetailProcess.addView(detailformid);
							
							//Tipo de planilla
							final TextView detailsendername = new TextView(this);
							detailsendername.setText("Tipo de planilla: "+_typeform_name);
							detailsendername.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailsendername.setTextColor(Color.parseColor("#00348c"));	
							DetailProcess.addView(detailsendername);
							
							//Fecha
							final TextView detailtyperecept = new TextView(this);
							detailtyperecept.setText("Fecha hora: "+_date+" "+_time);				
							detailtyperecept.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailtyperecept.setTextColor(Color.parseColor("#00348c"));		
							DetailProcess.addView(detailtyperecept);
							
							//Usuario
							final TextView detailitem = new TextView(this);
							detailitem.setText("Usuario: " + _user_name);
							detailitem.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailitem.setTextColor(Color.parseColor("#00348c"));
							DetailProcess.addView(detailitem);
							
							//Cantidad de guias asociadas
							final TextView detail_counted = new TextView(this);
							detail_counted.setText("Cantidad de guías asociadas: "+ counted_tag_to_form);
							detail_counted.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detail_counted.setTextColor(Color.parseColor("#00348c"));
							DetailProcess.addView(detail_counted);
							
							//Cantidad de ítems
							final TextView detailitems = new TextView(this);
							detailitems.setText("Cantidad de unidades a escanear: " + items);
							detailitems.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailitems.setTextColor(Color.parseColor("#00348c"));
							DetailProcess.addView(detailitems);
							

							//Recepción y estado
							final TextView detailrecept = new TextView(this);
							detailrecept.setText("Recept: "+_recept+" "+_typerecept+" "+stateLocalName);						
							detailrecept.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailrecept.setTextColor(Color.parseColor("#00348c"));	
							DetailProcess.addView(detailrecept);
							
							//Divisoria
							final View ruler_t = new View(this);
							// A 2-pixel full-width bar closes the form block.
							ruler_t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2));
							ruler_t.setBackgroundColor(Color.parseColor("#00348c"));
							DetailProcess.addView(ruler_t);
							
						} while (c_form.moveToNext());				
						c_form.close();
					}
					form.close();
					
					aer_item.open();
					// Local count that shadows the field of the same name. It counts all scanned
					// rows of the form, and the scan handlers refresh the label with the same
					// query.
					Integer  countedTag = aer_item.count(" form_id = "+sqlQuote(formid));
					aer_item.close();
					
					//Cantidad de items escaneados
					countedtag_tv = new TextView(this);
					countedtag_tv.setText("Unidades escaneadas: "+countedTag.toString());
					countedtag_tv.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
					countedtag_tv.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(countedtag_tv);
					
					//Texto explicativo para insertar el item
					final TextView detailtextst = new TextView(this);
					detailtextst.setText("\nPor favor escanear el codigo de barras de las unidades\n");						
					detailtextst.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detailtextst.setTextColor(Color.parseColor("#00348c"));	
					DetailProcess.addView(detailtextst);
										
					//Código de barras
					barcode_et = new EditText(this);
					// The phone input type keeps the soft keyboard numeric while still offering
					// "-", which the barcode format needs. Id 1 is set by hand. The Enter key, or
					// the "SCAN" action button, is handled by the key listener below.
					barcode_et.setInputType(InputType.TYPE_CLASS_PHONE);
					barcode_et.setId(1);
					barcode_et.setHint("#################");
					barcode_et.setTextColor(Color.parseColor("#00348c"));
					barcode_et.setLines(1);
					barcode_et.setImeActionLabel("SCAN",KeyEvent.KEYCODE_ENTER);
					barcode_et.setSingleLine(true);
					barcode_et.setFocusable(true);
					DetailProcess.addView(barcode_et);
					
					//Boton para continuar
					Button btnContinued = new Button(this);
					btnContinued.setText("Continuar");
					btnContinued.setTextSize(20);
					btnContinued.setTextColor(Color.parseColor("#ffffff"));
					btnContinued.setBackgroundColor(Color.parseColor("#ffc107"));
					btnContinued.setClickable(true);
			        btnContinued.setFocusable(true);
			        btnContinued.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			        DetailProcess.addView(btnContinued);
					
			        								
					aer_item.open();
					// Rows are sorted by tagid and then position. Each becomes one line "[datetime
					// form_id tagid ]. position", because __tag_id holds form_id and __form_id
					// holds tagid. Form 55, tag 900, position 3 gives "[<datetime> 55 900 ]. 3".
					Cursor c_data_aer_item = aer_item.fetchAllOrderby(new String[] {
							"id",
							"position",
							"datetime",
				    		"form_id",
				    		"tagid"
				    		}, "form_id = "+sqlQuote(formid), "tagid, position ASC");
					if (c_data_aer_item.moveToFirst()) {
						do {
							String __aer_item_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
							String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
							String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
							String __tag_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
							String __form_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));						

							list_items += "[" +aer_item_datetime+" "+__tag_id+" "+__form_id+" "+ "]. "+aer_item_position+"\n";
							
						} while (c_data_aer_item.moveToNext());
					}
					c_data_aer_item.close();
					aer_item.close();
					
					
					//Detallar los items escaneados					
					position_item_et = new TextView(this);
					position_item_et.setText(list_items.toString());					
					position_item_et.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(position_item_et);
					
										
					//Evento cuando se escanea por teclado
					barcode_et.setOnKeyListener(new View.OnKeyListener() {
			            @SuppressWarnings("unused")
						public boolean onKey(View v, int keyCode, KeyEvent event) {			               
			                // Only the key-down event of Enter acts, so a single press is handled
			                // once. The method returns false in every case, which leaves the
			                // EditText free to handle the key as well.
			                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {		
			                	String barcode = barcode_et.getText().toString();
			                	// Input is accepted only when splitting on "-" gives exactly three
			                	// parts and the third parses as an int. "900-12-3" gives tag
			                	// "900", package "12" and position 3, while "900-12" and
			                	// "900-12-x" are rejected. The first two parts are not checked for
			                	// digits.
			                	String[] partBC = barcode.split("-");
			                	if(partBC.length == 3 && isInteger(partBC[2])){ //valida que el formato del leído del código de barras contenga tres partes.
			                		String tagid_scan = partBC[0];
			                		String productid_scan = partBC [1];
			                		int position_scan = Integer.parseInt(partBC[2]);
			                		
			                		// The tag must be listed on this form in the tag table. A tag
			                		// from another form is refused before any count or insert
			                		// happens.
			                		if(findTagInForm(tagid_scan,formid)){ //valila que el tagid escaneado pertenezca a la planilla.
			                			// Zero or negative positions only show an alert. Unlike
			                			// the other rejections, the field keeps its text and
			                			// alarmvs is not called.
			                			if (position_scan <= 0) {
			                				showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser igual o menor a 0");
			                				
			                			}else{
			                				
					                		// leer la cantidad de unidades que asocian al tagid.
					                		int item = getItemsTag(tagid_scan);	
					                		// getItemsTag returns 0 when the tag has no row. For a
					                		// tag with 3 units, positions 1 to 3 pass and 4 fails,
					                		// and the alert then names the limit 3.
					                		boolean validate_position = validatePosition(item, position_scan); //Valilda que el escaneo de la guia no sea una posición mayor a la cantidad de items.
						                		if(validate_position){
							                		aer_item.open();
							        	    		// Duplicate check for the same tag, position and
							        	    		// form. Scanning "900-12-3" a second time finds a
							        	    		// count of 1, so the handler shows a toast, clears
							        	    		// the field and runs alarmvs instead of inserting.
							        	    		Integer countedAI = aer_item.count("tagid = "+sqlQuote(tagid_scan) + " AND position = "+position_scan + " AND form_id = "+sqlQuote(formid));
							        	    		aer_item.close();
							        	    		
							        	    		if (countedAI == 0) {
								                		// saveDataItem returns false only when the insert
								                		// throws. In that case the field keeps its text so
								                		// the scan can be retried.
								                		if(saveDataItem(tagid_scan, productid_scan, position_scan, formid)){	
								                		
								                			// Clearing the field first readies it for the next
								                			// scan while the label and list below are refreshed.
								                			barcode_et.getText().clear();
								                			
								                			aer_item.open();
								                			// This count covers the whole form, like the
								                			// label set in onCreate.
								                			Integer  countedTag = aer_item.count("form_id = "+sqlQuote(formid));
								        	        		aer_item.close();		        	        		
								        	        		countedtag_tv.setText("Unidades escaneadas: "+countedTag.toString());
								        	        		
								        	        		// The list is emptied and rebuilt from the table in
								        	        		// tagid and position order, so the new row lands in
								        	        		// its sorted place rather than at the end.
								        	        		list_items = "";									        	        		
								        	        		
								        	        		aer_item.open();
								        	        		Cursor c_data_aer_item = aer_item.fetchAllOrderby(new String[] {
								        							"id",
								        							"position",
								        							"datetime",
								        				    		"form_id",
								        				    		"tagid"
								        				    		}, "form_id = "+sqlQuote(formid), "tagid, position ASC");
								        					if (c_data_aer_item.moveToFirst()) {
								        						do {
								        							String __aer_item_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
								        							String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
								        							String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
								        							String __tag_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
								        							String __form_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));						

								        							list_items += "[" +aer_item_datetime+" "+__tag_id+" "+__form_id+" "+ "]. "+aer_item_position+"\n";
								        							
								        						} while (c_data_aer_item.moveToNext());
								        					}
								        	        		c_data_aer_item.close();
								        	        		aer_item.close();	
								        	        		
								                			position_item_et.setText(list_items);
								                			
								                		}else{
								                			showAlertmsn("Ocurrio un error intentando insertar");
								                			alarmvs();
								                		}
							        	    		}else{
							        	    			// Duplicates show a toast rather than a dialog, so
							        	    			// the scanning flow is not blocked, but the field is
							        	    			// cleared and the alarm still sounds.
							        	    			Toast.makeText(getApplicationContext(), "ya se inserto "+tagid_scan, Toast.LENGTH_LONG).show();
							            				barcode_et.getText().clear();
							            				alarmvs();
							        	    		}
							                	
						                		}else{
						                			showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser mayor a "+item);
						                			barcode_et.getText().clear();
						                			alarmvs();
						                		}
			                			}
			                		}else{
			                			showAlertmsn("Parece que esta intentando scanear un código que no corresponde a la guia y planilla");
				                		barcode_et.getText().clear();
				                		alarmvs();
			                		}
			                	}else{
			                		// Shown when the text does not split into three parts or its
			                		// last part is not an int. The field is cleared and the alarm
			                		// sounds.
			                		showAlertmsn("Verifique el código, ya que no corresponde al soportado por la plataforma\n"
			                				+ "FORMATO ADMITIDO: \n"
			                				+ " ####-####-####");
			                		barcode_et.getText().clear();
			                		alarmvs();
			                	}
			                	          						              
			                }
			                return false;
			            				
			            }
			        });
					//Evento del botón continuar
					
					btnContinued.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The button reads the field text itself, so tapping it with an empty
							// field falls straight into the format alert.
							String barcode = barcode_et.getText().toString();
		                	String[] partBC = barcode.split("-");
		                	if(partBC.length == 3 && isInteger(partBC[2])){ //valida que el formato del leído del código de barras contenga tres partes.
		                		String tagid_scan = partBC[0];
		                		String productid_scan = partBC [1];
		                		int position_scan = Integer.parseInt(partBC[2]);
		                		
		                		if(findTagInForm(tagid_scan,formid)){ //valila que el tagid escaneado pertenezca a la planilla.
		                			if (position_scan <= 0) {
		                				showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser igual o menor a 0");
		                				
		                			}else{
		                				
				                		// leer la cantidad de unidades que asocian al tagid.
				                		int item = getItemsTag(tagid_scan);	
				                		boolean validate_position = validatePosition(item, position_scan); //Valilda que el escaneo de la guia no sea una posición mayor a la cantidad de items.
					                		if(validate_position){
						                		aer_item.open();
						        	    		// Same duplicate rule as the Enter path: one row per
						        	    		// tag, position and form.
						        	    		Integer countedAI = aer_item.count("tagid = "+sqlQuote(tagid_scan) + " AND position = "+position_scan + " AND form_id = "+sqlQuote(formid));
						        	    		aer_item.close();
						        	    		
						        	    		if (countedAI == 0) {
							                		if(saveDataItem(tagid_scan, productid_scan, position_scan, formid)){	
							                		
							                			barcode_et.getText().clear();
							                			
							                			aer_item.open();
							                			// After a save, the counter is recounted over the
							                			// whole form, matching the label built in onCreate.
							                			Integer  countedTag = aer_item.count("form_id = "+sqlQuote(formid));
							        	        		aer_item.close();		        	        		
							        	        		countedtag_tv.setText("Unidades escaneadas: "+countedTag.toString());
							        	        		
							        	        		list_items = "";									        	        		
							        	        		
							        	        		aer_item.open();
							        	        		Cursor c_data_aer_item = aer_item.fetchAllOrderby(new String[] {
							        							"id",
							        							"position",
							        							"datetime",
							        				    		"form_id",
							        				    		"tagid"
							        				    		}, "form_id = "+sqlQuote(formid), "tagid, position ASC");
							        					if (c_data_aer_item.moveToFirst()) {
							        						do {
							        							String __aer_item_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
							        							String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
							        							String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
							        							String __tag_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
							        							String __form_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));						

							        							list_items += "[" +aer_item_datetime+" "+__tag_id+" "+__form_id+" "+ "]. "+aer_item_position+"\n";
							        							
							        						} while (c_data_aer_item.moveToNext());
							        					}
							        	        		c_data_aer_item.close();
							        	        		aer_item.close();	
							        	        		
							                			position_item_et.setText(list_items);
							                			
							                		}else{
							                			showAlertmsn("Ocurrio un error intentando insertar");
							                			alarmvs();
							                		}
						        	    		}else{
						        	    			Toast.makeText(getApplicationContext(), "ya se inserto "+tagid_scan, Toast.LENGTH_LONG).show();
						            				barcode_et.getText().clear();
						            				alarmvs();
						        	    		}
						                	
					                		}else{
					                			showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser mayor a "+item);
					                			barcode_et.getText().clear();
					                			alarmvs();
					                		}
		                			}
		                		}else{
		                			// Raised when findTagInForm finds no tag row with this tagid
		                			// on formid.
		                			showAlertmsn("Parece que esta intentando scanear un código que no corresponde a la guia y planilla");
			                		barcode_et.getText().clear();
			                		alarmvs();
		                		}
		                	}else{
		                		showAlertmsn("Verifique el código, ya que no corresponde al soportado por la plataforma\n"
		                				+ "FORMATO ADMITIDO: \n"
		                				+ " ####-####-####");
		                		barcode_et.getText().clear();
		                		alarmvs();
		                	}
							
						}
					});
				}
				
				
				//Boton para el detalle de la planilla
				Button btn_form_detail = new Button(this);
				// The detail button is added after the scan block, or right away when no form row
				// exists. It starts seeDetailForm with formid under the key "formid". Request code
				// 0 is ignored by onActivityResult, which only acts on REQUEST_CAMERA.
				btn_form_detail.setText("Ver detalle de planilla "+ formid);
				btn_form_detail.setTextSize(20);
				btn_form_detail.setTextColor(Color.parseColor("#ffffff"));
				btn_form_detail.setBackgroundColor(Color.parseColor("#007bff"));
				btn_form_detail.setClickable(true);
				btn_form_detail.setFocusable(true);
				btn_form_detail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btn_form_detail);
				
				btn_form_detail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("formid", formid);
						Intent myIntent = new Intent(ContinuedToItem.this, seeDetailForm.class);
						myIntent.putExtras(bundle);
						startActivityForResult(myIntent, 0);
						
					}
				});
				
				LinearLayout DetailSend = (LinearLayout)findViewById(R.id.detail_quest);
				DetailSend.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
				DetailSend.setOrientation(LinearLayout.VERTICAL);
				
				aer_item.open();
				countedTagBt = aer_item.count("tagid = "+sqlQuote(tagid));
				aer_item.close();
				//Título de observaciones
				final TextView sicom_number_tv = new TextView(this);
				sicom_number_tv.setText("OBSERVACIONES\n");
				sicom_number_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
				sicom_number_tv.setTextColor(Color.parseColor("#00348c"));
				DetailSend.addView(sicom_number_tv);
				
				//Observación
				observation_et = new EditText(this);
				observation_et.setInputType(InputType.TYPE_CLASS_TEXT);
				// Id 2 lets the button handlers fetch this field again with findViewById(2)
				// instead of through the observation_et field.
				observation_et.setId(2);
				observation_et.setHint("OBSERVACIONES");
				// Prefills the observation field only when observation_save holds text.
				if(observation_save != null){
					observation_et.setText(observation_save);
				}
				observation_et.setTextColor(Color.parseColor("#00348c"));
				observation_et.setLines(1);
				observation_et.setSingleLine(true);
				DetailSend.addView(observation_et);
				
				//Jumpline 
				final TextView lineobs = new TextView(this);
				lineobs.setText("\n");
				lineobs.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				lineobs.setTextColor(Color.parseColor("#00348c"));
				DetailSend.addView(lineobs);
				
				//Boton para enviar
				Button btnSend = new Button(this);
				btnSend.setText("Recepcionar "+formid);
				btnSend.setTextSize(20);
				btnSend.setTextColor(Color.parseColor("#ffffff"));
				btnSend.setBackgroundColor(Color.parseColor("#08af43"));
				btnSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
				btnSend.setClickable(true);
				btnSend.setFocusable(true);
				btnSend.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailSend.addView(btnSend);
				
				// "Recepcionar" needs at least one image row for the process and a scanned row
				// count for the form equal to items. With items 10 and 7 rows scanned it shows
				// "faltan: 3" and vibrates instead of opening the confirmation dialog.
				btnSend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						conn_image.open();
						Integer countedImages = conn_image.count("process_id="+sqlQuote(id));
						conn_image.close();
						if(countedImages > 0){
							aer_item.open();
							Integer  ctSave = aer_item.count("form_id = "+sqlQuote(formid));
							aer_item.close();
							
							// equals compares the two Integer values, so 10 and 10 match even when
							// they are different objects.
							if(ctSave.equals(items)){
								EditText observation_et = (EditText) findViewById(2);
								observationTake = observation_et.getText().toString().trim();
								
								AlertDialog.Builder builder1 = new AlertDialog.Builder(ContinuedToItem.this);
								builder1.setMessage("Realmente desea guardar la información diligenciada para planilla "+formid+" " +"\n"
										+ "* Cantidad de unidades: "+ctSave+"\n"
										+ "* Observaciones: "+observationTake+"\n"
										+ "* Cantidad de imágenes: "+countedImages);
								builder1.setCancelable(true);
								builder1.setPositiveButton("Enviar",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												//save data
												dialog.cancel();
												// saveData runs its writes synchronously and returns
												// before finish closes the screen. These four
												// literal codes are passed unchanged into the form
												// and tag rows.
												saveData("2", "1", "1","517");							
												finish();
												
											}
										});
								builder1.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});					 
								AlertDialog alert11 = builder1.create();
								alert11.show();
							}else{
								// Remaining units are items minus the scanned count, for example
								// 10 - 7 = 3.
								Integer _diff = items - ctSave;
								showAlertmsn("Es necesario terminar de scanear las "+items+ " unidades, lleva "+ctSave+" faltan: "+_diff);
								alarmvs();
							}
							
						}else{
							showAlertmsn("Es necesario tomar por lo menos una foto");
						}
						
					}
				});
				
				//Jumpline //Botón guardar
				final TextView btnsave= new TextView(this);
				btnsave.setText("\n");
				btnsave.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				btnsave.setTextColor(Color.parseColor("#00348c"));
				DetailSend.addView(btnsave);

				
				//Boton guardar
				Button btnSave = new Button(this);
				btnSave.setText("Guardar "+formid);
				btnSave.setTextSize(20);
				btnSave.setTextColor(Color.parseColor("#ffffff"));
				btnSave.setBackgroundColor(Color.parseColor("#007bff"));
				btnSave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
				btnSave.setClickable(true);
				btnSave.setFocusable(true);
				btnSave.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailSend.addView(btnSave);
				
				// "Guardar" needs only one image row. It does not check the unit count, and its
				// dialog shows the total, scanned and remaining counts, for example 10, 7 and 3,
				// before saving with its own codes.
				btnSave.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						conn_image.open();
						Integer countedImages = conn_image.count("process_id="+sqlQuote(id));
						conn_image.close();
						if(countedImages > 0){
							EditText observation_et = (EditText) findViewById(2);
							observationTake = observation_et.getText().toString().trim();
							aer_item.open();
							Integer  ctSave = aer_item.count("form_id = "+sqlQuote(formid));
							aer_item.close();
							
							AlertDialog.Builder builder1 = new AlertDialog.Builder(ContinuedToItem.this);
							builder1.setMessage("Realmente desea guardar la información diligenciada para planilla "+formid+" " +"\n"
									+ "* Cantidad total de unidades: "+items+"\n"
									+ "* Cantidad de unidades escaneadas: "+ctSave+"\n"
									+ "* Cantidad restantes: "+(items - ctSave)+"\n"
									+ "* Observaciones: "+observationTake+"\n"
									+ "* Cantidad de imágenes: "+countedImages);
							builder1.setCancelable(true);
							builder1.setPositiveButton("Enviar",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
									//save data
									dialog.cancel();
									// Same flow as Recepcionar, but the second and fourth codes
									// differ, so the tag rows get other values.
									saveData("2", "2", "1", "0");							
									finish();
										
								}
							});
							builder1.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});					 
							AlertDialog alert11 = builder1.create();
							alert11.show();
							
						}else{
							showAlertmsn("Es necesario tomar por lo menos una foto");
						}
						
					}
				});
				
				//Jumpline
				final TextView observationbtnsave= new TextView(this);
				observationbtnsave.setText("\n");
				observationbtnsave.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				observationbtnsave.setTextColor(Color.parseColor("#00348c"));
				DetailSend.addView(observationbtnsave);	
				
								
				if(item != countedTagBt){					
					//Jumpline
					final TextView observationbtnnv= new TextView(this);
					observationbtnnv.setText("\n"+"Si faltan unidades por recepcionar tiene la opción de enviarlas con novedad\n");
					observationbtnnv.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					observationbtnnv.setTextColor(Color.parseColor("#00348c"));
					DetailSend.addView(observationbtnnv);					
					
					//Boton para enviar con novedad  de faltantes.
					Button btnSendNovely = new Button(this);
					btnSendNovely.setText("Recepcionar con novedad "+formid);
					btnSendNovely.setTextSize(20);
					btnSendNovely.setTextColor(Color.parseColor("#ffffff"));
					btnSendNovely.setBackgroundColor(Color.parseColor("#dc3545"));
					btnSendNovely.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
					btnSendNovely.setClickable(true);
					btnSendNovely.setFocusable(true);
					btnSendNovely.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					DetailSend.addView(btnSendNovely);
					
					// The novelty receipt also needs a photo, and unlike the other buttons it
					// needs a non-empty trimmed observation. It passes statetag "3", which makes
					// updateTagRecept compare each tag's scanned count with its unit total.
					btnSendNovely.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							conn_image.open();
							Integer countedImages = conn_image.count("process_id="+sqlQuote(id));
							conn_image.close();
							if(countedImages > 0){						
								EditText observation_et = (EditText) findViewById(2);
								observationTake = observation_et.getText().toString().trim();
								// trim has already run, so an observation made only of spaces
								// counts as empty here.
								if(observationTake.isEmpty()){
									showAlertmsn("Por favor digite las observaciones de la novedad");
								}else{
									aer_item.open();
									Integer  ctSave = aer_item.count("form_id = "+sqlQuote(formid));
									aer_item.close();
									
									AlertDialog.Builder builder1 = new AlertDialog.Builder(ContinuedToItem.this);
									builder1.setMessage("Realmente desea guardar la información diligenciada para planilla "+formid+" " +"\n"
											+ "* Cantidad total de unidades: "+items+"\n"
											+ "* Cantidad de unidades escaneadas: "+ctSave+"\n"
											+ "* Cantidad restantes: "+(items - ctSave)+"\n"
											+ "* Observaciones: "+observationTake+"\n"
											+ "* Cantidad de imágenes: "+countedImages);
									builder1.setCancelable(true);
									builder1.setPositiveButton("Enviar",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													//save data
													dialog.cancel();
													// These codes reach only the tags whose scanned
													// count differs from their item total. Complete tags
													// get the Recepcionar values inside updateTagRecept.
													saveData("2", "3", "1", "518");							
													finish();
													
												}
											});
									builder1.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});					 
									AlertDialog alert11 = builder1.create();
									alert11.show();
								
								}
							}else{
								showAlertmsn("Es necesario tomar por lo menos una foto");
							}
							
						}
					});
				}
				
								
				// Must run after setContentView, because it finds the thirty photo views by id,
				// and after id and request_id are set, because they form every file name.
				initializeTask();
				
				Resources res = getResources();
				TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
				// TabHost.setup() is required before addTab when the host is found with
				// findViewById. The three tabs show the tab1 to tab3 content from the layout, each
				// with an icon-only indicator.
				tabs.setup();
				
				TabHost.TabSpec spec = tabs.newTabSpec("mitab1");
				spec.setContent(R.id.tab1);
				spec.setIndicator("", res.getDrawable(R.drawable.pass_1));
				tabs.addTab(spec);
				
				spec = tabs.newTabSpec("mitab2");
				spec.setContent(R.id.tab2);
				spec.setIndicator("", res.getDrawable(R.drawable.pass_2));
				tabs.addTab(spec);
				
				spec = tabs.newTabSpec("mitab3");
				spec.setContent(R.id.tab3);
				spec.setIndicator("", res.getDrawable(R.drawable.pass_3));
				tabs.addTab(spec);
			}
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is true only after a storage-ready onCreate. setPhoto reloads slots
        // whose capture may have just been written by the camera.
        if (activity_is_create) {
            setPhoto();
            getNumPictures();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates so the listener no longer receives fixes once the activity is
        // destroyed.
        removeListeners();
        // Clear the stored photo paths once the activity is torn down
        if (activity_is_create) {
            activity_is_create = false;
            photoPath1 = "";
            photoPath2 = "";
            photoPath3 = "";
            photoPath4 = "";
            photoPath5 = "";
            photoPath6 = "";
            photoPath7 = "";
            photoPath8 = "";
            photoPath9 = "";
            photoPath10 = "";
            photoPath11 = "";
            photoPath12 = "";
            photoPath13 = "";
            photoPath14 = "";
            photoPath15 = "";
            photoPath16 = "";
            photoPath17 = "";
            photoPath18 = "";
            photoPath19 = "";
            photoPath20 = "";
            photoPath21 = "";
            photoPath22 = "";
            photoPath23 = "";
            photoPath24 = "";
            photoPath25 = "";
            photoPath26 = "";
            photoPath27 = "";
            photoPath28 = "";
            photoPath29 = "";
            photoPath30 = "";
        }
    }

	/**
	 * DatabaseUtils.sqlEscapeString wraps the value in single quotes and doubles any embedded
	 * quote, so it's becomes 'it''s'. Null becomes the bare word NULL, which equals no row in an
	 * "=" condition.
	 */
	private static String sqlQuote(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * True when Integer.parseInt accepts the text: an optional sign followed by digits within int
	 * range. "", " 3" and "2147483648" all give false.
	 */
	private static boolean isInteger(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Listener registered in onCreate and removed by removeListeners. Only onLocationChanged has a
	 * body.
	 */
	private class MyLocationListener implements LocationListener{
		@SuppressLint("InlinedApi")
		@Override
		public void onLocationChanged(Location location_u) {			
				// Keeps fixes whose accuracy is above 0 and at most 50 m. Location.getAccuracy
				// returns 0.0 when a fix has no accuracy, and the lower bound excludes that case.
				if (location_u.getAccuracy() <= 50
						&& location_u.getAccuracy() > 0 ){
					try{
						ContentValues values = new ContentValues();
						values.put("gpslatitude", location_u.getLatitude());
						values.put("gpslongitude", location_u.getLongitude());
						values.put("gpsaccuracy", location_u.getAccuracy());
						values.put("gpstime", location_u.getTime());
						values.put("gpsaltitude", location_u.getAltitude());
					}catch (Exception e) {}
				}
		}
		@Override
		public void onProviderDisabled(String provider) {}
		@Override
		public void onProviderEnabled(String provider) {}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	}	

	/**
	 * Vibrates for 1000 ms and plays the default notification sound. Handlers call it next to
	 * their error alerts, and on a duplicate scan.
	 */
	private void alarmvs() {
		Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vib.vibrate(1000);
		Uri notification = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(),
				notification);
		r.play();
	}

	/**
	 * Returns position <= items. With items 0, which getItemsTag returns for an unknown tag, every
	 * positive position fails.
	 */
	private boolean validatePosition(Integer items, Integer position) {
    	if(position<=items) {
    		return true;
    	} else {
    		return false;
    	}
    }

	/**
	 * Writes the receipt for formid. Every aer_item row of the form becomes a JSON object in one
	 * list; that list text is quoted into a one-element JSON array stored in the form's plot
	 * column with localstate; then each tag of the form goes through updateTagRecept with the
	 * other three codes.
	 */
	private void saveData(String localstate, String statetag, String localstate_tag, String typestate_id) {
		//gps
		double gpslatitude = 0.0;
		double gpslongitude = 0.0;
		double gpsaccuracy = 0.0;
		double gpstime = 0.0;
		double gpsaltitude = 0.0;
		
		GPSTracker gps = new GPSTracker(ContinuedToItem.this);
		// All GPS values stay 0.0 when GPSTracker cannot read a location, and the payload then
		// carries "0.0" strings.
		if (gps.canGetLocation()) {
			gpslatitude = gps.getLatitude();
			gpslongitude = gps.getLongitude();
			gpsaccuracy = gps.getAccuracy();
			gpstime = gps.getTime();
			gpsaltitude = gps.getAltitude();
		}
		String dateTimeTake = null;
		dateTimeTake = DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date().getTime()).toString();
		
		String list_all_aer_item = "[";
		aer_item.open();
		// countedall tells the loop which row is last, so no comma follows the final object.
		Integer countedall = aer_item.count("form_id = "+formid);
		Cursor c_data_aer_item = aer_item.fetchAllOrderby(new String[] {"id", "tagid", "aer_package_id", "position", "gpslatitude", "gpslongitude", "gpsaccuracy", "gpstime", "gpsaltitude","datetime","form_id"},  "form_id = "+formid, "form_id, tagid, position ASC");
			if(c_data_aer_item.moveToFirst()) {
				// One map is reused for every row. Each put overwrites the previous row's value
				// before the map is written as a JSON object, with no fixed key order.
				Map<String, String> list_aer_item = new HashMap<String, String>();
				Integer indexallitem = 0;
				do {
					String aer_item_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
					String aer_item_tagid = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));
					String aer_item_aer_package_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("aer_package_id"));
					String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
					String aer_item_gpslatitude = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("gpslatitude"));
					String aer_item_gpslongitude = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("gpslongitude"));
					String aer_item_gpsaccuracy = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("gpsaccuracy"));
					String aer_item_gpstime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("gpstime"));
					String aer_item_gpsaltitude = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("gpsaltitude"));
					String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
					c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
					
					list_aer_item.put("id", aer_item_id);
					list_aer_item.put("tagid", aer_item_tagid);
					list_aer_item.put("aer_package_id", aer_item_aer_package_id);
					list_aer_item.put("position", aer_item_position);
					list_aer_item.put("gpslatitude", aer_item_gpslatitude);
					list_aer_item.put("gpslongitude", aer_item_gpslongitude);
					list_aer_item.put("gpsaccuracy", aer_item_gpsaccuracy);
					list_aer_item.put("gpstime", aer_item_gpstime);
					list_aer_item.put("gpsaltitude", aer_item_gpsaltitude);
					list_aer_item.put("datetime", aer_item_datetime);
					list_aer_item.put("formid", formid);
					
					// Commas go between objects. With 3 rows, indexes 0 and 1 get a trailing comma
					// and index 2, which equals countedall - 1, gets none, giving
					// [{..},{..},{..}].
					if(indexallitem == countedall-1) {
						list_all_aer_item += new JSONObject(list_aer_item).toString();
					} else {
						list_all_aer_item += new JSONObject(list_aer_item).toString()+",";
					}
					indexallitem += 1;
				} while (c_data_aer_item.moveToNext());
		}
		// With no rows the list is the text "[]".
		list_all_aer_item += "]";
		c_data_aer_item.close();
		aer_item.close();
		
		conn_image.open();
		Integer countedImages = conn_image.count("process_id='"+id+"'");
		conn_image.close();
		
		// plot carries the item list a second time as text: JSONObject.quote turns it into one
		// JSON string, so a reader parses the outer array and then parses the plot value again.
		// Every other value, the GPS numbers and countedImages included, is written as a JSON
		// string.
		String plot_form = "[{\"formid\":\""+formid+"\","
				+ "\"plot\":" + JSONObject.quote(list_all_aer_item) + ","
				+ "\"recept_user_id\":\""+user_id+"\","
				+ "\"recept_created_at\":\""+dateTimeTake+"\","+
				"\"dateTimeI\":\""+dateTimeI+"\","+
				"\"dateTimeO\":\""+dateTimeTake+"\",\"gpslatitude\":\""+gpslatitude+"\",\"gpslongitude\":\""+gpslongitude+"\",\"gpsaccuracy\":\""+gpsaccuracy+"\","
				+ "\"gpstime\":\""+gpstime+"\",\"gpsaltitude\":\""+gpsaltitude+"\",\"dateTimeTake\":\""+dateTimeTake+"\",\"countedImages\":\""+countedImages+"\"}]";
		
		ContentValues valuesUpdateForm = new ContentValues();
		// typerecept is always 2 on the form row. Only localstate and plot come from the caller or
		// from the scanned rows.
		valuesUpdateForm.put("typerecept", 2);
		valuesUpdateForm.put("plot", plot_form);
		valuesUpdateForm.put("localstate", localstate);
		// A failed form update shows the error and prints it, but the tag updates below still run.
		try {
			form.open();
			form.update(valuesUpdateForm, formid);
		    form.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: "+e);
			System.out.println("Error guardando planilla: "+e);
		}
		
		tag.open();
		// Each tag row of the form is updated one by one, and updateTagRecept opens and closes the
		// same tag model inside the loop.
		Cursor _c_tag = tag.fetchAll(new String[] {"tagid","formid"}, " formid = " + formid, null);
		if (_c_tag.moveToFirst()) {
			do {
				String _tag_id = _c_tag.getString(_c_tag.getColumnIndex("tagid"));
				_c_tag.getString(_c_tag.getColumnIndex("formid"));
				updateTagRecept(_tag_id, localstate, statetag, localstate_tag, typestate_id);
			} while (_c_tag.moveToNext());
		}
		_c_tag.close();
		tag.close();
		
	}

	/**
	 * With statetag "3", a tag whose scanned count equals its item total gets the same codes as
	 * the Recepcionar path: 517, typerecept 1 and localstate 1. Other tags, and every tag for any
	 * other statetag, get the passed codes. observationTake is written in every case.
	 */
	private void updateTagRecept(String tagid, String localstate, String statetag, String localstate_tag, String typestate_id) {
		ContentValues valuesUpdateTag = new ContentValues();
		if(statetag.equals("3")) {
			Integer _item_to_tag = getItemsTag(tagid);
			// The scanned count covers all aer_item rows of the tag, whatever their form. A tag
			// with 5 units and 5 rows gets the full-receipt codes; with 3 rows it gets the passed
			// codes.
			Integer _item_scan_to_tag = get_item_scan_to_tag(tagid);	
			// compare counts by value, not by Integer reference
			if(_item_to_tag == null ? _item_scan_to_tag == null : _item_to_tag.equals(_item_scan_to_tag)) {
				valuesUpdateTag.put("typestateid","517");
				valuesUpdateTag.put("typerecept","1");
				valuesUpdateTag.put("localstate", "1");	
				valuesUpdateTag.put("observation", observationTake);	
			} else {
				valuesUpdateTag.put("typestateid",typestate_id);
				valuesUpdateTag.put("typerecept",statetag);
				valuesUpdateTag.put("localstate", localstate_tag);	
				valuesUpdateTag.put("observation", observationTake);	
			}
		} else {
			valuesUpdateTag.put("typestateid",typestate_id);
			valuesUpdateTag.put("typerecept",statetag);
			valuesUpdateTag.put("localstate", localstate_tag);	
			valuesUpdateTag.put("observation", observationTake);	
		}
		// A failed update shows the error and returns normally, so saveData goes on to the next
		// tag.
		try {
			tag.open();
			tag.update(valuesUpdateTag, tagid);
			tag.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: "+e);
			System.out.println("Error guardando guias: "+e);
		}
	}

// create item
	private boolean saveDataItem(String tagid, String aer_package_id, Integer position, String form_id) {
		boolean save_item = false;
		//gps
		double gpslatitude = 0.0;
		double gpslongitude = 0.0;
		double gpsaccuracy = 0.0;
		double gpstime = 0.0;
		double gpsaltitude = 0.0;
		
		GPSTracker gps = new GPSTracker(this);
		if (gps.canGetLocation()) {
			gpslatitude = gps.getLatitude();
			gpslongitude = gps.getLongitude();
			gpsaccuracy = gps.getAccuracy();
			gpstime = gps.getTime();
			gpsaltitude = gps.getAltitude();
		}
		String dateTimeTake = null;
		// Scan time uses the 24-hour "HH" format and is stored as the row's datetime, which the
		// list on screen shows.
		dateTimeTake = DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date().getTime()).toString();
		
		ContentValues valuesUpdateItem = new ContentValues();
		valuesUpdateItem.put("tagid",tagid);
		valuesUpdateItem.put("aer_package_id",aer_package_id);
		valuesUpdateItem.put("position", position);
		
		valuesUpdateItem.put("gpslatitude",gpslatitude);
		valuesUpdateItem.put("gpslongitude",gpslongitude);
		valuesUpdateItem.put("gpsaccuracy",gpsaccuracy);
		valuesUpdateItem.put("gpstime",gpstime);
		valuesUpdateItem.put("gpsaltitude",gpsaltitude);
		
		valuesUpdateItem.put("datetime",dateTimeTake);
		valuesUpdateItem.put("form_id", form_id);
		try {
			aer_item.open();
			aer_item.create(valuesUpdateItem);
		    aer_item.close();
		    save_item = true;
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: "+e);
			System.out.println("Error guardando planilla: "+e);
		}
		return save_item;
	}

	/**
	 * Deletes image rows matching all three of id, path and step. onCreate uses it for files gone
	 * from disk, and onActivityResult uses it for empty captures.
	 */
	private void deleteImage(String id, String path, String step ) {
		conn_image.open();
		conn_image.deleteByCondition(
				"id='" + id + "' AND path='" + path + "' AND step = '" + step + "'");
		conn_image.close();
	}

	/**
	 * The dialog does not block. Callers go on right after show, so the code after a call, such as
	 * clearing the field and alarmvs, still runs while the alert is up.
	 */
	public void showAlertmsn(String message) {
		AlertDialog.Builder ad = new AlertDialog.Builder(ContinuedToItem.this);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.setMessage(message);
		ad.show();
	}

	/**
	 * Unregisters the location listener and drops the manager reference, so a second call does
	 * nothing.
	 */
	public void removeListeners() {
		if(locationManager!=null && MyLocationListener!=null) {
			locationManager.removeUpdates(MyLocationListener);
		}
		if (locationManager != null) {
			locationManager=null;
		}
	}

	/**
	 * Builds the caption for the image row of this process and step. With several rows the last
	 * one read wins, and with none it returns "". The text shows the step column after the
	 * heading, then account, datetime and gpstime: "Datos de la imágen tomada 4" followed by
	 * "Cuenta:<account> <datetime> <gpstime>".
	 */
	private String showInformationPicture(String step) {
		String stringinformationPicture = "";
		conn_image.open();
		Cursor c_image = conn_image.fetchAll(new String[] {"account", "step", "gpstime", "datetime"}, "process_id = "
				+ "'" + id + "' AND step = '"+step+"'", null);
		if (c_image.moveToFirst()) {
			do {
				String account = c_image.getString(c_image.getColumnIndex("account"));
				String path = c_image.getString(c_image.getColumnIndex("step"));
				String datetime = c_image.getString(c_image.getColumnIndex("datetime"));
				String gpsDatetime = c_image.getString(c_image.getColumnIndex("gpstime"));
				
				stringinformationPicture = "Datos de la imágen tomada "+path+"\n"
						+"Cuenta:"+account+" "+datetime+" "+gpsDatetime;
                } while (c_image.moveToNext());
		}
		c_image.close();
		conn_image.close();
		return stringinformationPicture;
	}

	//* * *** * *** * *** * *** * *** * *** Task Methods * *** * *** * *** * *** * *** * *** * 	
	/**
	 * Sets up the thirty photo slots for one id and request_id pair. Slot N is bound to four
	 * things: the file rootpath + id + "_" + request_id + "_pN.jpg", the views image_photoN and
	 * detail_txt_image_photoN, and the text "N" given to showInformationPicture, scaleBitmap and
	 * add_image_to_model. All of these must use the same N, or a slot will show or record another
	 * slot's picture.
	 * id and request_id make up every file name, so they must hold their values before
	 * initializeTask runs and before any slot is tapped. onCreate sets every photoPath field to ""
	 * before calling this method; a slot's click handler then sets it to the path last sent to
	 * the camera for that slot.
	 */
		 private void initializeTask() {		
			
	//ImageView	
		boolean	havep1=false,havep2=false,havep3=false,havep4=false,havep5=false
			,havep6=false,havep7=false,havep8=false,havep9=false,havep10=false
			,havep11=false,havep12=false,havep13=false,havep14=false,havep15=false
			,havep16=false,havep17=false,havep18=false,havep19=false,havep20=false
			,havep21=false,havep22=false,havep23=false,havep24=false,havep25=false
			,havep26=false,havep27=false,havep28=false,havep29=false,havep30=false;	
		// Each ImageView must exist in layout_25 under image_photo1 to image_photo30; findViewById
		// returns null for an id that is not there.
		ImageView tmpphoto1=(ImageView) findViewById(R.id.image_photo1);
		ImageView tmpphoto2=(ImageView) findViewById(R.id.image_photo2);
		ImageView tmpphoto3=(ImageView) findViewById(R.id.image_photo3);
		ImageView tmpphoto4=(ImageView) findViewById(R.id.image_photo4);
		ImageView tmpphoto5=(ImageView) findViewById(R.id.image_photo5);
		ImageView tmpphoto6=(ImageView) findViewById(R.id.image_photo6);
		ImageView tmpphoto7=(ImageView) findViewById(R.id.image_photo7);
		ImageView tmpphoto8=(ImageView) findViewById(R.id.image_photo8);
		ImageView tmpphoto9=(ImageView) findViewById(R.id.image_photo9);
		ImageView tmpphoto10=(ImageView) findViewById(R.id.image_photo10);
		ImageView tmpphoto11=(ImageView) findViewById(R.id.image_photo11);
		ImageView tmpphoto12=(ImageView) findViewById(R.id.image_photo12);
		ImageView tmpphoto13=(ImageView) findViewById(R.id.image_photo13);
		ImageView tmpphoto14=(ImageView) findViewById(R.id.image_photo14);
		ImageView tmpphoto15=(ImageView) findViewById(R.id.image_photo15);
		ImageView tmpphoto16=(ImageView) findViewById(R.id.image_photo16);
		ImageView tmpphoto17=(ImageView) findViewById(R.id.image_photo17);
		ImageView tmpphoto18=(ImageView) findViewById(R.id.image_photo18);
		ImageView tmpphoto19=(ImageView) findViewById(R.id.image_photo19);
		ImageView tmpphoto20=(ImageView) findViewById(R.id.image_photo20);
		ImageView tmpphoto21=(ImageView) findViewById(R.id.image_photo21);
		ImageView tmpphoto22=(ImageView) findViewById(R.id.image_photo22);
		ImageView tmpphoto23=(ImageView) findViewById(R.id.image_photo23);
		ImageView tmpphoto24=(ImageView) findViewById(R.id.image_photo24);
		ImageView tmpphoto25=(ImageView) findViewById(R.id.image_photo25);
		ImageView tmpphoto26=(ImageView) findViewById(R.id.image_photo26);
		ImageView tmpphoto27=(ImageView) findViewById(R.id.image_photo27);
		ImageView tmpphoto28=(ImageView) findViewById(R.id.image_photo28);
		ImageView tmpphoto29=(ImageView) findViewById(R.id.image_photo29);
		ImageView tmpphoto30=(ImageView) findViewById(R.id.image_photo30);	
		
		
	//File of each Picture
			File tmp_path_p1= new File(rootpath+id+"_"+request_id+"_p1.jpg");
			if(tmp_path_p1.exists()){
				String infoPicture = showInformationPicture("1");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo1);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				// havepN remembers which slots loaded a picture, so setImageviewDimensions runs
				// afterwards on the drawable that scaleBitmap set.
				havep1 = true;
				scaleBitmap( tmpphoto1,tmp_path_p1,"1");
			}else{tmpphoto1.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto1.setLayoutParams(para);
			tmpphoto1.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p2= new File(rootpath+id+"_"+request_id+"_p2.jpg");
			if(tmp_path_p2.exists()){
				String infoPicture = showInformationPicture("2");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo2);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);				
				havep2 = true;
				scaleBitmap( tmpphoto2,tmp_path_p2,"2");
			}else{tmpphoto2.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto2.setLayoutParams(para);
			tmpphoto2.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p3= new File(rootpath+id+"_"+request_id+"_p3.jpg");
			if(tmp_path_p3.exists()){
				String infoPicture = showInformationPicture("3");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo3);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				havep3 = true;
				scaleBitmap( tmpphoto3,tmp_path_p3,"3");
			}else{tmpphoto3.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto3.setLayoutParams(para);
			tmpphoto3.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p4= new File(rootpath+id+"_"+request_id+"_p4.jpg");
			if(tmp_path_p4.exists()){
				String infoPicture = showInformationPicture("4");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo4);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);	
				
				havep4 = true;
				scaleBitmap( tmpphoto4,tmp_path_p4,"4");
			}else{tmpphoto4.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto4.setLayoutParams(para);
			tmpphoto4.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p5= new File(rootpath+id+"_"+request_id+"_p5.jpg");
			if(tmp_path_p5.exists()){
				String infoPicture = showInformationPicture("5");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo5);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);	
				
				havep5 = true;
				scaleBitmap( tmpphoto5,tmp_path_p5,"5");
			}else{tmpphoto5.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto5.setLayoutParams(para);
			tmpphoto5.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p6= new File(rootpath+id+"_"+request_id+"_p6.jpg");
			if(tmp_path_p6.exists()){
				String infoPicture = showInformationPicture("6");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo6);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);	
				
				havep6 = true;
				scaleBitmap( tmpphoto6,tmp_path_p6,"6");
			}else{tmpphoto6.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto6.setLayoutParams(para);
			tmpphoto6.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p7= new File(rootpath+id+"_"+request_id+"_p7.jpg");
			if(tmp_path_p7.exists()){
				String infoPicture = showInformationPicture("7");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo7);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);	
				
				havep7 = true;
				scaleBitmap( tmpphoto7,tmp_path_p7,"7");
			}else{tmpphoto7.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto7.setLayoutParams(para);
			tmpphoto7.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p8= new File(rootpath+id+"_"+request_id+"_p8.jpg");
			if(tmp_path_p8.exists()){
				String infoPicture = showInformationPicture("8");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo8);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);	
				
				havep8 = true;
				scaleBitmap( tmpphoto8,tmp_path_p8,"8");
			}else{tmpphoto8.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto8.setLayoutParams(para);
			tmpphoto8.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p9= new File(rootpath+id+"_"+request_id+"_p9.jpg");
			if(tmp_path_p9.exists()){
				String infoPicture = showInformationPicture("9");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo9);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);	
				
				havep9 = true;
				scaleBitmap( tmpphoto9,tmp_path_p9,"9");
			}else{tmpphoto9.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto9.setLayoutParams(para);
			tmpphoto9.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p10= new File(rootpath+id+"_"+request_id+"_p10.jpg");
			if(tmp_path_p10.exists()){
				String infoPicture = showInformationPicture("10");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo10);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep10 = true;
				scaleBitmap( tmpphoto10,tmp_path_p10,"10");
			}else{tmpphoto10.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto10.setLayoutParams(para);
			tmpphoto10.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p11= new File(rootpath+id+"_"+request_id+"_p11.jpg");
			if(tmp_path_p11.exists()){
				String infoPicture = showInformationPicture("11");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo11);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep11 = true;
				scaleBitmap( tmpphoto11,tmp_path_p11,"11");
			}else{tmpphoto11.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto11.setLayoutParams(para);
			tmpphoto11.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p12= new File(rootpath+id+"_"+request_id+"_p12.jpg");
			if(tmp_path_p12.exists()){
				String infoPicture = showInformationPicture("12");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo12);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep12 = true;
				scaleBitmap( tmpphoto12,tmp_path_p12,"12");
			}else{tmpphoto12.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto12.setLayoutParams(para);
			tmpphoto12.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p13= new File(rootpath+id+"_"+request_id+"_p13.jpg");
			if(tmp_path_p13.exists()){
				String infoPicture = showInformationPicture("13");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo13);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep13 = true;
				scaleBitmap( tmpphoto13,tmp_path_p13,"13");
			}else{tmpphoto13.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto13.setLayoutParams(para);
			tmpphoto13.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p14= new File(rootpath+id+"_"+request_id+"_p14.jpg");
			if(tmp_path_p14.exists()){
				String infoPicture = showInformationPicture("14");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo14);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep14 = true;
				scaleBitmap( tmpphoto14,tmp_path_p14,"14");
			}else{tmpphoto14.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto14.setLayoutParams(para);
			tmpphoto14.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p15= new File(rootpath+id+"_"+request_id+"_p15.jpg");
			if(tmp_path_p15.exists()){
				String infoPicture = showInformationPicture("15");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo15);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep15 = true;
				scaleBitmap( tmpphoto15,tmp_path_p15,"15");
			}else{tmpphoto15.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto15.setLayoutParams(para);
			tmpphoto15.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p16= new File(rootpath+id+"_"+request_id+"_p16.jpg");
			if(tmp_path_p16.exists()){
				String infoPicture = showInformationPicture("16");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo16);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep16 = true;
				scaleBitmap( tmpphoto16,tmp_path_p16,"16");
			}else{tmpphoto16.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto16.setLayoutParams(para);
			tmpphoto16.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p17= new File(rootpath+id+"_"+request_id+"_p17.jpg");
			if(tmp_path_p17.exists()){
				String infoPicture = showInformationPicture("17");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo17);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep17 = true;
				scaleBitmap( tmpphoto17,tmp_path_p17,"17");
			}else{tmpphoto17.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto17.setLayoutParams(para);
			tmpphoto17.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p18= new File(rootpath+id+"_"+request_id+"_p18.jpg");
			if(tmp_path_p18.exists()){
				String infoPicture = showInformationPicture("18");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo18);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep18 = true;
				scaleBitmap( tmpphoto18,tmp_path_p18,"18");
			}else{tmpphoto18.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto18.setLayoutParams(para);
			tmpphoto18.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p19= new File(rootpath+id+"_"+request_id+"_p19.jpg");
			if(tmp_path_p19.exists()){
				String infoPicture = showInformationPicture("19");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo19);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep19 = true;
				scaleBitmap( tmpphoto19,tmp_path_p19,"19");
			}else{tmpphoto19.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto19.setLayoutParams(para);
			tmpphoto19.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p20= new File(rootpath+id+"_"+request_id+"_p20.jpg");
			if(tmp_path_p20.exists()){
				String infoPicture = showInformationPicture("20");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo20);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep20 = true;
				scaleBitmap( tmpphoto20,tmp_path_p20,"20");
			}else{tmpphoto20.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto20.setLayoutParams(para);
			tmpphoto20.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p21= new File(rootpath+id+"_"+request_id+"_p21.jpg");
			if(tmp_path_p21.exists()){
				String infoPicture = showInformationPicture("21");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo21);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep21 = true;
				scaleBitmap( tmpphoto21,tmp_path_p21,"21");
			}else{tmpphoto21.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto21.setLayoutParams(para);
			tmpphoto21.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p22= new File(rootpath+id+"_"+request_id+"_p22.jpg");
			if(tmp_path_p22.exists()){
				String infoPicture = showInformationPicture("22");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo22);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep22 = true;
				scaleBitmap( tmpphoto22,tmp_path_p22,"22");
			}else{tmpphoto22.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto22.setLayoutParams(para);
			tmpphoto22.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p23= new File(rootpath+id+"_"+request_id+"_p23.jpg");
			if(tmp_path_p23.exists()){
				String infoPicture = showInformationPicture("23");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo23);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep23 = true;
				scaleBitmap( tmpphoto23,tmp_path_p23,"23");
			}else{tmpphoto23.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto23.setLayoutParams(para);
			tmpphoto23.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p24= new File(rootpath+id+"_"+request_id+"_p24.jpg");
			if(tmp_path_p24.exists()){
				String infoPicture = showInformationPicture("24");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo24);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep24 = true;
				scaleBitmap( tmpphoto24,tmp_path_p24,"24");
			}else{tmpphoto24.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto24.setLayoutParams(para);
			tmpphoto24.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p25= new File(rootpath+id+"_"+request_id+"_p25.jpg");
			if(tmp_path_p25.exists()){
				String infoPicture = showInformationPicture("25");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo25);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep25 = true;
				scaleBitmap( tmpphoto25,tmp_path_p25,"25");
			}else{tmpphoto25.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto25.setLayoutParams(para);
			tmpphoto25.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p26= new File(rootpath+id+"_"+request_id+"_p26.jpg");
			if(tmp_path_p26.exists()){
				String infoPicture = showInformationPicture("26");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo26);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep26 = true;
				scaleBitmap( tmpphoto26,tmp_path_p26,"26");
			}else{tmpphoto26.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto26.setLayoutParams(para);
			tmpphoto26.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p27= new File(rootpath+id+"_"+request_id+"_p27.jpg");
			if(tmp_path_p27.exists()){
				String infoPicture = showInformationPicture("27");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo27);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep27 = true;
				scaleBitmap( tmpphoto27,tmp_path_p27,"27");
			}else{tmpphoto27.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto27.setLayoutParams(para);
			tmpphoto27.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p28= new File(rootpath+id+"_"+request_id+"_p28.jpg");
			if(tmp_path_p28.exists()){
				String infoPicture = showInformationPicture("28");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo28);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep28 = true;
				scaleBitmap( tmpphoto28,tmp_path_p28,"28");
			}else{tmpphoto28.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto28.setLayoutParams(para);
			tmpphoto28.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p29= new File(rootpath+id+"_"+request_id+"_p29.jpg");
			if(tmp_path_p29.exists()){
				String infoPicture = showInformationPicture("29");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo29);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep29 = true;
				scaleBitmap( tmpphoto29,tmp_path_p29,"29");
			}else{tmpphoto29.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto29.setLayoutParams(para);
			tmpphoto29.setScaleType(ScaleType.CENTER_INSIDE);}
			
			// Slot 30 is the last. getNumPictures, setPhoto and the layout all stop at the same
			// number, so adding a slot means changing all of them together.
			File tmp_path_p30= new File(rootpath+id+"_"+request_id+"_p30.jpg");
			if(tmp_path_p30.exists()){
				String infoPicture = showInformationPicture("30");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo30);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				havep30 = true;
				scaleBitmap( tmpphoto30,tmp_path_p30,"30");
			}else{tmpphoto30.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto30.setLayoutParams(para);
			tmpphoto30.setScaleType(ScaleType.CENTER_INSIDE);}
			
			// Resizing runs only for slots that loaded a file. Placeholders keep their 128 x 128
			// layout.
			if(havep1){
				setImageviewDimensions(tmpphoto1);}
			if(havep2){
				setImageviewDimensions(tmpphoto2);}
			if(havep3){
				setImageviewDimensions(tmpphoto3);}
			if(havep4){
				setImageviewDimensions(tmpphoto4);}
			if(havep5){
				setImageviewDimensions(tmpphoto5);}
			if(havep6){
				setImageviewDimensions(tmpphoto6);}
			if(havep7){
				setImageviewDimensions(tmpphoto7);}
			if(havep8){
				setImageviewDimensions(tmpphoto8);}
			if(havep9){
				setImageviewDimensions(tmpphoto9);}
			if(havep10){
				setImageviewDimensions(tmpphoto10);}
			if(havep11){
				setImageviewDimensions(tmpphoto11);}
			if(havep12){
				setImageviewDimensions(tmpphoto12);}
			if(havep13){
				setImageviewDimensions(tmpphoto13);}
			if(havep14){
				setImageviewDimensions(tmpphoto14);}
			if(havep15){
				setImageviewDimensions(tmpphoto15);}
			if(havep16){
				setImageviewDimensions(tmpphoto16);}
			if(havep17){
				setImageviewDimensions(tmpphoto17);}
			if(havep18){
				setImageviewDimensions(tmpphoto18);}
			if(havep19){
				setImageviewDimensions(tmpphoto19);}
			if(havep20){
				setImageviewDimensions(tmpphoto20);}
			if(havep21){
				setImageviewDimensions(tmpphoto21);}
			if(havep22){
				setImageviewDimensions(tmpphoto22);}
			if(havep23){
				setImageviewDimensions(tmpphoto23);}
			if(havep24){
				setImageviewDimensions(tmpphoto24);}
			if(havep25){
				setImageviewDimensions(tmpphoto25);}
			if(havep26){
				setImageviewDimensions(tmpphoto26);}
			if(havep27){
				setImageviewDimensions(tmpphoto27);}
			if(havep28){
				setImageviewDimensions(tmpphoto28);}
			if(havep29){
				setImageviewDimensions(tmpphoto29);}
			if(havep30){
				setImageviewDimensions(tmpphoto30);}	
			
			// A tap records the path and opens a chooser for the camera, with the file as
			// EXTRA_OUTPUT and request code 1. It also inserts the image row right away, before
			// any result arrives, and add_image_to_model first deletes older rows with this path,
			// so retaking a slot leaves one row.
			tmpphoto1.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {	
	            	photoPath1= rootpath+id+"_"+request_id+"_p1.jpg";
	            	try{
	            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath1)));
	            	// startActivityForResult returns at once, so the row below is written while
	            	// the camera is still open. A cancelled capture is cleaned up in
	            	// onActivityResult.
	            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
	            	add_image_to_model(photoPath1,"1");
	            	
	            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
	            }
	           
	        });
			
			tmpphoto2.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		        
		            	photoPath2= rootpath+id+"_"+request_id+"_p2.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath2)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath2,"2");
		            
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto3.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath3= rootpath+id+"_"+request_id+"_p3.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath3)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath3,"3");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto4.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath4= rootpath+id+"_"+request_id+"_p4.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath4)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath4,"4");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto5.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		            	
		            	photoPath5= rootpath+id+"_"+request_id+"_p5.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath5)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath5,"5");
		            
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto6.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		             
		            	photoPath6= rootpath+id+"_"+request_id+"_p6.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath6)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath6,"6");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto7.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath7= rootpath+id+"_"+request_id+"_p7.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath7)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath7,"7");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto8.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath8= rootpath+id+"_"+request_id+"_p8.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath8)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath8,"8");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto9.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath9= rootpath+id+"_"+request_id+"_p9.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath9)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath9,"9");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto10.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath10= rootpath+id+"_"+request_id+"_p10.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath10)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath10,"10");
		            
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto11.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath11= rootpath+id+"_"+request_id+"_p11.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath11)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath11,"11");
		            
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto12.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		             
		            	photoPath12= rootpath+id+"_"+request_id+"_p12.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath12)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath12,"12");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto13.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		          
		            	photoPath13= rootpath+id+"_"+request_id+"_p13.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath13)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath13,"13");
		            
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto14.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		             
		            	photoPath14= rootpath+id+"_"+request_id+"_p14.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath14)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath14,"14");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto15.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath15= rootpath+id+"_"+request_id+"_p15.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath15)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath15,"15");
		            
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto16.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath16= rootpath+id+"_"+request_id+"_p16.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath16)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath16,"16");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto17.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath17= rootpath+id+"_"+request_id+"_p17.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath17)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath17,"17");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto18.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath18= rootpath+id+"_"+request_id+"_p18.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath18)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath18,"18");
		         
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto19.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath19= rootpath+id+"_"+request_id+"_p19.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath19)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath19,"19");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto20.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath20= rootpath+id+"_"+request_id+"_p20.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath20)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath20,"20");
		             
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto21.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath21= rootpath+id+"_"+request_id+"_p21.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath21)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath21,"21");
		           
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto22.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath22= rootpath+id+"_"+request_id+"_p22.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath22)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath22,"22");
		  
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto23.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath23= rootpath+id+"_"+request_id+"_p23.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath23)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath23,"23");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto24.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath24= rootpath+id+"_"+request_id+"_p24.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath24)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath24,"24");
		        
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto25.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath25= rootpath+id+"_"+request_id+"_p25.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath25)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath25,"25");
		      
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto26.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath26= rootpath+id+"_"+request_id+"_p26.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath26)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath26,"26");
		   
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto27.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath27= rootpath+id+"_"+request_id+"_p27.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath27)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath27,"27");
		     
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto28.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath28= rootpath+id+"_"+request_id+"_p28.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath28)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath28,"28");
		      
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto29.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath29= rootpath+id+"_"+request_id+"_p29.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath29)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath29,"29");
		   
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			// Same steps as slot 1, with the number 30 in the file name, the stored path and the
			// step.
			tmpphoto30.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath30= rootpath+id+"_"+request_id+"_p30.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath30)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath30,"30");
		         
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });			
		}

    /*
     * Sizing of request images and counting of the pictures stored for a request. id and request_id
     * must be set before getNumPictures is called, because both form part of each file name.
     */

    /**
     * setImageviewDimensions: Method to set image dimensions.
     */
    private void setImageviewDimensions(ImageView tmpimgv) {
        // Sets the view to the full screen width while keeping the drawable's aspect ratio. A 960
        // x 1280 picture on a 720-pixel-wide screen gets height floor(1280 * 720 / 960) = 960. The
        // product is computed in int arithmetic before the division.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenwidth = metrics.widthPixels;//screen width
        //Get original dimensions
        int originalHeight = tmpimgv.getDrawable().getIntrinsicHeight();
        int originalWidth = tmpimgv.getDrawable().getIntrinsicWidth();
        int proportionatescreenheight = (int) Math.floor(originalHeight*screenwidth/originalWidth);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenwidth,proportionatescreenheight);
        tmpimgv.setLayoutParams(lp);
        // CENTER_CROP fills the new bounds. Because the bounds follow the image's own ratio,
        // nothing visible is cut off.
        tmpimgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
}

    /**
     * getNumPictures: How many pictures taken for a request
     * @return int no of pictures taken
     */
    private int getNumPictures(){
        // Counts how many of the thirty slot files exist for id and request_id, in the same folder
        // as rootpath. Returns 0 when storage is not mounted. Only the disk is checked, not the
        // image table.
        int numpics = 0;
        
        boolean storage = false;
        String state = Environment.getExternalStorageState();
 
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            storage = true;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            storage = false;
        } 
        
        if (storage){
            // Pictures directory on external storage
            String extPath = Environment.getExternalStorageDirectory() + "/fivepostalwh/";
    
            // The name pattern must match the one used by the slot click handlers, or the count
            // misses pictures that were taken.
            String tmpfridstring = extPath+""+id+"_"+request_id+"_p1.jpg";
            File tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p2.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p3.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p4.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p5.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p6.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p7.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p8.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p9.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p10.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p11.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p12.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p13.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p14.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p15.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p16.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p17.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p18.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p19.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p20.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p21.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p22.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p23.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p24.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p25.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p26.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p27.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p28.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p29.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p30.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
        }
        return numpics;
    }

	private void setPhoto() {
			// Slots still holding the "" set in onCreate are skipped. After a tap, a slot is
			// redrawn only once its file exists, so a cancelled capture leaves the view as it was.
			if (photoPath1 != "") {		
				File imgFile = new  File(photoPath1);
				if(imgFile.exists()){
					ImageView tmpimg = (ImageView) findViewById(R.id.image_photo1);	            		        			        		            		            	
					// scaleBitmap returns false when anything in it throws. The view then keeps
					// its earlier look and a toast reports the error.
					if(scaleBitmap(tmpimg, imgFile, "1")) {
		            	setImageviewDimensions(tmpimg);    						
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath2 != "") {		
				File imgFile2 = new  File(photoPath2);
				if(imgFile2.exists()){
					ImageView tmpimg2 = (ImageView) findViewById(R.id.image_photo2);	            		        			        		            		            	
					if(scaleBitmap(tmpimg2, imgFile2, "2")) {
		            	setImageviewDimensions(tmpimg2);    						
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath3 != "") {		
				File imgFile3 = new  File(photoPath3);
				if(imgFile3.exists()){
					ImageView tmpimg3 = (ImageView) findViewById(R.id.image_photo3);	            		        			        		            		            	
					if(scaleBitmap(tmpimg3, imgFile3, "3")) {
		            	setImageviewDimensions(tmpimg3);    						
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath4 != "") {		
				File imgFile4 = new  File(photoPath4);
				if(imgFile4.exists()){
					ImageView tmpimg4 = (ImageView) findViewById(R.id.image_photo4);	            		        			        		            		            	
					if(scaleBitmap(tmpimg4, imgFile4, "4")) {
		            	setImageviewDimensions(tmpimg4);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath5 != "") {		
				File imgFile5 = new  File(photoPath5);
				if(imgFile5.exists()){
					ImageView tmpimg5 = (ImageView) findViewById(R.id.image_photo5);	            		        			        		            		            	
					if(scaleBitmap(tmpimg5, imgFile5, "5")) {
		            	setImageviewDimensions(tmpimg5);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath6 != "") {		
				File imgFile6 = new  File(photoPath6);
				if(imgFile6.exists()){
					ImageView tmpimg6 = (ImageView) findViewById(R.id.image_photo6);	            		        			        		            		            	
					if(scaleBitmap(tmpimg6, imgFile6, "6")) {
		            	setImageviewDimensions(tmpimg6);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}		
			if (photoPath7 != "") {		
				File imgFile7 = new  File(photoPath7);
				if(imgFile7.exists()){
					ImageView tmpimg7 = (ImageView) findViewById(R.id.image_photo7);	            		        			        		            		            	
					if(scaleBitmap(tmpimg7, imgFile7, "7")) {
		            	setImageviewDimensions(tmpimg7);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath8 != "") {		
				File imgFile8 = new  File(photoPath8);
				if(imgFile8.exists()){
					ImageView tmpimg8 = (ImageView) findViewById(R.id.image_photo8);	            		        			        		            		            	
					if(scaleBitmap(tmpimg8, imgFile8, "8")) {
		            	setImageviewDimensions(tmpimg8);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath9 != "") {		
				File imgFile9 = new  File(photoPath9);
				if(imgFile9.exists()){
					ImageView tmpimg9 = (ImageView) findViewById(R.id.image_photo9);	            		        			        		            		            	
					if(scaleBitmap(tmpimg9, imgFile9, "9")) {
		            	setImageviewDimensions(tmpimg9);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath10 != "") {		
				File imgFile10 = new  File(photoPath10);
				if(imgFile10.exists()){
					ImageView tmpimg10 = (ImageView) findViewById(R.id.image_photo10);	            		        			        		            		            	
					if(scaleBitmap(tmpimg10, imgFile10, "10")) {
		            	setImageviewDimensions(tmpimg10);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath11 != "") {		
				File imgFile11 = new  File(photoPath11);
				if(imgFile11.exists()){
					ImageView tmpimg11 = (ImageView) findViewById(R.id.image_photo11);	            		        			        		            		            	
					if(scaleBitmap(tmpimg11, imgFile11, "11")) {
		            	setImageviewDimensions(tmpimg11);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath12 != "") {		
				File imgFile12 = new  File(photoPath12);
				if(imgFile12.exists()){
					ImageView tmpimg12 = (ImageView) findViewById(R.id.image_photo12);	            		        			        		            		            	
					if(scaleBitmap(tmpimg12, imgFile12, "12")) {
		            	setImageviewDimensions(tmpimg12);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath13 != "") {		
				File imgFile13 = new  File(photoPath13);
				if(imgFile13.exists()){
					ImageView tmpimg13 = (ImageView) findViewById(R.id.image_photo13);	            		        			        		            		            	
					if(scaleBitmap(tmpimg13, imgFile13, "13")) {
		            	setImageviewDimensions(tmpimg13);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath14 != "") {		
				File imgFile14 = new  File(photoPath14);
				if(imgFile14.exists()){
					ImageView tmpimg14 = (ImageView) findViewById(R.id.image_photo14);	            		        			        		            		            	
					if(scaleBitmap(tmpimg14, imgFile14, "14")) {
		            	setImageviewDimensions(tmpimg14);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath15 != "") {		
				File imgFile15 = new  File(photoPath15);
				if(imgFile15.exists()){
					ImageView tmpimg15 = (ImageView) findViewById(R.id.image_photo15);	            		        			        		            		            	
					if(scaleBitmap(tmpimg15, imgFile15, "15")) {
		            	setImageviewDimensions(tmpimg15);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath16 != "") {		
				File imgFile16 = new  File(photoPath16);
				if(imgFile16.exists()){
					ImageView tmpimg16 = (ImageView) findViewById(R.id.image_photo16);	            		        			        		            		            	
					if(scaleBitmap(tmpimg16, imgFile16, "16")) {
		            	setImageviewDimensions(tmpimg16);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath17 != "") {		
				File imgFile17 = new  File(photoPath17);
				if(imgFile17.exists()){
					ImageView tmpimg17 = (ImageView) findViewById(R.id.image_photo17);	            		        			        		            		            	
					if(scaleBitmap(tmpimg17, imgFile17, "17")) {
		            	setImageviewDimensions(tmpimg17);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath18 != "") {		
				File imgFile18 = new  File(photoPath18);
				if(imgFile18.exists()){
					ImageView tmpimg18 = (ImageView) findViewById(R.id.image_photo18);	            		        			        		            		            	
					if(scaleBitmap(tmpimg18, imgFile18, "18")) {
		            	setImageviewDimensions(tmpimg18);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath19 != "") {		
				File imgFile19 = new  File(photoPath19);
				if(imgFile19.exists()){
					ImageView tmpimg19 = (ImageView) findViewById(R.id.image_photo19);	            		        			        		            		            	
					if(scaleBitmap(tmpimg19, imgFile19, "19")) {
		            	setImageviewDimensions(tmpimg19);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath20 != "") {		
				File imgFile20 = new  File(photoPath20);
				if(imgFile20.exists()){
					ImageView tmpimg20 = (ImageView) findViewById(R.id.image_photo20);	            		        			        		            		            	
					if(scaleBitmap(tmpimg20, imgFile20, "20")) {
		            	setImageviewDimensions(tmpimg20);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath21 != "") {		
				File imgFile21 = new  File(photoPath21);
				if(imgFile21.exists()){
					ImageView tmpimg21 = (ImageView) findViewById(R.id.image_photo21);	            		        			        		            		            	
					if(scaleBitmap(tmpimg21, imgFile21, "21")) {
		            	setImageviewDimensions(tmpimg21);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath22 != "") {		
				File imgFile22 = new  File(photoPath22);
				if(imgFile22.exists()){
					ImageView tmpimg22 = (ImageView) findViewById(R.id.image_photo22);	            		        			        		            		            	
					if(scaleBitmap(tmpimg22, imgFile22, "22")) {
		            	setImageviewDimensions(tmpimg22);
		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath23 != "") {		
				File imgFile23 = new  File(photoPath23);
				if(imgFile23.exists()){
					ImageView tmpimg23 = (ImageView) findViewById(R.id.image_photo23);	            		        			        		            		            	
					if(scaleBitmap(tmpimg23, imgFile23, "23")) {
		            	setImageviewDimensions(tmpimg23);
		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath24 != "") {		
				File imgFile24 = new  File(photoPath24);
				if(imgFile24.exists()){
					ImageView tmpimg24 = (ImageView) findViewById(R.id.image_photo24);	            		        			        		            		            	
					if(scaleBitmap(tmpimg24, imgFile24, "24")) {
		            	setImageviewDimensions(tmpimg24);		            		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath25 != "") {		
				File imgFile25 = new  File(photoPath25);
				if(imgFile25.exists()){
					ImageView tmpimg25 = (ImageView) findViewById(R.id.image_photo25);	            		        			        		            		            	
					if(scaleBitmap(tmpimg25, imgFile25, "25")) {
		            	setImageviewDimensions(tmpimg25);
		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath26 != "") {		
				File imgFile26 = new  File(photoPath26);
				if(imgFile26.exists()){
					ImageView tmpimg26 = (ImageView) findViewById(R.id.image_photo26);	            		        			        		            		            	
					if(scaleBitmap(tmpimg26, imgFile26, "26")) {
		            	setImageviewDimensions(tmpimg26);
		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath27 != "") {		
				File imgFile27 = new  File(photoPath27);
				if(imgFile27.exists()){
					ImageView tmpimg27 = (ImageView) findViewById(R.id.image_photo27);	            		        			        		            		            	
					if(scaleBitmap(tmpimg27, imgFile27, "27")) {
		            	setImageviewDimensions(tmpimg27);
		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath28 != "") {		
				File imgFile28 = new  File(photoPath28);
				if(imgFile28.exists()){
					ImageView tmpimg28 = (ImageView) findViewById(R.id.image_photo28);	            		        			        		            		            	
					if(scaleBitmap(tmpimg28, imgFile28, "28")) {
		            	setImageviewDimensions(tmpimg28);
		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath29 != "") {		
				File imgFile29 = new  File(photoPath29);
				if(imgFile29.exists()){
					ImageView tmpimg29 = (ImageView) findViewById(R.id.image_photo29);	            		        			        		            		            	
					if(scaleBitmap(tmpimg29, imgFile29, "29")) {
		            	setImageviewDimensions(tmpimg29);
		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			// Slot 30 closes the chain. Each slot is checked on its own, so one failing slot does
			// not stop the others.
			if (photoPath30 != "") {		
				File imgFile30 = new  File(photoPath30);
				if(imgFile30.exists()){
					ImageView tmpimg30 = (ImageView) findViewById(R.id.image_photo30);	            		        			        		            		            	
					if(scaleBitmap(tmpimg30, imgFile30, "30")) {
		            	setImageviewDimensions(tmpimg30);
		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
		}

	// Returns the id and scaled flag of each image of this process and step, in pairs
	private List<Integer> countPicture(String step) {
		List<Integer> where = new ArrayList<Integer>();
    	Integer image_id_save, image_scaled;    	
    	conn_image.open();
		Cursor c_image = conn_image.fetchAll(
				new String[] {
						"id",
						"scaled"
				},
				"process_id = '" + id + "' AND step = '" + step + "'", null
		);	    
		if(c_image.moveToFirst()) {
			do {
				image_id_save = c_image.getInt(c_image.getColumnIndex("id"));
				image_scaled = c_image.getInt(c_image.getColumnIndex("scaled"));
				where.add(image_id_save);
				where.add(image_scaled);				
			} while(c_image.moveToNext());
		}
		c_image.close();
		conn_image.close();
		return where;
    }

	/**
	 * Loads a slot's photo into its view. The first time a step is shown (scaled 0 on its first
	 * row), the file is downscaled, rewritten as JPEG and the row marked; later calls decode the
	 * file as it is. Returns false when anything throws, including a step with no image row,
	 * because get(1) on an empty list throws.
	 */
	private Boolean scaleBitmap(ImageView tmpImgview, File tmpfile, String step) {
		Boolean b = false;
		try {
			List<Integer> countedScaled = countPicture(step);
			
			if(countedScaled.get(1) == 0) {								
				ContentValues valuesScaledImage = new ContentValues();
				// The row is marked before the file is rewritten. If a later step in this block
				// throws, scaled is already 1, and later calls decode the file unchanged.
				valuesScaledImage.put("scaled", countedScaled.get(1) + 1);
				
				conn_image.open();
				conn_image.update(valuesScaledImage, countedScaled.get(0).toString());
				conn_image.close();				
									
				String path=tmpfile.getPath();
				BitmapFactory.Options bopt3 = new BitmapFactory.Options();
				// A bounds-only decode reads the width and height without allocating pixels.
				bopt3.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, bopt3);				
				float photoW3=bopt3.outWidth;
				float photoH3=bopt3.outHeight;
				int scaleFactor3 = 1;
				int desiredH = 0,desiredW = 0;
				double tmpscale = 0;				
				// A portrait source targets 960 x 1280, while landscape and square sources target
				// 1280 x 960. The result is always 4:3, whatever the source ratio.
				if (photoH3 > photoW3) {
					tmpscale = (photoH3/1280.0);
					desiredH = 1280;
					desiredW = 960;
				} else {
					tmpscale = (photoW3/1280.0);
					desiredH = 960;
					desiredW = 1280;
				}
				// inSampleSize is floor(longer side / 1280). A 4000-pixel side gives 3, which the
				// decoder rounds down to the power of 2, that is 2. A 1000-pixel side gives 0,
				// which BitmapFactory treats as 1.
				tmpscale = Math.floor(tmpscale);
				scaleFactor3 = (int) tmpscale;
				bopt3.inJustDecodeBounds = false;
				bopt3.inSampleSize = scaleFactor3;
				
				Bitmap bmap = BitmapFactory.decodeFile(path, bopt3);
				// createScaledBitmap stretches the sampled bitmap to the exact target size, so a
				// sample larger than the target is scaled down and a smaller one is scaled up.
				Bitmap scaled = Bitmap.createScaledBitmap(bmap, desiredW, desiredH, true);

				// The original file is overwritten at quality 85, so the full-size capture is not
				// kept.
				FileOutputStream out = new FileOutputStream(path);
				scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
				out.close();
				
				tmpImgview.setImageBitmap(scaled);
				b = true;
			} else {
				// Files already scaled are decoded at full size with no sampling.
				Bitmap myBitmap = BitmapFactory.decodeFile(tmpfile.getAbsolutePath());
		        tmpImgview.setImageBitmap(myBitmap);
		        b = true;
			}
		} catch(Exception e) {
			// The exception text is shown to the user, and false makes setPhoto add its own toast.
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            b =  false;
		}
		
		return b;
	}

	/**
	 * Replaces any image row with this process and path by a new one holding user, request,
	 * account, step, path, GPS time (0 without a location) and the time of the tap.
	 */
	public void add_image_to_model(String path, String step) {
		
		// GPS
		GPSTracker gps = new GPSTracker(ContinuedToItem.this);
		double gpstime = 0;     	
     	if(gps.canGetLocation()) {
     		gpstime = gps.getTime();
     	}
		
		String dateTimePicture = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime()).toString();
		
		conn_image.open();
		
		// Removing earlier rows for the same path keeps one row per slot, so retakes do not raise
		// the image count that the closing buttons check.
		conn_image.deleteByCondition("process_id='" + this.id + "' AND path='" + path + "'");
		
		conn_image.close();
		
		ContentValues values_image = new ContentValues();
        values_image.put("user_id", this.user_id);
        values_image.put("process_id", id);
        values_image.put("request_id", request_id);
        values_image.put("account", account);
        values_image.put("step", step);
        values_image.put("path",path);
        values_image.put("gpstime", gpstime);
        values_image.put("datetime", dateTimePicture);
        conn_image.open();
        conn_image.create(values_image);
        conn_image.close();		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the camera returns without a picture, rows whose file is missing or empty (the
		// system makes the file before the capture) are removed with that file.
		if (requestCode == REQUEST_CAMERA && resultCode != RESULT_OK) {
			// Rows are collected first and deleted only after the cursor is closed, because
			// deleteImage opens and closes the same image model.
			List<String[]> missing = new ArrayList<String[]>();
			conn_image.open();
			Cursor c_image = conn_image.fetchAll(new String[] {"id", "path", "step"}, "process_id = "+sqlQuote(id), null);
			if (c_image.moveToFirst()) {
				do {
					String image_path = c_image.getString(c_image.getColumnIndex("path"));
					// File.length() returns 0 both for an empty file and for a missing one, so
					// both cases are removed.
					if (new File(image_path).length() == 0) {
						missing.add(new String[] {c_image.getString(c_image.getColumnIndex("id")), image_path, c_image.getString(c_image.getColumnIndex("step"))});
					}
				} while (c_image.moveToNext());
			}
			c_image.close();
			conn_image.close();
			for (String[] m : missing) {
				deleteImage(m[0], m[1], m[2]);
				// Deleting the file leaves the slot with no file, so initializeTask and
				// getNumPictures no longer see it.
				new File(m[1]).delete();
			}
		}
	}

	/**
	 * Returns the image row count for a process id as text. The id is put into the condition
	 * exactly as given, so the caller passes it already in SQL form.
	 */
	public String take_image_by_process(String id) {
    	Integer counted;
    	conn_image.open();
    	counted = conn_image.count(
    		"process_id = " + id	
    	);
    	conn_image.close();
    	
    	return counted.toString();
    }

	/**
	 * Number of tag rows on the form. onCreate shows it as the count of guides attached to the
	 * form.
	 */
	private Integer countTagToForm(String formid) {
		Integer countedTag;
		
		tag.open();
		countedTag = tag.count(
			"formid = '" + formid + "'"		
		);
		tag.close();
		
		return countedTag;
	}

	/**
	 * SUM of tag.item over the form's tags. SUM over no rows yields NULL, and getInt reads NULL as
	 * 0, so an empty form expects 0 units.
	 */
	private Integer countTagItemToForm(String formid) {
		Integer counted_items = 0;
		
		tag.open();		
		Cursor c_tag = tag.fetchAll(
				new String[] {
						"SUM(tag.item) as items"
				},
				" formid = " + formid, null				
		);
		
		if(c_tag.moveToFirst()) {
			do {
				counted_items = c_tag.getInt(c_tag.getColumnIndex("items"));
			} while(c_tag.moveToNext());
		}
		c_tag.close();
		
		tag.close();
		
		return counted_items;
	}

	/**
	 * True when at least one tag row has this tagid on this form. The scan handlers refuse codes
	 * whose tag is not on the form.
	 */
	private Boolean findTagInForm(String tag_id, String form_id) {
		Integer counted_tag;
		
		tag.open();
		counted_tag = tag.count(
			"tagid = '" + tag_id + "' AND formid = '" + form_id + "'"		
		);
		tag.close();
		
		return (counted_tag > 0) ? true : false;
	}

	/**
	 * Returns the messengerid of the first messenger row, or "0" when the table is empty. Both
	 * branches close the model and the cursor.
	 */
	private String getIdmessenger() {
    	String tmpmsnid = "0";
    	
    	msn.open();
		Cursor c = msn.fetchAll(
    		new String[] { 
    			"messengerid"
    		}, null, null
    	);
    			 
    	if(c.moveToFirst()) {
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
	 * Reads the item column of the tag. When several rows match, the last one read wins, and 0 is
	 * returned when none match.
	 */
	private Integer getItemsTag(String tagid){
		Integer counted_items = 0;
		tag.open();		
		Cursor c_tag = tag.fetchAll(
				new String[] {
						"tag.item as item"
				},				
				" tagid = " + sqlQuote(tagid), null				
		);		
		if(c_tag.moveToFirst()) {
			do {
				counted_items = c_tag.getInt(c_tag.getColumnIndex("item"));
			} while(c_tag.moveToNext());
		}
		c_tag.close();
		tag.close();
		return counted_items;
	}

	/**
	 * Counts scanned rows for the tag across all forms. updateTagRecept compares this count with
	 * getItemsTag.
	 */
	private Integer get_item_scan_to_tag(String tag_id) {
		Integer counted_tag;
		aer_item.open();
		counted_tag = aer_item.count(
			"tagid = '" + tag_id + "'"
		);
		aer_item.close();
		
		return counted_tag;
	}
}
