/*
 * Android screen that shows one form's header and a table comparing, for each guide, the units
 * recorded in tag_scan against the units scanned into aer_item_new, and lets the user delete a
 * guide or close the form. onCreate needs mounted external storage and a working folder, then
 * reads the "formid" and "user_id" extras and calls createTable, which builds every view of the
 * screen. A guide's delete button runs DeleteTagScan, which removes the guide's rows from three
 * tables and then calls createTable again to rebuild the screen. The close button checks that the
 * form has at least one image, then calls saveData("1"), which serializes the scanned units to
 * JSON, marks units and tag_form rows with localstate 1, and writes the result into the form row.
 * Location updates are registered in onCreate and removed in onDestroy.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.aer_item_new;
import com.elrivo.postalwh.models.form_new;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag_form;
import com.elrivo.postalwh.models.tag_scan;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class seeDetailFormNew extends Activity {

	/**
	 * Static, so it is shared by all instances. onCreate sets it to true only after the storage
	 * checks pass, and onDestroy resets it.
	 */
	static boolean activity_is_create = false;
	/**
	 * Passed to requestLocationUpdates together with the time limit below, so updates arrive at
	 * most about once a second or once a metre of movement.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in Milliseconds
	protected LocationManager locationManager;
	private LocationListener MyLocationListener;

	boolean sdcard = false;
	boolean success = false;
	private static ArrayList<String> keysq = new ArrayList<String>();
	private static ArrayList<String> dataq = new ArrayList<String>();

	Integer counted_p = 0, counted_g = 0, counted_r = 0, counted_n = 0;

	/**
	 * Static working directory with a trailing slash. It is set only when the storage folder
	 * exists or could be created, and it stays empty otherwise.
	 */
	private static String rootpath = "";

	String id, formid;

	/**
	 * Several model classes have two instances here: tag and tag_scan, aer_item and aer_item_new,
	 * image and conn_image. Each method below opens and closes the instance it uses, and all of
	 * them receive this activity as context.
	 */
	form_new form = new form_new(this);
	tag_scan tag = new tag_scan(this);
	tag_scan tag_scan = new tag_scan(this);
	aer_item_new aer_item = new aer_item_new(this);
	aer_item_new aer_item_new = new aer_item_new(this);
	imageModel image = new imageModel(this);
	imageModel conn_image = new imageModel(this);
	tag_form tag_form = new tag_form(this);

	/**
	 * createTable fills the underscore-prefixed fields from the form row for the header text.
	 * stateLocalName is derived from _localstate.
	 */
	String _formid,
			_dependence_name,
			_typeform_name,
			_date,
			_time,
			_user_name,
			_recept,
			_typerecept,
			_localstate,
			stateLocalName,
			user_id,
			user_name,
			assignedto,
			recept,
			dependence_name,
			dependence_id,
			city_name,
			city_id,
			date,
			time,
			typeform_name,
			typeform_id;

	List<List<String>> questionList = new ArrayList<List<String>>();

	/**
	 * Static handle to the live instance. It is set in onCreate and cleared in onDestroy.
	 */
	public static Activity seeDetailFormNewController; //Controlador de la actividad

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		removeListeners();
		if (activity_is_create)	{
			activity_is_create = false;
		}
		// The handle is cleared only while it still points at this instance, so a newer instance
		// that has already replaced it keeps its reference.
		if (seeDetailFormNewController == this) {
			seeDetailFormNewController = null;
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Assigned before super.onCreate, so the static handle is available during the rest of
		// creation.
		seeDetailFormNewController = seeDetailFormNew.this;
		super.onCreate(savedInstanceState);

		//Start up GPS
		GPSTracker gps = new GPSTracker(seeDetailFormNew.this);
		// When the tracker cannot get a location, it shows its settings alert. Creation continues
		// either way.
		if (!gps.canGetLocation()) {
			gps.showSettingsAlert();
		}

		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    	MyLocationListener = new MyLocationListener();
		// The network provider is preferred. GPS is requested only if the network provider is
		// disabled, and with neither provider enabled no updates are registered.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					MINIMUM_TIME_BETWEEN_UPDATES,
					MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					MINIMUM_TIME_BETWEEN_UPDATES,
					MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		}

		String state = Environment.getExternalStorageState();

		// Without mounted external storage, or if mkdir fails, nothing below runs. No layout is
		// set, and activity_is_create stays false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdcard = true;
			File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
			if (folder.exists()) {
				success = true;
			} else {
				// mkdir creates only the last path element, so it relies on the external storage
				// root already existing.
				success = folder.mkdir();
			}
			if (success) {
				rootpath = folder.toString() + "/";
			}
		}
		if (sdcard && success) {
			//Actividad creada
			activity_is_create = true;
			Bundle extras = getIntent().getExtras();
			// Without extras the activity stays on screen with no content view.
			if (extras != null) {
				// formid scopes every query on this screen, and user_id is written into the
				// closing JSON by saveData.
				formid = extras.getString("formid");
				user_id = extras.getString("user_id");
				setContentView(R.layout.layout_24);
				ActionBar actionBar = this.getActionBar();
				actionBar.setDisplayHomeAsUpEnabled(true);

				getResources().getString(R.string.dotformsingle);

				// createTable runs before the tab setup, and its views go into detail_process
				// inside the layout.
				createTable();

				//TabHost
				Resources res = getResources();
				TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
				// setup() is required before addTab when the TabHost is looked up by id instead of
				// through a TabActivity.
				tabs.setup();

				// Only one tab is added. It shows R.id.tab1 and uses an icon as its indicator,
				// with no label.
				TabHost.TabSpec spec = tabs.newTabSpec("mitab2");
				spec.setContent(R.id.tab1);
				spec.setIndicator("", res.getDrawable(R.drawable.pass_1));
				tabs.addTab(spec);
			}
		}
	}

	/**
	 * Clears detail_process first, so calling this again after a deletion replaces the old views
	 * instead of stacking a second copy.
	 */
	private void createTable(){
		//Agreagar el contienido del listado de guias
		LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);
		DetailProcess.removeAllViews();

		TextView spacezero = new TextView(this);
		spacezero.setText("\n");
		spacezero.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		DetailProcess.addView(spacezero);

		//Load data form
		form.open();
		// Looks up the form by its id, with formid passed through sqlEscapeString. If several rows
		// match, each row adds its own header block below.
		Cursor c_form = form.fetchAll(
				new String[]{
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
				},
				" id = " + DatabaseUtils.sqlEscapeString(formid), null);
		if (c_form.moveToFirst()) {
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

				// Only the values "0" and "2" are mapped to a name. Any other value leaves
				// stateLocalName as it was before.
				if(_localstate.equals("0")){
					stateLocalName =  "Pendiente";
				}else if(_localstate.equals("2")){
					stateLocalName =  "Guardada";
				}

				TextView detailtagid = new TextView(this);
				detailtagid.setText("Planilla: " + _formid);
				detailtagid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				detailtagid.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(detailtagid);

				TextView detailformid = new TextView(this);
				detailformid.setText("Sucursal: " + _dependence_name);
				detailformid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				detailformid.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(detailformid);

				TextView detailsendername = new TextView(this);
				detailsendername.setText("Tipo de planilla: " + _typeform_name);
				detailsendername.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				detailsendername.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(detailsendername);

				TextView detailtyperecept = new TextView(this);
				detailtyperecept.setText("Fecha hora: " + _date + " " + _time);
				detailtyperecept.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				detailtyperecept.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(detailtyperecept);

				TextView detailitem = new TextView(this);
				detailitem.setText("Usuario: " + _user_name);
				detailitem.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				detailitem.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(detailitem);

				//Separator
				View ruler_t = new View(this);
				ruler_t.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
				ruler_t.setBackgroundColor(Color.parseColor("#00348c"));
				DetailProcess.addView(ruler_t);
			} while (c_form.moveToNext());

			// Everything from here to the close button is built only when the form row exists.
			// Otherwise detail_process holds only the blank spacer.
			TextView list_tag_tv = new TextView(this);
			list_tag_tv.setText("\nLISTADO DE GUIAS\n");
			list_tag_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
			list_tag_tv.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(list_tag_tv);

			TableLayout table = new TableLayout(this);

			// Header row with five columns, in the same order as the data rows: guide id, expected
			// units, scanned units, difference, delete.
			TableRow rowTitle = new TableRow(this);
			rowTitle.setBackgroundColor(Color.parseColor("#08af43"));
			TextView titletagtv = new TextView(this);
			titletagtv.setTextColor(Color.parseColor("#ffffff"));
			titletagtv.setText(String.valueOf("Guia"));
			TextView titletagitem = new TextView(this);
			titletagitem.setTextColor(Color.parseColor("#ffffff"));
			titletagitem.setText(String.valueOf("Un"));
			TextView titletagst = new TextView(this);
			titletagst.setTextColor(Color.parseColor("#ffffff"));
			titletagst.setText(String.valueOf("Escan"));
			TextView titlediff = new TextView(this);
			titlediff.setTextColor(Color.parseColor("#ffffff"));
			titlediff.setText(String.valueOf("Dif"));
			TextView titledel = new TextView(this);
			titledel.setTextColor(Color.parseColor("#ffffff"));
			titledel.setText(String.valueOf("X"));
			rowTitle.addView(titletagtv);
			rowTitle.addView(titletagitem);
			rowTitle.addView(titletagst);
			rowTitle.addView(titlediff);
			rowTitle.addView(titledel);
			table.addView(rowTitle);

			Integer totalItems = 0;
			Integer totalItemsScan = 0;
			Integer total_diff = 0;


			aer_item.open();
			// The selection carries "GROUP BY tagid" after the form condition. This yields one row
			// per guide in this form, with its number of scanned aer_item_new rows in the
			// "counted" column.
			Cursor c_data_tag = aer_item.fetchAllOrderby(new String[]{
					"tagid",
					"COUNT(tagid) as counted"
			}, "form_id = " + DatabaseUtils.sqlEscapeString(formid) + " GROUP BY tagid", null);
			if (c_data_tag.moveToFirst()) {
				//Items
				table.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				table.setShrinkAllColumns(true);
				table.setStretchAllColumns(true);

				do {
					TableRow row = new TableRow(this);
					row.setPadding(0, 0, 0, 2);

					TableLayout.LayoutParams tableRowParams =
							new TableLayout.LayoutParams
									(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

					tableRowParams.setMargins(3, 3, 2, 10);


					String tag_tagid = c_data_tag.getString(c_data_tag.getColumnIndex("tagid"));
					int counted = Integer.parseInt(c_data_tag.getString(c_data_tag.getColumnIndex("counted")));

					// Expected units for the guide, taken from tag_scan. The value is 0 when the
					// guide has no tag_scan row.
					Integer items = find_tag_scan(tag_tagid);

					TextView tagidtv = new TextView(this);
					tagidtv.setTextColor(Color.parseColor("#00348c"));
					tagidtv.setText(String.valueOf(tag_tagid));
					TextView tagiditemtv = new TextView(this);
					tagiditemtv.setTextColor(Color.parseColor("#00348c"));
					tagiditemtv.setText(String.valueOf(items));
					TextView typerecepttv = new TextView(this);
					typerecepttv.setTextColor(Color.parseColor("#00348c"));
					typerecepttv.setText(String.valueOf(counted));

					// Positive means units are still missing and negative means more were scanned
					// than expected. For example, 10 expected and 7 scanned gives 3 and a red row,
					// while 10 and 10 gives 0 and a light gray row.
					Integer difference = items - counted;
					TextView differencetv = new TextView(this);
					differencetv.setTextColor(Color.parseColor("#00348c"));
					differencetv.setText(String.valueOf(difference));

					if (difference == 0) {
						row.setBackgroundColor(Color.LTGRAY);
					} else {
						row.setBackgroundColor(Color.RED);
					}


					// Running totals for the sum row. total_diff always equals totalItems minus
					// totalItemsScan.
					totalItems = (totalItems + items);
					totalItemsScan = totalItemsScan + counted;
					total_diff = total_diff + (items - counted);

					Button btndelete = new Button(this);
					btndelete.setText("Eliminar");
					btndelete.setTextSize(12);
					btndelete.setTextColor(Color.parseColor("#ffffff"));
					btndelete.setBackgroundColor(Color.parseColor("#dc3545"));
					// The handler captures this row's tag_tagid, so each button deletes only its
					// own guide.
					btndelete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final String _tag_tag_id = tag_tagid;
							AlertDialog.Builder builder1 = new AlertDialog.Builder(seeDetailFormNew.this);
							builder1.setMessage("Realmente desea eliminar la guia "+ _tag_tag_id +" ");
							builder1.setCancelable(true);

							// The confirm button is labelled "Enviar" and starts the deletion.
							// Cancel only closes the dialog.
							builder1.setPositiveButton("Enviar",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();

											//Eliminar guia
											DeleteTagScan(tag_tagid);
										}
									});
							builder1.setNegativeButton("Cancelar",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
							AlertDialog alert11 = builder1.create();
							alert11.show();
						}
					});

					row.addView(tagidtv);
					row.addView(tagiditemtv);
					row.addView(typerecepttv);
					row.addView(differencetv);
					row.addView(btndelete);

					table.addView(row);
				} while (c_data_tag.moveToNext());
			}
			// Closed after the loop and before the sum row. That row is added even when the form
			// has no scanned units, and then shows zeros.
			c_data_tag.close();
			aer_item.close();

			//Suma
			TableRow rowSum = new TableRow(this);
			rowSum.setBackgroundColor(Color.parseColor("#08af43"));
			TextView sumtv = new TextView(this);
			sumtv.setTextColor(Color.parseColor("#ffffff"));
			sumtv.setText(String.valueOf("Total"));
			TextView sumitemtv = new TextView(this);
			sumitemtv.setTextColor(Color.parseColor("#ffffff"));
			sumitemtv.setText(String.valueOf(totalItems));
			TextView sumscantv = new TextView(this);
			sumscantv.setTextColor(Color.parseColor("#ffffff"));
			sumscantv.setText(String.valueOf(totalItemsScan));
			TextView sumdifftv = new TextView(this);
			sumdifftv.setTextColor(Color.parseColor("#ffffff"));
			sumdifftv.setText(String.valueOf(total_diff));
			TextView sumdel = new TextView(this);
			sumdel.setTextColor(Color.parseColor("#ffffff"));
			sumdel.setText(String.valueOf(""));
			rowSum.addView(sumtv);
			rowSum.addView(sumitemtv);
			rowSum.addView(sumscantv);
			rowSum.addView(sumdifftv);
			rowSum.addView(sumdel);
			table.addView(rowSum);

			DetailProcess.addView(table);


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
			btnclose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
			btnclose.setClickable(true);
			btnclose.setFocusable(true);
			btnclose.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			DetailProcess.addView(btnclose);

			// Closing needs at least one image whose process_id equals formid. With none, only a
			// message is shown.
			btnclose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					conn_image.open();
					Integer countedImages = conn_image.count("process_id=" + DatabaseUtils.sqlEscapeString(formid));
					conn_image.close();

					if (countedImages > 0) {
						AlertDialog.Builder builder1 = new AlertDialog.Builder(seeDetailFormNew.this);
						builder1.setMessage("Realmente desea cerrar la planilla " + formid +
								" " + "\n* Imágenes: " + countedImages +
								"\n Recuerde que esta acción no se puede deshacer");
						builder1.setCancelable(true);

						builder1.setPositiveButton("Enviar",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										// Finishes the activity held in NewForm's static
										// controller before saving, then saves with localstate "1"
										// and finishes this screen.
										NewForm.NewFormController.finish();
										saveData("1"); //Enviado

										finish();
									}
								});
						builder1.setNegativeButton("Cancelar",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert11 = builder1.create();
						alert11.show();
					} else {
						showAlertmsn("Es necesario tomar por lo menos una foto");
					}
				}
			});
		}
		// The form cursor stays open while the whole table is built and is closed only at the end.
		c_form.close();
		form.close();
	}

	/**
	 * Steps run in order: delete the tag_scan row by the guide id, delete the guide's scanned
	 * units, delete its tag_form links, then rebuild the screen. The two delete helpers catch
	 * their own errors, so a failure in one does not stop the later steps. An exception from the
	 * tag_scan delete or from createTable shows an alert and returns false.
	 */
	private boolean DeleteTagScan(String tag_tag_id){
		boolean insertData = false;

		try{
			//Borrar guia
			tag_scan.open();
			tag_scan.delete(tag_tag_id);
			tag_scan.close();

			//Borrar unidades escanedas de la guia
			delete_aer_item_new(tag_tag_id);

			//Borrar la guia a la planilla
			delete_tag_form(tag_tag_id);

			//Actualizar la tabla para ver el cambio
			createTable();

			insertData = true;
		}catch(Exception e){
			showAlertmsn("Error eliminando guia: " + e);
			System.out.println("Error eliminando guia: " + e);
		}
		return insertData;
	}

	/**
	 * Removes every tag_form row whose tag_id matches, whatever form it belongs to. Returns true
	 * only if no exception occurred.
	 */
	private boolean delete_tag_form(String tag_tag_id){
		boolean insertData = false;
		try{
			tag_form.open();
			tag_form.deleteByCondition("tag_id = " + DatabaseUtils.sqlEscapeString(tag_tag_id));
			tag_form.close();

			insertData = true;
		}catch(Exception e){
			showAlertmsn("Error eliminando guia: " + e);
			System.out.println("Five: Error eliminando guia: " + e);
		}
		return insertData;
	}

	/**
	 * Collects the ids of all aer_item_new rows with this tagid, in any form, and deletes them one
	 * at a time through delete_ain while the cursor is being walked. An error shows an alert and
	 * ends the walk.
	 */
	private void delete_aer_item_new(String tag_id){
		try{
			aer_item_new.open();
			Cursor c_tag = aer_item_new.fetchAll(
					new String[]{
							"id",
							"tagid"
					},
					" tagid = " + DatabaseUtils.sqlEscapeString(tag_id), null);
			if (c_tag.moveToFirst()) {
				do {
					String id = c_tag.getString(c_tag.getColumnIndex("id"));
					c_tag.getString(c_tag.getColumnIndex("tagid"));

					delete_ain(id);
				} while (c_tag.moveToNext());
			}
			c_tag.close();
			aer_item_new.close();
		}catch(Exception e){
			showAlertmsn("Error guardando planilla: " + e);
			System.out.println("Error guardando planilla: " + e);
		}
	}

	/**
	 * Opens the helper, deletes the single unit row by its id, and closes the helper again for
	 * each call.
	 */
	private void delete_ain(String id){
		try{
			//Borrar unidad escaneada
			aer_item_new.open();
			aer_item_new.delete(id);
			aer_item_new.close();
		}catch(Exception e){
			showAlertmsn("Error eliminando guia: " + e);
			System.out.println("Error eliminando guia: " + e);
		}
	}

	/**
	 * Gathers a location fix and the current time, serializes this form's scanned units, counts
	 * its images, and writes everything into the form row with the given localstate. Coordinates
	 * stay 0 when the tracker cannot get a location.
	 */
	private void saveData(String localstate) {
		//Coordenadas de celular
		GPSTracker gps = new GPSTracker(seeDetailFormNew.this);
		double latitude = 0;
		double longitude = 0;
		double accuracy = 0;
		double time = 0;
		double altitude = 0;
		if (gps.canGetLocation()) {
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
			accuracy = gps.getAccuracy();
			time = gps.getTime();
			altitude = gps.getAltitude();
		}

		//Fecha y hora actual
		String dateTimeO = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime()).toString();

		//unit escaneadas
		String list_all_aer_item = "[";
		aer_item.open();
		// countedall decides where commas go. With 3 units, indexes 0 and 1 get a trailing comma
		// and index 2 does not, giving "[{...},{...},{...}]". With no units the result is "[]".
		Integer countedall = aer_item.count("form_id = " + DatabaseUtils.sqlEscapeString(formid));
		Cursor c_data_aer_item = aer_item.fetchAllOrderby(
				new String[]
						{
								"id",
								"tagid",
								"aer_package_id",
								"position",
								"gpslatitude",
								"gpslongitude",
								"gpsaccuracy",
								"gpstime",
								"gpsaltitude",
								"datetime",
								"form_id"
						},
				"form_id = " + DatabaseUtils.sqlEscapeString(formid),
				"form_id, tagid, position ASC"
		);
		// Units are ordered by guide and then by position, so the array lists each guide's units
		// together.
		if (c_data_aer_item.moveToFirst()) {
			Integer indexallitem = 0;
			// One map is reused for every unit; each put overwrites the same keys, and it is
			// written as a JSON object in no fixed key order.
			Map<String, String> list_aer_item = new HashMap<String, String>();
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

				// Each unit is marked with localstate 1 while it is serialized, so every unit in
				// the plot is also marked closed.
				update_localstate_aer_item_new(aer_item_id);

				//Json all
				if (indexallitem == (countedall - 1)) {
					list_all_aer_item += new JSONObject(list_aer_item).toString();
				} else {
					list_all_aer_item += new JSONObject(list_aer_item).toString() + ",";
				}
				indexallitem++;
			} while (c_data_aer_item.moveToNext());
		}
		list_all_aer_item += "]";
		c_data_aer_item.close();
		aer_item.close();

		//Total imagenes
		conn_image.open();
		Integer countedImages = conn_image.count("process_id=" + DatabaseUtils.sqlEscapeString(formid));
		conn_image.close();

		//Json all
		String plot_form = "[{" +
				"\"formid\":\"" + formid + "\"," +
				"\"plot\":" + JSONObject.quote(list_all_aer_item) + "," +
				"\"recept_user_id\":\"" + user_id + "\"," +
				"\"recept_created_at\":\"" + dateTimeO + "\"," +
				"\"dateTimeI\":\"" + dateTimeO + "\"," +
				"\"dateTimeO\":\"" + dateTimeO + "\"," +
				"\"gpslatitude\":\"" + latitude + "\"," +
				"\"gpslongitude\":\"" + longitude + "\"," +
				"\"gpsaccuracy\":\"" + accuracy + "\"," +
				"\"gpstime\":\"" + time + "\"," +
				"\"gpsaltitude\":\"" + altitude + "\"," +
				"\"dateTimeTake\":\"" + dateTimeO + "\"," +
				"\"countedImages\":\"" + countedImages + "\"" +
				"}]";

		ContentValues valuesUpdateForm = new ContentValues();
		try {
			// typerecept is always set to 5. The tag_form rows are marked before the form update,
			// and an exception in either step skips the rest and shows an alert.
			valuesUpdateForm.put("typerecept", 5);
			valuesUpdateForm.put("plot", plot_form);
			valuesUpdateForm.put("localstate", localstate);

			update_localstate_tag_form(formid);

			form.open();
			form.update(valuesUpdateForm, formid);
			form.close();

		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: " + e);
			System.out.println("Five: Error guardando planilla: " + e);
		}
	}


	/**
	 * Sets localstate 1 on a single aer_item_new row, identified by id.
	 */
	private void update_localstate_aer_item_new(String id) {
		ContentValues valuesUpdateForm = new ContentValues();
		try {
			valuesUpdateForm.put("localstate", 1);//Cerrar

			aer_item.open();
			aer_item.update(valuesUpdateForm, id);
			aer_item.close();

		} catch (Exception e) {
			showAlertmsn("Error cambiando de estado de la unidad escanead: " + e);
			System.out.println("Error cambiando de estado de la unidad escanead: " + e);
		}
	}

	///tabla tag_form
	private void update_localstate_tag_form(String form_id) {
		tag_form.open();
		tag_form.count("form_id = " + DatabaseUtils.sqlEscapeString(form_id));
		Cursor c_data_tag_form = tag_form.fetchAllOrderby(
				new String[]
						{
								"id"
						},
				"form_id = " + DatabaseUtils.sqlEscapeString(form_id),
				null
		);

		if (c_data_tag_form.moveToFirst()) {
			do {
				String _tag_form_id = c_data_tag_form.getString(c_data_tag_form.getColumnIndex("id"));
				System.out.println("Five: tag_form_id " + _tag_form_id);
				set_localstate_tag_form(_tag_form_id);
			} while (c_data_tag_form.moveToNext());
		}
		c_data_tag_form.close();
		tag_form.close();
	}

	private void set_localstate_tag_form(String id) {
		//Actualizar fila
		ContentValues valuesUpdatetag_form = new ContentValues();
		try {

			valuesUpdatetag_form.put("localstate", 1);//Cerrar

			tag_form.open();
			// Prints the value returned by update together with the row id.
			Integer _d_ = tag_form.update(valuesUpdatetag_form, id);
			System.out.println("Five: " + _d_);
			tag_form.close();
		} catch (Exception e) {
			showAlertmsn("Error cambiando de estado de tag-form: " + e);
			System.out.println("Five: Error cambiando de estado de tag-form: " + e);

		}
	}


	/**
	 * Deletes image rows only when the id, path and step all match.
	 */
	private void deleteImage(String id, String path, String step) {
		image.open();
		image.deleteByCondition("id=" + DatabaseUtils.sqlEscapeString(id)
				+ " AND path=" + DatabaseUtils.sqlEscapeString(path)
				+ " AND step = " + DatabaseUtils.sqlEscapeString(step));
		image.close();
	}

	/**
	 * Shows a one-button dialog. The error handlers in this class use it to show failures.
	 */
	public void showAlertmsn(String message) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.setMessage(message);
		ad.show();
	}

	/**
	 * Unregisters the listener and then nulls locationManager, so a second call does nothing.
	 */
	public void removeListeners(){
		if(locationManager != null && MyLocationListener != null ){
			locationManager.removeUpdates(MyLocationListener);
		}
		if(locationManager != null){
			locationManager = null;
		}
	}

	/**
	 * Handles updates from whichever provider onCreate registered.
	 */
	private class MyLocationListener implements LocationListener {

		@Override
		@SuppressLint("InlinedApi")
		public void onLocationChanged(Location location) {
			// Accepts only fixes with an accuracy above 0 and up to 50 metres. Android reports 0.0
			// when a location has no accuracy, so such fixes are skipped too.
			if(location.getAccuracy() <= 50 && location.getAccuracy() > 0) {
				try {
					ContentValues values = new ContentValues();
					values.put("gpslatitude", location.getLatitude());
					values.put("gpslongitude", location.getLongitude());
					values.put("gpsaccuracy", location.getAccuracy());
					values.put("gpstime", location.getTime());
					values.put("gpsaltitude", location.getAltitude());
				}catch(Exception e){}
			}
		}
		/**
		 * Provider changes and status changes are ignored.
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

	/**
	 * Counts the tag rows whose formid column matches the given form.
	 */
	private Integer countTagToForm(String formid){
		Integer countedTag = 0;
		tag.open();
		countedTag = tag.count("formid = " + DatabaseUtils.sqlEscapeString(formid));
		tag.close();

		return countedTag;
	}

	/**
	 * SUM aggregates to a single row. The loop keeps the value from the last row it reads.
	 */
	private Integer countTagItemToForm(String formid){
		Integer counted_items = 0;
		tag.open();
		Cursor c_tag = tag.fetchAll(
				new String[]
						{
								"SUM(tag.item) as items"
						},
				" formid = " + DatabaseUtils.sqlEscapeString(formid), null);
		if (c_tag.moveToFirst()) {
			do {
				counted_items = c_tag.getInt(c_tag.getColumnIndex("items"));
			} while (c_tag.moveToNext());
		}
		tag.close();
		return counted_items;
	}

	/**
	 * Reads the item value of tag_scan rows with this tagid. When several rows match, the last one
	 * read wins, and the result is 0 when there is none.
	 */
	private Integer find_tag_scan(String tag_id){
		Integer counted_items = 0;
		tag_scan.open();
		Cursor c_tag = tag_scan.fetchAll(
				new String[]
						{
								"tag_scan.item as item"

						},
				" tagid = " + DatabaseUtils.sqlEscapeString(tag_id), null);
		if (c_tag.moveToFirst()) {
			do {
				counted_items = c_tag.getInt(c_tag.getColumnIndex("item"));
			} while (c_tag.moveToNext());
		}
		c_tag.close();
		tag_scan.close();
		return counted_items;
	}
}
