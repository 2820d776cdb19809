/*
 * Drives the receiving screen for one tag inside a form. It reads the tag row named by the
 * intent's "id" and "formid" extras and shows its details. It accepts scanned codes shaped
 * TAG-PRODUCT-POSITION and stores each accepted scan as an item row stamped with location and
 * time. Up to thirty photo slots each send the camera into a fixed file under the external folder
 * fivepostalwh and record an image row before the camera returns; onActivityResult, onResume and
 * setPhoto then clean up or redraw those slots. Up to three buttons finish the tag, each needing
 * at least one image row, and each calls saveData, which writes every item row as a JSON plot onto
 * the form row and then calls updateTagRecept to write state codes and the observation onto the
 * tag row. Nothing but onCreate does any work until it finds mounted external storage and a usable
 * folder, because only then is the layout set and the static activity_is_create flag raised.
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
import com.elrivo.postalwh.models.aer_form;
import com.elrivo.postalwh.models.aer_tag;
import com.elrivo.postalwh.models.aer_tag_item;
import com.elrivo.postalwh.models.imageModel;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All screen state lives in fields rather than being passed between methods. The intent extras and
 * tag row values written in onCreate are read later by the key listener, the button handlers,
 * saveData and the photo helpers, so any of those run before onCreate reaches the tag query would
 * see nulls.
 */
public class ReceptItemsPlane extends Activity {
    /**
     * Set to true only when Environment reports MEDIA_MOUNTED; together with success it decides
     * whether onCreate builds the screen at all.
     */
    boolean sdcard = false;
    /**
     * True when the fivepostalwh folder already exists or mkdir has just created it; when it stays
     * false, rootpath keeps whatever value it had and the screen is not built.
     */
    boolean success = false;
    /**
     * Registered with the location manager in onCreate and unregistered in removeListeners, which
     * onDestroy calls before anything else so updates stop when the screen goes away.
     */
    private LocationListener MyLocationListener;
    protected LocationManager locationManager;
    /**
     * Passed as the minimum distance in metres to requestLocationUpdates, alongside the 1000 ms
     * minimum time on the next line.
     */
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in Milliseconds
    /**
     * Static, so every instance shares it. onCreate sets it to the external storage directory plus
     * /fivepostalwh/ with a trailing slash, and photo names are appended directly, so for id 123
     * slot 1 resolves to a path ending in fivepostalwh/123_123_p1.jpg.
     */
    private static String rootpath = "";
// Activity request codes
    private static final int REQUEST_CAMERA = 1;
    /**
     * photoPath1 to photoPath30 each hold the file path of one slot once its picture has been
     * tapped, and the empty literal otherwise. setPhoto reloads only slots whose field is not that
     * empty literal, so the path set just before the camera opens is what makes that slot redraw
     * in onResume.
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

    /**
     * Slots 10 to 19 follow the same rule; each field pairs with image_photoN in the layout and
     * with the step string "N" in the image rows.
     */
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

    /**
     * Slots 20 to 29 likewise; onCreate and onDestroy both reset every one of these fields to the
     * empty literal.
     */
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

    /**
     * The last slot; thirty is the fixed slot count used alike by initializeTask, getNumPictures
     * and setPhoto.
     */
    String photoPath30;

    /**
     * Static, so it is shared by every instance of the screen. It is raised in onCreate only after
     * the storage checks pass, checked in onResume before any view is touched, and lowered in
     * onDestroy.
     */
    static boolean activity_is_create = false;

    @Override
    public void onResume(){
        super.onResume();
        // Without this guard setPhoto would call findViewById on a screen whose layout was never
        // set because storage was unavailable.
        if(activity_is_create){
            setPhoto();
            getNumPictures();
        }
    }

    /**
     * Accepts whatever Integer.parseInt accepts: an optional sign and then decimal digits within
     * int range, so "7" and "+7" pass while "", "7a" and "3000000000" fail. The key listener
     * relies on this so that its own parseInt of the same text cannot throw.
     */
    private static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Captures that return RESULT_OK need no cleanup here; setPhoto redraws them from
        // onResume.
        if (requestCode == REQUEST_CAMERA && resultCode != RESULT_OK) {
            //remove image records whose picture was not taken, and the empty file made for it
            conn_image.open();
            // Looks at every image row of this process id, not only the slot just tapped, so any
            // earlier row that was left without a file is removed here as well.
            Cursor c_image = conn_image.fetchAll(new String[]{"id", "step", "path"}, "process_id = '" + id + "'", null);
            if (c_image.moveToFirst()) {
                do {
                    String image_id = c_image.getString(c_image.getColumnIndex("id"));
                    String image_step = c_image.getString(c_image.getColumnIndex("step"));
                    String image_path = c_image.getString(c_image.getColumnIndex("path"));
                    File newfile = new File(image_path);
                    // File.length returns 0 both for an empty file and for one that does not
                    // exist, so rows whose file was never written are caught by the same test.
                    if (newfile.length() == 0) {
                        // Removes the row that matches id, path and step together, before the file
                        // itself is deleted.
                        deleteImage(image_id, image_path, image_step);
                        // delete returns false when the file is already absent; the row is gone
                        // either way, so the result is not needed.
                        newfile.delete();
                    }
                } while (c_image.moveToNext());
            }
            c_image.close();
            conn_image.close();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        removeListeners();
        // Resets only while the shared flag is raised; when the storage check failed, onCreate
        // never raised it and the paths were never set.
        if(activity_is_create){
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

    String assignedto;
    Spinner spinnerpostal;
    ArrayList<String> spinnerArraypostal;
    String city;
    String cityname;
    String observation;
    String observation_save;
    String postal_id;
    String postal_id_tosave;
    String city_id;
    String city_name;
    String dependence_id;
    String dependence_name;
    /**
     * post_tagid, id and request_id are all filled from the same "id" extra in onCreate.
     * post_tagid is spliced into tag and item queries, id into image queries, and id together with
     * request_id into the photo file names.
     */
    String post_tagid;
    Integer postal_id_int;
    String reseiver_name;
    String reseiver_address;
    String reseiver_phone;
    String reseiver_mobile;
    String reseiver_mail;
    String reseiver_contact;
    String destiny;
    String sender_name;
    String sender_address;
    String sender_phone;
    String sender_mobile;
    String sender_mail;
    String sender_contact;
    String date;
    String formid;
    String id;
    CheckBox cb_sf;
    String stardate;
    String origin;
    String typeform_id;
    String typeform_name;
    /**
     * Messenger id from getIdmessenger, or "0" when no messenger row exists; it is stored on each
     * image row and sent as recept_user_id in the plot.
     */
    String user_id;
    String user_name;
    /**
     * Taken once when the screen opens, in yyyy-MM-dd HH:mm:ss, and written into the plot JSON as
     * dateTimeI next to the save-time dateTimeO.
     */
    String dateTimeI;
    /**
     * Expected number of units for the tag, read from the item column of the tag row. It is the
     * upper bound for scanned positions and the exact count that the send button requires.
     */
    Integer item;
    String request_id;
    String requestid;
    String recept;
    String typesend_name;
    String typerecept;
    String typerecept_tag;
    /**
     * Label updated in place after each accepted scan with a fresh count from the item table.
     */
    TextView countedtag_tv;
    String time;
    Integer countedTag;
    Integer countedAllTags;
    /**
     * Item count taken once while the screen is built; it decides whether the button for receiving
     * with an issue is added, and later scans do not refresh it.
     */
    Integer countedTagBt;
    String tagid_external;
    /**
     * Tag id as stored in the tag row. Scanned codes must match it exactly as a string, and it
     * keys most later item queries, the plot query and the tag update.
     */
    String tagid;
    String form_sf_gjson;
    String typestateid;
    String typestatename;
    String plot_form;
    String barcodeTake;
    /**
     * Barcode input; its key listener is the only place in this screen where new item rows are
     * created.
     */
    EditText barcode_et;
    EditText agree_observation;
    /**
     * Shows one line per stored item, "[datetime]. position", and is rebuilt from the table after
     * each accepted scan.
     */
    TextView position_item_et;
    String position_itemTake;
    /**
     * The observation box, given view id 2; the button handlers look it up again with
     * findViewById(2) to read its current text.
     */
    EditText observation_et;
    /**
     * Trimmed observation read by whichever button was tapped. updateTagRecept writes it onto the
     * tag row, so it must be set before saveData runs.
     */
    String observationTake;
    /**
     * Put into each image row by add_image_to_model exactly as it stands when the photo is taken.
     */
    String account;
    /**
     * Set in onCreate to data_tag_id, which is the process id followed by a fourteen digit
     * timestamp.
     */
    String image_id;
    String observation_tosave;
    String barcode_save;
    String position_item_save;
    int currentItem = 0;


    /**
     * Model objects built with this activity as context when the instance is created. Every use
     * below opens the model, runs one query or write, and closes it again, so none of them holds
     * an open connection between calls.
     */
    aer_tag tag = new aer_tag(this);
    aer_form form = new aer_form(this);
    /**
     * Image rows keyed by process_id; each holds step, path, a scaled flag and the capture data
     * for one photo slot.
     */
    imageModel conn_image = new imageModel(this);
    MessengerModel msn = new MessengerModel(this);
    /**
     * Item rows, one per accepted scan, keyed by tagid and carrying the package id, the position
     * and the location and time of the scan.
     */
    aer_tag_item aer_item = new aer_tag_item(this);
    /**
     * Display text for the scanned positions; it is reset to empty before each rebuild so that
     * lines are never doubled.
     */
    String list_items = "";
    /**
     * Process id plus the compact timestamp computed in onCreate; the same value is copied into
     * image_id.
     */
    String data_tag_id = null;
	
    /**
     * Builds the whole screen in this order: location updates, storage folder, stale image
     * cleanup, tag details, scanner field, buttons, photo slots and tabs. The order matters
     * because findViewById only works after setContentView, and initializeTask needs id and
     * request_id to have been read already.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate, so the layout below is always built for
        // that orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // A GPSTracker is made here only to test availability. When no location can be had the
        // settings prompt is shown, but setup still goes on, and later saves then fall back to
        // zero coordinates.
        GPSTracker gps1;
        gps1 = new GPSTracker(ReceptItemsPlane.this);

        if (!gps1.canGetLocation()) {
            gps1.showSettingsAlert();
        }

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        MyLocationListener = new MyLocationListener();

        // The network provider is preferred; GPS is used only when the network provider is off,
        // and with both off no updates are requested at all.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    MINIMUM_TIME_BETWEEN_UPDATES,
                    MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
                    MyLocationListener);

        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    MINIMUM_TIME_BETWEEN_UPDATES,
                    MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
                    MyLocationListener);

        }

        // The photo folder lives on external storage; if that storage is not mounted neither flag
        // is set and the screen is left without a layout.
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {

            sdcard = true;

            // The folder name is fixed and is shared with getNumPictures, which rebuilds the same
            // path on its own.
            File folder = new File(Environment.getExternalStorageDirectory()  + "/fivepostalwh");

            if (folder.exists()) {

                success = true;

            } else {

                // mkdir creates only this last directory and returns false on failure; that leaves
                // success false and skips the rest of setup.
                success = folder.mkdir();

            }

            if (success) {

                // The trailing slash lets file names be appended directly to rootpath.
                String newpath = folder.toString() + "/";
                rootpath = newpath;

            }

        }

        // Both checks must pass; otherwise activity_is_create stays as it was, no layout is set
        // and no handler is wired.
        if (sdcard) {
            if(success){
                // Raised before the paths are cleared and the views built, so the onResume that
                // follows this onCreate calls setPhoto and getNumPictures.
                activity_is_create = true;
                // Every slot starts empty, so setPhoto ignores all of them until one is tapped.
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

                // Extracting data passed in the intent
                Bundle extras = getIntent().getExtras();
                // Without extras nothing further is set up and the activity shows no layout.
                if (extras != null) {

                    // All three fields take the same extra, so photo file names contain the id
                    // twice, for example 123_123_p4.jpg for id 123 and slot 4.
                    post_tagid = extras.getString("id");
                    id = extras.getString("id");
                    // formid comes from the intent here and is overwritten below by the value
                    // stored on the matching tag row.
                    formid = extras.getString("formid");

                    request_id = extras.getString("id");

                    //set date info to save
                    Date d = new Date();
                    // The pattern yyyyMMddhhmmss yields fourteen digits, with hh as the 12 hour
                    // clock, so a morning hour and the matching afternoon hour give the same two
                    // digits.
                    CharSequence dateTimePutone = android.text.format.DateFormat.format("yyyyMMddhhmmss", d.getTime());
                    String datetimetakeonse = (String) dateTimePutone;

                    // For id 123 this gives 123 followed by the fourteen digit stamp, a value that
                    // differs for each opening of the screen at one second resolution.
                    data_tag_id = id + datetimetakeonse;

                    this.image_id = data_tag_id;

                    // HH here is the 24 hour clock, unlike the compact stamp above; this value is
                    // the start time sent in the plot JSON.
                    dateTimeI = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", d.getTime()).toString();

                    // Read once per opening; every image row and the plot saved from this screen
                    // use this value.
                    user_id = getIdmessenger();

                    //delete all image don't save
                    conn_image.open();
                    // Counting first lets the fetch below be skipped entirely when the process has
                    // no image rows.
                    Integer countedImages = conn_image.count("process_id='" + id + "'");
                    conn_image.close();
                    if(countedImages > 0) {
                        conn_image.open();
                        // Only id, step and path are read in the loop, although more columns are
                        // requested.
                        Cursor c_image = conn_image.fetchAll(new String[]{"id", "user_id", "process_id", "request_id", "account", "step", "path", "gpstime", "datetime"}, "process_id = '" + id + "'", null);
                        if (c_image.moveToFirst()) {
                            do {
                                String image_id = c_image.getString(c_image.getColumnIndex("id"));
                                String image_step = c_image.getString(c_image.getColumnIndex("step"));
                                String image_path = c_image.getString(c_image.getColumnIndex("path"));
                                File newfile = new File(image_path);
                                // Rows whose photo file was removed from storage since the last
                                // visit are deleted, so the buttons' image count reflects files
                                // actually on disk. Unlike onActivityResult, this test keeps a row
                                // whose file exists but is empty.
                                if (!newfile.exists()) {
                                    deleteImage(image_id, image_path, image_step);
                                }
                            } while (c_image.moveToNext());
                        }
                        c_image.close();
                        conn_image.close();
                    }

                    // setContentView runs only after the cleanup above, and every findViewById
                    // below depends on it having run.
                    setContentView(R.layout.layout_25);

                    // Shows the up arrow in the action bar.
                    getActionBar().setDisplayHomeAsUpEnabled(true);

                    getResources().getString(R.string.dotsingle);

                    //detail process
                    LinearLayout DetailProcess = (LinearLayout)findViewById(R.id.detail_process);

                    // CREAMOS LA INFORMACIÓN DE LA GUIA

                    tag.open();
                    // tagid and formid are spliced into the condition without quotes, so for
                    // extras 4711 and 88 the condition reads tagid = 4711 AND formid = 88.
                    Integer countedtag = tag.count("tagid = " + post_tagid + " AND formid = " + formid );
                    tag.close();

                    // Details are built only when at least one tag row matches. Each matching row
                    // overwrites the fields below and appends its own block of labels, so with
                    // several rows the last row's values are the ones kept.
                    if(countedtag > 0) {
                        tag.open();
                        Cursor c_tag = tag.fetchAll(new String[]{
                            "tagid","formid", "sender_name", "sender_address", "reseiver_name", "reseiver_address", "stardate", "origin", "destiny", "item", "typesend_name", "typerecept", "localstate", "observation"}, "tagid = " + post_tagid + " AND formid = " + formid, null);
                        if (c_tag.moveToFirst()) {
                            do {
                                // From here on tagid, not post_tagid, is the key used by scanning,
                                // counting and saving, and scanned codes are compared to this
                                // string.
                                tagid = c_tag.getString(c_tag.getColumnIndex("tagid"));
                                // The form id stored on the row replaces the one from the intent;
                                // it appears in the button captions and keys the form update.
                                formid = c_tag.getString(c_tag.getColumnIndex("formid"));
                                sender_name = c_tag.getString(c_tag.getColumnIndex("sender_name"));
                                sender_address = c_tag.getString(c_tag.getColumnIndex("sender_address"));
                                reseiver_name = c_tag.getString(c_tag.getColumnIndex("reseiver_name"));
                                // The tag's current receiving type, shown below; updateTagRecept
                                // later overwrites this column with the statetag argument.
                                typerecept_tag = c_tag.getString(c_tag.getColumnIndex("typerecept"));
                                // The expected unit count: positions above it are rejected by
                                // validatePosition, and the send button demands exactly this many
                                // item rows.
                                item = c_tag.getInt(c_tag.getColumnIndex("item"));
                                // Saved observation, used only to prefill the observation box
                                // further down.
                                observation_save = c_tag.getString(c_tag.getColumnIndex("observation"));

                                //Mostramos la guia
                                TextView detailtagid = new TextView(this);
                                // Each detail label is small text in the screen's blue, added in
                                // order to the detail container: tag, form, sender, receiver,
                                // receiving type and unit count.
                                detailtagid.setText("Guía: " + tagid);
                                detailtagid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                                detailtagid.setTextColor(Color.parseColor("#00348c"));
                                DetailProcess.addView(detailtagid);

                                //Mostramos el vuelo
                                TextView detailformid = new TextView(this);
                                detailformid.setText("Vuelo: " + formid);
                                detailformid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                                detailformid.setTextColor(Color.parseColor("#00348c"));
                                DetailProcess.addView(detailformid);

                                //Mostramos el nombre del sender
                                TextView detailsendername = new TextView(this);
                                detailsendername.setText("Remite: " + sender_name);
                                detailsendername.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                                detailsendername.setTextColor(Color.parseColor("#00348c"));
                                DetailProcess.addView(detailsendername);

                                //Mostramos el nombre de quien recibe
                                TextView detailsenderaddress = new TextView(this);
                                detailsenderaddress.setText("Destinatario: " + reseiver_name);
                                detailsenderaddress.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                                detailsenderaddress.setTextColor(Color.parseColor("#00348c"));
                                DetailProcess.addView(detailsenderaddress);

                                //Mostramos el tipo de recepción
                                TextView detailtyperecept = new TextView(this);
                                detailtyperecept.setText("Typerecept: " + typerecept_tag);
                                detailtyperecept.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                                detailtyperecept.setTextColor(Color.parseColor("#00348c"));
                                DetailProcess.addView(detailtyperecept);

                                //Mostramos la cantidad de unidades
                                TextView detailitem = new TextView(this);
                                detailitem.setText("Cantidad de unidades: " + item);
                                detailitem.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                                detailitem.setTextColor(Color.parseColor("#00348c"));
                                DetailProcess.addView(detailitem);

                                //ruler
                                View ruler_t = new View(this);
                                // A two pixel, full width ruler separates one tag row's block from
                                // the next.
                                ruler_t.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                                ruler_t.setBackgroundColor(Color.parseColor("#00348c"));
                                DetailProcess.addView(ruler_t);

                            } while (c_tag.moveToNext());
                        }
                        tag.close();
                    } else {
                        // When no row matches the intent's tag and form, the user is told so and
                        // the activity closes once Continuar is tapped. show() returns at once, so
                        // the rest of onCreate still builds the screen behind the dialog.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceptItemsPlane.this);
                        builder1.setMessage("No existe la guia " + post_tagid + " o no pertenece a esta planilla");
                        builder1.setCancelable(true);
                        // The vibration and sound fire together with the dialog to draw attention
                        // to the missing tag.
                        alarmvs();
                        builder1.setPositiveButton(
                                "Continuar",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    finish();
                                }

                            });
                        AlertDialog alert11 = builder1.create();
                        alert11.show();

                    }

                    //count aer_item of this tag
                    aer_item.open();
                    // The initial scanned count uses post_tagid from the intent, which matches
                    // tagid whenever the tag row was found.
                    Integer countedTag = aer_item.count("tagid = " + post_tagid);
                    aer_item.close();

                    //unidades escaneadas
                    countedtag_tv = new TextView(this);
                    // The count comes from the table, so items scanned during an earlier visit are
                    // included.
                    countedtag_tv.setText("Unidades escaneadas: " + countedTag.toString());
                    countedtag_tv.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
                    countedtag_tv.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(countedtag_tv);

                    TextView detailtextst = new TextView(this);
                    detailtextst.setText("\nPor favor escanear el codigo de barras de las unidades\n");
                    detailtextst.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailtextst.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailtextst);

                    //detect input keyboard
                    barcode_et = new EditText(this);
                    // A phone-style keyboard offers digits and the dash needed for the
                    // TAG-PRODUCT-POSITION code.
                    barcode_et.setInputType(InputType.TYPE_CLASS_PHONE);
                    // Id 1 is set by hand on this view; the observation box uses id 2, so the two
                    // must stay distinct for findViewById(2) to return the right view.
                    barcode_et.setId(1);
                    barcode_et.setHint("#################");
                    barcode_et.setTextColor(Color.parseColor("#00348c"));
                    barcode_et.setLines(1);
                    // The IME action is labelled SCAN, but the listener below reacts to the Enter
                    // key event rather than to an editor action.
                    barcode_et.setImeActionLabel("SCAN", KeyEvent.KEYCODE_ENTER);
                    barcode_et.setSingleLine(true);
                    barcode_et.setFocusable(true);
                    DetailProcess.addView(barcode_et);

                    //take all records
                    aer_item.open();
                    // Rows come back sorted by position, so the list reads in unit order however
                    // the scans arrived.
                    Cursor c_data_aer_item = aer_item.fetchAllOrderby(
                        new String[]{"id", "position", "datetime"}, "tagid = " + post_tagid, "position ASC");
                    if (c_data_aer_item.moveToFirst()) {
                        do {
                            c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
                            String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
                            String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
                            // Each row adds a line such as "[its datetime]. 3" for position 3,
                            // ending with a newline.
                            list_items += "[" + aer_item_datetime + "]. " + aer_item_position + "\n";

                        } while (c_data_aer_item.moveToNext());
                    }
                    c_data_aer_item.close();
                    aer_item.close();

                    //add position item
                    position_item_et = new TextView(this);
                    position_item_et.setText(list_items.toString());
                    position_item_et.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(position_item_et);

                    //detect input keyboard in the final
                    barcode_et.setOnKeyListener(new View.OnKeyListener() {
                        // Handles only the key-down of Enter, so one press is processed once
                        // rather than on both down and up.
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event)
                        {
                            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                    (keyCode == KeyEvent.KEYCODE_ENTER))
                            {
                                // split drops trailing empty pieces, so "4711-88-3" gives three
                                // parts, while "4711-88-" gives two and "4711-88-3-1" gives four;
                                // both of the latter fall to the format alert.
                                String[] partBC = barcode_et.getText().toString().split("-");
                                // isInteger guards the parseInt below; the first two parts may be
                                // any text, including empty.
                                if(partBC.length == 3 && isInteger(partBC[2])) {
                                    //partbarcode
                                    String tagid_scan = partBC[0];
                                    String productid_scan = partBC[1];
                                    // For "4711-88-3" this gives tag "4711", package "88" and
                                    // position 3.
                                    int position_scan = Integer.parseInt(partBC[2]);

                                    // The tag part must equal the tagid read from the tag row
                                    // exactly. If no row was found tagid is null, and every scan
                                    // takes the mismatch branch.
                                    if(tagid_scan.equals(tagid)) {
                                        //validar los ceros
                                        if(position_scan <= 0) {
                                            // Zero and negative positions are rejected with an
                                            // alert, and this branch leaves the typed text in the
                                            // field.
                                            showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser igual o menor a 0");
                                        } else {
                                            // With item 5, position 5 passes and 6 is rejected;
                                            // validatePosition has no lower bound, which is why
                                            // the zero check comes first.
                                            if(validatePosition(item, position_scan)) {

                                                //validar si no existe el item previamente
                                                aer_item.open();
                                                // A scan is a duplicate only if tag, package and
                                                // position all match an existing row. The scanned
                                                // strings are quoted through sqlEscapeString, so for
                                                // tag 4711, package 88 and position 3 the condition
                                                // reads tagid = '4711' AND aer_package_id = '88' AND
                                                // position = 3.
                                                Integer countedAI = aer_item.count("tagid = " + DatabaseUtils.sqlEscapeString(tagid_scan) + " AND aer_package_id = " + DatabaseUtils.sqlEscapeString(productid_scan) + " AND position = " + position_scan);
                                                aer_item.close();
                                                if(countedAI == 0) {
                                                    //registro del tag número
                                                    boolean registered = saveDataItem(tagid_scan, productid_scan, position_scan);
                                                    // saveDataItem stamps location and time and returns
                                                    // true unless the insert throws.
                                                    if (registered) {
                                                        // The field is cleared only after a stored scan,
                                                        // ready for the next code.
                                                        barcode_et.getText().clear();
                                                        aer_item.open();
                                                        // Recounted from the table rather than incremented,
                                                        // so the label always matches what is stored.
                                                        Integer countedTag = aer_item.count("tagid = " + tagid_scan);
                                                        aer_item.close();
                                                        countedtag_tv.setText("Unidades escaneadas: " + countedTag.toString());
                                                        //empezamos a pintar la lista de posiciones
                                                        list_items = "";
                                                        // The list is rebuilt from scratch instead of
                                                        // appended to, which keeps it in position order
                                                        // after an out-of-order scan.
                                                        aer_item.open();
                                                        // tagid and tagid_scan are equal at this point,
                                                        // having passed the match check above.
                                                        Cursor c_data_aer_item = aer_item.fetchAllOrderby(
                                                            new String[]{"id", "position", "datetime"}, "tagid = " + tagid, "position ASC");
                                                        if (c_data_aer_item.moveToFirst()) {
                                                            do {
                                                                c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
                                                                String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
                                                                String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
                                                                list_items += "[" + aer_item_datetime + "]. " + aer_item_position + "\n";

                                                            } while (c_data_aer_item.moveToNext());
                                                        }
                                                        c_data_aer_item.close();
                                                        aer_item.close();

                                                        position_item_et.setText(list_items);

                                                    } else {
                                                        // saveDataItem has already shown its own error alert
                                                        // for the failed insert; this adds a second alert
                                                        // and the alarm.
                                                        showAlertmsn("Ocurrio un error intentando insertar");
                                                        alarmvs();
                                                    }
                                                } else {
                                                    // A repeated code only raises a toast and the alarm;
                                                    // the stored rows and the count stay unchanged.
                                                    Toast.makeText(getApplicationContext(),
                                                        "ya se inserto " + tagid_scan, Toast.LENGTH_LONG).show();
                                                    barcode_et.getText().clear();
                                                    alarmvs();
                                                }
                                            } else {
                                                // The alert names the expected count, so with item 5
                                                // it says the position cannot be above 5.
                                                showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser mayor a " + item);
                                                barcode_et.getText().clear();
                                                alarmvs();
                                            }
                                        }
                                    } else {
                                        // A well-formed code whose tag part differs from this tag
                                        // lands here.
                                        showAlertmsn("Parece que esta intentando scanear un código que no corresponde a la guia y planilla");
                                        barcode_et.getText().clear();
                                        alarmvs();
                                    }
                                } else {
                                    // Anything that is not three dash-separated parts with an
                                    // integer third part lands here.
                                    showAlertmsn("Verifique el código, ya que no corresponde al soportado por la plataforma\nFORMATO ADMITIDO: \n ####-####-####");
                                    barcode_et.getText().clear();
                                    alarmvs();
                                }
                            }
                            // Returning false even for handled Enter presses leaves the default
                            // key handling in place.
                            return false;
                        }
                    });

                    // Second container, holding the observation box and the action buttons.
                    LinearLayout DetailSend = (LinearLayout)findViewById(R.id.detail_quest);
                    DetailSend.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    DetailSend.setOrientation(LinearLayout.VERTICAL);

                    aer_item.open();
                    // Counted once with tagid from the row; the branch near the end of onCreate
                    // uses it to decide whether the issue button is shown.
                    countedTagBt = aer_item.count("tagid = " + tagid);
                    aer_item.close();

                    //observations title
                    TextView sicom_number_tv = new TextView(this);
                    sicom_number_tv.setText("OBSERVACIONES\n");
                    sicom_number_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
                    sicom_number_tv.setTextColor(Color.parseColor("#00348c"));
                    DetailSend.addView(sicom_number_tv);

                    // Single-line text box for observations; id 2 is how the button handlers find
                    // it.
                    observation_et = new EditText(this);
                    observation_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                    observation_et.setId(2);
                    observation_et.setHint("OBSERVACIONES");
                    // Prefilled only when the tag row had an observation, so a saved note
                    // reappears on the next visit.
                    if(observation_save != null) {
                        observation_et.setText(observation_save);
                    }
                    observation_et.setTextColor(Color.parseColor("#00348c"));
                    observation_et.setLines(1);
                    observation_et.setSingleLine(true);
                    DetailSend.addView(observation_et);

                    TextView lineobs = new TextView(this);
                    lineobs.setText("\n");
                    lineobs.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                    lineobs.setTextColor(Color.parseColor("#00348c"));
                    DetailSend.addView(lineobs);

                    //Button
                    Button btnSend = new Button(this);
                    // Send button; its caption carries the form id.
                    btnSend.setText("Recepcionar " + formid);
                    btnSend.setTextSize(20);
                    btnSend.setTextColor(Color.parseColor("#ffffff"));
                    btnSend.setBackgroundColor(Color.parseColor("#08af43"));
                    btnSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
                    btnSend.setClickable(true);
                    btnSend.setFocusable(true);
                    btnSend.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    DetailSend.addView(btnSend);

                    btnSend.setOnClickListener(new View.OnClickListener() {
                        // Send path: at least one image row, then exactly item scanned rows, then
                        // a confirmation showing the counts and the observation. Only the dialog's
                        // positive button saves anything.
                        public void onClick(View v) {
                            conn_image.open();
                            // Image rows are counted per process id; rows whose files had
                            // disappeared were already removed in onCreate.
                            final Integer countedImages = conn_image.count("process_id='" + id + "'");
                            conn_image.close();

                            if(countedImages > 0) {
                                //verificación de unidades
                                aer_item.open();
                                Integer ctSave = aer_item.count("tagid = " + tagid);
                                aer_item.close();
                                    // Integer.equals compares values, so 5 scanned rows against an
                                    // item of 5 pass whatever the boxed objects are.
                                    if(ctSave.equals(item)) {

                                        //verify observation
                                        final EditText observation_et = (EditText) findViewById(2);
                                        // Looked up by id 2, the same view as the observation_et
                                        // field, and trimmed so surrounding spaces never reach the
                                        // confirmation or the tag row.
                                        observationTake = observation_et.getText().toString().trim(); //observación

                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceptItemsPlane.this);
                                        // The confirmation lists the form id, the scanned count,
                                        // the observation and the number of image rows.
                                        builder1.setMessage("Realmente desea guardar la información diligenciada para planilla " + formid + " \n* Cantidad de unidades: " + ctSave + "\n* Observaciones: " + observationTake + "\n* Cantidad de imágenes: " + countedImages);
                                        builder1.setCancelable(true);
                                        builder1.setPositiveButton(
                                        "Enviar",
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();

                                                // Both other screens are closed through static
                                                // references held by those classes, then saveData
                                                // runs with form state "2", statetag "1", tag
                                                // localstate "1" and typestate_id "520", and this
                                                // screen finishes last.
                                                ReceptOneByOnePlane.ReceptOneByOnePlaneController.finish();
                                                ContinuedPlane.ContinuedPlaneController.finish();
                                                //save all
                                                saveData("2", "1", "1", "520");

                                                //go to initial
                                                finish();

                                            }

                                    });
                                    // Cancelar only closes the dialog; nothing is saved and the
                                    // screen stays as it was.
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
                                        // With item 5 and 3 rows scanned the alert reports 5
                                        // required, 3 done and 2 missing.
                                        showAlertmsn("Es necesario terminar de scanear las " + item + " unidades, lleva " + ctSave + " faltan " + (item - ctSave));
                                        alarmvs();
                                    }
                            } else {
                                // Without any image row nothing else is checked.
                                showAlertmsn("Es necesario tomar por lo menos una foto");
                            }
                        }
                    });

                    //espacio entre botones
                    final TextView btnsave = new TextView(this);
                    // Blank text used as vertical space between buttons.
                    btnsave.setText("\n");
                    btnsave.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                    btnsave.setTextColor(Color.parseColor("#00348c"));
                    DetailSend.addView(btnsave);

                    //Button
                    final Button btnSave = new Button(this);
                    // Save button: the same image requirement and confirmation as Send but no
                    // unit-count check, so it stores progress with any number of scanned items.
                    btnSave.setText("Guardar " + formid);
                    btnSave.setTextSize(20);
                    btnSave.setTextColor(Color.parseColor("#ffffff"));
                    btnSave.setBackgroundColor(Color.parseColor("#007bff"));
                    btnSave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
                    btnSave.setClickable(true);
                    btnSave.setFocusable(true);
                    btnSave.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    DetailSend.addView(btnSave);

                    //implement listener
                    btnSave.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            conn_image.open();
                            final Integer countedImages = conn_image.count("process_id='" + id + "'");
                            conn_image.close();
                            if(countedImages > 0) {
                                //verify observation
                                EditText observation_et = (EditText) findViewById(2);
                                // Read by id 2 and trimmed, as in the send handler, before the
                                // dialog is built.
                                observationTake = observation_et.getText().toString().trim(); //observación

                                aer_item.open();
                                Integer ctSave = aer_item.count("tagid = " + tagid);
                                aer_item.close();

                                AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceptItemsPlane.this);
                                builder1.setMessage("Realmente desea guardar la información diligenciada para planilla " + formid + " \n* Cantidad de unidades: " + ctSave + "\n* Observaciones: " + observationTake + "\n* Cantidad de imágenes: " + countedImages);
                                builder1.setCancelable(true);
                                builder1.setPositiveButton(
                                    "Enviar",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.cancel();

                                            ReceptOneByOnePlane.ReceptOneByOnePlaneController.finish();
                                            ContinuedPlane.ContinuedPlaneController.finish();

                                            // State arguments differ from Send: form state "2",
                                            // statetag "2", tag localstate "1" and typestate_id
                                            // "0".
                                            saveData("2", "2", "1", "0");

                                            finish();

                                        }

                                    });
                                builder1.setNegativeButton(
                                    "Cancelar",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.cancel();
                                        }
                                    }
                                );

                                AlertDialog alert11 = builder1.create();
                                alert11.show();

                            } else {
                                showAlertmsn("Es necesario tomar por lo menos una foto");
                            }
                        }
                    });

                    //espacio entre botones
                    TextView observationbtnsave = new TextView(this);
                    observationbtnsave.setText("\n");
                    observationbtnsave.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                    observationbtnsave.setTextColor(Color.parseColor("#00348c"));
                    DetailSend.addView(observationbtnsave);

                    // countedTagBt was taken while the screen was built, so this button appears
                    // only if the scanned count differed from item at that moment, and it stays
                    // even if scanning later completes the set.
                    if(!countedTagBt.equals(item)) {
                        //instrucciones observaciones
                        TextView observationbtnnv = new TextView(this);
                        observationbtnnv.setText("\nSi faltan unidades por recepcionar tiene la opción de enviarlas con novedad\n");
                        observationbtnnv.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                        observationbtnnv.setTextColor(Color.parseColor("#00348c"));
                        DetailSend.addView(observationbtnnv);

                        //Button
                        final Button btnSendNovely = new Button(this);
                        // Issue button, shown in red, for receiving the tag with a recorded issue.
                        btnSendNovely.setText("Recepcionar con novedad " + formid);
                        btnSendNovely.setTextSize(20);
                        btnSendNovely.setTextColor(Color.parseColor("#ffffff"));
                        btnSendNovely.setBackgroundColor(Color.parseColor("#dc3545"));
                        btnSendNovely.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
                        btnSendNovely.setClickable(true);
                        btnSendNovely.setFocusable(true);
                        btnSendNovely.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        DetailSend.addView(btnSendNovely);

                        //implement listener
                        btnSendNovely.setOnClickListener(new View.OnClickListener() {
                            // Issue path needs an image row and a non-empty observation, but no
                            // unit count.
                            public void onClick(View v) {
                                conn_image.open();
                                final Integer countedImages = conn_image.count("process_id='" + id + "'");
                                conn_image.close();

                                if(countedImages > 0) {
                                    //verify observation
                                    EditText observation_et = (EditText) findViewById(2);
                                    observationTake = observation_et.getText().toString().trim(); //observación

                                    // Checked after trim, so an observation of only spaces counts
                                    // as empty and blocks the save.
                                    if(observationTake.isEmpty()) {
                                    showAlertmsn("Por favor digite las observaciones de la novedad");
                                    } else {
                                        aer_item.open();
                                        Integer ctSave = aer_item.count("tagid = " + tagid);
                                        aer_item.close();

                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceptItemsPlane.this);
                                        builder1.setMessage("Realmente desea guardar la información diligenciada para planilla " + formid + " \n* Cantidad de unidades: " + ctSave + "\n* Observaciones: " + observationTake + "\n* Cantidad de imágenes: " + countedImages);
                                        builder1.setCancelable(true);
                                        builder1.setPositiveButton(
                                            "Enviar",
                                                new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface dialog, int id) {

                                                        dialog.cancel();

                                                        ReceptOneByOnePlane.ReceptOneByOnePlaneController.finish();
                                                        ContinuedPlane.ContinuedPlaneController.finish();

                                                        // This path saves with form state "2", statetag "3",
                                                        // tag localstate "1" and typestate_id "521".
                                                        saveData("2", "3", "1", "521");
                                                        finish();

                                                    }

                                                });
                                        builder1.setNegativeButton(
                                            "Cancelar",
                                                new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface dialog,
                                                                        int id) {

                                                        dialog.cancel();
                                                    }
                                                });

                                        AlertDialog alert11 = builder1.create();
                                        alert11.show();
                                    }
                                } else {
                                showAlertmsn("Es necesario tomar por lo menos una foto");
                                }
                            }
                        });
                    }

                    //on init
                    initializeTask();
                    //tabs chulitos
                    Resources res = getResources(); // Resource object to get Drawables
                    // The photo slots were set up just before this, once every view of the tab
                    // content existed; setup() must precede addTab because this screen is not a
                    // TabActivity.
                    TabHost tabs=(TabHost)findViewById(android.R.id.tabhost);
                    tabs.setup();

                    // Three tabs with icon-only indicators show the layout's tab1, tab2 and tab3
                    // panes.
                    TabHost.TabSpec spec=tabs.newTabSpec("mitab1");
                    spec.setContent(R.id.tab1);
                    spec.setIndicator("",res.getDrawable(R.drawable.pass_1));
                    tabs.addTab(spec);

                    spec=tabs.newTabSpec("mitab2");
                    spec.setContent(R.id.tab2);
                    spec.setIndicator("",res.getDrawable(R.drawable.pass_2));
                    tabs.addTab(spec);

                    spec=tabs.newTabSpec("mitab3");
                    spec.setContent(R.id.tab3);
                    spec.setIndicator("",res.getDrawable(R.drawable.pass_3));
                    tabs.addTab(spec);
                }
            }
        }

    }

        /**
         * Alarm used on every rejected or failed scan and on a missing tag: a one second vibration
         * plus the default notification sound.
         */
        private void alarmvs() {
            Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for a second.
            v.vibrate(1000);
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        }

    /**
     * Returns true when position is at most items, for example 3 of 5 or 5 of 5, and false for 6
     * of 5; callers reject zero and negative positions themselves.
     */
    private boolean validatePosition(Integer items, Integer position) {
        boolean result = false;
        if(position <= items) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Finishes the tag: takes a location and time snapshot, writes all item rows as a JSON plot
     * onto the form row with the given localstate, then updates the tag row. The four arguments
     * come from whichever button was confirmed.
     */
    private void saveData(String localstate, String statetag, String localstate_tag, String typestate_id) {

        //get gps info to save
        GPSTracker gps1;
        // A fresh tracker is read at save time; when no location is available every value stays 0
        // and is written as 0.0.
        gps1 = new GPSTracker(ReceptItemsPlane.this);

        double latitude = 0;
        double longitude = 0;
        double accuracy = 0;
        double time = 0;
        double altitude = 0;

        if (gps1.canGetLocation()) {

            latitude = gps1.getLatitude();
            longitude = gps1.getLongitude();
            accuracy = gps1.getAccuracy();
            time = gps1.getTime();
            altitude = gps1.getAltitude();

        }

        //set date info to save
        Date d = new Date();
        CharSequence dateTimePutone = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", d.getTime());

        // One timestamp serves recept_created_at, dateTimeO and dateTimeTake alike.
        final String dateTimeO = dateTimePutone.toString();

        //take all aer_items
        //array to conform objects jsons
        String list_all_aer_item = "[";
        // The item array is assembled as text; for three rows it becomes [{...},{...},{...}] and
        // for none just [].
        aer_item.open();
        // countedall uses the same condition as the fetch, so the index comparison below can tell
        // which row is last and leave off its trailing comma.
        Integer countedall = aer_item.count("tagid = " + tagid);
        Cursor c_data_aer_item = aer_item.fetchAllOrderby(
            new String[]{"id","tagid","aer_package_id","position","gpslatitude","gpslongitude","gpsaccuracy","gpstime","gpsaltitude","datetime"}, "tagid = " + tagid, "position ASC");
        if (c_data_aer_item.moveToFirst()) {
            Integer indexallitem = 0;
            // One map is reused for every row; each pass sets the same eleven keys, so nothing
            // from the previous row carries over.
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
                // Every item object also carries the form id, which is not an item column.
                list_aer_item.put("formid", formid);
                //build jsons
                if(indexallitem == countedall - 1) {
                    // With countedall 3, indexes 0 and 1 get a trailing comma and index 2 does
                    // not.
                    list_all_aer_item += new JSONObject(list_aer_item).toString();
                } else {
                    list_all_aer_item += new JSONObject(list_aer_item).toString() + ",";
                }
                indexallitem += 1;
            } while (c_data_aer_item.moveToNext());
        }
        // The closing bracket is added whether or not any rows were found, so an empty table still
        // yields valid [] text.
        list_all_aer_item += "]";
        c_data_aer_item.close();
        aer_item.close();

        //count images tasked to this
        conn_image.open();
        // post_tagid holds the same extra as id, so this matches the image count the buttons
        // checked.
        Integer countedImages = conn_image.count("process_id='" + post_tagid + "'");
        conn_image.close();

        //build json
        String plot_form = "[{" +
            "\"formid\":\"" + formid + "\"," +
            "\"plot\":" + JSONObject.quote(list_all_aer_item) + "," +
            "\"recept_user_id\":\"" + user_id + "\"," +
            "\"recept_created_at\":\"" + dateTimeO + "\"," +
            "\"dateTimeI\":\"" + dateTimeI + "\"," +
            "\"dateTimeO\":\"" + dateTimeO + "\"," +
            "\"gpslatitude\":\"" + latitude + "\"," +
            "\"gpslongitude\":\"" + longitude + "\"," +
            "\"gpsaccuracy\":\"" + accuracy + "\"," +
            "\"gpstime\":\"" + time + "\"," +
            "\"gpsaltitude\":\"" + altitude + "\"," +
            "\"dateTimeTake\":\"" + dateTimeO + "\"," +
            "\"countedImages\":\"" + countedImages + "\"}]";

        //save all
        final ContentValues valuesUpdateForm = new ContentValues();
        // plot_form is a one-element array whose plot member is the item array turned into a JSON
        // string by JSONObject.quote, so [{"a":"b"}] is stored inside it as "[{\"a\":\"b\"}]". GPS
        // numbers are written inside quotes, for example "gpslatitude":"0.0" without a fix. The
        // form always gets typerecept 2 whichever button was used; only localstate varies.
        valuesUpdateForm.put("typerecept", 2); //tipo de proceso
        valuesUpdateForm.put("plot", plot_form); //trae el json formateado
        valuesUpdateForm.put("localstate", localstate);

        // A failed form update is reported but does not stop the tag update that follows.
        try {
            form.open();
            form.update(valuesUpdateForm, formid);
            form.close();
        } catch(Exception e) {
            showAlertmsn("Error guardando planilla: " + e);
            System.out.println("Error guardando planilla: " + e);
        }

        // The tag is updated even when the form update threw.
        updateTagRecept(tagid, localstate, statetag, localstate_tag, typestate_id);

    }

    /**
     * Writes the tag row identified by the tagid argument; localstate_tag is what lands in the
     * localstate column, and statetag goes into typerecept.
     */
    private void updateTagRecept(String tagid, String localstate, String statetag, String localstate_tag, String typestate_id) {
        ContentValues valuesUpdateTag = new ContentValues();
        valuesUpdateTag.put("typestateid", typestate_id); //id de recepción
        valuesUpdateTag.put("typerecept", statetag); //tipo de recepción del tag
        valuesUpdateTag.put("localstate", localstate_tag);
        // observationTake must already hold the trimmed text read by the button handler, or the
        // previous value is written.
        valuesUpdateTag.put("observation", observationTake); //agregamos las observaciones a esto

        try {
            tag.open();
            tag.update(valuesUpdateTag,tagid);
            tag.close();
        } catch(Exception e) {
            showAlertmsn("Error guardando planilla: " + e);
            System.out.println("Error guardando planilla: " + e);
        }

    }

    /**
     * Inserts one scanned unit with location and time. It returns true when create came back
     * without throwing, and false after showing the error.
     */
    private boolean saveDataItem(String tagid, String aer_package_id, Integer position) {
        //get gps info to save
        GPSTracker gps1;
        // Each scan reads its own location, so units scanned at different spots carry different
        // coordinates; all zeros when no location is available.
        gps1 = new GPSTracker(ReceptItemsPlane.this);

        double latitude = 0;
        double longitude = 0;
        double accuracy = 0;
        double time = 0;
        double altitude = 0;

        if (gps1.canGetLocation()) {
            latitude = gps1.getLatitude();
            longitude = gps1.getLongitude();
            accuracy = gps1.getAccuracy();
            time = gps1.getTime();
            altitude = gps1.getAltitude();

        }

        //set date info to save
        Date d = new Date();
        CharSequence dateTimePutone = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", d.getTime());

        // Stored as the item's datetime and shown in the scanned list as [datetime].
        String dateTimeO = dateTimePutone.toString();

        boolean result = false;

        //here insert items to database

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
        try {
            aer_item.open();
            aer_item.create(valuesUpdateItem);
            aer_item.close();
            result = true;
        } catch(Exception e) {
            showAlertmsn("Error guardando planilla: " + e);
            System.out.println("Error guardando planilla: " + e);
            result = false;
        }

        return result;

    }

    /**
     * Deletes the image row whose id, path and step all match, each quoted in the condition;
     * removing the file is left to the caller.
     */
    private void deleteImage(String id, String path, String step) {
        conn_image.open();
        conn_image.deleteByCondition("id='" + id + "' AND path='" + path + "' AND step = '" + step + "'");
        conn_image.close();
    }

    /**
     * show() returns at once, so callers carry on with their next statement while the alert is
     * open.
     */
    public void showAlertmsn(String message) {
        AlertDialog.Builder ad = new AlertDialog.Builder(ReceptItemsPlane.this);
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
     * Receives the updates requested in onCreate; a fix is used only when its reported accuracy is
     * above 0 and at most 50 metres, so 30 passes while 0 and 75 are ignored.
     */
    private class MyLocationListener implements LocationListener
    {
        @Override
        @SuppressLint("InlinedApi")
        public void onLocationChanged(Location loc)
        {
            if(loc.getAccuracy() <= 50 && loc.getAccuracy() > 0)
            {
                try
                {
                    // The fix is copied into a ContentValues under the same gps column names used
                    // by item rows.
                    ContentValues values = new ContentValues();
                    values.put("gpslatitude", loc.getLatitude());
                    values.put("gpslongitude", loc.getLongitude());
                    values.put("gpsaccuracy", loc.getAccuracy());
                    values.put("gpstime", loc.getTime());
                    values.put("gpsaltitude", loc.getAltitude());
                }
                catch (Exception e)
                {
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider)
        {
        }

        @Override
        public void onProviderEnabled(String provider)
        {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }

    }

    /**
     * Unregisters the listener and then drops the manager reference, so a second call finds it
     * null and does nothing.
     */
    public void removeListeners()
    {
        if(locationManager != null && MyLocationListener != null) {
            locationManager.removeUpdates(MyLocationListener);
        }
        if(locationManager != null)
        {
            locationManager = null;
        }

    }

    /**
     * Returns a summary line for one slot step. When several rows match, the last row read wins,
     * and with none the result is empty text.
     */
    private String showInformationPicture(String step) {
        String infoPicture = "";
        conn_image.open();
        Cursor c_image = conn_image.fetchAll(
            new String[]{"account", "step", "gpstime", "datetime"}, "process_id = '" + id + "' AND step = '" + step + "'", null);
        if (c_image.moveToFirst()) {
            do {
                String image_account= c_image.getString(c_image.getColumnIndex("account"));
                String image_step = c_image.getString(c_image.getColumnIndex("step"));
                String image_datetime = c_image.getString(c_image.getColumnIndex("datetime"));
                String image_gpstime = c_image.getString(c_image.getColumnIndex("gpstime"));
                // The line holds the step, the account, the capture datetime and the stored
                // gpstime.
                infoPicture = "Datos de la imágen tomada " + image_step + "\nCuenta:" + image_account + " " + image_datetime + " " + image_gpstime;
            } while (c_image.moveToNext());
        }
        c_image.close();
        conn_image.close();

        return infoPicture;

    }

    /**
     * Prepares all thirty photo slots in three passes: show an existing file with its info text
     * and loaded bitmap or else a 128 pixel placeholder; then fit the found images to screen
     * width; then wire each slot to the camera.
     */
    private void initializeTask() {

        //validador de fotos
        boolean havep1 = false;
        // These flags put off width fitting until every slot has been loaded; a slot with no file
        // keeps its fixed placeholder size.
        boolean havep2 = false;
        boolean havep3 = false;
        boolean havep4 = false;
        boolean havep5 = false;
        boolean havep6 = false;
        boolean havep7 = false;
        boolean havep8 = false;
        boolean havep9 = false;
        boolean havep10 = false;
        boolean havep11 = false;
        boolean havep12 = false;
        boolean havep13 = false;
        boolean havep14 = false;
        boolean havep15 = false;
        boolean havep16 = false;
        boolean havep17 = false;
        boolean havep18 = false;
        boolean havep19 = false;
        boolean havep20 = false;
        boolean havep21 = false;
        boolean havep22 = false;
        boolean havep23 = false;
        boolean havep24 = false;
        boolean havep25 = false;
        boolean havep26 = false;
        boolean havep27 = false;
        boolean havep28 = false;
        boolean havep29 = false;
        boolean havep30 = false;

        //cargamos la foto
        final ImageView tmpphoto1 = (ImageView) findViewById(R.id.image_photo1);
        // Slot views image_photo1 to image_photo30 come from the layout set in onCreate.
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

        //show information in the final of images

        File tmp_path_p1 = new File(rootpath + id + "_" + request_id + "_p1.jpg");
        // Slot file names follow rootpath + id + _ + request_id + _pN.jpg, so slot 1 of id 123 is
        // 123_123_p1.jpg.
        if(tmp_path_p1.exists()) {
            //here get information
            String infoPicture = showInformationPicture("1");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo1);
            // The info container for the slot is stretched to full size and stacked vertically
            // before the summary text is added.
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            // Marked so the fitting pass further down resizes this view.
            havep1 = true;
            // scaleBitmap sets the bitmap, rescaling the file once if its image row is not yet
            // marked scaled.
            scaleBitmap(tmpphoto1, tmp_path_p1, "1");
        } else {
            // No file yet: the placeholder drawable at 128 by 128, centred inside.
            tmpphoto1.setImageResource(R.drawable.picture);
            tmpphoto1.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 2 repeats the slot 1 steps with 123_123_p2.jpg for id 123, step "2" and the
        // detail_txt_image_photo2 container.
        File tmp_path_p2 = new File(rootpath + id + "_" + request_id + "_p2.jpg");
        if (tmp_path_p2.exists()) {
            //here get information
            String infoPicture = showInformationPicture("2");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo2);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep2 = true;
            scaleBitmap(tmpphoto2, tmp_path_p2, "2");
        } else {
            tmpphoto2.setImageResource(R.drawable.picture);
            tmpphoto2.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 3: file suffix _p3.jpg, step "3", text in detail_txt_image_photo3.
        File tmp_path_p3 = new File(rootpath + id + "_" + request_id + "_p3.jpg");
        if (tmp_path_p3.exists()) {
            //here get information
            String infoPicture = showInformationPicture("3");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo3);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep3 = true;
            scaleBitmap(tmpphoto3, tmp_path_p3, "3");
        } else {
            tmpphoto3.setImageResource(R.drawable.picture);
            tmpphoto3.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 4: file suffix _p4.jpg, step "4", text in detail_txt_image_photo4.
        File tmp_path_p4 = new File(rootpath + id + "_" + request_id + "_p4.jpg");
        if (tmp_path_p4.exists()) {
            //here get information
            String infoPicture = showInformationPicture("4");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo4);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep4 = true;
            scaleBitmap(tmpphoto4, tmp_path_p4, "4");
        } else {
            tmpphoto4.setImageResource(R.drawable.picture);
            tmpphoto4.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 5: file suffix _p5.jpg, step "5", text in detail_txt_image_photo5.
        File tmp_path_p5 = new File(rootpath + id + "_" + request_id + "_p5.jpg");
        if (tmp_path_p5.exists()) {
            //here get information
            String infoPicture = showInformationPicture("5");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo5);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep5 = true;
            scaleBitmap(tmpphoto5, tmp_path_p5, "5");
        } else {
            tmpphoto5.setImageResource(R.drawable.picture);
            tmpphoto5.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto5.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 6: file suffix _p6.jpg, step "6", text in detail_txt_image_photo6.
        File tmp_path_p6 = new File(rootpath + id + "_" + request_id + "_p6.jpg");
        if (tmp_path_p6.exists()) {
            //here get information
            String infoPicture = showInformationPicture("6");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo6);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep6 = true;
            scaleBitmap(tmpphoto6, tmp_path_p6, "6");
        } else {
            tmpphoto6.setImageResource(R.drawable.picture);
            tmpphoto6.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto6.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 7: file suffix _p7.jpg, step "7", text in detail_txt_image_photo7.
        File tmp_path_p7 = new File(rootpath + id + "_" + request_id + "_p7.jpg");
        if (tmp_path_p7.exists()) {
            //here get information
            String infoPicture = showInformationPicture("7");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo7);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep7 = true;
            scaleBitmap(tmpphoto7, tmp_path_p7, "7");
        } else {
            tmpphoto7.setImageResource(R.drawable.picture);
            tmpphoto7.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto7.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 8: file suffix _p8.jpg, step "8", text in detail_txt_image_photo8.
        File tmp_path_p8 = new File(rootpath + id + "_" + request_id + "_p8.jpg");
        if (tmp_path_p8.exists()) {
            //here get information
            String infoPicture = showInformationPicture("8");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo8);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep8 = true;
            scaleBitmap(tmpphoto8, tmp_path_p8, "8");
        } else {
            tmpphoto8.setImageResource(R.drawable.picture);
            tmpphoto8.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto8.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 9: file suffix _p9.jpg, step "9", text in detail_txt_image_photo9.
        File tmp_path_p9 = new File(rootpath + id + "_" + request_id + "_p9.jpg");
        if (tmp_path_p9.exists()) {
            //here get information
            String infoPicture = showInformationPicture("9");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo9);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep9 = true;
            scaleBitmap(tmpphoto9, tmp_path_p9, "9");
        } else {
            tmpphoto9.setImageResource(R.drawable.picture);
            tmpphoto9.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto9.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 10: file suffix _p10.jpg, step "10"; steps are strings, so "10" never matches step
        // "1" in the image queries.
        File tmp_path_p10 = new File(rootpath + id + "_" + request_id + "_p10.jpg");
        if (tmp_path_p10.exists()) {
            //here get information
            String infoPicture = showInformationPicture("10");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo10);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep10 = true;
            scaleBitmap(tmpphoto10, tmp_path_p10, "10");
        } else {
            tmpphoto10.setImageResource(R.drawable.picture);
            tmpphoto10.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto10.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 11: file suffix _p11.jpg, step "11", text in detail_txt_image_photo11.
        File tmp_path_p11 = new File(rootpath + id + "_" + request_id + "_p11.jpg");
        if (tmp_path_p11.exists()) {
            //here get information
            String infoPicture = showInformationPicture("11");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo11);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep11 = true;
            scaleBitmap(tmpphoto11, tmp_path_p11, "11");
        } else {
            tmpphoto11.setImageResource(R.drawable.picture);
            tmpphoto11.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto11.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 12: file suffix _p12.jpg, step "12", text in detail_txt_image_photo12.
        File tmp_path_p12 = new File(rootpath + id + "_" + request_id + "_p12.jpg");
        if (tmp_path_p12.exists()) {
            //here get information
            String infoPicture = showInformationPicture("12");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo12);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep12 = true;
            scaleBitmap(tmpphoto12, tmp_path_p12, "12");
        } else {
            tmpphoto12.setImageResource(R.drawable.picture);
            tmpphoto12.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto12.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 13: file suffix _p13.jpg, step "13", text in detail_txt_image_photo13.
        File tmp_path_p13 = new File(rootpath + id + "_" + request_id + "_p13.jpg");
        if (tmp_path_p13.exists()) {
            //here get information
            String infoPicture = showInformationPicture("13");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo13);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep13 = true;
            scaleBitmap(tmpphoto13, tmp_path_p13, "13");
        } else {
            tmpphoto13.setImageResource(R.drawable.picture);
            tmpphoto13.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto13.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 14: file suffix _p14.jpg, step "14", text in detail_txt_image_photo14.
        File tmp_path_p14 = new File(rootpath + id + "_" + request_id + "_p14.jpg");
        if (tmp_path_p14.exists()) {
            //here get information
            String infoPicture = showInformationPicture("14");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo14);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep14 = true;
            scaleBitmap(tmpphoto14, tmp_path_p14, "14");
        } else {
            tmpphoto14.setImageResource(R.drawable.picture);
            tmpphoto14.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto14.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 15: file suffix _p15.jpg, step "15", text in detail_txt_image_photo15.
        File tmp_path_p15 = new File(rootpath + id + "_" + request_id + "_p15.jpg");
        if (tmp_path_p15.exists()) {
            //here get information
            String infoPicture = showInformationPicture("15");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo15);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep15 = true;
            scaleBitmap(tmpphoto15, tmp_path_p15, "15");
        } else {
            tmpphoto15.setImageResource(R.drawable.picture);
            tmpphoto15.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto15.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 16: file suffix _p16.jpg, step "16", text in detail_txt_image_photo16.
        File tmp_path_p16 = new File(rootpath + id + "_" + request_id + "_p16.jpg");
        if (tmp_path_p16.exists()) {
            //here get information
            String infoPicture = showInformationPicture("16");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo16);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep16 = true;
            scaleBitmap(tmpphoto16, tmp_path_p16, "16");
        } else {
            tmpphoto16.setImageResource(R.drawable.picture);
            tmpphoto16.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto16.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 17: file suffix _p17.jpg, step "17", text in detail_txt_image_photo17.
        File tmp_path_p17 = new File(rootpath + id + "_" + request_id + "_p17.jpg");
        if (tmp_path_p17.exists()) {
            //here get information
            String infoPicture = showInformationPicture("17");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo17);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep17 = true;
            scaleBitmap(tmpphoto17, tmp_path_p17, "17");
        } else {
            tmpphoto17.setImageResource(R.drawable.picture);
            tmpphoto17.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto17.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 18: file suffix _p18.jpg, step "18", text in detail_txt_image_photo18.
        File tmp_path_p18 = new File(rootpath + id + "_" + request_id + "_p18.jpg");
        if (tmp_path_p18.exists()) {
            //here get information
            String infoPicture = showInformationPicture("18");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo18);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep18 = true;
            scaleBitmap(tmpphoto18, tmp_path_p18, "18");
        } else {
            tmpphoto18.setImageResource(R.drawable.picture);
            tmpphoto18.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto18.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 19: file suffix _p19.jpg, step "19", text in detail_txt_image_photo19.
        File tmp_path_p19 = new File(rootpath + id + "_" + request_id + "_p19.jpg");
        if (tmp_path_p19.exists()) {
            //here get information
            String infoPicture = showInformationPicture("19");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo19);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep19 = true;
            scaleBitmap(tmpphoto19, tmp_path_p19, "19");
        } else {
            tmpphoto19.setImageResource(R.drawable.picture);
            tmpphoto19.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto19.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 20: file suffix _p20.jpg, step "20", text in detail_txt_image_photo20.
        File tmp_path_p20 = new File(rootpath + id + "_" + request_id + "_p20.jpg");
        if (tmp_path_p20.exists()) {
            //here get information
            String infoPicture = showInformationPicture("20");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo20);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep20 = true;
            scaleBitmap(tmpphoto20, tmp_path_p20, "20");
        } else {
            tmpphoto20.setImageResource(R.drawable.picture);
            tmpphoto20.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto20.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 21: file suffix _p21.jpg, step "21", text in detail_txt_image_photo21.
        File tmp_path_p21 = new File(rootpath + id + "_" + request_id + "_p21.jpg");
        if (tmp_path_p21.exists()) {
            //here get information
            String infoPicture = showInformationPicture("21");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo21);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep21 = true;
            scaleBitmap(tmpphoto21, tmp_path_p21, "21");
        } else {
            tmpphoto21.setImageResource(R.drawable.picture);
            tmpphoto21.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto21.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 22: file suffix _p22.jpg, step "22", text in detail_txt_image_photo22.
        File tmp_path_p22 = new File(rootpath + id + "_" + request_id + "_p22.jpg");
        if (tmp_path_p22.exists()) {
            //here get information
            String infoPicture = showInformationPicture("22");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo22);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep22 = true;
            scaleBitmap(tmpphoto22, tmp_path_p22, "22");
        } else {
            tmpphoto22.setImageResource(R.drawable.picture);
            tmpphoto22.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto22.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 23: file suffix _p23.jpg, step "23", text in detail_txt_image_photo23.
        File tmp_path_p23 = new File(rootpath + id + "_" + request_id + "_p23.jpg");
        if (tmp_path_p23.exists()) {
            //here get information
            String infoPicture = showInformationPicture("23");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo23);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep23 = true;
            scaleBitmap(tmpphoto23, tmp_path_p23, "23");
        } else {
            tmpphoto23.setImageResource(R.drawable.picture);
            tmpphoto23.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto23.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 24: file suffix _p24.jpg, step "24", text in detail_txt_image_photo24.
        File tmp_path_p24 = new File(rootpath + id + "_" + request_id + "_p24.jpg");
        if (tmp_path_p24.exists()) {
            //here get information
            String infoPicture = showInformationPicture("24");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo24);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep24 = true;
            scaleBitmap(tmpphoto24, tmp_path_p24, "24");
        } else {
            tmpphoto24.setImageResource(R.drawable.picture);
            tmpphoto24.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto24.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 25: file suffix _p25.jpg, step "25", text in detail_txt_image_photo25.
        File tmp_path_p25 = new File(rootpath + id + "_" + request_id + "_p25.jpg");
        if (tmp_path_p25.exists()) {
            //here get information
            String infoPicture = showInformationPicture("25");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo25);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep25 = true;
            scaleBitmap(tmpphoto25, tmp_path_p25, "25");
        } else {
            tmpphoto25.setImageResource(R.drawable.picture);
            tmpphoto25.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto25.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 26: file suffix _p26.jpg, step "26", text in detail_txt_image_photo26.
        File tmp_path_p26 = new File(rootpath + id + "_" + request_id + "_p26.jpg");
        if (tmp_path_p26.exists()) {
            //here get information
            String infoPicture = showInformationPicture("26");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo26);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep26 = true;
            scaleBitmap(tmpphoto26, tmp_path_p26, "26");
        } else {
            tmpphoto26.setImageResource(R.drawable.picture);
            tmpphoto26.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto26.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 27: file suffix _p27.jpg, step "27", text in detail_txt_image_photo27.
        File tmp_path_p27 = new File(rootpath + id + "_" + request_id + "_p27.jpg");
        if (tmp_path_p27.exists()) {
            //here get information
            String infoPicture = showInformationPicture("27");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo27);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep27 = true;
            scaleBitmap(tmpphoto27, tmp_path_p27, "27");
        } else {
            tmpphoto27.setImageResource(R.drawable.picture);
            tmpphoto27.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto27.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 28: file suffix _p28.jpg, step "28", text in detail_txt_image_photo28.
        File tmp_path_p28 = new File(rootpath + id + "_" + request_id + "_p28.jpg");
        if (tmp_path_p28.exists()) {
            //here get information
            String infoPicture = showInformationPicture("28");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo28);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep28 = true;
            scaleBitmap(tmpphoto28, tmp_path_p28, "28");
        } else {
            tmpphoto28.setImageResource(R.drawable.picture);
            tmpphoto28.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto28.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 29: file suffix _p29.jpg, step "29", text in detail_txt_image_photo29.
        File tmp_path_p29 = new File(rootpath + id + "_" + request_id + "_p29.jpg");
        if (tmp_path_p29.exists()) {
            //here get information
            String infoPicture = showInformationPicture("29");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo29);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep29 = true;
            scaleBitmap(tmpphoto29, tmp_path_p29, "29");
        } else {
            tmpphoto29.setImageResource(R.drawable.picture);
            tmpphoto29.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto29.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Slot 30, the last: file suffix _p30.jpg, step "30", text in detail_txt_image_photo30.
        File tmp_path_p30 = new File(rootpath + id + "_" + request_id + "_p30.jpg");
        if (tmp_path_p30.exists()) {
            //here get information
            String infoPicture = showInformationPicture("30");

            //addition information of picture
            LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo30);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);

            TextView detailPicture = new TextView(this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);

            havep30 = true;
            scaleBitmap(tmpphoto30, tmp_path_p30, "30");
        } else {
            tmpphoto30.setImageResource(R.drawable.picture);
            tmpphoto30.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto30.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Fitting runs only for slots with a loaded photo, because setImageviewDimensions reads
        // the drawable's own size; placeholder slots keep their 128 pixel layout.
        if(havep1) {
            setImageviewDimensions(tmpphoto1);
        }
        if(havep2) {
            setImageviewDimensions(tmpphoto2);
        }
        if(havep3) {
            setImageviewDimensions(tmpphoto3);
        }
        if(havep4) {
            setImageviewDimensions(tmpphoto4);
        }
        if(havep5) {
            setImageviewDimensions(tmpphoto5);
        }
        if(havep6) {
            setImageviewDimensions(tmpphoto6);
        }
        if(havep7) {
            setImageviewDimensions(tmpphoto7);
        }
        if(havep8) {
            setImageviewDimensions(tmpphoto8);
        }
        if(havep9) {
            setImageviewDimensions(tmpphoto9);
        }
        if(havep10) {
            setImageviewDimensions(tmpphoto10);
        }
        if(havep11) {
            setImageviewDimensions(tmpphoto11);
        }
        if(havep12) {
            setImageviewDimensions(tmpphoto12);
        }
        if(havep13) {
            setImageviewDimensions(tmpphoto13);
        }
        if(havep14) {
            setImageviewDimensions(tmpphoto14);
        }
        if(havep15) {
            setImageviewDimensions(tmpphoto15);
        }
        if(havep16) {
            setImageviewDimensions(tmpphoto16);
        }
        if(havep17) {
            setImageviewDimensions(tmpphoto17);
        }
        if(havep18) {
            setImageviewDimensions(tmpphoto18);
        }
        if(havep19) {
            setImageviewDimensions(tmpphoto19);
        }
        if(havep20) {
            setImageviewDimensions(tmpphoto20);
        }
        if(havep21) {
            setImageviewDimensions(tmpphoto21);
        }
        if(havep22) {
            setImageviewDimensions(tmpphoto22);
        }
        if(havep23) {
            setImageviewDimensions(tmpphoto23);
        }
        if(havep24) {
            setImageviewDimensions(tmpphoto24);
        }
        if(havep25) {
            setImageviewDimensions(tmpphoto25);
        }
        if(havep26) {
            setImageviewDimensions(tmpphoto26);
        }
        if(havep27) {
            setImageviewDimensions(tmpphoto27);
        }
        if(havep28) {
            setImageviewDimensions(tmpphoto28);
        }
        if(havep29) {
            setImageviewDimensions(tmpphoto29);
        }
        if(havep30) {
            setImageviewDimensions(tmpphoto30);
        }

        // Each slot first records its path in photoPathN so onResume redraws it, then asks the
        // camera to write into that exact file, and inserts the image row at once without waiting
        // for the result; cancelled captures are cleaned up in onActivityResult.
        tmpphoto1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath1 = rootpath + id + "_" + request_id + "_p1.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    // The capture intent is wrapped in a chooser titled Capture Image and launched
                    // with REQUEST_CAMERA.
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath1))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    // Runs as soon as startActivityForResult returns, which is before the camera
                    // has produced the file.
                    add_image_to_model(photoPath1, "1");
                } catch (Exception e) {
                    // Any exception while building or launching the intent shows only a short
                    // Error toast; the path field stays set.
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 2 camera: photoPath2 gets the _p2.jpg path and the image row gets step "2".
        tmpphoto2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath2 = rootpath + id + "_" + request_id + "_p2.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath2))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath2, "2");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 3 camera: photoPath3, suffix _p3.jpg, step "3".
        tmpphoto3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath3 = rootpath + id + "_" + request_id + "_p3.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath3))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath3, "3");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 4 camera: photoPath4, suffix _p4.jpg, step "4".
        tmpphoto4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath4 = rootpath + id + "_" + request_id + "_p4.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath4))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath4, "4");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 5 camera: photoPath5, suffix _p5.jpg, step "5".
        tmpphoto5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath5 = rootpath + id + "_" + request_id + "_p5.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath5))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath5, "5");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 6 camera: photoPath6, suffix _p6.jpg, step "6".
        tmpphoto6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath6 = rootpath + id + "_" + request_id + "_p6.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath6))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath6, "6");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 7 camera: photoPath7, suffix _p7.jpg, step "7".
        tmpphoto7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath7 = rootpath + id + "_" + request_id + "_p7.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath7))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath7, "7");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 8 camera: photoPath8, suffix _p8.jpg, step "8".
        tmpphoto8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath8 = rootpath + id + "_" + request_id + "_p8.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath8))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath8, "8");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 9 camera: photoPath9, suffix _p9.jpg, step "9".
        tmpphoto9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath9 = rootpath + id + "_" + request_id + "_p9.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath9))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath9, "9");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 10 camera: photoPath10, suffix _p10.jpg, step "10".
        tmpphoto10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               photoPath10 = rootpath + id + "_" + request_id + "_p10.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath10))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath10, "10");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 11 camera: photoPath11, suffix _p11.jpg, step "11".
        tmpphoto11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath11 = rootpath + id + "_" + request_id + "_p11.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath11))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath11, "11");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 12 camera: photoPath12, suffix _p12.jpg, step "12".
        tmpphoto12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath12 = rootpath + id + "_" + request_id + "_p12.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath12))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath12, "12");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 13 camera: photoPath13, suffix _p13.jpg, step "13".
        tmpphoto13.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath13 = rootpath + id + "_" + request_id + "_p13.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath13))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath13, "13");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 14 camera: photoPath14, suffix _p14.jpg, step "14".
        tmpphoto14.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath14 = rootpath + id + "_" + request_id + "_p14.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath14))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath14, "14");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 15 camera: photoPath15, suffix _p15.jpg, step "15".
        tmpphoto15.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath15 = rootpath + id + "_" + request_id + "_p15.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath15))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath15, "15");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 16 camera: photoPath16, suffix _p16.jpg, step "16".
        tmpphoto16.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath16 = rootpath + id + "_" + request_id + "_p16.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath16))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath16, "16");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 17 camera: photoPath17, suffix _p17.jpg, step "17".
        tmpphoto17.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath17 = rootpath + id + "_" + request_id + "_p17.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath17))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath17, "17");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 18 camera: photoPath18, suffix _p18.jpg, step "18".
        tmpphoto18.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath18 = rootpath + id + "_" + request_id + "_p18.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath18))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath18, "18");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 19 camera: photoPath19, suffix _p19.jpg, step "19".
        tmpphoto19.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath19 = rootpath + id + "_" + request_id + "_p19.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath19))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath19, "19");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 20 camera: photoPath20, suffix _p20.jpg, step "20".
        tmpphoto20.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath20 = rootpath + id + "_" + request_id + "_p20.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath20))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath20, "20");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 21 camera: photoPath21, suffix _p21.jpg, step "21".
        tmpphoto21.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath21 = rootpath + id + "_" + request_id + "_p21.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath21))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath21, "21");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 22 camera: photoPath22, suffix _p22.jpg, step "22".
        tmpphoto22.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath22 = rootpath + id + "_" + request_id + "_p22.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath22))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath22, "22");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 23 camera: photoPath23, suffix _p23.jpg, step "23".
        tmpphoto23.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath23 = rootpath + id + "_" + request_id + "_p23.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath23))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath23, "23");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 24 camera: photoPath24, suffix _p24.jpg, step "24".
        tmpphoto24.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath24 = rootpath + id + "_" + request_id + "_p24.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath24))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath24, "24");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 25 camera: photoPath25, suffix _p25.jpg, step "25".
        tmpphoto25.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath25 = rootpath + id + "_" + request_id + "_p25.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath25))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath25, "25");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 26 camera: photoPath26, suffix _p26.jpg, step "26".
        tmpphoto26.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath26 = rootpath + id + "_" + request_id + "_p26.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath26))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath26, "26");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 27 camera: photoPath27, suffix _p27.jpg, step "27".
        tmpphoto27.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath27 = rootpath + id + "_" + request_id + "_p27.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath27))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath27, "27");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 28 camera: photoPath28, suffix _p28.jpg, step "28".
        tmpphoto28.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath28 = rootpath + id + "_" + request_id + "_p28.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath28))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath28, "28");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 29 camera: photoPath29, suffix _p29.jpg, step "29".
        tmpphoto29.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath29 = rootpath + id + "_" + request_id + "_p29.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath29))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath29, "29");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Slot 30 camera: photoPath30, suffix _p30.jpg, step "30".
        tmpphoto30.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath30 = rootpath + id + "_" + request_id + "_p30.jpg";
                // create Intent to take a picture and return control to the calling application
                try {
                    Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(photoPath30))); // set the image file name
                    startActivityForResult(
                        Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath30, "30");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fits a view to the full screen width while keeping the drawable's aspect ratio; for a 960 by
     * 1280 bitmap on a 1080 pixel wide screen the height is 1280 * 1080 / 960 = 1440.
     */
    private void setImageviewDimensions(ImageView tmpimgv) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int newWidth = metrics.widthPixels;
        int oldHeight = tmpimgv.getDrawable().getIntrinsicHeight();
        // The height product and division are done in int arithmetic, so Math.floor receives a
        // value that is already truncated; CENTER_CROP then fills the new bounds.
        int oldWidth = tmpimgv.getDrawable().getIntrinsicWidth();

        //get a image dimensions
        //get difference between the height and old width
        int newHeight = (int) Math.floor((oldHeight * newWidth) / oldWidth);

        //define size a thumnail
        tmpimgv.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
        //define type scale to thumnail
        tmpimgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Counts which of the thirty slot files exist for this id, using its own copy of the folder
     * path; it returns 0 when storage is not mounted.
     */
    private int getNumPictures() {
        int imagesTaked = 0;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File pictureFile;
            String rpath = Environment.getExternalStorageDirectory() + "/fivepostalwh/";
            //verify if have images take of the account
            pictureFile = new File(rpath + id + "_" + request_id + "_p1.jpg");
            // Each existing slot file adds one, so the result ranges from 0 to 30.
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p2.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p3.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p4.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p5.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }

            // Slots 6 to 9 are checked the same way, by file existence only, without reading the
            // image rows.
            pictureFile = new File(rpath + id + "_" + request_id + "_p6.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p7.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p8.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p9.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }

            // Slots 10 to 14.
            pictureFile = new File(rpath + id + "_" + request_id + "_p10.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p11.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p12.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p13.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p14.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }

            // Slots 15 to 19.
            pictureFile = new File(rpath + id + "_" + request_id + "_p15.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p16.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p17.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p18.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p19.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }

            // Slots 20 to 24.
            pictureFile = new File(rpath + id + "_" + request_id + "_p20.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p21.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p22.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p23.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p24.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }

            // Slots 25 to 29.
            pictureFile = new File(rpath + id + "_" + request_id + "_p25.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p26.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p27.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p28.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }
            pictureFile = new File(rpath + id + "_" + request_id + "_p29.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }

            // Slot 30 closes the count.
            pictureFile = new File(rpath + id + "_" + request_id + "_p30.jpg");
            if(pictureFile.exists()) {
                imagesTaked += 1;
            }

        }
        return imagesTaked;
    }

    /**
     * Redraws every slot whose photoPath is not the empty literal and whose file exists, then fits
     * it to screen width. The != test compares references: reset values are the interned literal
     * and so count as empty, while paths built by concatenation at click time are new String
     * objects and count as set.
     */
    private void setPhoto() {
        //validate if photo exists
        if (photoPath1 != "") {
            File imgFile = new File(photoPath1);
            // The existence test skips a cancelled capture whose file onActivityResult already
            // deleted.
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo1);
                // Fitting needs the bitmap that scaleBitmap sets, so it runs only when scaling
                // succeeded.
                if(scaleBitmap(tmpimg, imgFile, "1")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    // A failed scale shows this toast after scaleBitmap's own toast and leaves the
                    // view as it was.
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 2: photoPath2 into image_photo2, scaled under step "2".
        if (photoPath2 != "") {
            File imgFile = new File(photoPath2);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo2);
                if(scaleBitmap(tmpimg, imgFile, "2")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 3: photoPath3 into image_photo3, step "3".
        if (photoPath3 != "") {
            File imgFile = new File(photoPath3);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo3);
                if(scaleBitmap(tmpimg, imgFile, "3")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 4: photoPath4 into image_photo4, step "4".
        if (photoPath4 != "") {
            File imgFile = new File(photoPath4);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo4);
                if(scaleBitmap(tmpimg, imgFile, "4")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 5: photoPath5 into image_photo5, step "5".
        if (photoPath5 != "") {
            File imgFile = new File(photoPath5);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo5);
                if(scaleBitmap(tmpimg, imgFile, "5")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 6: photoPath6 into image_photo6, step "6".
        if (photoPath6 != "") {
            File imgFile = new File(photoPath6);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo6);
                if(scaleBitmap(tmpimg, imgFile, "6")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 7: photoPath7 into image_photo7, step "7".
        if (photoPath7 != "") {
            File imgFile = new File(photoPath7);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo7);
                if(scaleBitmap(tmpimg, imgFile, "7")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 8: photoPath8 into image_photo8, step "8".
        if (photoPath8 != "") {
            File imgFile = new File(photoPath8);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo8);
                if(scaleBitmap(tmpimg, imgFile, "8")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 9: photoPath9 into image_photo9, step "9".
        if (photoPath9 != "") {
            File imgFile = new File(photoPath9);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo9);
                if(scaleBitmap(tmpimg, imgFile, "9")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 10: photoPath10 into image_photo10, step "10".
        if (photoPath10 != "") {
            File imgFile = new File(photoPath10);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo10);
                if(scaleBitmap(tmpimg, imgFile, "10")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 11: photoPath11 into image_photo11, step "11".
        if (photoPath11 != "") {
            File imgFile = new File(photoPath11);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo11);
                if(scaleBitmap(tmpimg, imgFile, "11")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 12: photoPath12 into image_photo12, step "12".
        if (photoPath12 != "") {
            File imgFile = new File(photoPath12);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo12);
                if(scaleBitmap(tmpimg, imgFile, "12")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 13: photoPath13 into image_photo13, step "13".
        if (photoPath13 != "") {
            File imgFile = new File(photoPath13);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo13);
                if(scaleBitmap(tmpimg, imgFile, "13")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 14: photoPath14 into image_photo14, step "14".
        if (photoPath14 != "") {
            File imgFile = new File(photoPath14);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo14);
                if(scaleBitmap(tmpimg, imgFile, "14")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 15: photoPath15 into image_photo15, step "15".
        if (photoPath15 != "") {
            File imgFile = new File(photoPath15);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo15);
                if(scaleBitmap(tmpimg, imgFile, "15")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 16: photoPath16 into image_photo16, step "16".
        if (photoPath16 != "") {
            File imgFile = new File(photoPath16);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo16);
                if(scaleBitmap(tmpimg, imgFile, "16")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 17: photoPath17 into image_photo17, step "17".
        if (photoPath17 != "") {
            File imgFile = new File(photoPath17);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo17);
                if(scaleBitmap(tmpimg, imgFile, "17")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 18: photoPath18 into image_photo18, step "18".
        if (photoPath18 != "") {
            File imgFile = new File(photoPath18);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo18);
                if(scaleBitmap(tmpimg, imgFile, "18")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 19: photoPath19 into image_photo19, step "19".
        if (photoPath19 != "") {
            File imgFile = new File(photoPath19);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo19);
                if(scaleBitmap(tmpimg, imgFile, "19")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 20: photoPath20 into image_photo20, step "20".
        if (photoPath20 != "") {
            File imgFile = new File(photoPath20);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo20);
                if(scaleBitmap(tmpimg, imgFile, "20")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 21: photoPath21 into image_photo21, step "21".
        if (photoPath21 != "") {
            File imgFile = new File(photoPath21);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo21);
                if(scaleBitmap(tmpimg, imgFile, "21")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 22: photoPath22 into image_photo22, step "22".
        if (photoPath22 != "") {
            File imgFile = new File(photoPath22);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo22);
                if(scaleBitmap(tmpimg, imgFile, "22")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 23: photoPath23 into image_photo23, step "23".
        if (photoPath23 != "") {
            File imgFile = new File(photoPath23);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo23);
                if(scaleBitmap(tmpimg, imgFile, "23")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 24: photoPath24 into image_photo24, step "24".
        if (photoPath24 != "") {
            File imgFile = new File(photoPath24);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo24);
                if(scaleBitmap(tmpimg, imgFile, "24")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 25: photoPath25 into image_photo25, step "25".
        if (photoPath25 != "") {
            File imgFile = new File(photoPath25);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo25);
                if(scaleBitmap(tmpimg, imgFile, "25")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }

        // Slot 26: photoPath26 into image_photo26, step "26".
        if (photoPath26 != "") {
            File imgFile = new File(photoPath26);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo26);
                if(scaleBitmap(tmpimg, imgFile, "26")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 27: photoPath27 into image_photo27, step "27".
        if (photoPath27 != "") {
            File imgFile = new File(photoPath27);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo27);
                if(scaleBitmap(tmpimg, imgFile, "27")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 28: photoPath28 into image_photo28, step "28".
        if (photoPath28 != "") {
            File imgFile = new File(photoPath28);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo28);
                if(scaleBitmap(tmpimg, imgFile, "28")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }

        // Slot 29: photoPath29 into image_photo29, step "29".
        if (photoPath29 != "") {
            File imgFile = new File(photoPath29);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo29);
                if(scaleBitmap(tmpimg, imgFile, "29")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }

        // Slot 30: photoPath30 into image_photo30, step "30".
        if (photoPath30 != "") {
            File imgFile = new File(photoPath30);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo30);
                if(scaleBitmap(tmpimg, imgFile, "30")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Returns the image rows for this id and step as a flat list, row id then scaled flag for each
     * row, so [17, 0] means row 17 is not yet scaled; with no rows the list is empty.
     */
    private List<Integer> countPicture(String step) {
        List<Integer> where = new ArrayList<Integer>();
        conn_image.open();
        Cursor c_image = conn_image.fetchAll(
            new String[]{"id", "scaled"}, "process_id = '" + id + "' AND step = '" + step + "'", null);
        if (c_image.moveToFirst()) {
            Integer image_id_save;
            Integer image_scaled;
            do {
                image_id_save = c_image.getInt(c_image.getColumnIndex("id"));
                image_scaled = c_image.getInt(c_image.getColumnIndex("scaled"));
                where.add(image_id_save);
                where.add(image_scaled);
            } while (c_image.moveToNext());
        }
        c_image.close();
        conn_image.close();
        return where;
    }

    /**
     * Loads a slot's photo into its view. The first time a row is shown, the file is downsampled,
     * resized to 1280 by 960 or 960 by 1280 and rewritten as JPEG at quality 85, and the row is
     * marked so that later calls just decode the file.
     */
    private Boolean scaleBitmap(ImageView tmpImgview, File tmpfile, String step) {
        Boolean b = true;
        try {
            //validamos el numero de fotos por paso
            List<Integer> countedScaled = countPicture(step);
            // Only the first row's scaled flag is read. With no image row get(1) throws
            // IndexOutOfBoundsException, which the catch turns into a toast and a false result.
            if(countedScaled.get(1) == 0) {
                //sacamos la imagen necesaria para cargar
                ContentValues valuesScaledImage = new ContentValues();
                // The flag is written before decoding, so if decoding later throws the row already
                // reads 1 and the next call decodes the file as it is.
                valuesScaledImage.put("scaled", countedScaled.get(1) + 1);
                conn_image.open();
                // The update is keyed by the row id taken from countPicture.
                conn_image.update(valuesScaledImage, countedScaled.get(0).toString());
                conn_image.close();
                String path = tmpfile.getPath();    // path of the image to be loaded
                // Bounds
                BitmapFactory.Options bopt = new BitmapFactory.Options();
                // A bounds-only decode reads width and height without allocating pixels.
                bopt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bopt);
                float photoW = bopt.outWidth;
                float photoH = bopt.outHeight;
                // Scaling
                double tmpscale = 0;
                int desiredW = 0;
                int desiredH = 0;
                // Portrait images target 960 by 1280, landscape and square ones 1280 by 960; the
                // long side divided by 1280 gives the sample factor.
                if (photoH > photoW) {
                    tmpscale = photoH / 1280.0; //minhasta que quiero
                    desiredW = 960;//min donde se quiere detener
                    desiredH = 1280;
                } else {
                    tmpscale = photoW / 1280.0; //minhasta que quiero
                    desiredW = 1280;//min donde se quiere detener
                    desiredH = 960;
                }
                // For a 4000 by 3000 photo, 4000 / 1280 is 3.125, floored to 3; the decoder rounds
                // a sample size down to a power of two, so this decodes at about 2000 by 1500
                // before resizing. Images under 1280 on the long side give 0, which BitmapFactory
                // treats as 1.
                tmpscale = Math.floor(tmpscale);
                int scaleFactor = (int) tmpscale;
                //Se carga la imagen a memoria para poder usarla.
                bopt.inJustDecodeBounds = false;
                bopt.inSampleSize = scaleFactor;
                Bitmap bmap = BitmapFactory.decodeFile(path, bopt);
                // The resize always yields exactly the target size, whatever the source's aspect
                // ratio.
                Bitmap scaled = Bitmap.createScaledBitmap(bmap, desiredW, desiredH, true);
                // The resized image overwrites the original file at the same path, which is why
                // the scaled flag keeps it from being recompressed on every display.
                FileOutputStream out = new FileOutputStream(path);
                scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
                out.close();
                // put bitmaps on their respectively imageviews
                tmpImgview.setImageBitmap(scaled);//picture
            } else {
                // Rows already marked scaled are decoded from the file as they are, without
                // sampling.
                Bitmap myBitmap = BitmapFactory.decodeFile(tmpfile.getAbsolutePath());
                tmpImgview.setImageBitmap(myBitmap);//final
            }
        } catch(Exception e) {
            // Any failure, including the missing-row case above, shows the exception text and
            // makes the method return false.
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            b = false;
        }
        return b;
    }

    /**
     * Records the image row for a slot when its camera is launched: GPS time if available, the
     * current time, path and step. Any earlier row with the same process id and path is deleted
     * first, so retaking slot 3 replaces its row instead of adding a second one.
     */
    public void add_image_to_model(String path, String step) {
        //get gps info to save
        GPSTracker gps1;
        gps1 = new GPSTracker(ReceptItemsPlane.this);

        double gpstime = 0;

        // Only the fix time is kept for images; it stays 0 when no location is available.
        if (gps1.canGetLocation()) {
            gpstime = gps1.getTime();
        }

        //set date info to save
        Date d = new Date();
        CharSequence dateTimePutone = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", d.getTime());

        String dateTimePicture = dateTimePutone.toString();

        //si ya se tomo previamente una imagen se elimina para guardar la nueva con una misma ruta
        conn_image.open();
        conn_image.deleteByCondition("process_id='" + id + "' AND path='" + path + "'");
        conn_image.close();

        //save image to model image
        ContentValues values_image = new ContentValues();
        // user_id, request_id and account are copied as they stand in the fields when the photo is
        // taken.
        values_image.put("user_id", user_id);
        values_image.put("process_id", id);
        values_image.put("request_id", request_id);
        values_image.put("account", account);
        values_image.put("step", step);
        values_image.put("path", path);
        //gps info
        values_image.put("gpstime", gpstime);
        //time
        values_image.put("datetime", dateTimePicture);
        conn_image.open();
        conn_image.create(values_image);
        conn_image.close();
    }

    /**
     * Counts image rows for the given process id, spliced in unquoted, and returns the count as
     * text, for example "2".
     */
    public String take_image_by_process(String id) {
        conn_image.open();
        Integer counted = conn_image.count("process_id = " + id);
        conn_image.close();

        return counted.toString();
    }

    /**
     * Counts the tag rows of one form, with formid quoted in the condition.
     */
    private Integer countTagToForm(String formid) {
        tag.open();
        Integer countedTag = tag.count("formid = '" + formid + "'");
        tag.close();
        return countedTag;
    }

    /**
     * Takes messengerid from the first row of the messenger table; with no rows the default "0" is
     * returned.
     */
    private String getIdmessenger() {
        String tmpmsnid = "0";
        msn.open();

        Cursor c = msn.fetchAll(new String[]{"messengerid"}, null, null);

        // Model and cursor are closed in both branches before the value is returned.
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
