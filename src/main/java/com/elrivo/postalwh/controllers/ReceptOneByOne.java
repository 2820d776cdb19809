/*
 * Shows one form (planilla), chosen by the "id" extra, and lets the user look up a guide number
 * among that form's tags, opening ReceptItems for a match. Everything runs in onCreate, in this
 * order: location updates start, a fivepostalwh folder must exist or be created on mounted
 * external storage, image rows whose files are gone are pruned, then the form row is read and the
 * header, guide input, Continue button and a per-tag table are built. The close button appears
 * only when every tag is R or N, or another unlabelled state, and no tag is P or G. Its dialog
 * calls saveData, which sets formSaved, and only then finishes this screen and Continued. The tag,
 * form, aer_item and image models are opened just before each query and closed right after.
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.aer_item;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReceptOneByOne extends Activity{
	/**
	 * Static handle to the most recently created instance, assigned in onCreate before
	 * super.onCreate runs.
	 */
	public static Activity ReceptOneByOneController;
	/**
	 * Static, so it is shared by all instances; it becomes true only once the storage check passes
	 * and is reset in onDestroy.
	 */
	static boolean activity_is_create = false;
	/**
	 * Passed as the minimum distance in metres between location updates; the long value widens to
	 * the float the API expects.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
	/**
	 * Minimum time in milliseconds between location updates, so one second.
	 */
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
	protected LocationManager locationManager;
	private LocationListener MyLocationListener;
	private static ArrayList<String> keysq = new ArrayList<String>();
	private static ArrayList<String> dataq = new ArrayList<String>();
	/**
	 * Folder path with a trailing slash; it is set only when the folder exists or mkdir succeeds,
	 * and otherwise keeps whatever value the static field already had.
	 */
	private static String rootpath ="";
	/**
	 * Both sdcard and success must end up true or onCreate returns before any layout is set.
	 */
	boolean sdcard = false;
	boolean success = false;
	/**
	 * Each model is built with this activity as its context; callers open it before a query and
	 * close it afterwards.
	 */
	imageModel image = new imageModel(this);
	form form = new form(this);
	tag tag = new tag(this);
	aer_item aer_item = new aer_item(this);
	String assignedto;
	String date;
	String time;
	String user_name;
	String user_id;
	String city_name;
	String city_id;
	String dependence_id;
	String typeform_name;
	String typeform_id;
	String dependence_name;
	String formid;
	String id;
	String recept;
	String tagidTake;
	Integer countedTag;
	EditText tagid_et;
	TextView detail_tag_et;
	String tagid_save;
	String detail_tag_save;
	String detail_tagTake;
	/**
	 * Per-state tag counters filled while the tag table is built; they decide whether the close
	 * button is shown and are quoted in its dialog.
	 */
	Integer counted_p = 0;
	Integer counted_g = 0;
	Integer counted_r = 0;
	Integer counted_n = 0;
	/**
	 * Result flag of saveData, reset at the start of each call and read by the caller right after
	 * it returns.
	 */
	boolean formSaved = false;
	List<List<String>> questionList = new ArrayList<List<String>>();
	
	@Override
	public void onResume() {
	    super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, even when onCreate returned early, because removeListeners checks
		// for nulls itself.
		removeListeners();
		if(activity_is_create) {
			activity_is_create = false;
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		 //Force portrait orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Set before super.onCreate, so the static handle is in place even if creation later
		// returns early.
		ReceptOneByOneController = this;
		super.onCreate(savedInstanceState);
		
		GPSTracker gps = new GPSTracker(ReceptOneByOne.this);
		// When the tracker reports it cannot get a location, its settings alert is shown; creation
		// goes on either way.
		if (!gps.canGetLocation()) {
			gps.showSettingsAlert();
		}
		
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener();
		
		// The network provider is preferred and GPS is used only when network is disabled; with
		// neither enabled no updates are requested and the listener is never called.
		if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,
					MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
	    }else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
	    	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,
					MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
	    }
		
		String state = Environment.getExternalStorageState();
		// The folder is created only when external storage is mounted; mkdir makes just the last
		// level, so it fails if the parent is missing.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdcard = true;
		    File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
		    if (folder.exists()){
		    	success = true;
		    }else {
		    	success = folder.mkdir();
		    }
		    if (success) {
		        rootpath = folder.toString()+ "/";
		    }
		}
		
		// An early return here leaves the activity with no content view and activity_is_create
		// still false.
		if(!sdcard || !success) {
			return;
		}
		
		activity_is_create = true;
        Bundle extras = getIntent().getExtras();
        // Without extras the method returns after activity_is_create is already true but before
        // any layout is set.
        if(extras !=null) {
			id = extras.getString("id");
        }else{
        	return;
        }
		
		setContentView(R.layout.layout_24);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// String resource used only in the title line "Información de <dots>: <formid>".
		final String dots = getResources().getString( R.string.dotformsingle );
		final LinearLayout DetailProcess  = (LinearLayout) findViewById(R.id.detail_process);
		
		/*Start Delete image/path/step not exists */
		image.open();
		// Counting first means the image cursor is opened only when this process has at least one
		// image row.
		Integer countedImages = image.count("process_id" + "=" + DatabaseUtils.sqlEscapeString(id));
		image.close();
		if(countedImages>0) {
			image.open();
			String CONDITION  = "process_id = "+DatabaseUtils.sqlEscapeString(id);
			String COLUMNS[]  = new String[]{"id","user_id","process_id","request_id","account","step","path","gpstime","datetime"};
			Cursor c_image  = image.fetchAll(COLUMNS,CONDITION,null);
			// Each image row whose path no longer exists on disk is removed through deleteImage,
			// matching on its id, path and step together.
			if (c_image.moveToFirst()){
				do {  
					String image_id      = c_image.getString(c_image.getColumnIndex("id"));
					String image_step    = c_image.getString(c_image.getColumnIndex("step"));
					String image_path    = c_image.getString(c_image.getColumnIndex("path"));
				  
					File f = new File(image_path);
				    if(!f.exists()){
				    	deleteImage(image_id,image_path,image_step);
				    }
				} while(c_image.moveToNext());
			}
			c_image.close();
			image.close();
		}/*Delete Image if not exists End*/
		
		form.open();
		// The form row is looked up by the escaped extra id; when no row matches, the whole detail
		// UI is skipped and only the tab setup below runs.
		String CONDITION  = "id="+DatabaseUtils.sqlEscapeString(id);
		String COLUMNS[]    = new String[] {"id","dependence_name","dependence_id","city_name","city_id","typeform_name","typeform_id","assignedto","date","time","user_id","user_name","localstate"};
		Cursor c = form.fetchAll(COLUMNS, CONDITION, null);

		if (c.moveToFirst()) {
			String stateLocalName = null;
			
			String stateLocal = c.getString(c.getColumnIndex("localstate"));
			// Only "0" and "2" are mapped, to Pendiente and Guardada; any other value leaves
			// stateLocalName null, and the string concatenation below then shows "Estado actual:
			// null".
			if(stateLocal.equals("0")){
				stateLocalName = "Pendiente";
			}else if(stateLocal.equals("2")){
				stateLocalName = "Guardada";
			}
			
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
			user_id = c.getString(c.getColumnIndex("user_id"));
			user_name = c.getString(c.getColumnIndex("user_name"));
			// Counts the tags whose formid equals this form's id, using the quoted condition in
			// countTagToForm.
			countedTag  = countTagToForm(c.getString(c.getColumnIndex("id")));
			
			final TextView titleProcess = new TextView(this);
			titleProcess.setText("Información de "+dots+": "+formid);
			titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Medium);
			titleProcess.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(titleProcess);
			
			final TextView detailDependence = new TextView(this);
			detailDependence.setText("Sucursal: "+dependence_name);
			detailDependence.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
			detailDependence.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(detailDependence);
			
			final TextView detailCity = new TextView(this);
			detailCity.setText("Ciudad: "+city_name);
			detailCity.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
			detailCity.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(detailCity);
			
			final TextView detailtypeform_name = new TextView(this);
			detailtypeform_name.setText("Tipo: "+typeform_name);
			detailtypeform_name.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
			detailtypeform_name.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(detailtypeform_name);
			
			final TextView detaildt = new TextView(this);
			detaildt.setText("Fecha: "+date+" "+time);
			detaildt.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
			detaildt.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(detaildt);
			
			final TextView detailuser_name = new TextView(this);
			detailuser_name.setText("Usuario: "+user_name);
			detailuser_name.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
			detailuser_name.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(detailuser_name);			
			
			final TextView detailstate = new TextView(this);
			detailstate.setText("Estado actual: "+stateLocalName);
			detailstate.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
			detailstate.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(detailstate);
			
			/** Separator **/
			final View ruler1 = new View(this);
       	    ruler1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2));
       	    ruler1.setBackgroundColor(Color.parseColor("#00348c"));
       	    DetailProcess.addView(ruler1);
		    
       	    /** Add TextView Title "Recept" **/
       	    final TextView tagid_tv = new TextView(this);
       	    tagid_tv.setText("INGRESE EL NÚMERO DE GUÍA"+"\n");
       	    tagid_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
       	    tagid_tv.setTextColor(Color.parseColor("#00348c"));
       	    DetailProcess.addView(tagid_tv);
		    
       	    /** Add EditText TagId "tagid" **/
       	    tagid_et = new EditText(this);
       	    // Digits-only keyboard; the fixed view id 1 is what the Continue button listener uses
       	    // to find this same field.
       	    tagid_et.setInputType(InputType.TYPE_CLASS_NUMBER);
       	    tagid_et.setId(1);
       	    tagid_et.setHint("NÚMERO DE GUÍA");
       	    tagid_et.setTextColor(Color.parseColor("#00348c"));
       	    tagid_et.setLines(1);
       	    tagid_et.setImeActionLabel("Número de guia", KeyEvent.KEYCODE_ENTER);
       	    tagid_et.setSingleLine(true);
       	    DetailProcess.addView(tagid_et);
       	 
       	 // Pressing Enter runs the same lookup as the Continue button. The listener always returns
       	 // false, so the key event is never consumed and still reaches the default handling.
       	 tagid_et.setOnKeyListener(new OnKeyListener() {
       	     public boolean onKey(View vt, int keyCodet, KeyEvent event) {
       	         if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCodet == KeyEvent.KEYCODE_ENTER)) {
       	        	 
       	        	 final String tagid = tagid_et.getText().toString();
       	        	 // Emptiness is tested on the raw text, while the digit check below uses the
       	        	 // trimmed text, and the query and extras use the raw text.
       	        	 if(tagid.isEmpty()) {
       	        		 showAlertmsn("No puede estar vacia la guia");
       	        		 tagid_et.getText().clear();
       	        		alarmvs();
   						return false;
   					}
       	        	 
       	        	 Integer countedtag = 0;
       	        	 // Input that is not all digits skips the database, leaving countedtag at 0,
       	        	 // so for example "12a3" goes straight to the "no existe" toast.
       	        	 if(isGuideNumber(tagid.trim())) {
       	        	 tag.open();
						countedtag = tag.count("tagid = "+tagid+" AND formid = "+formid);
						tag.close();
       	        	 }
						// A guide that exists in this form opens ReceptItems with the guide as
						// "id" and the form id, using request code 0.
						if(countedtag > 0) {
							Bundle bundle = new Bundle();
							bundle.putString("id", tagid);
							bundle.putString("formid", formid);
							final Intent myIntent = new Intent(ReceptOneByOne.this,ReceptItems.class);
							myIntent.putExtras(bundle);
							startActivityForResult(myIntent, 0);
						}else{
							// A miss shows a long toast, vibrates and plays the notification
							// sound, then clears the field for the next entry.
							Toast.makeText(getApplicationContext(), "La guía "+tagid+" que esta intentando procesar no existe, intente de nuevo", Toast.LENGTH_LONG).show();
							alarmvs();
							tagid_et.getText().clear();
						}
       	         }
       	         return false;
       	     }
       	 });
       	 

       	 
		/** Add Buttons **/
		final Button btnSend = new Button(this);
		btnSend.setText("Continuar");
		btnSend.setTextSize(20);
		btnSend.setTextColor(Color.parseColor("#ffffff"));
		btnSend.setBackgroundColor(Color.parseColor("#ffc107"));
		btnSend.setClickable(true);
		btnSend.setFocusable(true);
		btnSend.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		DetailProcess.addView(btnSend);
		
		btnSend.setOnClickListener(new OnClickListener(){
			public void onClick(final View arg0) {
				// Finds the guide field through the view id 1 set above; this local shadows the
				// field of the same name.
				final EditText tagid_et = (EditText)findViewById(1);
				// Unlike the Enter path, the trimmed value is used for the empty check, the query
				// and the extras, and it is kept in tagidTake.
				tagidTake = tagid_et.getText().toString().trim();
					if(tagidTake.isEmpty()) {
						showAlertmsn("No puede estar vacia la guia");
						tagid_et.getText().clear();
						alarmvs();
						return;
					}
					
					Integer countedtag = 0;
					if(isGuideNumber(tagidTake)) {
						tag.open();
						countedtag = tag.count("tagid = "+tagidTake+" AND formid = "+formid);
						tag.close();
					}
					if(countedtag > 0) {
						Bundle bundle = new Bundle();
						bundle.putString("id", tagidTake);
						bundle.putString("formid", formid);
						final Intent myIntent = new Intent(ReceptOneByOne.this,ReceptItems.class);
						myIntent.putExtras(bundle);
						startActivityForResult(myIntent, 0);
					}else{
						Toast.makeText(getApplicationContext(), "La guía "+tagidTake+" que esta intentando procesar no existe, intente de nuevo", Toast.LENGTH_LONG).show();
						alarmvs();
						tagid_et.getText().clear();
					}
				}
			});
		
		/** Separator **/
		final View ruler2 = new View(this);
       	    ruler2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2));
       	    ruler2.setBackgroundColor(Color.parseColor("#00348c"));
       	    DetailProcess.addView(ruler2);
		    
       	    /** Add TextView Title "ListTag" **/
       	    final TextView list_tag_tv = new TextView(this);
       	    list_tag_tv.setText("\n"+"LISTADO DE GUIAS"+"\n");
       	    list_tag_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
       	    list_tag_tv.setTextColor(Color.parseColor("#00348c"));
       	    DetailProcess.addView(list_tag_tv);
       	    
			    
			
			// The table has a header row, then one row per tag of this form in ascending tagid
			// order, then a total row.
			TableLayout table = new TableLayout(this);  
	        TableRow rowTitle = new TableRow(this);  
	        
	        rowTitle.setBackgroundColor(Color.parseColor("#08af43"));
			
			final TextView titletagtv = new TextView(this);
   	    	titletagtv.setTextColor(Color.parseColor("#ffffff"));
   	    	titletagtv.setText(String.valueOf("Guia"));
	        
   	    	final TextView titletyperecepttv = new TextView(this);
   	    	titletyperecepttv.setTextColor(Color.parseColor("#ffffff"));
   	    	titletyperecepttv.setText(String.valueOf("Estado"));
   	    	
   	    	final TextView titleitemtv = new TextView(this);
   	    	titleitemtv.setTextColor(Color.parseColor("#ffffff"));
   	    	titleitemtv.setText(String.valueOf("Unidades"));
   	    	
   	    	final TextView titlescantv = new TextView(this);
   	    	titlescantv.setTextColor(Color.parseColor("#ffffff"));
   	    	titlescantv.setText(String.valueOf("Scan"));
   	    	
   	    	final TextView titlediftv = new TextView(this);
   	    	titlediftv.setTextColor(Color.parseColor("#ffffff"));
   	    	titlediftv.setText(String.valueOf("Dif"));
   	    	
   	    	rowTitle.addView(titletagtv);  
   	    	rowTitle.addView(titletyperecepttv);
   	    	rowTitle.addView(titleitemtv);
   	    	rowTitle.addView(titlescantv);
   	    	rowTitle.addView(titlediftv);
   	    	
   	    	table.addView(rowTitle);
   	    	Integer totalItems = 0;
   	    	Integer totalItemsScan = 0;
   	    	
   	    	/** Print list tag **/
   	    	tag.open();
			COLUMNS  = new String[] {"tagid","typerecept","localstate","item"};
			// Tags are selected by formid, and the cursor is closed only after all rows and their
			// scan counts are built.
			Cursor c_data_tag = tag.fetchAllOrderby(COLUMNS,"formid = "+formid,"tagid ASC");
			if(c_data_tag.moveToFirst()){
				
					// Stretch and shrink settings are applied only when the form has at least one
					// tag.
					table.setLayoutParams(new TableLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			        table.setShrinkAllColumns(true);  
			        table.setStretchAllColumns(true);
			        
				do {
					TableRow row = new TableRow(this);
					row.setPadding(0, 0, 0, 2);
					TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams
			                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					
					int leftMargin = 3;  
			        int topMargin = 3;  
			        int rightMargin = 2;  
			        int bottomMargin = 10;  
			          
					tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
					
					String tag_typerecept_name;
					final String tag_tagid;
					final String tag_typerecept;
					final String tag_localstate;
					final Integer tag_item;
					tag_typerecept_name = "";
					
					tag_tagid = c_data_tag.getString(c_data_tag.getColumnIndex("tagid"));
					tag_typerecept = c_data_tag.getString(c_data_tag.getColumnIndex("typerecept"));
					// The mapping is null to P, "2" to G, "1" to R and "3" to N, and only N rows
					// are red. Any other value leaves the state cell empty, adds to no counter and
					// keeps the default background.
					if (tag_typerecept == null) {
						 tag_typerecept_name = "P";
						 row.setBackgroundColor(Color.LTGRAY);
						 counted_p++;
				    } else if (tag_typerecept.equals("2")) {
				    	tag_typerecept_name = "G";
						row.setBackgroundColor(Color.LTGRAY);
						counted_g++;
				    } else if (tag_typerecept.equals("1")) {
				    	tag_typerecept_name = "R";
				    	row.setBackgroundColor(Color.LTGRAY);
				    	counted_r++;
				    }  else if (tag_typerecept.equals("3")) {
				    	tag_typerecept_name = "N";
				    	row.setBackgroundColor(Color.RED);
				    	counted_n++;
				    }
					
					tag_localstate = c_data_tag.getString(c_data_tag.getColumnIndex("localstate"));
					// Expected unit count for the guide, shown in the "Unidades" column.
					tag_item = c_data_tag.getInt(c_data_tag.getColumnIndex("item"));
					
					final TextView tagidtv = new TextView(this);
					tagidtv.setTextColor(Color.parseColor("#00348c"));
					tagidtv.setText(String.valueOf(tag_tagid));
			        
					final TextView typerecepttv = new TextView(this);
					typerecepttv.setTextColor(Color.parseColor("#00348c"));
					typerecepttv.setText(String.valueOf(tag_typerecept_name));
			        	
					final TextView itemtv= new TextView(this);
					itemtv.setTextColor(Color.parseColor("#00348c"));
					itemtv.setText(String.valueOf(tag_item));
					
					aer_item.open();
					// Scanned units are the number of aer_item rows with this tagid, counted once
					// per row with a separate open and close.
					Integer counted_aer_item = aer_item.count("tagid = "+tag_tagid);
					aer_item.close();
					
					final TextView scantv = new TextView(this);
					scantv.setTextColor(Color.parseColor("#00348c"));
					scantv.setText(String.valueOf(counted_aer_item));
					
					// The running totals feed the footer; Dif is not summed, so the footer row has
					// only four cells.
					totalItems = totalItems + tag_item;
					totalItemsScan = totalItemsScan + counted_aer_item;
					
					// Expected minus scanned: for example 5 units with 3 scans shows 2, and 2
					// units with 4 scans shows -2.
					final Integer difftotal = tag_item - counted_aer_item;
					final TextView diftv = new TextView(this);
					diftv.setTextColor(Color.parseColor("#00348c"));
					diftv.setText(String.valueOf(difftotal));
					
					 row.addView(tagidtv);  
					 row.addView(typerecepttv);  
					 row.addView(itemtv);
					 row.addView(scantv);
					 row.addView(diftv);
					 table.addView(row);
				} while(c_data_tag.moveToNext());
			}
			c_data_tag.close();
			tag.close();
			
			TableRow rowSum = new TableRow(this);
			rowSum.setBackgroundColor(Color.parseColor("#08af43"));
			
			final TextView sumtv = new TextView(this);
			sumtv.setTextColor(Color.parseColor("#ffffff"));
			sumtv.setText(String.valueOf("Total"));
			
			final TextView proctv = new TextView(this);
			proctv.setTextColor(Color.parseColor("#ffffff"));
			proctv.setText(String.valueOf(""));
			
			final TextView sumitemtv = new TextView(this);
   	    	sumitemtv.setTextColor(Color.parseColor("#ffffff"));
   	    	sumitemtv.setText(String.valueOf(totalItems));
   	    	
   	    	final TextView sumscantv = new TextView(this);
   	    	sumscantv.setTextColor(Color.parseColor("#ffffff"));
   	    	sumscantv.setText(String.valueOf(totalItemsScan));
   	    	
   	    	rowSum.addView(sumtv);  
   	    	rowSum.addView(proctv);
   	    	rowSum.addView(sumitemtv);
   	    	rowSum.addView(sumscantv);
			table.addView(rowSum);
			
			DetailProcess.addView(table);  
			
			// For example p=0, g=0, r=3, n=1 shows the button, while any P or G tag hides it. A
			// form with no tags also hides it, because every counter is 0.
			if(counted_p==0 && counted_g ==0 && (counted_n > 0 || counted_r > 0)){
				final TextView space_btn_close_tv = new TextView(this);
				space_btn_close_tv.setText("\n");
       	    	space_btn_close_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
       	    	space_btn_close_tv.setTextColor(Color.parseColor("#00348c"));
       	    	DetailProcess.addView(space_btn_close_tv);
				
				/** Add Buttons **/
				final Button btnclose = new Button(this);
				btnclose.setText("Cerrar planilla ");
				btnclose.setTextSize(20);
				btnclose.setTextColor(Color.parseColor("#ffffff"));
				btnclose.setBackgroundColor(Color.parseColor("#28a745"));
				btnclose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
				btnclose.setClickable(true);
				btnclose.setFocusable(true);
				btnclose.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnclose);
				
				btnclose.setOnClickListener(new OnClickListener(){
					public void onClick(final View arg0) {
						AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceptOneByOne.this);
						// The confirmation quotes the form id and the N and R counts gathered
						// while the table was built.
						builder1.setMessage("Realmente desea cerrar la planilla "+formid+" \n* Novedades: "+counted_n+"\n* Recepcionadas: "+counted_r);
						builder1.setCancelable(true);   
						builder1.setPositiveButton("Enviar",
							new DialogInterface.OnClickListener() {
								// Writes localstate "1" with typerecept 2 to this form; only when
								// that succeeds are the Continued screen and this screen closed.
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									saveData("1"); 
									if(formSaved) {
										// Closes the activity referenced by
										// Continued.ContinuedController, and then this one.
										Continued.ContinuedController.finish();
										finish();
									}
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
				});
			}
		}		
		// Closed whether or not a form row was found, after all the detail views have been added.
		c.close();
		form.close();
		
		final Resources res = getResources();
        // The tab setup runs even when no form row matched, relying on the tabhost inside
        // layout_24; it adds one tab with an empty label, the pass_1 icon and tab1 as its content.
        final TabHost tabs = (TabHost) this.findViewById(android.R.id.tabhost);
       
        tabs.setup();
        
        TabHost.TabSpec spec = tabs.newTabSpec("mitab2");
        spec.setContent(R.id.tab1);
        spec.setIndicator("",res.getDrawable(R.drawable.pass_1));
        tabs.addTab(spec);			
	}
	
	/**
	 * Updates the form row for the current id: typerecept is always 2 and localstate is the
	 * caller's value. A failure is shown in a dialog and printed, not rethrown; formSaved tells the
	 * caller whether the update succeeded.
	 */
	private void saveData(final String localstate){
		/** Save all information about form **/
		final ContentValues valuesUpdateForm = new ContentValues();
		// Every save sets typerecept to 2, whatever localstate the caller passes; the close dialog
		// passes "1".
		valuesUpdateForm.put("typerecept", 2);
		valuesUpdateForm.put("localstate",localstate);
		
		/** Update form **/	
		formSaved = false;
		try{
			form.open();
			// The update is keyed on the id extra, which is the same value used to select the form
			// row in onCreate.
			form.update(valuesUpdateForm, id);
			form.close();
			formSaved = true;
		}catch (Exception e) {  
			showAlertmsn("Error guardando planilla: "+e);
			System.out.println("Error guardando planilla: "+e);
		}
	}
	
	/**
	 * Feedback for rejected guide input: vibrates for 1000 ms and plays the default notification
	 * sound.
	 */
	private void alarmvs(){
		final Vibrator vs = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vs.vibrate(1000);
        
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
		r.play();
	}
	
	private class MyLocationListener implements LocationListener{
		@SuppressLint("InlinedApi")
		public void onLocationChanged(final Location location){
			// Only fixes with an accuracy above 0 and at most 50 metres pass, so 30 m is taken
			// while 80 m or an unknown 0 is not.
			if(location.getAccuracy() <=50 && location.getAccuracy() > 0){
				try{
					/** Add MetaData (GPS) **/
					final ContentValues values = new ContentValues();
					values.put("gpslatitude", location.getLatitude());
					values.put("gpslongitude", location.getLongitude());
					values.put("gpsaccuracy", location.getAccuracy());
					values.put("gpstime", location.getTime());
					values.put("gpsaltitude", location.getAltitude());
				} catch(Exception e) {}
			}
		}
		
		/**
		 * Changes in provider state are not handled, so no fallback provider is requested here.
		 */
		public void onProviderDisabled(final String provider){}
		public void onProviderEnabled(final String provider){}
		public void onStatusChanged(final String provider, final int status,final Bundle extras) {}
    }

	/**
	 * Deletes only rows where id, path and step all match, each value SQL-escaped.
	 */
	private void deleteImage(final String id,final String path, final String step){
		image.open();
	   	image.deleteByCondition("id" + "=" + DatabaseUtils.sqlEscapeString(id)+" AND path="+DatabaseUtils.sqlEscapeString(path)+" AND step = "+DatabaseUtils.sqlEscapeString(step));
	   	image.close();
	}
	
	/**
	 * Shows a message with a single OK button that dismisses it; show returns at once, so callers
	 * go on, clearing the field or vibrating, while the dialog is still open.
	 */
	public void showAlertmsn(String message) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		ad.setMessage(message);
		ad.show();
	}
	
	public void removeListeners() {
		// Stops updates only when both the manager and the listener exist, for example when
		// onCreate ended before requesting them.
		if(locationManager !=null && MyLocationListener !=null){
			locationManager.removeUpdates(MyLocationListener);
		}
		if(locationManager !=null){
			// Dropping the manager makes a second call to removeListeners do nothing.
			locationManager = null;
		}
	}
	
	private boolean isGuideNumber(final String value){
		// TextUtils.isDigitsOnly accepts an empty string, hence the explicit empty check; "00123"
		// passes, while " 12" and "12a" fail.
		return !value.isEmpty() && TextUtils.isDigitsOnly(value);
	}
	
	/** Tag manager **/
	private Integer countTagToForm(final String formid){
		/** Count tag **/
		tag.open();
		// This count wraps formid in quotes, unlike the other tag queries in this class, which
		// compare formid without quotes.
		Integer countedTag = tag.count("formid = '"+formid+"'");
		tag.close();
		return countedTag;
	}
	
}
