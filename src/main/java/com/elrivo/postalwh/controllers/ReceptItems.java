/*
 * Runs a screen that checks the units of one shipment tag against a form and records the
 * reception. The operator scans barcodes of the form tagid-packageid-position; each accepted scan
 * becomes an item row with a location snapshot, and the on-screen count and list are rebuilt from
 * those rows after every insert. onCreate builds the whole UI at run time, but only when the photo
 * folder on external storage is usable and the intent carries extras, and it reads the tag, item
 * and image tables through model objects opened and closed around each query. Up to thirty photo
 * slots open the camera and record one image row per slot; on resume the captured file is shrunk
 * once and shown. The three send buttons need at least one image row, then saveData writes a JSON
 * summary of all item rows to the form row and updateTagRecept updates the tag row.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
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
import android.widget.LinearLayout;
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
 * Keeps all state of one reception screen in fields. The model objects below get this activity as
 * context, and every query in this class opens the model, runs, and closes it again rather than
 * keeping a connection open.
 */
public class ReceptItems extends Activity {	

	// localbase
	tag tag = new tag(this);
	/**
	 * Model for the form table; saveData updates the row whose key is formid with the plot JSON,
	 * typerecept and localstate.
	 */
	form form = new form(this);
	/**
	 * Model for image rows, keyed by process_id (the intent's id) and step (the slot number as
	 * text, "1" to "30"). Each row also carries a scaled flag that scaleBitmap reads and sets so a
	 * file is shrunk only once.
	 */
	imageModel conn_image = new imageModel(this);
	/**
	 * Read only by getIdmessenger, which takes the messengerid of the first row as the user id.
	 */
	MessengerModel msn = new MessengerModel(this); 
	/**
	 * Model for scanned item rows. Each row pairs a tagid with a position, and both scan handlers
	 * count existing rows for that pair first so a unit is stored at most once through this
	 * screen.
	 */
	aer_item aer_item = new aer_item(this);
	
	// List Items
	String list_items = "";
	
	/**
	 * photo vars
	 */
	// ruta raiz donde guarda las fotos
	private static String rootpath = "";
	
	/**
	 * countedTagBt is filled once in onCreate and decides whether the novedad button is added. The
	 * scan handlers and onCreate use local variables named countedTag, which shadow the field of
	 * the same name.
	 */
	Integer countedTag, countedTagBt, countedAllTags; 
	/**
	 * position_item_et shows the list_items text and countedtag_tv the scanned total; both are
	 * rewritten from the item table after each accepted scan.
	 */
	TextView position_item_et, countedtag_tv;
	Spinner spinnerpostal;
	ArrayList<String> spinnerArraypostal;
	
	// modo activity screen
	static boolean activity_is_create = false;
	
	/**
	 * Registered in onCreate with the network or GPS provider and removed by removeListeners when
	 * the activity is destroyed.
	 */
	private LocationListener MyLocationListener;
	
	// tiempo entre actualizaciones GPS
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in milliseconds
	// distanciaentre actualizaciones
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
	/**
	 * removeListeners sets this to null, so nothing may use it after onDestroy.
	 */
	protected LocationManager locationManager;
	
	/**
	 * True once external storage reports MEDIA_MOUNTED; together with success it gates all of the
	 * screen setup in onCreate.
	 */
	boolean sdcard = false;
    /**
     * True when the photo folder already exists or mkdir created it; without it rootpath is never
     * set and onCreate builds nothing.
     */
    boolean success = false;
	
	// request vars
	String request_id;
		
	/**
	 * captura del sistema
	 */
	private static final int REQUEST_CAMERA = 1;
	
	/**
	 * One file path per photo slot. A slot's click handler sets its path just before the camera
	 * opens, and setPhoto treats a slot whose path is still the empty string as not taken during
	 * this activity instance.
	 */
	String photoPath1, photoPath2, photoPath3, photoPath4, photoPath5, photoPath6, photoPath7, photoPath8, photoPath9, photoPath10, photoPath11, photoPath12, photoPath13, photoPath14, photoPath15, photoPath16, photoPath17, photoPath18, photoPath19, photoPath20, photoPath21, photoPath22, photoPath23, photoPath24,
			photoPath25, photoPath26, photoPath27, photoPath28, photoPath29, photoPath30;
	
	// valores dinamicos para almacenar la posicion de la imagen
	int currentItem = 0;

	/**
	 * Runs after onCreate and again on every return from the camera. The static activity_is_create
	 * flag gates it, so nothing happens when onCreate skipped the setup because storage was
	 * unusable. setPhoto then loads, shrinks and resizes any slot whose path was set by a click.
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
	 * Location updates are stopped first, then the shared flag and every photo path are reset, so
	 * the next instance starts with activity_is_create false until its own onCreate sets it again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		removeListeners();
		// si destruye la actividad barra todos los cambios
		if (activity_is_create) {
			// activity_is_create is static, so it is shared by every instance of this activity;
			// clearing it here also affects any other instance still alive.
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
	 * Tag and request details. id, post_tagid and request_id all receive the same intent extra
	 * "id", while tagid, formid, sender_name, reseiver_name, typerecept_tag and item come from the
	 * tag row read in onCreate.
	 */
	String id, stardate, typesend_name, sender_address, typerecept, typestateid, typestatename, assignedto,
			dependence_id, dependence_name, city_id, city_name, cityname, destiny, origin, sender_phone, sender_mobile,
			sender_contact, reseiver_phone, reseiver_mobile, reseiver_mail, reseiver_contact, account, date, tagid,
			tagid_external, formid, sender_name, sender_mail, reseiver_name, reseiver_address, city, typerecept_tag,
			post_tagid, form_sf_gjson, postal_id, postal_id_tosave, image_id, recept, requestid, time, typeform_id,
			typeform_name, user_id, user_name, dateTimeI, plot_form;
	
	/**
	 * item is the number of units the tag row declares. Scans must carry a position from 1 to
	 * item, and the full reception button needs exactly item stored rows for this tag.
	 */
	Integer item, postal_id_int;
	
	/**
	 * observationTake is read from the observation field by whichever send button is pressed and
	 * later written to the tag row by updateTagRecept, so it must be set before saveData runs.
	 */
	String observation, observationTake, observation_tosave, barcodeTake, position_itemTake;
	/**
	 * Set in onCreate to the tag id followed by a 14-digit timestamp, and copied into image_id.
	 */
	String data_tag_id = null;
	
	/**
	 * barcode_et and observation_et are given view ids 1 and 2; the send buttons look the
	 * observation field up again with findViewById(2), so no other view in the layout may use id
	 * 2.
	 */
	EditText barcode_et, observation_et, agree_observation;
	CheckBox cb_sf;
	/**
	 * observation_save holds the observation already stored on the tag row and is used to prefill
	 * the observation field.
	 */
	String barcode_save, observation_save, position_item_save;
	
	/**
	 * Builds everything at run time in a fixed order: location setup, photo folder check, removal
	 * of image rows whose files are gone, tag details, scan input and list, send area, photo
	 * slots, then tabs. Nothing after the storage check runs unless the folder is usable and the
	 * intent has extras, so in those cases the activity has no content view at all.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Portrait is requested before super.onCreate so the activity starts in that orientation
		// instead of rotating after creation.
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
		super.onCreate(savedInstanceState);
		// verificara la activación de GPS
		GPSTracker gps = new GPSTracker(this);
		// The check only prompts for location settings; the screen is still built when no location
		// can be read, and saved GPS fields then stay at 0.0.
		if(gps.canGetLocation() == false){
			gps.showSettingsAlert();
		}
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener();

		// The network provider is preferred and GPS is used only when the network provider is off;
		// with both off no updates are requested. Updates arrive at most once a second and after
		// at least one metre of movement.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,
					MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,
					MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		} 
		
		// Photos are kept in a folder named fivepostalwh at the root of external storage; mkdir
		// creates only that single level.
		String state = Environment.getExternalStorageState();
		
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdcard = true;
			File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
			if (folder.exists()) {
				success = true;
			} else {
				success = folder.mkdir();
			}

			// rootpath is static and ends with a slash, so file names are appended directly, as in
			// rootpath + id + "_" + request_id + "_p1.jpg".
			if (success) {
				rootpath = folder.toString() + "/";
			}
		}
		
		// Only with a mounted card and a usable folder does the activity mark itself as created
		// and build its screen.
		if(sdcard && success){
			// cambiamos es estado
			activity_is_create = true;

			// inicializamos las fotos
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
			
			// Get the message from the intent
			Bundle extras = getIntent().getExtras(); 
			// Without extras no id is known, so the screen stays empty.
			if (extras !=null) {
				// captura id de la pantalla anterior
				post_tagid = extras.getString("id");
				id = extras.getString("id");
				formid = extras.getString("formid");
				
				// request_id holds the same "id" extra as id, so photo file names take the form
				// id_id_pN.jpg, for example 77_77_p3.jpg for id 77 and slot 3.
				request_id = extras.getString("id"); // solicitud
				
				// The tag id is joined with a 14-digit timestamp from the pattern yyyyMMddhhmmss,
				// where hh is the hour on a 12-hour clock; for id 77 the result is 77 followed by
				// those 14 digits.
				Date d = new Date();
				CharSequence dateTimePutone = DateFormat.format("yyyyMMddhhmmss",d.getTime());	
				String datetimetakeonse = (String) dateTimePutone;
				data_tag_id = id + datetimetakeonse;
				image_id = data_tag_id;
				
				// dateTimeI records when the screen opened, in 24-hour form, and saveData later
				// sends it as dateTimeI in the plot JSON.
				dateTimeI = DateFormat.format("yyyy-MM-dd HH:mm:ss",d.getTime()).toString();
				// user_id is the first messengerid stored on the device, or "0" when that table is
				// empty; it is written into each image row and into the plot JSON.
				user_id = getIdmessenger();
				
				// base de datos de las imagenes
				// validar y eliminar imágenes que no existen
				conn_image.open();
				// Image rows of this process are checked against the file system before the screen
				// is built; a row whose file is gone is deleted, so the photo counts taken later
				// by the send buttons start from rows whose files existed at creation.
				Integer countedImages = conn_image.count("process_id=" + sqlLiteral(id));
				conn_image.close();	
				
				if(countedImages > 0){
					conn_image.open();
					// All image rows of this process are read; only id, step and path are used in
					// the loop.
					Cursor c_image = conn_image.fetchAll(new String[]{"id", "user_id", "process_id", "request_id", "account", "step", "path", "gpstime", "datetime"}, "process_id = "+sqlLiteral(id), null);
			    	if (c_image.moveToFirst()){
			    		do{
			    			String image_id = c_image.getString(c_image.getColumnIndex("id"));
			    			String image_step = c_image.getString(c_image.getColumnIndex("step"));
			    			String image_path = c_image.getString(c_image.getColumnIndex("path"));
			    			File tmp_path_p = new File(image_path);
			    			// deleteImage removes the row only when id, path and step all match,
			    			// so other rows of the same slot are kept.
			    			if (!tmp_path_p.exists()) {
			    				deleteImage(image_id, image_path, image_step);
			    			}
			    		}
		    			while (c_image.moveToNext());
			    	}
				    c_image.close();
				    conn_image.close();
				}				
				
				// set the content view	
				setContentView(R.layout.layout_25); 
				
				getActionBar().setDisplayHomeAsUpEnabled(true);		
				
				getResources().getString(R.string.dotsingle); 	
		    	
				LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);				
				
				tag.open();
				// The tag must match both the tag id and the form id from the intent; a tag of
				// another form counts as missing.
				Integer countedtag = tag.count("tagid = " + sqlLiteral(post_tagid) + " AND formid = " + sqlLiteral(formid));
				tag.close();
				// The dialog does not stop onCreate: the rest of the screen is still built, and
				// the activity finishes only when Continuar is pressed.
				if(countedtag <= 0){
					AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceptItems.this);
					builder1.setMessage("No existe la guia "+post_tagid+" o no pertenece a esta planilla");
					builder1.setCancelable(true);	
					// The vibration and sound start before the dialog is shown.
					alarmvs();
					builder1.setPositiveButton("Continuar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									finish();
								}
							});
					AlertDialog alert11 = builder1.create();
					alert11.show();					
				}else{
					// traemos la  guia
					tag.open();
					// Every matching row appends its own block of labels and a ruler, and the
					// fields keep the last row's values; with one row per tag and form this shows
					// a single block.
					Cursor c_tag = tag.fetchAll(new String[]{"tagid", "formid", "sender_name", "sender_address", "reseiver_name", "reseiver_address", "stardate", "origin", "destiny", "item", "typesend_name", "typerecept", "localstate", "observation"}, "tagid = " + sqlLiteral(post_tagid) + " AND formid = " + sqlLiteral(formid), null);
					if (c_tag.moveToFirst()){
						do{
							tagid = c_tag.getString(c_tag.getColumnIndex("tagid"));
							formid = c_tag.getString(c_tag.getColumnIndex("formid"));
							sender_name = c_tag.getString(c_tag.getColumnIndex("sender_name"));
							sender_address = c_tag.getString(c_tag.getColumnIndex("sender_address"));
							reseiver_name = c_tag.getString(c_tag.getColumnIndex("reseiver_name"));
							typerecept_tag = c_tag.getString(c_tag.getColumnIndex("typerecept"));
							item = c_tag.getInt(c_tag.getColumnIndex("item"));
							observation_save = c_tag.getString(c_tag.getColumnIndex("observation"));
							
							// Detalle de la Guia
							TextView detailtagid = new TextView(this);
							detailtagid.setText("Guía: " + tagid);
							detailtagid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailtagid.setTextColor(Color.parseColor("#00348c"));
							DetailProcess.addView(detailtagid);
							
							TextView detailformid = new TextView(this);
							detailformid.setText("Planilla: " + formid);
							detailformid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailformid.setTextColor(Color.parseColor("#00348c"));
							DetailProcess.addView(detailformid);
							
							TextView detailsendername = new TextView(this);
							detailsendername.setText("Remite: " + sender_name);
							detailsendername.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailsendername.setTextColor(Color.parseColor("#00348c"));
							DetailProcess.addView(detailsendername);
							
							TextView detailsenderaddress = new TextView(this);
							detailsenderaddress.setText("Destinatario: " + reseiver_name);
							detailsenderaddress.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailsenderaddress.setTextColor(Color.parseColor("#00348c"));
							DetailProcess.addView(detailsenderaddress); 
							
							TextView detailtyperecept = new TextView(this);
							detailtyperecept.setText("Typerecept: " + typerecept_tag);
							detailtyperecept.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailtyperecept.setTextColor(Color.parseColor("#00348c"));
							DetailProcess.addView(detailtyperecept);
							
							TextView detailitem = new TextView(this);
							detailitem.setText("Cantidad de unidades: " + item);
							detailitem.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailitem.setTextColor(Color.parseColor("#00348c"));
							DetailProcess.addView(detailitem);
							
							// add ruler
							View ruler_t = new View(this);
							ruler_t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
							ruler_t.setBackgroundColor(Color.parseColor("#00348c"));
							DetailProcess.addView(ruler_t);
							
						}while(c_tag.moveToNext());
				    }
					tag.close();
				}
				
				// contabilizar items traidos
				aer_item.open();
				// Items already stored for this tag are counted, so reopening the screen shows
				// progress kept from earlier sessions.
				Integer countedTag = aer_item.count("tagid = " + sqlLiteral(post_tagid));
				aer_item.close();
				
				// detail form recept
				countedtag_tv = new TextView(this);
				countedtag_tv.setText("Unidades escaneadas: "+countedTag.toString());
				countedtag_tv.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
				countedtag_tv.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(countedtag_tv);
				
				TextView detailtextst = new TextView(this);
				detailtextst.setText("\nPor favor escanear el codigo de barras de las unidades\n"); 
				detailtextst.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				detailtextst.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(detailtextst);
				
				// kind of input
				barcode_et = new EditText(this);
				// The barcode arrives as text of the form tagid-packageid-position; Enter, from
				// the keyboard or the action label, runs the key listener below.
				barcode_et.setInputType(InputType.TYPE_CLASS_PHONE);
				barcode_et.setId(1);
				barcode_et.setHint("#################");
				barcode_et.setTextColor(Color.parseColor("#00348c"));
				barcode_et.setLines(1);
				barcode_et.setImeActionLabel("SCAN",KeyEvent.KEYCODE_ENTER);
				barcode_et.setSingleLine(true);
				barcode_et.setFocusable(true);	
				DetailProcess.addView(barcode_et);				
				
				// extraer lo escaneado
				aer_item.open();
				// The list is built in ascending position order, not in scan order.
				Cursor c_data_aer_item = aer_item.fetchAllOrderby(new String[] {"id", "position", "datetime"}, "tagid = " + sqlLiteral(post_tagid), "position ASC");
				if (c_data_aer_item.moveToFirst()) {
					do {
						String aer_item_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
						String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
						String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
						
						// A row with position 3 adds a line like "[yyyy-MM-dd HH:mm:ss]. 3"
						// followed by a newline, using the stored datetime text.
						list_items += "["+aer_item_datetime+"]. "+aer_item_position+"\n"; 
					} while (c_data_aer_item.moveToNext());
				}
				c_data_aer_item.close();
				aer_item.close();
				
				position_item_et = new TextView(this);
				position_item_et.setText(list_items.toString());
				position_item_et.setTextColor(Color.parseColor("#00348c")); 
				DetailProcess.addView(position_item_et);
								
				// click event
				barcode_et.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
					    if((event.getAction()==KeyEvent.ACTION_DOWN)&&(keyCode==KeyEvent.KEYCODE_ENTER)){
					    	// Obtener el valor del texto ingresado
					    	String getTagID = barcode_et.getText().toString();
					    	// "1234-55-3" splits into "1234", "55" and "3"; "1234-55" or "1-2-3-4"
					    	// has the wrong number of parts and is rejected with the format
					    	// message.
					    	String[] partBC = getTagID.split("-");
					    	if(partBC.length==3)
					    	{
					    		String tagid_scan = partBC[0];
					    		String productid_scan = partBC[1];
					    		// A third part that is not a number reads as 0 and is caught by
					    		// the check below.
					    		int position_scan = parsePosition(partBC[2]);		    		
					    		// The first part must equal the tagid loaded from the tag row;
					    		// when no tag row was found tagid is null, equals returns false,
					    		// and every scan is rejected.
					    		if(tagid_scan.equals(tagid)){
					    			// This rejection leaves the typed text in place and plays no
					    			// alarm, unlike the other rejections.
					    			if(position_scan<=0){
					    				showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser igual o menor a 0");
					    			}else{
					    				// item es indice, busca si esta permitida esa posición
						    			if(validatePosition(item, position_scan) == true){
						    				// agregar lo escaneado a la tabla aer_item
						    				// valida si ya lo ha leido
						    				aer_item.open(); // aer_item
											// position_scan is an int, so it goes into the
											// condition unquoted; a count above zero means this
											// unit is already stored.
											Integer countedAI = aer_item.count("tagid = " + sqlLiteral(tagid_scan) + " AND position = " + position_scan);
											aer_item.close();
											if(countedAI == 0){
												// saveDataItem returns false only when the insert
												// throws; it has already shown the error, and this
												// branch adds a second alert.
												if(saveDataItem(tagid_scan, productid_scan, position_scan) == true){
													barcode_et.getText().clear();
													
													// conteo de items
													aer_item.open();
													// The count is read again from the table so the
													// label matches what is stored rather than a running
													// counter.
													Integer countedTag = aer_item.count("tagid = " + sqlLiteral(tagid_scan));
													aer_item.close();
													
													countedtag_tv.setText("Unidades escaneadas: "+countedTag.toString());
													
													// buscar lo agregado a la lista
													list_items = "";
													aer_item.open();
													// tagid and tagid_scan are equal here, since the
													// branch above required it.
													Cursor c_data_aer_item = aer_item.fetchAllOrderby(new String[] {"id", "position", "datetime"}, "tagid = " + sqlLiteral(tagid), "position ASC");
													if (c_data_aer_item.moveToFirst()) {
														do {
															String aer_item_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
															String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
															String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
															
															list_items += "["+aer_item_datetime+"]. "+aer_item_position+"\n"; 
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
												// A duplicate clears the input so the next unit can
												// be scanned, and the toast names the tag rather
												// than the position.
												Toast.makeText(getApplicationContext(),"ya se inserto "+tagid_scan, Toast.LENGTH_LONG).show();
												barcode_et.getText().clear();
												alarmvs();
											}
						    			}else{
						    				showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser mayor a " + item);	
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
					    			// Any code that does not split into exactly three parts on '-'
					    			// lands here.
					    			showAlertmsn("Verifique el código, ya que no corresponde al soportado por la plataforma\nFORMATO ADMITIDO: \n ####-####-####");
					    			barcode_et.getText().clear();
					    			alarmvs();
					    	}
					    }
					    return false;
					}
					
				});
				
				// Button para procesar el scannel de codigo de barras
				Button btnContinued = new Button(this);
				btnContinued.setText("Continuar");
				btnContinued.setTextSize(20);
				btnContinued.setTextColor(Color.parseColor("#ffffff"));
				btnContinued.setBackgroundColor(Color.parseColor("#ffc107"));
			    btnContinued.setClickable(true);
			    btnContinued.setFocusable(true);				
				btnContinued.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnContinued);
								
				btnContinued.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Obtener el valor del texto ingresado
				    	String getTagID = barcode_et.getText().toString();
				    	String[] partBC = getTagID.split("-");
				    	// Same three-part rule as the key listener: "1234-55-3" is accepted,
				    	// anything else is rejected.
				    	if(partBC.length==3)
				    	{
				    		String tagid_scan = partBC[0];
				    		String productid_scan = partBC[1];
				    		// A non-numeric position reads as 0 and is rejected below.
				    		int position_scan = parsePosition(partBC[2]);		    		
				    		if(tagid_scan.equals(tagid)){
				    			// As in the key listener, this rejection keeps the text and plays
				    			// no alarm.
				    			if(position_scan<=0){
				    				showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser igual o menor a 0");
				    			}else{
				    				// item es indice, busca si esta permitida esa posición
					    			if(validatePosition(item, position_scan) == true){
					    				// agregar lo escaneado a la tabla aer_item
					    				// valida si ya lo ha leido
					    				aer_item.open(); // aer_item
										// The same duplicate check as the key listener: one stored
										// row per tag and position.
										Integer countedAI = aer_item.count("tagid = " + sqlLiteral(tagid_scan) + " AND position = " + position_scan);
										aer_item.close();
										if(countedAI == 0){
											if(saveDataItem(tagid_scan, productid_scan, position_scan) == true){
												barcode_et.getText().clear();
												
												// conteo de items
												aer_item.open();
												Integer countedTag = aer_item.count("tagid = " + sqlLiteral(tagid_scan));
												aer_item.close();
												
												countedtag_tv.setText("Unidades escaneadas: "+countedTag.toString());
												
												// buscar lo agregado a la lista
												list_items = "";
												aer_item.open();
												Cursor c_data_aer_item = aer_item.fetchAllOrderby(new String[] {"id", "position", "datetime"}, "tagid = " + sqlLiteral(tagid), "position ASC");
												if (c_data_aer_item.moveToFirst()) {
													do {
														String aer_item_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
														String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
														String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
														
														list_items += "["+aer_item_datetime+"]. "+aer_item_position+"\n"; 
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
											Toast.makeText(getApplicationContext(),"ya se inserto "+tagid_scan, Toast.LENGTH_LONG).show();
											barcode_et.getText().clear();
											alarmvs();
										}
					    			}else{
					    				showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser mayor a " + item);	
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
				    			showAlertmsn("Verifique el código, ya que no corresponde al soportado por la plataforma\nFORMATO ADMITIDO: \n ####-####-####");
				    			barcode_et.getText().clear();
				    			alarmvs();
				    	}
					}
				});
				
				// Area de preguntas y envio para la solicitud
				LinearLayout DetailSend = (LinearLayout) findViewById(R.id.detail_quest);
				DetailSend.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				// Orientation 1 is LinearLayout.VERTICAL, so the children stack top to bottom.
				DetailSend.setOrientation(1);	
				
				aer_item.open();
				// Read once at creation; the novedad decision below uses this value and is not
				// updated by later scans.
				countedTagBt = aer_item.count("tagid = " + sqlLiteral(tagid));
				aer_item.close();
				
				// Editext directa
				TextView sicom_number_tv = new TextView(this);
				sicom_number_tv.setText("OBSERVACIONES\n");
				sicom_number_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
				sicom_number_tv.setTextColor(Color.parseColor("#00348c"));
				DetailSend.addView(sicom_number_tv);
				
				// kind of input
				observation_et = new EditText(this);
				observation_et.setInputType(InputType.TYPE_CLASS_TEXT);
				observation_et.setId(2);
				observation_et.setHint("OBSERVACIONES");
				// A null stored observation leaves the field empty with only its hint.
				if(observation_save!=null){observation_et.setText(observation_save);}				
				observation_et.setTextColor(Color.parseColor("#00348c"));
				observation_et.setLines(1);
				observation_et.setSingleLine(true);
				DetailSend.addView(observation_et);
								
				TextView lineobs = new TextView(this);
				lineobs.setText("\n");
				lineobs.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				lineobs.setTextColor(Color.parseColor("#00348c"));
				DetailSend.addView(lineobs);
				
				// Button para realizar operacion de registro de la recepcion
				Button btnSend = new Button(this);
				btnSend.setText("Recepcionar " + formid);
				btnSend.setTextSize(20);
				btnSend.setTextColor(Color.parseColor("#ffffff"));
				btnSend.setBackgroundColor(Color.parseColor("#08af43"));
			    btnSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
			    btnSend.setClickable(true);
			    btnSend.setFocusable(true);				
				btnSend.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailSend.addView(btnSend);
				
				// Full reception: at least one image row must exist for this process and the
				// number of stored items must equal item before the confirmation dialog appears.
				btnSend.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// verificar fotos
						// traer todas las imagenes del proceso
						conn_image.open();
						// Image rows, not files, are counted; a slot that was clicked has a row
						// even if the capture is still pending.
						Integer countedImages = conn_image.count("process_id=" + sqlLiteral(id));
						conn_image.close();				
						
						if(countedImages > 0){				
							// validar si ya completo lencanzado
							aer_item.open();
							Integer ctSave = aer_item.count("tagid = " + sqlLiteral(tagid));
							aer_item.close();
							// Integer.equals compares values, so 5 stored against item 5 passes;
							// when item is null, equals returns false.
							if(ctSave.equals(item)){					
								// Agree observation
								EditText observation_et = (EditText) findViewById(2);
								observationTake = observation_et.getText().toString().trim();
								// empaquetar y guardar informacion
								AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceptItems.this);
								builder1.setMessage("Realmente desea guardar la información diligenciada para planilla "+formid + " " +
										"\n* Cantidad de unidades: " + ctSave +
										"\n* Observaciones: " +	observationTake + 
										"\n* Cantidad de imágenes: " + countedImages);
								builder1.setCancelable(true);
								// On Enviar the two other activities are finished through their
								// static references, saveData writes the form and tag rows, and
								// then this screen closes. Cancelar only dismisses the dialog.
								builder1.setPositiveButton("Enviar",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										
										// cerrar actividad Continued y  ReceptOnebyOne
										ReceptOneByOne.ReceptOneByOneController.finish();																					
										Continued.ContinuedController.finish();
										
										// The four values go to the form's localstate, the tag's
										// typerecept, the tag's localstate and the tag's
										// typestateid, in that order.
										saveData("2" , "1", "1", "517");
										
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
								// With item 5 and 3 stored the message reads lleva 3 faltan 2.
								showAlertmsn("Es necesario terminar de scanear las "+item+" unidades, lleva "+ctSave +" faltan "+(item-ctSave));
								alarmvs();
							}
						}else{
							showAlertmsn("Es necesario tomar por lo menos una foto");
						}
	 		    		
					}
				});
				
				// Boton de guardar
				TextView btnsave = new TextView(this);
				btnsave.setText("\n");
				btnsave.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				btnsave.setTextColor(Color.parseColor("#00348c"));
				DetailSend.addView(btnsave);
				
				// Button para guardar sin recepcionar
				Button btnSave = new Button(this);
				// Saves without checking the item count; only at least one image row is required.
				btnSave.setText("Guardar " + formid);
				btnSave.setTextSize(20);
				btnSave.setTextColor(Color.parseColor("#ffffff"));
				btnSave.setBackgroundColor(Color.parseColor("#007bff"));
				btnSave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
				btnSave.setClickable(true);
				btnSave.setFocusable(true);				
				btnSave.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailSend.addView(btnSave);
				
				btnSave.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {						
						// traer todas las imagenes del proceso
						conn_image.open();
						// The same image row count as the full reception button.
						Integer countedImages = conn_image.count("process_id=" + sqlLiteral(id));
						conn_image.close();				
						
						if(countedImages > 0){	
							// Agree observation
							EditText observation_et = (EditText) findViewById(2);
							observationTake = observation_et.getText().toString().trim();
								
							// validar si ya completo lencanzado
							aer_item.open();
							// The stored count is shown in the dialog but is not compared with
							// item.
							Integer ctSave = aer_item.count("tagid = " + sqlLiteral(tagid));
							aer_item.close();
							
							// empaquetar y guardar informacion
							AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceptItems.this);
							builder1.setMessage("Realmente desea guardar la información diligenciada para planilla "+formid + " " +
									"\n* Cantidad de unidades: " + ctSave +
									"\n* Observaciones: " +	observationTake + 
									"\n* Cantidad de imágenes: " + countedImages);
							builder1.setCancelable(true);
							builder1.setPositiveButton("Enviar",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											
											// cerrar actividad Continued y  ReceptOnebyOne
											ReceptOneByOne.ReceptOneByOneController.finish();																					
											Continued.ContinuedController.finish();
											
											// Same order as the full reception, with a different
											// tag typerecept and a typestateid of "0".
											saveData("2" , "2", "1", "0");
											
											finish();
										}
									});

							builder1.setNegativeButton("Cancelar",
									new DialogInterface.OnClickListener() {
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
				
				// Boton de guardar
				TextView observationbtnsave = new TextView(this);
				observationbtnsave.setText("\n");
				observationbtnsave.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				observationbtnsave.setTextColor(Color.parseColor("#00348c"));
				DetailSend.addView(observationbtnsave);
				
				// Evaluar si tiene la opcion de enviarlo con novedad
				if(!countedTagBt.equals(item)){
					TextView observationbtnnv = new TextView(this);
					observationbtnnv.setText("\nSi faltan unidades por recepcionar tiene la opción de enviarlas con novedad\n");
					observationbtnnv.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					observationbtnnv.setTextColor(Color.parseColor("#00348c"));
					DetailSend.addView(observationbtnnv);
					
					// Button para registrar la recepcion con novedad
					Button btnSendNovely = new Button(this);
					btnSendNovely.setText("Recepcionar con novedad " + formid);
					btnSendNovely.setTextSize(20);
					btnSendNovely.setTextColor(Color.parseColor("#ffffff"));
					btnSendNovely.setBackgroundColor(Color.parseColor("#dc3545"));
					btnSendNovely.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
					btnSendNovely.setClickable(true);
					btnSendNovely.setFocusable(true);				
					btnSendNovely.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					DetailSend.addView(btnSendNovely);
					
					btnSendNovely.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// traer todas las imagenes del proceso
							conn_image.open();
							// Like the other buttons, the novedad path needs at least one image
							// row.
							Integer countedImages = conn_image.count("process_id=" + sqlLiteral(id));
							conn_image.close();				
							
							if(countedImages > 0){	
								// Agree observation
								EditText observation_et = (EditText) findViewById(2);
								observationTake = observation_et.getText().toString().trim();
									
								// trim runs first, so a field of spaces counts as empty and blocks
								// the send.
								if(observationTake.isEmpty()){
									showAlertmsn("Por favor digite las observaciones de la novedad");
								}else{
									// validar si ya completo lencanzado
									aer_item.open();
									Integer ctSave = aer_item.count("tagid = " + sqlLiteral(tagid));
									aer_item.close();
									
									// empaquetar y guardar informacion
									AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceptItems.this);
									builder1.setMessage("Realmente desea guardar la información diligenciada para planilla "+formid + " " +
											"\n* Cantidad de unidades: " + ctSave +
											"\n* Observaciones: " +	observationTake + 
											"\n* Cantidad de imágenes: " + countedImages);
									builder1.setCancelable(true);
									builder1.setPositiveButton("Enviar",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													dialog.cancel();
													
													// cerrar actividad Continued y  ReceptOnebyOne
													ReceptOneByOne.ReceptOneByOneController.finish();																					
													Continued.ContinuedController.finish();
													
													// Same order as the other two sends, with its own
													// tag typerecept and typestateid values.
													saveData("2" , "3", "1", "518");
													
													finish();
												}
											});

									builder1.setNegativeButton("Cancelar",
											new DialogInterface.OnClickListener() {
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
				// Must run after setContentView, because it looks up the thirty photo views and
				// their detail layouts.
				initializeTask();   
								
				// Tabs icon		
				Resources res = getResources();
				// setup must come before addTab when the TabHost is found with findViewById.
				TabHost tabs=(TabHost)findViewById(android.R.id.tabhost);
				tabs.setup();
				
				TabHost.TabSpec spec;  // Reusable TabSpec for each tab
				
				// Each tab shows one of the layout's tab containers with an icon and no title.
				spec=tabs.newTabSpec("mitab1");
				spec.setContent(R.id.tab1);
				spec.setIndicator("", res.getDrawable(R.drawable.pass_1));
				tabs.addTab(spec);
				
				spec=tabs.newTabSpec("mitab2");
				spec.setContent(R.id.tab2);
				spec.setIndicator("", res.getDrawable(R.drawable.pass_2));
				tabs.addTab(spec);
				
				spec=tabs.newTabSpec("mitab3");
				spec.setContent(R.id.tab3);
				spec.setIndicator("", res.getDrawable(R.drawable.pass_3));
				tabs.addTab(spec);
			}
		}
	}
	
	/**
	 * Vibrates for one second and plays the default notification sound; called on rejected scans,
	 * duplicates and failed inserts.
	 */
	private void alarmvs(){
		// preparar alerta visual
		Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Vibrar por 1 Segundo (1000 milisegundos)
		v.vibrate(1000);
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
		r.play();		
	}
	
	/**
	 * Empty text and numbers outside the int range also throw NumberFormatException and read as 0.
	 */
	private static int parsePosition(String value){
		// A position that is not a number reads as 0, which the scan handlers reject.
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	/**
	 * Checks only the upper bound; both callers reject a position of 0 or less before calling.
	 */
	private boolean validatePosition(Integer items, Integer position){
		if(position <= items){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Builds a JSON array of every item row of this tag, wraps it with form-level data into the
	 * plot string, and writes it to the form row with typerecept 2 and the given localstate. Then
	 * updateTagRecept writes the tag row with the other three arguments. Location fields stay 0.0
	 * when no location can be read.
	 */
	private void saveData(String localstate, String statetag, String localstate_tag, String typestate_id) {
		// GPS
		GPSTracker gps = new GPSTracker(ReceptItems.this);

		// Pre Save
		double latitude = 0.0;
		double longitude = 0.0;
		double accuracy = 0.0;
		double time = 0.0;
		double altitude = 0.0;

		// validar GPS es true
		if (gps.canGetLocation()) {
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
			accuracy = gps.getAccuracy();
			// The location is read once here, at send time, separately from the readings stored
			// with each item row.
			time = gps.getTime();
			altitude = gps.getAltitude();
		}
				
		// dateTime saved
		Date d = new Date();
		// Same 24-hour format as the item rows.
		String dateTimeO = DateFormat.format("yyyy-MM-dd HH:mm:ss",d.getTime()).toString();
		
		// list object items
		String list_all_aer_item = "[";
		
		aer_item.open();
		// The count is taken first so the loop knows which row is last and leaves out its trailing
		// comma.
		Integer countedall = aer_item.count("tagid = " + sqlLiteral(tagid));
		Cursor c_data_aer_item = aer_item.fetchAllOrderby(new String[] {"id", "tagid", "aer_package_id", "position", "gpslatitude", "gpslongitude", "gpsaccuracy", "gpstime", "gpsaltitude", "datetime"}, "tagid = " + sqlLiteral(tagid), "position ASC");
		if (c_data_aer_item.moveToFirst()) {
			Integer indexallitem = 0;
			// A single map is reused for every row. Each pass overwrites all eleven keys, so no
			// value carries over from the row before. Each row is written as a JSON object,
			// in an unspecified key order.
			Map<String, String> list_aer_item = new HashMap<String, String>(); 
			do {
				// capturar datos 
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
					
				// construir objeto map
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
				
				// objeto finalizado
				
				if(indexallitem.intValue() == countedall-1){
					list_all_aer_item += new JSONObject(list_aer_item).toString();
				}else{
					list_all_aer_item += new JSONObject(list_aer_item).toString()+",";
				}				
				
				indexallitem = indexallitem + 1;
				
			} while (c_data_aer_item.moveToNext());
			
		}
		// With no rows the result is the two characters [].
		list_all_aer_item += "]";
		c_data_aer_item.close();
		aer_item.close();
		
		// countedImages
		conn_image.open();
		// post_tagid and id hold the same intent extra, so this is the same image count the send
		// buttons checked.
		Integer countedImages = conn_image.count("process_id=" + sqlLiteral(post_tagid));
		conn_image.close();
		
		// plot carries the item array as one quoted JSON string, not as a nested array:
		// JSONObject.quote escapes its quotes, so a reader must parse that value a second time.
		// The other values are written inside quotes, so numbers such as latitude appear as text
		// like "0.0".
		String plot_form = "[{\"formid\":\""+formid+"\","+
				"\"plot\":" + JSONObject.quote(list_all_aer_item) + ","+
				"\"recept_user_id\":\""+user_id+"\","+
				"\"recept_created_at\":\""+dateTimeO+"\","+
				"\"dateTimeI\":\""+dateTimeI+"\","+ // dateTimeIngreso
				"\"dateTimeO\":\""+dateTimeO+"\","+
				"\"gpslatitude\":\""+latitude+"\","+
				"\"gpslongitude\":\""+longitude+"\","+
				"\"gpsaccuracy\":\""+accuracy+"\","+
				"\"gpstime\":\""+time+"\","+
				"\"gpsaltitude\":\""+altitude+"\","+
				"\"dateTimeTake\":\""+dateTimeO+"\","+
				"\"countedImages\":\""+countedImages+"\"}]";
				
		// Updatestep
		ContentValues valuesUpdateForm = new ContentValues();
		// typerecept is always 2 here, whichever button called.
		valuesUpdateForm.put("typerecept", 2);
		valuesUpdateForm.put("plot", plot_form);
		valuesUpdateForm.put("localstate", localstate);
				
		// A failed form update shows an alert and is logged, but the tag update below still runs.
		try {
			form.open();
			form.update(valuesUpdateForm, formid);
			form.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: " + e);
			System.out.println("Error guardando planilla: " + e);
		}
		
		// actualiza guia recepcionada
		updateTagRecept(tagid, localstate, statetag, localstate_tag, typestate_id);
	}
	
	/**
	 * Writes the send state and the observation to the tag row keyed by tagid; failures are shown
	 * and logged, not thrown.
	 */
	private void updateTagRecept(String tagid, String localstate, String statetag, String localstate_tag, String typestate_id){
		ContentValues valuesUpdateTag = new ContentValues();
		valuesUpdateTag.put("typestateid", typestate_id);
		valuesUpdateTag.put("typerecept", statetag); // type recept
		valuesUpdateTag.put("localstate", localstate_tag); //  typerecept for recept
		// observationTake was set by the send button before the dialog opened.
		valuesUpdateTag.put("observation", observationTake);
				
		try {
			tag.open();
			tag.update(valuesUpdateTag, tagid);
			tag.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: " + e);
			System.out.println("Error guardando planilla: " + e);
		}
	}
	
	/**
	 * Inserts one item row with the scan's tag, package id and position plus a location snapshot
	 * and the current time. Returns false only when the insert throws, after showing the error.
	 */
	private boolean saveDataItem(String tagid, String aer_package_id, Integer position) {
		// Read GPS data
		GPSTracker gps = new GPSTracker(ReceptItems.this);
		// Pre Save
		double latitude = 0.0;
		double longitude = 0.0;
		double accuracy = 0.0;
		double time = 0.0;
		double altitude = 0.0;
		// validar GPS es true
		if (gps.canGetLocation()) {
			// Without a location the row keeps 0.0 in all five GPS columns.
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
			accuracy = gps.getAccuracy();
			time = gps.getTime();
			altitude = gps.getAltitude();
		}
		// dateTime saved
		Date d = new Date();
		// The same 24-hour pattern that the list lines and the plot JSON show.
		String dateTimeO = DateFormat.format("yyyy-MM-dd HH:mm:ss",d.getTime()).toString();
		// values load
		ContentValues valuesUpdateItem = new ContentValues();

		valuesUpdateItem.put("tagid", tagid);
		valuesUpdateItem.put("aer_package_id", aer_package_id);
		valuesUpdateItem.put("position", position);
		valuesUpdateItem.put("gpslatitude", latitude);
		valuesUpdateItem.put("gpslongitude", longitude);
		valuesUpdateItem.put("gpsaccuracy", accuracy);
		valuesUpdateItem.put("gpstime", time);
		valuesUpdateItem.put("gpsaltitude", altitude);
		valuesUpdateItem.put("datetime", dateTimeO);
		boolean saved = true;
		try {
			aer_item.open();
			aer_item.create(valuesUpdateItem);
			aer_item.close();
		} catch (Exception e) {
			saved = false;
			showAlertmsn("Error guardando planilla: " + e);
			System.out.println("Error guardando planilla: " + e);
		}
		return saved;		
	}
	
	/**
	 * Deletes only the image row whose id, path and step all match; the file on storage is left as
	 * it is.
	 */
	private void deleteImage(String id, String path, String step) {
		// eliminar el registro de la imagen indicada
		conn_image.open();
		conn_image.deleteByCondition("id=" + sqlLiteral(id) + " AND path=" + sqlLiteral(path)
				+ " AND step = " + sqlLiteral(step));
		conn_image.close();
	}
	
	/**
	 * Only non-OK results of the camera request are handled here; a successful capture is shown by
	 * setPhoto when onResume runs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Una captura cancelada deja el archivo vacío que el sistema crea; se borran con sus filas.
		if (requestCode == REQUEST_CAMERA && resultCode != RESULT_OK) {
			// Matches are collected first and deleted after the cursor is closed, so the delete
			// calls do not run while the query cursor is still open.
			List<String[]> missing = new ArrayList<String[]>();
			conn_image.open();
			Cursor c_image = conn_image.fetchAll(new String[]{"id", "step", "path"}, "process_id = "+sqlLiteral(id), null);
			if (c_image.moveToFirst()){
				do{
					String image_path = c_image.getString(c_image.getColumnIndex("path"));
					// File.length returns 0 both for an empty file and for one that does not
					// exist, so rows with missing files are removed too, and all such rows of the
					// process go, not only the slot just tried.
					if (new File(image_path).length() == 0) {
						missing.add(new String[]{c_image.getString(c_image.getColumnIndex("id")), image_path, c_image.getString(c_image.getColumnIndex("step"))});
					}
				}
				while (c_image.moveToNext());
			}
			c_image.close();
			conn_image.close();
			for (String[] m : missing) {
				deleteImage(m[0], m[1], m[2]);
				// The empty file is removed as well, so the slot shows its placeholder again when
				// the screen is rebuilt.
				new File(m[1]).delete();
			}
		}
	}
	
	// Mostrar mensajes
	public void showAlertmsn(String message) {
		// show returns at once, so the caller's next statements run while the alert is still open.
		AlertDialog.Builder ad = new AlertDialog.Builder(ReceptItems.this);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.setMessage(message);
		ad.show();
	}	
		
	/**
	 * The null checks let this run even when onCreate never got a location manager.
	 */
	public void removeListeners() {
		if((locationManager!=null)&&(MyLocationListener!=null))
			locationManager.removeUpdates(MyLocationListener);
		// Clearing the reference means a second call does nothing.
		if(locationManager!=null)
			locationManager = null;
	}
	
	/**
	 * Listener registered in onCreate; only fixes with an accuracy above 0 and at most 50 metres
	 * are handled.
	 */
	private class MyLocationListener implements LocationListener {		
		
		@SuppressLint("InlinedApi")
		@Override
		public void onLocationChanged(Location location) {
			// Example: accuracy 30 passes, 0 and 80 are skipped.
			if(location.getAccuracy()<=50&&location.getAccuracy()>0){
				try{	
					ContentValues values = new ContentValues();
					values.put("gpslatitude", location.getLatitude());
					values.put("gpslongitude", location.getLongitude());
					values.put("gpsaccuracy", location.getAccuracy());
					values.put("gpstime", location.getTime());
					values.put("gpsaltitude", location.getAltitude());
					
				} catch (Exception ex) {}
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
     * Returns a text with the account, datetime and gps time of this step's image row. With
     * several rows the last one wins, and with none the result is the empty string.
     */
    private String showInformationPicture(String step){
    	String infoPicture = "";
    	// datos de la imagen del paso indicado
		conn_image.open();
		Cursor c_image = conn_image.fetchAll(new String[] {"account", "step", "gpstime", "datetime"}, "process_id = " + sqlLiteral(id) + " AND step = "+sqlLiteral(step), null);
		if (c_image.moveToFirst()) {
			do {
				String image_account = c_image.getString(c_image.getColumnIndex("account"));
				String image_step = c_image.getString(c_image.getColumnIndex("step"));
				String image_datetime = c_image.getString(c_image.getColumnIndex("datetime"));
				String image_gpstime = c_image.getString(c_image.getColumnIndex("gpstime"));
				
				infoPicture ="Datos de la imágen tomada "+image_step+"\n"+
											"Cuenta:"+image_account+" "+
											image_datetime+" "+
											image_gpstime;
			} while (c_image.moveToNext());
		}
		c_image.close();
		conn_image.close();
		return infoPicture;
    }
    
    /**
     * For each of the thirty slots, shows the stored photo with its image data when the slot's
     * file exists, or a 128 by 128 placeholder when it does not. Slots with photos are resized to
     * screen width only after all slots are loaded. Finally each slot gets a click handler that
     * opens the camera on that slot's file and records an image row.
     */
    private void initializeTask(){
		// One flag per slot marks that its file was found and loaded, so only those views are
		// resized later.
		boolean havep1=false;
		boolean havep2=false;
		boolean havep3=false;
		boolean havep4=false;
		boolean havep5=false;
		boolean havep6=false;
		boolean havep7=false;
		boolean havep8=false;
		boolean havep9=false;
		boolean havep10=false;
		boolean havep11=false;
		boolean havep12=false;
		boolean havep13=false;
		boolean havep14=false;
		boolean havep15=false;
		boolean havep16=false;
		boolean havep17=false;
		boolean havep18=false;
		boolean havep19=false;
		boolean havep20=false;
		boolean havep21=false;
		boolean havep22=false;
		boolean havep23=false;
		boolean havep24=false;
		boolean havep25=false;
		boolean havep26=false;
		boolean havep27=false;
		boolean havep28=false;
		boolean havep29=false;
		boolean havep30=false;
    	
		// PICTURS	
		ImageView tmpphoto1 = (ImageView)findViewById(R.id.image_photo1);
		ImageView tmpphoto2 = (ImageView)findViewById(R.id.image_photo2);
		ImageView tmpphoto3 = (ImageView)findViewById(R.id.image_photo3);
		ImageView tmpphoto4 = (ImageView)findViewById(R.id.image_photo4);
		ImageView tmpphoto5 = (ImageView)findViewById(R.id.image_photo5);
		ImageView tmpphoto6 = (ImageView)findViewById(R.id.image_photo6);
		ImageView tmpphoto7 = (ImageView)findViewById(R.id.image_photo7);
		ImageView tmpphoto8 = (ImageView)findViewById(R.id.image_photo8);
		ImageView tmpphoto9 = (ImageView)findViewById(R.id.image_photo9);
		ImageView tmpphoto10 = (ImageView)findViewById(R.id.image_photo10);
		ImageView tmpphoto11 = (ImageView)findViewById(R.id.image_photo11);
		ImageView tmpphoto12 = (ImageView)findViewById(R.id.image_photo12);
		ImageView tmpphoto13 = (ImageView)findViewById(R.id.image_photo13);
		ImageView tmpphoto14 = (ImageView)findViewById(R.id.image_photo14);
		ImageView tmpphoto15 = (ImageView)findViewById(R.id.image_photo15);
		ImageView tmpphoto16 = (ImageView)findViewById(R.id.image_photo16);
		ImageView tmpphoto17 = (ImageView)findViewById(R.id.image_photo17);
		ImageView tmpphoto18 = (ImageView)findViewById(R.id.image_photo18);
		ImageView tmpphoto19 = (ImageView)findViewById(R.id.image_photo19);
		ImageView tmpphoto20 = (ImageView)findViewById(R.id.image_photo20);
		ImageView tmpphoto21 = (ImageView)findViewById(R.id.image_photo21);
		ImageView tmpphoto22 = (ImageView)findViewById(R.id.image_photo22);
		ImageView tmpphoto23 = (ImageView)findViewById(R.id.image_photo23);
		ImageView tmpphoto24 = (ImageView)findViewById(R.id.image_photo24);
		ImageView tmpphoto25 = (ImageView)findViewById(R.id.image_photo25);
		ImageView tmpphoto26 = (ImageView)findViewById(R.id.image_photo26);
		ImageView tmpphoto27 = (ImageView)findViewById(R.id.image_photo27);
		ImageView tmpphoto28 = (ImageView)findViewById(R.id.image_photo28);
		ImageView tmpphoto29 = (ImageView)findViewById(R.id.image_photo29);
		ImageView tmpphoto30 = (ImageView)findViewById(R.id.image_photo30);
		
		// *****************************************************************************
		// bloque de despliegue de imagenes
		File tmp_path_p1 = new File(rootpath+id+"_"+request_id+"_p1.jpg");
		if(tmp_path_p1.exists()){
			// The step text "1" must match the _p1 suffix so the image row of this slot is found.
			String infoPicture = showInformationPicture("1");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo1);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep1=true;   
			// On the first display of this file scaleBitmap shrinks and rewrites it; after that it
			// only loads it.
			scaleBitmap(tmpphoto1, tmp_path_p1, "1");
		}else{
			// A slot without a file gets the placeholder drawable at a fixed 128 by 128 size.
			tmpphoto1.setImageResource(R.drawable.picture);
			tmpphoto1.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE2
		File tmp_path_p2 = new File(rootpath+id+"_"+request_id+"_p2.jpg");
		if(tmp_path_p2.exists()){
			String infoPicture = showInformationPicture("2");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo2);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep2=true;    
			scaleBitmap(tmpphoto2, tmp_path_p2, "2");
		}else{	
			tmpphoto2.setImageResource(R.drawable.picture);
			tmpphoto2.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE3
		File tmp_path_p3 = new File(rootpath+id+"_"+request_id+"_p3.jpg");
		if(tmp_path_p3.exists()){
			String infoPicture = showInformationPicture("3");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo3);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep3=true;  
			scaleBitmap(tmpphoto3, tmp_path_p3, "3");
		}else{
			tmpphoto3.setImageResource(R.drawable.picture);
			tmpphoto3.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		// PICTURE4
		File tmp_path_p4 = new File(rootpath+id+"_"+request_id+"_p4.jpg");
		if(tmp_path_p4.exists()){
			String infoPicture = showInformationPicture("4");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo4);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep4=true;   
			scaleBitmap(tmpphoto4, tmp_path_p4, "4");
		}else{
			tmpphoto4.setImageResource(R.drawable.picture);
			tmpphoto4.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE5
		File tmp_path_p5 = new File(rootpath+id+"_"+request_id+"_p5.jpg");
		if(tmp_path_p5.exists()){
			String infoPicture = showInformationPicture("5");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo5);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep5=true;   
			scaleBitmap(tmpphoto5, tmp_path_p5, "5");
		}else{
			tmpphoto5.setImageResource(R.drawable.picture);
			tmpphoto5.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto5.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE6
		File tmp_path_p6 = new File(rootpath+id+"_"+request_id+"_p6.jpg");
		if(tmp_path_p6.exists()){
			String infoPicture = showInformationPicture("6");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo6);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep6=true;   
			scaleBitmap(tmpphoto6, tmp_path_p6, "6");
		}else{
			tmpphoto6.setImageResource(R.drawable.picture);
			tmpphoto6.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto6.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE7
		File tmp_path_p7 = new File(rootpath+id+"_"+request_id+"_p7.jpg");
		if(tmp_path_p7.exists()){
			String infoPicture = showInformationPicture("7");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo7);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep7=true;   
			scaleBitmap(tmpphoto7, tmp_path_p7, "7");
		}else{
			tmpphoto7.setImageResource(R.drawable.picture);
			tmpphoto7.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto7.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE8
		File tmp_path_p8 = new File(rootpath+id+"_"+request_id+"_p8.jpg");
		if(tmp_path_p8.exists()){
			String infoPicture = showInformationPicture("8");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo8);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep8=true;   
			scaleBitmap(tmpphoto8, tmp_path_p8, "8");
		}else{
			tmpphoto8.setImageResource(R.drawable.picture);
			tmpphoto8.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto8.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE9
		File tmp_path_p9 = new File(rootpath+id+"_"+request_id+"_p9.jpg");
		if(tmp_path_p9.exists()){
			String infoPicture = showInformationPicture("9");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo9);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep9=true;   
			scaleBitmap(tmpphoto9, tmp_path_p9, "9");
		}else{
			tmpphoto9.setImageResource(R.drawable.picture);
			tmpphoto9.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto9.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE10
		File tmp_path_p10 = new File(rootpath+id+"_"+request_id+"_p10.jpg");
		// Slot numbers past 9 work the same way: suffix _p10 pairs with step "10".
		if(tmp_path_p10.exists()){
			String infoPicture = showInformationPicture("10");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo10);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep10=true;   
			scaleBitmap(tmpphoto10, tmp_path_p10, "10");
		}else{
			tmpphoto10.setImageResource(R.drawable.picture);
			tmpphoto10.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto10.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE11
		File tmp_path_p11 = new File(rootpath+id+"_"+request_id+"_p11.jpg");
		if(tmp_path_p11.exists()){
			String infoPicture = showInformationPicture("11");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo11);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep11=true;   
			scaleBitmap(tmpphoto11, tmp_path_p11, "11");
		}else{
			tmpphoto11.setImageResource(R.drawable.picture);
			tmpphoto11.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto11.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE12
		File tmp_path_p12 = new File(rootpath+id+"_"+request_id+"_p12.jpg");
		if(tmp_path_p12.exists()){
			String infoPicture = showInformationPicture("12");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo12);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep12=true;   
			scaleBitmap(tmpphoto12, tmp_path_p12, "12");
		}else{
			tmpphoto12.setImageResource(R.drawable.picture);
			tmpphoto12.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto12.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE13
		File tmp_path_p13 = new File(rootpath+id+"_"+request_id+"_p13.jpg");
		if(tmp_path_p13.exists()){
			String infoPicture = showInformationPicture("13");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo13);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep13=true;   
			scaleBitmap(tmpphoto13, tmp_path_p13, "13");
		}else{
			tmpphoto13.setImageResource(R.drawable.picture);
			tmpphoto13.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto13.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE14
		File tmp_path_p14 = new File(rootpath+id+"_"+request_id+"_p14.jpg");
		if(tmp_path_p14.exists()){
			String infoPicture = showInformationPicture("14");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo14);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep14=true;   
			scaleBitmap(tmpphoto14, tmp_path_p14, "14");
		}else{
			tmpphoto14.setImageResource(R.drawable.picture);
			tmpphoto14.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto14.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE15
		File tmp_path_p15 = new File(rootpath+id+"_"+request_id+"_p15.jpg");
		if(tmp_path_p15.exists()){
			String infoPicture = showInformationPicture("15");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo15);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep15=true;   
			scaleBitmap(tmpphoto15, tmp_path_p15, "15");
		}else{
			tmpphoto15.setImageResource(R.drawable.picture);
			tmpphoto15.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto15.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE16
		File tmp_path_p16 = new File(rootpath+id+"_"+request_id+"_p16.jpg");
		if(tmp_path_p16.exists()){
			String infoPicture = showInformationPicture("16");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo16);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep16=true;   
			scaleBitmap(tmpphoto16, tmp_path_p16, "16");
		}else{
			tmpphoto16.setImageResource(R.drawable.picture);
			tmpphoto16.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto16.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE17
		File tmp_path_p17 = new File(rootpath+id+"_"+request_id+"_p17.jpg");
		if(tmp_path_p17.exists()){
			String infoPicture = showInformationPicture("17");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo17);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep17=true;   
			scaleBitmap(tmpphoto17, tmp_path_p17, "17");
		}else{
			tmpphoto17.setImageResource(R.drawable.picture);
			tmpphoto17.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto17.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE18
		File tmp_path_p18 = new File(rootpath+id+"_"+request_id+"_p18.jpg");
		if(tmp_path_p18.exists()){
			String infoPicture = showInformationPicture("18");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo18);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep18=true;   
			scaleBitmap(tmpphoto18, tmp_path_p18, "18");
		}else{
			tmpphoto18.setImageResource(R.drawable.picture);
			tmpphoto18.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto18.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE19
		File tmp_path_p19 = new File(rootpath+id+"_"+request_id+"_p19.jpg");
		if(tmp_path_p19.exists()){
			String infoPicture = showInformationPicture("19");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo19);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep19=true;   
			scaleBitmap(tmpphoto19, tmp_path_p19, "19");
		}else{
			tmpphoto19.setImageResource(R.drawable.picture);
			tmpphoto19.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto19.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE20
		File tmp_path_p20 = new File(rootpath+id+"_"+request_id+"_p20.jpg");
		if(tmp_path_p20.exists()){
			String infoPicture = showInformationPicture("20");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo20);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep20=true;   
			scaleBitmap(tmpphoto20, tmp_path_p20, "20");
		}else{
			tmpphoto20.setImageResource(R.drawable.picture);
			tmpphoto20.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto20.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE21
		File tmp_path_p21 = new File(rootpath+id+"_"+request_id+"_p21.jpg");
		if(tmp_path_p21.exists()){
			String infoPicture = showInformationPicture("21");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo21);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep21=true;   
			scaleBitmap(tmpphoto21, tmp_path_p21, "21");
		}else{
			tmpphoto21.setImageResource(R.drawable.picture);
			tmpphoto21.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto21.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE22
		File tmp_path_p22 = new File(rootpath+id+"_"+request_id+"_p22.jpg");
		if(tmp_path_p22.exists()){
			String infoPicture = showInformationPicture("22");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo22);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep22=true;   
			scaleBitmap(tmpphoto22, tmp_path_p22, "22");
		}else{
			tmpphoto22.setImageResource(R.drawable.picture);
			tmpphoto22.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto22.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE23
		File tmp_path_p23 = new File(rootpath+id+"_"+request_id+"_p23.jpg");
		if(tmp_path_p23.exists()){
			String infoPicture = showInformationPicture("23");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo23);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep23=true;   
			scaleBitmap(tmpphoto23, tmp_path_p23, "23");
		}else{
			tmpphoto23.setImageResource(R.drawable.picture);
			tmpphoto23.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto23.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE24
		File tmp_path_p24 = new File(rootpath+id+"_"+request_id+"_p24.jpg");
		if(tmp_path_p24.exists()){
			String infoPicture = showInformationPicture("24");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo24);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep24=true;   
			scaleBitmap(tmpphoto24, tmp_path_p24, "24");
		}else{
			tmpphoto24.setImageResource(R.drawable.picture);
			tmpphoto24.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto24.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE25
		File tmp_path_p25 = new File(rootpath+id+"_"+request_id+"_p25.jpg");
		if(tmp_path_p25.exists()){
			String infoPicture = showInformationPicture("25");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo25);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep25=true;   
			scaleBitmap(tmpphoto25, tmp_path_p25, "25");
		}else{
			tmpphoto25.setImageResource(R.drawable.picture);
			tmpphoto25.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto25.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE26
		File tmp_path_p26 = new File(rootpath+id+"_"+request_id+"_p26.jpg");
		if(tmp_path_p26.exists()){
			String infoPicture = showInformationPicture("26");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo26);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep26=true;   
			scaleBitmap(tmpphoto26, tmp_path_p26, "26");
		}else{
			tmpphoto26.setImageResource(R.drawable.picture);
			tmpphoto26.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto26.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE27
		File tmp_path_p27 = new File(rootpath+id+"_"+request_id+"_p27.jpg");
		if(tmp_path_p27.exists()){
			String infoPicture = showInformationPicture("27");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo27);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep27=true;   
			scaleBitmap(tmpphoto27, tmp_path_p27, "27");
		}else{
			tmpphoto27.setImageResource(R.drawable.picture);
			tmpphoto27.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto27.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE28
		File tmp_path_p28 = new File(rootpath+id+"_"+request_id+"_p28.jpg");
		if(tmp_path_p28.exists()){
			String infoPicture = showInformationPicture("28");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo28);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep28=true;   
			scaleBitmap(tmpphoto28, tmp_path_p28, "28");
		}else{
			tmpphoto28.setImageResource(R.drawable.picture);
			tmpphoto28.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto28.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE29
		File tmp_path_p29 = new File(rootpath+id+"_"+request_id+"_p29.jpg");
		if(tmp_path_p29.exists()){
			String infoPicture = showInformationPicture("29");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo29);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep29=true;   
			scaleBitmap(tmpphoto29, tmp_path_p29, "29");
		}else{
			tmpphoto29.setImageResource(R.drawable.picture);
			tmpphoto29.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto29.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// PICTURE30
		File tmp_path_p30 = new File(rootpath+id+"_"+request_id+"_p30.jpg");
		// The last slot; the layout must provide image_photo30 and detail_txt_image_photo30.
		if(tmp_path_p30.exists()){
			String infoPicture = showInformationPicture("30");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo30);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LyDetailPicture.setOrientation(1);	
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			havep30=true;   
			scaleBitmap(tmpphoto30, tmp_path_p30, "30");
		}else{
			tmpphoto30.setImageResource(R.drawable.picture);
			tmpphoto30.setLayoutParams(new LinearLayout.LayoutParams(128, 128)); // (width, height)
			tmpphoto30.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// ajustar dimensiones de las imagenes existentes
		if(havep1==true){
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
		
		// *******************************************************************************
		
		// clicl event 1
		tmpphoto1.setOnClickListener(new View.OnClickListener() {
			// The path is kept in the slot field so setPhoto can load the file when the activity
			// resumes after the camera.
			public void onClick(View view) {
				photoPath1 = rootpath+id+"_"+request_id+"_p1.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath1);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					// The result comes back to onActivityResult with REQUEST_CAMERA; the image row
					// below is written without waiting for it.
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					// startActivityForResult only launches the camera and returns at once. So the
					// image row is written before any file exists at photoPath. If the capture is
					// cancelled, onActivityResult deletes rows whose
					// file is missing.
					add_image_to_model(photoPath1, "1");
				}catch (Exception e) {
					// Any failure while starting the camera only shows a generic toast; no image
					// row is written, because the add call comes after the start call.
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 2
		tmpphoto2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Same flow as slot 1 with suffix _p2 and step "2"; the step must match the suffix
				// for showInformationPicture and scaleBitmap to find this slot's row.
				photoPath2 = rootpath+id+"_"+request_id+"_p2.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath2);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath2, "2");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
				
		// clicl event 3
		tmpphoto3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath3 = rootpath+id+"_"+request_id+"_p3.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath3);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath3, "3");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 4
		tmpphoto4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath4 = rootpath+id+"_"+request_id+"_p4.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath4);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath4, "4");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 5
		tmpphoto5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath5 = rootpath+id+"_"+request_id+"_p5.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath5);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath5, "5");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 6
		tmpphoto6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath6 = rootpath+id+"_"+request_id+"_p6.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath6);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath6, "6");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 7
		tmpphoto7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath7 = rootpath+id+"_"+request_id+"_p7.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath7);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath7, "7");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 8
		tmpphoto8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath8 = rootpath+id+"_"+request_id+"_p8.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath8);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath8, "8");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 9
		tmpphoto9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath9 = rootpath+id+"_"+request_id+"_p9.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath9);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath9, "9");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 10
		tmpphoto10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Slot 10: the file ends in _p10.jpg and the step passed below is "10".
				photoPath10 = rootpath+id+"_"+request_id+"_p10.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath10);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath10, "10");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 11
		tmpphoto11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath11 = rootpath+id+"_"+request_id+"_p11.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath11);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath11, "11");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 12
		tmpphoto12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath12 = rootpath+id+"_"+request_id+"_p12.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath12);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath12, "12");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 13
		tmpphoto13.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath13 = rootpath+id+"_"+request_id+"_p13.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath13);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath13, "13");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 14
		tmpphoto14.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath14 = rootpath+id+"_"+request_id+"_p14.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath14);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath14, "14");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 15
		tmpphoto15.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath15 = rootpath+id+"_"+request_id+"_p15.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath15);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath15, "15");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 16
		tmpphoto16.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath16 = rootpath+id+"_"+request_id+"_p16.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath16);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath16, "16");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 17
		tmpphoto17.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath17 = rootpath+id+"_"+request_id+"_p17.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath17);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath17, "17");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 18
		tmpphoto18.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath18 = rootpath+id+"_"+request_id+"_p18.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath18);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath18, "18");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 19
		tmpphoto19.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath19 = rootpath+id+"_"+request_id+"_p19.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath19);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath19, "19");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 20
		tmpphoto20.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath20 = rootpath+id+"_"+request_id+"_p20.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath20);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath20, "20");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 21
		tmpphoto21.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath21 = rootpath+id+"_"+request_id+"_p21.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath21);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath21, "21");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 22
		tmpphoto22.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath22 = rootpath+id+"_"+request_id+"_p22.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath22);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath22, "22");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 23
		tmpphoto23.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath23 = rootpath+id+"_"+request_id+"_p23.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath23);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath23, "23");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 24
		tmpphoto24.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath24 = rootpath+id+"_"+request_id+"_p24.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath24);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath24, "24");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 25
		tmpphoto25.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath25 = rootpath+id+"_"+request_id+"_p25.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath25);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath25, "25");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 26
		tmpphoto26.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath26 = rootpath+id+"_"+request_id+"_p26.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath26);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath26, "26");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 27
		tmpphoto27.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath27 = rootpath+id+"_"+request_id+"_p27.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath27);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath27, "27");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 28
		tmpphoto28.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath28 = rootpath+id+"_"+request_id+"_p28.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath28);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath28, "28");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 29
		tmpphoto29.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath29 = rootpath+id+"_"+request_id+"_p29.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath29);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath29, "29");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});
		
		// clicl event 30
		tmpphoto30.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Slot 30: the last of the fixed slots; there is no handler beyond it.
				photoPath30 = rootpath+id+"_"+request_id+"_p30.jpg";
				try{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					File file = new File(photoPath30);
			        Uri outputFileUri = Uri.fromFile(file);
	
			        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
					startActivityForResult(Intent.createChooser(intent, "Capture Image"),REQUEST_CAMERA);
					
					add_image_to_model(photoPath30, "30");
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();			
				}
			}
		});    	
    }
    
	/**
	 * Sizes the view to the screen width and keeps the drawable's aspect ratio. For a
	 * 1080-pixel-wide screen and a 1280 by 960 drawable the height is 960 * 1080 / 1280 = 810.
	 */
	private void setImageviewDimensions(ImageView tmpimgv){
		int oldHeight,oldWidth,newHeight,newWidth;
		
		// get screen width
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
		newWidth = metrics.widthPixels;
		
		// get img heigth and calculate proportion
		oldHeight = tmpimgv.getDrawable().getIntrinsicHeight();
		oldWidth = tmpimgv.getDrawable().getIntrinsicWidth();		
		// The division is integer division, so the result is already truncated before Math.floor.
		newHeight = (int) Math.floor((oldHeight*newWidth)/oldWidth); 
		
		tmpimgv.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight)); // (width, height)
		// CENTER_CROP fills the sized view, cropping if the bitmap ratio differs.
		tmpimgv.setScaleType(ImageView.ScaleType.CENTER_CROP);		
	}
	
	/**
	 * Counts the slot files p1 to p30 that exist, using the same naming as initializeTask but
	 * building the folder path itself instead of using rootpath; returns 0 when storage is not
	 * mounted.
	 */
	private int getNumPictures(){
		String state = Environment.getExternalStorageState();
		int numPictures = 0;

		if(Environment.MEDIA_MOUNTED.equals(state)){
			String rpath = Environment.getExternalStorageDirectory() + "/fivepostalwh/";

			File pictureFile = new File(rpath+id+"_"+request_id+"_p1.jpg");
			if(pictureFile.exists())
				numPictures = numPictures + 1;

			// The file variables are numbered one lower than their slots: pictureFile1 checks p2,
			// up to pictureFile29 for p30.
			File pictureFile1 = new File(rpath+id+"_"+request_id+"_p2.jpg");
			if(pictureFile1.exists())
				numPictures = numPictures + 1;

			File pictureFile2 = new File(rpath+id+"_"+request_id+"_p3.jpg");
			if(pictureFile2.exists())
				numPictures = numPictures + 1;

			File pictureFile3 = new File(rpath+id+"_"+request_id+"_p4.jpg");
			if(pictureFile3.exists())
				numPictures = numPictures + 1;

			File pictureFile4 = new File(rpath+id+"_"+request_id+"_p5.jpg");
			if(pictureFile4.exists())
				numPictures = numPictures + 1;

			File pictureFile5 = new File(rpath+id+"_"+request_id+"_p6.jpg");
			if(pictureFile5.exists())
				numPictures = numPictures + 1;

			File pictureFile6 = new File(rpath+id+"_"+request_id+"_p7.jpg");
			if(pictureFile6.exists())
				numPictures = numPictures + 1;

			File pictureFile7 = new File(rpath+id+"_"+request_id+"_p8.jpg");
			if(pictureFile7.exists())
				numPictures = numPictures + 1;

			File pictureFile8 = new File(rpath+id+"_"+request_id+"_p9.jpg");
			if(pictureFile8.exists())
				numPictures = numPictures + 1;

			File pictureFile9 = new File(rpath+id+"_"+request_id+"_p10.jpg");
			if(pictureFile9.exists())
				numPictures = numPictures + 1;

			File pictureFile10 = new File(rpath+id+"_"+request_id+"_p11.jpg");
			if(pictureFile10.exists())
				numPictures = numPictures + 1;

			File pictureFile11 = new File(rpath+id+"_"+request_id+"_p12.jpg");
			if(pictureFile11.exists())
				numPictures = numPictures + 1;

			File pictureFile12 = new File(rpath+id+"_"+request_id+"_p13.jpg");
			if(pictureFile12.exists())
				numPictures = numPictures + 1;

			File pictureFile13 = new File(rpath+id+"_"+request_id+"_p14.jpg");
			if(pictureFile13.exists())
				numPictures = numPictures + 1;

			File pictureFile14 = new File(rpath+id+"_"+request_id+"_p15.jpg");
			if(pictureFile14.exists())
				numPictures = numPictures + 1;

			File pictureFile15 = new File(rpath+id+"_"+request_id+"_p16.jpg");
			if(pictureFile15.exists())
				numPictures = numPictures + 1;

			File pictureFile16 = new File(rpath+id+"_"+request_id+"_p17.jpg");
			if(pictureFile16.exists())
				numPictures = numPictures + 1;

			File pictureFile17 = new File(rpath+id+"_"+request_id+"_p18.jpg");
			if(pictureFile17.exists())
				numPictures = numPictures + 1;

			File pictureFile18 = new File(rpath+id+"_"+request_id+"_p19.jpg");
			if(pictureFile18.exists())
				numPictures = numPictures + 1;

			File pictureFile19 = new File(rpath+id+"_"+request_id+"_p20.jpg");
			if(pictureFile19.exists())
				numPictures = numPictures + 1;

			File pictureFile20 = new File(rpath+id+"_"+request_id+"_p21.jpg");
			if(pictureFile20.exists())
				numPictures = numPictures + 1;

			File pictureFile21 = new File(rpath+id+"_"+request_id+"_p22.jpg");
			if(pictureFile21.exists())
				numPictures = numPictures + 1;

			File pictureFile22 = new File(rpath+id+"_"+request_id+"_p23.jpg");
			if(pictureFile22.exists())
				numPictures = numPictures + 1;

			File pictureFile23 = new File(rpath+id+"_"+request_id+"_p24.jpg");
			if(pictureFile23.exists())
				numPictures = numPictures + 1;

			File pictureFile24 = new File(rpath+id+"_"+request_id+"_p25.jpg");
			if(pictureFile24.exists())
				numPictures = numPictures + 1;

			File pictureFile25 = new File(rpath+id+"_"+request_id+"_p26.jpg");
			if(pictureFile25.exists())
				numPictures = numPictures + 1;

			File pictureFile26 = new File(rpath+id+"_"+request_id+"_p27.jpg");
			if(pictureFile26.exists())
				numPictures = numPictures + 1;

			File pictureFile27 = new File(rpath+id+"_"+request_id+"_p28.jpg");
			if(pictureFile27.exists())
				numPictures = numPictures + 1;

			File pictureFile28 = new File(rpath+id+"_"+request_id+"_p29.jpg");
			if(pictureFile28.exists())
				numPictures = numPictures + 1;

			File pictureFile29 = new File(rpath+id+"_"+request_id+"_p30.jpg");
			if(pictureFile29.exists())
				numPictures = numPictures + 1;

		}else{
			numPictures = 0;
		}
		return numPictures;
	}
    
    // establecr fotos metodo minime
   	private void setPhoto(){	
   		// validarphotoPatN != "" es nula
   		// vakidar que el arhivo existe de forma que entre a la funcion setimabe redimensions.	
   		// PRIMERA FOTO
   		if(photoPath1!=""){
   			// setPhoto treats every slot the same way: if the slot's path was set by its click
   			// handler and the file exists, scaleBitmap loads it and, on success, the view is
   			// resized to screen width; on failure a toast reports it.
   			File imgFile = new  File(photoPath1);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo1);
   				// The step text must match the slot so the right image row's scaled flag is read.
   				if(scaleBitmap(tmpimg, imgFile, "1")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					// The message reads Error 1 for every slot, so the toast alone does not say
   					// which slot failed.
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// SEGUNDA FOTO
   		if(photoPath2!=""){
   			// Slot 2 follows the same checks with step "2".
   			File imgFile = new  File(photoPath2);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo2);
   				if(scaleBitmap(tmpimg, imgFile, "2")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// TERCERA FOTO
   		if(photoPath3!=""){
   			File imgFile = new  File(photoPath3);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo3);
   				if(scaleBitmap(tmpimg, imgFile, "3")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// CUARTA FOTO
   		if(photoPath4!=""){
   			File imgFile = new  File(photoPath4);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo4);
   				if(scaleBitmap(tmpimg, imgFile, "4")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// QUINTA FOTO
   		if(photoPath5!=""){
   			File imgFile = new  File(photoPath5);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo5);
   				if(scaleBitmap(tmpimg, imgFile, "5")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// SEXTA FOTO
   		if(photoPath6!=""){
   			File imgFile = new  File(photoPath6);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo6);
   				if(scaleBitmap(tmpimg, imgFile, "6")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// SEPTIMA FOTO
   		if(photoPath7!=""){
   			File imgFile = new  File(photoPath7);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo7);
   				if(scaleBitmap(tmpimg, imgFile, "7")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// OCTAVA FOTO
   		if(photoPath8!=""){
   			File imgFile = new  File(photoPath8);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo8);
   				if(scaleBitmap(tmpimg, imgFile, "8")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// NOVENA FOTO
   		if(photoPath9!=""){
   			File imgFile = new  File(photoPath9);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo9);
   				if(scaleBitmap(tmpimg, imgFile, "9")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA FOTO
   		if(photoPath10!=""){
   			File imgFile = new  File(photoPath10);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo10);
   				// Slot 10 passes step "10", matching the _p10 file its click handler set.
   				if(scaleBitmap(tmpimg, imgFile, "10")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA1 FOTO
   		if(photoPath11!=""){
   			File imgFile = new  File(photoPath11);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo11);
   				if(scaleBitmap(tmpimg, imgFile, "11")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA2 FOTO
   		if(photoPath12!=""){
   			File imgFile = new  File(photoPath12);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo12);
   				if(scaleBitmap(tmpimg, imgFile, "12")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA3 FOTO
   		if(photoPath13!=""){
   			File imgFile = new  File(photoPath13);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo13);
   				if(scaleBitmap(tmpimg, imgFile, "13")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA4 FOTO
   		if(photoPath14!=""){
   			File imgFile = new  File(photoPath14);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo14);
   				if(scaleBitmap(tmpimg, imgFile, "14")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA5 FOTO
   		if(photoPath15!=""){
   			File imgFile = new  File(photoPath15);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo15);
   				if(scaleBitmap(tmpimg, imgFile, "15")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA6 FOTO
   		if(photoPath16!=""){
   			File imgFile = new  File(photoPath16);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo16);
   				if(scaleBitmap(tmpimg, imgFile, "16")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA7 FOTO
   		if(photoPath17!=""){
   			File imgFile = new  File(photoPath17);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo17);
   				if(scaleBitmap(tmpimg, imgFile, "17")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA8 FOTO
   		if(photoPath18!=""){
   			File imgFile = new  File(photoPath18);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo18);
   				if(scaleBitmap(tmpimg, imgFile, "18")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA9 FOTO
   		if(photoPath19!=""){
   			File imgFile = new  File(photoPath19);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo19);
   				if(scaleBitmap(tmpimg, imgFile, "19")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA10 FOTO
   		if(photoPath20!=""){
   			File imgFile = new  File(photoPath20);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo20);
   				if(scaleBitmap(tmpimg, imgFile, "20")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA11 FOTO
   		if(photoPath21!=""){
   			File imgFile = new  File(photoPath21);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo21);
   				if(scaleBitmap(tmpimg, imgFile, "21")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA12 FOTO
   		if(photoPath22!=""){
   			File imgFile = new  File(photoPath22);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo22);
   				if(scaleBitmap(tmpimg, imgFile, "22")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA13 FOTO
   		if(photoPath23!=""){
   			File imgFile = new  File(photoPath23);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo23);
   				if(scaleBitmap(tmpimg, imgFile, "23")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA14 FOTO
   		if(photoPath24!=""){
   			File imgFile = new  File(photoPath24);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo24);
   				if(scaleBitmap(tmpimg, imgFile, "24")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA15 FOTO
   		if(photoPath25!=""){
   			File imgFile = new  File(photoPath25);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo25);
   				if(scaleBitmap(tmpimg, imgFile, "25")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA16 FOTO
   		if(photoPath26!=""){
   			File imgFile = new  File(photoPath26);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo26);
   				if(scaleBitmap(tmpimg, imgFile, "26")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA17 FOTO
   		if(photoPath27!=""){
   			File imgFile = new  File(photoPath27);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo27);
   				if(scaleBitmap(tmpimg, imgFile, "27")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA18 FOTO
   		if(photoPath28!=""){
   			File imgFile = new  File(photoPath28);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo28);
   				if(scaleBitmap(tmpimg, imgFile, "28")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA19 FOTO
   		if(photoPath29!=""){
   			File imgFile = new  File(photoPath29);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo29);
   				if(scaleBitmap(tmpimg, imgFile, "29")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
   		
   		// DECIMA20 FOTO
   		if(photoPath30!=""){
   			File imgFile = new  File(photoPath30);
   			if(imgFile.exists()){
   				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo30);
   				// Last slot; the step "30" pairs with the _p30 file.
   				if(scaleBitmap(tmpimg, imgFile, "30")){	
   					setImageviewDimensions(tmpimg);
   				}else{
   					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();	
   				}
   			}
   		}
    }
	
	/**
	 * Returns the rows of one step as a flat list of pairs: id then scaled flag, so two rows give
	 * [id1, scaled1, id2, scaled2]; scaleBitmap reads only the first pair.
	 */
	private List<Integer> countPicture(String step){
		// valores de salida
		List<Integer> where = new ArrayList<Integer>();
		
		conn_image.open();
		Cursor c_image = conn_image.fetchAll(new String[]{"id", "scaled"}, "process_id = " + sqlLiteral(id) + " AND step = "+sqlLiteral(step), null);
    	if (c_image.moveToFirst()){
    		do{
    			Integer image_id_save = c_image.getInt(c_image.getColumnIndex("id"));
    			Integer image_scaled = c_image.getInt(c_image.getColumnIndex("scaled"));
    			where.add(image_id_save); 
    			where.add(image_scaled);
    		}
    		while (c_image.moveToNext());
    	}
	    c_image.close();
	    conn_image.close();
		
		return where;		
	}
    
	/**
	 * The first time a step is shown its file is shrunk to 1280 by 960 or 960 by 1280, rewritten
	 * as JPEG and its row marked as scaled; later calls load the file as stored. Returns false and
	 * shows the exception text on any failure.
	 */
	private Boolean scaleBitmap(ImageView tmpImgview, File tmpfile, String step){
		Boolean result = true;
		
		try {
			// verificar que se ha escalado
			List<Integer> countedScaled = countPicture(step);
			
			// If the step has no image row, get(1) throws IndexOutOfBoundsException, which the
			// catch turns into a toast and false.
			if(countedScaled.get(1) == 0){
				// actualizar esta como escalada
				ContentValues valuesScaledImage = new ContentValues();
				// The row is marked scaled before the file is rewritten, so a later call shows the
				// file as stored even if this rewrite fails.
				valuesScaledImage.put("scaled", (countedScaled.get(1)+1));
				
				conn_image.open();
				// The update targets the id of the first row for this step.
				conn_image.update(valuesScaledImage, countedScaled.get(0).toString());
				conn_image.close();
				
				String path = tmpfile.getPath();

		    	BitmapFactory.Options bopt = new BitmapFactory.Options();
		    	// With inJustDecodeBounds only the size is read into outWidth and outHeight,
		    	// without loading pixels.
		    	bopt.inJustDecodeBounds = true;
		    	BitmapFactory.decodeFile(path, bopt);

		    	float photoW = bopt.outWidth;
		    	float photoH = bopt.outHeight;
		    	
		    	double tmpscale=0.0;
		    	int desiredW = 0;
		        int desiredH = 0;

		    	// A taller-than-wide photo targets 960 by 1280; a wide or square one targets 1280
		    	// by 960.
		    	if(photoH>photoW){
		    		// rediseñar por height
		    		tmpscale = photoH / 1280.0;
		    		desiredH = 1280; 
		    		desiredW = 960;  
		    	}else{
		    		// rediseñar por width 
		    		tmpscale = photoW / 1280.0;
		    		desiredH = 960; 
		    		desiredW = 1280;
		    	}
		    	
		    	// A 4000 by 3000 photo gives 4000 / 1280 = 3.125, floored to 3.
		    	tmpscale = Math.floor(tmpscale);
		        int scaleFactor = (int)tmpscale;
		           
		        bopt.inJustDecodeBounds = false;
		        // BitmapFactory treats values of 1 or less as 1 and rounds others down to a power
		        // of two, so 3 decodes at half size: 4000 by 3000 becomes 2000 by 1500.
		        bopt.inSampleSize = scaleFactor;
		        Bitmap bmap = BitmapFactory.decodeFile(path,bopt);
		        // The target is a fixed size, so the image keeps its ratio only when the source is
		        // 4:3 or 3:4; a 1920 by 1080 photo is stretched to 1280 by 960.
		        Bitmap scaled = Bitmap.createScaledBitmap(bmap, desiredW, desiredH, true);
		           
		        // The original file is overwritten with the scaled JPEG at quality 85.
		        FileOutputStream out = new FileOutputStream(path);
		        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
		        out.close();
		        
		        tmpImgview.setImageBitmap(scaled);    			
			}else{
				// An already scaled file is decoded at full size as it is on storage.
				Bitmap myBitmap = BitmapFactory.decodeFile(tmpfile.getAbsolutePath());
	
				tmpImgview.setImageBitmap(myBitmap);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
			result = false;
		}
		
		return result;		
	}
    
    // agregar imagen	
 	public void add_image_to_model(String path, String step) {
		// Records one image row for a slot: any earlier row with the same process and path is
		// deleted first, so retaking a slot keeps a single row, then the new row stores user,
		// process, request, account, step, path, gps time and the current time.
		double gpstime = 0.0;

		GPSTracker gps = new GPSTracker(ReceptItems.this);

		// Without a location the gps time stays 0.0.
		if (gps.canGetLocation()) {
			gpstime = gps.getTime();
		}

		Date d = new Date();
		String dateTimePicture = DateFormat.format("yyyy-MM-dd HH:mm:ss",d.getTime()).toString();
                       
        // borrar imágenes anteriores
 		conn_image.open();
 		// Deleting by process and path also removes the scaled flag of the earlier row, so a
 		// retaken photo is scaled again when shown.
 		conn_image.deleteByCondition("process_id=" + sqlLiteral(id) + " AND path=" + sqlLiteral(path));
 		conn_image.close();
		 		
		ContentValues values_image = new ContentValues();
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
 	
 	/**
 	 * Returns the number of image rows of the given process as text, for example "3".
 	 */
 	public String take_image_by_process(String id) {
		conn_image.open();
		Integer counted = conn_image.count("process_id = " + sqlLiteral(id));
		conn_image.close();
		
		return counted.toString();
	}
 	
 	/**
 	 * Counts the tag rows that belong to the given form.
 	 */
 	private Integer countTagToForm(String formid) {
		tag.open();
		Integer countedTag = tag.count("formid = " + sqlLiteral(formid));
		tag.close();
		
		return countedTag;
	}
 	
 	/**
 	 * Turns a value into an SQL literal for the where clauses built in this class: a'b becomes
 	 * 'a''b' through sqlEscapeString, and null becomes the bare word NULL, which matches no row in
 	 * an equality test.
 	 */
 	private static String sqlLiteral(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}
	
	/**
	 * Returns the messengerid of the first row of the messenger table, or "0" when the table has
	 * no rows; both branches close the model and the cursor.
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
}
