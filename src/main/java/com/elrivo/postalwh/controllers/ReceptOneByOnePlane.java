/*
 * Shows one stored form, found by the "id" intent extra, with its header details, a field for
 * entering a guide number, and a table of that form's tags that compares declared units with
 * scanned units. All the work happens in onCreate. It forces portrait mode, starts location
 * updates and makes sure a folder exists on external storage. Only when that folder is ready does
 * it build the screen, in code, inside detail_process. Before drawing, it deletes image rows whose
 * files are gone from disk. A guide that exists for this form opens ReceptItemsPlane, and once
 * every tag is R or N a close button lets the user write the form's final state through saveData.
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
import com.elrivo.postalwh.models.aer_form;
import com.elrivo.postalwh.models.aer_tag;
import com.elrivo.postalwh.models.aer_tag_item;
import com.elrivo.postalwh.models.imageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReceptOneByOnePlane extends Activity {
	/**
	 * Assigned the current instance in onCreate so other screens can reach it through this static
	 * field; nothing in this class ever clears it.
	 */
	public static Activity ReceptOneByOnePlaneController;
	/**
	 * Together with the next constant, passed to requestLocationUpdates: updates arrive at most
	 * once per 1000 ms and only after a move of at least 1 meter.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in Milliseconds
	/**
	 * Static, so it is shared by every instance: set true once storage is ready in onCreate and
	 * reset to false in onDestroy.
	 */
	static boolean activity_is_create = false;
	/**
	 * sdcard means external storage reported MEDIA_MOUNTED, and success means the app folder
	 * exists or was just created; the screen is built only when both are true.
	 */
	boolean sdcard = false;	
	boolean success = false;
	private static ArrayList<String> keysq = new ArrayList<String>(); 
	private static ArrayList<String> dataq = new ArrayList<String>();
	/**
	 * Set to the app folder path with a trailing slash, for example ".../fivepostalwh/", and only
	 * when that folder is available.
	 */
	private static String rootpath = "";

	// Registros de datos...
	imageModel image = new imageModel(this); 
	aer_form form = new aer_form(this); 
	aer_tag tag = new aer_tag(this); 
	aer_tag_item aer_item = new aer_tag_item(this); 

	/**
	 * Filled from the matching form row in onCreate; formid limits every tag query, while id (the
	 * intent extra) is the key saveData updates.
	 */
	String recept,id, formid, dependence_id, dependence_name, city_id, city_name, typeform_id, typeform_name, assignedto;
	String aer_plane_id, aer_plane_name, user_id, user_name, date, time, aer_flight_id, tagidTake, detail_tagTake, detail_tag_save, tagid_save;
	/**
	 * tagid_et is given view id 1 so the button listener can look it up with findViewById(1).
	 */
	EditText tagid_et; TextView detail_tag_et;
	/**
	 * The per-state counters start at 0 and are only ever incremented, once per tag row, while the
	 * table is built; they then decide whether the close button appears.
	 */
	Integer countedTag, counted_p = 0,counted_g = 0,counted_r = 0,counted_n = 0; List<List<String>> questionList = new ArrayList<List<String>>();
	protected LocationManager locationManager;
	private LocationListener MyLocationListener;

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onDestroy(){
		// Stops location updates and drops the LocationManager, then clears the shared creation
		// flag.
		super.onDestroy();
		removeListeners();
		if(activity_is_create == true){
			activity_is_create = false;
		}
	}
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		// Portrait orientation is requested before super.onCreate runs.
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ReceptOneByOnePlaneController = this;
		super.onCreate(savedInstanceState);
		// If no location source is available, a settings prompt is shown but setup carries on
		// regardless.
		GPSTracker gps = new GPSTracker(this);
		// check if GPS enabled 
		if(gps.canGetLocation()){
		}else{
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps.showSettingsAlert();
		}
		
		// The network provider is preferred; GPS is used only when network is off, and if neither
		// is enabled no listener is registered at all.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener();	
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,MINIMUM_TIME_BETWEEN_UPDATES,MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,MyLocationListener);
		}else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,MINIMUM_TIME_BETWEEN_UPDATES,MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,MyLocationListener);
		}
		
		// The folder is created directly under the external storage root; mkdir's result decides
		// success, so if creation fails the rest of onCreate is skipped and no layout is set.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdcard = true;

			File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
			if (folder.exists()) {
				success = true;
			} else {
				success = folder.mkdir();
			}
			if (success) {
				rootpath = folder.toString() + "/";
			}
		}

		if (sdcard == true && success == true) {

			activity_is_create = true;
			Bundle extras = getIntent().getExtras();
			// Without extras nothing is shown, because the layout is set only inside this branch.
			if (extras != null) {
				id = extras.getString("id");

				setContentView(R.layout.layout_24);
				getActionBar().setDisplayHomeAsUpEnabled(true);
				// Resource text that is inserted into the title line below.
				String dots = this.getResources().getString(R.string.dotformplane);

				LinearLayout DetailProcess = (LinearLayout) this.findViewById(R.id.detail_process);

				//Verificar imagenes locales...
				image.open();
				// Counting first avoids opening a cursor when the process has no images at all.
				Integer countedImages = image.count("process_id="+DatabaseUtils.sqlEscapeString(id));
				image.close();
				if(countedImages > 0){
					image.open();
					// For each image row of this process whose file no longer exists, the row is
					// deleted by matching its id, path and step together.
					Cursor c_image = image.fetchAll(new String[]{"id","user_id","process_id","request_id","account","step","path","gpstime","datetime"},"process_id = "+DatabaseUtils.sqlEscapeString(id),null);
					if (c_image.moveToFirst()) {
						do {
							String image_id = c_image.getString(c_image.getColumnIndex("id")); 
							String image_step =  c_image.getString(c_image.getColumnIndex("step")); 
							String image_path =  c_image.getString(c_image.getColumnIndex("path")); 
							File file = new File(image_path);
							if(file.exists()){}
							else{
								deleteImage(image_id, image_path, image_step);
							}
						} while(c_image.moveToNext());
					}
					c_image.close();
					image.close();
				}

				form.open();
				// Fetches the single form row whose id matches the extra; if no row matches, no
				// details, entry field or table are built.
				Cursor c = form.fetchAll(new String[]{"id","dependence_id","dependence_name","city_name","city_id","typeform_name","typeform_id","assignedto","aer_plane_name","aer_plane_id","date","time","aer_flight_id","user_id","user_name","recept","counted","typerecept","plot","localstate"}, "id="+DatabaseUtils.sqlEscapeString(id), null);
				if (c.moveToFirst()) {

					// Only "0" and "2" have labels; any other value leaves form_localstate null,
					// and string concatenation then shows "null" in the state line.
					String localstate = c.getString(c.getColumnIndex("localstate"));
					String form_localstate = null;
					if(localstate.equals("0")){
						form_localstate = "Pendiente";
					}
					else if(localstate.equals("2")){
						form_localstate = "Guardada";
					}

					formid = c.getString(c.getColumnIndex("id"));
					dependence_name = c.getString(c.getColumnIndex("dependence_name"));
					dependence_id = c.getString(c.getColumnIndex("dependence_id")); 
					city_name = c.getString(c.getColumnIndex("city_name"));
					city_id =  c.getString(c.getColumnIndex("city_id"));
					typeform_name = c.getString(c.getColumnIndex("typeform_name"));
					typeform_id =  c.getString(c.getColumnIndex("typeform_id"));
					assignedto = c.getString(c.getColumnIndex("assignedto"));
					aer_plane_name =  c.getString(c.getColumnIndex("aer_plane_name"));
					aer_plane_id =  c.getString(c.getColumnIndex("aer_plane_id"));
					date =  c.getString(c.getColumnIndex("date"));
					time =  c.getString(c.getColumnIndex("time"));
					aer_flight_id =  c.getString(c.getColumnIndex("aer_flight_id"));
					user_id =  c.getString(c.getColumnIndex("user_id"));
					user_name =  c.getString(c.getColumnIndex("user_name"));
					String rec_id = c.getString(c.getColumnIndex("id"));
					// Counts every tag row linked to this form id.
					countedTag = countTagToForm(rec_id);

					// Each header line is a TextView added in order to detail_process: title,
					// branch, city, assignee, aircraft, date and time, user, state.
					TextView titleProcess = new TextView(this);
					titleProcess.setText("Información de "+dots+": "+formid);
					titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Medium);
					titleProcess.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(titleProcess);

					TextView detailDependence = new TextView(this);
					detailDependence.setText("Sucursal: "+dependence_name);
					detailDependence.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detailDependence.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detailDependence);

					TextView detailCity = new TextView(this);
					detailCity.setText("Ciudad: "+city_name);
					detailCity.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detailCity.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detailCity);

					TextView detailtypeform_name = new TextView(this);
					detailtypeform_name.setText("Asignado a: "+assignedto);
					detailtypeform_name.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detailtypeform_name.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detailtypeform_name);

					TextView detailplane = new TextView(this);
					detailplane.setText("Aeronave: "+aer_plane_name);
					detailplane.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detailplane.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detailplane);

					TextView detaildt = new TextView(this);
					detaildt.setText("Fecha: "+date+" "+time);
					detaildt.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detaildt.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detaildt);

					TextView detailuser_name = new TextView(this);
					detailuser_name.setText("Usuario: "+user_name);
					detailuser_name.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detailuser_name.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detailuser_name);

					TextView detailstate = new TextView(this);
					detailstate.setText("Estado actual: "+form_localstate);
					detailstate.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detailstate.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(detailstate);

					// A 2-pixel full-width bar that separates the header block from the entry
					// area.
					View ruler1 = new View(this);
					LinearLayout.LayoutParams ruler1lp =  new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
					ruler1.setLayoutParams(ruler1lp);
					ruler1.setBackgroundColor(Color.parseColor("#00348c"));
					DetailProcess.addView(ruler1);

					TextView tagid_tv = new TextView(this);
					tagid_tv.setText("INGRESE EL NÚMERO DE GUÍA\n");
					tagid_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
					tagid_tv.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(tagid_tv);

					tagid_et = new EditText(this);
					// Numeric keyboard, single line; the ID of 1 lets the button find this field
					// again.
					tagid_et.setInputType(InputType.TYPE_CLASS_NUMBER);
					tagid_et.setId(1);
					tagid_et.setHint("NÚMERO DE GUÍA");
					tagid_et.setTextColor(Color.parseColor("#00348c"));
					tagid_et.setLines(1);
					tagid_et.setImeActionLabel("Número de guia", KeyEvent.KEYCODE_ENTER);
					tagid_et.setSingleLine(true);
					DetailProcess.addView(tagid_et);

					// Enter is handled on key-down only. An empty entry shows an alert, clears the
					// field and triggers vibration and sound. Otherwise the tag table is counted
					// for this guide plus formid; for example guide 123 on form 45 gives "tagid =
					// '123' AND formid = '45'".
					tagid_et.setOnKeyListener(new OnKeyListener() {
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
								String tagid = tagid_et.getText().toString();
								if(tagid.isEmpty()){
									showAlertmsn("No puede estar vacia la guia");
									tagid_et.getText().clear();
									alarmvs();
								}
								else{
									tag.open();
									// Unlike the button path, the text is not trimmed here, so
									// leading or trailing spaces become part of the lookup value.
									Integer countedtag = tag.count("tagid = "+DatabaseUtils.sqlEscapeString(tagid)+" AND formid = "+DatabaseUtils.sqlEscapeString(formid));
									tag.close();
									if(countedtag > 0){
										Bundle bundle = new Bundle();
										bundle.putString("id", tagid);
										bundle.putString("formid", formid);
										Intent myIntent = new Intent(ReceptOneByOnePlane.this,ReceptItemsPlane.class);
										myIntent.putExtras(bundle);
										// Opens the item screen with the guide as "id" and the
										// form as "formid", using request code 0.
										startActivityForResult(myIntent, 0);
									}
									else{
										// An unknown guide gets a long toast plus vibration and
										// sound, and the field is cleared so the next guide can be
										// typed.
										Toast.makeText(getApplicationContext(), "La guía " + tagid + " que esta intentando procesar no existe, intente de nuevo",Toast.LENGTH_LONG).show();
										alarmvs();
										tagid_et.getText().clear();
									}
								}
							}
							// Returning false leaves the key event unconsumed, so default handling
							// still runs.
							return false;
						}
					});

					// Same flow as pressing Enter on the field, but the text is trimmed first.
					Button  btnSend = new Button(this);
					btnSend.setText("Continuar");
					btnSend.setTextSize(20);
					btnSend.setTextColor(Color.parseColor("#ffffff"));
					btnSend.setBackgroundColor(Color.parseColor("#ffc107"));
					btnSend.setClickable(true);
					btnSend.setFocusable(true);
					LayoutParams params = new LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
							);                    
					btnSend.setLayoutParams(params);
					DetailProcess.addView(btnSend);
					btnSend.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v){
							// This local EditText, fetched by id 1, shadows the field of the same
							// name but refers to the same view.
							EditText tagid_et = (EditText) ReceptOneByOnePlane.this.findViewById(1);
							// Kept in the tagidTake field; the following branch validates it and
							// looks it up exactly as the Enter handler does.
							tagidTake = tagid_et.getText().toString().trim();
							if(tagidTake.isEmpty()){
								showAlertmsn("No puede estar vacia la guia");
								tagid_et.getText().clear();
								alarmvs();
							}
							else{
								tag.open();
								Integer countedtag = tag.count("tagid = "+DatabaseUtils.sqlEscapeString(tagidTake)+" AND formid = "+DatabaseUtils.sqlEscapeString(formid));
								tag.close();
								if(countedtag > 0){
									Bundle bundle = new Bundle();
									bundle.putString("id", tagidTake);
									bundle.putString("formid", formid);
									Intent myIntent = new Intent(ReceptOneByOnePlane.this,ReceptItemsPlane.class);
									myIntent.putExtras(bundle);
									startActivityForResult(myIntent, 0);
								}
								else{
									Toast.makeText(getApplicationContext(), "La guía " + tagidTake + " que esta intentando procesar no existe, intente de nuevo",Toast.LENGTH_LONG).show();
									alarmvs();
									tagid_et.getText().clear();
								}
							}
						}
					});

					View ruler2 = new View(this);
					LinearLayout.LayoutParams ruler2lp =  new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
					ruler2.setLayoutParams(ruler2lp);
					ruler2.setBackgroundColor(Color.parseColor("#00348c"));
					DetailProcess.addView(ruler2);

					TextView list_tag_tv = new TextView(this);
					list_tag_tv.setText("\nLISTADO DE GUIAS\n");
					list_tag_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
					list_tag_tv.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(list_tag_tv);

					// Five columns: guide, state letter, declared units, scanned units and
					// difference; header and total rows use green, data rows use grey or red.
					TableLayout table = new TableLayout(this);
					//-- Creación Fila Título
					TableRow rowTitle = new TableRow(this);
					rowTitle.setBackgroundColor(Color.parseColor("#08af43"));

					TextView titletagtv = new TextView(this);
					titletagtv.setTextColor(Color.parseColor("#ffffff"));
					titletagtv.setText(String.valueOf("Guia"));

					TextView titletyperecepttv = new TextView(this);
					titletyperecepttv.setTextColor(Color.parseColor("#ffffff"));
					titletyperecepttv.setText(String.valueOf("Estado"));

					TextView titleitemtv = new TextView(this);
					titleitemtv.setTextColor(Color.parseColor("#ffffff"));
					titleitemtv.setText(String.valueOf("Unidades"));

					TextView titlescantv = new TextView(this);
					titlescantv.setTextColor(Color.parseColor("#ffffff"));
					titlescantv.setText(String.valueOf("Scan"));

					TextView titlediftv = new TextView(this);
					titlediftv.setTextColor(Color.parseColor("#ffffff"));
					titlediftv.setText(String.valueOf("Dif"));

					rowTitle.addView(titletagtv); 
					rowTitle.addView(titletyperecepttv); 
					rowTitle.addView(titleitemtv);
					rowTitle.addView(titlescantv);
					rowTitle.addView(titlediftv);

					table.addView(rowTitle);

					// Running totals of declared and scanned units across all tags; difftotal
					// holds only the current row's difference.
					Integer totalItems = 0, totalItemsScan = 0, difftotal;
					tag.open();
					// Tags of this form in ascending tagid order, with one table row each.
					Cursor c_data_tag = tag.fetchAllOrderby(new String[]{"tagid","typerecept","localstate","item"}, "formid = "+DatabaseUtils.sqlEscapeString(formid), "tagid ASC");
					if (c_data_tag.moveToFirst()) {
						table.setLayoutParams(new TableLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));

						// Shrinking and stretching every column keeps the five cells within the
						// screen width.
						table.setShrinkAllColumns(true);
						table.setStretchAllColumns(true);

						do{
							TableRow row = new TableRow(this);
							row.setPadding(0, 0, 0, 2);
							TableLayout.LayoutParams tableRowParams =
									new TableLayout.LayoutParams
									(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);

							int leftMargin=3;
							int topMargin=3;
							int rightMargin=2;
							int bottomMargin=10;

							tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

							// typerecept maps to a letter: null gives P, "2" gives G, "1" gives R,
							// "3" gives N (on a red row). Any other value leaves the letter empty,
							// keeps the default background and increments no counter.
							String tag_typerecept_name = "";
							String tag_tagid = c_data_tag.getString(c_data_tag.getColumnIndex("tagid"));
							String tag_typerecept = c_data_tag.getString(c_data_tag.getColumnIndex("typerecept"));
							if(tag_typerecept == null){
								tag_typerecept_name = "P";
								row.setBackgroundColor(Color.LTGRAY);
								counted_p = counted_p + 1;
							}
							else if(tag_typerecept.equals("2")){
								tag_typerecept_name = "G";
								row.setBackgroundColor(Color.LTGRAY);
								counted_g = counted_g + 1;
							}
							else if(tag_typerecept.equals("1")){
								tag_typerecept_name = "R";
								row.setBackgroundColor(Color.LTGRAY);
								counted_r = counted_r + 1;
							}
							else if(tag_typerecept.equals("3")){
								tag_typerecept_name = "N";
								row.setBackgroundColor(Color.RED);
								counted_n = counted_n + 1;
							}
							String tag_localstate = c_data_tag.getString(c_data_tag.getColumnIndex("localstate"));

							// Declared unit count for this guide, read as an int.
							Integer tag_item = c_data_tag.getInt(c_data_tag.getColumnIndex("item"));

							TextView tagidtv = new TextView(this);
							tagidtv.setTextColor(Color.parseColor("#00348c"));
							tagidtv.setText(String.valueOf(tag_tagid));

							TextView typerecepttv = new TextView(this);
							typerecepttv.setTextColor(Color.parseColor("#00348c"));
							typerecepttv.setText(String.valueOf(tag_typerecept_name));

							TextView itemtv = new TextView(this);
							itemtv.setTextColor(Color.parseColor("#00348c"));
							itemtv.setText(String.valueOf(tag_item));

							aer_item.open();
							// Scanned count is the number of item rows with this tagid; the query
							// does not filter by form.
							Integer counted_aer_item = aer_item.count("tagid = " +DatabaseUtils.sqlEscapeString(tag_tagid));
							aer_item.close();

							TextView scantv = new TextView(this);
							scantv.setTextColor(Color.parseColor("#00348c"));
							scantv.setText(String.valueOf(counted_aer_item));

							totalItems = totalItems + tag_item;
							totalItemsScan = totalItemsScan + counted_aer_item;
							// Declared minus scanned: with 5 declared and 3 scanned, Dif shows 2;
							// with 5 declared and 7 scanned, it shows -2.
							difftotal = tag_item - counted_aer_item;

							TextView diftv = new TextView(this);
							diftv.setTextColor(Color.parseColor("#00348c"));
							diftv.setText(String.valueOf(difftotal));

							row.addView(tagidtv);
							row.addView(typerecepttv);
							row.addView(itemtv);
							row.addView(scantv);
							row.addView(diftv);

							table.addView(row);

						}while(c_data_tag.moveToNext());
					}
					c_data_tag.close();
					tag.close();

					// The total row has only four cells, so no total is shown under the Dif
					// column.
					TableRow rowSum = new TableRow(this);
					rowSum.setBackgroundColor(Color.parseColor("#08af43"));

					TextView sumtv = new TextView(this);
					sumtv.setTextColor(Color.parseColor("#ffffff"));
					sumtv.setText(String.valueOf("Total"));

					TextView proctv = new TextView(this);
					proctv.setTextColor(Color.parseColor("#ffffff"));
					proctv.setText(String.valueOf(""));

					TextView sumitemtv = new TextView(this);
					sumitemtv.setTextColor(Color.parseColor("#ffffff"));
					sumitemtv.setText(String.valueOf(totalItems));

					TextView sumscantv = new TextView(this);
					sumscantv.setTextColor(Color.parseColor("#ffffff"));
					sumscantv.setText(String.valueOf(totalItemsScan));

					rowSum.addView(sumtv); 
					rowSum.addView(proctv); 
					rowSum.addView(sumitemtv);
					rowSum.addView(sumscantv);

					table.addView(rowSum);

					DetailProcess.addView(table);


					// The close button appears only when no tag is P or G and at least one is N or
					// R. For tags R, R, N it shows; a single P tag hides it, and so does an empty
					// tag list, where every counter is 0.
					if(counted_p == 0 && counted_g == 0 && (counted_n > 0 || counted_r > 0)){
						TextView space_btn_close_tv = new TextView(this);
						space_btn_close_tv.setText("\n");
						space_btn_close_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
						space_btn_close_tv.setTextColor(Color.parseColor("#00348c"));
						DetailProcess.addView(space_btn_close_tv);

						Button btnclose = new Button(this);
						btnclose.setText("Cerrar planilla ");
						btnclose.setTextSize(20);
						btnclose.setTextColor(Color.parseColor("#ffffff"));
						btnclose.setBackgroundColor(Color.parseColor("#28a745"));
						btnclose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0,0);
						btnclose.setClickable(true);
						btnclose.setFocusable(true);
						LayoutParams paramsclose = new LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
								);
						btnclose.setLayoutParams(paramsclose);
						DetailProcess.addView(btnclose);

						btnclose.setOnClickListener(new OnClickListener() {
							@SuppressLint("NewApi")
							@Override
							public void onClick(View v) {
								AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceptOneByOnePlane.this);
								// The confirmation message reports the novelty (N) and received
								// (R) counts taken from the table.
								builder1.setMessage("Realmente desea cerrar la planilla "+formid+" \n* Novedades: "+counted_n+"\n* Recepcionadas: "+counted_r);
								builder1.setCancelable(true);

								builder1.setPositiveButton("Enviar",
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// Order on confirm: close the dialog, finish the screen
										// held in ContinuedPlane's static field, save the form
										// with localstate "1", then finish this screen.
										dialog.cancel();
										ContinuedPlane.ContinuedPlaneController.finish();
										saveData("1");
										ReceptOneByOnePlane.this.finish();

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
				c.close();
				form.close();

				// The tab host is set up whenever extras exist, even if no form row matched; its
				// single tab shows tab1 with the pass_1 icon and an empty title.
				Resources res = getResources();
				/** Creamos el host para las pestañas */
				TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
				tabs.setup();

				/** Pestaña 1 */
				TabHost.TabSpec spec = tabs.newTabSpec("mitab2");
				spec.setContent(R.id.tab1);
				spec.setIndicator("",res.getDrawable(R.drawable.pass_1)); // set the tab icon
				tabs.addTab(spec);

			}
		}
	}
	
	/**
	 * Updates the form row keyed by id, setting typerecept to 2 and localstate to the argument.
	 * Any exception is shown in an alert and printed to standard output.
	 */
	private void saveData(String localstate){
		// Asignamos los valores a un objeto ContentValues
		ContentValues valuesUpdateForm = new ContentValues();
		valuesUpdateForm.put("typerecept", 2);
		valuesUpdateForm.put("localstate", localstate);
		try{
			form.open();
			form.update(valuesUpdateForm, id);
			form.close();
		}catch(Exception e){
			showAlertmsn("Error guardando planilla: "+e);
			System.out.println("Error guardando planilla: "+e);
		}
	}

	/**
	 * Signals a rejected entry with a one-second vibration followed by the default notification
	 * sound.
	 */
	@SuppressWarnings("deprecation")
	private void alarmvs() {
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(1000);
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
		r.play();
	}

	/**
	 * The delete condition needs id, path and step all to match, and each value is escaped as an
	 * SQL string literal.
	 */
	private void deleteImage(String id,String path,String step) {
		image.open();
		image.deleteByCondition("id="+DatabaseUtils.sqlEscapeString(id)+" AND path="+DatabaseUtils.sqlEscapeString(path)+" AND step = "+DatabaseUtils.sqlEscapeString(step));
		image.close();
	}

	/**
	 * Shows a plain message with a single OK button that dismisses it.
	 */
	public void showAlertmsn(String message) {
		final AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.setMessage(message);
		ad.show();
	}
	/**
	 * Removes location updates, then nulls the manager, so any later call does nothing.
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
	 * Counts tag rows whose formid matches the argument, opening and closing the tag helper around
	 * the query.
	 */
	private Integer countTagToForm(String formid){
		tag.open();
		Integer countedTag = tag.count("formid = "+DatabaseUtils.sqlEscapeString(formid));
		tag.close();
		return countedTag;
	}

	/* Class My Location Listener */
	private class MyLocationListener implements LocationListener {
		@SuppressLint("InlinedApi")
		@Override
		public void onLocationChanged(Location loc) {
			if(loc.getAccuracy() <= 50 && loc.getAccuracy() > 0){
				try{
					// Asignamos los valores a un objeto ContentValues
					ContentValues values = new ContentValues();
					values.put("gpslatitude", loc.getLatitude());
					values.put("gpslongitude", loc.getLongitude());
					values.put("gpsaccuracy", loc.getAccuracy());
					values.put("gpstime", loc.getTime());
					values.put("gpsaltitude", loc.getAltitude());
				}
				catch(Exception e){
				}
			}
		}
		/**
		 * Provider on/off and status callbacks need no handling and are left empty.
		 */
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


}
