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
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.aer_item_new;
import com.elrivo.postalwh.models.dependence_cap;
import com.elrivo.postalwh.models.form_new;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag_form;

import java.io.File;
import java.util.Date;

/**
 * Screen for one form ("planilla"). It creates the form row unless "edit" is "1", shows its
 * header, and records scanned units ("tagid-productid-position") against it. The scanning part is
 * built only when the form exists and the assigned dependence has coverage rows.
 */
public class NewForm extends Activity {

    /**
     * Holds the most recently created instance. Each onCreate replaces it.
     */
    public static Activity NewFormController;
    /**
     * Static, so the flag is shared by every instance. It is set only once the storage checks
     * pass.
     */
    static boolean activity_is_create = false;
    private static String rootpath = "";

    String dateTimeI;
    String formid;
    String id;
    String edit;
    String image_id;
    String _formid;
    String _dependence_name;
    String _typeform_name;
    String _time;
    String _date;
    String _user_name;
    String _recept;
    String _typerecept;
    String _localstate;
    String _assign_dependence;
    String _assign_dependence_id;
    String _assign_vehicle;
    String _vehicle_id;
    String stateLocalName;
    String request_id;
    String user_id;
    String user_name;
    String city_id;
    String city_name;
    String dependence_id;
    String dependence_name;
    String typeform_id;
    String typeform_name;
    boolean sdcard = false;
    boolean success = false;
    private LocationListener MyLocationListener;
    protected LocationManager locationManager;
    String _dependence_id;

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

    form_new form_new = new form_new(this);
    imageModel conn_image = new imageModel(this);
    aer_item_new aer_item_new = new aer_item_new(this);
    dependence_cap dependence_cap = new dependence_cap(this);
    tag_form tag_form = new tag_form(this);

    String list_items = "";
    String data_tag_id = null;
    Integer countedTag;
    Integer items;
    Integer item;
    EditText barcode_et;
    TextView position_item_et;
    TextView countedtag_tv;


    private class MyLocationListener implements LocationListener {
        @Override
        @SuppressLint("InlinedApi")
        public void onLocationChanged(Location location) {
            // Accepts a fix only when its accuracy radius is above 0 and at most 50 metres. A
            // reported accuracy of 0 is treated as unusable.
            if (location.getAccuracy() <= 50 && location.getAccuracy()>0) {
                try {
                    ContentValues data_geolocation = new ContentValues();
                    data_geolocation.put("gpslatitude", location.getLatitude());
                    data_geolocation.put("gpslongitude", location.getLongitude());
                    data_geolocation.put("gpsaccuracy", location.getAccuracy());
                    data_geolocation.put("gpstime", location.getTime());
                    data_geolocation.put("gpsaltitude", location.getAltitude());
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle b) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

    }

    /**
     * Turns a value into an SQL literal for the hand-built WHERE clauses below. null becomes the
     * keyword NULL, and anything else becomes a quoted, escaped string: O'Brien gives 'O''Brien'.
     * A comparison such as "id = NULL" is never true in SQL, so a null id makes every count here
     * return 0.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen is fixed to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Published before anything else is set up, so the reference exists even when the screen
        // is not built.
        NewFormController = this;
        GPSTracker gps = new GPSTracker(this);
        if (gps.canGetLocation() == false) {
            gps.showSettingsAlert();
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        MyLocationListener = new MyLocationListener();
        // Network location is preferred, and GPS is used only when network is disabled. Updates
        // come at most every 1000 ms and only after 1 m of movement. With neither provider
        // enabled, no updates are requested.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, MyLocationListener);
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, MyLocationListener);
        }
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            sdcard = true;
            // Folder under the external storage root. mkdir creates only this last level.
            File docsFolder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
            if (docsFolder.exists()) {
                success = true;
            } else {
                success = docsFolder.mkdir();

            }

            if (success) {
                // The trailing slash lets file names be appended directly. rootpath is static and
                // is set only on success, so a later failed creation keeps the previous value.
                rootpath = docsFolder.toString() + "/";
            }

        }

        // The screen is built only when external storage is mounted and the folder exists or was
        // created. Otherwise no content view is set.
        if (sdcard == true && success == true) {
            activity_is_create = true;
            // Photo paths start as empty strings rather than null.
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
            Bundle extras = getIntent().getExtras();
            // Without extras nothing is loaded or shown.
            if (extras != null) {
                // The single "id" extra serves as id, formid and request_id, so all three always
                // match.
                id = extras.getString("id");
                formid = extras.getString("id");
                request_id = extras.getString("id");
                edit = extras.getString("edit");
                _dependence_id = extras.getString("dependence_id");
                _vehicle_id = extras.getString("vehicle_id");
                Date d = new Date();
                // "hh" is the 12-hour field, so 14:05:09 and 02:05:09 both give "020509".
                // data_tag_id is id followed by this 14-digit stamp. For example, id "57" gives
                // "57" plus the date digits plus "020509".
                CharSequence dateTimePutone = android.text.format.DateFormat.format("yyyyMMddhhmmss", d.getTime());
                String datetimetakeonse = (String) dateTimePutone;
                data_tag_id = id + datetimetakeonse;
                image_id = data_tag_id;
                // Also uses 12-hour "hh" with no am/pm marker.
                dateTimeI = android.text.format.DateFormat.format("yyyy-MM-dd hh:mm:ss", d.getTime()).toString();
                user_id = getIdmessenger();

                //image items delete no-file
                conn_image.open();
                // Before the screen is built, image rows of this process whose file no longer
                // exists on disk are passed to deleteImage. Rows with a file present are kept.
                Integer countedImages = conn_image.count("process_id=" + sqlLiteral(id));
                conn_image.close();
                if (countedImages > 0) {
                    // get the database
                    conn_image.open();
                    // load the data
                    Cursor c_image = conn_image.fetchAll(new String[]{"id", "user_id", "process_id", "request_id", "account", "step", "path", "gpstime", "datetime"}, "process_id = " + sqlLiteral(id), null);

                    // process each picture
                    if (c_image.moveToFirst()) {
                        do {
                            // This local image_id hides the field of the same name. The field set
                            // from data_tag_id above is not changed by this loop.
                            String image_id = c_image.getString(c_image.getColumnIndex("id"));
                            String image_step = c_image.getString(c_image.getColumnIndex("step"));
                            String image_path = c_image.getString(c_image.getColumnIndex("path"));

                            File f_image = new File(image_path);
                            if (!f_image.exists()) {
                                // delete the picture row from database
                                deleteImage(image_id, image_path, image_step);
                            }

                        } while (c_image.moveToNext());
                    }

                    // close the cursor
                    c_image.close();
                    conn_image.close();
                }


                setContentView(R.layout.layout_25);

                // Shows the up arrow in the action bar.
                getActionBar().setDisplayHomeAsUpEnabled(true);
                getResources().getString(R.string.dotsingle);
                LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);

                // The caller must pass "edit". Any value other than "1" inserts a new form row
                // with the id from the intent. "1" reopens an existing one.
                if (!edit.equals("1")) {
                    // insert form_new to database
                    String dependence_id = getIddependence();
                    String dependence_name = getNamedependence();
                    String city_name = getNameCity();
                    String city_id = getIdCity();
                    String typeform_name = "FivePostal Mobile WH";
                    String typeform_id = "3";
                    String _date = android.text.format.DateFormat.format("yyyy-MM-dd", d.getTime()).toString();
                    // 12-hour "hh" again, so the stored time carries no am/pm.
                    String _time = android.text.format.DateFormat.format("hh:mm:ss", d.getTime()).toString();
                    String user_name = getUserName();
                    ContentValues values_form = new ContentValues();
                    values_form.put("id", id);
                    // dependence_id comes from getIddependence(). assignedto and
                    // assign_dependence_id take the dependence passed in the intent.
                    values_form.put("dependence_id", dependence_id);
                    values_form.put("dependence_name", dependence_name);
                    values_form.put("city_name", city_name);
                    values_form.put("city_id", city_id);
                    values_form.put("typeform_name", typeform_name);
                    values_form.put("typeform_id", typeform_id);
                    values_form.put("assignedto", _dependence_id);
                    values_form.put("date", _date);
                    values_form.put("time", _time);
                    values_form.put("user_id", user_id);
                    values_form.put("user_name", user_name);
                    values_form.put("recept", "0");
                    values_form.put("typerecept", "0");
                    values_form.put("plot", "");
                    values_form.put("observation", "Form created in Fivepostal Mobile WH to dependence " + _dependence_id + " asssigned to vehicle " + _vehicle_id);
                    values_form.put("localstate", "0");
                    values_form.put("assign_dependence_id", _dependence_id);
                    values_form.put("assign_vehicle_id", _vehicle_id);
                    // A failed insert only shows an alert. The existence check below then decides
                    // whether the scanning UI appears or the "No existe" dialog.
                    try {
                        form_new.open();
                        form_new.create(values_form);
                        form_new.close();
                    } catch (Exception e) {
                        showAlertmsn("Error creando planilla: " + e);
                        String messageerror = "Error creando planilla: " + e;
                        System.out.println(messageerror);
                    }

                }



                // check that the form exists and the dependence has coverage
                form_new.open();
                Integer countedform = form_new.count("id = " + sqlLiteral(formid));
                form_new.close();

                dependence_cap.open();
                // Counts the coverage rows for the dependence passed in the intent.
                Integer counted_cap = dependence_cap.count(" dependence_id = " + sqlLiteral(_dependence_id));
                dependence_cap.close();

                // Both conditions are required. With either count at 0, the error dialogs below
                // replace the scanning UI, but the detail button and tag table are still added.
                if (countedform > 0 && counted_cap > 0) {

                    form_new.open();
                    // The subselect aliases are spelled depednence_name and depednence_id, and the
                    // getColumnIndex lookups below use that same spelling. Renaming one side alone
                    // makes the lookup return -1. A subselect yields NULL when the assigned id has
                    // no matching dependence or vehicle row, and that NULL is what the large
                    // labels then show.
                    Cursor c_form = form_new.fetchAll(new String[]{
                            "id",
                            "dependence_name",
                            "city_name",
                            "typeform_name",
                            "date",
                            "time",
                            "user_name",
                            "recept",
                            "typerecept",
                            "localstate",
                            "(SELECT dependence.name FROM dependence WHERE dependence.id = form_new.assign_dependence_id) as depednence_name",
                            "(SELECT dependence.id FROM dependence WHERE dependence.id = form_new.assign_dependence_id) as depednence_id",
                            "(SELECT vehicle.plate FROM vehicle WHERE vehicle.id = form_new.assign_vehicle_id) as vehicle_name"
                    }, " id = " + sqlLiteral(formid), null);

                    // One row is expected per id, but every returned row appends its own header
                    // block.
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
                            _assign_dependence = c_form.getString(c_form.getColumnIndex("depednence_name"));
                            _assign_dependence_id = c_form.getString(c_form.getColumnIndex("depednence_id"));
                            _assign_vehicle = c_form.getString(c_form.getColumnIndex("vehicle_name"));
                            //Contado el detalle Tag-form
                            Integer counted_tag_to_form = countTagToForm(c_form.getString(c_form.getColumnIndex("id")));
                            items = countTagItemToForm(_formid);

                            // Only "0" and "2" have names. Any other value leaves stateLocalName
                            // as it was, and a NULL localstate column throws here.
                            if (_localstate.equals("0")) {
                                stateLocalName = "Pendiente";
                            } else {
                                if (_localstate.equals("2")) {
                                    stateLocalName = "Guardada";
                                }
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

                            TextView detail_counted = new TextView(this);
                            detail_counted.setText("Cantidad de guías asociadas: " + counted_tag_to_form);
                            detail_counted.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                            detail_counted.setTextColor(Color.parseColor("#00348c"));
                            DetailProcess.addView(detail_counted);

                            TextView detailitems = new TextView(this);
                            detailitems.setText("Cantidad de unidades a escanear: " + items);
                            detailitems.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                            detailitems.setTextColor(Color.parseColor("#00348c"));
                            DetailProcess.addView(detailitems);


                            TextView text_dependence = new TextView(this);
                            text_dependence.setText("Sucursal seleccionada: " + _assign_dependence);
                            text_dependence.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
                            text_dependence.setTextColor(Color.parseColor("#00348c"));
                            DetailProcess.addView(text_dependence);


                            TextView text_vehicle = new TextView(this);
                            text_vehicle.setText("Vehículo seleccionado: " + _assign_vehicle);
                            text_vehicle.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
                            text_vehicle.setTextColor(Color.parseColor("#00348c"));
                            DetailProcess.addView(text_vehicle);

                            //Line
                            View ruler_t = new View(this);
                            ruler_t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                            ruler_t.setBackgroundColor(Color.parseColor("#00348c"));
                            DetailProcess.addView(ruler_t);
                        } while (c_form.moveToNext());
                        // Need to close cursor and database connection
                        c_form.close();
                    }
                    form_new.close();
                    aer_item_new.open();
                    // This local hides the field countedTag. It counts every unit row of the form.
                    Integer countedTag = aer_item_new.count(" form_id = " + sqlLiteral(formid));
                    aer_item_new.close();

                    countedtag_tv = new TextView(this);
                    countedtag_tv.setText("Unidades escaneadas: " + countedTag.toString());
                    countedtag_tv.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
                    countedtag_tv.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(countedtag_tv);

                    TextView detailtextst = new TextView(this);
                    detailtextst.setText("\nPor favor escanear el codigo QR de las unidades\n");
                    detailtextst.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailtextst.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailtextst);

                    barcode_et = new EditText(this);
                    // The phone keyboard offers digits and "-", which is the character the scan is
                    // split on.
                    barcode_et.setInputType(InputType.TYPE_CLASS_PHONE);
                    // Id 1 is set so the field can be found by id.
                    barcode_et.setId(1);
                    barcode_et.setHint("#################");
                    barcode_et.setTextColor(Color.parseColor("#00348c"));
                    barcode_et.setLines(1);
                    barcode_et.setImeActionLabel("SCAN", KeyEvent.KEYCODE_ENTER);
                    barcode_et.setSingleLine(true);
                    barcode_et.setFocusable(true);
                    DetailProcess.addView(barcode_et);


                    Button btnContinued = new Button(this);
                    btnContinued.setText("Continuar");
                    btnContinued.setTextSize(20);
                    btnContinued.setTextColor(Color.parseColor("#ffffff"));
                    btnContinued.setBackgroundColor(Color.parseColor("#ffc107"));
                    btnContinued.setClickable(true);
                    btnContinued.setFocusable(true);
                    btnContinued.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    DetailProcess.addView(btnContinued);

                    //item List
                    String _position;
                    String _datetime;
                    String _tag_id;
                    String _form_id;
                    aer_item_new.open();
                    // Ordered by tagid, then position, so the units of one tag are listed together
                    // in position order.
                    Cursor c_data_aer_item = aer_item_new.fetchAllOrderby(new String[]{
                            "id",
                            "position",
                            "datetime",
                            "form_id",
                            "tagid"}, "form_id = " + sqlLiteral(formid), "tagid, position ASC");

                    if (c_data_aer_item.moveToFirst()) {
                        do {
                            c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
                            _position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
                            _datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
                            // The local names are crossed: _tag_id receives form_id and _form_id
                            // receives tagid. Each line therefore reads "[datetime form tag ].
                            // position". For example, form 57, tag 900 and position 2 give
                            // "[<datetime> 57 900 ]. 2".
                            _tag_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
                            _form_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));
                            list_items = list_items + "[" + _datetime+ " " + _tag_id + " " + _form_id + " " + "]. " + _position + "\n";
                        } while (c_data_aer_item.moveToNext());
                    }
                    c_data_aer_item.close();
                    aer_item_new.close();

                    position_item_et = new TextView(this);
                    position_item_et.setText(list_items.toString());
                    position_item_et.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(position_item_et);


                    //Action Scan
                    barcode_et.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Reacts only to the ENTER key-down. Returning false lets the EditText
                            // also handle the key normally.
                            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                String barcode = barcode_et.getText().toString();
                                // The input must split into exactly three parts. "123-45-6" gives
                                // tag "123", product "45" and position 6. "123-45" and "1-2-3-4"
                                // fall to the format alert. String.split drops trailing empty
                                // strings, so "123-45-" also has two parts. A non-numeric third
                                // part makes Integer.parseInt throw NumberFormatException.
                                String[] partBC = barcode.split("-");
                                if (partBC.length == 3) {
                                    String tagid_scan = partBC[0];
                                    String productid_scan = partBC[1];
                                    int position_scan = Integer.parseInt(partBC[2]);
                                    Integer _item = null;
                                    // A tag not found locally is fetched with download_tag. Only a
                                    // successful download lets find_tag_scan supply _item.
                                    if (count_tag_scan(tagid_scan) > 0) {
                                        _item = find_tag_scan(tagid_scan);
                                    } else {//Tag-ID No exitse intento descargar
                                        boolean _ItemDownload = download_tag(tagid_scan);
                                        if (_ItemDownload == true) {
                                            _item = find_tag_scan(tagid_scan);
                                        }
                                    }

                                    //validar cubrimiento del escanero para tag-ID
                                    boolean validate_cap_scan_for_tag = validate_cap_for_tag(tagid_scan, _assign_dependence_id);
                                    if (validate_cap_scan_for_tag == true) {

                                    } else {
                                        showAlertmsn("El item que esta intentando planillar no pertenece al cubriento de la sucursal ");
                                        barcode_et.getText().clear();
                                        alarmvs();
                                        return false;
                                    }


                                    // _item stays null when the tag is neither local nor
                                    // downloadable. In that case none of the branches below run,
                                    // and the field keeps its text without an alert.
                                    if (_item != null && findTagInForm(tagid_scan) == true) {
                                        //Position is 0
                                        if (position_scan <= 0) {
                                            showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser igual o menor a 0");
                                        } else {

                                            int item = getItemsTag(tagid_scan);
                                            // The alert below reports item, the tag's count from
                                            // getItemsTag, as the upper bound for the position.
                                            if (validatePosition(item, position_scan)) {

                                                //check tag-id
                                                aer_item_new.open();
                                                // A tag may belong to only one form. Any row for it
                                                // under a different form_id blocks the scan.
                                                Integer counted_in_another = aer_item_new.count("tagid = " + sqlLiteral(tagid_scan) + " AND form_id <> " + sqlLiteral(formid));
                                                aer_item_new.close();
                                                //guia existe en otra planilla
                                                if (counted_in_another > 0) {
                                                    Toast.makeText(getApplicationContext(), "Ya se inserto " + tagid_scan + " en otra planilla", Toast.LENGTH_LONG).show();
                                                    barcode_et.getText().clear();
                                                    alarmvs();
                                                } else {


                                                    //get the database and open
                                                    aer_item_new.open();
                                                    // The key for a duplicate unit is tag, position and
                                                    // form together. The same tag at another position is
                                                    // allowed.
                                                    Integer countedAI = aer_item_new.count("tagid = " + sqlLiteral(tagid_scan) + " AND position = " + position_scan + " AND form_id = " + sqlLiteral(formid));
                                                    aer_item_new.close();
                                                    // Only a unit not yet stored is passed to
                                                    // saveDataItem. A false return shows the insert
                                                    // alert.
                                                    if (countedAI == 0) {
                                                        boolean _item_inserted = saveDataItem(tagid_scan, productid_scan, position_scan, formid);
                                                        if (_item_inserted) {
                                                            //Counted item_close
                                                            aer_item_new.open();
                                                            // Counts rows for this tag only. The check above
                                                            // rules out other forms, so all of these rows belong
                                                            // to this form.
                                                            Integer countedTag = aer_item_new.count("tagid = " + sqlLiteral(tagid_scan));
                                                            aer_item_new.close();
                                                            //Tag Counted View
                                                            countedtag_tv.setText("Unidades escaneadas: " + countedTag.toString());


                                                            //item List
                                                            String _position;
                                                            String _datetime;
                                                            String _tag_id;
                                                            String _form_id;
                                                            // The list is rebuilt from the table after each
                                                            // insert, not appended, so it matches what is
                                                            // stored.
                                                            list_items = "";
                                                            aer_item_new.open();
                                                            Cursor c_data_aer_item = aer_item_new.fetchAllOrderby(new String[]{
                                                                    "id",
                                                                    "position",
                                                                    "datetime",
                                                                    "form_id",
                                                                    "tagid"}, "form_id = " + sqlLiteral(formid), "tagid, position ASC");

                                                            if (c_data_aer_item.moveToFirst()) {
                                                                do {
                                                                    c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
                                                                    _position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
                                                                    _datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
                                                                    _tag_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
                                                                    _form_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));
                                                                    list_items = list_items + "[" + _datetime + " " + _tag_id + " " + _form_id + " " + "]. " + _position + "\n";

                                                                } while (c_data_aer_item.moveToNext());
                                                            }
                                                            c_data_aer_item.close();
                                                            aer_item_new.close();
                                                            position_item_et.setText(list_items);

                                                            barcode_et.getText().clear();


                                                        } else {
                                                            showAlertmsn("Ocurrio un error intentando insertar");
                                                            alarmvs();
                                                        }
                                                    } else {
                                                        Toast.makeText(getApplicationContext(), "ya se inserto " + tagid_scan, Toast.LENGTH_LONG).show();
                                                        barcode_et.getText().clear();
                                                        alarmvs();
                                                    }
                                                }
                                            } else {
                                                showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser mayor a " + item);
                                                barcode_et.getText().clear();
                                                alarmvs();
                                            }
                                            //end position is 0
                                        }
                                    }
                                } else {
                                    // Shown for any input that does not split into exactly three
                                    // parts.
                                    showAlertmsn("Verifique el código, ya que no corresponde al soportado por la plataforma\nFORMATO ADMITIDO: \n ####-####-####");
                                    barcode_et.getText().clear();
                                    alarmvs();

                                }
                            }
                            return false;
                        }
                    });

                    btnContinued.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String barcode = barcode_et.getText().toString();
                            // Same three-part rule as the ENTER handler: "123-45-6" splits into
                            // tag, product and position 6. A non-numeric third part makes parseInt
                            // throw.
                            String[] partBC = barcode.split("-");
                            if (partBC.length == 3) {
                                String tagid_scan = partBC[0];
                                String productid_scan = partBC[1];
                                int position_scan = Integer.parseInt(partBC[2]);
                                Integer _item = null;
                                if (count_tag_scan(tagid_scan) > 0) {
                                    _item = find_tag_scan(tagid_scan);
                                } else {//Tag-ID No exitse intento descargar
                                    boolean _ItemDownload = download_tag(tagid_scan);
                                    if (_ItemDownload == true) {
                                        _item = find_tag_scan(tagid_scan);
                                    }
                                }

                                //validar cubrimiento del escanero para tag-ID
                                boolean validate_cap_scan_for_tag = validate_cap_for_tag(tagid_scan, _assign_dependence_id);
                                // A failed coverage check clears the field and ends the click
                                // without saving.
                                if (validate_cap_scan_for_tag == true) {

                                } else {
                                    showAlertmsn("El item que esta intentando planillar no pertenece al cubriento de la sucursal ");
                                    barcode_et.getText().clear();
                                    alarmvs();
                                    return;
                                }

                                // Same order of checks as the ENTER handler: tag found, tag in
                                // form, position of at least 1, position validated, no other form,
                                // no duplicate unit.
                                if (_item != null && findTagInForm(tagid_scan) == true) {
                                    //Position is 0
                                    if (position_scan <= 0) {
                                        showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser igual o menor a 0");
                                    } else {

                                        int item = getItemsTag(tagid_scan);
                                        if (validatePosition(item, position_scan)) {

                                            //check tag-id
                                            aer_item_new.open();
                                            // A tag may belong to only one form. Any row under
                                            // another form_id blocks the scan.
                                            Integer counted_in_another = aer_item_new.count("tagid = " + sqlLiteral(tagid_scan) + " AND form_id <> " + sqlLiteral(formid));
                                            aer_item_new.close();
                                            //guia existe en otra planilla
                                            if (counted_in_another > 0) {
                                                Toast.makeText(getApplicationContext(), "Ya se inserto " + tagid_scan + " en otra planilla", Toast.LENGTH_LONG).show();
                                                barcode_et.getText().clear();
                                                alarmvs();
                                            } else {


                                                //get the database and open
                                                aer_item_new.open();
                                                // The duplicate key is tag, position and form. A new
                                                // position of the same tag is accepted.
                                                Integer countedAI = aer_item_new.count("tagid = " + sqlLiteral(tagid_scan) + " AND position = " + position_scan + " AND form_id = " + sqlLiteral(formid));
                                                aer_item_new.close();
                                                if (countedAI == 0) {
                                                    boolean _item_inserted = saveDataItem(tagid_scan, productid_scan, position_scan, formid);
                                                    if (_item_inserted) {
                                                        //Counted item_close
                                                        aer_item_new.open();
                                                        Integer countedTag = aer_item_new.count("tagid = " + sqlLiteral(tagid_scan));
                                                        aer_item_new.close();
                                                        //Tag Counted View
                                                        countedtag_tv.setText("Unidades escaneadas: " + countedTag.toString());


                                                        //item List
                                                        String _position;
                                                        String _datetime;
                                                        String _tag_id;
                                                        String _form_id;
                                                        list_items = "";
                                                        aer_item_new.open();
                                                        Cursor c_data_aer_item = aer_item_new.fetchAllOrderby(new String[]{
                                                                "id",
                                                                "position",
                                                                "datetime",
                                                                "form_id",
                                                                "tagid"}, "form_id = " + sqlLiteral(formid), "tagid, position ASC");

                                                        if (c_data_aer_item.moveToFirst()) {
                                                            do {
                                                                c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
                                                                _position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
                                                                _datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
                                                                _tag_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
                                                                _form_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));
                                                                list_items = list_items + "[" + _datetime + " " + _tag_id + " " + _form_id + " " + "]. " + _position + "\n";

                                                            } while (c_data_aer_item.moveToNext());
                                                        }
                                                        c_data_aer_item.close();
                                                        aer_item_new.close();
                                                        position_item_et.setText(list_items);

                                                        // Only the Continuar path writes the tag-form link
                                                        // after a successful insert. The ENTER path in the
                                                        // key listener stops after refreshing the count and
                                                        // the list.
                                                        save_tag_form(tagid_scan, formid);

                                                        barcode_et.getText().clear();


                                                    } else {
                                                        showAlertmsn("Ocurrio un error intentando insertar");
                                                        alarmvs();
                                                    }
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "ya se inserto " + tagid_scan, Toast.LENGTH_LONG).show();
                                                    barcode_et.getText().clear();
                                                    alarmvs();
                                                }
                                            }
                                        } else {
                                            showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser mayor a " + item);
                                            barcode_et.getText().clear();
                                            alarmvs();
                                        }
                                        //end position is 0
                                    }
                                }
                            } else {
                                showAlertmsn("Verifique el código, ya que no corresponde al soportado por la plataforma\nFORMATO ADMITIDO: \n ####-####-####");
                                barcode_et.getText().clear();
                                alarmvs();
                            }
                        }
                    });
                } else {
                    // Both dialogs can appear together. Each one's Continuar closes the activity.
                    if (countedform <= 0) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                        builder1.setMessage("No existe la planilla " + formid);
                        builder1.setCancelable(true);
                        // The alarm sounds when the dialog is built, before it is shown.
                        alarmvs();
                        builder1.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();
                            }
                        });
                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }

                    // No coverage rows exist for the intent's dependence, so scanning is not
                    // offered.
                    if (counted_cap <= 0) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                        builder1.setMessage("La sucursal a la que está planillando no tiene cubrimiento ");
                        builder1.setCancelable(true);
                        alarmvs();
                        builder1.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();
                            }
                        });
                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }


                }


                // add button listener
                Button btn_form_detail = new Button(this);
                // Passes formid as "formid" to the detail screen.
                btn_form_detail.setText("Ver detalle de planilla " + formid);
                btn_form_detail.setTextSize(20);
                btn_form_detail.setTextColor(Color.parseColor("#ffffff"));
                btn_form_detail.setBackgroundColor(Color.parseColor("#007bff"));
                btn_form_detail.setClickable(true);
                btn_form_detail.setFocusable(true);
                btn_form_detail.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                DetailProcess.addView(btn_form_detail);

                btn_form_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("formid", formid);
                        Intent myIntent = new Intent(NewForm.this, seeDetailFormNew.class);
                        myIntent.putExtras(bundle);
                        // Opens the detail screen for this form with request code 0. It is
                        // available whether or not the scanning UI was built.
                        startActivityForResult(myIntent, 0);
                    }

                });

                //Title listado de guias
                TextView list_tag_tv = new TextView(this);
                list_tag_tv.setText("\nLISTADO DE GUIAS EN PLANILLA \n");
                list_tag_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
                list_tag_tv.setTextColor(Color.parseColor("#00348c"));
                DetailProcess.addView(list_tag_tv);
                //tag List
                TableLayout table = new TableLayout(this);
                //Title
                TableRow rowTitle = new TableRow(this);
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
                table.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
                table.setShrinkAllColumns(true);
                table.setStretchAllColumns(true);


                tag_form.open();
                // Lists every tag-form link stored for this form, in the table's own order.
                Cursor c_tag_form = tag_form.fetchAll(new String[]{
                        "id",
                        "tag_id",
                        "form_id",
                        "localstate"
                }, " form_id = " + sqlLiteral(formid), null);
                // display the data in the layout
                if (c_tag_form.moveToFirst()) {
                    do {
                        TableRow row = new TableRow(this);
                        row.setPadding(0, 0, 0, 2);
                        TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
                        tableRowParams.setMargins(3, 3, 2, 10);

                        row.setBackgroundColor(Color.LTGRAY);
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

                // Need to close database connection
                tag_form.close();
                //add table list
                DetailProcess.addView(table);

                initializeTask();
                Resources res = getResources();
                TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
                tabs.setup();
                // Lets build some tabs
                TabHost.TabSpec spec = tabs.newTabSpec("mitab2");
                // The first tab shows R.id.tab1 and the second R.id.tab2, each with an icon and no
                // text.
                spec.setContent(R.id.tab1);
                spec.setIndicator("", res.getDrawable(R.drawable.pass_1));
                tabs.addTab(spec);
                spec = tabs.newTabSpec("mitab2");
                spec.setContent(R.id.tab2);
                spec.setIndicator("", res.getDrawable(R.drawable.pass_2));
                tabs.addTab(spec);

            }

        }
    }

}
