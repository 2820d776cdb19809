/*
 * Shows one form record, chosen by the "formid" intent extra, together with a table of the tags
 * linked to it: declared units, scanned item counts and their difference, plus totals. onCreate
 * does all the work in order. It starts location updates, then makes sure a "fivepostalwh" folder
 * exists on external storage. The screen is built only when both of those storage checks pass. The
 * form, tag, aer_item and imageModel helpers are opened and closed around each query, and every
 * value is escaped with sqlLiteral before it is joined into a where clause. A close button appears
 * only when all tag states allow it; confirming it updates the form row through saveData.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.aer_item;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class seeDetailForm extends Activity {

	/**
	 * Set to the instance being created, before super.onCreate runs, so it always refers to the
	 * most recently created instance of this screen.
	 */
	public static Activity seeDetailFormController;
	/**
	 * Becomes true once storage is available and the folder exists, even if the activity later
	 * returns early for lack of extras; onDestroy sets it back to false.
	 */
	static boolean activity_is_create = false;

	private LocationListener MyLocationListener;
	/**
	 * Passed to requestLocationUpdates as the minimum movement, 1 metre; the next constant is the
	 * minimum interval, 1000 ms.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in Milliseconds

	private static ArrayList<String> keysq = new ArrayList<String>();
	private static ArrayList<String> dataq = new ArrayList<String>();


	/**
	 * The <code>boolean</code> to check for the externalStorageAvailable will
	 * be set to false.
	 */
	boolean sdcard = false;

	/** The <code>boolean</code> to check for the success will be set to false. */
	boolean success = false;

	/** The static <code>String</code> to use the rootpath. */
	private static String rootpath = "";

	String assignedto;

	/**
	 * Counters for tag types P, G, R and N. They are incremented while the tag rows are built in
	 * onCreate and read later by the close condition and the confirmation message. Being instance
	 * fields, they start at 0 for each new activity instance.
	 */
	Integer counted_p = 0;
	Integer counted_g = 0;
	Integer counted_r = 0;
	Integer counted_n = 0;

	String stateLocalName;

	/**
	 * Each helper gets the activity as its context. image and conn_image are separate imageModel
	 * objects: deleteImage uses the first, and the close button's photo count uses the second.
	 */
	imageModel image = new imageModel(this);
	form form = new form(this);
	tag tag = new tag(this);
	aer_item aer_item = new aer_item(this);
	imageModel conn_image = new imageModel(this);


	String id;
	String formid;
	String recept;
	String user_id;
	String date;

	String user_name;
	String dependence_name;
	String city_name;
	String typeform_name;
	/**
	 * The underscore-prefixed fields receive the columns of each fetched form row; if the query
	 * matched several rows, the last row's values would remain.
	 */
	String _localstate;
	String _recept;
	String _date;
	String _typerecept;
	String _time;
	String _user_name;
	String _formid;
	String _dependence_name;
	String _typeform_name;

	String city_id;
	String dependence_id;
	String typeform_id;
	String time;
	

	List<List<String>> questionList = new ArrayList<List<String>>();


	public void onResume() {
		super.onResume();
	}

	/**
	 * Unregisters the location listener so it stops receiving fixes after the screen is gone, then
	 * resets the static creation flag.
	 */
	public void onDestroy() {
		super.onDestroy();
		removeListeners();
		if(activity_is_create) {activity_is_create=false;}
	}

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {

		// Orientation is locked to portrait before super.onCreate, so the layout is only ever
		// built in portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		seeDetailFormController = this;
		super.onCreate(savedInstanceState);

		//Location stuff
		GPSTracker gps = new GPSTracker(seeDetailForm.this);
			// If GPSTracker reports that no location can be obtained, the settings alert is shown,
			// but onCreate still carries on.
			if(gps.canGetLocation() == false){
			gps.showSettingsAlert();
		}
	   
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener();

		// The network provider is preferred and GPS is used only when network is disabled. With
		// both disabled no updates are requested, though the listener object still exists.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
		    locationManager.requestLocationUpdates(
	        LocationManager.NETWORK_PROVIDER,
	        MINIMUM_TIME_BETWEEN_UPDATES,
	        MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
	        MyLocationListener
	        );
		} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(
	        LocationManager.GPS_PROVIDER,
	        MINIMUM_TIME_BETWEEN_UPDATES,
	        MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
	        MyLocationListener
	        );
		}
	    
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			sdcard = true;

			//setup directory and folder if it doesn't exist
			File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");

			// success is true when the folder already exists or mkdir created it; mkdir makes only
			// the last directory level.
			if (folder.exists())
				success = true;
			else
				success = folder.mkdir();

			if (success)
				rootpath = folder.toString() + "/";
		}

		// Without mounted storage and the folder, no content view is set and the activity stays
		// empty.
		if (sdcard && success) {
			activity_is_create = true;
			Bundle extras = getIntent().getExtras();
			// With no extras the method returns before setContentView, so nothing below runs and
			// formid stays null.
			if (extras != null) {
				formid  =  extras.getString("formid");
			} else {
				return;
			}
			// The layout must be set before findViewById for the container and before the TabHost
			// lookup at the end.
			setContentView(R.layout.layout_24);
			//Actionbar
			getActionBar().setDisplayHomeAsUpEnabled(true);

			// get the instance of resource
			Resources res = getResources();

			//dot symbol
			res.getString(R.string.dotformsingle);

			LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);

		
			//Space Zero
			TextView spacezero = new TextView(seeDetailForm.this);
			spacezero.setText("\n");
			spacezero.setTextAppearance(seeDetailForm.this,
			android.R.style.TextAppearance_DeviceDefault_Small);
			DetailProcess.addView(spacezero);


			form.open();
			// Loads the form whose id matches formid. For example, formid 12 becomes the clause "
			// id = '12'".
			Cursor c_form = form.fetchAll(new String[] {
				"id","dependence_name","city_name",
				"typeform_name","date","time","user_name","recept","typerecept","localstate"
			}," id = "+sqlLiteral(formid),null);

			  // Everything from here down to the close button sits inside this if. When no form
			  // row matches, no tag list, table or button is added, and the tag helper is never
			  // opened.
			  if (c_form.moveToFirst()){ do{
				
				_formid = c_form.getString(c_form.getColumnIndex("id"));
				_dependence_name = c_form.getString(c_form.getColumnIndex("dependence_name"));
				_typeform_name = c_form.getString(c_form.getColumnIndex("typeform_name"));
				_date = c_form.getString(c_form.getColumnIndex("date"));
				_time = c_form.getString(c_form.getColumnIndex("time"));
				_user_name = c_form.getString(c_form.getColumnIndex("user_name"));
				_recept = c_form.getString(c_form.getColumnIndex("recept"));
				_typerecept = c_form.getString(c_form.getColumnIndex("typerecept"));
				_localstate = c_form.getString(c_form.getColumnIndex("localstate"));

				// Both counts run their own tag queries, opening and closing the tag helper while
				// the form helper is still open.
				Integer counted_tag_to_form = countTagToForm(c_form.getString(c_form.getColumnIndex("id")));
				Integer items = countTagItemToForm(_formid);

				if(_localstate.equals("0")) {
					stateLocalName = "Pendiente";
				} else if(_localstate.equals("2")) { 
					stateLocalName = "Guardada";
				}

				TextView detailtagid = new TextView(seeDetailForm.this);
				detailtagid.setText("Planilla: "+_formid);
				detailtagid.setTextAppearance(seeDetailForm.this, android.R.style.TextAppearance_DeviceDefault_Small);
				detailtagid.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(detailtagid);
		
				TextView detailformid = new TextView(seeDetailForm.this);
				detailformid.setText("Sucursal: "+_dependence_name);
				detailformid.setTextAppearance(seeDetailForm.this, android.R.style.TextAppearance_DeviceDefault_Small);
				detailformid.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(detailformid);

				TextView detailsendername = new TextView(seeDetailForm.this);
				detailsendername.setText("Tipo de planilla: "+_typeform_name);
				detailsendername.setTextAppearance(seeDetailForm.this, android.R.style.TextAppearance_DeviceDefault_Small);
				detailsendername.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(detailsendername);

				TextView detailtyperecept = new TextView(seeDetailForm.this);
				detailtyperecept.setText("Fecha hora: "+_date+" "+_time);
				detailtyperecept.setTextAppearance(seeDetailForm.this, android.R.style.TextAppearance_DeviceDefault_Small);
				detailtyperecept.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(detailtyperecept);

				TextView detailitem = new TextView(seeDetailForm.this);
				detailitem.setText("Usuario: "+_user_name);
				detailitem.setTextAppearance(seeDetailForm.this, android.R.style.TextAppearance_DeviceDefault_Small);
				detailitem.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(detailitem);			

				TextView detail_counted = new TextView(seeDetailForm.this);
				detail_counted.setText("Cantidad de guías asociadas: "+counted_tag_to_form);
				detail_counted.setTextAppearance(seeDetailForm.this, android.R.style.TextAppearance_DeviceDefault_Small);
				detail_counted.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(detail_counted);

				TextView detailitems = new TextView(seeDetailForm.this);
				detailitems.setText("Cantidad de unidades: "+items);
				detailitems.setTextAppearance(seeDetailForm.this, android.R.style.TextAppearance_DeviceDefault_Small);
				detailitems.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(detailitems);		

				View ruler_t = new View(seeDetailForm.this);
				ruler_t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
				ruler_t.setBackgroundColor(Color.parseColor("#00348c"));
				DetailProcess.addView(ruler_t);

			} while (c_form.moveToNext()); 

					// The heading and table follow the detail block once, after all form rows have
					// been shown.
					TextView list_tag_tv = new TextView(seeDetailForm.this);
					list_tag_tv.setText("\nLISTADO DE GUIAS\n");
					list_tag_tv.setTextAppearance(seeDetailForm.this, android.R.style.TextAppearance_Large);
					list_tag_tv.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(list_tag_tv);


				    //Display list item
				    TableLayout table = new TableLayout(seeDetailForm.this);
			  		 // The header row holds five columns in the same order as each data row and
			  		 // the total row: tag, state, units, scan, dif.
			  		 TableRow rowTitle = new TableRow(seeDetailForm.this);
					 rowTitle.setBackgroundColor(Color.parseColor("#08af43"));
					    TextView titletagtv = new TextView(seeDetailForm.this);
						titletagtv.setTextColor(Color.parseColor("#ffffff"));
					    titletagtv.setText(String.valueOf("Guia"));
					    TextView titletagst = new TextView(seeDetailForm.this);
						titletagst.setTextColor(Color.parseColor("#ffffff"));
					    titletagst.setText(String.valueOf("Estado"));
					    TextView titleitemtv = new TextView(seeDetailForm.this);
						titleitemtv.setTextColor(Color.parseColor("#ffffff"));
					    titleitemtv.setText(String.valueOf("Unidades"));
					    TextView titlescantv = new TextView(seeDetailForm.this);
						titlescantv.setTextColor(Color.parseColor("#ffffff"));
					    titlescantv.setText(String.valueOf("Scan"));
					    TextView titlediftv = new TextView(seeDetailForm.this);
						titlediftv.setTextColor(Color.parseColor("#ffffff"));
					    titlediftv.setText(String.valueOf("Dif"));
					    rowTitle.addView(titletagtv);
					    rowTitle.addView(titletagst);
					    rowTitle.addView(titleitemtv);
					    rowTitle.addView(titlescantv);
					    rowTitle.addView(titlediftv);
					    table.addView(rowTitle);

					    // Running totals summed over all tag rows and shown in the final green
					    // row.
					    Integer totalItems = 0;
					    Integer totalItemsScan = 0;
					    Integer total_diff = 0;
			
					tag.open();
					// Fetches the tags belonging to this form, sorted by tagid ascending, so the
					// rows appear in that order.
					Cursor c_data_tag = tag.fetchAllOrderby(new String[] { 
						"tagid",
						"typerecept", 
						"localstate",
						"item",
						"typestateid"
						},
					"formid ="+" "+sqlLiteral(formid),"tagid ASC");

					// Layout parameters and column stretching are applied only when at least one
					// tag exists. With no tags, the header and a total row of zeros are still
					// added.
					if (c_data_tag.moveToFirst()){ 
							table.setLayoutParams(new TableLayout.LayoutParams(
									    LayoutParams.MATCH_PARENT,
									    LayoutParams.MATCH_PARENT));
										    table.setShrinkAllColumns(true);
										    table.setStretchAllColumns(true);
					do{ 

						//New Row
					    TableRow row = new TableRow(seeDetailForm.this);
						row.setPadding(0, 0, 0, 2);
					    TableLayout.LayoutParams tableRowParams=
										  new TableLayout.LayoutParams
										  (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								tableRowParams.setMargins(3, 3, 2, 10);
									
						String tag_typerecept_name = "";

						String tag_tagid = c_data_tag.getString(c_data_tag.getColumnIndex("tagid"));
						String tag_typerecept = c_data_tag.getString(c_data_tag.getColumnIndex("typerecept"));
						
						// typerecept mapping: null gives P, "2" gives G, "1" gives R, and "3"
						// gives N on a red background. Any other value leaves the label empty,
						// keeps the default background and increments no counter.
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
						} else if (tag_typerecept.equals("3")) {
									tag_typerecept_name = "N";
									row.setBackgroundColor(Color.RED);
									counted_n++;
						}

						 
					    c_data_tag.getString(c_data_tag.getColumnIndex("localstate"));
						Integer tag_item = c_data_tag.getInt(c_data_tag.getColumnIndex("item"));

							TextView tagidtv = new TextView(seeDetailForm.this);
							tagidtv.setTextColor(Color.parseColor("#00348c"));
						    tagidtv.setText(String.valueOf(tag_tagid));
							TextView typerecepttv = new TextView(seeDetailForm.this);
							typerecepttv.setTextColor(Color.parseColor("#00348c"));
							typerecepttv.setText(String.valueOf(tag_typerecept_name));
							TextView itemtv = new TextView(seeDetailForm.this);
							itemtv.setTextColor(Color.parseColor("#00348c"));
						    itemtv.setText(String.valueOf(tag_item));
						   
						    //Scanned items of this tag
						    aer_item.open();
						    // Scanned count for this tag is the number of aer_item rows with its
						    // tagid; the helper is opened and closed once per tag row.
						    Integer counted_aer_item = aer_item.count("tagid = "+sqlLiteral(tag_tagid));
						    aer_item.close();

						    TextView scantv = new TextView(seeDetailForm.this);
						    scantv.setTextColor(Color.parseColor("#00348c"));
						    scantv.setText(String.valueOf(counted_aer_item));

						    totalItems = totalItems + tag_item;
						    totalItemsScan = totalItemsScan + counted_aer_item;

						    // Signed difference between declared units and scanned items, e.g. 10
						    // units with 7 scans gives 3, and 4 units with 6 scans gives -2.
						    // total_diff adds the signed values, so those two rows total 1, not 5.
						    Integer difftotal = (tag_item) - (counted_aer_item);

						    total_diff = total_diff + difftotal;

						    TextView diftv = new TextView(seeDetailForm.this);
						    diftv.setTextColor(Color.parseColor("#00348c"));
						    diftv.setText(String.valueOf(difftotal));

					      	row.addView(tagidtv);
					      	row.addView(typerecepttv);
					      	row.addView(itemtv);
					      	row.addView(scantv);
					      	row.addView(diftv);

							table.addView(row);

					} while (c_data_tag.moveToNext()); 
					}
					// Cursor and helper are released after the loop, before the total row is
					// built.
					c_data_tag.close();
					tag.close();

					// The total row leaves its second column blank and fills the next three with
					// the summed units, scans and differences.
					TableRow rowSum = new TableRow(seeDetailForm.this);
					 rowSum.setBackgroundColor(Color.parseColor("#08af43"));
					    TextView sumtv = new TextView(seeDetailForm.this);
						sumtv.setTextColor(Color.parseColor("#ffffff"));
					    sumtv.setText(String.valueOf("Total"));
					    TextView proctv = new TextView(seeDetailForm.this);
						proctv.setTextColor(Color.parseColor("#ffffff"));
					    proctv.setText(String.valueOf(""));
					    TextView sumitemtv = new TextView(seeDetailForm.this);
						sumitemtv.setTextColor(Color.parseColor("#ffffff"));
					    sumitemtv.setText(String.valueOf(totalItems));
					    TextView sumscantv = new TextView(seeDetailForm.this);
						sumscantv.setTextColor(Color.parseColor("#ffffff"));
					    sumscantv.setText(String.valueOf(totalItemsScan));
					    TextView sumdifftv = new TextView(seeDetailForm.this);
						sumdifftv.setTextColor(Color.parseColor("#ffffff"));
					    sumdifftv.setText(String.valueOf(total_diff));
					    rowSum.addView(sumtv);
					    rowSum.addView(proctv);
					    rowSum.addView(sumitemtv);
					    rowSum.addView(sumscantv);
					    rowSum.addView(sumdifftv);
					    table.addView(rowSum);
					
					 DetailProcess.addView(table);


					 //Close planilla 
					if (counted_p == 0 && counted_g == 0) {

						 if (counted_r > 0 || counted_n > 0) { 

						//Button close planilla
						 TextView space_btn_close_tv = new TextView(seeDetailForm.this);
			    	     space_btn_close_tv.setText("\n");
						 space_btn_close_tv.setTextAppearance(seeDetailForm.this, android.R.style.TextAppearance_Large);
						 space_btn_close_tv.setTextColor(Color.parseColor("#00348c"));
						 DetailProcess.addView(space_btn_close_tv);

						Button btnclose = new Button(seeDetailForm.this);
						btnclose.setText("Cerrar planilla ");
						btnclose.setTextSize(20);
						btnclose.setTextColor(Color.parseColor("#ffffff"));
						btnclose.setBackgroundColor(Color.parseColor("#28a745"));
						btnclose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
						btnclose.setClickable(true);
						btnclose.setFocusable(true);
						btnclose.setLayoutParams(
						new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						DetailProcess.addView(btnclose);
						//Listeners
						btnclose.setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {

							//--------Check image on the system--------------//
			    			conn_image.open();
							// Images are counted by process_id equal to formid at click time, so
							// photos taken after the screen opened are included.
							Integer countedImages = conn_image.count("process_id=" + sqlLiteral(formid));
							conn_image.close();

							// At least one image row is required; otherwise only a message asking
							// for a photo is shown.
							if (countedImages > 0) {

			    	 					//confirm
						            AlertDialog.Builder builder1 = new AlertDialog.Builder(seeDetailForm.this);

									builder1.setMessage(
									"Realmente desea cerrar la planilla "+formid+
									" \n* Novedades: "+counted_n+
									"\n* Recepcionadas: "+counted_r+
									"\n* Imágenes: "+countedImages+"\n Recuerde que esta acción no se puede deshacer");
						            builder1.setCancelable(true);
						            builder1.setPositiveButton(
						                "Enviar",
						                new DialogInterface.OnClickListener() {
						                    // Order on confirm: dismiss the dialog, finish the
						                    // activity held in
						                    // ContinuedToItem.ContinuedToItemController, write the
						                    // form state with saveData("1"), then finish this
						                    // screen.
						                    public void onClick(DialogInterface dialog, int id) {
						                        dialog.cancel();
											    ContinuedToItem.ContinuedToItemController.finish();
											    saveData("1");
											    finish();
						                    }
						                });

						            builder1.setNegativeButton(
						                "Cancelar",
						                new DialogInterface.OnClickListener() {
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
							//End Close planilla
						}
					}
					}
					// The form cursor and helper are closed after the whole block, whether or not
					// a form row was found.
					c_form.close();
			    	form.close();

				// ----------------------Start TAB -------------------
				Resources res_tab = getResources();
				// setup() must be called before addTab on a TabHost found by id. A single tab
				// shows R.id.tab1 with an icon-only indicator.
				TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
				tabs.setup();
				TabHost.TabSpec spec;
				spec = tabs.newTabSpec("mitab2");
				spec.setContent(R.id.tab1);
				spec.setIndicator("", res_tab.getDrawable(R.drawable.pass_1));
				tabs.addTab(spec);
                //----------------------End TAB-------------------

		}
	}
	
		/**
		 * Updates the current form row, setting typerecept to 5 and localstate to the given value.
		 * The only shown caller passes "1". Any exception is shown in an alert and printed rather
		 * than thrown.
		 */
		private void saveData(String localstate) {
			
			ContentValues valuesUpdateForm = new ContentValues();
			valuesUpdateForm.put("typerecept", 5);
			valuesUpdateForm.put("localstate", localstate);
 			
 			try {
				form.open();
				form.update(valuesUpdateForm, formid);
				form.close();
			} catch (Exception e) {
							showAlertmsn("Error guardando planilla: "+e);
							System.out.println("Error guardando planilla: "+e);
			}

		}

		/**
		 * Deletes image rows only when the id, path and step all match; each value is escaped with
		 * sqlLiteral.
		 */
		private void deleteImage(String id,String path,String step) {

			  image.open();
			  image.deleteByCondition("id="+sqlLiteral(id)+" AND path="+sqlLiteral(path)+" AND step = "+sqlLiteral(step));
			  image.close();

		}

		/**
		 * Assigned in onCreate and set to null by removeListeners.
		 */
		protected LocationManager locationManager;

		//Show msn error center
		public void showAlertmsn(String message) {
			// Builds a dialog with only an OK button that dismisses it; the message is set after
			// the button.
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.setMessage(message);
		ad.show();
		}
		//Removers locations
		public void removeListeners() {

	        // Removes the listener only when both the manager and the listener exist, then drops
	        // the manager. A second call does nothing, because the manager is already null.
	        if(locationManager != null) {
	            if(MyLocationListener != null)
	                locationManager.removeUpdates(MyLocationListener);
	        }
	        if(locationManager != null)
	            locationManager = null;

	    }

		/**
		 * Returns the number of tag rows whose formid matches, opening and closing the tag helper
		 * around the query.
		 */
		private Integer countTagToForm(String formid) {	
		Integer countedTag = 0;
		
		tag.open();
		countedTag = tag.count("formid = "+sqlLiteral(formid));
		tag.close();
		return countedTag;
		}

		/**
		 * Runs a SUM over the item column of this form's tags, which yields a single row. The
		 * result stays 0 when the cursor has no row.
		 */
		private Integer countTagItemToForm(String formid) {	
		Integer counted_items = 0;

		tag.open();
		Cursor c_tag = tag.fetchAll(new String[] { 
			"SUM(tag.item) as items" 
			},
			" formid = " + sqlLiteral(formid),
			null);

		if (c_tag.moveToFirst()){ 
		do{ 
		  counted_items = c_tag.getInt(c_tag.getColumnIndex("items"));	
		} while (c_tag.moveToNext()); 
		}
		c_tag.close();
		tag.close();
		return counted_items;
		}

		/**
		 * sqlEscapeString wraps the value in single quotes and doubles any inner quote, so O'Neil
		 * becomes 'O''Neil'. A null value becomes the bare keyword NULL.
		 */
		private static String sqlLiteral(String value) {
			return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
		}

		//Event Capture lat and lng
		@SuppressLint("InlinedApi")
	    private class MyLocationListener implements LocationListener {
	       
	        /**
	         * Only fixes with accuracy above 0 and at most 50 metres pass. For example, 30 m
	         * passes, while 0 (accuracy not reported) and 80 m are skipped. A passing fix's
	         * latitude, longitude, accuracy, time and altitude are placed in a ContentValues
	         * object.
	         */
	        @Override
	        public void onLocationChanged(Location location) {
	            
	        	if(location.getAccuracy() <= 50.0f && location.getAccuracy() > 0){

	        		try {

						ContentValues values = new ContentValues();
						values.put("gpslatitude", location.getLatitude());
						values.put("gpslongitude",location.getLongitude());
						values.put("gpsaccuracy", location.getAccuracy());
						values.put("gpstime", location.getTime());
						values.put("gpsaltitude", location.getAltitude());

	        		} catch(Exception e) {
	        		}

	            }

	        }
	       
	        /**
	         * The remaining listener callbacks are required by the interface and have empty
	         * bodies.
	         */
	        @Override
	        public void onProviderEnabled(String provider) {}
	       
	        @Override
	        public void onProviderDisabled(String provider) {}
	       
	        @Override
	        public void onStatusChanged(String provider, int status, Bundle extras) { }
	    }
}
