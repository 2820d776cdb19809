/*
 * Runs a checklist screen for one user record. onCreate reads the record id from the launching
 * intent, shows the user's details from hseq_user, lists one checkbox per form_hseq row of that
 * user's role, and adds a novelty spinner, an observation field and save and sign buttons. Up to
 * thirty photos per record are stored as hseq_<id>_<request_id>_pN.jpg in the fivepostalwh folder
 * on external storage, each paired with an hseq_image row; initializeTask shows the photos and
 * wires them, and onResume redraws them when the camera returns. Saving needs at least one checked
 * item and one photo file, and then saveData writes a process_hseq row holding GPS values, the
 * checklist as JSON and a JSON plot string. The photo path fields and the static
 * activity_is_create flag link onCreate, onResume and onDestroy, and every database helper is
 * opened just before its query and closed right after.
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
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.form_hseq;
import com.elrivo.postalwh.models.hseq_image;
import com.elrivo.postalwh.models.hseq_user;
import com.elrivo.postalwh.models.process_hseq;
import com.elrivo.postalwh.models.process_hseq_novelty;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Screen state lives in plain fields that the anonymous click listeners read only when they fire,
 * so values set in onCreate such as id, request_id and roleid must be in place before the user can
 * tap anything.
 */
public class setPesv extends Activity
{
	//fields.
	
	//DataBase Controller
	hseq_image conn_image;
	/**
	 * Read only by getIdmessenger, which takes the messenger id from the first row it finds.
	 */
	MessengerModel msn;
	/**
	 * Queried once in onCreate by the intent id to fill name, roleid, rolename, id_user, mail and
	 * dependenceid.
	 */
	hseq_user hseq_user;
	/**
	 * Supplies the checklist rows filtered by roleid in onCreate and validate_checked, plus an
	 * unfiltered row count that decides whether the input section is built at all.
	 */
	form_hseq form_hseq;
	/**
	 * Fills the novelty spinner with the name of every row; the save handler then maps the chosen
	 * name back to its id with a second query.
	 */
	process_hseq_novelty process_hseq_novelty;
	/**
	 * Target of the single insert done by saveData.
	 */
	process_hseq process_hseq;
	
	//Data value.
	String id;
	/**
	 * Messenger id from getIdmessenger, or "0" when none is stored; written as user_creator by
	 * saveData, as user_id in image rows, and passed to the signature screen.
	 */
	String user_id;
	/**
	 * Set from the user row's id column; it is written into saved rows, image rows and the
	 * signature extras.
	 */
	String account;
	/**
	 * Opening time of the screen in yyyy-MM-dd HH:mm:ss, saved as datetimei beside the save time
	 * datetimeo, so the pair spans the time spent filling the form.
	 */
	String dateTimeI;
	/**
	 * Copied from the intent id; image rows are stored and looked up under this value in
	 * add_image_to_model and countPicture.
	 */
	String process_id;
	/**
	 * Second id part of every photo file name. It comes from the user row's id column, so when no
	 * user row matches it stays null and Java string concatenation puts the text null into the
	 * names, e.g. hseq_42_null_p1.jpg.
	 */
	String request_id;
	/**
	 * Filled from the matched hseq_user row; roleid chooses which checklist rows appear and also
	 * scopes the search in validate_checked.
	 */
	String name,roleid,rolename,id_user,mail;
	/**
	 * plate takes the user's name column and idUnique is the intent id followed by a time stamp,
	 * saved as process_id; battery is not assigned in this class.
	 */
	String plate,battery,idUnique;
	/**
	 * Copied from the save handler just before the confirmation dialog opens, because saveData,
	 * which runs from the dialog button, reads them from these fields rather than from parameters.
	 */
	String process_hseq_novelty_id, observation_tosave,dependenceid;
	/**
	 * JSON array of [id, name] pairs built from the checked boxes each time save is tapped.
	 */
	String form_hseq_json;
	/**
	 * Numbered list of checked item names for the confirmation text, reset to empty at the start
	 * of every save tap so entries do not pile up between taps.
	 */
	String showAlertForm;
	/**
	 * Set equal to process_id in onCreate.
	 */
	String image_id;
	/**
	 * Another copy of the user row's id column.
	 */
	String requestid;
	String data_tag_id = null;
	
	//files.
	String photoPath1;
	/**
	 * Each photoPathN holds slot N's file path once its image view has been tapped and is reset to
	 * empty in onCreate and onDestroy; setPhoto skips empty slots, so on resume only the slots
	 * tapped during this screen's life are redrawn.
	 */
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
	
	//File path.
	private static String rootpath = "";
	
	//SD card state.
	boolean sdcard = false;
	
	//Flag.
	boolean success = false;
	/**
	 * Static, so it is shared by every instance of this screen. It is set true only once storage
	 * is ready in onCreate and cleared in onDestroy, and onResume draws photos only while it is
	 * true.
	 */
	static boolean activity_is_create = false;
	
	//Request code.
	private static final int REQUEST_CAMERA = 1;
	/**
	 * Same value as REQUEST_CAMERA; the sign button starts its activity with request code 0
	 * instead of this constant.
	 */
	public static final int SIGNATURE_ACTIVITY = 1;
	
	//GPS positioning.
	protected LocationManager locationManager;
	/**
	 * Location updates are requested at most once per 1000 milliseconds and only after a move of
	 * at least 1 meter, using the two constants here.
	 */
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; 
	/**
	 * Kept in a field so removeListeners can unregister the very instance that onCreate
	 * registered.
	 */
	private LocationListener MyLocationListener;
	
	//Spinner.
	ArrayList<String> spinnerArraynovelty;
	int currentItem =0;
	/**
	 * Created only when form rows exist; the save listener, which exists only in that same case,
	 * reads the chosen novelty from it.
	 */
	Spinner spinnernovelty;
	/**
	 * Its trimmed text is saved as observation, and saveData escapes it before placing it inside
	 * the plot string.
	 */
	EditText agree_observation;
	
	/**
	 * Runs after onCreate and again whenever the camera or signature screen returns. With the flag
	 * set it redraws the slots whose paths a tap has set, which is how a freshly taken photo shows
	 * up without rebuilding the screen.
	 */
	public void onResume()
	{
		super.onResume();
		if(activity_is_create == true)
		{
			setPhoto();
			getNumPictures();
		}
	}
	
	/**
	 * Stops location updates first, then clears the static flag and all thirty paths so a later
	 * instance of the screen begins with no pending slots.
	 */
	public void onDestroy()
	{
		super.onDestroy();
		removeListeners();
		if(activity_is_create == true)
		{	
			activity_is_create= false;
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
	 * Creates the database helpers with this activity as their context. None is opened here; each
	 * method opens a helper just before its query and closes it right after.
	 */
	public setPesv()
	{
		//Instance DB.
		conn_image = new hseq_image(this);
		msn = new MessengerModel(this);
		hseq_user = new hseq_user(this);
		form_hseq = new form_hseq(this);
		process_hseq_novelty = new process_hseq_novelty(this);
		process_hseq = new process_hseq(this);
	}
	
	/**
	 * Builds the whole screen. Nothing is laid out unless external storage is mounted and the
	 * fivepostalwh folder exists or can be made, and nothing past that storage setup runs unless
	 * the launching intent carries extras.
	 */
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) 
	{
		// Portrait is requested before super.onCreate so the screen starts in that orientation.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        
        //Initialize the GPS class.
      	GPSTracker gps;
      	// GPSTracker serves only as a check here: if it cannot get a location its settings dialog
      	// is shown, and the screen is still built either way.
      	gps = new GPSTracker(setPesv.this); 
      	//Check if GPS enabled 
      	if(!gps.canGetLocation())
      	{
      		//Show the dialog that will send to the settings screen.
      		gps.showSettingsAlert();
      	}
       
        //Location Manager.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Registered right below and unregistered by removeListeners from onDestroy.
        MyLocationListener = new MyLocationListener();
        // The network provider is preferred and GPS is used only when network is off; with both
        // off no updates are requested, and saveData falls back to 0.0 for every GPS value.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) 
        {
       	 locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
        }
        else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
       	 locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
        }        
        
        //Initialize sdcard.
		String state = Environment.getExternalStorageState();
		// Storage is checked once; the results kept in sdcard and success gate everything else in
		// onCreate.
		if(Environment.MEDIA_MOUNTED.equals(state))
		{
			//Update the flag.
			sdcard = true;
			//Checked path to folder.
			File folder = new File(Environment.getExternalStorageDirectory()+"/fivepostalwh");
			// An existing folder counts as success; otherwise the result of mkdir decides, and a
			// failed mkdir leaves rootpath unchanged.
			if(folder.exists())
			{
				success = true;
			}
			else
			{
				success = folder.mkdir();
			}
			if(success)
			{
				// rootpath ends in a slash so file names can be appended directly, e.g. the folder
				// path, then a slash, then hseq_42_42_p1.jpg.
				rootpath = folder.toString() + "/"; 
			}
		}
		
		//Build the form only when the storage folder is available.
		if(sdcard == true && success == true)
		{
			// The flag is set before any view exists, so the onResume that follows this onCreate
			// calls setPhoto; resetting every path to empty here makes that first pass draw
			// nothing.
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
			
			//Get extras.
			Bundle extras = getIntent().getExtras();

			// Without extras no layout is set and the screen stays blank, although
			// activity_is_create is already true at this point.
			if(extras !=null)
			{
				 // Record id chosen by the caller; it names photo files, keys image rows and
				 // selects the user row.
				 this.id = extras.getString("id");
				 
				 Date d = new Date();
         		 // Year, day, hour, minute and second written with no separators; it is used only
         		 // to make idUnique differ between separate openings of the same record.
         		 CharSequence dateTimePutone  = DateFormat.format("ydhms", d.getTime());
         		 String datetimetakeonse = dateTimePutone.toString();
         		
          		 // process_id and image_id both mirror id, and image rows are stored and found
          		 // under this value.
          		 this.process_id = id;
          		 this.image_id = this.process_id;
         		 this.dateTimeI = DateFormat.format("yyyy-MM-dd HH:mm:ss", d.getTime()).toString();
         		 // Returns "0" when no messenger row is stored.
         		 this.user_id = getIdmessenger();
         		 // idUnique is the record id with the stamp appended, and it is what saveData
         		 // stores as process_id in both the row and the plot.
         		 this.idUnique = this.id + datetimetakeonse;
         		 
         		 //Exist image to the database?
         		 this.conn_image.open();
				 // Column list for the cursor below; the cleanup loop reads only id, step and path
				 // from it.
				 String[] columnID_image = {
						 "id",
						 "user_id",
						 "process_id",
						 "request_id",
						 "account",
						 "step",
						 "path",
						 "gpstime",
						 "datetime"};
				 // Single quotes in id are doubled by escapeSql, so an id such as a'b becomes a''b
				 // inside the condition.
				 String params = "process_id = '" + escapeSql(id) + "'";
				 // A count comes first so a record with no image rows never opens a cursor.
				 Integer c_count = this.conn_image.count("process_id='" + escapeSql(id) + "'");
			 	 this.conn_image.close();
				 if(c_count > 0) 
			 	 {
					//Checked if the file exist and deleted of the ddbb. 
					this.conn_image.open();
					// Every image row of this record is read so each stored path can be checked on
					// disk.
					Cursor c_image = this.conn_image.fetchAll(columnID_image,params, null);
				 	if(c_image.moveToFirst()) 
				 	{
				 		//Iterating.
				 		do 
				 		{ 
				 			String image_id = c_image.getString(c_image.getColumnIndex("id"));
							String image_step = c_image.getString(c_image.getColumnIndex("step"));
							String image_path = c_image.getString(c_image.getColumnIndex("path"));
							//Delete if not exist path file.
							File img_tmp = new File(image_path);
							// Only rows whose file no longer exists are removed; rows with a file
							// still present keep their data for captions and scaling.
							if(!img_tmp.exists())
							{
								// The row is removed by matching its id, path and step together.
								this.deleteImage(image_id, image_path, image_step); 
							}
				 		}while(c_image.moveToNext());
					}
				 	c_image.close(); 
				 	this.conn_image.close();
			 	 }
				
				 // The layout must be set here, before findViewById looks up detail_process,
				 // detail_quest, the photo views and the tabhost, all of which come from
				 // layout_25.
				 setContentView(R.layout.layout_25);
				 getActionBar().setDisplayHomeAsUpEnabled(true);
				
				// Separator text placed after "Novedad" in the confirmation message.
				String dots = this.getResources().getString(R.string.dotsingle);
				LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);
				
				//Detail User.
				String[] columnID_user = {
						"id",//0
						"name",//1
						"roleid",
						"rolename",
						"id_user",
						"mail",
						"dependenceid",
						};
				this.hseq_user.open();
				String	params_item = "id='" + escapeSql(this.id) + "'";
				// Only the first matching row is used. With no match the user fields stay null and
				// no user section is drawn, but the rest of the screen is still built.
				Cursor c = this.hseq_user.fetchAll(columnID_user, params_item, null);
				if(c.moveToFirst()) 
				 { 
					//Get data.
					this.id = c.getString(c.getColumnIndex("id"));
					this.account = c.getString(c.getColumnIndex("id"));
					this.requestid = c.getString(c.getColumnIndex("id"));
					this.request_id = c.getString(c.getColumnIndex("id"));
					this.name = c.getString(c.getColumnIndex("name"));
					this.roleid = c.getString(c.getColumnIndex("roleid"));
					this.rolename = c.getString(c.getColumnIndex("rolename"));
					this.id_user = c.getString(c.getColumnIndex("id_user"));
					this.mail = c.getString(c.getColumnIndex("mail"));
					this.dependenceid = c.getString(c.getColumnIndex("dependenceid"));
					// plate is filled from the name column, not from a separate plate column.
					this.plate = c.getString(c.getColumnIndex("name"));
					this.account = c.getString(c.getColumnIndex("id")); 
					 //Titulo...
					 TextView titleProcess = new TextView(this);
					 // Each detail line below is a new TextView added in order to detail_process,
					 // so the order of these blocks is the order on screen.
					 titleProcess.setText("Información de Usuario: ");
					 titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Medium );
				     titleProcess.setTextColor(Color.parseColor("#00348c"));
				     DetailProcess.addView(titleProcess);
					
					//Name.
					TextView detailRequest = new TextView(this);
					detailRequest.setText("Nombre: " +this.name);
					detailRequest.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small );
				    detailRequest.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detailRequest);
					
					//Role.
					TextView detailTagExternal = new TextView(this);
					detailTagExternal.setText("Perfil: " + this.rolename);
					detailTagExternal.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small );
					detailTagExternal.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detailTagExternal);
					
					//Identification.
					TextView detailObservation = new TextView(this);
					detailObservation.setText("Identificación: " + this.id_user);
					detailObservation.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small );
					detailObservation.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detailObservation);
					
					//Mail.
					TextView detailCountedImages = new TextView(this);
					detailCountedImages.setText("Correo electrónico: " + this.mail);
					detailCountedImages.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small );
					detailCountedImages.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detailCountedImages);
					
					//Separator.
					 View ruler = new View(this);
				     ruler.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
				     ruler.setBackgroundColor(Color.parseColor("#00348c"));
				     DetailProcess.addView(ruler);
				}
				c.close();
				this.hseq_user.close();
				
		  		// Holds the checked items, keyed by form id as text and mapped to the item name.
		  		// The checkbox listeners add and remove entries and the save handler reads them;
		  		// HashMap order is not insertion order, so the numbered list in the confirmation
		  		// follows the map's own order.
		  		final Map<String, String> list_form_hseq = new HashMap<String, String>();
				//Get data and show.
				String[] columnIDForm_hseq = 
				{
						"id",
						"roleid",
						"rolename",
						"name",
						"observation",
						"order_by",
						"type_form_hseq_id",
						"type_form_hseq_name",
						"type_form_hseq_noneabove",
						"noneabove"
				};
				// Only checklist rows of the user's role are listed; a null roleid escapes to the
				// literal text null and matches only a row stored with that text.
				String	params_form = "roleid='" + escapeSql(this.roleid) + "'";
				//Iniciamos la variable para obtener el nombre de la categoria.
				int indexForm_hseq = 1;
				// Starts at 0 so the first row gets a header, unless its own type id is 0.
				int last_hseq_form_type_id =0;
				this.form_hseq.open();
				Cursor c_form_hseq = this.form_hseq.fetchAll(columnIDForm_hseq, params_form, null);
				if(c_form_hseq.moveToFirst()) 
				 { 
					//Iterating.
					do 
					{ 
						final String form_hseq_name = c_form_hseq.getString(c_form_hseq.getColumnIndex("name"));
						// The form id later becomes both the checkbox's view id and the key in
						// list_form_hseq.
						final Integer form_hseq_id = c_form_hseq.getInt(c_form_hseq.getColumnIndex("id"));
						final Integer type_form_hseq_id = c_form_hseq.getInt(c_form_hseq.getColumnIndex("type_form_hseq_id"));
						final String type_form_hseq_name = c_form_hseq.getString(c_form_hseq.getColumnIndex("type_form_hseq_name"));
						final String noneabove = c_form_hseq.getString(c_form_hseq.getColumnIndex("noneabove"));
						final String type_form_hseq_noneabove = c_form_hseq.getString(c_form_hseq.getColumnIndex("type_form_hseq_noneabove"));

						// Prints the category name to standard output only; nothing on screen
						// changes.
						if(type_form_hseq_noneabove.equals("1"))
						{
							System.out.println(type_form_hseq_name);
						}

						//Show the category title when it changes.
						if(!type_form_hseq_id.equals(last_hseq_form_type_id))
						{
							TextView spacecheck = new TextView(this);
							spacecheck.setText(type_form_hseq_name);
							spacecheck.setTextAppearance(this, android.R.style.TextAppearance_Large);
							spacecheck.setTextColor(Color.parseColor("#00348c"));
							DetailProcess.addView(spacecheck);	
						}
						
						final CheckBox cbtj = new CheckBox(this);
						// The label joins the running number, the name and both noneabove flags,
						// e.g. index 3, name Helmet and flags 0 and 1 give "3. Helmet 0 1".
						cbtj.setText(indexForm_hseq + ". "+ form_hseq_name + " " + type_form_hseq_noneabove + " " + noneabove);
						//Assign the id to the CheckBox.
						cbtj.setId(form_hseq_id);
						
						cbtj.setLayoutParams(new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT));
						DetailProcess.addView(cbtj);
						
						// Each box gets its own listener that captures that row's final values,
						// which keeps the map entry tied to the right id and name.
						cbtj.setOnClickListener(new View.OnClickListener() 
						{	
						@Override
							public void onClick(View v) 
							{
							 // On check, an item flagged noneabove is first compared against the
							 // items already in the map and then added anyway; the warning does
							 // not uncheck the box.
							 if(cbtj.isChecked())
							 {
								 //Validate the selection for "none above" items.
								 if(noneabove.equals("1"))
								 {
									 validate_checked(type_form_hseq_id,form_hseq_id,list_form_hseq);
								 }
								 // Putting the same id twice just overwrites the entry, so
								 // toggling a box never creates duplicates.
								 list_form_hseq.put(form_hseq_id.toString(), form_hseq_name);
							 }
							 else
							 {	
								 //Remove the item when unchecked.
								 list_form_hseq.remove(form_hseq_id.toString());
							 }
							}
					    });
						// Both counters advance after the listener is attached, so the listener
						// keeps the values of its own row.
						indexForm_hseq++;
						// Remembered so the next row can tell whether its category changed and
						// needs a header.
						last_hseq_form_type_id = type_form_hseq_id;
					}while (c_form_hseq.moveToNext());
				}
				c_form_hseq.close();
				this.form_hseq.close(); 
				
				//Spacer.
				TextView spaceone = new TextView(this);
				spaceone.setText("\n");
				spaceone.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Medium );
				spaceone.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(spaceone);
				
				//Display only if the form has values.
				form_hseq.open();						
				// Counts every form row regardless of role; zero means nothing has been synced, so
				// the novelty, observation and buttons are skipped and a message is shown instead.
				Integer counted_hseq = form_hseq.count(null);
				form_hseq.close();
				
				//Spinner Novelt.
				spinnerArraynovelty = new ArrayList<String>();
				
				if(counted_hseq > 0)
				{
					TextView novelty = new TextView(this);
			        novelty.setText("Alguna novedad ");
			        novelty.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Medium );
			        novelty.setTextColor(Color.parseColor("#00348c"));  
			        DetailProcess.addView(novelty);	
			        
			        String[] columnIDNovelty = {
					"id",
					"name",
					"observation"
					};
			     
					process_hseq_novelty.open();
					// Every novelty row is listed in cursor order, so a spinner position equals
					// the list index of the name.
					Cursor c_data_novelty = process_hseq_novelty.fetchAll(columnIDNovelty, null, null);
					if(c_data_novelty.moveToFirst()) 
					{
						do
						{
							//Get data.
							String novelty_id = c_data_novelty.getString(c_data_novelty.getColumnIndex("id"));//0
							// Only names go into the spinner; the id read above is not kept, and
							// the save handler looks the id up again by name.
							final String novelty_name = c_data_novelty.getString(c_data_novelty.getColumnIndex("name"));
		
							//Add the data to the array Spinner for this purpose.
							spinnerArraynovelty.add(novelty_name);
						}while (c_data_novelty.moveToNext());
					}
					c_data_novelty.close();	
					process_hseq_novelty.close();
					
					spinnernovelty = new Spinner(this);
					//set the adapter
					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerArraynovelty);
					// The adapter holds the same list object, so the spinner shows exactly the
					// names collected above.
					spinnernovelty.setAdapter(spinnerArrayAdapter);
					// The save listener reads the spinner through its field: the checklist
					// boxes take their ids from form_hseq, so ids 1 and 2 may be theirs.
					spinnernovelty.setId(1);
					DetailProcess.addView(spinnernovelty);
					
					//Spacer.
					TextView spacetwo = new TextView(this);
					spacetwo.setText("\n");
					spacetwo.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Medium );
					spacetwo.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(spacetwo);
					
					//Create observation field.
					agree_observation = new EditText(this); 
					agree_observation.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES); 
					// The save listener reads this field through agree_observation.
					agree_observation.setId(2);
					agree_observation.setHint("Observaciones");
					agree_observation.setTextColor(Color.parseColor("#00348c"));
					// One visible line, and setSingleLine keeps Enter from adding new lines.
					agree_observation.setLines(1);
					agree_observation.setSingleLine(true);
					DetailProcess.addView(agree_observation);
					
					//Save and sign buttons.
					final LinearLayout DetailSend = (LinearLayout) findViewById(R.id.detail_quest);
					// The button area takes the full size of its parent and stacks its children
					// vertically.
					DetailSend.setLayoutParams (new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
	        		// 1 is the value of LinearLayout.VERTICAL.
	        		DetailSend.setOrientation(1);
	        		
	        		TextView spacethree = new TextView(this);
					spacethree.setText("\n");
					spacethree.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Medium );
					spacethree.setTextColor(Color.parseColor("#00348c"));
					DetailSend.addView(spacethree);
	            	
	            	//Button to save the data to  the db.
					final Button btnSave = new Button(this);
					btnSave.setText("Guardar ");
					btnSave.setTextSize(20f);
					btnSave.setTextColor(Color.parseColor("#ffffff"));
					btnSave.setBackgroundColor(Color.parseColor("#0088cc"));
					// Icon on the left, none on the other three sides.
					btnSave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sinc,0,0,0);
					btnSave.setClickable(true);
					btnSave.setFocusable(true);
					btnSave.setLayoutParams(new ViewGroup.LayoutParams(
		    				ViewGroup.LayoutParams.MATCH_PARENT,
		    				ViewGroup.LayoutParams.WRAP_CONTENT));
					DetailSend.addView(btnSave);
					
					//Save the form locally after confirmation.
					btnSave.setOnClickListener(new View.OnClickListener() 
					{
							// Save flow: a non-empty checklist is required, the JSON and summary
							// are built, the novelty id is resolved, and at least one photo file
							// is then required before the confirmation; only the Enviar button
							// stores anything.
							@Override
							public void onClick(View v) 
							{
								// An empty map ends here with a message; no query is run and no
								// JSON is built.
								if(list_form_hseq.size() > 0)
								{
									try
									{
										showAlertForm = "";
										JSONArray jsArray;
										// Numbers the summary lines from 1 in map iteration order.
										int index = 1;
										List<List<String>> arrayListForm_hseq = new ArrayList<List<String>>();
										for (String key : list_form_hseq.keySet()) 
										{
											// Each entry becomes a two-element list, so the JSON
											// comes out as [["5","Helmet"],["9","Gloves"]].
											arrayListForm_hseq.add(Arrays.asList(key, list_form_hseq.get(key)));
											showAlertForm = showAlertForm.concat(index + ". " + list_form_hseq.get(key) +"\n");
											index++;
										}
										jsArray = new JSONArray(arrayListForm_hseq);	
										// Kept in a field so saveData can store it both in its own
										// column and inside the plot text.
										form_hseq_json = jsArray.toString(); 
										
										 Spinner sp = spinnernovelty;
										 // For an ArrayAdapter an item's id equals its position,
										 // so this gives the selected index.
										 int sp_novelty=(int)sp.getSelectedItemId(); 
										 String dataText_novelty = (String)sp.getItemAtPosition(sp_novelty);
										 String novelty_id = null;
										 String novelty_name = null;
										 process_hseq_novelty.open();
										 // The selected name is looked up again. If several rows
										 // share the name the last one read wins, and if none
										 // match both the id and the name stay null and are shown
										 // and saved as such.
										 Cursor c = process_hseq_novelty.fetchAll(
												 new String[] 
												{
												"id",//0
												"name",
												"observation"
												},
												 "name = '"+ String.valueOf(dataText_novelty).replace("'", "''") + "'", null);
										 	//Get data and show.
											if(c.moveToFirst()) 
											 { 
												//Iterating.
												do 
												{ 
													novelty_id = c.getString(c.getColumnIndex("id"));
													novelty_name = c.getString(c.getColumnIndex("name"));
												}while (c.moveToNext());
											}
											c.close();
											process_hseq_novelty.close();
											
											//Get observation text.
											EditText observation_value = agree_observation;
											// Leading and trailing spaces are removed; an empty
											// observation is allowed.
											String observationTake=observation_value.getText().toString().trim();	
											
											//Checked process type image.
											// This counts photo files on disk, not image rows in the
											// database. The click handlers write a row as soon as the
											// camera is launched.
											Integer countedImages = getNumPictures();
											// Fewer than one file on disk blocks the save and
											// shows a message instead of the dialog.
											if(countedImages > 0)
											{
												// Stored in fields because saveData, run later from
												// the dialog button, reads them from there.
												process_hseq_novelty_id = novelty_id; 
												observation_tosave = observationTake; 
												
												//Show message to save.
												AlertDialog.Builder builder = new AlertDialog.Builder(setPesv.this);
												// The summary repeats every value that will be
												// saved, so the user can check it before confirming.
												builder.setMessage("Realmente desea guardar la información diligenciada para guia " + name + " " + "\n* Novedad " + dots + " " + novelty_name + "\n* Observaciones: " + observationTake + "\n* Check list:\n" + showAlertForm + "\n* Cantidad de imágenes: " + countedImages);
												// Tapping outside or Back dismisses the dialog
												// without saving.
												builder.setCancelable(true);
												builder.setPositiveButton("Enviar", 
												        new DialogInterface.OnClickListener() 
												        {
												            public void onClick(DialogInterface dialog, int id) 
												            {
												                // The dialog closes before saving, and finish then
												                // ends the screen, which later reaches onDestroy and
												                // clears the photo paths.
												                dialog.cancel();
												                // "1" is written as localstate on the new row.
												                saveData("1");
												                finish();
												            }
												        });
												builder.setNegativeButton("Cancelar", 
												        new DialogInterface.OnClickListener() 
												        {
												            public void onClick(DialogInterface dialog, int id) 
												            {
												                // Cancelling leaves the form as it is, so the user
												                // can change it and tap save again.
												                dialog.cancel();
												            }
												        });
												builder.create().show();
											}
											else
											{
												showAlertmsn("Se requiere que se tome por lo menos una foto");
											}
									}
									catch (Exception e)
									{
										// Any exception in the steps above is shown as its text in
										// a dialog, and nothing is saved.
										showAlertmsn(e.toString());
									}
								}
								else
								{
									// Message shown when no checklist box is checked.
									showAlertmsn("Es necesario diligenciar y/o seleccionar valores del check list");
								}
							}
					});
					
					TextView spacefour = new TextView(this);
					spacefour.setText("\n");
					spacefour.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Medium );
					spacefour.setTextColor(Color.parseColor("#00348c"));
					DetailSend.addView(spacefour);		
					
					//Button to capture the signature.
					final Button btnSign = new Button(this);
					btnSign.setText("Firmar ");
					btnSign.setTextSize(20f);
					btnSign.setTextColor(Color.parseColor("#ffffff"));
					btnSign.setBackgroundColor(Color.parseColor("#08af43"));
					btnSign.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sign,0,0,0);
					btnSign.setClickable(true);
					btnSign.setFocusable(true);
					btnSign.setLayoutParams(new ViewGroup.LayoutParams(
		    				ViewGroup.LayoutParams.MATCH_PARENT,
		    				ViewGroup.LayoutParams.WRAP_CONTENT));
					// The sign button sits after the save button in the same vertical area, with a
					// spacer between them.
					DetailSend.addView(btnSign);
					
					//Open the signature capture.
					btnSign.setOnClickListener(new View.OnClickListener()
					{
							// Passes the record's ids to CaptureSignature. The request code is 0,
							// which onActivityResult leaves alone, and no result from that screen
							// is read here.
							@Override
							public void onClick(View v) 
							{
								Bundle bundle = new Bundle();
								bundle.putString("id", id);
								bundle.putString("user_id",user_id);
								bundle.putString("process_id", process_id);
								bundle.putString("request_id", request_id);
								bundle.putString("account", account);
								Intent myIntent = new Intent(setPesv.this, CaptureSignature.class);
								myIntent.putExtras(bundle); 
								startActivityForResult(myIntent, 0);
							}
					});
					
				}
				else
				{
					// With no form rows only this message is shown; the photo slots and tabs below
					// are still set up.
					showAlertmsn("No hay informaión sincronizada\nPor favor regrese a la actividad principal \ny despliegue el menu de la izquierda\ny toque la opción Sincronizar");
				}
				
				//Display information about the pictures.
				initializeTask();
				
				//Tab system :v
				Resources res = getResources();
				// Tabs are set up after all content has been added. setup must run before addTab,
				// and each tab shows one of tab1 to tab3 from the layout with an icon-only
				// indicator.
				final TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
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
	
	/**
	 * Builds one process_hseq row from the fields set by the save handler and the current GPS fix,
	 * and stores it with the given localstate. When no location is available every GPS value stays
	 * 0.0. The same values appear both as columns and inside plot, a JSON array holding a single
	 * object built by string concatenation.
	 */
	private void saveData(String localstate)
	{
		//Get the position of the device.
		GPSTracker gps;
   	 	// A new tracker is made at save time so the stored position is the one at the moment of
   	 	// saving.
   	 	gps = new GPSTracker(setPesv.this); 
   	 	double latitude =0.0;
   	 	double longitude =0.0;
   	 	double accuracy =0.0;
   	 	double time =0.0;
   	 	double altitude =0.0;
   	 	// check if GPS enabled     
   	 	if(gps.canGetLocation())
   	 	{   
   	 		latitude = gps.getLatitude();
	        longitude = gps.getLongitude();
	        accuracy = gps.getAccuracy();
	        time = gps.getTime();
	        altitude = gps.getAltitude();
   	 	}
   	 	
   	 	//DateTimeO.
   	 	Date d = new Date();
        // Same pattern as dateTimeI.
        String dateTimeO =  DateFormat.format("yyyy-MM-dd HH:mm:ss", d.getTime()).toString();
        
        //Images.
   	 	conn_image.open();
		String count_image = "process_id='" + escapeSql(id) + "'";
		conn_image.count(count_image);
		conn_image.close();
		
		//Generate an id for the control.
		CharSequence dateTimePutone  = DateFormat.format("yyyyMMddhhmmss", d.getTime());
		String datetimetakeoPlotDb = dateTimePutone.toString();
                    
		// Only observation is escaped: backslashes are doubled first so the backslashes added
		// before quotes are not doubled again, e.g. say "hi" becomes say \"hi\".
		String plot = "[{\"id\":\"" + id + "\","
				+ "\"user_creator\":\"" + user_id + "\","                    
				+ "\"created_at\":\"" + dateTimeO + "\","
				+ "\"userid\":\"" + id + "\","
				+ "\"observation\":\"" + observation_tosave.replace("\\", "\\\\").replace("\"", "\\\"") + "\","
				+ "\"datetimei\":\"" + dateTimeI + "\","        
				+ "\"datetimeo\":\"" + dateTimeO + "\","			
				+ "\"gpslatitude\":\"" + latitude + "\","
				+ "\"gpslongitude\":\"" + longitude+ "\","
				+ "\"gpsaccuracy\":\"" + accuracy+ "\","
				+ "\"gpstime\":\"" + time + "\","
				+ "\"gpsaltitude\":\"" + altitude + "\","
				+ "\"process_hseq_novelty_id\":\"" + process_hseq_novelty_id + "\","
				+ "\"dependenceid\":\"" + dependenceid + "\","
				+ "\"plot_form_hseq\":\"" + form_hseq_json + "\","
				+ "\"plate\":\"" + plate+ "\","
				+ "\"battery\":\"" + battery + "\","
				+ "\"process_id\":\"" + idUnique + "\","
				+ "\"account\":\"" + account + "\"}]";
		
		//Calling database time :(
		ContentValues values = new ContentValues();
		values.put("id",id);
		values.put("user_creator",user_id);
		values.put("created_at", dateTimeO);
		values.put("userid",id);
		values.put("observation",observation_tosave);
		values.put("datetimei",dateTimeI);
		values.put("datetimeo",dateTimeO);
		// The whole JSON text is also kept in its own column next to the separate fields.
		values.put("plot",plot);
		values.put("gpslatitude", latitude);
		values.put("gpslongitude", longitude);
		values.put("gpsaccuracy", accuracy);
		values.put("gpstime", time);
		values.put("gpsaltitude", altitude);
		values.put("process_hseq_novelty_id", process_hseq_novelty_id);
		values.put("dependenceid", dependenceid);
		values.put("plot_form_hseq", form_hseq_json);
		values.put("plate", plate);
		values.put("battery", battery);
		values.put("account", account);
		// process_id receives idUnique, so saves of the same record made on different openings
		// carry different values.
		values.put("process_id", idUnique);
		
		//Local control.
		values.put("localstate", localstate);
        // Create the row.
        process_hseq.open();
        // One insert per confirmed save; opening and closing around it follows the same pattern as
        // every other helper call.
        process_hseq.create(values);
        process_hseq.close();
        
	}
	/**
	 * Warns when a noneabove item is checked while other items of the same category are already in
	 * the map. For each checked entry it searches rows of the user's role, the given category and
	 * that entry's name, and counts the hits. It runs before the new item is put in the map, so
	 * e.g. two earlier checks in category 3 give a warning about 2 items.
	 */
	private void validate_checked(Integer type_form_hseq_id,Integer form_hseq_id,Map<String, String> list_form_hseq)
	{
		// Starts at 0, so a category with no earlier checks shows nothing.
		Integer counted = 0;
		// One query per entry in the map; an empty map runs no query and shows no message.
		for (String key : list_form_hseq.keySet()) 
		{
			form_hseq.open();
			String[] columnIDForm_hseq = {
					"id",//0
					"roleid",//1
					"rolename",//2
					"name",//3
					"observation",//4
					"order_by",//5
					"type_form_hseq_id",//6
					"type_form_hseq_name",//7
					"noneabove" //8
			};
			//Search the selected item in the same category.
			String	params_form_hseq = "roleid='" + escapeSql(roleid) + "' AND type_form_hseq_id='" + type_form_hseq_id + "' AND name = '" + String.valueOf(list_form_hseq.get(key)).replace("'", "''") + "'";
			// Entries from other categories find no row under this category id and add nothing.
			Cursor c_form_hseq = this.form_hseq.fetchAll(columnIDForm_hseq, params_form_hseq, null);
			//Get data and show.
			if(c_form_hseq.moveToFirst()) 
			 { 
				//Iterating.
				do 
				{ 
					// Every matching row counts, so two rows sharing a name in one category add 2
					// for a single checked entry.
					counted++;
				}while (c_form_hseq.moveToNext());
			}
			c_form_hseq.close();
			this.form_hseq.close(); 
		}
		if(counted > 0)
		{
			// Only a warning; the caller goes on to add the item regardless.
			showAlertmsn("Por favor verifique la selección, parece que tiene " + counted + " items seleccionados");
		}
	}
	
	/**
	 * deleteImage :)
	 * @param id
	 * @param path
	 * @param step
	 */
	private void deleteImage(String id, String path, String step )
	{
		// Opens its own connection, and all three values are quoted with escapeSql before being
		// joined into the condition.
		this.conn_image.open();
 		String condition = "id='" + escapeSql(id)  + "' AND path='" + escapeSql(path) +"' AND step = '" + escapeSql(step) + "'";
 		this.conn_image.deleteByCondition(condition);
 		this.conn_image.close();
	}
	
	/**
	 * Quote a value for use inside a SQL string literal.
	 * @param value
	 */
	private static String escapeSql(String value)
	{
		// String.valueOf turns null into the text null before quotes are doubled, e.g. O'Neil
		// becomes O''Neil and null becomes null.
		return String.valueOf(value).replace("'", "''");
	}
	/**
	 * Show alert message.
	 * @param message
	 */
	public void showAlertmsn(String message) 
	{
		// The dialog is shown at once and does not block, so code after a call keeps running, as
		// in validate_checked where the box stays checked.
		AlertDialog.Builder ad = new AlertDialog.Builder(setPesv.this);
		ad.setPositiveButton("OK", 
				            new DialogInterface.OnClickListener() 
				            {
				            	public void onClick(DialogInterface dialog, int which) 
				            	{
				            		dialog.dismiss();
				            	}
							});
		ad.setMessage(message);
		ad.show();
	}
	
	/**
	 * Removed GPS listener
	 */
	public void removeListeners()
	{
		//Remove listener gps.
		if (locationManager != null && MyLocationListener != null) 
   	 	{
			// Only the instance registered in onCreate is removed; the null checks cover a manager
			// or listener that was never set.
			locationManager.removeUpdates(MyLocationListener);
		}
		
		if (locationManager != null) 
   	 	{
			// Clearing the field makes any later call do nothing.
			locationManager = null;
		}
	}
	
	/**
	 * Display information of the photo according to the step...
	 * @param step
	 */
	private String showInformationPicture(String step)
	{
 			// Returns a caption for the image row of this record and step; with several rows the
 			// last one read wins, and with none it returns empty text.
 			conn_image.open();
        	 String[] columns = {"account",//2      
        			 "step",//3
        			 "gpstime",//4
        			 "datetime"};  
        	// Matches on id here, while countPicture matches on process_id; onCreate gives the two
        	// the same value.
        	String	params_item = "process_id = '" + escapeSql(id) + "' AND step = '" + escapeSql(step) + "'";
        	Cursor c_image = conn_image.fetchAll(columns, params_item, null);
        	String image_account;
        	String image_step;
    		String image_datetime;
    		String image_gpstime;
    		String infoPicture = "";
        	if(c_image.moveToFirst()) 
		 	{ 
        		do
        		{
        			//Show information picture.
	 	 			image_account = c_image.getString(c_image.getColumnIndex("account"));
	 	 			image_step = c_image.getString(c_image.getColumnIndex("step"));
	 	 			image_datetime = c_image.getString(c_image.getColumnIndex("datetime"));
	 	 			image_gpstime = c_image.getString(c_image.getColumnIndex("gpstime"));
	 	 			// Caption layout: the step number on the first line, then the account, the
	 	 			// capture time and the GPS time.
	 	 			infoPicture = "Datos de la imágen tomada " + image_step 
	 	 							+ "\n" 
	 	 							+ "Cuenta:" + image_account + " " + image_datetime
	 	 							+ " " + image_gpstime;
	 			}while(c_image.moveToNext());
		 	}
        	c_image.close(); 
        	conn_image.close();
        // An empty result still adds an empty TextView in initializeTask.
        return infoPicture;
	}	

	private void initializeTask()
	{
		// Each havepN flag records whether slot N's file existed, so sizing can run after every
		// slot has received its bitmap.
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

		//Get image view.
        final ImageView tmpphoto1 = (ImageView) findViewById(R.id.image_photo1);
        // The layout must define image_photo1 to image_photo30; a missing id gives null and the
        // first call on it throws.
        final ImageView tmpphoto2 = (ImageView) findViewById(R.id.image_photo2);
        final ImageView tmpphoto3 = (ImageView) findViewById(R.id.image_photo3);
        final ImageView tmpphoto4 = (ImageView) findViewById(R.id.image_photo4);
        final ImageView tmpphoto5 = (ImageView) findViewById(R.id.image_photo5);
        final ImageView tmpphoto6 = (ImageView) findViewById(R.id.image_photo6);
        final ImageView tmpphoto7 = (ImageView) findViewById(R.id.image_photo7);
        final ImageView tmpphoto8 = (ImageView) findViewById(R.id.image_photo8);
        final ImageView tmpphoto9 = (ImageView) findViewById(R.id.image_photo9);
        final ImageView tmpphoto10 = (ImageView) findViewById(R.id.image_photo10);
        final ImageView tmpphoto11 = (ImageView) findViewById(R.id.image_photo11);
        final ImageView tmpphoto12 = (ImageView) findViewById(R.id.image_photo12);
        final ImageView tmpphoto13 = (ImageView) findViewById(R.id.image_photo13);
        final ImageView tmpphoto14 = (ImageView) findViewById(R.id.image_photo14);
        final ImageView tmpphoto15 = (ImageView) findViewById(R.id.image_photo15);
        final ImageView tmpphoto16 = (ImageView) findViewById(R.id.image_photo16);
        final ImageView tmpphoto17 = (ImageView) findViewById(R.id.image_photo17);
        final ImageView tmpphoto18 = (ImageView) findViewById(R.id.image_photo18);
        final ImageView tmpphoto19 = (ImageView) findViewById(R.id.image_photo19);
        final ImageView tmpphoto20 = (ImageView) findViewById(R.id.image_photo20);
        final ImageView tmpphoto21 = (ImageView) findViewById(R.id.image_photo21);
        final ImageView tmpphoto22 = (ImageView) findViewById(R.id.image_photo22);
        final ImageView tmpphoto23 = (ImageView) findViewById(R.id.image_photo23);
        final ImageView tmpphoto24 = (ImageView) findViewById(R.id.image_photo24);
        final ImageView tmpphoto25 = (ImageView) findViewById(R.id.image_photo25);
        final ImageView tmpphoto26 = (ImageView) findViewById(R.id.image_photo26);
        final ImageView tmpphoto27 = (ImageView) findViewById(R.id.image_photo27);
        final ImageView tmpphoto28 = (ImageView) findViewById(R.id.image_photo28);
        final ImageView tmpphoto29 = (ImageView) findViewById(R.id.image_photo29);
        final ImageView tmpphoto30 = (ImageView) findViewById(R.id.image_photo30);
        //Show the pictures already taken.
     		
     	//File p1.jpg
     	File tmp_path_p1 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p1.jpg");
     	// A file left from an earlier session counts. Its caption comes from the image row of step
     	// 1, and scaleBitmap may rewrite the file smaller the first time it is shown.
     	if(tmp_path_p1.exists())
     	{
     		String infoPicture = showInformationPicture("1");
     		// Captions go into a separate container per slot, detail_txt_image_photo1, which is
     		// stretched to fill its parent and stacks vertically.
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo1);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep1 = true;
     		// The returned result is not checked; havep1 is already true, so sizing is tried later
     		// even when scaling failed.
     		scaleBitmap(tmpphoto1, tmp_path_p1,"1");
     	}
     	else
     	{
     		// An empty slot shows the placeholder drawable at 128 by 128 pixels, centered without
     		// cropping.
     		tmpphoto1.setImageResource(R.drawable.picture);
     		tmpphoto1.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p2.jpg
     	File tmp_path_p2 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p2.jpg");
     	// Slot 2 follows slot 1 with file _p2.jpg, caption from step 2 and text in
     	// detail_txt_image_photo2.
     	if(tmp_path_p2.exists())
     	{
     		String infoPicture = showInformationPicture("2");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo2);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep2 = true;
     		scaleBitmap(tmpphoto2, tmp_path_p2,"2");
     	}
     	else
     	{
     		tmpphoto2.setImageResource(R.drawable.picture);
     		tmpphoto2.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p3.jpg
     	File tmp_path_p3 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p3.jpg");
     	// Slot 3: file _p3.jpg, step 3, caption in detail_txt_image_photo3.
     	if(tmp_path_p3.exists())
     	{
     		String infoPicture = showInformationPicture("3");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo3);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep3 = true;
     		scaleBitmap(tmpphoto3, tmp_path_p3,"3");
     	}
     	else
     	{
     		tmpphoto3.setImageResource(R.drawable.picture);
     		tmpphoto3.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p4.jpg
     	File tmp_path_p4 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p4.jpg");
     	// Slot 4: for record 42 the file looked for is hseq_42_42_p4.jpg.
     	if(tmp_path_p4.exists())
     	{
     		String infoPicture = showInformationPicture("4");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo4);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep4 = true;
     		scaleBitmap(tmpphoto4, tmp_path_p4,"4");
     	}
     	else
     	{
     		tmpphoto4.setImageResource(R.drawable.picture);
     		tmpphoto4.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p5.jpg
     	File tmp_path_p5 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p5.jpg");
     	// Slot 5: file _p5.jpg, step "5"; the step is passed as text because image rows store it
     	// that way.
     	if(tmp_path_p5.exists())
     	{
     		String infoPicture = showInformationPicture("5");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo5);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep5 = true;
     		scaleBitmap(tmpphoto5, tmp_path_p5,"5");
     	}
     	else
     	{
     		tmpphoto5.setImageResource(R.drawable.picture);
     		tmpphoto5.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto5.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p6.jpg
     	File tmp_path_p6 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p6.jpg");
     	// Slot 6: a missing file falls back to the placeholder, so tapping the view is the only
     	// way to fill it.
     	if(tmp_path_p6.exists())
     	{
     		String infoPicture = showInformationPicture("6");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo6);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep6 = true;
     		scaleBitmap(tmpphoto6, tmp_path_p6,"6");
     	}
     	else
     	{
     		tmpphoto6.setImageResource(R.drawable.picture);
     		tmpphoto6.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto6.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p7.jpg
     	File tmp_path_p7 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p7.jpg");
     	// Slot 7: file _p7.jpg, caption from the row with step 7.
     	if(tmp_path_p7.exists())
     	{
     		String infoPicture = showInformationPicture("7");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo7);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep7 = true;
     		scaleBitmap(tmpphoto7, tmp_path_p7,"7");
     	}
     	else
     	{
     		tmpphoto7.setImageResource(R.drawable.picture);
     		tmpphoto7.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto7.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p8.jpg
     	File tmp_path_p8 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p8.jpg");
     	// Slot 8: file _p8.jpg, caption container detail_txt_image_photo8.
     	if(tmp_path_p8.exists())
     	{
     		String infoPicture = showInformationPicture("8");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo8);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep8 = true;
     		scaleBitmap(tmpphoto8, tmp_path_p8,"8");
     	}
     	else
     	{
     		tmpphoto8.setImageResource(R.drawable.picture);
     		tmpphoto8.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto8.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p9.jpg
     	File tmp_path_p9 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p9.jpg");
     	// Slot 9: file _p9.jpg; slots are checked one after another, each on its own.
     	if(tmp_path_p9.exists())
     	{
     		String infoPicture = showInformationPicture("9");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo9);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep9 = true;
     		scaleBitmap(tmpphoto9, tmp_path_p9,"9");
     	}
     	else
     	{
     		tmpphoto9.setImageResource(R.drawable.picture);
     		tmpphoto9.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto9.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p10.jpg
     	File tmp_path_p10 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p10.jpg");
     	// Slot 10: the two-digit step "10" matches only step 10 rows, since the condition tests
     	// equality.
     	if(tmp_path_p10.exists())
     	{
     		String infoPicture = showInformationPicture("10");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo10);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep10 = true;
     		scaleBitmap(tmpphoto10, tmp_path_p10,"10");
     	}
     	else
     	{
     		tmpphoto10.setImageResource(R.drawable.picture);
     		tmpphoto10.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto10.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p11.jpg
     	File tmp_path_p11 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p11.jpg");
     	// Slot 11: file _p11.jpg, step 11.
     	if(tmp_path_p11.exists())
     	{
     		String infoPicture = showInformationPicture("11");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo11);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep11 = true;
     		scaleBitmap(tmpphoto11, tmp_path_p11,"11");
     	}
     	else
     	{
     		tmpphoto11.setImageResource(R.drawable.picture);
     		tmpphoto11.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto11.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p12.jpg
     	File tmp_path_p12 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p12.jpg");
     	// Slot 12: file _p12.jpg, caption in detail_txt_image_photo12.
     	if(tmp_path_p12.exists())
     	{
     		String infoPicture = showInformationPicture("12");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo12);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep12 = true;
     		scaleBitmap(tmpphoto12, tmp_path_p12,"12");
     	}
     	else
     	{
     		tmpphoto12.setImageResource(R.drawable.picture);
     		tmpphoto12.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto12.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p13.jpg
     	File tmp_path_p13 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p13.jpg");
     	// Slot 13: file _p13.jpg, step 13.
     	if(tmp_path_p13.exists())
     	{
     		String infoPicture = showInformationPicture("13");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo13);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep13 = true;
     		scaleBitmap(tmpphoto13, tmp_path_p13,"13");
     	}
     	else
     	{
     		tmpphoto13.setImageResource(R.drawable.picture);
     		tmpphoto13.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto13.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p14.jpg
     	File tmp_path_p14 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p14.jpg");
     	// Slot 14: file _p14.jpg, step 14.
     	if(tmp_path_p14.exists())
     	{
     		String infoPicture = showInformationPicture("14");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo14);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep14 = true;
     		scaleBitmap(tmpphoto14, tmp_path_p14,"14");
     	}
     	else
     	{
     		tmpphoto14.setImageResource(R.drawable.picture);
     		tmpphoto14.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto14.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p15.jpg
     	File tmp_path_p15 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p15.jpg");
     	// Slot 15: file _p15.jpg, caption container detail_txt_image_photo15.
     	if(tmp_path_p15.exists())
     	{
     		String infoPicture = showInformationPicture("15");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo15);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep15 = true;
     		scaleBitmap(tmpphoto15, tmp_path_p15,"15");
     	}
     	else
     	{
     		tmpphoto15.setImageResource(R.drawable.picture);
     		tmpphoto15.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto15.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p16.jpg
     	File tmp_path_p16 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p16.jpg");
     	// Slot 16: file _p16.jpg, step 16.
     	if(tmp_path_p16.exists())
     	{
     		String infoPicture = showInformationPicture("16");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo16);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep16 = true;
     		scaleBitmap(tmpphoto16, tmp_path_p16,"16");
     	}
     	else
     	{
     		tmpphoto16.setImageResource(R.drawable.picture);
     		tmpphoto16.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto16.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p17.jpg
     	File tmp_path_p17 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p17.jpg");
     	// Slot 17: file _p17.jpg, step 17.
     	if(tmp_path_p17.exists())
     	{
     		String infoPicture = showInformationPicture("17");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo17);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep17 = true;
     		scaleBitmap(tmpphoto17, tmp_path_p17,"17");
     	}
     	else
     	{
     		tmpphoto17.setImageResource(R.drawable.picture);
     		tmpphoto17.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto17.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p18.jpg
     	File tmp_path_p18 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p18.jpg");
     	// Slot 18: file _p18.jpg, step 18.
     	if(tmp_path_p18.exists())
     	{
     		String infoPicture = showInformationPicture("18");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo18);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep18 = true;
     		scaleBitmap(tmpphoto18, tmp_path_p18,"18");
     	}
     	else
     	{
     		tmpphoto18.setImageResource(R.drawable.picture);
     		tmpphoto18.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto18.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p19.jpg
     	File tmp_path_p19 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p19.jpg");
     	// Slot 19: file _p19.jpg, caption container detail_txt_image_photo19.
     	if(tmp_path_p19.exists())
     	{
     		String infoPicture = showInformationPicture("19");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo19);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep19 = true;
     		scaleBitmap(tmpphoto19, tmp_path_p19,"19");
     	}
     	else
     	{
     		tmpphoto19.setImageResource(R.drawable.picture);
     		tmpphoto19.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto19.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p20.jpg
     	File tmp_path_p20 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p20.jpg");
     	// Slot 20: file _p20.jpg, step 20.
     	if(tmp_path_p20.exists())
     	{
     		String infoPicture = showInformationPicture("20");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo20);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep20 = true;
     		scaleBitmap(tmpphoto20, tmp_path_p20,"20");
     	}
     	else
     	{
     		tmpphoto20.setImageResource(R.drawable.picture);
     		tmpphoto20.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto20.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p21.jpg
     	File tmp_path_p21 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p21.jpg");
     	// Slot 21: file _p21.jpg, step 21.
     	if(tmp_path_p21.exists())
     	{
     		String infoPicture = showInformationPicture("21");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo21);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep21 = true;
     		scaleBitmap(tmpphoto21, tmp_path_p21,"21");
     	}
     	else
     	{
     		tmpphoto21.setImageResource(R.drawable.picture);
     		tmpphoto21.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto21.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p22.jpg
     	File tmp_path_p22 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p22.jpg");
     	// Slot 22: file _p22.jpg, step 22.
     	if(tmp_path_p22.exists())
     	{
     		String infoPicture = showInformationPicture("22");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo22);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep22 = true;
     		scaleBitmap(tmpphoto22, tmp_path_p22,"22");
     	}
     	else
     	{
     		tmpphoto22.setImageResource(R.drawable.picture);
     		tmpphoto22.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto22.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p23.jpg
     	File tmp_path_p23 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p23.jpg");
     	// Slot 23: file _p23.jpg, caption container detail_txt_image_photo23.
     	if(tmp_path_p23.exists())
     	{
     		String infoPicture = showInformationPicture("23");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo23);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep23 = true;
     		scaleBitmap(tmpphoto23, tmp_path_p23,"23");
     	}
     	else
     	{
     		tmpphoto23.setImageResource(R.drawable.picture);
     		tmpphoto23.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto23.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p24.jpg
     	File tmp_path_p24 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p24.jpg");
     	// Slot 24: file _p24.jpg, step 24.
     	if(tmp_path_p24.exists())
     	{
     		String infoPicture = showInformationPicture("24");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo24);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep24 = true;
     		scaleBitmap(tmpphoto24, tmp_path_p24,"24");
     	}
     	else
     	{
     		tmpphoto24.setImageResource(R.drawable.picture);
     		tmpphoto24.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto24.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p25.jpg
     	File tmp_path_p25 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p25.jpg");
     	// Slot 25: file _p25.jpg, step 25.
     	if(tmp_path_p25.exists())
     	{
     		String infoPicture = showInformationPicture("25");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo25);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep25 = true;
     		scaleBitmap(tmpphoto25, tmp_path_p25,"25");
     	}
     	else
     	{
     		tmpphoto25.setImageResource(R.drawable.picture);
     		tmpphoto25.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto25.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p26.jpg
     	File tmp_path_p26 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p26.jpg");
     	// Slot 26: file _p26.jpg, step 26.
     	if(tmp_path_p26.exists())
     	{
     		String infoPicture = showInformationPicture("26");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo26);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep26 = true;
     		scaleBitmap(tmpphoto26, tmp_path_p26,"26");
     	}
     	else
     	{
     		tmpphoto26.setImageResource(R.drawable.picture);
     		tmpphoto26.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto26.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p27.jpg
     	File tmp_path_p27 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p27.jpg");
     	// Slot 27: file _p27.jpg, caption container detail_txt_image_photo27.
     	if(tmp_path_p27.exists())
     	{
     		String infoPicture = showInformationPicture("27");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo27);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep27 = true;
     		scaleBitmap(tmpphoto27, tmp_path_p27,"27");
     	}
     	else
     	{
     		tmpphoto27.setImageResource(R.drawable.picture);
     		tmpphoto27.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto27.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p28.jpg
     	File tmp_path_p28 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p28.jpg");
     	// Slot 28: file _p28.jpg, step 28.
     	if(tmp_path_p28.exists())
     	{
     		String infoPicture = showInformationPicture("28");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo28);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep28 = true;
     		scaleBitmap(tmpphoto28, tmp_path_p28,"28");
     	}
     	else
     	{
     		tmpphoto28.setImageResource(R.drawable.picture);
     		tmpphoto28.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto28.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p29.jpg
     	File tmp_path_p29 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p29.jpg");
     	// Slot 29: file _p29.jpg, step 29.
     	if(tmp_path_p29.exists())
     	{
     		String infoPicture = showInformationPicture("29");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo29);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep29 = true;
     		scaleBitmap(tmpphoto29, tmp_path_p29,"29");
     	}
     	else
     	{
     		tmpphoto29.setImageResource(R.drawable.picture);
     		tmpphoto29.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto29.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     		
     	//File p30.jpg
     	File tmp_path_p30 = new File(rootpath + "hseq_" + id + "_" + request_id + "_p30.jpg");
     	// Slot 30, the last of the fixed set; getNumPictures checks exactly these thirty names.
     	if(tmp_path_p30.exists())
     	{
     		String infoPicture = showInformationPicture("30");
     		LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo30);
     		LyDetailPicture.setLayoutParams (new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
     		LyDetailPicture.setOrientation(1);
     		
     		TextView detailPicture = new TextView(this);
    		detailPicture.setText(infoPicture);
    		detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
    		detailPicture.setTextColor(Color.parseColor("#00348c"));
    		LyDetailPicture.addView(detailPicture);
     		havep30 = true;
     		scaleBitmap(tmpphoto30, tmp_path_p30,"30");
     	}
     	else
     	{
     		tmpphoto30.setImageResource(R.drawable.picture);
     		tmpphoto30.setLayoutParams(new LinearLayout.LayoutParams(128,128));
     	    tmpphoto30.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
     	}
     	
     	// Sizing needs the drawable set by scaleBitmap, which is why it runs only after all file
     	// checks; e.g. a 960 by 1280 photo on a 720-pixel-wide screen gets a 720 by 960 view.
     	if(havep1 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto1);
     	}
     	
     	// Slots whose file was absent keep their 128-pixel placeholder size, because their flag
     	// stays false.
     	if(havep2 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto2);
     	}
     	
     	if(havep3 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto3);
     	}
     	
     	if(havep4 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto4);
     	}
     	
     	if(havep5 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto5);
     	}
     	
     	if(havep6 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto6);
     	}
     	
     	if(havep7 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto7);
     	}
     	
     	if(havep8 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto8);
     	}
     	
     	if(havep9 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto9);
     	}
     	
     	// Slot 10 is resized the same way, to the screen width with height in proportion.
     	if(havep10 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto10);
     	}
     	
     	if(havep11 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto11);
     	}
     	
     	if(havep12 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto12);
     	}
     	
     	if(havep13 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto13);
     	}
     	
     	if(havep14 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto14);
     	}
     	
     	if(havep15 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto15);
     	}
     	
     	if(havep16 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto16);
     	}
     	
     	if(havep17 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto17);
     	}
     	
     	if(havep18 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto18);
     	}
     	
     	if(havep19 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto19);
     	}
     	
     	// Slot 20 likewise; each flag only gates its own slot.
     	if(havep20 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto20);
     	}
     	
     	if(havep21 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto21);
     	}
     	
     	if(havep22 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto22);
     	}
     	
     	if(havep23 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto23);
     	}
     	
     	if(havep24 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto24);
     	}
     	
     	if(havep25 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto25);
     	}
     	
     	if(havep26 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto26);
     	}
     	
     	if(havep27 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto27);
     	}
     	
     	if(havep28 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto28);
     	}
     	
     	if(havep29 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto29);
     	}
     	
     	// Last resize; after this the click handlers are attached to every slot, filled or not.
     	if(havep30 == true)
     	{
     		//Get the dimensions of the imageView.
            setImageviewDimensions(tmpphoto30);
     	}
     	
     	
     	//Add photo action.
        tmpphoto1.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Tapping slot 1 fixes its target path, asks a camera app through a chooser to
 	           // write the picture there, and records the image row straight after the launch
 	           // rather than after the result.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   // The path is stored before launch so the setPhoto run in onResume can find it
 	        	   // when the camera returns.
 	        	   photoPath1 = rootpath + "hseq_" + id + "_" + request_id + "_p1.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   // A file URI for EXTRA_OUTPUT makes the camera app write to this exact
 	            	   // path, the name that all other methods look for.
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath1)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           // Any older row with this path is removed first, so retaking a slot leaves
 			           // one row for it.
 			           add_image_to_model(photoPath1,"1");
	               } 
 	               catch (Exception e) 
 	               {
 	               	// The third argument 1 is Toast.LENGTH_LONG.
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto2.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 2 handler: same steps with _p2.jpg and step "2".
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath2 = rootpath + "hseq_" + id + "_" + request_id + "_p2.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath2)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath2,"2");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto3.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 3 handler: targets _p3.jpg and records step 3.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath3 = rootpath + "hseq_" + id + "_" + request_id + "_p3.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath3)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath3,"3");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto4.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 4 handler: targets _p4.jpg and records step 4.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath4 = rootpath + "hseq_" + id + "_" + request_id + "_p4.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath4)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath4,"4");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto5.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 5 handler: targets _p5.jpg and records step 5.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath5 = rootpath + "hseq_" + id + "_" + request_id + "_p5.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath5)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath5,"5");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto6.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 6 handler: targets _p6.jpg and records step 6.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath6 = rootpath + "hseq_" + id + "_" + request_id + "_p6.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath6)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath6,"6");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto7.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 7 handler: targets _p7.jpg and records step 7.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath7 = rootpath + "hseq_" + id + "_" + request_id + "_p7.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath7)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath7,"7");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto8.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 8 handler: targets _p8.jpg and records step 8.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath8 = rootpath + "hseq_" + id + "_" + request_id + "_p8.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath8)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath8,"8");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto9.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 9 handler: targets _p9.jpg and records step 9.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath9 = rootpath + "hseq_" + id + "_" + request_id + "_p9.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath9)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath9,"9");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto10.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 10 handler: targets _p10.jpg and records step 10.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath10 = rootpath + "hseq_" + id + "_" + request_id + "_p10.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath10)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath10,"10");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto11.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 11 handler: targets _p11.jpg and records step 11.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath11 = rootpath + "hseq_" + id + "_" + request_id + "_p11.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath11)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath11,"11");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto12.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 12 handler: targets _p12.jpg and records step 12.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath12 = rootpath + "hseq_" + id + "_" + request_id + "_p12.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath12)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath12,"12");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto13.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 13 handler: targets _p13.jpg and records step 13.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath13 = rootpath + "hseq_" + id + "_" + request_id + "_p13.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath13)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath13,"13");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto14.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 14 handler: targets _p14.jpg and records step 14.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath14 = rootpath + "hseq_" + id + "_" + request_id + "_p14.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath14)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath14,"14");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto15.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 15 handler: targets _p15.jpg and records step 15.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath15 = rootpath + "hseq_" + id + "_" + request_id + "_p15.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath15)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath15,"15");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto16.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 16 handler: targets _p16.jpg and records step 16.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath16 = rootpath + "hseq_" + id + "_" + request_id + "_p16.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath16)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath16,"16");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto17.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 17 handler: targets _p17.jpg and records step 17.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath17 = rootpath + "hseq_" + id + "_" + request_id + "_p17.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath17)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath17,"17");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto18.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 18 handler: targets _p18.jpg and records step 18.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath18 = rootpath + "hseq_" + id + "_" + request_id + "_p18.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath18)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath18,"18");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto19.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 19 handler: targets _p19.jpg and records step 19.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath19 = rootpath + "hseq_" + id + "_" + request_id + "_p19.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath19)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath19,"19");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto20.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 20 handler: targets _p20.jpg and records step 20.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath20 = rootpath + "hseq_" + id + "_" + request_id + "_p20.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath20)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath20,"20");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto21.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 21 handler: targets _p21.jpg and records step 21.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath21 = rootpath + "hseq_" + id + "_" + request_id + "_p21.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath21)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath21,"21");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto22.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 22 handler: targets _p22.jpg and records step 22.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath22 = rootpath + "hseq_" + id + "_" + request_id + "_p22.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath22)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath22,"22");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto23.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 23 handler: targets _p23.jpg and records step 23.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath23 = rootpath + "hseq_" + id + "_" + request_id + "_p23.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath23)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath23,"23");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto24.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 24 handler: targets _p24.jpg and records step 24.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath24 = rootpath + "hseq_" + id + "_" + request_id + "_p24.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath24)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath24,"24");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto25.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 25 handler: targets _p25.jpg and records step 25.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath25 = rootpath + "hseq_" + id + "_" + request_id + "_p25.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath25)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath25,"25");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto26.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 26 handler: targets _p26.jpg and records step 26.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath26 = rootpath + "hseq_" + id + "_" + request_id + "_p26.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath26)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath26,"26");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto27.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 27 handler: targets _p27.jpg and records step 27.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath27 = rootpath + "hseq_" + id + "_" + request_id + "_p27.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath27)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath27,"27");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto28.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 28 handler: targets _p28.jpg and records step 28.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath28 = rootpath + "hseq_" + id + "_" + request_id + "_p28.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath28)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath28,"28");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto29.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 29 handler: targets _p29.jpg and records step 29.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath29 = rootpath + "hseq_" + id + "_" + request_id + "_p29.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath29)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath29,"29");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
        
        tmpphoto30.setOnClickListener(new View.OnClickListener() 
 		{
 	           // Slot 30 handler: targets _p30.jpg and records step 30.
 	           @Override
 	           public void onClick(View view) 
 	           {
 	        	   photoPath30 = rootpath + "hseq_" + id + "_" + request_id + "_p30.jpg";
 	               try 
 	               {
 	            	   Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	            	   intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(photoPath30)));
 	            	   startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
 			           add_image_to_model(photoPath30,"30");
	               } 
 	               catch (Exception e) 
 	               {
 	               	Toast.makeText(getApplicationContext(), "Error", 1).show();
 	               } 
 	           }
 		 });
		
	}
	
	/**
	 * Get the dimensions of the imageView.
	 * @param tmpimgv
	 */
	private void setImageviewDimensions(ImageView tmpimgv)
	{
		// Widens the view to the screen width and gives it the height that keeps the drawable's
		// aspect ratio.
		DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
 		//Get original measure.
 		int oldHeight = tmpimgv.getDrawable().getIntrinsicHeight();
 	    // getDrawable must not be null, so callers run this only after a bitmap has been set on
 	    // the view.
 	    int oldWidth = tmpimgv.getDrawable().getIntrinsicWidth();  

 	    //Calculating height / width
 	    int newHeight = (int) Math.floor(oldHeight * screenWidth / oldWidth);

 		//Set the ImageView size.
 		tmpimgv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, newHeight));
 	    // CENTER_CROP fills the new box; since the box already has the picture's ratio, little or
 	    // nothing is cut off.
 	    tmpimgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera leaves behind the empty file that the system made for the capture,
		// which is no photo.
		if (requestCode == REQUEST_CAMERA && resultCode != RESULT_OK) {
			// Every zero-length file in the folder is deleted, not only the slot's own file, so an
			// empty file left by an earlier cancel goes too; files with content stay.
			for (File file : new File(rootpath).listFiles()) {
				if (file.isFile() && file.length() == 0) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Count the pictures saved for this process.
	 */
	private int getNumPictures()
	{
		// Counts which of the thirty fixed names exist for this record and returns 0 when storage
		// is not mounted; the save handler needs a result of at least 1.
		int numPicturesSaving = 0;
		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state))
		{
			// Rebuilt from external storage rather than read from rootpath, but it names the same
			// fivepostalwh folder.
			String rpath = Environment.getExternalStorageDirectory() + "/fivepostalwh/";
			File imgFile1= new File(rpath + "hseq_" + id + "_" + request_id + "_p1.jpg");
			// Only existence is tested, so an empty file still counts until onActivityResult
			// removes it.
			if(imgFile1.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile2= new File(rpath + "hseq_" + id + "_" + request_id + "_p2.jpg");
			if(imgFile2.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile3= new File(rpath + "hseq_" + id + "_" + request_id + "_p3.jpg");
			if(imgFile3.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile4= new File(rpath + "hseq_" + id + "_" + request_id + "_p4.jpg");
			if(imgFile4.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile5= new File(rpath + "hseq_" + id + "_" + request_id + "_p5.jpg");
			if(imgFile5.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile6= new File(rpath + "hseq_" + id + "_" + request_id + "_p6.jpg");
			if(imgFile6.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile7= new File(rpath + "hseq_" + id + "_" + request_id + "_p7.jpg");
			if(imgFile7.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile8= new File(rpath + "hseq_" + id + "_" + request_id + "_p8.jpg");
			if(imgFile8.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile9= new File(rpath + "hseq_" + id + "_" + request_id + "_p9.jpg");
			if(imgFile9.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile10= new File(rpath + "hseq_" + id + "_" + request_id + "_p10.jpg");
			if(imgFile10.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile11= new File(rpath + "hseq_" + id + "_" + request_id + "_p11.jpg");
			if(imgFile11.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile12= new File(rpath + "hseq_" + id + "_" + request_id + "_p12.jpg");
			// Slots are tested on their own, so e.g. photos in slots 1, 12 and 30 give 3.
			if(imgFile12.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile13= new File(rpath + "hseq_" + id + "_" + request_id + "_p13.jpg");
			if(imgFile13.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile14= new File(rpath + "hseq_" + id + "_" + request_id + "_p14.jpg");
			if(imgFile14.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile15= new File(rpath + "hseq_" + id + "_" + request_id + "_p15.jpg");
			if(imgFile15.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile16= new File(rpath + "hseq_" + id + "_" + request_id + "_p16.jpg");
			if(imgFile16.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile17= new File(rpath + "hseq_" + id + "_" + request_id + "_p17.jpg");
			if(imgFile17.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile18= new File(rpath + "hseq_" + id + "_" + request_id + "_p18.jpg");
			if(imgFile18.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile19= new File(rpath + "hseq_" + id + "_" + request_id + "_p19.jpg");
			if(imgFile19.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile20= new File(rpath + "hseq_" + id + "_" + request_id + "_p20.jpg");
			if(imgFile20.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile21= new File(rpath + "hseq_" + id + "_" + request_id + "_p21.jpg");
			if(imgFile21.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile22= new File(rpath + "hseq_" + id + "_" + request_id + "_p22.jpg");
			if(imgFile22.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile23= new File(rpath + "hseq_" + id + "_" + request_id + "_p23.jpg");
			if(imgFile23.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile24= new File(rpath + "hseq_" + id + "_" + request_id + "_p24.jpg");
			if(imgFile24.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile25= new File(rpath + "hseq_" + id + "_" + request_id + "_p25.jpg");
			if(imgFile25.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile26= new File(rpath + "hseq_" + id + "_" + request_id + "_p26.jpg");
			if(imgFile26.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile27= new File(rpath + "hseq_" + id + "_" + request_id + "_p27.jpg");
			if(imgFile27.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile28= new File(rpath + "hseq_" + id + "_" + request_id + "_p28.jpg");
			if(imgFile28.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile29= new File(rpath + "hseq_" + id + "_" + request_id + "_p29.jpg");
			if(imgFile29.exists())
			{
				numPicturesSaving++;
			}
			
			File imgFile30= new File(rpath + "hseq_" + id + "_" + request_id + "_p30.jpg");
			// Last slot; the total can be at most 30.
			if(imgFile30.exists())
			{
				numPicturesSaving++;
			}
		
		}
		// Returns how many slot files exist for this record, from 0 to 30.
		return numPicturesSaving;
	}
	
	/**
	 * Redraws each slot whose path was set by a tap and whose file exists now; sizing runs only
	 * after scaling succeeded, and a failure shows a toast instead.
	 */
	private void setPhoto()
	{			
		// An empty path means slot 1 has not been tapped since onCreate, so it is skipped.
		if(photoPath1 != "")
		{	
			File imgFile= new File(photoPath1);
			// The file is absent when the camera was cancelled, and then the slot is left as it
			// was.
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo1);
				// On the first display after a capture, scaleBitmap shrinks the file on disk and
				// marks its row; later displays only decode it.
				if (scaleBitmap(tmpimg, imgFile,"1")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
		    	}
			}
		}
		
		
		// Slot 2 is redrawn the same way from photoPath2.
		if(photoPath2 != "")
		{	
			File imgFile= new File(photoPath2);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo2);
				if (scaleBitmap(tmpimg, imgFile,"2")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath3 != "")
		{	
			File imgFile= new File(photoPath3);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo3);
				if (scaleBitmap(tmpimg, imgFile,"3")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath4 != "")
		{	
			File imgFile= new File(photoPath4);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo4);
				if (scaleBitmap(tmpimg, imgFile,"4")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		// Slot 5 redraw; each slot uses its own view id, image_photo5 here.
		if(photoPath5 != "")
		{	
			File imgFile= new File(photoPath5);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo5);
				if (scaleBitmap(tmpimg, imgFile,"5")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath6 != "")
		{	
			File imgFile= new File(photoPath6);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo6);
				if (scaleBitmap(tmpimg, imgFile,"6")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath7 != "")
		{	
			File imgFile= new File(photoPath7);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo7);
				if (scaleBitmap(tmpimg, imgFile,"7")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath8 != "")
		{	
			File imgFile= new File(photoPath8);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo8);
				if (scaleBitmap(tmpimg, imgFile,"8")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath9 != "")
		{	
			File imgFile= new File(photoPath9);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo9);
				if (scaleBitmap(tmpimg, imgFile,"9")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		// Slot 10 redraw passes step "10" so the scaled flag of the right row is read.
		if(photoPath10 != "")
		{	
			File imgFile= new File(photoPath10);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo10);
				if (scaleBitmap(tmpimg, imgFile,"10")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath11 != "")
		{	
			File imgFile= new File(photoPath11);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo11);
				if (scaleBitmap(tmpimg, imgFile,"11")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath12 != "")
		{	
			File imgFile= new File(photoPath12);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo12);
				if (scaleBitmap(tmpimg, imgFile,"12")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath13 != "")
		{	
			File imgFile= new File(photoPath13);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo13);
				if (scaleBitmap(tmpimg, imgFile,"13")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath14 != "")
		{	
			File imgFile= new File(photoPath14);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo14);
				if (scaleBitmap(tmpimg, imgFile,"14")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		// Slot 15 redraw, checked only when its path was set by a tap.
		if(photoPath15 != "")
		{	
			File imgFile= new File(photoPath15);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo15);
				if (scaleBitmap(tmpimg, imgFile,"15")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath16 != "")
		{	
			File imgFile= new File(photoPath16);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo16);
				if (scaleBitmap(tmpimg, imgFile,"16")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath17 != "")
		{	
			File imgFile= new File(photoPath17);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo17);
				if (scaleBitmap(tmpimg, imgFile,"17")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath18 != "")
		{	
			File imgFile= new File(photoPath18);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo18);
				if (scaleBitmap(tmpimg, imgFile,"18")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath19 != "")
		{	
			File imgFile= new File(photoPath19);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo19);
				if (scaleBitmap(tmpimg, imgFile,"19")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		// Slot 20 redraw from photoPath20 into image_photo20.
		if(photoPath20 != "")
		{	
			File imgFile= new File(photoPath20);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo20);
				if (scaleBitmap(tmpimg, imgFile,"20")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath21 != "")
		{	
			File imgFile= new File(photoPath21);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo21);
				if (scaleBitmap(tmpimg, imgFile,"21")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath22 != "")
		{	
			File imgFile= new File(photoPath22);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo22);
				if (scaleBitmap(tmpimg, imgFile,"22")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath23 != "")
		{	
			File imgFile= new File(photoPath23);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo23);
				if (scaleBitmap(tmpimg, imgFile,"23")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath24 != "")
		{	
			File imgFile= new File(photoPath24);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo24);
				if (scaleBitmap(tmpimg, imgFile,"24")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		// Slot 25 redraw from photoPath25.
		if(photoPath25 != "")
		{	
			File imgFile= new File(photoPath25);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo25);
				if (scaleBitmap(tmpimg, imgFile,"25")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath26 != "")
		{	
			File imgFile= new File(photoPath26);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo26);
				if (scaleBitmap(tmpimg, imgFile,"26")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath27 != "")
		{	
			File imgFile= new File(photoPath27);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo27);
				if (scaleBitmap(tmpimg, imgFile,"27")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath28 != "")
		{	
			File imgFile= new File(photoPath28);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo28);
				if (scaleBitmap(tmpimg, imgFile,"28")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		if(photoPath29 != "")
		{	
			File imgFile= new File(photoPath29);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo29);
				if (scaleBitmap(tmpimg, imgFile,"29")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
		
		
		// Slot 30 redraw, the last of the fixed set.
		if(photoPath30 != "")
		{	
			File imgFile= new File(photoPath30);
			if(imgFile.exists())
			{
				ImageView tmpimg = (ImageView) findViewById(R.id.image_photo30);
				if (scaleBitmap(tmpimg, imgFile,"30")==true)
				{
					setImageviewDimensions(tmpimg);
				}
				else 
				{
					Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", 1).show();
				}
			}
		}
	
	}
	
	/**
	 * Get the id and the scaled flag of the pictures for the step.
	 * @param step
	 */
	private  List<Integer> countPicture(String step)
	{
		// Returns a flat list of pairs [id, scaled, id, scaled, ...] for the record's rows at this
		// step; scaleBitmap reads only the first pair, and no matching row gives an empty list.
		List<Integer> where = new ArrayList<Integer>();
		conn_image.open();
		 String[] columns = {
				"id",//0
				"scaled",//1    
        };  
       // Uses process_id, which onCreate sets equal to id.
       String	params_item = "process_id = '" + escapeSql(process_id) + "' AND step = '" + escapeSql(step) + "'";
		Cursor c_image = conn_image.fetchAll(columns, params_item, null);
		if(c_image.moveToFirst()) 
	 	{
			//Iterating.
	 		do 
	 		{ 
	 			Integer image_id_save = c_image.getInt(c_image.getColumnIndex("id"));
	 			// Both values of each row are appended in order, keeping even indices for ids and
	 			// odd ones for flags.
	 			Integer image_scaled = c_image.getInt(c_image.getColumnIndex("scaled"));
	 			where.add(image_id_save);
	 			where.add(image_scaled);
			}while(c_image.moveToNext());
	 	}
		c_image.close(); 
		conn_image.close();
		return where;
	}
	
	
	/**
	 * Scale the picture and generate the bitmap
	 * @param tmpImgview
	 * @param tmpfile
	 */
	private Boolean scaleBitmap(ImageView tmpImgview, File tmpfile,String step)
	{
		// Shows the slot's picture in the view. On the first display it marks the row scaled,
		// decodes the file with subsampling, resizes it to 1280 by 960 or 960 by 1280, and writes
		// the result over the original file. On later displays it only decodes the file. It
		// returns false after any exception.
		Boolean b;
		try 
		{
			//Scale the picture only the first time it is shown.
			List<Integer> countedScaled = countPicture(step);
			// An empty list makes get(1) throw, and the catch below turns that into a toast and
			// false.
			if(countedScaled.get(1) == 0)
			{
				//Mark the picture as scaled.
	 			ContentValues valuesScaledImage = new ContentValues();
	 			// The flag is written before decoding, so when decoding fails after this point the
	 			// row stays marked and later calls take the plain decode branch.
	 			valuesScaledImage.put("scaled", countedScaled.get(1) + 1);
				conn_image.open();
				// The row is updated by its id, taken from the first pair of the list.
				conn_image.update(valuesScaledImage, countedScaled.get(0).toString());
				conn_image.close();
				
				//Encoge(scale) el tamaño de la imagen. 
				String path = tmpfile.getPath();
				//First we check the size of the image.
				BitmapFactory.Options bopt = new BitmapFactory.Options();
			    // The first decode reads only the dimensions and allocates no pixels.
			    bopt.inJustDecodeBounds=true;
			    BitmapFactory.decodeFile(path, bopt);
	            
	            float photoW = bopt.outWidth;
	            float photoH = bopt.outHeight;
	            
	            // Determine how much to scale down the image 
	            double tmpscale;
	            int desiredW;
	            int desiredH;
	            // Orientation decides the target: taller than wide gives 960 by 1280, otherwise
	            // 1280 by 960, whatever the photo's own ratio.
	            if(photoH > photoW)
	            {
	            	tmpscale = photoH / (double) 1280;
	            	desiredH = 1280;
	            	desiredW = 960;
	            }
	            else
	            {	
	            	// E.g. a 3264 by 2448 photo gives 3264 / 1280 = 2.55.
	            	tmpscale = photoW / (double) 1280;
	            	desiredW = 1280;
	            	desiredH = 960;
	            }
	            // Rounded down, so 2.55 gives a sample size of 2 and a 1632 by 1224 decode; photos
	            // under 1280 pixels give 0.
	            tmpscale = Math.floor(tmpscale);
	            int scaleFactor = (int) tmpscale;
	            
			    // Decode the image file into a Bitmap sized to fill the view
			    bopt.inJustDecodeBounds = false;
			    // BitmapFactory treats a sample size below 1 as 1, so small photos are decoded at
			    // full size and then enlarged.
			    bopt.inSampleSize = scaleFactor;
			    Bitmap bmap = BitmapFactory.decodeFile(path, bopt);     
			    // The bitmap is resized to the fixed target size, with filtering.
			    Bitmap scaled = Bitmap.createScaledBitmap(bmap, desiredW, desiredH, true);
			    
			    //Save file...
			    FileOutputStream out = new FileOutputStream(path);
			    // The original file is replaced by the resized copy at JPEG quality 85, so it is
			    // scaled only once.
			    scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
			    out.close();
		        //Set image.
			    tmpImgview.setImageBitmap(scaled);
			    b = true;
			}
			else
			{
				// Already scaled, so the file is decoded as it is.
				Bitmap myBitmap = BitmapFactory.decodeFile(tmpfile.getAbsolutePath());
				tmpImgview.setImageBitmap(myBitmap);
				b = true;
			}
		}
		catch (Exception e) 
		{
        	// The toast names the step, the file and the exception, and false tells setPhoto to
        	// skip sizing.
        	Toast.makeText(getApplicationContext(), "Not scaled: " + step + " " + tmpfile + " " + e.toString(), 1).show();
			b = false;
        }
		return b;
	}
	
	/**
	 * Add the image to the model.
	 * @param path
	 * @param step
	 */
	public void add_image_to_model(String path,String step)
	{
		// Records one hseq_image row for a slot, with the record ids, step, path, capture time and
		// GPS time; any older row with the same path is removed first.
		GPSTracker gps;
   	 	gps = new GPSTracker(setPesv.this); 
   	 	
   	 	// check if GPS enabled     
   	 	double gpstime=0.0;
   	 	// GPS time stays 0.0 when no location is available.
   	 	if(gps.canGetLocation())
   	 	{
	        gpstime = gps.getTime();
   	 	}
        //DateTimePicture.
		String dateTimePicture =  DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime()).toString();

		//Deleting option and add the values (Simple isn't it? :v).
		conn_image.open();
		// Rows are matched on process_id and path, and the path already contains the step, so this
		// removes the slot's earlier row.
		String cond = "process_id='" + escapeSql(process_id) + "' AND path='" + escapeSql(path) + "'";
		conn_image.deleteByCondition(cond);
		conn_image.close();
		
		//Calling database time :(
		ContentValues values_image = new ContentValues();
		values_image.put("user_id",this.user_id);
		values_image.put("process_id",this.process_id);
		values_image.put("request_id",this.request_id);
		values_image.put("account",this.account);
		// The step is stored as text, the form that countPicture and showInformationPicture
		// compare against.
		values_image.put("step",step);
		values_image.put("path",path);
		values_image.put("gpstime",gpstime);
		values_image.put("datetime",dateTimePicture);
		
		//Open conection.
		conn_image.open();
        // The scaled column is not set here, so this row holds whatever default the table gives
        // it.
        conn_image.create(values_image);
		conn_image.close();
	}
	
	/**
	 * Counts image rows whose process_id equals the argument and returns the count as text, e.g. 3
	 * gives "3"; the argument is placed into the condition as given.
	 */
	public String take_image_by_process(String id)
	{
		conn_image.open();
		Integer counted = conn_image.count("process_id = " + id);
		conn_image.close();
		return counted.toString();
	 }
	
	/**
	 * Get the messenger id stored on this phone.
	 * @return id
	 */
	private String getIdmessenger()
	{
		 // "0" is returned when the table has no rows.
		 String tmpmsnid = "0";
		 msn.open();
		 String[] columns = {
					"messengerid"};	   					
		 Cursor c = msn.fetchAll(columns, null, null);
		 if (c.moveToFirst())
		 {
			// Only the first row is read, and both the connection and the cursor are closed in
			// each branch.
			tmpmsnid = c.getString(c.getColumnIndex("messengerid"));
			msn.close();
			c.close();
		 }
		 else
		 {
			 msn.close();
			 c.close();
		 }
		 return tmpmsnid;
	}
	
	/**
	 * GPS Control :)
	 *
	 */
	private class MyLocationListener implements LocationListener 
	{
           /**
            * Receives updates from the provider chosen in onCreate until removeListeners runs.
            */
           @SuppressLint("InlinedApi")
	@Override
           public void onLocationChanged(Location location) 
           {
        	   // Only fixes with an accuracy above 0 and up to 50 meters pass this test.
        	   if(location.getAccuracy() <= 50 && location.getAccuracy() > 0.0f)
        	   {
				   try
	        	   {
					   ContentValues values = new ContentValues();
					   values.put("gpslatitude", location.getLatitude());
					   values.put("gpslongitude", location.getLongitude());
					   values.put("gpsaccuracy", location.getAccuracy());
					   values.put("gpstime", location.getTime());
					   values.put("gpsaltitude", location.getAltitude());  
				   }
				   catch(Exception e)
	        	   {
	        	   }
        	   }
           }
           
           /**
            * The remaining LocationListener callbacks must exist and do nothing here.
            */
           public void onStatusChanged(String s, int i, Bundle b) {

           }

           public void onProviderDisabled(String s) {
           }

           public void onProviderEnabled(String s) {
           }
      }
}
