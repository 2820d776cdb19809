/*
 * Runs one screen that opens or creates a local form row for an allied operator and fills it with
 * scanned units and photos. onCreate does all setup in a fixed order: it starts location updates,
 * makes sure the fivepostalwh folder exists, deletes image rows whose file is gone, inserts the
 * form when edit is not "1", reads the form back, builds the detail views and two scan paths (the
 * Enter key and the Continue button) that share one validation chain, lists the form's tag_form
 * rows and prepares thirty photo slots. Each scan is checked against the local tag_scan table,
 * downloading a tag that is not stored from the remote service, then against the allied's coverage
 * cities; on success it writes an item row and a tag_form row. id, formid and request_id share one
 * value, while the static rootpath and activity_is_create are shared by every instance.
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.aer_item_new;
import com.elrivo.postalwh.models.allied;
import com.elrivo.postalwh.models.allied_cap;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.form_new;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag;
import com.elrivo.postalwh.models.tag_form;
import com.elrivo.postalwh.models.tag_scan;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that creates a form for an allied operator: GPS listening, folder setup,
 * loading the form and its tags, and the barcode scanning handlers. It holds the state of
 * one form: field values, counters and up to thirty photo paths.
 */
public class NewFormAllied extends Activity {

    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // 1 second
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
    /**
     * Same value as the request code each photo slot passes to startActivityForResult when it
     * launches the capture chooser.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * Stays empty until onCreate finds or creates the folder; after that it ends with "/", which
     * the photo file names rely on because they are appended to it with no separator. Being
     * static, the value outlives the instance that set it.
     */
    private static String rootpath = "";

    /**
     * Filled from the form_new row read in onCreate; _assign_allied_id is the allied id that both
     * scan paths check coverage against.
     */
    String _dependence_name,_assign_allied,_assign_allied_id,_localstate,_user_name,_date,
            _time,_allied_id,_recept,_formid;
    /**
     * Each model below is built with this activity as its context and is opened just before it is
     * used and closed after, rather than held open for the life of the screen.
     */
    tag tag = new tag(this);
    String _typeform_name,_typerecept;
    tag_scan tag_scan = new tag_scan(this);
    /**
     * form is the instance saveData updates, while form_new is the one onCreate inserts into and
     * reads the form details from.
     */
    form form = new form(this);
    form_new form_new = new form_new(this);
    /**
     * photoPath1 to photoPath30 are set to "" by onCreate, together with activity_is_create, once
     * the storage checks pass, and again by onDestroy; a slot's click handler sets its path to the
     * last capture. They stay null only when the storage checks fail.
     */
    String date,time,post_tagid,observation_tosave,postal_id_tosave,dependence_name,request_id,
            typeform_name,typerecept,recept,edit,photoPath1,photoPath2,photoPath3,photoPath4,photoPath5,
            photoPath6,photoPath7,photoPath8,photoPath9,photoPath10,photoPath11,photoPath12,photoPath13,
            photoPath14,photoPath15,user_name,photoPath16,photoPath17,photoPath18,photoPath19,
            photoPath20,photoPath21,photoPath22,photoPath23,photoPath24,photoPath25,photoPath26,
            photoPath27,photoPath28,photoPath29,photoPath30;
    /**
     * Image rows keyed by process_id (the id extra) and step (the slot number as text); used for
     * the cleanup in onCreate, the photo captions and the scaled flag read by scaleBitmap.
     */
    imageModel conn_image = new imageModel(this);
    /**
     * Read by the getter helpers further down, each taking one column from the first row it
     * returns and falling back to "0" when there is none.
     */
    MessengerModel msn = new MessengerModel(this);
    /**
     * Two instances of the same model class: aer_item serves saveData and get_item_scan_to_tag,
     * aer_item_new serves the scan handlers, saveDataItem and the on-screen item list. Each opens
     * and closes its own connection.
     */
    aer_item_new aer_item = new aer_item_new(this);
    aer_item_new aer_item_new = new aer_item_new(this);
    allied allied = new allied(this);
    /**
     * Coverage rows, one city_id per row for an allied_id. onCreate needs at least one row for the
     * selected allied before it builds the scan controls, and validate_cap_for_tag matches a tag's
     * destiny city against them.
     */
    allied_cap allied_cap = new allied_cap(this);
    /**
     * Gets one row per saved unit from save_tag_form; onCreate lists its rows for the form in the
     * table at the bottom of the screen.
     */
    tag_form tag_form = new tag_form(this);
    /**
     * Set to the current instance at the very start of onCreate, before any check, so it points at
     * the newest instance even when setup stops early.
     */
    public static Activity NewFormController;
    /**
     * Static, so it is a single flag for all instances: onCreate sets it only when storage is
     * ready, onResume does photo work only while it is set, and onDestroy clears it.
     */
    static boolean activity_is_create = false;
    /**
     * Registered in onCreate with one provider and unregistered in removeListeners, which
     * onDestroy calls.
     */
    private LocationListener MyLocationListener;
    protected LocationManager locationManager;
    Integer countedTagBt, countedTag, countedAllTags;
    /**
     * Created in onCreate and rewritten by both scan paths after each saved unit with a fresh
     * count of the form's item rows.
     */
    TextView countedtag_tv;
    /**
     * Of these, id, formid, image_id, dateTimeI and user_id are assigned in onCreate from the
     * extras, the clock and the MessengerModel table.
     */
    String account,assignedto,barcodeTake,barcode_save,city,city_id,city_name,cityname,dateTimeI,
            dependence_id,destiny,form_sf_gjson,formid,id,image_id,observation,observationTake,
            observation_save,origin,plot_form,position_itemTake,position_item_save,postal_id,requestid,
            reseiver_address,reseiver_contact,reseiver_mail,reseiver_mobile,reseiver_name,reseiver_phone,
            sender_address,sender_contact,sender_mail,sender_mobile,sender_name,sender_phone,stardate,
            stateLocalName,tagid,tagid_external,typeform_id,typerecept_tag,typesend_name,typestateid,
            typestatename,user_id;
    /**
     * barcode_et is the scan field whose text both scan paths split; it is cleared after a save
     * and after several of the rejections.
     */
    EditText agree_observation, barcode_et, observation_et;
    /**
     * Despite its name this is a TextView; it shows list_items, one line per item row of the form.
     */
    TextView position_item_et;
    CheckBox cb_sf;
    /**
     * items holds the unit total of the form, the sum of the item column of its rows in the tag
     * table.
     */
    Integer item, items, postal_id_int;
    ArrayList<String> spinnerArraypostal;
    Spinner spinnerpostal;
    /**
     * Both must end up true for onCreate to build the screen: sdcard when external storage is
     * mounted, success when the folder already exists or mkdir made it.
     */
    boolean sdcard = false;
    boolean success = false;
    /**
     * Rebuilt by concatenating one line per item row of the form; the scan paths empty it before
     * each rebuild so earlier lines are not listed twice.
     */
    String list_items = "";
    /**
     * id followed by a 14-digit timestamp built in onCreate and copied into image_id.
     */
    String data_tag_id = null;

    int currentItem = 0;

	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		// Locks the screen to portrait before super.onCreate, so the layout is built only in that
		// orientation.
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		super.onCreate(savedInstanceState);	
		NewFormController = this;	
		Button btn_action_detail;
		
		// A GPSTracker is built here only to test whether a location can be had; when it cannot,
		// the settings prompt is shown but setup goes on regardless.
		GPSTracker gps = new GPSTracker(NewFormAllied.this);
		if (! gps.canGetLocation()) {
			gps.showSettingsAlert();
		}
		// LOCATION_SERVICE is the static Context constant reached through the class name, the same
		// value as Context.LOCATION_SERVICE.
		this.locationManager = (LocationManager) this.getSystemService(NewFormAllied.this.LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener();
		// The network provider wins when enabled; GPS is used only when the network provider is
		// off, and with both off no listener is registered. Updates arrive at most once per 1000
		// ms and after a move of at least 1 metre.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, MyLocationListener);
		}else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, MyLocationListener);
		}

		// Check for sd Card	
		String state = Environment.getExternalStorageState();
		// Everything after this depends on mounted storage: without it no layout is set and
		// activity_is_create stays false, so onResume does nothing either.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdcard = true;
			// The folder sits directly under the external storage root, the same folder
			// getNumPictures builds its paths from.
			File path = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");				
			if(path.exists()){
				success = true;				
			}else{
				// mkdir makes only this one level; a false result leaves success false and stops
				// the rest of setup.
				success = path.mkdir();				
			}				
			if (success) {
				// Adds the trailing "/" so a slot file name can be appended directly, for example
				// rootpath + "123_123_p1.jpg".
				rootpath = path.toString()+"/";
			}  		
		}
		
		// When either check fails the activity keeps no content view, and none of the views or
		// handlers below are created.
		if (sdcard && success) {
			activity_is_create = true;
			// Reset to the literal "" so that setPhoto's reference test treats every slot as not
			// yet tapped.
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
			// With no extras nothing further is built, although activity_is_create has already
			// been set to true above.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {  
				// All three fields take the same "id" extra, so photo files are named
				// id_id_pN.jpg; for id "123", slot 1 is 123_123_p1.jpg, and the form key equals
				// the image process id.
				id = extras.getString("id");	
				formid = extras.getString("id");	
				request_id = extras.getString("id");	
				// The "edit" extra must be present, because edit.equals is called on it further
				// down without a null check.
				edit = extras.getString("edit");	
				_allied_id = extras.getString("allied_id");	
				Date d = new Date();
				// hh is the 12-hour hour field, unlike the HH used for dateTimeI just below, so
				// the hour digits in this 14-digit stamp run from 01 to 12.
				CharSequence dateTimePutone = DateFormat.format("yyyyMMddhhmmss", d.getTime());
				String datetimetakeonse = (String) dateTimePutone;							
				data_tag_id = id+datetimetakeonse;	
				image_id = data_tag_id;
				// Entry time of the screen; saveData writes it into the plot JSON as dateTimeI
				// next to the time of saving.
				dateTimeI = DateFormat.format("yyyy-MM-dd HH:mm:ss", d.getTime()).toString(); 							
				// First messengerid in the local MessengerModel table, or "0" when the table has
				// no rows; it is written into the new form and into every image row.
				user_id = getIdmessenger();		
				
				//delete image aren't stored
				conn_image.open();
				// Counting first avoids opening a cursor when this process has no image rows at
				// all.
				Integer counted_process = conn_image.count("process_id='"+id+"'");
				conn_image.close();		
				if(counted_process>0){
					conn_image.open();
					Cursor c_image = conn_image.fetchAll(new String[] {"id", "user_id", "process_id", "request_id", "account", "step", "path", "gpstime", "datetime" }, "process_id = '"+id+"'", null);		            	
					if (c_image.moveToFirst()) {
						do {
							// This local image_id shadows the field of the same name, which keeps
							// the data_tag_id value.
							String image_id = c_image.getString(c_image.getColumnIndex("id"));		       
							String image_step = c_image.getString(c_image.getColumnIndex("step"));
							String image_path = c_image.getString(c_image.getColumnIndex("path"));	
	
							File file = new File(image_path);
							boolean exists = file.exists();
	
							if(exists == false){
								// deleteImage opens and closes conn_image by itself, once for each
								// file that does not exist.
								deleteImage(image_id,image_path,image_step);
							}
						} while (c_image.moveToNext());
					}
					c_image.close();
					conn_image.close();
				}
				
				// The content view is set only on this path, so the early exits above leave an
				// empty window.
				setContentView(R.layout.layout_25);
				getActionBar().setDisplayHomeAsUpEnabled(true);
				getResources().getString(R.string.dotsingle);
				
				// get detail process	
				LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);		
	
				// Any value other than "1" inserts a new form_new row keyed by the id extra; "1"
				// reopens an existing form without writing to it.
				if(!edit.equals("1")){
					// These locals shadow the same-named fields, which therefore stay null; their
					// values go only into values_form.
					String dependence_id = getIddependence();
					String dependence_name = getNamedependence();
					String city_name = getNameCity();
					String city_id = getIdCity();
					// The form type is fixed for this screen: name "FivePostal Mobile WH" and id
					// "2".
					String typeform_name = "FivePostal Mobile WH";
					String typeform_id = "2";
				
					String _date = DateFormat.format("yyyy-MM-dd", d.getTime()).toString();   
					String _time = DateFormat.format("HH:mm:ss", d.getTime()).toString(); 
					String user_name = getUserName();
					ContentValues values_form= new ContentValues();
					values_form.put("id", id);
					values_form.put("dependence_id", dependence_id);
					values_form.put("dependence_name", dependence_name);
					values_form.put("city_name", city_name);
					values_form.put("city_id", city_id);
					values_form.put("typeform_name", typeform_name);
					values_form.put("typeform_id", typeform_id);
					// The allied id goes into assignedto, assign_dependence_id and
					// assign_vehicle_id alike; the read below resolves the allied name and id
					// through assign_dependence_id.
					values_form.put("assignedto", _allied_id);
					values_form.put("date", _date);
					values_form.put("time", _time);
					values_form.put("user_id", user_id);
					values_form.put("user_name", user_name);
					// A new form starts with recept, typerecept and localstate all "0", and
					// localstate "0" is the first of the two states mapped to a label below.
					values_form.put("recept", "0");
					values_form.put("typerecept", "0");
					values_form.put("plot", "");					
					// The observation records the allied id in plain text.
					values_form.put("observation", "Form created in Fivepostal Mobile WH to allied "+_allied_id);
					values_form.put("localstate", "0");
					values_form.put("assign_dependence_id", _allied_id);
					values_form.put("assign_vehicle_id", _allied_id);
					// An insert failure shows an alert and is printed, but setup carries on; if no
					// row was written, the count below is 0 and the form-not-found dialog follows.
					try{
						form_new.open();
						form_new.create(values_form);	
						form_new.close();
					}catch (Exception ex) {
						showAlertmsn("Error creando planilla: "+ex);
						System.out.println("Error creando planilla: "+ex);
					}
				}
				
				form_new.open();
				// formid is placed in the condition unquoted, so it has to be a plain number for
				// the condition to compare as intended.
				Integer countedform = form_new.count("id = "+formid);
				form_new.close();				
								
				allied_cap.open();
				// A selected allied with no coverage rows stops the scan setup; the else branch
				// below shows a dialog instead of the scan controls.
				Integer counted_cap = allied_cap.count(" allied_id = "+_allied_id);
				allied_cap.close();	
				
				// Both counts must be positive; otherwise the else branch shows one dialog per
				// failed count, and the detail button and tag table are still added under them.
				if(countedform>0 && counted_cap>0){
					form_new.open();
					// The two subselects resolve the allied name and id from assign_dependence_id.
					// With no matching allied row both come back null, and a null
					// _assign_allied_id makes every coverage check fail because "allied_id = null"
					// matches no rows.
					Cursor c_form = form_new.fetchAll(new String[] {"id", "dependence_name", "city_name", "typeform_name", "date", "time", "user_name", "recept", "typerecept", "localstate",
							"(SELECT allied.name FROM allied WHERE allied.id = form_new.assign_dependence_id) as allied_name", "(SELECT allied.id FROM allied WHERE allied.id = form_new.assign_dependence_id) as allied_id"
							}, " id = "+formid, null);	
		            
		            if (c_form.moveToFirst()) {
		                do {
		                	// These underscore fields keep the values of the last form row read;
		                	// with one matching row, _formid equals formid.
		                	_formid = c_form.getString(c_form.getColumnIndex("id"));             
		                	_dependence_name = c_form.getString(c_form.getColumnIndex("dependence_name"));
		                	_typeform_name = c_form.getString(c_form.getColumnIndex("typeform_name"));
		                	_date = c_form.getString(c_form.getColumnIndex("date"));
		                	_time = c_form.getString(c_form.getColumnIndex("time"));
		                	_user_name = c_form.getString(c_form.getColumnIndex("user_name"));
		                	_recept = c_form.getString(c_form.getColumnIndex("recept"));	
		                	_typerecept = c_form.getString(c_form.getColumnIndex("typerecept"));	
		                	_localstate = c_form.getString(c_form.getColumnIndex("localstate"));  
		                	_assign_allied = c_form.getString(c_form.getColumnIndex("allied_name"));      		
		                	_assign_allied_id = c_form.getString(c_form.getColumnIndex("allied_id"));      		
		                	
		                	// counted_tag_to_form counts rows in the tag table whose formid
		                	// matches the form; items sums their item column.
		                	Integer counted_tag_to_form = countTagToForm(c_form.getString(c_form.getColumnIndex("id")));                
		                	items = countTagItemToForm(_formid);
		                	                
		                	//set the local state
		                	if(_localstate.equals("0")){
		                		stateLocalName = "Pendiente";
		                	}else if(_localstate.equals("2")){
		                		stateLocalName = "Guardada";
		                	}
		                	
		                	// Each label below is a new TextView appended in turn to the
		                	// detail_process layout, so the order here is the order on screen.
		                	TextView detailtagid = new TextView(this);
		        			detailtagid.setText("Planilla: "+_formid);
		        			detailtagid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        			detailtagid.setTextColor(Color.parseColor("#00348c"));	
		        			DetailProcess.addView(detailtagid);		        
		        			TextView detailformid = new TextView(this);
		        			detailformid.setText("Sucursal: "+_dependence_name);
		        			detailformid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        			detailformid.setTextColor(Color.parseColor("#00348c"));	
		        			DetailProcess.addView(detailformid);
		        			TextView detailsendername = new TextView(this);
		        			detailsendername.setText("Tipo de planilla: "+_typeform_name);
		        			detailsendername.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        			detailsendername.setTextColor(Color.parseColor("#00348c"));
		        			DetailProcess.addView(detailsendername);
		        			TextView detailtyperecept = new TextView(this);
		        			detailtyperecept.setText("Fecha hora: "+_date+" "+_time);
		        			detailtyperecept.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        			detailtyperecept.setTextColor(Color.parseColor("#00348c"));		        			
		        			DetailProcess.addView(detailtyperecept);
		        			TextView detailitem = new TextView(this);
		        			detailitem.setText("Usuario: "+_user_name);
		        			detailitem.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        			detailitem.setTextColor(Color.parseColor("#00348c"));    			
		        			DetailProcess.addView(detailitem);	
		        			TextView detail_counted = new TextView(this);
		        			// Shows how many tag rows belong to the form, while the next label
		        			// shows the summed units expected to be scanned.
		        			detail_counted.setText("Cantidad de guías asociadas: "+counted_tag_to_form);
		        			detail_counted.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        			detail_counted.setTextColor(Color.parseColor("#00348c"));    			
		        			DetailProcess.addView(detail_counted);
		        			TextView detailitems = new TextView(this);
		        			detailitems.setText("Cantidad de unidades a escanear: "+items);
		        			detailitems.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        			detailitems.setTextColor(Color.parseColor("#00348c"));    			
		        			DetailProcess.addView(detailitems);

		        			TextView text_dependence = new TextView(this);
		        			// _assign_allied is the allied name from the subselect; a null name is
		        			// printed as the text "null".
		        			text_dependence.setText("Operador seleccionado: "+_assign_allied);
		        			text_dependence.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
		        			text_dependence.setTextColor(Color.parseColor("#00348c"));
		        			DetailProcess.addView(text_dependence);
			        				
		        			// A 2-pixel full-width rule in the same blue closes each form's block
		        			// of labels.
		        			View ruler_t = new View(this);
		        			ruler_t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
		        			ruler_t.setBackgroundColor(Color.parseColor("#00348c"));	
		        			DetailProcess.addView(ruler_t);
			        		
		                } while (c_form.moveToNext());
		                c_form.close();
		            }
		            form_new.close();		   

	        		aer_item_new.open();
		            // The form id is quoted here, unlike in the form count above; the same count
		            // is repeated by the scan paths after each save, so a reopened form starts at
		            // its stored total.
		            Integer countedTag = aer_item_new.count(" form_id = '"+formid+"'");
		            aer_item_new.close();

	        		// Kept in a field because both scan listeners rewrite its text after each
	        		// saved unit.
	        		countedtag_tv = new TextView(this);
	        		countedtag_tv.setText("Unidades escaneadas: "+countedTag.toString());
	        		countedtag_tv.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
	        		countedtag_tv.setTextColor(Color.parseColor("#00348c"));
	        		// The counter sits between the form details and the scan instructions.
	        		DetailProcess.addView(countedtag_tv);	        		
	        		
					TextView detailtextst = new TextView(this);
					detailtextst.setText("\nPor favor escanear el codigo QR de las unidades\n");
					detailtextst.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detailtextst.setTextColor(Color.parseColor("#00348c"));    			
					DetailProcess.addView(detailtextst); 
					
					// The scan field: pressing Enter in it or tapping Continue runs the validation
					// chain on its text.
					barcode_et = new EditText(this); 
					// A phone-class input type, which brings up a phone-number keypad instead of
					// the full keyboard.
					barcode_et.setInputType(InputType.TYPE_CLASS_PHONE);
					barcode_et.setId(1);
					barcode_et.setHint("#################");
					barcode_et.setTextColor(Color.parseColor("#00348c"));
			        barcode_et.setLines(1);
			        // The soft keyboard's action key is labelled SCAN; the key listener below
			        // reacts to Enter key events from the field.
			        barcode_et.setImeActionLabel("SCAN", KeyEvent.KEYCODE_ENTER);
			        barcode_et.setSingleLine(true);
			        barcode_et.setFocusable(true);
			        DetailProcess.addView(barcode_et);
					
			        // Runs the same checks as the Enter key path on the field's current text; the
			        // two copies must be changed together.
			        Button btnContinued = new Button(this);
	        		btnContinued.setText("Continuar");
	        		btnContinued.setTextSize(20);
	        		btnContinued.setTextColor(Color.parseColor("#ffffff"));
	        		btnContinued.setBackgroundColor(Color.parseColor("#ffc107"));
					btnContinued.setClickable(true);        		
					btnContinued.setFocusable(true);
					btnContinued.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					DetailProcess.addView(btnContinued);	 	     

		            aer_item_new.open();
		            // Lists every item row of the form sorted by tagid and then position; formid
		            // is unquoted here.
		            Cursor c_data_aer_item = aer_item_new.fetchAllOrderby(new String[] { "id", "position", "datetime", "form_id", "tagid" }, "form_id = " + formid, "tagid, position ASC");
		            
		            if (c_data_aer_item.moveToFirst()) {
		                do {		                	
		                	c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
		                	String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
		                	String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
		                	// Despite the variable names, __tag_id takes the form_id column and
		                	// __form_id takes the tagid column, so each line reads datetime, form
		                	// id, tag id, then the position.
		                	String __tag_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
		                	String __form_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));
		                	
		                	// For form 55, tag 900 and position 3 the line is "[<datetime> 55 900
		                	// ]. 3" followed by a newline.
		                	list_items = list_items + "[" + aer_item_datetime + " " + __tag_id + " "+ __form_id + " ]. " + aer_item_position +"\n";
		                } while (c_data_aer_item.moveToNext());
		            }
		            
		            c_data_aer_item.close();
		            aer_item_new.close();
		            
		            position_item_et = new TextView(this);
					// Starts with the lines built above; the scan paths replace the text after
					// each save.
					position_item_et.setText(list_items.toString());
					position_item_et.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(position_item_et);
					
			        // Reacts only to the key-down of Enter, so a single press runs the chain once;
			        // returning false lets the field handle the key as usual afterwards.
			        barcode_et.setOnKeyListener(new View.OnKeyListener() {
			        	@Override
			        	public boolean onKey(View v, int keyCode, KeyEvent event) {
			        		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {				        		
					        	String barcode = barcode_et.getText().toString();				        	
								// The code must split into exactly three parts: "900-7-3" gives
								// tag "900", product "7" and position 3. split drops trailing
								// empty parts, so "900-7-" yields two parts and gets the format
								// alert like any other malformed code.
								String [] partBC = barcode.split("-");
								
								if(partBC.length == 3) {// barcode format: tag-product-position
									String tagid_scan = partBC[0];
									String productid_scan = partBC[1];
									// A non-numeric position parses to 0 and is stopped by the
									// position check further down.
									int position_scan = parsePosition(partBC[2]);		
									
									// Stays null only when the tag is neither stored locally nor
									// downloadable; find_tag_scan returns 0, not null, when no row
									// matches.
									Integer _item = null;
									//validate if tag exists in device
									if(count_tag_scan(tagid_scan) > 0){
										_item = find_tag_scan(tagid_scan);
									}else{
										// download_tag shows its own alert on most failures; when
										// the remote user lookup finds nothing it returns false
										// without a message.
										boolean resp = download_tag(tagid_scan);
										if(resp == true){
											// After a successful download the tag is read again
											// from the local table, where download_tag has just
											// inserted it.
											_item = find_tag_scan(tagid_scan);
										}
									}																			
									
									// Runs even when the tag could not be loaded; then
									// get_tag_destiny finds no row and returns 0, so the check
									// passes only if some coverage row has city_id 0.
									boolean __validate_cap_for_tag__ = validate_cap_for_tag(tagid_scan, _assign_allied_id);
									if(__validate_cap_for_tag__ == true){								
										// A null _item, or a tag that findTagInForm does not see,
										// ends the handler with no message and leaves the text in
										// the field.
										if(_item!=null){

											// findTagInForm runs the same tag_scan count as
											// count_tag_scan, so it is true whenever
											// count_tag_scan was above zero.
											if(findTagInForm(tagid_scan) == true){
													
												// Zero or negative positions show an alert but,
												// unlike the other rejections, leave the text in the
												// field and sound no alarm.
												if(position_scan <= 0) {
													showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser igual o menor a 0");
												}else{
													// item is the unit count stored for the tag in
													// tag_scan. Together with the check above, positions
													// 1 up to item pass: for item 5, positions 1 to 5
													// are accepted and 6 is rejected.
													int item = getItemsTag(tagid_scan);
													if(validatePosition(item,position_scan)){
														aer_item_new.open();
										            	// A tag that already has an item row on any other
										            	// form is refused outright, so through these paths
										            	// all units of one tag stay on one form.
										            	Integer counted_in_another = aer_item_new.count("tagid = "+DatabaseUtils.sqlEscapeString(tagid_scan)+" AND form_id <> '"+formid+"'");
										            	aer_item_new.close();				            	
										            				            			            	
										            	if(counted_in_another == 0){	
															aer_item_new.open();
											            	// The same tag and position already saved on this
											            	// form counts as a repeat scan and is refused with a
											            	// toast.
											            	Integer countedAI = aer_item_new.count("tagid = "+DatabaseUtils.sqlEscapeString(tagid_scan)+" AND position = "+position_scan+" AND form_id = '"+formid+"'");
											            	aer_item_new.close();																		            
											            	if(countedAI == 0){
														           	// Writes one aer_item_new row with the latest
														           	// location values, or zeros when no location is
														           	// available.
														           	boolean result = saveDataItem(tagid_scan, productid_scan, position_scan, formid);															           	
														           	if(result){
														           		aer_item_new.open();
														            	// Recounts from the table instead of adding one, so
														            	// the label matches the stored rows even after
														            	// refused or repeated scans.
														            	Integer countedTag = aer_item_new.count(" form_id = '"+formid+"'");
														            	aer_item_new.close();	
														            	
														            	countedtag_tv.setText("Unidades escaneadas: "+countedTag.toString());
														            	list_items = "";
														            	
														    			aer_item_new.open();
														    	        // Same query and same line format as the list built
														    	        // in onCreate.
														    	        Cursor c_data_aer_item = aer_item_new.fetchAllOrderby(new String[] { "id", "position", "datetime", "form_id", "tagid" }, "form_id = " + formid, "tagid, position ASC");
														    	        
														    	        if (c_data_aer_item.moveToFirst()) {
														    	            do {
														    	            	c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
														    	            	String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
														    	            	String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
														    	            	String __tag_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
														    	            	String __form_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));														    	            	
														    	            	
														    	            	list_items = list_items + "[" + aer_item_datetime + " " + __tag_id + " "+ __form_id + " ]. " + aer_item_position +"\n";
														                	} while (c_data_aer_item.moveToNext());
														                }
														    	        
														    	        c_data_aer_item.close();
														    	        aer_item_new.close();
														    	        
														            	// Replaces the whole list text with the rebuilt one.
														            	position_item_et.setText(list_items);
														            	
														            	// Writes a tag_form row for every saved unit, not
														            	// once per tag, so a tag scanned at positions 1, 2
														            	// and 3 appears three times in the table at the
														            	// bottom.
														            	save_tag_form(tagid_scan, formid);
														            	
														            	// The field is cleared only after the full save,
														            	// ready for the next scan.
														            	barcode_et.getText().clear();
														           	}else{
														           		// The text stays in the field so that the same code
														           		// can be retried.
														           		showAlertmsn("Ocurrio un error intentando insertar");
														           		alarmvs();
														           	}
														           }else{
														        	   // Repeat scans get a toast, a cleared field and the
														        	   // alarm, but no dialog.
														        	   Toast.makeText(getApplicationContext(), "ya se inserto "+tagid_scan, Toast.LENGTH_LONG).show();
														        	   barcode_et.getText().clear();
														           	   alarmvs();
														           }
										            	}else{
										            		// Reached when another form already holds a unit of
										            		// this tag; the message names the tag.
										            		Toast.makeText(getApplicationContext(), "Ya se inserto "+tagid_scan+" en otra planilla", Toast.LENGTH_LONG).show();
										            		barcode_et.getText().clear();
										            		alarmvs();
														}
													}else{
														// The message shows item, the highest position the
														// tag allows.
														showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser mayor a "+item);
														barcode_et.getText().clear();
														alarmvs();
													}
												}
											}											
										}
									}else{
										// Raised when the tag's destiny city matches none of the
										// allied's coverage rows.
										showAlertmsn("El item que esta intentando planillar no pertenece al cubriento del operador ");
										barcode_et.getText().clear();
										alarmvs();
									}	
								}else{
									// The message shows the accepted layout of three groups joined
									// by dashes.
									showAlertmsn("Verifique el código, ya que no corresponde al soportado por la plataforma\nFORMATO ADMITIDO: \n ####-####-####");
									barcode_et.getText().clear();
									alarmvs();
								}																
			        		}
			        		// The key is never consumed, so the field still receives Enter after
			        		// the chain has run.
			        		return false;
			        	}
						
					});
			        
			        btnContinued.setOnClickListener(new View.OnClickListener() {	
	            		@Override
	            		public void onClick(View v){
	            			// Reads the same field as the key path; tapping Continue with an empty
	            			// field splits "" into a single part and gets the format alert.
	            			String barcode = barcode_et.getText().toString();				        	
							String [] partBC = barcode.split("-");
							
							if(partBC.length == 3) {// barcode format: tag-product-position
								// The three parts map exactly as in the key path: tag, product,
								// then position.
								String tagid_scan = partBC[0];
								String productid_scan = partBC[1];
								// parsePosition turns a non-numeric position into 0 instead of
								// throwing, so the click never fails on bad input here.
								int position_scan = parsePosition(partBC[2]);		
								
								Integer _item = null;
								//validate if tag exists in device
								if(count_tag_scan(tagid_scan) > 0){
									_item = find_tag_scan(tagid_scan);
								}else{
									// A tag not yet stored on the device is fetched from the
									// remote service inside this click handler.
									boolean resp = download_tag(tagid_scan);
									if(resp == true){
										_item = find_tag_scan(tagid_scan);
									}
								}
								
								// Coverage is judged on the allied id read from the form row, not
								// on the allied_id extra.
								boolean __validate_cap_for_tag__ = validate_cap_for_tag(tagid_scan, _assign_allied_id);
								if(__validate_cap_for_tag__ == true){
									if(_item!=null){
										
										// Without a local tag_scan row for the tag the click ends
										// silently, leaving the text in the field.
										if(findTagInForm(tagid_scan) == true){
											
											if(position_scan <= 0) {
												showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser igual o menor a 0");
											}else{
												// getItemsTag and find_tag_scan run the same query
												// and nothing writes tag_scan in between, so item
												// here equals the _item found above.
												int item = getItemsTag(tagid_scan);
												if(validatePosition(item,position_scan)){
													
													aer_item_new.open();
									            	// DatabaseUtils.sqlEscapeString wraps the tag in
									            	// quotes and doubles any quote inside it, while
									            	// formid is wrapped in quotes by hand.
									            	Integer counted_in_another = aer_item_new.count("tagid = "+DatabaseUtils.sqlEscapeString(tagid_scan)+" AND form_id <> '"+formid+"'");
									            	aer_item_new.close();					            	
									            			            			            	
									            	if(counted_in_another == 0){								        			            	
										            	aer_item_new.open();
										            	Integer countedAI = aer_item_new.count("tagid = "+DatabaseUtils.sqlEscapeString(tagid_scan)+" AND position = "+position_scan+" AND form_id = '"+formid+"'");
										            	aer_item_new.close();																		            
										            	// Zero means this exact tag and position are new to
										            	// the form.
										            	if(countedAI == 0){
													           	boolean result = saveDataItem(tagid_scan, productid_scan, position_scan, formid);															           	
													           	// On false, saveDataItem has already shown its own
													           	// alert; the one below follows it.
													           	if(result){
													           		aer_item_new.open();
													            	Integer countedTag = aer_item_new.count(" form_id = '"+formid+"'");
													            	aer_item_new.close();	
													            	
													            	// The label is set from the recount, as in the key
													            	// path.
													            	countedtag_tv.setText("Unidades escaneadas: "+countedTag.toString());
													            	list_items = "";
													            	
													    			aer_item_new.open();
													    	        // The list is rebuilt from the table in tagid and
													    	        // position order.
													    	        Cursor c_data_aer_item = aer_item_new.fetchAllOrderby(new String[] { "id", "position", "datetime", "form_id", "tagid" }, "form_id = " + formid, "tagid, position ASC");
													    	        
													    	        if (c_data_aer_item.moveToFirst()) {
													    	            do {
													    	            	c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
													    	            	String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
													    	            	String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
													    	            	// Same column swap as in the other lists: __tag_id
													    	            	// holds form_id and __form_id holds tagid.
													    	            	String __tag_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
													    	            	String __form_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));
													    	            	
													    	            	list_items = list_items + "[" + aer_item_datetime + " " + __tag_id + " "+ __form_id + " ]. " + aer_item_position +"\n";
													                	} while (c_data_aer_item.moveToNext());
													                }
													    	        
													    	        c_data_aer_item.close();
													    	        aer_item_new.close();
													    	        
													            	// The list view shows the freshly built text.
													            	position_item_et.setText(list_items);
													            	
													            	// Called only after the item row was written, so
													            	// this path never adds a tag_form row for a refused
													            	// or failed scan.
													            	save_tag_form(tagid_scan, formid);
													            			
													        		// Cleared only on success, as in the key path.
													        		barcode_et.getText().clear();
													           	}else{
													           		showAlertmsn("Ocurrio un error intentando insertar");
													           		alarmvs();
													           	}
													           }else{
													        	   // Repeat scans of a saved tag and position end here
													        	   // with a cleared field.
													        	   Toast.makeText(getApplicationContext(), "ya se inserto "+tagid_scan, Toast.LENGTH_LONG).show();
													        	   barcode_et.getText().clear();
													           	   alarmvs();
													           }
									            	}else{
									            		// Reached when another form already holds a unit of
									            		// this tag.
									            		Toast.makeText(getApplicationContext(), "Ya se inserto "+tagid_scan+" en otra planilla", Toast.LENGTH_LONG).show();
									            		barcode_et.getText().clear();
									            		alarmvs();
													}
												}else{
													// The message includes the tag's maximum position.
													showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser mayor a "+item);
													barcode_et.getText().clear();
													alarmvs();
												}
											}
										}
									}
								}else{
									// The tag's destiny city is not among the allied's coverage
									// cities.
									showAlertmsn("El item que esta intentando planillar no pertenece al cubriento del operador ");
									barcode_et.getText().clear();
									alarmvs();
								}
							}else{
								// Malformed codes, including an empty field, end here with the
								// field cleared.
								showAlertmsn("Verifique el código, ya que no corresponde al soportado por la plataforma\nFORMATO ADMITIDO: \n ####-####-####");
								barcode_et.getText().clear();
								alarmvs();
							}
	            		}
	        		});
		        }else{	
		        	// When no form row exists, a dialog whose button finishes the activity is
		        	// shown; because it is cancelable, the back key closes it without finishing.
		        	if(countedform <= 0){
		        		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);	
						builder1.setMessage("No existe la planilla "+formid);
						builder1.setCancelable(true);
						// The alarm sounds while the dialog is being built, just before it is
						// shown.
						alarmvs();
						builder1.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {				   
							@Override
							public void onClick(DialogInterface dialog, int id) {					    	
								dialog.cancel();
								finish();
							}
						});						
						final AlertDialog alert = builder1.create();
						alert.show();
		        	}
		        	
		        	// Checked separately from the form count, so a form that is both absent and
		        	// without coverage shows two dialogs.
		        	if(counted_cap <= 0){
		        		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);	
						builder1.setMessage("El operador logistico al que está planillando no tiene cubrimiento ");
						builder1.setCancelable(true);
						alarmvs();
						builder1.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {				   
							@Override
							public void onClick(DialogInterface dialog, int id) {					    	
								dialog.cancel();
								finish();
							}
						});						
						final AlertDialog alert = builder1.create();
						alert.show();
		        	}		        	
		        	
				}
											
				// Added whatever the checks above decided, so even a form that failed them gets
				// this button.
				btn_action_detail = new Button(this);
        		btn_action_detail.setText("Ver detalle de planilla "+formid);
        		btn_action_detail.setTextSize(20);
        		btn_action_detail.setTextColor(Color.parseColor("#ffffff"));
        		btn_action_detail.setBackgroundColor(Color.parseColor("#007bff"));
        		btn_action_detail.setClickable(true);
        		btn_action_detail.setFocusable(true);
        		btn_action_detail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));        		
        		DetailProcess.addView(btn_action_detail);
        		
        		btn_action_detail.setOnClickListener(new View.OnClickListener() {
        			@Override
					public void onClick(View v) {						
						Bundle bundle = new Bundle();
						bundle.putString("formid", formid);
						bundle.putString("user_id", user_id);
						// Passes formid and user_id to the detail screen and starts it with
						// request code 0.
						Intent myIntent = new Intent(NewFormAllied.this, seeDetailFormNewAllied.class);
						myIntent.putExtras(bundle);
						NewFormAllied.this.startActivityForResult(myIntent, 0);
					}	
        		});
        		
		        //TITULO DE LA TABLA STORED
				TextView list_tag_tv = new TextView(this);
				// Heading for the table of tag_form rows below.
				list_tag_tv.setText("\nLISTADO DE GUIAS EN PLANILLA \n");
				list_tag_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
				list_tag_tv.setTextColor(Color.parseColor("#00348c"));    			
				DetailProcess.addView(list_tag_tv);
				// WRITE TAGIDS CHECKED
				TableLayout table = new TableLayout(this);
		    	TableRow rowTitle = new TableRow(this);
		    	// The header row has a green background and white text; data rows below use light
		    	// grey with blue text.
		    	rowTitle.setBackgroundColor(Color.parseColor("#08af43"));
		    	TextView titleidtv = new TextView(this);
		    	titleidtv.setTextColor(Color.parseColor("#ffffff"));
		    	titleidtv.setText(String.valueOf("Id"));
		    	TextView titletagtv = new TextView(this);
		    	titletagtv.setTextColor(Color.parseColor("#ffffff"));   		    	
		    	titletagtv.setText(String.valueOf("Guia"));
		    	TextView titletagitem = new TextView(this);
		    	titletagitem.setTextColor(Color.parseColor("#ffffff"));   		    	
		    	titletagitem.setText(String.valueOf("Planilla"));
		    	TextView titlelocalstate = new TextView(this);
		    	titlelocalstate.setTextColor(Color.parseColor("#ffffff"));   		    	
		    	titlelocalstate.setText(String.valueOf("Estado local"));
		    	
		    	rowTitle.addView(titleidtv);
				rowTitle.addView(titletagtv);
				rowTitle.addView(titletagitem);
				rowTitle.addView(titlelocalstate);
				table.addView(rowTitle);
				
				// All columns shrink and stretch, so the four columns share the width.
				table.setLayoutParams(new TableLayout.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
				table.setShrinkAllColumns(true);
				table.setStretchAllColumns(true);				
				
				tag_form.open();
				// form_id is unquoted here, and no order is given, so rows come back in the order
				// the model returns them.
				Cursor c_tag_form = tag_form.fetchAll(new String[] {"id", "tag_id", "form_id", "localstate"}, " form_id = "+formid, null);
				if (c_tag_form.moveToFirst()) {
		            do {
		            	TableRow row = new TableRow(this);
						row.setPadding(0, 0, 0, 2);
						TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
						tableRowParams.setMargins(3, 3, 2, 10);
						row.setBackgroundColor(Color.LTGRAY);				
						// Values are read as text and shown as they are, including the numeric
						// local state code.
						String _id = c_tag_form.getString(c_tag_form.getColumnIndex("id")); 
						String _tag_tagid = c_tag_form.getString(c_tag_form.getColumnIndex("tag_id")); 
						String _tag_form_id = c_tag_form.getString(c_tag_form.getColumnIndex("form_id"));
						String _tag_localstate = c_tag_form.getString(c_tag_form.getColumnIndex("localstate"));
						
						TextView tag_idtv = new TextView(this);
						tag_idtv.setTextColor(Color.parseColor("#00348c"));
						tag_idtv.setText(String.valueOf(_id));
						
						TextView tagidtv = new TextView(this); 
						tagidtv.setTextColor(Color.parseColor("#00348c"));
						tagidtv.setText(String.valueOf(_tag_tagid));
						
						TextView tagidformtv = new TextView(this); 
						tagidformtv.setTextColor(Color.parseColor("#00348c"));
						tagidformtv.setText(String.valueOf(_tag_form_id));
						
						TextView localstatetv = new TextView(this); 
						localstatetv.setTextColor(Color.parseColor("#00348c"));
						localstatetv.setText(String.valueOf(_tag_localstate));
						
						row.addView(tag_idtv);
						row.addView(tagidtv);
						row.addView(tagidformtv);
						row.addView(localstatetv);   	
						table.addView(row);       	            	
		            } while (c_tag_form.moveToNext());
		        }
				c_tag_form.close();
				tag_form.close();
				
				// The table is attached to the layout only after all rows are in it.
				DetailProcess.addView(table);	
				
				// The photo slots need id, request_id and rootpath, which are all set by this
				// point.
				initializeTask();
				
	        	Resources res = getResources();
	        	// The layout must hold a TabHost with the framework tabhost id and children tab1
	        	// and tab2; setup must run before any tab is added.
	        	TabHost tabs = (TabHost)findViewById(android.R.id.tabhost);
	        	tabs.setup();                
	        	TabHost.TabSpec spec = tabs.newTabSpec("mitab1");  
		    	spec.setContent(R.id.tab1);  
		    	// Tabs carry no title text, only one icon each.
		    	spec.setIndicator("",res.getDrawable(R.drawable.pass_1));     
		    	tabs.addTab(spec); 
		    				    	    
		    	spec=tabs.newTabSpec("mitab2");   
		    	spec.setContent(R.id.tab2);  
		    	spec.setIndicator("",res.getDrawable(R.drawable.pass_2)); 
		    	tabs.addTab(spec);	 
			}
		}
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after the first onCreate, when every path is still "" and
        // setPhoto does nothing; it matters on the return from the camera, when the tapped slot's
        // path has been set.
        if(activity_is_create){
            setPhoto();
            getNumPictures();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Location updates are stopped before the flag and paths are reset.
        removeListeners();
        // Because the flag is static, clearing it here also turns off the photo work in onResume
        // for any other live instance of this activity.
        if(activity_is_create) {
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
	 * Receives the updates registered in onCreate; only onLocationChanged has a body.
	 */
	private class MyLocationListener implements LocationListener{
		@SuppressLint("InlinedApi") @Override
		public void onLocationChanged(Location location) {
			// Accepts only readings whose reported accuracy radius is above 0 and at most 50
			// metres; all other readings are ignored.
			if(location.getAccuracy()<=50 && location.getAccuracy()>0){
				try{
					ContentValues update_values_gps= new ContentValues();
					update_values_gps.put("gpslatitude", location.getLatitude());
					update_values_gps.put("gpslongitude", location.getLongitude());
					update_values_gps.put("gpsaccuracy", location.getAccuracy());
					update_values_gps.put("gpstime", location.getTime());
					update_values_gps.put("gpsaltitude", location.getAltitude());
				
				}catch (Exception e) {
				}	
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
	}

	/*
	 * Receiving helpers. They store scanned items with GPS data, write a summary into the
	 * form's plot column and update each tag of the form.
	 */

// ***************************************************
	private void alarmvs(){
		
		// Pairs the vibration with the default notification sound; most rejections in the scan
		// paths and the dialog setups call it as a signal to the operator.
		Vibrator v = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 1000 milliseconds
        v.vibrate(1000); 
        
		Uri notification = RingtoneManager
			.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	    // The ringtone is looked up from the notification default each time the alarm runs.
	    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(),
	     notification);
	    r.play();
	}

	/**
	 * Only the upper bound is tested; callers reject zero and negative positions first. For items
	 * 5, position 5 passes and 6 fails. A null items would throw when unboxed, but getItemsTag
	 * returns 0 rather than null.
	 */
	private boolean validatePosition(Integer items, Integer position) {

		boolean validate = true;

		if (position <= items)
			validate = true;
		else
			validate = false;

		return validate;
	}

	/**
	 * Packs every item row of the form, with the current location, into the form's plot column,
	 * sets typerecept 2 and the given localstate on the form row, then updates each tag of the
	 * form through updateTagRecept.
	 */
	private void saveData(String localstate, String statetag, String localstate_tag, String typestate_id){
		
		//obtener las coordenadas GPS
		GPSTracker gps = new GPSTracker(NewFormAllied.this);
		
		
		// These stay 0 when no location is available and then appear as "0.0" in the JSON.
		double latitude = 0;
		double longitude = 0;
		double accuracy = 0;
		double time = 0;
		double altitude = 0;
		
		// check if GPS enabled     
        if(gps.canGetLocation()){
        	
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            accuracy = gps.getAccuracy();
            time = gps.getTime();
            altitude = gps.getAltitude();

            }
        
        
		// Time of saving, paired with dateTimeI from onCreate in the plot JSON.
		String dateTimeO = DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date().getTime()).toString();

		//Buscar la tabla de aer_item
		String list_all_aer_item = "[";
		//inicializar tabla aer_item
		aer_item.open();
		
		// The total decides where the separating comma goes, so it has to match the number of rows
		// the cursor below returns.
		Integer countedall = aer_item.count("form_id = "+ sqlLiteral(formid));

		
		//consultar por planilla
		String[] c_data_aer_item_column = { "id", "tagid", "aer_package_id", "position","gpslatitude", "gpslongitude", "gpsaccuracy", "gpstime", "gpsaltitude",  "datetime",  "form_id"};
		// sqlLiteral quotes formid, so here it is compared as text, unlike the unquoted conditions
		// in onCreate.
		String my_includedaer = "form_id = "+ sqlLiteral(formid);
		// Ordered by form, tag and position, matching the on-screen list apart from the leading
		// form column.
		String my_allied_orderby_aer = "form_id, tagid, position ASC";
		Cursor c_data_aer_item = aer_item.fetchAllOrderby(c_data_aer_item_column, my_includedaer, my_allied_orderby_aer);
		
		
        if (c_data_aer_item.moveToFirst()) {
	    	
        	Integer indexallitem = 0;
        	
        	do {
        		// A new map per row, turned into one JSON object below.
        		Map<String, String> list_aer_item = new HashMap<String, String>();
        		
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
    			// formid is taken from the field, which equals the column the query already
    			// filtered on.
    			list_aer_item.put("formid", formid);
    			
    			// Every object but the last gets a trailing comma: with three rows the array reads
    			// "[{...},{...},{...}]", and a form with no rows gives "[]".
    			if (indexallitem == (countedall - 1))
    				list_all_aer_item = list_all_aer_item + new JSONObject(list_aer_item).toString();
    			else
    				list_all_aer_item = list_all_aer_item + new JSONObject(list_aer_item).toString() + ",";

    			indexallitem = indexallitem + 1;
			
        	} while (c_data_aer_item.moveToNext());
	    }
        
        list_all_aer_item = list_all_aer_item + "]";
		
		//cerrar cursor item
		c_data_aer_item.close();
		//cerrar conexion a db item
		aer_item.close();
        
		conn_image.open();
		
		// Counted by the photo process id, which equals formid because both come from the one
		// extra.
		Integer countedImages = conn_image.count("process_id="+ sqlLiteral(id));
		
		conn_image.close();
	
		// Each item is written as a JSON object, for example {"id":"5","position":"2"}, so the
		// key order inside an item is not fixed. The same dateTimeO value fills recept_created_at,
		// dateTimeO and dateTimeTake.
		String plot_form = "[{\"formid\":\""+ formid +"\",\"plot\":"+ JSONObject.quote(list_all_aer_item) +",\"recept_user_id\":\""+ user_id +"\",\"recept_created_at\":\""+ dateTimeO +"\",\"dateTimeI\":\""+ dateTimeI +"\",\"dateTimeO\":\""+ dateTimeO +"\",\"gpslatitude\":\""+ latitude +"\",\"gpslongitude\":\""+ longitude +"\",\"gpsaccuracy\":\""+ accuracy +"\",\"gpstime\":\""+ time +"\",\"gpsaltitude\":\""+ altitude +"\",\"dateTimeTake\":\""+ dateTimeO +"\",\"countedImages\":\""+ countedImages +"\"}]";
			
        ContentValues valuesUpdateForm = new ContentValues(); 
    	
        // typerecept 2 is stored as an integer, while the tag updates write their codes as text.
        valuesUpdateForm.put("typerecept", 2); //status de recepcion

        // plot_form is a one-element JSON array whose plot member is the item array quoted as a
        // string by JSONObject.quote, so a reader must parse it twice. gpstime is a double printed
        // by string concatenation, so a millisecond time shows in exponent form such as 1.7E12.
        valuesUpdateForm.put("plot", plot_form);
        valuesUpdateForm.put("localstate", localstate); //status
        
        
        try {
        	
			form.open();
			// Updated by formid; a failure shows an alert and the tag updates below still run.
			form.update(valuesUpdateForm, formid);
			form.close();
		
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: "+e);
			System.out.println("Error guardando planilla: "+e);
		}
        
        //sacar las guias buscar en las planillas
        tag.open();
        
        String[] c_tag = {"tagid", "formid"};
        // One updateTagRecept call is made per tag row of this form, while this cursor is still
        // open.
        Cursor _c_tag = tag.fetchAll(c_tag, " formid = " + sqlLiteral(formid), null);
        
        if (_c_tag.moveToFirst()) {

        	do {
        		//guia
        		String _tag_id = _c_tag.getString(_c_tag.getColumnIndex("tagid"));
        		_c_tag.getString(_c_tag.getColumnIndex("formid"));
        		
        		//guia
        		updateTagRecept(_tag_id, localstate, statetag,localstate_tag,typestate_id);
        		
        	} while (_c_tag.moveToNext());
        }
        
        //cerrar cursor
        _c_tag.close();
        //cerrar conexion
        tag.close();
		
	}

	/**
	 * Writes one tag's reception state. With statetag "3" it compares the units expected for the
	 * tag (item in tag_scan) with the item rows scanned for it in any form; equal counts give the
	 * fixed codes typestateid "517", typerecept "1" and localstate "1", otherwise the passed
	 * values are used. For item 4, four scanned rows give the fixed codes and three give the
	 * passed values. equals compares values; == between two Integer objects would compare
	 * identities outside -128 to 127. Any other statetag uses the passed values.
	 */
	@SuppressWarnings("unused")
	private void updateTagRecept(String tagid, String localstate, String statetag, String localstate_tag ,String typestate_id){
				
		//verificar si todos los items leidos coinciden con los items enviados, entonces el localestate_tag y statetag por defecto es checked
		ContentValues valuesUpdateTag = new ContentValues();
		
		//verificar las guias (items enviados, items tomados), si hay diferencia se aplica el estado que trae el formulario
		//de lo contrario se aplica un status Checked por defecto a la guia
		if(statetag.equals("3")){
			
			//obtener guia pendiente (normalizado)
			Integer _item_to_tag = getItemsTag(tagid);
			//obtener guia leidos
			Integer _item_scan_to_tag = get_item_scan_to_tag(tagid);
			
			//validacion de items del tag contra los tomados 
			if(_item_to_tag == null ? _item_scan_to_tag == null : _item_to_tag.equals(_item_scan_to_tag)){
				
				valuesUpdateTag.put("typestateid", "517"); //status de recepcion de la guia
				valuesUpdateTag.put("typerecept", "1"); //Checked
				valuesUpdateTag.put("localstate", "1"); //status
				// observationTake is written in every branch as the field holds it, null included.
				valuesUpdateTag.put("observation", observationTake); //Observation
				
			}else{
				
				valuesUpdateTag.put("typestateid", typestate_id); //status de recepcion de la guia
		        valuesUpdateTag.put("typerecept", statetag); //status de recepcion
		        valuesUpdateTag.put("localstate", localstate_tag); //status
		        valuesUpdateTag.put("observation", observationTake); //Observation
		        
			}
		}else{
			
			valuesUpdateTag.put("typestateid", typestate_id); //status de recepcion de la guia
	        valuesUpdateTag.put("typerecept", statetag); //status de recepcion
	        valuesUpdateTag.put("localstate", localstate_tag); //status
	        valuesUpdateTag.put("observation", observationTake); //Observation
		}
        
		try {
			
        	tag.open();
        	// The tag row is updated by tag id; a failure shows the same alert text used for forms
        	// and prints its own message.
        	tag.update(valuesUpdateTag, tagid);
			tag.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: "+e);
			System.out.println("Error guardando guias: "+e);
		}
		
	}

    /**
     * Inserts one item row and reports whether the insert completed without an exception; the
     * callers refresh the counter, the list and tag_form only on true.
     */
    private boolean saveDataItem(String tagid, String aer_package_id, Integer position, String form_id){
			
		//obtener las coordenadas GPS
		GPSTracker gps = new GPSTracker(NewFormAllied.this);
		
		// Zeros are written when no location is available.
		double latitude = 0;
		double longitude = 0;
		double accuracy = 0;
		double time = 0;
		double altitude = 0;
		
		// check if GPS enabled     
        if(gps.canGetLocation()){
        	
            // Each call builds a new GPSTracker and reads its current values.
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            accuracy = gps.getAccuracy();
            time = gps.getTime();
            altitude = gps.getAltitude();

            }
        
		// Same 24-hour, second-resolution format as the other timestamps, so two units saved
		// within one second share a datetime.
		String dateTimeO = DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date().getTime()).toString();
		
		ContentValues valuesUpdateItem = new ContentValues();
		
			valuesUpdateItem.put("tagid", tagid);
        	valuesUpdateItem.put("aer_package_id", aer_package_id);
        	// position is stored as an Integer, while tagid and aer_package_id are stored as text.
        	valuesUpdateItem.put("position", position);
			valuesUpdateItem.put("gpslatitude", latitude);
			valuesUpdateItem.put("gpslongitude", longitude);
			valuesUpdateItem.put("gpsaccuracy", accuracy);
			valuesUpdateItem.put("gpstime", time);
			valuesUpdateItem.put("gpsaltitude", altitude);
			valuesUpdateItem.put("datetime", dateTimeO);
			valuesUpdateItem.put("form_id", form_id);
			
			try {
				
				//inicializar tabla aer_item
				aer_item_new.open();
				
				aer_item_new.create(valuesUpdateItem);
		        
        		aer_item_new.close();
        		// true means open, create and close all ran without throwing.
        		return true;	
				
			} catch (Exception e) {
				showAlertmsn("Error guardando planilla: "+e);
				System.out.println("Error guardando planilla: "+e);
				
				// The alert here is followed by the caller's own alert and alarm.
				return false;
			}
		
	}

    /**
     * Links a tag to a form with localstate 0. It adds a row on every call without checking for an
     * existing pair; a failure only shows an alert.
     */
    @SuppressLint("InlinedApi")
	private void save_tag_form(String tag_id, String form_id){
    	
    	ContentValues values_tag_form = new ContentValues();
    	values_tag_form.put("tag_id", tag_id);
    	values_tag_form.put("form_id", form_id);
    	values_tag_form.put("localstate", 0);

        try {
        	
			tag_form.open();
			tag_form.create(values_tag_form);
			tag_form.close();
			
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla-guia (tag_form): "+e);
			System.out.println("Error guardando planilla-guia (tag_form): "+e);
		}
		
    }

    /**
     * Removes the image row matching all three values; the file on disk is not touched, and
     * onCreate calls this only for files that no longer exist.
     */
    private void deleteImage(String id, String path, String step){
    	
    	//borrar el registro de la imagen
    	conn_image.open();
    	// Each value passes through sqlLiteral, so a quote inside a path is doubled rather than
    	// ending the string.
    	conn_image.deleteByCondition("id="+ sqlLiteral(id) +" AND path="+ sqlLiteral(path) +" AND step = "+ sqlLiteral(step));
    	conn_image.close();
    }

    /**
     * Turns a value into a quoted SQL string with inner quotes doubled: it's becomes 'it''s'. null
     * becomes the bare word NULL, and a condition "x = NULL" matches no rows in SQL.
     */
    private static String sqlLiteral(String value) {
    	return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

	/**
	 * Shows a dialog with an OK button and returns at once; callers do not wait for it, so several
	 * calls in a row stack several dialogs.
	 */
	public void showAlertmsn(String msn) {
		
        AlertDialog.Builder ad = new AlertDialog.Builder(NewFormAllied.this);
        ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        	
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        	}
        });
        ad.setMessage(msn);
        ad.show();
	}

	 /**
	  * Unregisters the listener and drops the manager reference; a second call finds the manager
	  * null and does nothing.
	  */
	 public void removeListeners(){
		 
		if(locationManager != null && MyLocationListener != null)
			locationManager.removeUpdates(MyLocationListener);
		
		if(locationManager != null)
			locationManager = null;
	}

	/**
	 * Builds the caption for one slot from its image rows; with several rows the last one read
	 * wins, and with none it returns "".
	 */
	private String showInformationPicture(String step){
	        
        conn_image.open();
        //get data images        
        String column_images[] = { "account", "step", "gpstime", "datetime"};
            
        // Both the process id and the step are quoted, so step "1" does not match "10".
        String where = "process_id = " + sqlLiteral(id) + " AND step = " + sqlLiteral(step);
        Cursor c_image = conn_image.fetchAll(column_images, where, null);
        
        String infoPicture = "";
        
        if (c_image.moveToFirst()) {
		    
			do {
			
				String image_account = c_image.getString(c_image.getColumnIndex("account"));
	        	String image_step = c_image.getString(c_image.getColumnIndex("step"));
	        	String image_datetime = c_image.getString(c_image.getColumnIndex("datetime"));
	        	String image_gpstime = c_image.getString(c_image.getColumnIndex("gpstime"));
	        	// The caption holds the step, the account and the two time values of the row.
	        	infoPicture = "Datos de la im\u00e1gen tomada " + image_step + "\nCuenta:"+ image_account +" "+ image_datetime +" "+ image_gpstime;
	        	
			} while (c_image.moveToNext());
			
	    }
	    
	    //cerrar cursor
	    c_image.close();
	    //cerrar conexion a db
	    conn_image.close();
	    
	    return infoPicture;
	}

	/*
	 * Photo slots: shows and captures up to thirty photos for one id and request_id pair. Slot N is
	 * tied to the file rootpath + id + "_" + request_id + "_pN.jpg", to the view image_photoN and to
	 * the layout detail_txt_image_photoN. All three must name the same N.
	 * id is the first part of every photo file name and request_id the second, after the first
	 * underscore. Both are read once during setup and again at every click, so changing them in
	 * between makes later captures go to a different file than the one checked at load.
	 * photoPathN holds the full path of the last capture started for slot N. onCreate sets it to ""
	 * and it is overwritten on every tap.
	 * rootpath is static, so every instance of this activity shares it. It is prefixed exactly as
	 * stored with no separator added, so when it names a directory it must already end with a
	 * separator.
	 */

	// Sets up the thirty photo slots: existing photo files get their details shown and are
	// scaled, empty slots get a placeholder, and every slot gets a capture listener.
	private void initializeTask() {
		// The flags let the resize to screen width wait until every slot has been decoded;
		// placeholder slots keep their 128 by 128 size.
		boolean havep1 = false, havep2 = false, havep3 = false, havep4 = false, havep5 = false, havep6 = false, havep7 = false, havep8 = false, havep9 = false, havep10 = false,
				havep11 = false, havep12 = false, havep13 = false, havep14 = false, havep15 = false, havep16 = false, havep17 = false, havep18 = false, havep19 = false, havep20 = false,
				havep21 = false, havep22 = false, havep23 = false, havep24 = false, havep25 = false, havep26 = false, havep27 = false, havep28 = false, havep29 = false, havep30 = false;
		// The layout must define all thirty image views; one that is absent comes back null and
		// the first call on it throws.
		ImageView tmpphoto1 = (ImageView) this.findViewById(R.id.image_photo1);
		ImageView tmpphoto2 = (ImageView) this.findViewById(R.id.image_photo2);
		ImageView tmpphoto3 = (ImageView) this.findViewById(R.id.image_photo3);
		ImageView tmpphoto4 = (ImageView) this.findViewById(R.id.image_photo4);
		ImageView tmpphoto5 = (ImageView) this.findViewById(R.id.image_photo5);
		ImageView tmpphoto6 = (ImageView) this.findViewById(R.id.image_photo6);
		ImageView tmpphoto7 = (ImageView) this.findViewById(R.id.image_photo7);
		ImageView tmpphoto8 = (ImageView) this.findViewById(R.id.image_photo8);
		ImageView tmpphoto9 = (ImageView) this.findViewById(R.id.image_photo9);
		ImageView tmpphoto10 = (ImageView) this.findViewById(R.id.image_photo10);
		ImageView tmpphoto11 = (ImageView) this.findViewById(R.id.image_photo11);
		ImageView tmpphoto12 = (ImageView) this.findViewById(R.id.image_photo12);
		ImageView tmpphoto13 = (ImageView) this.findViewById(R.id.image_photo13);
		ImageView tmpphoto14 = (ImageView) this.findViewById(R.id.image_photo14);
		ImageView tmpphoto15 = (ImageView) this.findViewById(R.id.image_photo15);
		ImageView tmpphoto16 = (ImageView) this.findViewById(R.id.image_photo16);
		ImageView tmpphoto17 = (ImageView) this.findViewById(R.id.image_photo17);
		ImageView tmpphoto18 = (ImageView) this.findViewById(R.id.image_photo18);
		ImageView tmpphoto19 = (ImageView) this.findViewById(R.id.image_photo19);
		ImageView tmpphoto20 = (ImageView) this.findViewById(R.id.image_photo20);
		ImageView tmpphoto21 = (ImageView) this.findViewById(R.id.image_photo21);
		ImageView tmpphoto22 = (ImageView) this.findViewById(R.id.image_photo22);
		ImageView tmpphoto23 = (ImageView) this.findViewById(R.id.image_photo23);
		ImageView tmpphoto24 = (ImageView) this.findViewById(R.id.image_photo24);
		ImageView tmpphoto25 = (ImageView) this.findViewById(R.id.image_photo25);
		ImageView tmpphoto26 = (ImageView) this.findViewById(R.id.image_photo26);
		ImageView tmpphoto27 = (ImageView) this.findViewById(R.id.image_photo27);
		ImageView tmpphoto28 = (ImageView) this.findViewById(R.id.image_photo28);
		ImageView tmpphoto29 = (ImageView) this.findViewById(R.id.image_photo29);
		ImageView tmpphoto30 = (ImageView) this.findViewById(R.id.image_photo30);
		
		// For id and request_id "123" this is rootpath + "123_123_p1.jpg".
		File tmp_path_p1 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p1.jpg").toString());
		if (tmp_path_p1.exists()) {
			havep1 = true;
			// The caption comes from the image row with step "1" for this process.
			String infoPicture = this.showInformationPicture("1");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo1);
			// The caption area is stretched to fill its parent and stacks its text vertically.
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			// scaleBitmap may rewrite the file on disk the first time it sees it, depending on the
			// row's scaled flag.
			this.scaleBitmap(tmpphoto1, tmp_path_p1, "1");
		} else {
			// Empty slots show the picture drawable at a fixed 128 by 128 pixels, centred inside.
			tmpphoto1.setImageResource(R.drawable.picture);
			tmpphoto1.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// Slot 2 repeats slot 1 with "2" in the file name, the caption step, the layout id and the
		// scaleBitmap step.
		File tmp_path_p2 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p2.jpg").toString());
		if (tmp_path_p2.exists()) {
			havep2 = true;
			String infoPicture = this.showInformationPicture("2");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo2);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto2, tmp_path_p2, "2");
		} else {
			tmpphoto2.setImageResource(R.drawable.picture);
			tmpphoto2.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p3 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p3.jpg").toString());
		if (tmp_path_p3.exists()) {
			havep3 = true;
			String infoPicture = this.showInformationPicture("3");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo3);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto3, tmp_path_p3, "3");
		} else {
			tmpphoto3.setImageResource(R.drawable.picture);
			tmpphoto3.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		File tmp_path_p4 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p4.jpg").toString());
		if (tmp_path_p4.exists()) {
			havep4 = true;
			String infoPicture = this.showInformationPicture("4");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo4);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto4, tmp_path_p4, "4");
		} else {
			tmpphoto4.setImageResource(R.drawable.picture);
			tmpphoto4.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p5 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p5.jpg").toString());
		if (tmp_path_p5.exists()) {
			havep5 = true;
			String infoPicture = this.showInformationPicture("5");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo5);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto5, tmp_path_p5, "5");
		} else {
			tmpphoto5.setImageResource(R.drawable.picture);
			tmpphoto5.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto5.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p6 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p6.jpg").toString());
		if (tmp_path_p6.exists()) {
			havep6 = true;
			String infoPicture = this.showInformationPicture("6");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo6);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto6, tmp_path_p6, "6");
		} else {
			tmpphoto6.setImageResource(R.drawable.picture);
			tmpphoto6.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto6.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p7 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p7.jpg").toString());
		if (tmp_path_p7.exists()) {
			havep7 = true;
			String infoPicture = this.showInformationPicture("7");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo7);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto7, tmp_path_p7, "7");
		} else {
			tmpphoto7.setImageResource(R.drawable.picture);
			tmpphoto7.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto7.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p8 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p8.jpg").toString());
		if (tmp_path_p8.exists()) {
			havep8 = true;
			String infoPicture = this.showInformationPicture("8");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo8);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto8, tmp_path_p8, "8");
		} else {
			tmpphoto8.setImageResource(R.drawable.picture);
			tmpphoto8.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto8.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p9 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p9.jpg").toString());
		if (tmp_path_p9.exists()) {
			havep9 = true;
			String infoPicture = this.showInformationPicture("9");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo9);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto9, tmp_path_p9, "9");
		} else {
			tmpphoto9.setImageResource(R.drawable.picture);
			tmpphoto9.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto9.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// From slot 10 on the number has two digits; names stay distinct because ".jpg" follows
		// the number, so "_p10.jpg" cannot match "_p1.jpg".
		File tmp_path_p10 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p10.jpg").toString());
		if (tmp_path_p10.exists()) {
			havep10 = true;
			// The step is passed as the text "10", which showInformationPicture compares as a
			// whole quoted string.
			String infoPicture = this.showInformationPicture("10");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo10);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto10, tmp_path_p10, "10");
		} else {
			tmpphoto10.setImageResource(R.drawable.picture);
			tmpphoto10.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto10.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p11 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p11.jpg").toString());
		if (tmp_path_p11.exists()) {
			havep11 = true;
			String infoPicture = this.showInformationPicture("11");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo11);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto11, tmp_path_p11, "11");
		} else {
			tmpphoto11.setImageResource(R.drawable.picture);
			tmpphoto11.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto11.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p12 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p12.jpg").toString());
		if (tmp_path_p12.exists()) {
			havep12 = true;
			String infoPicture = this.showInformationPicture("12");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo12);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto12, tmp_path_p12, "12");
		} else {
			tmpphoto12.setImageResource(R.drawable.picture);
			tmpphoto12.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto12.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p13 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p13.jpg").toString());
		if (tmp_path_p13.exists()) {
			havep13 = true;
			String infoPicture = this.showInformationPicture("13");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo13);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto13, tmp_path_p13, "13");
		} else {
			tmpphoto13.setImageResource(R.drawable.picture);
			tmpphoto13.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto13.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p14 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p14.jpg").toString());
		if (tmp_path_p14.exists()) {
			havep14 = true;
			String infoPicture = this.showInformationPicture("14");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo14);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto14, tmp_path_p14, "14");
		} else {
			tmpphoto14.setImageResource(R.drawable.picture);
			tmpphoto14.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto14.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p15 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p15.jpg").toString());
		if (tmp_path_p15.exists()) {
			havep15 = true;
			String infoPicture = this.showInformationPicture("15");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo15);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto15, tmp_path_p15, "15");
		} else {
			tmpphoto15.setImageResource(R.drawable.picture);
			tmpphoto15.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto15.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p16 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p16.jpg").toString());
		if (tmp_path_p16.exists()) {
			havep16 = true;
			String infoPicture = this.showInformationPicture("16");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo16);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto16, tmp_path_p16, "16");
		} else {
			tmpphoto16.setImageResource(R.drawable.picture);
			tmpphoto16.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto16.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p17 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p17.jpg").toString());
		if (tmp_path_p17.exists()) {
			havep17 = true;
			String infoPicture = this.showInformationPicture("17");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo17);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto17, tmp_path_p17, "17");
		} else {
			tmpphoto17.setImageResource(R.drawable.picture);
			tmpphoto17.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto17.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p18 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p18.jpg").toString());
		if (tmp_path_p18.exists()) {
			havep18 = true;
			String infoPicture = this.showInformationPicture("18");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo18);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto18, tmp_path_p18, "18");
		} else {
			tmpphoto18.setImageResource(R.drawable.picture);
			tmpphoto18.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto18.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p19 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p19.jpg").toString());
		if (tmp_path_p19.exists()) {
			havep19 = true;
			String infoPicture = this.showInformationPicture("19");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo19);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto19, tmp_path_p19, "19");
		} else {
			tmpphoto19.setImageResource(R.drawable.picture);
			tmpphoto19.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto19.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 20 follows the same pattern; its file, views and step all use 20.
		File tmp_path_p20 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p20.jpg").toString());
		if (tmp_path_p20.exists()) {
			havep20 = true;
			String infoPicture = this.showInformationPicture("20");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo20);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto20, tmp_path_p20, "20");
		} else {
			tmpphoto20.setImageResource(R.drawable.picture);
			tmpphoto20.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto20.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p21 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p21.jpg").toString());
		if (tmp_path_p21.exists()) {
			havep21 = true;
			String infoPicture = this.showInformationPicture("21");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo21);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto21, tmp_path_p21, "21");
		} else {
			tmpphoto21.setImageResource(R.drawable.picture);
			tmpphoto21.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto21.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p22 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p22.jpg").toString());
		if (tmp_path_p22.exists()) {
			havep22 = true;
			String infoPicture = this.showInformationPicture("22");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo22);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto22, tmp_path_p22, "22");
		} else {
			tmpphoto22.setImageResource(R.drawable.picture);
			tmpphoto22.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto22.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p23 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p23.jpg").toString());
		if (tmp_path_p23.exists()) {
			havep23 = true;
			String infoPicture = this.showInformationPicture("23");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo23);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto23, tmp_path_p23, "23");
		} else {
			tmpphoto23.setImageResource(R.drawable.picture);
			tmpphoto23.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto23.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p24 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p24.jpg").toString());
		if (tmp_path_p24.exists()) {
			havep24 = true;
			String infoPicture = this.showInformationPicture("24");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo24);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto24, tmp_path_p24, "24");
		} else {
			tmpphoto24.setImageResource(R.drawable.picture);
			tmpphoto24.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto24.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p25 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p25.jpg").toString());
		if (tmp_path_p25.exists()) {
			havep25 = true;
			String infoPicture = this.showInformationPicture("25");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo25);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto25, tmp_path_p25, "25");
		} else {
			tmpphoto25.setImageResource(R.drawable.picture);
			tmpphoto25.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto25.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p26 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p26.jpg").toString());
		if (tmp_path_p26.exists()) {
			havep26 = true;
			String infoPicture = this.showInformationPicture("26");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo26);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto26, tmp_path_p26, "26");
		} else {
			tmpphoto26.setImageResource(R.drawable.picture);
			tmpphoto26.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto26.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p27 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p27.jpg").toString());
		if (tmp_path_p27.exists()) {
			havep27 = true;
			String infoPicture = this.showInformationPicture("27");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo27);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto27, tmp_path_p27, "27");
		} else {
			tmpphoto27.setImageResource(R.drawable.picture);
			tmpphoto27.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto27.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p28 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p28.jpg").toString());
		if (tmp_path_p28.exists()) {
			havep28 = true;
			String infoPicture = this.showInformationPicture("28");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo28);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto28, tmp_path_p28, "28");
		} else {
			tmpphoto28.setImageResource(R.drawable.picture);
			tmpphoto28.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto28.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p29 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p29.jpg").toString());
		if (tmp_path_p29.exists()) {
			havep29 = true;
			String infoPicture = this.showInformationPicture("29");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo29);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto29, tmp_path_p29, "29");
		} else {
			tmpphoto29.setImageResource(R.drawable.picture);
			tmpphoto29.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto29.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 30 is the last; getNumPictures, setPhoto and the click listeners also stop at 30.
		File tmp_path_p30 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p30.jpg").toString());
		if (tmp_path_p30.exists()) {
			havep30 = true;
			String infoPicture = this.showInformationPicture("30");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo30);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto30, tmp_path_p30, "30");
		} else {
			tmpphoto30.setImageResource(R.drawable.picture);
			tmpphoto30.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto30.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// Only slots whose file existed at load are resized; the resize reads the drawable that
		// scaleBitmap set, so the decoding above has to come first.
		if (havep1) this.setImageviewDimensions(tmpphoto1);
		if (havep2) this.setImageviewDimensions(tmpphoto2);
		if (havep3) this.setImageviewDimensions(tmpphoto3);
		if (havep4) this.setImageviewDimensions(tmpphoto4);
		if (havep5) this.setImageviewDimensions(tmpphoto5);
		if (havep6) this.setImageviewDimensions(tmpphoto6);
		if (havep7) this.setImageviewDimensions(tmpphoto7);
		if (havep8) this.setImageviewDimensions(tmpphoto8);
		if (havep9) this.setImageviewDimensions(tmpphoto9);
		if (havep10) this.setImageviewDimensions(tmpphoto10);
		if (havep11) this.setImageviewDimensions(tmpphoto11);
		if (havep12) this.setImageviewDimensions(tmpphoto12);
		if (havep13) this.setImageviewDimensions(tmpphoto13);
		if (havep14) this.setImageviewDimensions(tmpphoto14);
		if (havep15) this.setImageviewDimensions(tmpphoto15);
		if (havep16) this.setImageviewDimensions(tmpphoto16);
		if (havep17) this.setImageviewDimensions(tmpphoto17);
		if (havep18) this.setImageviewDimensions(tmpphoto18);
		if (havep19) this.setImageviewDimensions(tmpphoto19);
		if (havep20) this.setImageviewDimensions(tmpphoto20);
		if (havep21) this.setImageviewDimensions(tmpphoto21);
		if (havep22) this.setImageviewDimensions(tmpphoto22);
		if (havep23) this.setImageviewDimensions(tmpphoto23);
		if (havep24) this.setImageviewDimensions(tmpphoto24);
		if (havep25) this.setImageviewDimensions(tmpphoto25);
		if (havep26) this.setImageviewDimensions(tmpphoto26);
		if (havep27) this.setImageviewDimensions(tmpphoto27);
		if (havep28) this.setImageviewDimensions(tmpphoto28);
		if (havep29) this.setImageviewDimensions(tmpphoto29);
		if (havep30) this.setImageviewDimensions(tmpphoto30);
		
		// The capture result is not read here; when this screen resumes, setPhoto in onResume
		// redraws the slot from photoPath1 if the file now exists.
		tmpphoto1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Same name as the existence check above, so a retake overwrites the earlier file.
				photoPath1 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p1.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera app is asked to write straight to this file through a file Uri.
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath1)));
					// Wrapped in a chooser titled "Capture Image", so the user picks which camera
					// app handles the capture.
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					// The image row is written right after the camera is launched, before any
					// photo exists; if the capture is cancelled, the row stays until the cleanup
					// in onCreate finds that the file does not exist.
					add_image_to_model(photoPath1, "1");
				} catch (Exception e) {
					// Any exception from building or launching the intent, or from writing the
					// row, shows a plain "Error" toast; photoPath1 keeps the path set above.
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Slot 2's handler differs from slot 1's only in its field, file suffix and step "2".
		tmpphoto2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath2 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p2.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath2)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath2, "2");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath3 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p3.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath3)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath3, "3");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath4 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p4.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath4)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath4, "4");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath5 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p5.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath5)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath5, "5");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Slot 6 handler; the step "6" written to the image row is what its caption and
				// scaled flag are looked up by later.
				photoPath6 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p6.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath6)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath6, "6");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath7 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p7.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath7)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath7, "7");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath8 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p8.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath8)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath8, "8");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath9 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p9.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath9)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath9, "9");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Slot 10 handler; the two-digit step "10" is stored as text, like every other
				// step.
				photoPath10 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p10.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath10)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath10, "10");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath11 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p11.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath11)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath11, "11");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath12 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p12.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath12)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath12, "12");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto13.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath13 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p13.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath13)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath13, "13");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto14.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath14 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p14.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath14)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath14, "14");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto15.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath15 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p15.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath15)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath15, "15");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto16.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath16 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p16.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath16)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath16, "16");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto17.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath17 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p17.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath17)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath17, "17");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto18.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath18 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p18.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath18)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath18, "18");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto19.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath19 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p19.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath19)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath19, "19");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto20.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The builder is split over three lines here, but the name is built exactly as in
				// the earlier slots.
				photoPath20 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p20.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath20)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath20, "20");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto21.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath21 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p21.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath21)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath21, "21");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto22.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath22 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p22.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath22)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath22, "22");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto23.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath23 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p23.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath23)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath23, "23");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto24.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath24 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p24.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath24)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath24, "24");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto25.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath25 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p25.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath25)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath25, "25");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto26.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath26 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p26.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath26)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath26, "26");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto27.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath27 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p27.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath27)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath27, "27");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto28.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath28 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p28.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath28)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath28, "28");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto29.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath29 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p29.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath29)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath29, "29");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Last slot handler; like the others it overwrites photoPath30 on every tap, even when the
		// capture then fails.
		tmpphoto30.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				photoPath30 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p30.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath30)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath30, "30");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

    /*
     * Photos, one per numbered slot, up to thirty. Slot N pairs the field photoPathN
     * with the view R.id.image_photoN and the tag "N" passed to scaleBitmap. Adding or removing a slot
     * means changing all three, plus the file check in getNumPictures.
     * id and request_id together form the file name prefix in getNumPictures,
     * "<id>_<request_id>_pN.jpg". A null value is concatenated as the text "null", so it never
     * throws there but matches a different file name.
     * Each photoPathN must be non-null before setPhoto runs; onCreate sets them to "". A null path
     * passes the check at the top of its slot and reaches new File(null), which throws
     * NullPointerException.
     */

    private void setImageviewDimensions(ImageView tmpimgv) {

// Fit the image view to the screen width, keeping the image's aspect ratio

DisplayMetrics metrics = new DisplayMetrics();
// Screen width in pixels of the current display.
getWindowManager().getDefaultDisplay().getMetrics(metrics);
int newWidth = metrics.widthPixels;

// Intrinsic size of the drawable currently in the view, which after scaleBitmap is the decoded
// photo.
int oldHeight = tmpimgv.getDrawable().getIntrinsicHeight();
int oldWidth = tmpimgv.getDrawable().getIntrinsicWidth();

// Integer arithmetic already rounds down, so floor changes nothing. For a 1080-pixel screen and a
// drawable reporting 1280 by 960, newHeight is 960*1080/1280 = 810. A drawable reporting width 0
// would throw ArithmeticException.
int newHeight = (int) Math.floor((oldHeight*newWidth) / oldWidth);

tmpimgv.setLayoutParams( new LinearLayout.LayoutParams( newWidth, newHeight ) );
// CENTER_CROP fills the box; since the box already has the drawable's proportions, at most a
// rounding pixel is cut.
tmpimgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Counts how many of the thirty slot files exist, from 0 to 30, or returns 0 when storage is
     * not mounted.
     */
    private int getNumPictures() {
        int count = 0;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Builds the folder path itself instead of reading rootpath; it names the same folder
            // onCreate creates.
            String rpath = Environment.getExternalStorageDirectory() + "/fivepostalwh/";
            File pictureFile = new File( rpath + id + "_" + request_id + "_p1.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p2.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p3.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p4.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p5.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p6.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p7.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p8.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p9.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p10.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p11.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p12.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p13.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p14.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p15.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p16.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p17.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p18.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p19.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p20.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p21.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p22.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p23.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p24.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p25.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p26.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p27.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p28.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p29.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p30.jpg" );
            if (pictureFile.exists()) {count ++; }
        }
        return count;
    }

    /**
     * Redraws each tapped slot whose file now exists, through scaleBitmap and then the
     * screen-width resize; slots still holding "" are skipped.
     */
    private void setPhoto() {
        // != compares references: the field holds the literal "" set in onCreate until a tap
        // stores a newly built string, so this acts as a was-tapped test. A separately built empty
        // string would pass it.
        if (photoPath1 != "") {
            File imgFile = new File(photoPath1);
            // A tapped slot whose capture was cancelled has no file and is skipped without a
            // message.
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo1);
                // A false result means scaleBitmap failed and already showed the exception text;
                // this toast follows it and the resize is skipped.
                if (!scaleBitmap( tmpimg, imgFile, "1" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        }
        if (photoPath2 != "") {
            File imgFile = new File(photoPath2);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo2);
                if (!scaleBitmap( tmpimg, imgFile, "2" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        }
        if (photoPath3 != "") {
            File imgFile = new File(photoPath3);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo3);
                if (!scaleBitmap( tmpimg, imgFile, "3" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        }
        if (photoPath4 != "") {
            File imgFile = new File(photoPath4);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo4);
                if (!scaleBitmap( tmpimg, imgFile, "4" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        }
        if (photoPath5 != "") {
            File imgFile = new File(photoPath5);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo5);
                if (!scaleBitmap( tmpimg, imgFile, "5" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath6 != "") {
            File imgFile = new File(photoPath6);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo6);
                if (!scaleBitmap( tmpimg, imgFile, "6" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath7 != "") {
            File imgFile = new File(photoPath7);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo7);
                if (!scaleBitmap( tmpimg, imgFile, "7" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath8 != "") {
            File imgFile = new File(photoPath8);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo8);
                if (!scaleBitmap( tmpimg, imgFile, "8" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath9 != "") {
            File imgFile = new File(photoPath9);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo9);
                if (!scaleBitmap( tmpimg, imgFile, "9" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath10 != "") {
            File imgFile = new File(photoPath10);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo10);
                if (!scaleBitmap( tmpimg, imgFile, "10" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath11 != "") {
            File imgFile = new File(photoPath11);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo11);
                if (!scaleBitmap( tmpimg, imgFile, "11" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath12 != "") {
            File imgFile = new File(photoPath12);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo12);
                if (!scaleBitmap( tmpimg, imgFile, "12" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath13 != "") {
            File imgFile = new File(photoPath13);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo13);
                if (!scaleBitmap( tmpimg, imgFile, "13" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath14 != "") {
            File imgFile = new File(photoPath14);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo14);
                if (!scaleBitmap( tmpimg, imgFile, "14" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath15 != "") {
            File imgFile = new File(photoPath15);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo15);
                if (!scaleBitmap( tmpimg, imgFile, "15" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath16 != "") {
            File imgFile = new File(photoPath16);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo16);
                if (!scaleBitmap( tmpimg, imgFile, "16" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath17 != "") {
            File imgFile = new File(photoPath17);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo17);
                if (!scaleBitmap( tmpimg, imgFile, "17" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath18 != "") {
            File imgFile = new File(photoPath18);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo18);
                if (!scaleBitmap( tmpimg, imgFile, "18" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath19 != "") {
            File imgFile = new File(photoPath19);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo19);
                if (!scaleBitmap( tmpimg, imgFile, "19" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath20 != "") {
            File imgFile = new File(photoPath20);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo20);
                if (!scaleBitmap( tmpimg, imgFile, "20" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath21 != "") {
            File imgFile = new File(photoPath21);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo21);
                if (!scaleBitmap( tmpimg, imgFile, "21" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath22 != "") {
            File imgFile = new File(photoPath22);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo22);
                if (!scaleBitmap( tmpimg, imgFile, "22" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath23 != "") {
            File imgFile = new File(photoPath23);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo23);
                if (!scaleBitmap( tmpimg, imgFile, "23" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath24 != "") {
            File imgFile = new File(photoPath24);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo24);
                if (!scaleBitmap( tmpimg, imgFile, "24" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath25 != "") {
            File imgFile = new File(photoPath25);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo25);
                if (!scaleBitmap( tmpimg, imgFile, "25" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath26 != "") {
            File imgFile = new File(photoPath26);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo26);
                if (!scaleBitmap( tmpimg, imgFile, "26" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath27 != "") {
            File imgFile = new File(photoPath27);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo27);
                if (!scaleBitmap( tmpimg, imgFile, "27" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath28 != "") {
            File imgFile = new File(photoPath28);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo28);
                if (!scaleBitmap( tmpimg, imgFile, "28" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath29 != "") {
            File imgFile = new File(photoPath29);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo29);
                if (!scaleBitmap( tmpimg, imgFile, "29" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath30 != "") {
            // Last slot; its view and step match the number 30 like the others.
            File imgFile = new File(photoPath30);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo30);
                if (!scaleBitmap( tmpimg, imgFile, "30" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        }
    }

	/*
	 * Image handling, tag and scan lookups and remote queries for allied forms.
	 */

	private List<Integer> countPicture(String step){
		// Returns the id and scaled values of every image row for this process and step, flattened
		// in pairs: two rows give [id1, scaled1, id2, scaled2], and no rows give an empty list.
		List<Integer> where = new ArrayList<Integer>();			
		conn_image.open();
		// Both the process id and the step are wrapped in quotes by hand here.
		Cursor c_image = conn_image.fetchAll(new String[]{"id","scaled"},"process_id = '"+id+"' AND step = '"+step+"'",null);
		if(c_image.moveToFirst())
		{  
			 do {
				 Integer image_id_save = c_image.getInt(c_image.getColumnIndex("id"));
				 Integer image_scaled = c_image.getInt(c_image.getColumnIndex("scaled"));
				 where.add(image_id_save);
				 where.add(image_scaled);
			 } while(c_image.moveToNext());
		} 
		c_image.close();
		conn_image.close();
		return where;
	}

	/**
	 * Shows one slot's photo and shrinks its file once. The first image row for the step decides:
	 * scaled 0 means the file is downsampled, rewritten as JPEG and the row marked 1; any other
	 * value means the file is shown as stored. Any exception, including an empty row list, is
	 * shown as a toast and returns false.
	 */
	private Boolean scaleBitmap(ImageView tmpImgview, File tmpfile, String step)
	{	
		try
		{
			List<Integer> countedScaled = countPicture(step);
			// get(1) is the scaled flag of the first row; with no row for this step it throws
			// IndexOutOfBoundsException and lands in the catch.
			if(countedScaled.get(1) == 0){
				ContentValues valuesScaledImage = new ContentValues(); 
				// The flag is set before the file is rewritten, so if the rewrite then fails,
				// later loads show the file as it is.
				valuesScaledImage.put("scaled", countedScaled.get(1)+1);
				conn_image.open();
				// The row is updated by the id from countPicture, the id of the first row.
				conn_image.update(valuesScaledImage, countedScaled.get(0).toString());
				conn_image.close();
				String path = tmpfile.getPath();

				BitmapFactory.Options bopt = new BitmapFactory.Options(); 
				// A bounds-only decode reads the width and height without loading any pixels.
				bopt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, bopt);

				float photoW = bopt.outWidth;
				float photoH = bopt.outHeight;


				double tmpscale;
				int desiredW,desiredH;
				// Taller than wide gives a 960 by 1280 target; anything else, square included,
				// gets 1280 by 960.
				if(photoH>photoW){
					tmpscale = photoH/1280d;
					desiredH = 1280;
					desiredW = 960;
					}
				else {
					tmpscale = photoW/1280d;
					desiredH = 960;
					desiredW = 1280;
				}
				// The sample size is the long side over 1280, rounded down: a 4000 by 3000 photo
				// gives 3.125, so 3, which BitmapFactory rounds down to the power of two 2,
				// decoding at 2000 by 1500. Long sides under 1280 give 0 and those up to 2559 give
				// 1; BitmapFactory treats values of 1 or less as 1.
				tmpscale = Math.floor(tmpscale);
				int scaleFactor = (int) tmpscale ;

				bopt.inJustDecodeBounds = false;
				bopt.inSampleSize = scaleFactor;
				Bitmap bmap = BitmapFactory.decodeFile(path, bopt); 
				// The result is always exactly the target size whatever the source proportions, so
				// a 16:9 photo comes out at 4:3 proportions.
				Bitmap scaled = Bitmap.createScaledBitmap(bmap, desiredW, desiredH, true);
				FileOutputStream out = new FileOutputStream(path);
				// The captured file is overwritten in place at JPEG quality 85.
				scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
				out.close();
					
				tmpImgview.setImageBitmap(scaled);
			}else{
				// Files already marked scaled are decoded at their full stored size.
				final Bitmap myBitmap = BitmapFactory.decodeFile( tmpfile.getAbsolutePath() );
				tmpImgview.setImageBitmap(myBitmap);
				
			}
			
		 }
		 catch(Exception e) {
			 Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show(); 
			 return false;
		 }
		 return true;
	}

	/**
	 * Records one image row for a slot with the current location time, or 0 without a location,
	 * and the wall-clock time. The earlier row for the same process and path is deleted first, so
	 * retaking a slot keeps a single row.
	 */
	public void add_image_to_model(String path, String step)
	{
		GPSTracker gps = new GPSTracker(NewFormAllied.this);
		
		double gpstime = 0;
		if(gps.canGetLocation()) 
		{
			 gpstime = gps.getTime();
		}
		String dateTimePicture =   DateFormat.format("yyyy-MM-dd HH:mm:ss", new java.util.Date().getTime()).toString();
		
    	conn_image.open();
    	conn_image.deleteByCondition("process_id='"+id+"' AND path='"+path+"'");
    	conn_image.close();
    	
        ContentValues values_image = new ContentValues();
        
        values_image.put("user_id", user_id);
        values_image.put("process_id", id);
        values_image.put("request_id", request_id);
        values_image.put("account", account);
        // step is the slot number as text, the key that showInformationPicture and countPicture
        // look up.
        values_image.put("step", step);
        values_image.put("path", path);
        values_image.put("gpstime", gpstime); 
        values_image.put("datetime", dateTimePicture);
        
        conn_image.open();
    	conn_image.create(values_image);
        conn_image.close();
    }

	/**
	 * Counts image rows whose process_id equals the argument, placed unquoted, and returns the
	 * count as text such as "3"; the parameter shadows the id field.
	 */
	public String take_image_by_process(String id)
	{
		conn_image.open();
    	Integer counted = conn_image.count("process_id = "+id);
        conn_image.close(); 
		return counted.toString();
	}

	/**
	 * Counts rows in the tag table assigned to the form; the parameter shadows the formid field.
	 */
	private Integer countTagToForm(String formid) {
	    tag.open();
	    Integer countedTag = tag.count("formid = '"+formid+"'");
	    tag.close();
		return countedTag;	
	}

	/**
	 * Sums item over the form's tag rows; the aggregate yields one row read with getInt, so three
	 * tags with items 2, 3 and 5 give 10.
	 */
	private Integer countTagItemToForm(String formid) {
		Integer counted_items = 0;
	    tag.open();
	    Cursor c_tag = tag.fetchAll(new String[]{"SUM(tag.item) as items"}," formid = "+formid,null);
		   	
		if(c_tag.moveToFirst())
		{        
			do {
				counted_items = c_tag.getInt(c_tag.getColumnIndex("items"));
			} while( c_tag.moveToNext()); 
		}
		c_tag.close();
	    tag.close(); 
	    
		return counted_items;	
	}

	/**
	 * Despite its name it checks no form: it is true when tag_scan holds at least one row for the
	 * tag.
	 */
	private Boolean findTagInForm(String tag_id) {
	    tag_scan.open();
	    Integer counted_tag = tag_scan.count("tagid = '"+tag_id+"'");
	    tag_scan.close();
	    if (counted_tag > 0){
	    	return true;
	    }else{
	    	return false;
	    }
	}

	/**
	 * Returns the messengerid of the first MessengerModel row, or "0" when the table is empty.
	 */
	private String getIdmessenger(){
		String tmpmsnid = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[]{"messengerid"},null,null);
      	if (c.moveToFirst()) {    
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
	 * Unit count stored for the tag in tag_scan; with several rows the last one read wins, and
	 * with none the result is 0, which makes every position fail validatePosition.
	 */
	private Integer getItemsTag(String tagid) {
		Integer counted_items = 0;
	    tag_scan.open();
	    Cursor c_tag = tag_scan.fetchAll(new String[]{"tag_scan.item as item"}," tagid = "+sqlLiteral(tagid),null);
		   	
		if(c_tag.moveToFirst())
		{        
			do {
				counted_items = c_tag.getInt(c_tag.getColumnIndex("item"));
			} while( c_tag.moveToNext()); 
		}
		c_tag.close();
	    tag_scan.close(); 
		return counted_items;
	}

	/**
	 * Counts item rows for the tag through the aer_item instance, across all forms;
	 * updateTagRecept compares this with getItemsTag.
	 */
	private Integer get_item_scan_to_tag(String tag_id) {
	    aer_item.open();
	    Integer counted_tag = aer_item.count("tagid = '"+tag_id+"'");
	    aer_item.close();
	    return counted_tag;
	}

	/**
	 * Same pattern as getIdmessenger, for the dependenceid column.
	 */
	private String getIddependence() {

		String tmpmsnid = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[]{"dependenceid"},null,null);
      	if (c.moveToFirst()) {    
      		tmpmsnid = c.getString(c.getColumnIndex("dependenceid"));
        	msn.close();
        	c.close();
    
        }else{
        	msn.close();
        	c.close();
        }
      	return tmpmsnid;
		
	}

	/**
	 * Reads the ft_dependence_id column, not a name column, and returns "0" when there are no
	 * rows.
	 */
	private String getNamedependence() {

		String tmpmsnid = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[]{"ft_dependence_id"},null,null);
      	if (c.moveToFirst()) {    
      		tmpmsnid = c.getString(c.getColumnIndex("ft_dependence_id"));
        	msn.close();
        	c.close();
    
        }else{
        	msn.close();
        	c.close();
        }
      	return tmpmsnid;
		
	}

	/**
	 * Returns the city_state column of the first row, which onCreate stores as city_name.
	 */
	private String getNameCity() {

		
		String tmpmsnid = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[]{"city_state"},null,null);
      	if (c.moveToFirst()) {    
      		tmpmsnid = c.getString(c.getColumnIndex("city_state"));
        	msn.close();
        	c.close();
    
        }else{
        	msn.close();
        	c.close();
        }
      	return tmpmsnid;
		
	}

	/**
	 * city_id column of the first row, or "0" when there is none.
	 */
	private String getIdCity() {

	
		String tmpmsnid = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[]{"city_id"},null,null);
      	if (c.moveToFirst()) {    
      		tmpmsnid = c.getString(c.getColumnIndex("city_id"));
        	msn.close();
        	c.close();
    
        }else{
        	msn.close();
        	c.close();
        }
      	return tmpmsnid;
		
	}

	/**
	 * nameuser column of the first row, or "0"; onCreate stores it as user_name in a new form.
	 */
	private String getUserName(){

		String tmpmsnid = "0";
		msn.open();
		Cursor c = msn.fetchAll(new String[]{"nameuser"},null,null);
	  	if (c.moveToFirst()) {    
	  		tmpmsnid = c.getString(c.getColumnIndex("nameuser"));
	    	msn.close();
	    	c.close();
	
	    }else{
	    	msn.close();
	    	c.close();
	    }
	  	return tmpmsnid;
		
	}

	/**
	 * Number of tag_scan rows for the tag; the scan paths use it to choose between a local lookup
	 * and a download.
	 */
	private Integer count_tag_scan(String tag_id) {
	    tag_scan.open();
	    Integer counted_tag = tag_scan.count("tagid = '"+tag_id+"'");
	    tag_scan.close();
	    return counted_tag;
	}

	/**
	 * Same query as getItemsTag; returns 0, never null, when the tag has no row.
	 */
	private Integer find_tag_scan(String tag_id) {
		Integer counted_items = 0;
	    tag_scan.open();
	    Cursor c_tag = tag_scan.fetchAll(new String[]{"tag_scan.item as item"}," tagid = "+sqlLiteral(tag_id),null);
		   	
		if(c_tag.moveToFirst())
		{        
			do {
				counted_items = c_tag.getInt(c_tag.getColumnIndex("item"));
			} while( c_tag.moveToNext()); 
		}
		c_tag.close();
	    tag_scan.close(); 
		return counted_items;
	}

	/**
	 * "3" gives 3; "", "x" and values beyond the int range give 0; "-2" gives -2, which the
	 * callers reject with the same check as 0.
	 */
	private static int parsePosition(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Doubles backslashes and single quotes but adds no outer quotes, so callers wrap the result
	 * in quotes themselves: it's becomes it''s. A null result concatenates as the text null,
	 * giving 'null'.
	 */
	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Copies one tag from the remote service into tag_scan. It first confirms that the local
	 * messenger id exists as a remote user, then fetches the tag's rows and inserts those not
	 * already stored locally. It returns true whenever the remote query returns rows, even when
	 * all of them were already stored.
	 */
	private boolean download_tag(String tag_id) {
		String tmpidmsn;
		String sqlmessenger,sqlmessengercodificate,messenger_id_remote = null;
		String sql_tag,sql_process_codificate_tag;
		
		tmpidmsn = getIdmessenger();
		sqlmessenger = "SELECT userid FROM user WHERE userid = '"+escapeSqlLiteral(tmpidmsn)+"'";
		sqlmessengercodificate = MysqlConnect.compress(sqlmessenger);
		ArrayList<Map<String, String>>  container;
		container = new ArrayList<Map<String, String>>();
		// A null result gets the no-access alert and false; an empty one leaves
		// messenger_id_remote null and ends in the quiet false branch at the bottom.
		List<Map<String, String>> recordsetmessenger = MysqlConnect.rowsetSql(sqlmessengercodificate);
		if(recordsetmessenger == null){
			  String invalid = "En este momento no podemos atender la solicitud, ya que no tiene acceso al sistema centralizado: \n Verifique su conexión a internet";
			  showAlertmsn(invalid);
			  alarmvs();
			  return false;
		}else{
			if (!recordsetmessenger.isEmpty())  
		    {
				// With several rows, the last userid read wins.
				for (Map<String, String> map : recordsetmessenger) { 
		    		messenger_id_remote = map.get("userid");
		    	}
			}
			
		}
		
		// The remote id must be non-null, non-empty and not "0" for the tag query to run.
		if(messenger_id_remote != null && !"0".equals(messenger_id_remote) && !messenger_id_remote.isEmpty()){
	  	  	try{
	  		  // The subselects turn the origin and destiny city ids into names and keep the
	  		  // destiny id as destiny_id, which validate_cap_for_tag later compares with the
	  		  // coverage rows.
	  		  sql_tag = "SELECT tag.tagid, tag.typestateid, tag.formid, tag.stardate, (SELECT city.name FROM city WHERE city.cityid = tag.origin) as origin, (SELECT city.name FROM city WHERE city.cityid = tag.destiny) as destiny, (SELECT city.cityid FROM city WHERE city.cityid = tag.destiny) as destiny_id, tag.item  FROM tag WHERE tag.tagid = '"+escapeSqlLiteral(tag_id)+"'";
	  		  sql_process_codificate_tag = MysqlConnect.compress(sql_tag);
	  		  container = new ArrayList<Map<String, String>>();
	  		  List<Map<String, String>> record_set_process_tag = MysqlConnect.rowsetSql(sql_process_codificate_tag);
	  		  // A null result list throws here inside the try and ends in the catch with the
	  		  // connection alert.
	  		  if(!(record_set_process_tag.size() == 0)){
	  			  tag_scan.open();
	  			  for (Map<String, String> map : record_set_process_tag) { 
	  				  // Each remote row is checked against tag_scan first, so a tag already stored
	  				  // is not inserted twice.
	  				  Cursor tag_head_local = tag_scan.fetchAll(new String[]{"tagid"},"tagid='"+map.get("tagid")+"'",null);
	  				  boolean tag_exists_local = tag_head_local.moveToFirst();
	  				  tag_head_local.close();
	  				  if (!tag_exists_local)
	  		          {
	  					ContentValues values = new ContentValues();
	  					values.put("tagid", map.get("tagid"));
	  					values.put("typestateid", map.get("typestateid"));
	  					values.put("formid", map.get("formid"));
	  					values.put("stardate", map.get("stardate"));
	  					values.put("origin", map.get("origin"));
	  					values.put("destiny",map.get("destiny"));
	  					values.put("item", map.get("item"));
	  					values.put("destiny_id", map.get("destiny_id"));
	  					tag_scan.create(values); //insert in local db
	  				  }
			    	}
			  		tag_scan.close();
			  		return true;
	  		  }else{
	  			  // Raised when the remote service has no tag with this id; the message names the
	  			  // tag.
	  			  String invalid = "La guía "+tag_id+" que está intentando no existe en Fivepostal";
	  			  showAlertmsn(invalid);
	  			  alarmvs();
	  			  return false;
	  		  }
	  	  
	  	  }catch(Exception e){
	  		System.out.println("Without Connection to WS "+e);
	  		alarmvs();
	  		showAlertmsn("Without Connection to WS, please try again "+e);
	  		return false;
	  		  
	  	  }
		}else{
			// No alert on this path; the caller's later checks decide what the user sees.
			System.out.println("Esta nulo");
			return false;
		}
		 
	}

	/**
	 * True when the tag's destiny_id in tag_scan equals the city_id of any coverage row for the
	 * allied: for destiny 11 and coverage cities 5 and 11, the second row returns true. allied_id
	 * is unquoted, and a null allied id gives "allied_id = null", which matches no rows, so the
	 * result is false.
	 */
	private boolean validate_cap_for_tag(String tag_id,String allied_id)
	{
		Integer destiny = get_tag_destiny(tag_id);
		allied_cap.open();
	    allied_cap.count(" allied_id = "+allied_id+"");
	    Cursor c_allied_cap = allied_cap.fetchAll(new String[]{"city_id"}," allied_id = "+allied_id+"",null);
	    if(c_allied_cap.moveToFirst())
		{        
			do { 
				Integer city_id = c_allied_cap.getInt(c_allied_cap.getColumnIndex("city_id")); 
				// Integer.equals compares values, so city ids above 127 still match.
				if(city_id.equals(destiny)){
					// Both the cursor and the connection are closed before the early return.
					c_allied_cap.close();
					allied_cap.close();
					return true;
				}
			} while( c_allied_cap.moveToNext()); 
		}
	    c_allied_cap.close();
		allied_cap.close();
		return false;
	}

	/**
	 * destiny_id of the last matching tag_scan row, or 0 when the tag is not stored.
	 */
	private Integer get_tag_destiny (String tag_id)
	{
		Integer destiny = 0;
		tag_scan.open();
		Cursor c_tag = tag_scan.fetchAll(new String[]{"tag_scan.destiny_id"}," tagid = "+sqlLiteral(tag_id),null);
		   	
		if(c_tag.moveToFirst())
		{        
			do {
				destiny = c_tag.getInt(c_tag.getColumnIndex("destiny_id")); 
			} while( c_tag.moveToNext()); 
		}
		c_tag.close();
	    tag_scan.close(); 
		return destiny;
	}

	/**
	 * Reserves a new form number on the remote service: it confirms the messenger id remotely,
	 * reads maxformid plus 1, joins it with "0" and the local dependence id, then raises maxformid
	 * by 3. It returns null when the user lookup gets no result or finds no user.
	 */
	private String get_form_id() {
		String tmpidmsn, sqlmessenger,sqlmessengercodificate;
		
		String messenger_id_remote = null;
		String form_id = null;
		String _dependence_login_id = getDependence();
		tmpidmsn = getIdmessenger();
		sqlmessenger = "SELECT userid FROM user WHERE userid = '"+escapeSqlLiteral(tmpidmsn)+"'";
		sqlmessengercodificate = MysqlConnect.compress(sqlmessenger);
		//comprobar si existe el id remoto
		ArrayList<Map<String, String>>  container;
		container = new ArrayList<Map<String, String>>();
		List<Map<String, String>> recordsetmessenger = MysqlConnect.rowsetSql(sqlmessengercodificate);
		// A null lookup result shows a dialog whose button finishes the activity; the method still
		// returns null at once, since the dialog does not block.
		if(recordsetmessenger == null){
			alarmvs();
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
	        builder1.setMessage("En este momento no podemos atender la solicitud, ya que no tiene acceso al sistema centralizado: \n Verifique su conexión a internet");
	        builder1.setCancelable(true);
	        alarmvs();
	        builder1.setPositiveButton(
	                "Continuar",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel();
	                        alarmvs();
	                        finish();
	                    }
	                });
	        
	        AlertDialog alert11 = builder1.create();
	        alert11.show();
		}else{
			if (!recordsetmessenger.isEmpty())
		    {
				for (Map<String, String> map : recordsetmessenger) {
		    		messenger_id_remote = map.get("userid");
		    	}
			}
			
		}
		
		if(messenger_id_remote != null && !"0".equals(messenger_id_remote) && !messenger_id_remote.isEmpty()){
	  	  	try{ 
	  		  String sql_process_codificate_maxform = null ;
	  		  // WHERE 1 keeps every row of maxform; with several rows, the last one read sets
	  		  // form_id.
	  		  sql_process_codificate_maxform = MysqlConnect.compress("SELECT maxform.maxformid + 1 as maxformid FROM maxform WHERE 1");
	  		  container = new ArrayList<Map<String, String>>();
	  		  List<Map<String, String>> record_set_process_maxform = MysqlConnect.rowsetSql(sql_process_codificate_maxform);
	  		  for (Map<String, String> map : record_set_process_maxform) { 
	  			  // A stored maxformid of 41 comes back as 42, and with dependence "7" form_id
	  			  // becomes "4207".
	  			  form_id = map.get("maxformid")+"0"+_dependence_login_id;
	  		  }
	  		  // The counter goes up by 3 after each reservation, not by 1.
	  		  String sql_process_codificate_maxform_up = MysqlConnect.compress("UPDATE maxform SET maxformid = maxformid + 3 ");

	  		container = new ArrayList<Map<String, String>>();
	  		 MysqlConnect.rowsetSql(sql_process_codificate_maxform_up);
			  
		  	  
		  	  }catch(Exception e){
		  		System.out.println("Without Connection to WS "+e);
		  		 alarmvs();
			  		showAlertmsn("Without Connection to WS, please try again "+e);
		  		 
		  	  }
		}else{
			System.out.println("Esta nulo");
		}
		
		
		// Still null unless the maxform read returned at least one row.
		return form_id;
	} 

	/**
	 * Same lookup as getIddependence, but on its own MessengerModel instance instead of the msn
	 * field.
	 */
	private String getDependence() {
		MessengerModel msn = new MessengerModel(this);
		String ft_dependence_id = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[]{"dependenceid"},null,null);
      	if (c.moveToFirst()) {    
      		ft_dependence_id = c.getString(c.getColumnIndex("dependenceid"));
        	msn.close();
        	c.close();
    
        }else{
        	msn.close();
        	c.close();
        }
      	return ft_dependence_id;
		
	}
}
