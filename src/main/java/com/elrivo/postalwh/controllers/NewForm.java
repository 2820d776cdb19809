/*
 * Runs one delivery form on the device. onCreate reads the form id, dependence and vehicle from
 * the intent extras and inserts a local form_new row unless "edit" is "1". It builds the scanning
 * screen only when that form row exists and the dependence has at least one coverage row. A unit
 * is recorded when a code shaped tag-product-position comes in through the ENTER key or the
 * Continue button; both run the same chain: tag_scan lookup or central download, destination
 * coverage, position range and duplicate checks, then an aer_item_new insert and a tag_form link.
 * A second tab holds thirty photo slots: a tap starts the camera and registers an image row, and
 * onResume rescales and shows the new files, while onDestroy removes the location listener that
 * onCreate registered.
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
import com.elrivo.postalwh.models.dependence;
import com.elrivo.postalwh.models.dependence_cap;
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
 * One screen instance per opened form. Almost all state lives in fields because the anonymous key,
 * click and photo listeners built in onCreate and initializeTask read and write it after onCreate
 * has returned. Every model field below is opened and closed around each single query rather than
 * held open.
 */
public class NewForm extends Activity {

    /**
     * Same value as the request code literal that each photo listener passes to
     * startActivityForResult.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * onCreate stores the newest instance here so code outside this class can reach the running
     * screen. Nothing in this class resets it.
     */
    public static Activity NewFormController;
    /**
     * Set in onCreate to the storage folder path plus a trailing "/", and only when that folder
     * exists or could be created. Being static, it keeps the last value set by any instance.
     */
    private static String rootpath = "";
    /**
     * Static, so one flag is shared by every instance and outlives any single screen; onDestroy
     * resets it. onCreate sets it only once the storage checks pass.
     */
    static boolean activity_is_create = false;

    Spinner spinnerpostal;
    ArrayList<String> spinnerArraypostal;
    /**
     * True only when external storage reports MEDIA_MOUNTED. Together with success it gates
     * everything onCreate does after the storage check.
     */
    boolean sdcard=false;

    /**
     * Text block listing every scanned unit of the form. onCreate fills it once and each
     * successful scan rebuilds it from the database.
     */
    TextView position_item_et;
    EditText agree_observation;
    /**
     * True when the storage folder already exists or mkdir created it. A false value leaves
     * rootpath unset and the screen without content.
     */
    boolean success=false;
    /**
     * items ends up holding the sum of tag.item over the form's tags, which onCreate shows as the
     * number of units still to scan.
     */
    Integer items,item,countedAllTags,countedTagBt;
    String requestid,dependence_name,typestatename,typestateid,postal_id;
    /**
     * Same name as the inner listener class. It is kept in a field so removeListeners can hand the
     * exact registered object back to removeUpdates.
     */
    private LocationListener MyLocationListener;
    /**
     * Cleared to null by removeListeners, so any use after onDestroy has to check for null first.
     */
    protected LocationManager locationManager;

    //Barcode vars load
    EditText barcode_et;
    String barcode_save;
    //Observation vars
    EditText observation_et;
    String observation_save, observation_tosave;

    /**
     * These two constants hold the same numbers as the literal time and distance values passed to
     * requestLocationUpdates in onCreate.
     */
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in Milliseconds


    //vars total tags
    TextView countedtag_tv;
    Integer countedTag;

    //vars form
    String plot_form,form_sf_gjson;
    CheckBox cb_sf;

    /***************************** Atributtes *******************************/
    /** Tag class */
    tag tag = new tag(this);

    /**
     * Local cache of tags. Scans read the item count and destination city from it, and
     * download_tag fills it from the central database when a scanned tag is missing.
     */
    tag_scan tag_scan = new tag_scan(this);

    /**
     * Two form models: saveData writes its summary through form, while onCreate creates and reads
     * the form row through form_new.
     */
    form form = new form(this);
    form_new form_new = new form_new(this);

    /**
     * Image rows keyed by process_id, which holds id, and by step, which holds the slot number as
     * text "1" to "30".
     */
    imageModel conn_image = new imageModel(this);

    /**
     * Messenger profile table. Each of the small getters below reads one column from its first row
     * and falls back to "0" when the table is empty.
     */
    MessengerModel msn = new MessengerModel(this);

    /**
     * Two separate instances of the same model type. aer_item serves saveData and
     * get_item_scan_to_tag, while aer_item_new serves the scan path and the lists shown in
     * onCreate.
     */
    aer_item_new aer_item = new aer_item_new(this);
    aer_item_new aer_item_new = new aer_item_new(this);
    dependence dependence = new dependence(this);
    /**
     * Coverage rows that map a dependence_id to the city ids it serves. The screen opens only when
     * the assigned dependence has at least one row, and each scan is checked against its city
     * list.
     */
    dependence_cap dependence_cap = new dependence_cap(this);
    /**
     * Links between a tag and a form. The scan path adds one after every unit insert, and onCreate
     * lists them in the table at the bottom of the screen.
     */
    tag_form tag_form = new tag_form(this);

    /** Globals Variables */
    String postal_id_tosave;
    Integer postal_id_int;
    /**
     * The underscore fields are filled from the form_new row read in onCreate.
     * _assign_dependence_id is the one the scan handlers use for the coverage check.
     */
    String _typerecept,_formid,_user_name,_recept,_typeform_name,_date,_time,_localstate,_dependence_id,_assign_dependence_id,_assign_dependence,_assign_vehicle,_dependence_name,
            _vehicle_id;
    /**
     * onCreate appends to the current value, while each successful scan resets it to "" before
     * rebuilding, so the displayed list never carries stale lines after a scan.
     */
    String list_items="";
    String typerecept_tag;
    String photoPath1,photoPath2,photoPath3,photoPath4,photoPath5,photoPath6,photoPath7,photoPath8,photoPath9,photoPath10;
    String photoPath11,photoPath12,photoPath13,photoPath14,photoPath15,photoPath16,photoPath17,photoPath18,photoPath19,photoPath20;
    String photoPath21,photoPath22,photoPath23,photoPath24,photoPath25,photoPath26,photoPath27,photoPath28,photoPath29,photoPath30;

    //tag array
    String data_tag_id=null;
    /**
     * Built in onCreate as id followed by a "yyyyMMddhhmmss" timestamp. With lowercase hh the hour
     * runs on a 12-hour clock, so an afternoon hour and the matching morning hour give the same
     * two digits; id "4501" yields "4501" plus 14 digits.
     */
    int currentItem=0;

    String account;
    String user_name;
    String city;
    String city_id;
    String city_name;

    String dependence_id;
    String typesend_name;
    String typerecept;
    /**
     * Start time of this screen session in 24-hour "yyyy-MM-dd HH:mm:ss" form. saveData writes it
     * as dateTimeI next to the save time.
     */
    String dateTimeI;
    //vars positionItemTake
    String position_itemTake;
    String position_item_save;
    /**
     * updateTagRecept copies this value into the observation column of every tag it updates.
     */
    String observationTake;
    String barcodeTake;

    String date;
    String time;
    String recept;
    /**
     * formid and request_id receive the same "id" extra as id. The form key, the image process id
     * and both halves of each photo file name therefore coincide; id "4501" gives photo files
     * named "4501_4501_pN.jpg".
     */
    String formid;
    String request_id;
    String sender_name;
    String sender_contact;
    String sender_phone;
    String sender_mobile;
    String sender_address;
    String sender_mail;
    String reseiver_name;
    String reseiver_contact;
    String reseiver_phone;
    String reseiver_mobile;
    String reseiver_address;
    String reseiver_mail;
    String id;
    String user_id;
    String stardate;
    String assignedto;
    String destiny;
    String origin;
    String stateLocalName;
    String cityname;
    /**
     * "1" means the form already exists and only its screen is built. Any other value makes
     * onCreate insert a new form_new row first. The caller must supply this extra, since onCreate
     * calls equals on it.
     */
    String edit;
    String typeform_id;
    String typeform_name;
    String tagid_external;

    String post_tagid;

    String tagid;
    String observation;

    /**
     * Same text as data_tag_id: the form id followed by the creation timestamp.
     */
    String image_id;

    /**
     * Builds the whole screen in one pass. The storage checks come first, then the cleanup of
     * image rows, the optional form insert, the form and coverage checks, the scan widgets and
     * handlers, the tag-form table and finally the photo tab. Each later part depends on fields
     * set by the earlier ones.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the screen starts in portrait. Rotation then does not
        // rebuild it, and the photo slots sized from the screen width keep their size.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Published before any view exists, so other code reaching this field during onCreate sees
        // a screen that is not yet built.
        NewFormController = this;
        // GPSTracker only prompts for location settings here; the screen carries on whether or not
        // a location is available.
        GPSTracker gps = new GPSTracker(this);
        if (gps.canGetLocation() == false) {
            gps.showSettingsAlert();
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        MyLocationListener = new MyLocationListener();
        // The network provider is preferred and GPS is used only when network is disabled. With
        // both disabled, no updates are requested at all.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, MyLocationListener);
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, MyLocationListener);
        }
        // The photo folder sits on external storage, so nothing below runs unless the media is
        // mounted and writable.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            sdcard = true;
            File docsFolder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
            if (docsFolder.exists()) {
                success = true;
            } else {
                // mkdir creates only the last path segment, which is enough here because the
                // parent is the external storage root.
                success = docsFolder.mkdir();

            }

            if (success) {
                // The trailing "/" matters because every photo path is built as rootpath + id with
                // no separator of its own.
                rootpath = docsFolder.toString() + "/";
            }

        }

        // When storage is not ready, onCreate ends without setContentView, so the activity shows
        // no layout. activity_is_create then stays false and onResume skips the photo refresh.
        if (sdcard == true && success == true) {
            activity_is_create = true;
            // Every slot starts at the literal "", and setPhoto compares with != against that same
            // literal. The check works because identical string literals are one interned object.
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
            // With no extras nothing else happens and the screen stays empty, so callers must
            // always start this activity with the form id.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // id, formid and request_id all come from the single "id" extra. The
                // sqlLiteral-built conditions below turn a missing id into NULL, which makes their
                // counts 0.
                id = extras.getString("id");
                formid = extras.getString("id");
                request_id = extras.getString("id");
                edit = extras.getString("edit");
                _dependence_id = extras.getString("dependence_id");
                _vehicle_id = extras.getString("vehicle_id");
                Date d = new Date();
                // Formatted with lowercase hh, a 12-hour clock, unlike the 24-hour HH used for
                // dateTimeI two statements below.
                CharSequence dateTimePutone = android.text.format.DateFormat.format("yyyyMMddhhmmss", d.getTime());
                String datetimetakeonse = (String) dateTimePutone;
                data_tag_id = id + datetimetakeonse;
                image_id = data_tag_id;
                dateTimeI = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", d.getTime()).toString();
                // Messenger id from the first profile row, or "0" when the profile table is empty.
                // It is stored in the form row and passed to the detail screen.
                user_id = getIdmessenger();

                //image items delete no-file
                conn_image.open();
                // Cleans image rows whose file is gone. The photo listeners register a row as soon
                // as the camera is launched, so a capture that was cancelled leaves a row with no
                // file, and this pass removes it the next time the form is opened.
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
                            // This local shadows the image_id field; only the row's own id goes to
                            // deleteImage.
                            String image_id = c_image.getString(c_image.getColumnIndex("id"));
                            String image_step = c_image.getString(c_image.getColumnIndex("step"));
                            String image_path = c_image.getString(c_image.getColumnIndex("path"));

                            // Only the file's existence on disk decides; a file of zero bytes
                            // still counts as present.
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


                // The layout has to be set before the findViewById calls below and before
                // initializeTask, which looks up the thirty image views, the detail containers and
                // the tab host in it.
                setContentView(R.layout.layout_25);

                getActionBar().setDisplayHomeAsUpEnabled(true);
                getResources().getString(R.string.dotsingle);
                // Container that receives every view built below: header, counter, scan field,
                // buttons, unit list and the tag-form table.
                LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);

                // Inserts the new form. Dependence, city and user come from the messenger profile,
                // while assignedto and assign_dependence_id both take the dependence_id extra.
                if (!edit.equals("1")) {
                    // insert form_new to database
                    String dependence_id = getIddependence();
                    String dependence_name = getNamedependence();
                    String city_name = getNameCity();
                    String city_id = getIdCity();
                    String typeform_name = "FivePostal Mobile WH";
                    String typeform_id = "3";
                    String _date = android.text.format.DateFormat.format("yyyy-MM-dd", d.getTime()).toString();
                    String _time = android.text.format.DateFormat.format("HH:mm:ss", d.getTime()).toString();
                    String user_name = getUserName();
                    ContentValues values_form = new ContentValues();
                    values_form.put("id", id);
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
                    // recept, typerecept and localstate all start at "0". The header below shows
                    // localstate "0" as Pendiente.
                    values_form.put("recept", "0");
                    values_form.put("typerecept", "0");
                    values_form.put("plot", "");
                    // Free text built from the dependence and vehicle extras, so a missing extra
                    // shows as the word null inside it.
                    values_form.put("observation", "Form created in Fivepostal Mobile WH to dependence " + _dependence_id + " asssigned to vehicle " + _vehicle_id);
                    values_form.put("localstate", "0");
                    values_form.put("assign_dependence_id", _dependence_id);
                    values_form.put("assign_vehicle_id", _vehicle_id);
                    // A failed insert shows an alert but does not stop onCreate. The count that
                    // follows then finds no row and the missing-form dialog closes the screen.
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
                // Both checks read fresh counts, so an insert that failed just before leaves
                // countedform at 0.
                Integer countedform = form_new.count("id = " + sqlLiteral(formid));
                form_new.close();

                dependence_cap.open();
                // Counts coverage rows for the dependence passed in the extras, which is also the
                // dependence stored in the form row as assign_dependence_id.
                Integer counted_cap = dependence_cap.count(" dependence_id = " + sqlLiteral(_dependence_id));
                dependence_cap.close();

                // The scanning part of the screen is built only when the form exists and its
                // dependence covers at least one city. The failure branch shows a closing dialog
                // for each missing part.
                if (countedform > 0 && counted_cap > 0) {

                    form_new.open();
                    // The three sub-selects resolve the assigned dependence name and id and the
                    // vehicle plate. Their aliases must match, letter for letter, the names read
                    // by getColumnIndex below.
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

                    // Each matching form row adds its own block of header text views to the
                    // container.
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
                            // countTagItemToForm puts the form id into the SQL without quotes, so
                            // the form id is expected to be numeric text.
                            items = countTagItemToForm(_formid);

                            // Only "0" and "2" are mapped. Any other local state leaves
                            // stateLocalName at its previous value, which is null the first time.
                            if (_localstate.equals("0")) {
                                stateLocalName = "Pendiente";
                            } else {
                                if (_localstate.equals("2")) {
                                    stateLocalName = "Guardada";
                                }
                            }

                            // The header lines below share one small text style and one color;
                            // only the two lines naming the selected dependence and vehicle use
                            // the large style.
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
                            // A 2-pixel full-width bar separating one header block from the next.
                            ruler_t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                            ruler_t.setBackgroundColor(Color.parseColor("#00348c"));
                            DetailProcess.addView(ruler_t);
                        } while (c_form.moveToNext());
                        // Need to close cursor and database connection
                        c_form.close();
                    }
                    form_new.close();
                    aer_item_new.open();
                    // Each aer_item_new row is one scanned unit, so this count of rows for the
                    // form is the number of units scanned so far.
                    Integer countedTag = aer_item_new.count(" form_id = " + sqlLiteral(formid));
                    aer_item_new.close();

                    // Kept in a field so both scan handlers can update the same label after each
                    // insert.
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
                    // TYPE_CLASS_PHONE brings up a keypad with digits and the dash the code needs.
                    barcode_et.setInputType(InputType.TYPE_CLASS_PHONE);
                    // A fixed view id of 1 for the scan field.
                    barcode_et.setId(1);
                    barcode_et.setHint("#################");
                    barcode_et.setTextColor(Color.parseColor("#00348c"));
                    barcode_et.setLines(1);
                    // Labels the keyboard action "SCAN". The key listener below still reacts only
                    // to an ENTER key event.
                    barcode_et.setImeActionLabel("SCAN", KeyEvent.KEYCODE_ENTER);
                    barcode_et.setSingleLine(true);
                    barcode_et.setFocusable(true);
                    DetailProcess.addView(barcode_et);


                    // Runs the same scan chain as the ENTER key, for input typed by hand.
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
                    // Sorted by tag and then by position, so the units of one tag appear together
                    // in ascending position order.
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
                            // The value read from column form_id goes into _tag_id and the value
                            // from tagid into _form_id. Each line therefore shows datetime, form
                            // id, tag id and position; form "4501", tag "900" and position 2 give
                            // "[<datetime> 4501 900 ]. 2".
                            _tag_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
                            _form_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));
                            list_items = list_items + "[" + _datetime+ " " + _tag_id + " " + _form_id + " " + "]. " + _position + "\n";
                        } while (c_data_aer_item.moveToNext());
                    }
                    c_data_aer_item.close();
                    aer_item_new.close();

                    // A plain TextView despite the field's name; it is only written to, never
                    // edited by the user.
                    position_item_et = new TextView(this);
                    position_item_et.setText(list_items.toString());
                    position_item_et.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(position_item_et);


                    //Action Scan
                    barcode_et.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                                String barcode = barcode_et.getText().toString();
                                // The input must split into exactly three parts. "123-45-6" gives
                                // tag "123", product "45" and position 6. "123-45" and "1-2-3-4"
                                // fall to the format alert. String.split drops trailing empty
                                // strings, so "123-45-" also has two parts. A third part that is
                                // not an integer also falls to the format alert.
                                String[] partBC = barcode.split("-");
                                // A zero or negative position still passes this test and is
                                // rejected later. "123-45-0" reaches the position check and shows
                                // the not-greater-than-zero alert.
                                if (partBC.length == 3 && isInteger(partBC[2])) {
                                    String tagid_scan = partBC[0];
                                    String productid_scan = partBC[1];
                                    // isInteger has already accepted this text, so parseInt cannot
                                    // throw here.
                                    int position_scan = Integer.parseInt(partBC[2]);
                                    // Stays null when the tag is unknown locally and the download
                                    // brings nothing; the check further down then makes the scan
                                    // do nothing more.
                                    Integer _item = null;
                                    // A tag already cached in tag_scan is read locally; only a
                                    // missing tag triggers the network download.
                                    if (count_tag_scan(tagid_scan) > 0) {
                                        _item = find_tag_scan(tagid_scan);
                                    } else {//Tag-ID No exitse intento descargar
                                        // download_tag reports failures with its own alerts and
                                        // returns false, leaving _item null.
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
                                        // Stops this key event after the alert; the rest of the
                                        // chain is skipped.
                                        return false;
                                    }


                                    // When either condition fails, nothing is shown and the field
                                    // keeps its text.
                                    if (_item != null && findTagInForm(tagid_scan) == true) {
                                        //Position is 0
                                        if (position_scan <= 0) {
                                            // The field is not cleared here, so the bad code stays
                                            // visible for correction.
                                            showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser igual o menor a 0");
                                        } else {

                                            // getItemsTag gives the tag's item count from
                                            // tag_scan, 0 when the tag is missing.
                                            // validatePosition accepts positions up to that count;
                                            // with 3 items, positions 1 to 3 pass and 4 shows the
                                            // "no puede ser mayor a 3" alert.
                                            int item = getItemsTag(tagid_scan);
                                            if (validatePosition(item, position_scan)) {

                                                //check tag-id
                                                aer_item_new.open();
                                                // A tag belongs to a single form: any unit of it
                                                // recorded under another form blocks every further
                                                // scan of that tag here.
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
                                                    // Rejects a second scan of the same tag and position
                                                    // on this form. position_scan is an int, so it goes
                                                    // into the condition without quotes.
                                                    Integer countedAI = aer_item_new.count("tagid = " + sqlLiteral(tagid_scan) + " AND position = " + position_scan + " AND form_id = " + sqlLiteral(formid));
                                                    aer_item_new.close();
                                                    if (countedAI == 0) {
                                                        // saveDataItem stamps the unit with the current GPS
                                                        // fix, or zeros, and the current time. It returns
                                                        // false only when the insert throws.
                                                        boolean _item_inserted = saveDataItem(tagid_scan, productid_scan, position_scan, formid);
                                                        if (_item_inserted) {
                                                            //Counted item_close
                                                            aer_item_new.open();
                                                            // Counts every unit row of the form, as the label
                                                            // did when the screen opened.
                                                            Integer countedTag = aer_item_new.count(" form_id = " + sqlLiteral(formid));
                                                            aer_item_new.close();
                                                            //Tag Counted View
                                                            countedtag_tv.setText("Unidades escaneadas: " + countedTag.toString());


                                                            //item List
                                                            String _position;
                                                            String _datetime;
                                                            String _tag_id;
                                                            String _form_id;
                                                            // Rebuilt from empty here, unlike in onCreate, so
                                                            // the list matches the table exactly after every
                                                            // scan.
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
                                                            // Replaces the text of the list view built in
                                                            // onCreate rather than adding a new view.
                                                            position_item_et.setText(list_items);

                                                            // Called after every unit insert rather than once
                                                            // per tag, so the table shown when the form is
                                                            // reopened gets an entry for each call that
                                                            // tag_form.create accepts.
                                                            save_tag_form(tagid_scan, formid);

                                                            // Cleared only after a complete success, so the
                                                            // field is empty for the next scan.
                                                            barcode_et.getText().clear();


                                                        } else {
                                                            // The field keeps its text on a failed insert, so
                                                            // the same code can be sent again.
                                                            showAlertmsn("Ocurrio un error intentando insertar");
                                                            alarmvs();
                                                        }
                                                    } else {
                                                        // Same tag and position already on this form; the
                                                        // input is cleared and the alarm sounds.
                                                        Toast.makeText(getApplicationContext(), "ya se inserto " + tagid_scan, Toast.LENGTH_LONG).show();
                                                        barcode_et.getText().clear();
                                                        alarmvs();
                                                    }
                                                }
                                            } else {
                                                // The position exceeds the tag's item count, or the
                                                // tag has 0 items, in which case any position fails.
                                                showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser mayor a " + item);
                                                barcode_et.getText().clear();
                                                alarmvs();
                                            }
                                            //end position is 0
                                        }
                                    }
                                } else {
                                    // Shown for any input that does not split into exactly three
                                    // parts, or whose third part is not an integer.
                                    showAlertmsn("Verifique el código, ya que no corresponde al soportado por la plataforma\nFORMATO ADMITIDO: \n ####-####-####");
                                    barcode_et.getText().clear();
                                    alarmvs();

                                }
                            }
                            // Returned for every key, handled or not, so the field's own key
                            // handling always runs too.
                            return false;
                        }
                    });

                    // A copy of the ENTER chain above with return in place of return false. A
                    // change to the chain must be made in both handlers to keep the two entry
                    // paths alike.
                    btnContinued.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Reads the field at click time, so the button acts on whatever has
                            // been typed so far.
                            String barcode = barcode_et.getText().toString();
                            // Same three-part rule as the ENTER handler: "123-45-6" splits into
                            // tag, product and position 6. A third part that is not an integer
                            // falls to the format alert.
                            String[] partBC = barcode.split("-");
                            if (partBC.length == 3 && isInteger(partBC[2])) {
                                String tagid_scan = partBC[0];
                                String productid_scan = partBC[1];
                                int position_scan = Integer.parseInt(partBC[2]);
                                Integer _item = null;
                                // Same local-first lookup as the ENTER handler, with download_tag
                                // as the fallback.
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
                                    // Ends the click after the coverage alert; nothing is
                                    // inserted.
                                    return;
                                }

                                // An unknown tag, or one absent from tag_scan, ends the click
                                // silently.
                                if (_item != null && findTagInForm(tagid_scan) == true) {
                                    //Position is 0
                                    if (position_scan <= 0) {
                                        showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser igual o menor a 0");
                                    } else {

                                        // Upper bound for the position, taken from the cached tag
                                        // row.
                                        int item = getItemsTag(tagid_scan);
                                        if (validatePosition(item, position_scan)) {

                                            //check tag-id
                                            aer_item_new.open();
                                            // Blocks a tag that already has units under any other
                                            // form.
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
                                                // Duplicate check on the triple of tag, position and
                                                // form.
                                                Integer countedAI = aer_item_new.count("tagid = " + sqlLiteral(tagid_scan) + " AND position = " + position_scan + " AND form_id = " + sqlLiteral(formid));
                                                aer_item_new.close();
                                                if (countedAI == 0) {
                                                    // Insert of the unit row; failure keeps the typed
                                                    // text for a retry.
                                                    boolean _item_inserted = saveDataItem(tagid_scan, productid_scan, position_scan, formid);
                                                    if (_item_inserted) {
                                                        //Counted item_close
                                                        aer_item_new.open();
                                                        // Counts all unit rows of the form for the label,
                                                        // the same count onCreate shows.
                                                        Integer countedTag = aer_item_new.count(" form_id = " + sqlLiteral(formid));
                                                        aer_item_new.close();
                                                        //Tag Counted View
                                                        countedtag_tv.setText("Unidades escaneadas: " + countedTag.toString());


                                                        //item List
                                                        String _position;
                                                        String _datetime;
                                                        String _tag_id;
                                                        String _form_id;
                                                        // Cleared before the rebuild so the list is not
                                                        // doubled.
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

                                                        // Both paths write the tag-form link after a
                                                        // successful insert.
                                                        save_tag_form(tagid_scan, formid);

                                                        // Ready for the next code.
                                                        barcode_et.getText().clear();


                                                    } else {
                                                        // Reached only when saveDataItem caught an exception
                                                        // on create.
                                                        showAlertmsn("Ocurrio un error intentando insertar");
                                                        alarmvs();
                                                    }
                                                } else {
                                                    // Same tag and position already recorded on this
                                                    // form.
                                                    Toast.makeText(getApplicationContext(), "ya se inserto " + tagid_scan, Toast.LENGTH_LONG).show();
                                                    barcode_et.getText().clear();
                                                    alarmvs();
                                                }
                                            }
                                        } else {
                                            // Shows the item count that bounds the position.
                                            showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser mayor a " + item);
                                            barcode_et.getText().clear();
                                            alarmvs();
                                        }
                                        //end position is 0
                                    }
                                }
                            } else {
                                // Input without exactly three dash-separated parts, or with a
                                // non-integer third part.
                                showAlertmsn("Verifique el código, ya que no corresponde al soportado por la plataforma\nFORMATO ADMITIDO: \n ####-####-####");
                                barcode_et.getText().clear();
                                alarmvs();
                            }
                        }
                    });
                } else {
                    // Both dialogs can appear together when the form and the coverage are both
                    // missing; each closes the screen when its Continue button is pressed.
                    if (countedform <= 0) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                        builder1.setMessage("No existe la planilla " + formid);
                        builder1.setCancelable(true);
                        // The alarm starts before the dialog is shown, so sound and vibration
                        // announce the dialog.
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

                    // Coverage is missing for the dependence from the extras; the screen closes
                    // once the user confirms.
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
                btn_form_detail.setText("Ver detalle de planilla " + formid);
                btn_form_detail.setTextSize(20);
                btn_form_detail.setTextColor(Color.parseColor("#ffffff"));
                btn_form_detail.setBackgroundColor(Color.parseColor("#007bff"));
                btn_form_detail.setClickable(true);
                btn_form_detail.setFocusable(true);
                btn_form_detail.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                DetailProcess.addView(btn_form_detail);

                // Opens the detail screen for this form with the form id and messenger id. Request
                // code 0 is used for this launch.
                btn_form_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("formid", formid);
                        bundle.putString("user_id", user_id);
                        Intent myIntent = new Intent(NewForm.this, seeDetailFormNew.class);
                        myIntent.putExtras(bundle);
                        startActivityForResult(myIntent, 0);
                    }

                });

                //Title listado de guias
                TextView list_tag_tv = new TextView(this);
                // Title of the tag-form table below.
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
                // Stretch and shrink together make the four columns share the full width evenly.
                table.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
                table.setShrinkAllColumns(true);
                table.setStretchAllColumns(true);


                // Read once here, so links added by scans in this session appear only when the
                // form is opened again.
                tag_form.open();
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
                        // These margins are set on a params object that is not attached to the
                        // row, so the rows keep their default layout.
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
                        // Shown as stored; save_tag_form writes 0 for new links.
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

                // Called last because it reads id, request_id and rootpath, all set above, and
                // needs the layout's image views.
                initializeTask();
                Resources res = getResources();
                // The layout must provide the standard tab host id together with tab1 and tab2 as
                // the two tab contents.
                TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
                tabs.setup();
                // Lets build some tabs
                TabHost.TabSpec spec = tabs.newTabSpec("mitab1");
                spec.setContent(R.id.tab1);
                // Icon-only tab indicators with an empty label.
                spec.setIndicator("", res.getDrawable(R.drawable.pass_1));
                tabs.addTab(spec);
                spec = tabs.newTabSpec("mitab2");
                spec.setContent(R.id.tab2);
                spec.setIndicator("", res.getDrawable(R.drawable.pass_2));
                tabs.addTab(spec);

            }

        }
    }

    /**
     * Runs after onCreate and again each time the camera screen returns. Slots whose path a tap
     * has set get rescaled and shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Skipped when storage was not ready in onCreate, since the layout and the slot views do
        // not exist then.
        if (activity_is_create) {
            setPhoto();
            // Recounts the photo files of this form on storage.
            getNumPictures();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the location listener before the static flag is reset.
        removeListeners();
        // Clear the stored photo paths when the screen is closed
        if (activity_is_create) {
            // The flag is static, so it is reset here so that the next instance starts from false
            // until its own storage checks pass.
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
     * Turns a value into an SQL literal for the hand-built WHERE clauses in onCreate. null becomes the
     * keyword NULL, and anything else becomes a quoted, escaped string: O'Brien gives 'O''Brien'.
     * A comparison such as "id = NULL" is never true in SQL, so a null id makes every count there
     * return 0.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Accepts what Integer.parseInt accepts: "007" gives 7 and "+5" gives 5. "" and anything
     * beyond the int range, such as "99999999999", return false.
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
     * Receives fixes from whichever provider onCreate registered.
     */
    private class MyLocationListener implements LocationListener {
        @Override
        @SuppressLint("InlinedApi")
        public void onLocationChanged(Location location) {
            // Keeps only fixes with a reported accuracy above 0 and up to 50 metres: 30 passes,
            // while 0 and 75 are ignored.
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

        /**
         * The remaining callbacks are required by LocationListener and do nothing here.
         */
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

	/*
	 * Helpers that store a form's items, form-tag links and images in local tables and write a
	 * summary of them back into the form row.
	 */

	// Vibra y reproduce el sonido de notificacion por defecto
	private void alarmvs() {
		((Vibrator) getSystemService("vibrator")).vibrate(1000L);
		// Plays whatever sound the device has set as its default for this ringtone type.
		Uri notification = RingtoneManager.getDefaultUri(2);
		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
		r.play();
	}

	// Convierte un valor en literal SQL entre comillas
	private static String quote(String value) {
		// String.valueOf turns null into the text "null", so quote(null) yields 'null', a string,
		// whereas sqlLiteral yields the keyword NULL. O'Brien becomes 'O''Brien'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	//// Valida que la posicion no supere la cantidad de items
	private boolean validatePosition(Integer items, Integer position) {
		// Only the upper bound is tested, so position 0 passes here; both scan handlers reject
		// positions of 0 or less before calling this. Both arguments are unboxed, so neither may
		// be null.
		if (!(position <= items)) {
			return false;
		} else {
			return true;
		}
	}

	////// Metodo que guarda en la tabla planillas la entrega o el no entrega
	private void saveData(String localstate, String statetag,
			String localstate_tag, String  typestate_id) {
		// Writes the form summary. All scanned units of the form become a JSON list stored in the
		// form's plot column with the GPS fix and times, the form's localstate is set, and every
		// tag of the form then gets its reception state through updateTagRecept.
		GPSTracker gps = new GPSTracker(NewForm.this);
		// Every GPS value stays 0 when no location is available, and that 0 is written into the
		// summary.
		double latitude = 0, longitude = 0, accuracy = 0, time = 0, altitude = 0;
		if (gps.canGetLocation()) {
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
			accuracy = gps.getAccuracy();
			time = gps.getTime();
			altitude = gps.getAltitude();
		}
		String dateTimeO = DateFormat.format("yyyy-MM-dd HH:mm:ss",
				new Date().getTime()).toString();
		/* ---ITERACION DE PLOTS QUE PERNENECEN A LA PLANILLA */
		String list_all_aer_item = "[";
		aer_item.open();
		// The count is taken before the fetch and decides where the commas go. With 3 rows, the
		// objects at indices 0 and 1 get a trailing comma and the one at index 2 does not, giving
		// "[{...},{...},{...}]"; no rows give "[]".
		Integer countedall = aer_item.count("form_id = " + quote(formid));
		// Reads through aer_item with the same form filter the scan path uses on aer_item_new.
		Cursor c_data_aer_item = aer_item.fetchAllOrderby(new String[] { "id",
				"tagid", "aer_package_id", "position", "gpslatitude",
				"gpslongitude", "gpsaccuracy", "gpstime", "gpsaltitude",
				"datetime", "form_id" }, "form_id = " + quote(formid),"form_id, tagid, position ASC");
		if (c_data_aer_item.moveToFirst()) {
			Integer indexallitem = 0;
			do {
				// A fresh map for each row, so no key carries over from the previous unit.
				Map<String, String> list_aer_item = 
						new HashMap<String, String>();
				String aer_item_id = c_data_aer_item.getString(c_data_aer_item
						.getColumnIndex("id"));
				String aer_item_tagid = c_data_aer_item
						.getString(c_data_aer_item.getColumnIndex("tagid"));
				String aer_item_aer_package_id = c_data_aer_item
						.getString(c_data_aer_item
								.getColumnIndex("aer_package_id"));
				String aer_item_position = c_data_aer_item
						.getString(c_data_aer_item.getColumnIndex("position"));
				String aer_item_gpslatitude = c_data_aer_item
						.getString(c_data_aer_item
								.getColumnIndex("gpslatitude"));
				String aer_item_gpslongitude = c_data_aer_item
						.getString(c_data_aer_item
								.getColumnIndex("gpslongitude"));
				String aer_item_gpsaccuracy = c_data_aer_item
						.getString(c_data_aer_item
								.getColumnIndex("gpsaccuracy"));
				String aer_item_gpstime = c_data_aer_item
						.getString(c_data_aer_item.getColumnIndex("gpstime"));
				String aer_item_gpsaltitude = c_data_aer_item
						.getString(c_data_aer_item
								.getColumnIndex("gpsaltitude"));
				String aer_item_datetime = c_data_aer_item
						.getString(c_data_aer_item.getColumnIndex("datetime"));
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
				// Filled from the screen's formid rather than from the row's own form_id column.
				list_aer_item.put("formid", formid);
				// Each item is written as a JSON object, and the key order is not fixed.
				if (indexallitem == countedall - 1) {
					list_all_aer_item = list_all_aer_item
							+ new JSONObject(list_aer_item).toString();
				} else {
					list_all_aer_item = list_all_aer_item
							+ new JSONObject(list_aer_item).toString() + ",";
				}
				indexallitem++;
			} while (c_data_aer_item.moveToNext());
		}
		// Closes the list even when there were no rows, giving "[]".
		list_all_aer_item = list_all_aer_item + "]";
		c_data_aer_item.close();
		aer_item.close();

		conn_image.open();
		// Counts image rows of this form in every slot; the number goes into the summary as text.
		Integer countedImages = conn_image.count("process_id=" + quote(id));
		conn_image.close();
		// The unit list is embedded through JSONObject.quote, so plot holds one JSON string that
		// contains the list, not a nested array. All numbers are written as quoted strings; with
		// no fix, "gpslatitude" is "0.0".
		String plot_form = "[{\"formid\":\"" + formid + "\",\"plot\":"
				+ JSONObject.quote(list_all_aer_item) + ",\"recept_user_id\":\"" + user_id
				+ "\",\"recept_created_at\":\"" + dateTimeO + "\",\"dateTimeI\":\""
				+ dateTimeI + "\",\"dateTimeO\":\"" + dateTimeO + "\""
				+ ",\"gpslatitude\":\"" + latitude + "\""
				+ ",\"gpslongitude\":\"" + longitude + "\""
				+ ",\"gpsaccuracy\":\"" + accuracy + "\""
				+ ",\"gpstime\":\"" + time + "\""
				+ ",\"gpsaltitude\":\"" + altitude + "\""
				+ ",\"dateTimeTake\":\"" + dateTimeO + "\""
				+ ",\"countedImages\":\"" + countedImages + "\""
				+ "}]";

		ContentValues valuesUpdateForm = new ContentValues();
		// typerecept is always set to 2 by this save, whatever the arguments.
		valuesUpdateForm.put("typerecept", 2);
		valuesUpdateForm.put("plot", plot_form);
		valuesUpdateForm.put("localstate", localstate);

		try {
			form.open();
			// A failure is reported, and the tag updates below still run.
			form.update(valuesUpdateForm, formid);
			form.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: " + e);
			System.out.println("Error guardando planilla: " + e);
		}

		tag.open();
		// The tag model's column is named formid, unlike form_id in the unit table.
		Cursor _c_tag = tag.fetchAll(new String[] { "tagid", "formid" },
				" formid = " + quote(formid), null);
		if (_c_tag.moveToFirst()) {
			do {
				String _tag_id = _c_tag.getString(_c_tag
						.getColumnIndex("tagid"));
				_c_tag.getString(_c_tag.getColumnIndex("formid"));
				// Each tag of the form is updated with the same arguments; updateTagRecept may
				// replace them per tag.
				updateTagRecept(_tag_id, localstate, statetag, localstate_tag, typestate_id);
			} while (_c_tag.moveToNext());
		}
		_c_tag.close();
		tag.close();
	}

	/**
	 * statetag "3" with a tag whose scanned unit count equals its item count gets the fixed values
	 * 517, 1 and 1. A tag with 4 items and 4 unit rows gets them, one with 3 unit rows keeps the
	 * values passed in. Any other statetag always uses the values passed in.
	 */
	private void updateTagRecept(String tagid, String localstate, String statetag, String localstate_tag, String  typestate_id ) {

		ContentValues valuesUpdateTag = new ContentValues();
		if(statetag.equals("3")){
			// getItemsTag never returns null, so the null branch of the comparison below can only
			// match when both sides are null.
			Integer _item_to_tag = getItemsTag(tagid);
			// Counts unit rows of the tag in every form, not only in this one.
			Integer _item_scan_to_tag = get_item_scan_to_tag(tagid);
			if(_item_to_tag == null ? _item_scan_to_tag == null : _item_to_tag.equals(_item_scan_to_tag)){
				valuesUpdateTag.put("typestateid", "517");
				valuesUpdateTag.put("typerecept", "1");
				valuesUpdateTag.put("localstate", "1");
				valuesUpdateTag.put("observation", observationTake);
			}else{
				valuesUpdateTag.put("typestateid", typestate_id);
				valuesUpdateTag.put("typerecept", statetag);
				valuesUpdateTag.put("localstate", localstate_tag);
				valuesUpdateTag.put("observation", observationTake);
			}
		}else{
			valuesUpdateTag.put("typestateid", typestate_id);
			valuesUpdateTag.put("typerecept", statetag);
			valuesUpdateTag.put("localstate", localstate_tag);
			valuesUpdateTag.put("observation", observationTake);
		}
		
		try {
			tag.open();
			// Updates by tag id; the failure alert repeats the form wording while the console line
			// names the tags.
			tag.update(valuesUpdateTag, tagid);
			tag.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: " + e);
			System.out.println("Error guardando guias: " + e);
		}
	}

	/**
	 * Stamps the unit with the current fix and time. The return value is what the scan handlers
	 * use to decide between refreshing the screen and showing the insert error.
	 */
	private boolean saveDataItem(String tagid, String aer_package_id,
			Integer position, String form_id) {
		GPSTracker gps = new GPSTracker(NewForm.this);
		// Zeros are stored for every GPS column when no location is available.
		double latitude = 0, longitude = 0, accuracy = 0, time = 0, altitude = 0;
		if (gps.canGetLocation()) {
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
			accuracy = gps.getAccuracy();
			time = gps.getTime();
			altitude = gps.getAltitude();
		}
		String dateTimeO = DateFormat.format("yyyy-MM-dd HH:mm:ss",
				new Date().getTime()).toString();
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
		valuesUpdateItem.put("form_id", form_id);

		try {
			aer_item_new.open();
			aer_item_new.create(valuesUpdateItem);
			aer_item_new.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla: " + e);
			System.out.println("Error guardando planilla: " + e);
			// Only an exception from create leads here; the caller then keeps the typed code so it
			// can be retried.
			return false;
		}
		return true;
	}

	/**
	 * Writes one link row with local state 0. A failure shows an alert but is not reported to the
	 * caller, so the unit insert that preceded it stays.
	 */
	private void save_tag_form(String tag_id, String form_id) {
		ContentValues values_tag_form = new ContentValues();
		values_tag_form.put("tag_id", tag_id);
		values_tag_form.put("form_id", form_id);
		values_tag_form.put("localstate", 0);
		try {
			tag_form.open();
			tag_form.create(values_tag_form);
			tag_form.close();
		} catch (Exception e) {
			showAlertmsn("Error guardando planilla-guia (tag_form): " + e);
			System.out.println("Error guardando planilla-guia (tag_form): " + e);
		}
	}

	// Deleting imagen
	private void deleteImage(String id, String path, String step) {
		// All three of id, path and step must match, so a row is removed only when it still points
		// at the same file and slot.
		conn_image.open();
		conn_image.deleteByCondition("id=" + quote(id) + " AND path=" + quote(path)
				+ " AND step = " + quote(step));
		conn_image.close();
	}

	/**
	 * The dialog does not block: code after a call keeps running while it is shown, so callers
	 * clear the field or return themselves.
	 */
	public void showAlertmsn(String message) {

		AlertDialog.Builder ad = new AlertDialog.Builder(NewForm.this);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
		ad.setMessage(message);
		ad.show();
	}

	/**
	 * Safe to call more than once: after the first call the manager is null and both checks are
	 * skipped.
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
	 * Returns the text for one slot built from its image row. With several rows for the same step
	 * the last one read wins, and with none the result is "".
	 */
	private String showInformationPicture(String step) {
		String infoPicture = "";
		conn_image.open();
		Cursor c_image = conn_image.fetchAll(new String[] { "account", "step",
				"gpstime", "datetime" }, "process_id = " + quote(id) + " AND step = " + quote(step), null);
		if (c_image.moveToFirst()) {
			do {
				String image_account = c_image.getString(c_image
						.getColumnIndex("account"));
				String image_step = c_image
						.getString(c_image.getColumnIndex("step"));
				String image_datetime = c_image.getString(c_image
						.getColumnIndex("datetime"));

				String image_gpstime = c_image.getString(c_image
						.getColumnIndex("gpstime"));

				infoPicture = "Datos de la imágen tomada " + image_step
						+ "\n" + "Cuenta:" + image_account + " "
						+ image_datetime + " " + image_gpstime;

			} while (c_image.moveToNext());
		}
		c_image.close();
		conn_image.close();
		return infoPicture;
	}

	/*
	 * initializeTask sets up the thirty photo slots:
	 * for each slot it shows the captured image with its information text when the file exists,
	 * or a placeholder otherwise, and it attaches a click listener that starts image capture.
	 * request_id and id are both part of every picture file name. initializeTask reads them for
	 * the existence checks and the listeners read them again on each click. A null value would be
	 * concatenated as the text "null".
	 * rootpath is joined directly to id with no separator added, so any trailing directory
	 * separator has to be part of rootpath itself. It is static, so every NewForm instance in the
	 * process shares one value.
	 * photoPath1..30 are fields rather than locals because the anonymous listeners assign them,
	 * and an anonymous class cannot assign an enclosing method's locals. onCreate sets each to ""
	 * before calling initializeTask; afterwards each holds the path of the last capture started
	 * for its slot until the next tap.
	 */

	/**
	 * This method shows, for each stored picture, its information text
	 * and the scaled image, or a placeholder image when the picture
	 * does not exist yet, and sets the listeners that take the pictures
	 */
	private void initializeTask() {

		// Collected first and applied at the end so every slot is drawn, with real photos or
		// placeholders, before any is resized to the screen width.
		boolean havep1 = false, havep2 = false, havep3 = false, havep4 = false,
				havep5 = false, havep6 = false, havep7 = false, havep8 = false,
				havep9 = false, havep10 = false;
		boolean havep11 = false, havep12 = false, havep13 = false, havep14 = false,
				havep15 = false, havep16 = false, havep17 = false, havep18 = false,
				havep19 = false, havep20 = false;
		boolean havep21 = false, havep22 = false, havep23 = false, havep24 = false,
				havep25 = false, havep26 = false, havep27 = false, havep28 = false,
				havep29 = false, havep30 = false;

		//here are initialized the Image Views
		final ImageView tmpphoto1 = (ImageView) findViewById(R.id.image_photo1);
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


		// Slot 1. The file name is built exactly as the slot's click listener builds it, so a
		// photo taken earlier for the same form is found again when the form is reopened.
		File tmp_path_p1 = new File(rootpath + id + "_" + request_id + "_p1"
				+ ".jpg");


		if (tmp_path_p1.exists()) {


			// The step "1" must equal the step stored by add_image_to_model for this slot,
			// otherwise the text comes back empty.
			String infoPicture = this.showInformationPicture("1");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo1);

			// Stretches the detail container to fill its parent before adding the info text.
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			// Adds a new text view; since initializeTask runs once per screen, each slot gets one
			// info line.
			LyDetailPicture.addView(detailPicture);

			// Marks the slot for the width-based resize done after all slots are drawn.
			havep1 = true;


			// On the slot's first display scaleBitmap shrinks and rewrites the file; later
			// displays only decode it.
			this.scaleBitmap(tmpphoto1, tmp_path_p1, "1");

		} else {
			// Placeholder shown at 128 by 128 pixels while the slot's file does not exist yet.
			tmpphoto1.setImageResource(R.drawable.picture);
			tmpphoto1
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 2: file suffix "_p2.jpg", info from image rows with step "2", text added to
		// detail_txt_image_photo2.
		File tmp_path_p2 = new File(rootpath + id + "_" + request_id + "_p2"
				+ ".jpg");

		if (tmp_path_p2.exists()) {

			String infoPicture = this.showInformationPicture("2");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo2);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep2 = true;

			this.scaleBitmap(tmpphoto2, tmp_path_p2, "2");


		} else {
			tmpphoto2.setImageResource(R.drawable.picture);
			tmpphoto2
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 3: file suffix "_p3.jpg", step "3", container detail_txt_image_photo3; a missing
		// file leaves the placeholder.
		File tmp_path_p3 = new File(rootpath + id + "_" + request_id + "_p3"
				+ ".jpg");

		if (tmp_path_p3.exists()) {


			String infoPicture = this.showInformationPicture("3");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo3);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep3 = true;

			this.scaleBitmap(tmpphoto3, tmp_path_p3, "3");


		} else {
			tmpphoto3.setImageResource(R.drawable.picture);
			tmpphoto3
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 4: file suffix "_p4.jpg", step "4", container detail_txt_image_photo4.
		File tmp_path_p4 = new File(rootpath + id + "_" + request_id + "_p4"
				+ ".jpg");

		if (tmp_path_p4.exists()) {


			String infoPicture = this.showInformationPicture("4");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo4);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep4 = true;

			this.scaleBitmap(tmpphoto4, tmp_path_p4, "4");

		} else {
			tmpphoto4.setImageResource(R.drawable.picture);
			tmpphoto4
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 5: file suffix "_p5.jpg", step "5", container detail_txt_image_photo5.
		File tmp_path_p5 = new File(rootpath + id + "_" + request_id + "_p5"
				+ ".jpg");

		if (tmp_path_p5.exists()) {


			String infoPicture = this.showInformationPicture("5");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo5);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep5 = true;

			this.scaleBitmap(tmpphoto5, tmp_path_p5, "5");

		} else {
			tmpphoto5.setImageResource(R.drawable.picture);
			tmpphoto5
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto5.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 6: file suffix "_p6.jpg", step "6", container detail_txt_image_photo6.
		File tmp_path_p6 = new File(rootpath + id + "_" + request_id + "_p6"
				+ ".jpg");

		if (tmp_path_p6.exists()) {


			String infoPicture = this.showInformationPicture("6");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo6);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep6 = true;

			this.scaleBitmap(tmpphoto6, tmp_path_p6, "6");

		} else {
			tmpphoto6.setImageResource(R.drawable.picture);
			tmpphoto6
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto6.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 7: file suffix "_p7.jpg", step "7", container detail_txt_image_photo7.
		File tmp_path_p7 = new File(rootpath + id + "_" + request_id + "_p7"
				+ ".jpg");

		if (tmp_path_p7.exists()) {

			String infoPicture = this.showInformationPicture("7");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo7);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep7 = true;

			this.scaleBitmap(tmpphoto7, tmp_path_p7, "7");

		} else {
			tmpphoto7.setImageResource(R.drawable.picture);
			tmpphoto7
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto7.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 8: file suffix "_p8.jpg", step "8", container detail_txt_image_photo8.
		File tmp_path_p8 = new File(rootpath + id + "_" + request_id + "_p8"
				+ ".jpg");

		if (tmp_path_p8.exists()) {


			String infoPicture = this.showInformationPicture("8");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo8);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep8 = true;

			this.scaleBitmap(tmpphoto8, tmp_path_p8, "8");

		} else {
			tmpphoto8.setImageResource(R.drawable.picture);
			tmpphoto8
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto8.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 9: file suffix "_p9.jpg", step "9", container detail_txt_image_photo9.
		File tmp_path_p9 = new File(rootpath + id + "_" + request_id + "_p9"
				+ ".jpg");

		if (tmp_path_p9.exists()) {


			String infoPicture = this.showInformationPicture("9");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo9);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep9 = true;

			this.scaleBitmap(tmpphoto9, tmp_path_p9, "9");

		} else {
			tmpphoto9.setImageResource(R.drawable.picture);
			tmpphoto9
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto9.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 10: the suffix "_p10.jpg" is two digits, and the step text "10" passed below must
		// match exactly.
		File tmp_path_p10 = new File(rootpath + id + "_" + request_id + "_p10"
				+ ".jpg");

		if (tmp_path_p10.exists()) {

			String infoPicture = this.showInformationPicture("10");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo10);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep10 = true;


			this.scaleBitmap(tmpphoto10, tmp_path_p10, "10");


		} else {
			tmpphoto10.setImageResource(R.drawable.picture);
			tmpphoto10
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto10.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 11: file suffix "_p11.jpg", step "11", container detail_txt_image_photo11.
		File tmp_path_p11 = new File(rootpath + id + "_" + request_id + "_p11"
				+ ".jpg");

		if (tmp_path_p11.exists()) {

			String infoPicture = this.showInformationPicture("11");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo11);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep11 = true;


			this.scaleBitmap(tmpphoto11, tmp_path_p11, "11");

		} else {
			tmpphoto11.setImageResource(R.drawable.picture);
			tmpphoto11
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto11.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 12: file suffix "_p12.jpg", step "12", container detail_txt_image_photo12.
		File tmp_path_p12 = new File(rootpath + id + "_" + request_id + "_p12"
				+ ".jpg");

		if (tmp_path_p12.exists()) {


			String infoPicture = this.showInformationPicture("12");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo12);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep12 = true;

			this.scaleBitmap(tmpphoto12, tmp_path_p12, "12");

		} else {
			tmpphoto12.setImageResource(R.drawable.picture);
			tmpphoto12
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto12.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 13: file suffix "_p13.jpg", step "13", container detail_txt_image_photo13.
		File tmp_path_p13 = new File(rootpath + id + "_" + request_id + "_p13"
				+ ".jpg");

		if (tmp_path_p13.exists()) {


			String infoPicture = this.showInformationPicture("13");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo13);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep13 = true;

			this.scaleBitmap(tmpphoto13, tmp_path_p13, "13");

		} else {
			tmpphoto13.setImageResource(R.drawable.picture);
			tmpphoto13
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto13.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 14: file suffix "_p14.jpg", step "14", container detail_txt_image_photo14.
		File tmp_path_p14 = new File(rootpath + id + "_" + request_id + "_p14"
				+ ".jpg");

		if (tmp_path_p14.exists()) {


			String infoPicture = this.showInformationPicture("14");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo14);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep14 = true;

			this.scaleBitmap(tmpphoto14, tmp_path_p14, "14");

		} else {
			tmpphoto14.setImageResource(R.drawable.picture);
			tmpphoto14
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto14.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 15: file suffix "_p15.jpg", step "15", container detail_txt_image_photo15.
		File tmp_path_p15 = new File(rootpath + id + "_" + request_id + "_p15"
				+ ".jpg");

		if (tmp_path_p15.exists()) {


			String infoPicture = this.showInformationPicture("15");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo15);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep15 = true;

			this.scaleBitmap(tmpphoto15, tmp_path_p15, "15");

		} else {
			tmpphoto15.setImageResource(R.drawable.picture);
			tmpphoto15
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto15.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 16: file suffix "_p16.jpg", step "16", container detail_txt_image_photo16.
		File tmp_path_p16 = new File(rootpath + id + "_" + request_id + "_p16"
				+ ".jpg");

		if (tmp_path_p16.exists()) {


			String infoPicture = this.showInformationPicture("16");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo16);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep16 = true;

			this.scaleBitmap(tmpphoto16, tmp_path_p16, "16");

		} else {
			tmpphoto16.setImageResource(R.drawable.picture);
			tmpphoto16
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto16.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 17: file suffix "_p17.jpg", step "17", container detail_txt_image_photo17.
		File tmp_path_p17 = new File(rootpath + id + "_" + request_id + "_p17"
				+ ".jpg");

		if (tmp_path_p17.exists()) {


			String infoPicture = this.showInformationPicture("17");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo17);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep17 = true;

			this.scaleBitmap(tmpphoto17, tmp_path_p17, "17");

		} else {
			tmpphoto17.setImageResource(R.drawable.picture);
			tmpphoto17
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto17.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 18: file suffix "_p18.jpg", step "18", container detail_txt_image_photo18.
		File tmp_path_p18 = new File(rootpath + id + "_" + request_id + "_p18"
				+ ".jpg");

		if (tmp_path_p18.exists()) {


			String infoPicture = this.showInformationPicture("18");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo18);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep18 = true;

			this.scaleBitmap(tmpphoto18, tmp_path_p18, "18");

		} else {
			tmpphoto18.setImageResource(R.drawable.picture);
			tmpphoto18
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto18.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 19: file suffix "_p19.jpg", step "19", container detail_txt_image_photo19.
		File tmp_path_p19 = new File(rootpath + id + "_" + request_id + "_p19"
				+ ".jpg");

		if (tmp_path_p19.exists()) {


			String infoPicture = this.showInformationPicture("19");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo19);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep19 = true;

			this.scaleBitmap(tmpphoto19, tmp_path_p19, "19");

		} else {
			tmpphoto19.setImageResource(R.drawable.picture);
			tmpphoto19
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto19.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 20: file suffix "_p20.jpg", step "20", container detail_txt_image_photo20.
		File tmp_path_p20 = new File(rootpath + id + "_" + request_id + "_p20"
				+ ".jpg");

		if (tmp_path_p20.exists()) {


			String infoPicture = this.showInformationPicture("20");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo20);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep20 = true;

			this.scaleBitmap(tmpphoto20, tmp_path_p20, "20");

		} else {
			tmpphoto20.setImageResource(R.drawable.picture);
			tmpphoto20
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto20.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 21: file suffix "_p21.jpg", step "21", container detail_txt_image_photo21.
		File tmp_path_p21 = new File(rootpath + id + "_" + request_id + "_p21"
				+ ".jpg");


		if (tmp_path_p21.exists()) {


			String infoPicture = this.showInformationPicture("21");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo21);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep21 = true;

			this.scaleBitmap(tmpphoto21, tmp_path_p21, "21");

		} else {
			tmpphoto21.setImageResource(R.drawable.picture);
			tmpphoto21
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto21.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 22: file suffix "_p22.jpg", step "22", container detail_txt_image_photo22.
		File tmp_path_p22 = new File(rootpath + id + "_" + request_id + "_p22"
				+ ".jpg");

		if (tmp_path_p22.exists()) {


			String infoPicture = this.showInformationPicture("22");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo22);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep22 = true;

			this.scaleBitmap(tmpphoto22, tmp_path_p22, "22");

		} else {
			tmpphoto22.setImageResource(R.drawable.picture);
			tmpphoto22
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto22.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 23: file suffix "_p23.jpg", step "23", container detail_txt_image_photo23.
		File tmp_path_p23 = new File(rootpath + id + "_" + request_id + "_p23"
				+ ".jpg");

		if (tmp_path_p23.exists()) {


			String infoPicture = this.showInformationPicture("23");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo23);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep23 = true;
			this.scaleBitmap(tmpphoto23, tmp_path_p23, "23");

		} else {
			tmpphoto23.setImageResource(R.drawable.picture);
			tmpphoto23
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto23.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 24: file suffix "_p24.jpg", step "24", container detail_txt_image_photo24.
		File tmp_path_p24 = new File(rootpath + id + "_" + request_id + "_p24"
				+ ".jpg");

		if (tmp_path_p24.exists()) {


			String infoPicture = this.showInformationPicture("24");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo24);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep24 = true;

			this.scaleBitmap(tmpphoto24, tmp_path_p24, "24");

		} else {
			tmpphoto24.setImageResource(R.drawable.picture);
			tmpphoto24
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto24.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 25: file suffix "_p25.jpg", step "25", container detail_txt_image_photo25.
		File tmp_path_p25 = new File(rootpath + id + "_" + request_id + "_p25"
				+ ".jpg");

		if (tmp_path_p25.exists()) {


			String infoPicture = this.showInformationPicture("25");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo25);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep25 = true;

			this.scaleBitmap(tmpphoto25, tmp_path_p25, "25");
		} else {
			tmpphoto25.setImageResource(R.drawable.picture);
			tmpphoto25
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto25.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 26: file suffix "_p26.jpg", step "26", container detail_txt_image_photo26.
		File tmp_path_p26 = new File(rootpath + id + "_" + request_id + "_p26"
				+ ".jpg");

		if (tmp_path_p26.exists()) {

			String infoPicture = this.showInformationPicture("26");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo26);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep26 = true;

			this.scaleBitmap(tmpphoto26, tmp_path_p26, "26");

		} else {
			tmpphoto26.setImageResource(R.drawable.picture);
			tmpphoto26
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto26.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 27: file suffix "_p27.jpg", step "27", container detail_txt_image_photo27.
		File tmp_path_p27 = new File(rootpath + id + "_" + request_id + "_p27"
				+ ".jpg");

		if (tmp_path_p27.exists()) {


			String infoPicture = this.showInformationPicture("27");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo27);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep27 = true;

			this.scaleBitmap(tmpphoto27, tmp_path_p27, "27");

		} else {
			tmpphoto27.setImageResource(R.drawable.picture);
			tmpphoto27
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto27.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 28: file suffix "_p28.jpg", step "28", container detail_txt_image_photo28.
		File tmp_path_p28 = new File(rootpath + id + "_" + request_id + "_p28"
				+ ".jpg");

		if (tmp_path_p28.exists()) {


			String infoPicture = this.showInformationPicture("28");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo28);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep28 = true;

			this.scaleBitmap(tmpphoto28, tmp_path_p28, "28");

		} else {
			tmpphoto28.setImageResource(R.drawable.picture);
			tmpphoto28
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto28.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 29: file suffix "_p29.jpg", step "29", container detail_txt_image_photo29.
		File tmp_path_p29 = new File(rootpath + id + "_" + request_id + "_p29"
				+ ".jpg");

		if (tmp_path_p29.exists()) {


			String infoPicture = this.showInformationPicture("29");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo29);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep29 = true;

			this.scaleBitmap(tmpphoto29, tmp_path_p29, "29");

		} else {
			tmpphoto29.setImageResource(R.drawable.picture);
			tmpphoto29
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto29.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 30, the last one: file suffix "_p30.jpg", step "30", container
		// detail_txt_image_photo30.
		File tmp_path_p30 = new File(rootpath + id + "_" + request_id + "_p30"
				+ ".jpg");

		if (tmp_path_p30.exists()) {


			String infoPicture = this.showInformationPicture("30");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo30);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep30 = true;

			this.scaleBitmap(tmpphoto30, tmp_path_p30, "30");

		} else {
			tmpphoto30.setImageResource(R.drawable.picture);
			tmpphoto30
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto30.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Resizes only slots that showed a real photo; placeholders keep their fixed 128-pixel
		// size.
		if (havep1) {
			this.setImageviewDimensions(tmpphoto1);
		}
		if (havep2) {
			this.setImageviewDimensions(tmpphoto2);
		}
		if (havep3) {
			this.setImageviewDimensions(tmpphoto3);
		}
		if (havep4) {
			this.setImageviewDimensions(tmpphoto4);
		}
		if (havep5) {
			this.setImageviewDimensions(tmpphoto5);
		}
		if (havep6) {
			this.setImageviewDimensions(tmpphoto6);
		}
		if (havep7) {
			this.setImageviewDimensions(tmpphoto7);
		}
		if (havep8) {
			this.setImageviewDimensions(tmpphoto8);
		}
		if (havep9) {
			this.setImageviewDimensions(tmpphoto9);
		}
		if (havep10) {
			this.setImageviewDimensions(tmpphoto10);
		}
		if (havep11) {
			this.setImageviewDimensions(tmpphoto11);
		}
		if (havep12) {
			this.setImageviewDimensions(tmpphoto12);
		}
		if (havep13) {
			this.setImageviewDimensions(tmpphoto13);
		}
		if (havep14) {
			this.setImageviewDimensions(tmpphoto14);
		}
		if (havep15) {
			this.setImageviewDimensions(tmpphoto15);
		}
		if (havep16) {
			this.setImageviewDimensions(tmpphoto16);
		}
		if (havep17) {
			this.setImageviewDimensions(tmpphoto17);
		}
		if (havep18) {
			this.setImageviewDimensions(tmpphoto18);
		}
		if (havep19) {
			this.setImageviewDimensions(tmpphoto19);
		}
		if (havep20) {
			this.setImageviewDimensions(tmpphoto20);
		}
		if (havep21) {
			this.setImageviewDimensions(tmpphoto21);
		}
		if (havep22) {
			this.setImageviewDimensions(tmpphoto22);
		}
		if (havep23) {
			this.setImageviewDimensions(tmpphoto23);
		}
		if (havep24) {
			this.setImageviewDimensions(tmpphoto24);
		}
		if (havep25) {
			this.setImageviewDimensions(tmpphoto25);
		}
		if (havep26) {
			this.setImageviewDimensions(tmpphoto26);
		}
		if (havep27) {
			this.setImageviewDimensions(tmpphoto27);
		}
		if (havep28) {
			this.setImageviewDimensions(tmpphoto28);
		}
		if (havep29) {
			this.setImageviewDimensions(tmpphoto29);
		}
		if (havep30) {
			this.setImageviewDimensions(tmpphoto30);
		}

		// Slot 1 capture. The path is rebuilt on every tap, the camera is asked to write straight
		// to that file, and the image row is registered right away.
		tmpphoto1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath1 = rootpath + id
						+ "_"
						+ request_id
						+ "_p1.jpg";



				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath1)));


					// startActivityForResult returns at once, so the row below is written before
					// the photo exists and even if the capture is cancelled; onCreate drops rows
					// without a file the next time the form opens.
					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);



					// Replaces any earlier row for the same form and path, so retaking a slot
					// leaves one row for it.
					add_image_to_model(photoPath1, "1");


				} catch (Exception e) {
					// Any exception thrown while building or starting the capture ends in this
					// generic toast, and the row is then not registered.
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Slot 2 capture: writes to the "_p2.jpg" file and registers the row with step "2".
		tmpphoto2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath2 = rootpath + id + "_" + request_id + "_p2"
						+ ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath2)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath2, "2");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Slot 3 capture, step "3".
		tmpphoto3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath3 = rootpath + id + "_" + request_id + "_p3"
						+ ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath3)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath3, "3");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Slot 4 capture, step "4".
		tmpphoto4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath4 = rootpath + id + "_" + request_id + "_p4"
						+ ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath4)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath4, "4");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Slot 5 capture, step "5".
		tmpphoto5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath5 = rootpath + id + "_" + request_id + "_p5"
						+ ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath5)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath5, "5");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Slot 6 capture, step "6".
		tmpphoto6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath6 = rootpath + id + "_" + request_id + "_p6"
						+ ".jpg";


				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath6)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath6, "6");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Slot 7 capture, step "7".
		tmpphoto7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath7 = rootpath + id + "_" + request_id + "_p7"
						+ ".jpg";


				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath7)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath7, "7");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Slot 8 capture, step "8".
		tmpphoto8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath8 = rootpath + id + "_" + request_id + "_p8"
						+ ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath8)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath8, "8");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Slot 9 capture, step "9".
		tmpphoto9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath9 = rootpath + id + "_" + request_id + "_p9"
						+ ".jpg";


				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath9)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath9, "9");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Slot 10 capture. From here on the suffix and step have two digits, and they must match
		// those used by the display code above.
		tmpphoto10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath10 = rootpath + id + "_" + request_id
						+ "_p10" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath10)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath10, "10");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 11 capture, step "11".
		tmpphoto11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath11 = rootpath + id + "_" + request_id
						+ "_p11" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath11)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath11, "11");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 12 capture, step "12".
		tmpphoto12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				photoPath12 = rootpath + id + "_" + request_id
						+ "_p12" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath12)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath12, "12");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 13 capture, step "13".
		tmpphoto13.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath13 = rootpath + id + "_" + request_id
						+ "_p13" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath13)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath13, "13");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 14 capture, step "14".
		tmpphoto14.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath14 = rootpath + id + "_" + request_id
						+ "_p14" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath14)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath14, "14");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 15 capture, step "15".
		tmpphoto15.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath15 = rootpath + id + "_" + request_id
						+ "_p15" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath15)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath15, "15");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 16 capture, step "16".
		tmpphoto16.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath16 = rootpath + id + "_" + request_id
						+ "_p16" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath16)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath16, "16");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 17 capture, step "17".
		tmpphoto17.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath17 = rootpath + id + "_" + request_id
						+ "_p17" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath17)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath17, "17");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 18 capture, step "18".
		tmpphoto18.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath18 = rootpath + id + "_" + request_id
						+ "_p18" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath18)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath18, "18");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 19 capture, step "19".
		tmpphoto19.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath19 = rootpath + id + "_" + request_id
						+ "_p19" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath19)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath19, "19");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 20 capture, step "20".
		tmpphoto20.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath20 = rootpath + id + "_" + request_id
						+ "_p20" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath20)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath20, "20");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 21 capture, step "21".
		tmpphoto21.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath21 = rootpath + id + "_" + request_id
						+ "_p21" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath21)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath21, "21");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 22 capture, step "22".
		tmpphoto22.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath22 = rootpath + id + "_" + request_id
						+ "_p22" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath22)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath22, "22");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 23 capture, step "23".
		tmpphoto23.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath23 = rootpath + id + "_" + request_id
						+ "_p23" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath23)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath23, "23");



				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 24 capture, step "24".
		tmpphoto24.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath24 = rootpath + id + "_" + request_id
						+ "_p24" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath24)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath24, "24");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 25 capture, step "25".
		tmpphoto25.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath25 = rootpath + id + "_" + request_id
						+ "_p25" + ".jpg";


				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath25)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath25, "25");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 26 capture, step "26".
		tmpphoto26.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath26 = rootpath + id + "_" + request_id
						+ "_p26" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath26)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath26, "26");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 27 capture, step "27".
		tmpphoto27.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath27 = rootpath + id + "_" + request_id
						+ "_p27" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath27)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath27, "27");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 28 capture, step "28".
		tmpphoto28.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath28 = rootpath + id + "_" + request_id
						+ "_p28" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath28)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);


					add_image_to_model(photoPath28, "28");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 29 capture, step "29".
		tmpphoto29.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath29 = rootpath + id + "_" + request_id
						+ "_p29" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath29)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath29, "29");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		// Slot 30 capture, step "30"; the camera overwrites any earlier file at this path.
		tmpphoto30.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath30 = rootpath + id + "_" + request_id
						+ "_p30" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath30)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath30, "30");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/*
	 * Up to 30 photo slots. Slot N is tied to photoPathN, the view R.id.image_photoN,
	 * the tag "N" passed to scaleBitmap, and the file suffix "_pN.jpg". Adding or removing a slot
	 * means changing all of these together.
	 * A slot whose path names a file that does not exist is skipped by setPhoto without a
	 * message. id and request_id together form the prefix of every picture file name that
	 * getNumPictures looks for.
	 */

	private void setImageviewDimensions (ImageView imgView) {
		// Sizes the view to the full screen width and keeps the drawable's aspect ratio. The view
		// must already hold a drawable with a nonzero intrinsic width, since the width is the
		// divisor below. A drawable reporting 960 by 1280 on a screen 1080 pixels wide gets a
		// height of 1280*1080/960 = 1440; one reporting 1280 by 960 gets 810.
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
	    //Sets the width of the ImageView with the same width of screen
	    int newWidth = metrics.widthPixels;
	    
	    //Current ratio of image to later apply it with the screen size
	    int tmpHeight = imgView.getDrawable().getIntrinsicHeight();
	    // The height is computed from these intrinsic sizes, so a portrait drawable gives a tall
	    // view and a landscape one a short view.
	    int tmpWidth = imgView.getDrawable().getIntrinsicWidth();
	    
	    //Apply the ratio of the image to the screen size
	    int newHeight = (int) Math.floor( (tmpHeight*newWidth)/tmpWidth );
	    
	    //Set Layout size to ImageView
	    imgView.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
	    //ImageView scales the image when rotating screen
	    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * Counts how many of the thirty slot files of this form exist, from 0 to 30. It returns 0 when
	 * storage is not mounted. The folder is built the same way onCreate builds rootpath.
	 */
	private int getNumPictures(){
		String state = Environment.getExternalStorageState();
	    String folder = null;
	    int fileCount = 0;
	    
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
            folder = Environment
                    .getExternalStorageDirectory() + "/fivepostalwh/";
        }
        // folder stays null only when storage is not mounted, and then the count is 0.
        if ( (folder != null) ) 
        {   
            // Each check below uses the same id and request_id prefix as the capture listeners,
            // with suffixes _p1 to _p30.
            String fname;
                    
            //LOOK FOR FIRST PICTURE
            fname = folder+ id + "_" + request_id + "_p1.jpg";
            File image1 = new File(fname);
            if(image1.exists()) fileCount++;
            //LOOK FOR SECOND PICTURE
            fname = folder + id + "_" + request_id + "_p2.jpg";
            File image2 = new File(fname);
            if(image2.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p3.jpg";
            File image3 = new File(fname);
            if(image3.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p4.jpg";
            File image4 = new File(fname);
            if(image4.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p5.jpg";
            File image5 = new File(fname);
            if(image5.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p6.jpg";
            File image6 = new File(fname);
            if(image6.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p7.jpg";
            File image7 = new File(fname);
            if(image7.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p8.jpg";
            File image8 = new File(fname);
            if(image8.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p9.jpg";
            File image9 = new File(fname);
            if(image9.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p10.jpg";
            File image10 = new File(fname);
            if(image10.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p11.jpg";
            File image11 = new File(fname);
            if(image11.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p12.jpg";
            File image12 = new File(fname);
            if(image12.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p13.jpg";
            File image13 = new File(fname);
            if(image13.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p14.jpg";
            File image14 = new File(fname);
            if(image14.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p15.jpg";
            File image15 = new File(fname);
            if(image15.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p16.jpg";
            File image16 = new File(fname);
            if(image16.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p17.jpg";
            File image17 = new File(fname);
            if(image17.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p18.jpg";
            File image18 = new File(fname);
            if(image18.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p19.jpg";
            File image19 = new File(fname);
            if(image19.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p20.jpg";
            File image20 = new File(fname);
            if(image20.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p21.jpg";
            File image21 = new File(fname);
            if(image21.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p22.jpg";
            File image22 = new File(fname);
            if(image22.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p23.jpg";
            File image23 = new File(fname);
            if(image23.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p24.jpg";
            File image24 = new File(fname);
            if(image24.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p25.jpg";
            File image25 = new File(fname);
            if(image25.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p26.jpg";
            File image26 = new File(fname);
            if(image26.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p27.jpg";
            File image27= new File(fname);
            if(image27.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p28.jpg";
            File image28 = new File(fname);
            if(image28.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p29.jpg";
            File image29 = new File(fname);
            if(image29.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p30.jpg";
            File image30 = new File(fname);
            // The last slot checked; a file named with a slot beyond 30 is not counted.
            if(image30.exists()) fileCount++;
            
            return fileCount;
        }
        return 0;
	}

	/**
	 * Called from onResume. For each slot whose path a tap has set, it rescales and shows the file
	 * if the camera wrote it; a failed scaling shows a toast.
	 */
	private void setPhoto(){
		// Slot 1: only a path set by a tap in this session is considered; an unset slot keeps what
		// initializeTask drew.
		if(photoPath1 != "") {
			File imgFile1 = new  File(photoPath1);
			if(imgFile1.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo1);
			    if(scaleBitmap(tmpimg, imgFile1, "1")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		// Slot 2, same steps as slot 1 with step "2".
		if(photoPath2 != "") {
			File imgFile2 = new  File(photoPath2);
			if(imgFile2.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo2);
			    if(scaleBitmap(tmpimg, imgFile2, "2")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		// Slot 3 refresh with step "3".
		if(photoPath3 != "") {
			File imgFile3 = new  File(photoPath3);
			if(imgFile3.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo3);
			    if(scaleBitmap(tmpimg, imgFile3, "3")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		// Slot 4 refresh with step "4".
		if(photoPath4 != "") {
			File imgFile4 = new  File(photoPath4);
			if(imgFile4.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo4);
			    if(scaleBitmap(tmpimg, imgFile4, "4")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		// Slot 5 refresh with step "5".
		if(photoPath5 != "") {
			File imgFile5 = new  File(photoPath5);
			if(imgFile5.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo5);
			    if(scaleBitmap(tmpimg, imgFile5, "5")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath6 != "") {
			File imgFile6 = new  File(photoPath6);
			if(imgFile6.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo6);
			    if(scaleBitmap(tmpimg, imgFile6, "6")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath7 != "") {
			File imgFile7 = new  File(photoPath7);
			if(imgFile7.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo7);
			    if(scaleBitmap(tmpimg, imgFile7, "7")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath8 != "") {
			File imgFile8 = new  File(photoPath8);
			if(imgFile8.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo8);
			    if(scaleBitmap(tmpimg, imgFile8, "8")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath9 != "") {
			File imgFile9 = new  File(photoPath9);
			if(imgFile9.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo9);
			    if(scaleBitmap(tmpimg, imgFile9, "9")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}		
		// Slot 10 refresh; the step text "10" must match the step stored when the photo was taken.
		if(photoPath10 != "") {
			File imgFile10 = new  File(photoPath10);
			if(imgFile10.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo10);
			    if(scaleBitmap(tmpimg, imgFile10, "10")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath11 != "") {
			File imgFile11 = new  File(photoPath11);
			if(imgFile11.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo11);
			    if(scaleBitmap(tmpimg, imgFile11, "11")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath12 != "") {
			File imgFile12 = new  File(photoPath12);
			if(imgFile12.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo12);
			    if(scaleBitmap(tmpimg, imgFile12, "12")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}		
		if(photoPath13 != "") {
			File imgFile13 = new  File(photoPath13);
			if(imgFile13.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo13);
			    if(scaleBitmap(tmpimg, imgFile13, "13")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath14 != "") {
			File imgFile14 = new  File(photoPath14);
			if(imgFile14.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo14);
			    if(scaleBitmap(tmpimg, imgFile14, "14")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		// Slot 15 refresh with step "15".
		if(photoPath15 != "") {
			File imgFile15 = new  File(photoPath15);
			if(imgFile15.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo15);
			    if(scaleBitmap(tmpimg, imgFile15, "15")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath16 != "") {
			File imgFile16 = new  File(photoPath16);
			if(imgFile16.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo16);
			    if(scaleBitmap(tmpimg, imgFile16, "16")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath17 != "") {
			File imgFile17 = new  File(photoPath17);
			if(imgFile17.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo17);
			    if(scaleBitmap(tmpimg, imgFile17, "17")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath18 != "") {
			File imgFile18 = new  File(photoPath18);
			if(imgFile18.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo18);
			    if(scaleBitmap(tmpimg, imgFile18, "18")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath19 != "") {
			File imgFile19 = new  File(photoPath19);
			if(imgFile19.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo19);
			    if(scaleBitmap(tmpimg, imgFile19, "19")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		// Slot 20 refresh with step "20".
		if(photoPath20 != "") {
			File imgFile20 = new  File(photoPath20);
			if(imgFile20.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo20);
			    if(scaleBitmap(tmpimg, imgFile20, "20")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath21 != "") {
			File imgFile21 = new  File(photoPath21);
			if(imgFile21.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo21);
			    if(scaleBitmap(tmpimg, imgFile21, "21")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath22 != "") {
			File imgFile22 = new  File(photoPath22);
			if(imgFile22.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo22);
			    if(scaleBitmap(tmpimg, imgFile22, "22")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath23 != "") {
			File imgFile23 = new  File(photoPath23);
			if(imgFile23.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo23);
			    if(scaleBitmap(tmpimg, imgFile23, "23")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath24 != "") {
			File imgFile24 = new  File(photoPath24);
			if(imgFile24.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo24);
			    if(scaleBitmap(tmpimg, imgFile24, "24")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		// Slot 25 refresh with step "25".
		if(photoPath25 != "") {
			File imgFile25 = new  File(photoPath25);
			if(imgFile25.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo25);
			    if(scaleBitmap(tmpimg, imgFile25, "25")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath26 != "") {
			File imgFile26 = new  File(photoPath26);
			if(imgFile26.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo26);
			    if(scaleBitmap(tmpimg, imgFile26, "26")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath27 != "") {
			File imgFile27 = new  File(photoPath27);
			if(imgFile27.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo27);
			    if(scaleBitmap(tmpimg, imgFile27, "27")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath28 != "") {
			File imgFile28 = new  File(photoPath28);
			if(imgFile28.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo28);
			    if(scaleBitmap(tmpimg, imgFile28, "28")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath29 != "") {
			File imgFile29 = new  File(photoPath29);
			if(imgFile29.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo29);
			    if(scaleBitmap(tmpimg, imgFile29, "29")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		// Slot 30 refresh, the last slot.
		if(photoPath30 != "") {
			File imgFile30 = new  File(photoPath30);
			if(imgFile30.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo30);
			    if(scaleBitmap(tmpimg, imgFile30, "30")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
	}

	// Returns id and scaled flag pairs for every image of this process and step
	private List<Integer> countPicture(String step){
		
		List<Integer> where=new ArrayList<Integer>();
		Integer id_image_save=0;
		conn_image.open();
		Integer image_scaled = 0;
		// Quotes id and step by hand, so the values are expected to contain no single quotes.
		Cursor c_image = conn_image.fetchAll(new String[] { "id", "scaled" }, "process_id = '" + id + "' AND step = '" + step + "'", null);
		if (c_image.moveToFirst()) {
			do {
				id_image_save= c_image.getInt(c_image.getColumnIndex("id"));
				image_scaled = c_image.getInt(c_image.getColumnIndex("scaled"));
				where.add(id_image_save);
				where.add(image_scaled);
			} while (c_image.moveToNext());
		}
		c_image.close();
		conn_image.close();
		return where;
	}

	/**
	 * Shows one slot's file, shrinking and rewriting it the first time. It reads the first row's
	 * scaled flag: 0 means the photo is scaled now and the flag set to 1; anything else means the
	 * file is just decoded. It returns false on any exception, including a slot with no image row,
	 * where get(1) is out of range.
	 */
	private Boolean scaleBitmap(ImageView tmpImgview,File tmpfile,String step) {
		Boolean where=false;
		
		try {
			List<Integer>  countedScaled=countPicture(step);
			// Only the first row's pair is used, even when the slot has several rows.
			if(countedScaled.get(1)==0){
				ContentValues valuesScaledImage = new ContentValues();
				valuesScaledImage.put("scaled", countedScaled.get(1)+1);
				conn_image.open();
				// The flag is written before the file is processed, so if decoding fails after
				// this point the next display decodes the file as it is instead of retrying the
				// scaling.
				conn_image.update(valuesScaledImage, countedScaled.get(0).toString());
				conn_image.close();
				String path=tmpfile.getPath();
			int fullWidth, fullHeight;
			int desiredHeight = 1280;
			int desiredWidth = 960;
			double theScale, tmpscale;
			BitmapFactory.Options bopt = new BitmapFactory.Options();
			bopt.inJustDecodeBounds = true;
			// Bounds-only decode: fills outWidth and outHeight without loading pixels.
			BitmapFactory.decodeFile(path, bopt);
			fullWidth = bopt.outWidth;
			fullHeight = bopt.outHeight;
			// check to see if the photo was taken in landscape or portrait
			if (fullHeight > fullWidth) {
				// The sample size is the floor of the long side divided by 1280. A 3264-by-2448
				// photo gives 2.55, floored to 2, so it decodes at 1632 by 1224 and is then
				// resized to 1280 by 960.
				tmpscale = (fullHeight / 1280.0);
				desiredHeight = 1280;
				desiredWidth = 960;
			} else {
				tmpscale = (fullWidth / 1280.0);
				desiredHeight = 960;
				desiredWidth = 1280;
			}
			tmpscale = Math.floor(tmpscale);
			theScale = tmpscale;
			int scaleFactor = (int) theScale;
			bopt.inJustDecodeBounds = false;
			// A photo with its long side under 1280 gives a factor of 0, which BitmapFactory
			// treats as 1; the resize below then enlarges it to the target size.
			bopt.inSampleSize = scaleFactor;
			Bitmap bmap = BitmapFactory.decodeFile(path, bopt);
			// Resized to exactly 960 by 1280 or 1280 by 960, so a photo that is not 4:3 is
			// stretched to fit.
			Bitmap scaled = Bitmap.createScaledBitmap(bmap, desiredWidth, desiredHeight, true);
			FileOutputStream out = new FileOutputStream(path);
			// Overwrites the original file in place as JPEG at quality 85.
			scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.close();
			tmpImgview.setImageBitmap(scaled);
			}else{
				// Already-scaled photos are decoded at full stored size without sampling.
				Bitmap myBitmap = BitmapFactory.decodeFile(tmpfile.getAbsolutePath());
				tmpImgview.setImageBitmap(myBitmap);
			}
			where=true;
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
			where=false;
		}
		return where;
	}

	/**
	 * Registers the image row for a slot, with the GPS time if known, else 0.0, and the current
	 * time. Any earlier row for the same form and path is deleted first, so each slot keeps one
	 * row. The new row does not set scaled; a null value reads as 0 through getInt, which
	 * scaleBitmap treats as not yet scaled.
	 */
	public void add_image_to_model(String path, String step) {
		GPSTracker gps = new GPSTracker(NewForm.this);
		double gpstime=0.0;
		// check if GPS enabled
		if (gps.canGetLocation()) {
			gpstime=gps.getTime();
		}
		String dateTimePicture = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime()).toString();
		conn_image.open();
		// The delete matches on form and full path, so a row for the same slot of another form
		// stays.
		conn_image.deleteByCondition("process_id='" + id + "' AND path='" + path + "'");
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
	 * Returns the count of image rows for a process id as text. The parameter shadows the field
	 * and goes into the condition unquoted, so it is expected to be numeric text.
	 */
	public String take_image_by_process(String id){
		conn_image.open();
		Integer counted = conn_image.count("process_id = " + id);
		conn_image.close();
		return counted.toString();
	}

	/**
	 * Counts tag rows whose formid is the given form; the header shows this as the number of
	 * associated tags.
	 */
	private Integer countTagToForm(String formid){
		tag.open();
		Integer countedTag = tag.count("formid = '" + formid + "'");
		tag.close();
		return countedTag;
	}

	/**
	 * Sums the item column of the form's tags; SQLite returns one row and a NULL sum when no tag
	 * matches, which getInt reads as 0. The form id goes in unquoted.
	 */
	private Integer countTagItemToForm(String formid){
		Integer counted_items= 0;
		tag.open();
		Cursor c_tag = tag.fetchAll(new String[] { "SUM(tag.item) as items" }, " formid = " + formid, null);
		if (c_tag.moveToFirst()) {
			do {
				counted_items= c_tag.getInt(c_tag.getColumnIndex("items"));
			} while (c_tag.moveToNext());
		}
		c_tag.close();
		tag.close();
		return counted_items;
	}

	/**
	 * Checks only that the tag exists in tag_scan; the form plays no part in the condition.
	 */
	private Boolean findTagInForm(String tag_id) {
		tag_scan.open();
		Integer counted_tag = tag_scan.count("tagid = '" + tag_id + "'");
		tag_scan.close();
		return counted_tag >0 ? true:false;
	}

	/**
	 * Messenger id from the first profile row, or "0" when the table is empty.
	 */
	private String getIdmessenger() {
		String tmpmsnid= "0";
			
			msn.open();
			Cursor c = msn.fetchAll(new String[] { "messengerid"}, null, null);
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
	 * Item count of the tag from tag_scan. With several rows the last one read wins, and with none
	 * the result is 0, which makes every position fail validatePosition.
	 */
	private Integer getItemsTag(String tagid){
		Integer counted_items= 0;
		tag_scan.open();
		Cursor c_tag = tag_scan.fetchAll(new String[] { "tag_scan.item as item" }, " tagid = " + quote(tagid), null);
		if (c_tag.moveToFirst()) {
			do {
				counted_items= c_tag.getInt(c_tag.getColumnIndex("item"));
			} while (c_tag.moveToNext());
		}
		c_tag.close();
		tag_scan.close();
		return counted_items;
	}

	/**
	 * Counts unit rows of the tag through aer_item in every form; updateTagRecept compares this
	 * with the tag's item count.
	 */
	private Integer get_item_scan_to_tag(String tag_id) {
		aer_item.open();
		Integer counted_tag = aer_item.count("tagid = '" + tag_id + "'");
		aer_item.close();
		return counted_tag;
	}

	/**
	 * Reads the dependenceid column of the first profile row, "0" when empty.
	 */
	private String getIddependence() {
		String tmpmsnid= "0";

		msn.open();
		Cursor c = msn.fetchAll(new String[] { "dependenceid"}, null, null);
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
	 * Returns the value of column ft_dependence_id, which onCreate stores as the new form's
	 * dependence_name.
	 */
	private String getNamedependence() {
		String tmpmsnid= "0";

		msn.open();
		Cursor c = msn.fetchAll(new String[] { "ft_dependence_id"}, null, null);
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
	 * Returns column city_state of the first profile row, stored as the new form's city_name.
	 */
	private String getNameCity() {
		String tmpmsnid= "0";
			msn.open();
			Cursor c = msn.fetchAll(new String[] { "city_state"}, null, null);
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
	 * Returns column city_id of the first profile row, "0" when empty.
	 */
	private String getIdCity() {
		String tmpmsnid= "0";
			msn.open();
			Cursor c = msn.fetchAll(new String[] { "city_id"}, null, null);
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
	 * Returns column nameuser of the first profile row, stored as user_name on a new form.
	 */
	private String getUserName() {
		String tmpmsnid= "0";
		
		msn.open();
		Cursor c = msn.fetchAll(new String[] { "nameuser"  }, null, null);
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
	 * Number of cached rows for the tag; greater than 0 means no download is needed.
	 */
	private Integer count_tag_scan(String tag_id) {
		tag_scan.open();
		Integer counted_tag = tag_scan.count("tagid = '" + tag_id + "'");
		tag_scan.close();
		return counted_tag;
	}

	/**
	 * Same query and result as getItemsTag: the last matching row's item count, 0 when none.
	 */
	private Integer find_tag_scan(String tag_id) {
		Integer counted_items= 0;
		tag_scan.open();
		Cursor c_tag = tag_scan.fetchAll(new String[] { "tag_scan.item as item" }, " tagid = " + quote(tag_id), null);
		if (c_tag.moveToFirst()) {
			do {
				counted_items= c_tag.getInt(c_tag.getColumnIndex("item"));
			} while (c_tag.moveToNext());
		}
		c_tag.close();
		tag_scan.close();
		return counted_items;
	}

	// Downloads a tag from the central database into the local tag_scan table
	private boolean download_tag(String tag_id) {
		boolean where=false;

		String messenger_id_remote=null;
		// The local messenger id, "0" when the profile is empty, is checked remotely first.
		String tmpidmsn=getIdmessenger();
			String sqlmessenger="SELECT userid FROM user WHERE userid = '"+tmpidmsn+"'";
			// Each SQL text goes through MysqlConnect.compress before rowsetSql runs it; a null
			// result is treated as no connection.
			String sqlmessengercodificate = MysqlConnect.compress(sqlmessenger);
			List<Map<String, String>> recordsetmessenger = new ArrayList<Map<String, String>>();
			recordsetmessenger =  MysqlConnect.rowsetSql(sqlmessengercodificate);
			if(recordsetmessenger==null){
				this.showAlertmsn("En este momento no podemos atender la solicitud, ya que no tiene acceso al sistema centralizado: \n Verifique su conexión a internet");
				alarmvs();
			}else{
			if (!recordsetmessenger.isEmpty()) {
				// With several rows, the last row's userid is kept.
				for(Map<String,String> map:recordsetmessenger){ 
					messenger_id_remote =map.get("userid");
				}
			}
		// Proceeds only when the remote check returned a real id: not null, not "0" and not empty.
		if (messenger_id_remote != null && !"0".equals(messenger_id_remote) && !messenger_id_remote.isEmpty()) {
			try {
				// Besides the tag fields, the query resolves origin and destination city names and
				// the destination city id, which is what the coverage check compares.
				String sql_tag = "SELECT tag.tagid, " +
						"tag.typestateid, " +
						"tag.formid, " +
						"tag.stardate, " +
						"(SELECT city.name FROM city WHERE city.cityid = tag.origin) as origin, " +
						"(SELECT city.name FROM city WHERE city.cityid = tag.destiny) as destiny, " +
						"(SELECT city.cityid FROM city WHERE city.cityid = tag.destiny) as destiny_id, " +
						"tag.item " + " FROM tag WHERE tag.tagid = '" + escapeSqlLiteral(tag_id) + "'";
			
				String sql_process_codificate_tag = MysqlConnect.compress(sql_tag);
				List<Map<String, String>> record_set_process_tag = new ArrayList<Map<String, String>>();
				record_set_process_tag = MysqlConnect.rowsetSql(sql_process_codificate_tag);
				// A null result set throws here and is reported by the catch as a connection
				// failure.
				if (record_set_process_tag.size() !=0){
					tag_scan.open();
					for (Map<String, String> map : record_set_process_tag) {
						// Skips rows already cached, so repeated downloads of the same tag do not
						// add copies.
						Cursor c_tag_exist = tag_scan.fetchAll(new String[] { "tagid" }, "tagid='" + map.get("tagid") + "'", null);
						if (!c_tag_exist.moveToFirst()) {
							ContentValues values = new ContentValues();
							values.put("tagid", map.get("tagid"));
							values.put("typestateid", map.get("typestateid"));
							values.put("formid", map.get("formid"));
							values.put("stardate", map.get("stardate"));
							values.put("origin", map.get("origin"));
							values.put("destiny", map.get("destiny"));
							values.put("item", map.get("item"));
							values.put("destiny_id", map.get("destiny_id"));
							tag_scan.create(values);
						}
						c_tag_exist.close();
					}
					tag_scan.close();
					// Returns as soon as the rows are copied; where is left false and is only
					// returned on the failure paths.
					return true;
				}else{
					// The central database has no such tag; the caller's _item stays null.
					this.showAlertmsn("La guía "+ tag_id +" que está intentando no existe en Acme Envios");
					alarmvs();
				}
			} catch (Exception e) {
				System.out.println("Without Connection to WS "+e); 
				alarmvs();
				this.showAlertmsn("Without Connection to WS, please try again "+e);
			}
		}else{
			// Messenger not confirmed remotely; the method returns false without an alert.
			System.out.println("Esta nulo");
		}
	}
		return where;
	} 

	// Escapes a value for use inside a quoted MySQL string literal
	private static String escapeSqlLiteral(String value) {
		// Doubles backslashes and then single quotes, so O'Neil\x becomes O''Neil\\x. null becomes
		// the text "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

	// Checks whether the tag's destination city is covered by the dependence
	private boolean validate_cap_for_tag(String tag_id, String dependence_id){
		boolean where = false;
		// 0 when the tag is not in tag_scan or has no destination id.
		Integer destiny = get_tag_destiny(tag_id);
		dependence_cap.open();
		dependence_cap.count(" dependence_id = " + dependence_id);
		Cursor c_dependence_cap = dependence_cap.fetchAll(new String[] { "city_id" }, " dependence_id = " + dependence_id, null);
		if (c_dependence_cap.moveToFirst()) {
			do {
				// Compared as Integer values with equals, so equal ids match regardless of boxing.
				Integer city_id=c_dependence_cap.getInt(c_dependence_cap.getColumnIndex("city_id"));
				if (city_id.equals(destiny)) {
					where=true;
					break;
				}
			} while (c_dependence_cap.moveToNext());
		}
		c_dependence_cap.close();
		dependence_cap.close();
		return where;
	}

	/**
	 * Destination city id from tag_scan; the last matching row wins and 0 means not found.
	 */
	private Integer get_tag_destiny(String tag_id) {
		Integer destiny = 0;
		tag_scan.open();
		Cursor c_tag = tag_scan.fetchAll(new String[] { "tag_scan.destiny_id" }, " tagid = " + quote(tag_id), null);
		if (c_tag.moveToFirst()) {
			do {
				destiny= c_tag.getInt(c_tag.getColumnIndex("destiny_id"));
			} while (c_tag.moveToNext());
		}
		c_tag.close();
		tag_scan.close();
		return destiny;
	}

	// Reserves the next form id on the central database
	private String get_form_id() {
		String messenger_id_remote=null;
		String form_id=null;
		String _dependence_login_id= getDependence();
		String tmpidmsn=getIdmessenger();
		// Validate the remote connection with the messenger id
			String sqlmessenger="SELECT userid FROM user WHERE userid = '"+tmpidmsn+"'";
			String sqlmessengercodificate = MysqlConnect.compress(sqlmessenger);
			List<Map<String, String>> recordsetmessenger = new ArrayList<Map<String, String>>();
			recordsetmessenger =  MysqlConnect.rowsetSql(sqlmessengercodificate);
			// Without a connection a dialog offers only Continue, which closes the screen.
			if(recordsetmessenger==null){
				alarmvs();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("En este momento no podemos atender la solicitud, ya que no tiene acceso al sistema centralizado: \n Verifique su conexión a internet");
				builder.setCancelable(true);
				alarmvs();
				builder.setPositiveButton("Continuar",  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						alarmvs();
						finish();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}else{
			if (!recordsetmessenger.isEmpty()) {
				for(Map<String,String> map:recordsetmessenger){ 
					messenger_id_remote =map.get("userid");
				}
			}
			}
		if (messenger_id_remote != null && !"0".equals(messenger_id_remote) && !messenger_id_remote.isEmpty()) {
			try {
				String sql_process_codificate_maxform = MysqlConnect.compress("SELECT maxform.maxformid + 1 as maxformid FROM maxform WHERE 1");
				List<Map<String, String>> record_set_process_maxform = new ArrayList<Map<String, String>>();
				record_set_process_maxform =  MysqlConnect.rowsetSql(sql_process_codificate_maxform);
				for(Map<String,String> map:record_set_process_maxform){ 
					// String concatenation, not arithmetic: the dependence id is appended after a
					// literal "0".
					form_id 	= map.get("maxformid")+"0"+_dependence_login_id;
				}
				// Advances the counter by 3 after the read, so the next call gets a number 3
				// higher.
				String sql_process_codificate_maxform_up = MysqlConnect.compress("UPDATE maxform SET maxformid = maxformid + 3 ");
				List<Map<String, String>> record_set_process_maxform_up = new ArrayList<Map<String, String>>();
				record_set_process_maxform_up =  MysqlConnect.rowsetSql(sql_process_codificate_maxform_up);
				return form_id;
			} catch (Exception e) {
				System.out.println("Without Connection to WS "+e); 
				alarmvs();
				this.showAlertmsn("Without Connection to WS, please try again "+e);
			}
		}else{
			System.out.println("Esta nulo");
		}
		return form_id;
	}

	/**
	 * Uses its own MessengerModel instance rather than the msn field, and returns the first row's
	 * dependenceid or "0".
	 */
	private String getDependence() {
		MessengerModel msn = new MessengerModel(this);
		String ft_dependence_id= "0";
		
		msn.open();
		Cursor c = msn.fetchAll(new String[] { "dependenceid"}, null, null);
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
