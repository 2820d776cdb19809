/*
 * Shows the details of one record read through the tag model and lets the user attach up to thirty
 * photos to it. Each photo is a JPEG in a folder on external storage, named from the record id,
 * the request id and the slot number. onCreate reads the record id from the launching intent,
 * deletes image rows whose files are gone, builds the detail panel and tabs, then calls
 * initializeTask to load the existing slots and wire thirty thumbnails to camera intents. Each tap
 * writes an image row through add_image_to_model, and onResume redraws the captured slots through
 * setPhoto, scaleBitmap and setImageviewDimensions.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity keeps its state in fields: the record columns loaded in onCreate, the thirty
 * capture paths, and three database models. Every method opens a model around each query and
 * closes it afterwards, so no connection is held between calls.
 */
public class finishState extends Activity {
    /**
     * Registered in onCreate with a single provider and unregistered in removeListeners. It is
     * kept as a field so that the same instance can be passed to removeUpdates.
     */
    private LocationListener MyLocationListener;
    protected LocationManager locationManager;
    /**
     * Passed as the minimum distance between location updates, in metres, next to the one-second
     * minimum time; the long value is widened to the float parameter of requestLocationUpdates.
     */
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in milliseconds
    /**
     * Request code passed with every camera chooser. The redraw after a capture happens in
     * onResume, which the framework calls when the chooser's activity returns to this one.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * Folder path with a trailing slash, set in onCreate only when external storage is mounted and
     * the folder exists or was just created. Every photo file name is appended directly to it.
     * Being static, the value stays set across instances of this activity.
     */
    private static String rootpath = "";
    /**
     * Both flags must be true before onCreate builds anything. sdcard records that storage was
     * mounted; success records that the folder already existed or mkdir created it.
     */
    boolean sdcard = false;
    boolean success = false;
    /**
     * Static gate shared by every instance of this activity. onCreate sets it only after the
     * storage checks pass, onResume redraws photos only while it is true, and onDestroy clears it
     * together with the capture paths.
     */
    static boolean activity_is_create = false;
    /**
     * Slots 1 to 30 each hold the output path that the last tap on that slot's thumbnail gave to
     * the camera. onCreate and onDestroy reset them to the empty literal, and setPhoto skips a
     * slot until a tap has assigned it a path.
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
    /**
     * Column values of the record loaded in onCreate. id comes from the launching intent and keys
     * every image query; request_id forms the middle part of each photo file name. Both must be
     * set before initializeTask or any click handler runs. If no record row is found, request_id
     * stays null and the file names contain the text null.
     */
    String tagid, requestid, city, cityname, id, sender_name, sender_contact, sender_address, sender_phone, sender_mobile, sender_mail, reseiver_name,
            reseiver_contact, reseiver_address, reseiver_phone, reseiver_mobile, reseiver_mail, tagid_external, observation, postal_id,
            observation_tosave, postal_id_tosave, dateTimeI, account, user_id, request_id, image_id, observationTake;
    String typestateid, typestatename;
    EditText agree_observation;
    Spinner spinnerpostal;
    ArrayList<String> spinnerArraypostal;
    Integer postal_id_int;

    int currentItem = 0;
    /**
     * All three models are built during instance initialization with this activity as context,
     * before onCreate runs; callers bracket each use with open and close.
     */
    tag connprocess = new tag(finishState.this);
    imageModel conn_image = new imageModel(finishState.this);
    MessengerModel msn = new MessengerModel(finishState.this);
    /**
     * Set in onCreate to the record id followed by a 14-character timestamp in yyyyMMddhhmmss
     * form, and copied into image_id.
     */
    String data_tag_id = null;

    @Override
    public void onResume() {
        super.onResume();
        if (activity_is_create) {
            setPhoto();
            // Recounts which of the thirty slot files exist on disk, using the same naming pattern
            // as initializeTask.
            getNumPictures();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeListeners();
        if (activity_is_create) {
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

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed before super.onCreate, so the screen is laid out in portrait from
        // the start and rotating the device does not change the layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // When canGetLocation returns false, showSettingsAlert is called; onCreate carries on in
        // either case.
        GPSTracker gps = new GPSTracker(finishState.this);
        // check if GPS enabled
        if (!gps.canGetLocation()) {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
        // The network provider is preferred, and GPS is used only when the network provider is
        // disabled. If neither is enabled, no updates are requested, but the listener object is
        // still created so that removeListeners has something to pass.
        locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        MyLocationListener = new MyLocationListener();
        // Prefer the network provider, fall back to GPS
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    MINIMUM_TIME_BETWEEN_UPDATES,
                    MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,
                    MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
        }
        // Photos are kept in a fivepostalwh folder at the root of external storage. mkdir creates
        // only that one level. If it returns false, success stays false and the rest of onCreate
        // is skipped, so no layout is ever set.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            sdcard = true;
            File folder = new File(Environment.getExternalStorageDirectory()
                    + "/fivepostalwh");
            if (folder.exists()) {
                success = true;
            } else {
                success = folder.mkdir();
            }
            if (success) {
                rootpath = folder.toString() + "/";
            }
        }
        // Everything below depends on a usable folder. Setting the gate here is what later allows
        // onResume to redraw photos.
        if (sdcard && success) {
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
            // The launching intent must carry the record id under the key id. Without extras,
            // onCreate ends here with no layout set.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                id = extras.getString("id");
                // One Date supplies both stamps, so they describe the same instant. The compact
                // form uses hh, a 12-hour hour, while dateTimeI uses HH, a 24-hour hour. For a
                // moment at 15 o'clock, the compact form holds 03 where dateTimeI holds 15.
                Date d = new Date();
                CharSequence dateTimePutone = DateFormat.format("yyyyMMddhhmmss", d.getTime());
                String datetimetakeonse = (String) dateTimePutone;
                data_tag_id = id + datetimetakeonse;
                image_id = data_tag_id;
                dateTimeI = DateFormat.format("yyyy-MM-dd HH:mm:ss", d.getTime()).toString();
                // Taken from the first messenger row, or the string 0 when that table is empty.
                user_id = getIdmessenger();
                //Obtener cantidad de imágenes por cada proceso
                conn_image.open();
                // sqlEscapeString wraps the id in single quotes and doubles any quote inside it,
                // so an id such as A'1 reaches the WHERE clause as 'A''1'. This count is taken
                // before the pruning below.
                Integer countedImages = conn_image.count("process_id=" + DatabaseUtils.sqlEscapeString(id));
                conn_image.close();
                // Deletes image rows whose photo file no longer exists. This pairs with
                // add_image_to_model, which writes a row as soon as the camera is launched. If the
                // capture never writes its file, that row is removed here on the next creation.
                if (countedImages > 0) {
                    conn_image.open();
                    Cursor c_image = conn_image.fetchAll(
                            new String[]{"id", "user_id", "process_id",
                                    "request_id", "account", "step", "path",
                                    "gpstime", "datetime"},
                            "process_id = " + DatabaseUtils.sqlEscapeString(id), null);
                    if (c_image.moveToFirst()) {
                        do {
                            // This local image_id hides the field of the same name inside the
                            // loop; the field keeps the timestamped value set above.
                            String image_id = c_image.getString(c_image
                                    .getColumnIndex("id"));
                            String image_step = c_image.getString(c_image
                                    .getColumnIndex("step"));
                            String image_path = c_image.getString(c_image
                                    .getColumnIndex("path"));
                            File file_image = new File(image_path);
                            if (!file_image.exists()) {
                                // The delete matches id, path and step together, so only the row
                                // just read is removed.
                                deleteImage(image_id, image_path, image_step);
                            }
                        } while (c_image.moveToNext());
                    }
                    c_image.close();
                    conn_image.close();
                }
                // The layout must be set before any findViewById below. layout_25 supplies
                // detail_process, the tab host, the thirty thumbnail views and their caption
                // containers.
                setContentView(R.layout.layout_25);
                getActionBar().setDisplayHomeAsUpEnabled(true);
                // A string resource placed inside two labels, the title of the panel and the text
                // of the second button.
                String dots = getResources().getString(R.string.dotsingle);

                LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);
                connprocess.open();
                // Aliases rename tagid to id, origin to city and destiny to cityname, so the
                // getColumnIndex calls below must use the alias names. Asking for tagid or origin
                // would return -1.
                Cursor c = connprocess.fetchAll(new String[]{"tagid AS id", "typestateid", "typestatename", "requestid", "origin AS city", "destiny AS cityname", "sender_name", "sender_contact",
                                "sender_address", "sender_phone", "sender_mobile", "sender_mail", "reseiver_name", "reseiver_contact", "reseiver_address",
                                "reseiver_phone",
                                "reseiver_mobile", "reseiver_mail", "tagid_external", "observation", "localstate", "postal_id", "observationTake",
                                "countedImages"},
                        "tagid=" + DatabaseUtils.sqlEscapeString(id), null);
                // Only the first matching row is read. If none matches, the column fields stay
                // null and the panel receives only the buttons added further down.
                if (c.moveToFirst()) {
                    // A localstate of 0 maps to Pendiente and 2 maps to Guardada. Any other value
                    // leaves stateLocalName null, which the string concatenation below shows as
                    // the text null.
                    String stateLocal = c.getString(c.getColumnIndex("localstate"));
                    String stateLocalName = null;
                    if (stateLocal.equals("0")) {
                        stateLocalName = "Pendiente";
                    } else if (stateLocal.equals("2")) {
                        stateLocalName = "Guardada";
                    }

                    tagid = c.getString(c.getColumnIndex("id"));
                    // account takes the same column as tagid, the aliased record id, and is later
                    // written into each image row.
                    account = c.getString(c.getColumnIndex("id"));
                    typestateid = c.getString(c.getColumnIndex("typestateid"));
                    typestatename = c.getString(c.getColumnIndex("typestatename"));
                    requestid = c.getString(c.getColumnIndex("requestid"));
                    // requestid is shown in the panel, while its copy request_id feeds the photo
                    // file names and the image rows.
                    request_id = c.getString(c.getColumnIndex("requestid"));
                    city = c.getString(c.getColumnIndex("city"));
                    cityname = c.getString(c.getColumnIndex("cityname"));
                    sender_name = c.getString(c.getColumnIndex("sender_name"));
                    sender_contact = c.getString(c.getColumnIndex("sender_contact"));
                    sender_address = c.getString(c.getColumnIndex("sender_address"));
                    sender_contact = c.getString(c.getColumnIndex("sender_contact"));
                    sender_address = c.getString(c.getColumnIndex("sender_address"));
                    sender_phone = c.getString(c.getColumnIndex("sender_phone"));
                    sender_mobile = c.getString(c.getColumnIndex("sender_mobile"));
                    sender_mail = c.getString(c.getColumnIndex("sender_mail"));
                    reseiver_name = c.getString(c.getColumnIndex("reseiver_name"));
                    reseiver_contact = c.getString(c.getColumnIndex("reseiver_contact"));
                    reseiver_address = c.getString(c.getColumnIndex("reseiver_address"));
                    reseiver_phone = c.getString(c.getColumnIndex("reseiver_phone"));
                    reseiver_mobile = c.getString(c.getColumnIndex("reseiver_mobile"));
                    reseiver_mail = c.getString(c.getColumnIndex("reseiver_mail"));
                    tagid_external = c.getString(c.getColumnIndex("tagid_external"));
                    observation = c.getString(c.getColumnIndex("observation"));
                    postal_id = c.getString(c.getColumnIndex("postal_id"));
                    observationTake = c.getString(c.getColumnIndex("observationTake"));

                    // The panel is built by appending views to detail_process in order: the record
                    // summary, a ruler, the sender block, a ruler, then the receiver block. Moving
                    // an addView call changes the order on screen.
                    TextView titleProcess = new TextView(finishState.this);
                    titleProcess.setText("Informaci\u00f3n de " + dots + ": " + tagid);
                    titleProcess.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Medium);
                    titleProcess.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(titleProcess);

                    TextView detailRequest = new TextView(finishState.this);
                    detailRequest.setText("Orden: " + requestid);
                    detailRequest.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailRequest.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailRequest);

                    TextView detailTagExternal = new TextView(finishState.this);
                    detailTagExternal.setText("Gu\u00eda externa: " + tagid_external);
                    detailTagExternal.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailTagExternal.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailTagExternal);

                    TextView detailObservation = new TextView(finishState.this);
                    detailObservation.setText("Observaciones: " + observation);
                    detailObservation.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailObservation.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailObservation);

                    TextView detailCountedImages = new TextView(finishState.this);
                    // Shows the count taken at the start of onCreate, before rows for absent files
                    // were deleted.
                    detailCountedImages.setText("Im\u00e1genes: " + countedImages);
                    detailCountedImages.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailCountedImages.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailCountedImages);

                    TextView detailState = new TextView(finishState.this);
                    detailState.setText("Estado: " + stateLocalName);
                    detailState.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailState.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailState);

                    View ruler = new View(finishState.this);
                    // A View 2 pixels high with a coloured background acts as a horizontal divider
                    // across the width of the panel.
                    ruler.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));
                    ruler.setBackgroundColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(ruler);

                    TextView detailSender = new TextView(finishState.this);
                    detailSender.setText("Remitente");
                    detailSender.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Medium);
                    detailSender.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailSender);

                    TextView detailOrigin = new TextView(finishState.this);
                    detailOrigin.setText("Origen: " + city);
                    detailOrigin.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailOrigin.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailOrigin);

                    TextView detailSenderName = new TextView(finishState.this);
                    detailSenderName.setText("Remitente: " + sender_name);
                    detailSenderName.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailSenderName.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailSenderName);

                    TextView detailSenderContact = new TextView(finishState.this);
                    detailSenderContact.setText("Contacto: " + sender_contact);
                    detailSenderContact.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailSenderContact.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailSenderContact);

                    TextView detailSenderAddress = new TextView(finishState.this);
                    detailSenderAddress.setText("Direcci\u00f3n: " + sender_address);
                    detailSenderAddress.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailSenderAddress.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailSenderAddress);

                    TextView detailSenderPhone = new TextView(finishState.this);
                    detailSenderPhone.setText("Tel\u00e9fono: " + sender_phone);
                    detailSenderPhone.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailSenderPhone.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailSenderPhone);

                    TextView detailSenderMobile = new TextView(finishState.this);
                    detailSenderMobile.setText("Celular: " + sender_mobile);
                    detailSenderMobile.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailSenderMobile.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailSenderMobile);

                    TextView detailSenderMail = new TextView(finishState.this);
                    detailSenderMail.setText("Correo: " + sender_mail);
                    detailSenderMail.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailSenderMail.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailSenderMail);

                    View ruler1 = new View(finishState.this);
                    ruler1.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));
                    ruler1.setBackgroundColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(ruler1);

                    TextView detailReseiver = new TextView(finishState.this);
                    detailReseiver.setText("Destinatario");
                    detailReseiver.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Medium);
                    detailReseiver.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailReseiver);

                    TextView detailDestiny = new TextView(finishState.this);
                    detailDestiny.setText("Destino: " + cityname);
                    detailDestiny.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailDestiny.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailDestiny);

                    TextView detailReseiverName = new TextView(finishState.this);
                    detailReseiverName.setText("Destinatario: " + reseiver_name);
                    detailReseiverName.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailReseiverName.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailReseiverName);

                    TextView detailReseiverContact = new TextView(finishState.this);
                    detailReseiverContact.setText("Contacto: " + reseiver_contact);
                    detailReseiverContact.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailReseiverContact.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailReseiverContact);

                    TextView detailReseiverAddress = new TextView(finishState.this);
                    detailReseiverAddress.setText("Direcci\u00f3n: " + reseiver_address);
                    detailReseiverAddress.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailReseiverAddress.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailReseiverAddress);

                    TextView detailReseiverPhone = new TextView(finishState.this);
                    detailReseiverPhone.setText("Tel\u00e9fono: " + reseiver_phone);
                    detailReseiverPhone.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailReseiverPhone.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailReseiverPhone);

                    TextView detailReseiverMobile = new TextView(finishState.this);
                    detailReseiverMobile.setText("Celular: " + reseiver_mobile);
                    detailReseiverMobile.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailReseiverMobile.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailReseiverMobile);

                    TextView detailReseiverMail = new TextView(finishState.this);
                    detailReseiverMail.setText("correo: " + reseiver_mail);
                    detailReseiverMail.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailReseiverMail.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailReseiverMail);
                }

                // The cursor is closed before its model, and both are released before the buttons
                // are built.
                c.close();
                connprocess.close();

                // Built in code and appended after the receiver block; its click handler opens a
                // navigation link for the receiver's address.
                Button btn_findaddress = new Button(finishState.this);
                btn_findaddress.setText("Ir donde cliente ");
                btn_findaddress.setTextSize(10);
                btn_findaddress.setTextColor(Color.parseColor("#ffffff"));
                btn_findaddress.setBackgroundColor(Color.parseColor("#75d0eb"));
                btn_findaddress.setClickable(true);
                btn_findaddress.setFocusable(true);
                btn_findaddress.setLayoutParams(new ViewGroup.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                DetailProcess.addView(btn_findaddress);

                View ruler2 = new View(finishState.this);
                ruler2.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));
                ruler2.setBackgroundColor(Color.parseColor("#00348c"));
                DetailProcess.addView(ruler2);

                btn_findaddress.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        try {
                            // Uri.encode escapes spaces and reserved characters in the query, so
                            // an address of A #2 with the city B becomes A%20%232%20B.
                            String url = "https://waze.com/ul?q=" + Uri.encode(reseiver_address + " " + cityname);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            // No Waze Maps app, open Google Play instead
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
                            startActivity(intent);
                        }

                    }
                });

                // A TextView holding a single newline serves as vertical spacing between the two
                // buttons.
                TextView space = new TextView(finishState.this);
                space.setText("\n");
                space.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Medium);
                space.setTextColor(Color.parseColor("#00348c"));
                DetailProcess.addView(space);

                Button btn_shownumbers = new Button(finishState.this);
                btn_shownumbers.setText("Ver numeraci\u00f3n " + dots + " externas ");
                btn_shownumbers.setTextSize(10);
                btn_shownumbers.setTextColor(Color.parseColor("#ffffff"));
                btn_shownumbers.setBackgroundColor(Color.parseColor("#00348c"));
                btn_shownumbers.setClickable(true);
                btn_shownumbers.setFocusable(true);
                btn_shownumbers.setLayoutParams(new ViewGroup.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                DetailProcess.addView(btn_shownumbers);

                TextView spaceone = new TextView(finishState.this);
                spaceone.setText("\n");
                spaceone.setTextAppearance(finishState.this, android.R.style.TextAppearance_DeviceDefault_Medium);
                spaceone.setTextColor(Color.parseColor("#00348c"));
                DetailProcess.addView(spaceone);

                Integer counted_postal = 0;
                spinnerArraypostal = new ArrayList<String>();
                if (counted_postal <= 0) {
                    // The message tells the user to go back to the main activity and choose
                    // Sincronizar from the left menu. showAlertmsn only shows the message with an
                    // OK button and does not stop the rest of onCreate.
                    showAlertmsn("No hay informai\u00f3n sincronizada\nPor favor regrese a la actividad principal \ny despliegue el menu de la izquierda\ny toque la opci\u00f3n Sincronizar");
                }
                // Called after the panel exists and after id and request_id are set, because every
                // slot path is built from those two fields.
                initializeTask();

                Resources res = getResources();
                TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
                // setup() has to be called before addTab on a TabHost obtained by id; without it,
                // adding a tab throws.
                tabs.setup();
                // The three tabs show the content views tab1, tab2 and tab3. The empty label
                // leaves only the pass_1 to pass_3 drawables visible as indicators.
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
     * Writes closing data into the record row: the location when one is available, the current
     * time as the end stamp, the current image count and a JSON-shaped plot string. localstate is
     * stored exactly as passed.
     */
    private void saveData(String localstate) {
        // gps_location
        GPSTracker gps = new GPSTracker(finishState.this);
        // All five values stay 0 when no location is available. They then reach the plot as 0.0,
        // because a double concatenated to a String prints with one decimal.
        double latitude = 0, longitude = 0, accuracy = 0, time = 0, altitude = 0;
        // check if GPS enabled
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            accuracy = gps.getAccuracy();
            time = gps.getTime();
            altitude = gps.getAltitude();
        }
        CharSequence dateTimeOCS = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
        String dateTimeO = dateTimeOCS.toString();
        //Obtener cantidad de imágenes por cada proceso
        conn_image.open();
        // Counted at save time, so it includes rows added by taps and excludes rows deleted in
        // onCreate.
        Integer countedImages = conn_image.count("process_id=" + DatabaseUtils.sqlEscapeString(id));
        conn_image.close();
        //Crear plot
        String plot = "[{\"postal_id\":\"" + postal_id_tosave + "\"," +
                "\"observation\":\"" + observation_tosave + "\"," +
                "\"requestid\":\"" + requestid + "\"," +
                "\"id\":\"" + id + "\"," +
                "\"dateTimeI\":\"" + dateTimeI + "\"," +
                "\"dateTimeO\":\"" + dateTimeO + "\"," +
                "\"gpslatitude\":\"" + latitude + "\"," +
                "\"gpslongitude\":\"" + longitude + "\"," +
                "\"gpsaccuracy\":\"" + accuracy + "\"," +
                "\"gpstime\":\"" + time + "\"," +
                "\"gpsaltitude\":\"" + altitude + "\"," +
                "\"dateTimeTake\":\"" + dateTimeO + "\"," +
                "\"countedImages\":\"" + countedImages + "\"}]";
        // The plot built above is a one-element JSON array in which every value, numbers included,
        // is quoted as a string; a latitude of 0 appears as "gpslatitude":"0.0".
        ContentValues valuesUpdateProcess = new ContentValues();
        valuesUpdateProcess.put("localstate", localstate);
        valuesUpdateProcess.put("gpslatitude", latitude);
        valuesUpdateProcess.put("gpslongitude", longitude);
        valuesUpdateProcess.put("gpsaccuracy", accuracy);
        valuesUpdateProcess.put("gpstime", time);
        valuesUpdateProcess.put("gpsaltitude", altitude);
        valuesUpdateProcess.put("dateTimeTake", dateTimeO);
        valuesUpdateProcess.put("dateTimeTake", dateTimeO);
        valuesUpdateProcess.put("plot", plot);
        valuesUpdateProcess.put("dateTimeI", dateTimeI);
        valuesUpdateProcess.put("dateTimeO", dateTimeO);
        valuesUpdateProcess.put("postal_id", postal_id_tosave);
        valuesUpdateProcess.put("countedImages", countedImages);
        valuesUpdateProcess.put(" observationTake", observation_tosave);
        connprocess.open();
        // update receives the record id; the tag model decides how the row is matched.
        connprocess.update(valuesUpdateProcess, id);
        connprocess.close();
    }

    /**
     * Deletes the image row that matches all three columns without touching any file. Its one
     * caller uses it only for rows whose file is already absent.
     */
    private void deleteImage(String id, String path, String step) {
        conn_image.open();
        conn_image.deleteByCondition("id=" + DatabaseUtils.sqlEscapeString(id) + " AND path=" + DatabaseUtils.sqlEscapeString(path) + " AND step = " + DatabaseUtils.sqlEscapeString(step));
        conn_image.close();
    }

    /**
     * Shows the message in a dialog with a single OK button that dismisses it. The call does not
     * block, so the caller keeps running while the dialog is open.
     */
    public void showAlertmsn(String message) {
        AlertDialog.Builder ad = new AlertDialog.Builder(finishState.this);
        ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        ad.setMessage(message);
        ad.show();
    }

    /**
     * Receives fixes from whichever provider onCreate registered it with.
     */
    private class MyLocationListener implements LocationListener {

        @SuppressLint("InlinedApi")
        public void onLocationChanged(Location location) {
            // create ContentValues object
            if (location.getAccuracy() <= 50 && location.getAccuracy() > 0) {
                // Any exception raised while reading the fix is caught and dropped.
                try {
                    ContentValues values = new ContentValues();
                    values.put("gpslatitude", location.getLatitude());
                    values.put("gpslongitude", location.getLongitude());
                    values.put("gpsaccuracy", location.getAccuracy());
                    values.put("gpstime", location.getTime());
                    values.put("gpsaltitude", location.getAltitude());

                } catch (Exception e) {

                }
            }

        }

        /**
         * The provider callbacks are empty, so enabling or disabling a provider neither
         * re-registers the listener nor switches providers.
         */
        public void onProviderDisabled(String s) {
        }

        public void onProviderEnabled(String s) {
        }

        public void onStatusChanged(String s, int i, Bundle b) {
        }
    }

    /**
     * Removes the listener and then clears locationManager. A second call finds locationManager
     * null and does nothing.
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
     * Builds the caption for one slot from the image rows that match this record and the given
     * step. When several rows match, each pass overwrites the text, so the caption describes the
     * last row the cursor returns; with no rows the result is empty. For step 3 and account T9,
     * the caption reads Datos de la imágen tomada 3, then Cuenta:T9 on a new line followed by the
     * datetime and the gpstime.
     */
    private String showInformationPicture(String step) {
        String infoPicture = "";

        conn_image.open();
        Cursor c_image = conn_image.fetchAll(
                new String[]{"account", "step", "gpstime",
                        "datetime"},
                "process_id = " + DatabaseUtils.sqlEscapeString(id) + " AND step = " + DatabaseUtils.sqlEscapeString(step),
                null);
        if (c_image.moveToFirst()) {
            do {
                String image_account = c_image.getString(c_image.getColumnIndex("account"));
                String image_step = c_image.getString(c_image.getColumnIndex("step"));
                String image_datetime = c_image.getString(c_image.getColumnIndex("datetime"));
                String image_gpstime = c_image.getString(c_image.getColumnIndex("gpstime"));

                infoPicture = "Datos de la im\u00e1gen tomada " + image_step + "\nCuenta:" + image_account + " " + image_datetime + " " + image_gpstime;
            } while (c_image.moveToNext());
        }
        c_image.close();
        conn_image.close();
        return infoPicture;
    }

    /**
     * Prepares all thirty photo slots in two passes. The first pass loads the existing files and
     * captions and marks which slots have a photo; the second pass sizes those slots to the screen
     * width. Afterwards each thumbnail gets a click handler that starts a capture into its own
     * file. The have flags keep the sizing pass away from placeholder slots.
     */
    private void initializeTask() {
        boolean havep1 = false, havep2 = false, havep3 = false, havep4 = false, havep5 = false, havep6 = false, havep7 = false, havep8 = false, havep9 = false,
                havep10 = false, havep11 = false, havep12 = false, havep13 = false, havep14 = false, havep15 = false, havep16 = false, havep17 = false, havep18 = false,
                havep19 = false, havep20 = false, havep21 = false, havep22 = false, havep23 = false, havep24 = false, havep25 = false, havep26 = false, havep27 = false,
                havep28 = false, havep29 = false, havep30 = false;

        // All thirty ids, image_photo1 to image_photo30, must exist in layout_25, because each
        // view is used below without a null check.
        ImageView tmpphoto1 = (ImageView) findViewById(R.id.image_photo1);
        ImageView tmpphoto2 = (ImageView) findViewById(R.id.image_photo2);
        ImageView tmpphoto3 = (ImageView) findViewById(R.id.image_photo3);
        ImageView tmpphoto4 = (ImageView) findViewById(R.id.image_photo4);
        ImageView tmpphoto5 = (ImageView) findViewById(R.id.image_photo5);
        ImageView tmpphoto6 = (ImageView) findViewById(R.id.image_photo6);
        ImageView tmpphoto7 = (ImageView) findViewById(R.id.image_photo7);
        ImageView tmpphoto8 = (ImageView) findViewById(R.id.image_photo8);
        ImageView tmpphoto9 = (ImageView) findViewById(R.id.image_photo9);
        ImageView tmpphoto10 = (ImageView) findViewById(R.id.image_photo10);
        ImageView tmpphoto11 = (ImageView) findViewById(R.id.image_photo11);
        ImageView tmpphoto12 = (ImageView) findViewById(R.id.image_photo12);
        ImageView tmpphoto13 = (ImageView) findViewById(R.id.image_photo13);
        ImageView tmpphoto14 = (ImageView) findViewById(R.id.image_photo14);
        ImageView tmpphoto15 = (ImageView) findViewById(R.id.image_photo15);
        ImageView tmpphoto16 = (ImageView) findViewById(R.id.image_photo16);
        ImageView tmpphoto17 = (ImageView) findViewById(R.id.image_photo17);
        ImageView tmpphoto18 = (ImageView) findViewById(R.id.image_photo18);
        ImageView tmpphoto19 = (ImageView) findViewById(R.id.image_photo19);
        ImageView tmpphoto20 = (ImageView) findViewById(R.id.image_photo20);
        ImageView tmpphoto21 = (ImageView) findViewById(R.id.image_photo21);
        ImageView tmpphoto22 = (ImageView) findViewById(R.id.image_photo22);
        ImageView tmpphoto23 = (ImageView) findViewById(R.id.image_photo23);
        ImageView tmpphoto24 = (ImageView) findViewById(R.id.image_photo24);
        ImageView tmpphoto25 = (ImageView) findViewById(R.id.image_photo25);
        ImageView tmpphoto26 = (ImageView) findViewById(R.id.image_photo26);
        ImageView tmpphoto27 = (ImageView) findViewById(R.id.image_photo27);
        ImageView tmpphoto28 = (ImageView) findViewById(R.id.image_photo28);
        ImageView tmpphoto29 = (ImageView) findViewById(R.id.image_photo29);
        ImageView tmpphoto30 = (ImageView) findViewById(R.id.image_photo30);

        // Slot files follow the pattern root + id + _ + request_id + _pN.jpg; for record T9 and
        // request R4, slot 1 is T9_R4_p1.jpg inside the folder. The click handlers, setPhoto and
        // getNumPictures rebuild the same pattern, so all four places must change together.
        File tmp_path_p1 = new File(rootpath + id + "_" + request_id + "_p1.jpg");
        if (tmp_path_p1.exists()) {
            // The caption uses step 1, the same step string that add_image_to_model stored when
            // this slot was tapped.
            String infoPicture = showInformationPicture("1");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo1);
            // The caption container is stretched to fill its parent and set to vertical before the
            // TextView is added. This runs only from onCreate, so later resumes do not add a
            // second caption.
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep1 = true;
            // The slot is marked as having a photo before scaling, whatever scaleBitmap returns.
            // The first display rewrites the file if its row is still unscaled.
            scaleBitmap(tmpphoto1, tmp_path_p1, "1");
        } else {
            // The placeholder drawable is shown at a fixed 128 by 128 pixels and centred without
            // cropping; the sizing pass never applies to it.
            tmpphoto1.setImageResource(R.drawable.picture);
            tmpphoto1.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 2 repeats the slot 1 steps with the suffix _p2.jpg, caption step 2, the container
        // detail_txt_image_photo2 and the view image_photo2.
        File tmp_path_p2 = new File(rootpath + id + "_" + request_id + "_p2.jpg");
        if (tmp_path_p2.exists()) {
            String infoPicture = showInformationPicture("2");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo2);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep2 = true;
            scaleBitmap(tmpphoto2, tmp_path_p2, "2");
        } else {
            tmpphoto2.setImageResource(R.drawable.picture);
            tmpphoto2.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 3 is the file T9_R4_p3.jpg for record T9 and request R4; its caption comes from
        // rows with step 3.
        File tmp_path_p3 = new File(rootpath + id + "_" + request_id + "_p3.jpg");
        if (tmp_path_p3.exists()) {
            String infoPicture = showInformationPicture("3");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo3);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep3 = true;
            scaleBitmap(tmpphoto3, tmp_path_p3, "3");
        } else {
            tmpphoto3.setImageResource(R.drawable.picture);
            tmpphoto3.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 4 reads _p4.jpg. When the file exists, havep4 is set, so the sizing pass widens
        // image_photo4 to the screen width.
        File tmp_path_p4 = new File(rootpath + id + "_" + request_id + "_p4.jpg");
        if (tmp_path_p4.exists()) {
            String infoPicture = showInformationPicture("4");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo4);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep4 = true;
            scaleBitmap(tmpphoto4, tmp_path_p4, "4");
        } else {
            tmpphoto4.setImageResource(R.drawable.picture);
            tmpphoto4.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 5 reads _p5.jpg. When the file is absent, image_photo5 keeps the 128-pixel
        // placeholder until a capture and a resume.
        File tmp_path_p5 = new File(rootpath + id + "_" + request_id + "_p5.jpg");
        if (tmp_path_p5.exists()) {
            String infoPicture = showInformationPicture("5");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo5);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep5 = true;
            scaleBitmap(tmpphoto5, tmp_path_p5, "5");
        } else {
            tmpphoto5.setImageResource(R.drawable.picture);
            tmpphoto5.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto5.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 6 reads _p6.jpg and puts the step 6 caption into detail_txt_image_photo6.
        File tmp_path_p6 = new File(rootpath + id + "_" + request_id + "_p6.jpg");
        if (tmp_path_p6.exists()) {
            String infoPicture = showInformationPicture("6");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo6);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep6 = true;
            scaleBitmap(tmpphoto6, tmp_path_p6, "6");
        } else {
            tmpphoto6.setImageResource(R.drawable.picture);
            tmpphoto6.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto6.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 7 reads _p7.jpg. Showing it for the first time triggers the one-time rewrite in
        // scaleBitmap if its row is still unscaled.
        File tmp_path_p7 = new File(rootpath + id + "_" + request_id + "_p7.jpg");
        if (tmp_path_p7.exists()) {
            String infoPicture = showInformationPicture("7");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo7);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep7 = true;
            scaleBitmap(tmpphoto7, tmp_path_p7, "7");
        } else {
            tmpphoto7.setImageResource(R.drawable.picture);
            tmpphoto7.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto7.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 8 reads _p8.jpg. The file on disk, not the database row, decides whether the photo
        // or the placeholder is shown.
        File tmp_path_p8 = new File(rootpath + id + "_" + request_id + "_p8.jpg");
        if (tmp_path_p8.exists()) {
            String infoPicture = showInformationPicture("8");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo8);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep8 = true;
            scaleBitmap(tmpphoto8, tmp_path_p8, "8");
        } else {
            tmpphoto8.setImageResource(R.drawable.picture);
            tmpphoto8.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto8.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 9 reads _p9.jpg into image_photo9, with its caption in detail_txt_image_photo9.
        File tmp_path_p9 = new File(rootpath + id + "_" + request_id + "_p9.jpg");
        if (tmp_path_p9.exists()) {
            String infoPicture = showInformationPicture("9");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo9);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep9 = true;
            scaleBitmap(tmpphoto9, tmp_path_p9, "9");
        } else {
            tmpphoto9.setImageResource(R.drawable.picture);
            tmpphoto9.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto9.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 10 is the first two-digit slot. The suffix is _p10.jpg with no zero padding, and
        // the step string is 10, matching what its click handler stores.
        File tmp_path_p10 = new File(rootpath + id + "_" + request_id + "_p10.jpg");
        if (tmp_path_p10.exists()) {
            String infoPicture = showInformationPicture("10");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo10);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep10 = true;
            scaleBitmap(tmpphoto10, tmp_path_p10, "10");
        } else {
            tmpphoto10.setImageResource(R.drawable.picture);
            tmpphoto10.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto10.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 11 reads _p11.jpg; the caption text comes from rows whose step is 11.
        File tmp_path_p11 = new File(rootpath + id + "_" + request_id + "_p11.jpg");
        if (tmp_path_p11.exists()) {
            String infoPicture = showInformationPicture("11");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo11);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep11 = true;
            scaleBitmap(tmpphoto11, tmp_path_p11, "11");
        } else {
            tmpphoto11.setImageResource(R.drawable.picture);
            tmpphoto11.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto11.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 12 reads _p12.jpg into image_photo12; a scaling error leaves the view as it was and
        // shows a toast.
        File tmp_path_p12 = new File(rootpath + id + "_" + request_id + "_p12.jpg");
        if (tmp_path_p12.exists()) {
            String infoPicture = showInformationPicture("12");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo12);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep12 = true;
            scaleBitmap(tmpphoto12, tmp_path_p12, "12");
        } else {
            tmpphoto12.setImageResource(R.drawable.picture);
            tmpphoto12.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto12.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 13 reads _p13.jpg. Its caption is added once per creation, beneath
        // detail_txt_image_photo13.
        File tmp_path_p13 = new File(rootpath + id + "_" + request_id + "_p13.jpg");
        if (tmp_path_p13.exists()) {
            String infoPicture = showInformationPicture("13");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo13);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep13 = true;
            scaleBitmap(tmpphoto13, tmp_path_p13, "13");
        } else {
            tmpphoto13.setImageResource(R.drawable.picture);
            tmpphoto13.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto13.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 14 reads _p14.jpg; havep14 marks it for the second pass.
        File tmp_path_p14 = new File(rootpath + id + "_" + request_id + "_p14.jpg");
        if (tmp_path_p14.exists()) {
            String infoPicture = showInformationPicture("14");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo14);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep14 = true;
            scaleBitmap(tmpphoto14, tmp_path_p14, "14");
        } else {
            tmpphoto14.setImageResource(R.drawable.picture);
            tmpphoto14.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto14.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 15 reads _p15.jpg, with its caption in detail_txt_image_photo15.
        File tmp_path_p15 = new File(rootpath + id + "_" + request_id + "_p15.jpg");
        if (tmp_path_p15.exists()) {
            String infoPicture = showInformationPicture("15");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo15);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep15 = true;
            scaleBitmap(tmpphoto15, tmp_path_p15, "15");
        } else {
            tmpphoto15.setImageResource(R.drawable.picture);
            tmpphoto15.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto15.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 16 reads _p16.jpg. When the file is absent, the placeholder is centred inside the
        // 128-pixel box.
        File tmp_path_p16 = new File(rootpath + id + "_" + request_id + "_p16.jpg");
        if (tmp_path_p16.exists()) {
            String infoPicture = showInformationPicture("16");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo16);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep16 = true;
            scaleBitmap(tmpphoto16, tmp_path_p16, "16");
        } else {
            tmpphoto16.setImageResource(R.drawable.picture);
            tmpphoto16.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto16.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 17 reads _p17.jpg; its caption uses step 17.
        File tmp_path_p17 = new File(rootpath + id + "_" + request_id + "_p17.jpg");
        if (tmp_path_p17.exists()) {
            String infoPicture = showInformationPicture("17");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo17);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep17 = true;
            scaleBitmap(tmpphoto17, tmp_path_p17, "17");
        } else {
            tmpphoto17.setImageResource(R.drawable.picture);
            tmpphoto17.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto17.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 18 reads _p18.jpg into image_photo18.
        File tmp_path_p18 = new File(rootpath + id + "_" + request_id + "_p18.jpg");
        if (tmp_path_p18.exists()) {
            String infoPicture = showInformationPicture("18");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo18);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep18 = true;
            scaleBitmap(tmpphoto18, tmp_path_p18, "18");
        } else {
            tmpphoto18.setImageResource(R.drawable.picture);
            tmpphoto18.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto18.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 19 reads _p19.jpg and shows its caption under detail_txt_image_photo19.
        File tmp_path_p19 = new File(rootpath + id + "_" + request_id + "_p19.jpg");
        if (tmp_path_p19.exists()) {
            String infoPicture = showInformationPicture("19");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo19);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep19 = true;
            scaleBitmap(tmpphoto19, tmp_path_p19, "19");
        } else {
            tmpphoto19.setImageResource(R.drawable.picture);
            tmpphoto19.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto19.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 20 reads _p20.jpg; havep20 marks it for sizing.
        File tmp_path_p20 = new File(rootpath + id + "_" + request_id + "_p20.jpg");
        if (tmp_path_p20.exists()) {
            String infoPicture = showInformationPicture("20");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo20);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep20 = true;
            scaleBitmap(tmpphoto20, tmp_path_p20, "20");
        } else {
            tmpphoto20.setImageResource(R.drawable.picture);
            tmpphoto20.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto20.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 21 reads _p21.jpg. The caption comes from the last step 21 row for this record.
        File tmp_path_p21 = new File(rootpath + id + "_" + request_id + "_p21.jpg");
        if (tmp_path_p21.exists()) {
            String infoPicture = showInformationPicture("21");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo21);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep21 = true;
            scaleBitmap(tmpphoto21, tmp_path_p21, "21");
        } else {
            tmpphoto21.setImageResource(R.drawable.picture);
            tmpphoto21.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto21.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 22 reads _p22.jpg into image_photo22.
        File tmp_path_p22 = new File(rootpath + id + "_" + request_id + "_p22.jpg");
        if (tmp_path_p22.exists()) {
            String infoPicture = showInformationPicture("22");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo22);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep22 = true;
            scaleBitmap(tmpphoto22, tmp_path_p22, "22");
        } else {
            tmpphoto22.setImageResource(R.drawable.picture);
            tmpphoto22.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto22.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 23 reads _p23.jpg, with its caption in detail_txt_image_photo23.
        File tmp_path_p23 = new File(rootpath + id + "_" + request_id + "_p23.jpg");
        if (tmp_path_p23.exists()) {
            String infoPicture = showInformationPicture("23");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo23);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep23 = true;
            scaleBitmap(tmpphoto23, tmp_path_p23, "23");
        } else {
            tmpphoto23.setImageResource(R.drawable.picture);
            tmpphoto23.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto23.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 24 reads _p24.jpg; its caption uses step 24.
        File tmp_path_p24 = new File(rootpath + id + "_" + request_id + "_p24.jpg");
        if (tmp_path_p24.exists()) {
            String infoPicture = showInformationPicture("24");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo24);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep24 = true;
            scaleBitmap(tmpphoto24, tmp_path_p24, "24");
        } else {
            tmpphoto24.setImageResource(R.drawable.picture);
            tmpphoto24.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto24.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 25 reads _p25.jpg. When the file is absent, image_photo25 gets the placeholder.
        File tmp_path_p25 = new File(rootpath + id + "_" + request_id + "_p25.jpg");
        if (tmp_path_p25.exists()) {
            String infoPicture = showInformationPicture("25");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo25);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep25 = true;
            scaleBitmap(tmpphoto25, tmp_path_p25, "25");
        } else {
            tmpphoto25.setImageResource(R.drawable.picture);
            tmpphoto25.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto25.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 26 reads _p26.jpg; havep26 marks it for the second pass.
        File tmp_path_p26 = new File(rootpath + id + "_" + request_id + "_p26.jpg");
        if (tmp_path_p26.exists()) {
            String infoPicture = showInformationPicture("26");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo26);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep26 = true;
            scaleBitmap(tmpphoto26, tmp_path_p26, "26");
        } else {
            tmpphoto26.setImageResource(R.drawable.picture);
            tmpphoto26.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto26.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 27 reads _p27.jpg into image_photo27.
        File tmp_path_p27 = new File(rootpath + id + "_" + request_id + "_p27.jpg");
        if (tmp_path_p27.exists()) {
            String infoPicture = showInformationPicture("27");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo27);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep27 = true;
            scaleBitmap(tmpphoto27, tmp_path_p27, "27");
        } else {
            tmpphoto27.setImageResource(R.drawable.picture);
            tmpphoto27.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto27.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 28 reads _p28.jpg, with its caption under detail_txt_image_photo28.
        File tmp_path_p28 = new File(rootpath + id + "_" + request_id + "_p28.jpg");
        if (tmp_path_p28.exists()) {
            String infoPicture = showInformationPicture("28");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo28);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep28 = true;
            scaleBitmap(tmpphoto28, tmp_path_p28, "28");
        } else {
            tmpphoto28.setImageResource(R.drawable.picture);
            tmpphoto28.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto28.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 29 reads _p29.jpg; its caption uses step 29.
        File tmp_path_p29 = new File(rootpath + id + "_" + request_id + "_p29.jpg");
        if (tmp_path_p29.exists()) {
            String infoPicture = showInformationPicture("29");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo29);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep29 = true;
            scaleBitmap(tmpphoto29, tmp_path_p29, "29");
        } else {
            tmpphoto29.setImageResource(R.drawable.picture);
            tmpphoto29.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto29.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 30 reads _p30.jpg, the highest slot this screen offers; its caption goes in
        // detail_txt_image_photo30.
        File tmp_path_p30 = new File(rootpath + id + "_" + request_id + "_p30.jpg");
        if (tmp_path_p30.exists()) {
            String infoPicture = showInformationPicture("30");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo30);
            LyDetailPicture.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(finishState.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(finishState.this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep30 = true;
            scaleBitmap(tmpphoto30, tmp_path_p30, "30");
        } else {
            tmpphoto30.setImageResource(R.drawable.picture);
            tmpphoto30.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
            tmpphoto30.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // The second pass runs only for the marked slots, after every bitmap has been set, because
        // setImageviewDimensions reads the drawable's intrinsic size. That method returns early
        // for a view that holds no drawable.
        if (havep1) {
            setImageviewDimensions(tmpphoto1);
        }
        if (havep2) {
            setImageviewDimensions(tmpphoto2);
        }
        if (havep3) {
            setImageviewDimensions(tmpphoto3);
        }
        if (havep4) {
            setImageviewDimensions(tmpphoto4);
        }
        if (havep5) {
            setImageviewDimensions(tmpphoto5);
        }
        if (havep6) {
            setImageviewDimensions(tmpphoto6);
        }
        if (havep7) {
            setImageviewDimensions(tmpphoto7);
        }
        if (havep8) {
            setImageviewDimensions(tmpphoto8);
        }
        if (havep9) {
            setImageviewDimensions(tmpphoto9);
        }
        if (havep10) {
            setImageviewDimensions(tmpphoto10);
        }
        if (havep11) {
            setImageviewDimensions(tmpphoto11);
        }
        if (havep12) {
            setImageviewDimensions(tmpphoto12);
        }
        if (havep13) {
            setImageviewDimensions(tmpphoto13);
        }
        if (havep14) {
            setImageviewDimensions(tmpphoto14);
        }
        if (havep15) {
            setImageviewDimensions(tmpphoto15);
        }
        if (havep16) {
            setImageviewDimensions(tmpphoto16);
        }
        if (havep17) {
            setImageviewDimensions(tmpphoto17);
        }
        if (havep18) {
            setImageviewDimensions(tmpphoto18);
        }
        if (havep19) {
            setImageviewDimensions(tmpphoto19);
        }
        if (havep20) {
            setImageviewDimensions(tmpphoto20);
        }
        if (havep21) {
            setImageviewDimensions(tmpphoto21);
        }
        if (havep22) {
            setImageviewDimensions(tmpphoto22);
        }
        if (havep23) {
            setImageviewDimensions(tmpphoto23);
        }
        if (havep24) {
            setImageviewDimensions(tmpphoto24);
        }
        if (havep25) {
            setImageviewDimensions(tmpphoto25);
        }
        if (havep26) {
            setImageviewDimensions(tmpphoto26);
        }
        if (havep27) {
            setImageviewDimensions(tmpphoto27);
        }
        if (havep28) {
            setImageviewDimensions(tmpphoto28);
        }
        if (havep29) {
            setImageviewDimensions(tmpphoto29);
        }
        if (havep30) {
            setImageviewDimensions(tmpphoto30);
        }
        // Tapping slot 1 sets its output path first, so setPhoto can find it on resume, and then
        // opens a chooser over the image-capture intent with that file as EXTRA_OUTPUT. The image
        // row is written right after the launch rather than on return, so a capture that writes no
        // file leaves a row that onCreate later deletes.
        tmpphoto1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath1 = rootpath + id + "_" + request_id + "_p1.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // Uri.fromFile gives the camera app a file URI to write to. The path is the
                    // same one that initializeTask checks for this slot.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath1)));
                    // startActivityForResult returns immediately. The capture happens in another
                    // activity, and this one resumes afterwards.
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    // Any existing row for this record and path is replaced, so retaking slot 1
                    // leaves a single row that carries the new time.
                    add_image_to_model(photoPath1, "1");
                } catch (Exception e) {
                    // An exception from building or launching the intent, or from writing the row,
                    // shows a generic Error toast; photoPath1 stays set in either case.
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 2 capture: the output path _p2.jpg is stored in photoPath2 before the launch, and
        // the row is written with step 2.
        tmpphoto2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath2 = rootpath + id + "_" + request_id + "_p2.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath2)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath2, "2");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 3 capture: a retake writes over the same _p3.jpg path and replaces that path's row.
        tmpphoto3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath3 = rootpath + id + "_" + request_id + "_p3.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath3)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath3, "3");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 4 capture: photoPath4 is set even if the launch throws, so setPhoto still checks
        // the file on resume.
        tmpphoto4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath4 = rootpath + id + "_" + request_id + "_p4.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath4)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath4, "4");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 5 capture into _p5.jpg; the row's gpstime is 0 when no location is available at the
        // moment of the tap.
        tmpphoto5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath5 = rootpath + id + "_" + request_id + "_p5.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath5)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath5, "5");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 6 capture into _p6.jpg with step 6, the same step initializeTask uses for its
        // caption.
        tmpphoto6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath6 = rootpath + id + "_" + request_id + "_p6.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath6)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath6, "6");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 7 capture into _p7.jpg; the chooser title is Capture Image.
        tmpphoto7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath7 = rootpath + id + "_" + request_id + "_p7.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath7)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath7, "7");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 8 capture: the row is written right after the chooser opens, before the photo
        // exists.
        tmpphoto8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath8 = rootpath + id + "_" + request_id + "_p8.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath8)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath8, "8");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 9 capture into _p9.jpg, recorded with step 9.
        tmpphoto9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath9 = rootpath + id + "_" + request_id + "_p9.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath9)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath9, "9");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 10 capture: the step string is 10 and the file suffix is _p10.jpg, matching the
        // names that initializeTask and setPhoto build.
        tmpphoto10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath10 = rootpath + id + "_" + request_id + "_p10.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath10)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath10, "10");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 11 capture into _p11.jpg with step 11.
        tmpphoto11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath11 = rootpath + id + "_" + request_id + "_p11.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath11)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath11, "11");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 12 capture; photoPath12 makes setPhoto redraw image_photo12 on the next resume.
        tmpphoto12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath12 = rootpath + id + "_" + request_id + "_p12.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath12)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath12, "12");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 13 capture into _p13.jpg, recorded with step 13.
        tmpphoto13.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath13 = rootpath + id + "_" + request_id + "_p13.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath13)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath13, "13");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 14 capture; a retake replaces the row for _p14.jpg rather than adding one.
        tmpphoto14.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath14 = rootpath + id + "_" + request_id + "_p14.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath14)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath14, "14");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 15 capture into _p15.jpg with step 15.
        tmpphoto15.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath15 = rootpath + id + "_" + request_id + "_p15.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath15)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath15, "15");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 16 capture; any exception shows the Error toast and leaves the slot's existing file
        // alone.
        tmpphoto16.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath16 = rootpath + id + "_" + request_id + "_p16.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath16)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath16, "16");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 17 capture into _p17.jpg with step 17.
        tmpphoto17.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath17 = rootpath + id + "_" + request_id + "_p17.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath17)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath17, "17");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 18 capture; the path is built from the id and request_id fields loaded in onCreate.
        tmpphoto18.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath18 = rootpath + id + "_" + request_id + "_p18.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath18)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath18, "18");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 19 capture into _p19.jpg, recorded with step 19.
        tmpphoto19.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath19 = rootpath + id + "_" + request_id + "_p19.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath19)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath19, "19");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 20 capture; photoPath20 is what setPhoto tests for this slot.
        tmpphoto20.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath20 = rootpath + id + "_" + request_id + "_p20.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath20)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath20, "20");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 21 capture into _p21.jpg with step 21.
        tmpphoto21.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath21 = rootpath + id + "_" + request_id + "_p21.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath21)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath21, "21");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 22 capture; the row records the user id read once in onCreate.
        tmpphoto22.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath22 = rootpath + id + "_" + request_id + "_p22.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath22)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath22, "22");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 23 capture into _p23.jpg, recorded with step 23.
        tmpphoto23.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath23 = rootpath + id + "_" + request_id + "_p23.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath23)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath23, "23");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 24 capture; the row's datetime is the local time of the tap in yyyy-MM-dd HH:mm:ss
        // form.
        tmpphoto24.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath24 = rootpath + id + "_" + request_id + "_p24.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath24)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath24, "24");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 25 capture into _p25.jpg with step 25.
        tmpphoto25.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath25 = rootpath + id + "_" + request_id + "_p25.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath25)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath25, "25");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 26 capture; a retake replaces the row for _p26.jpg.
        tmpphoto26.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath26 = rootpath + id + "_" + request_id + "_p26.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath26)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath26, "26");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 27 capture into _p27.jpg, recorded with step 27.
        tmpphoto27.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath27 = rootpath + id + "_" + request_id + "_p27.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath27)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath27, "27");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 28 capture; photoPath28 lets setPhoto redraw image_photo28 on resume.
        tmpphoto28.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath28 = rootpath + id + "_" + request_id + "_p28.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath28)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath28, "28");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 29 capture into _p29.jpg with step 29.
        tmpphoto29.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath29 = rootpath + id + "_" + request_id + "_p29.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath29)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath29, "29");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 30 capture into _p30.jpg, the last slot; recorded with step 30.
        tmpphoto30.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                photoPath30 = rootpath + id + "_" + request_id + "_p30.jpg";
                try {
                    Intent cameraIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath30)));
                    startActivityForResult(Intent.createChooser(cameraIntent,
                            "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath30, "30");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sizes the view to the full screen width and to a height that keeps the drawable's aspect
     * ratio, then switches to centre-crop scaling.
     */
    private void setImageviewDimensions(ImageView tmpimgv) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The metrics come from the default display, so the width is the screen width in pixels
        // rather than the width of the parent view.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int newWidth = metrics.widthPixels;
        // A view with no drawable keeps whatever size it already had.
        if (tmpimgv.getDrawable() == null) {
            return;
        }
        int oldHeight = tmpimgv.getDrawable().getIntrinsicHeight();
        int oldWidth = tmpimgv.getDrawable().getIntrinsicWidth();
        // The arithmetic is in integers: oldHeight * newWidth is computed first and then divided.
        // A 1280 by 960 drawable on a screen 1080 pixels wide gives 960 * 1080 / 1280 = 810, and
        // Math.floor has no fraction left to remove.
        int newHeight = (int) Math.floor(oldHeight * newWidth / oldWidth);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(newWidth, newHeight);
        tmpimgv.setLayoutParams(layoutParams);
        tmpimgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Counts how many of the thirty slot files exist. The folder path is rebuilt from external
     * storage instead of read from rootpath; both name fivepostalwh at the storage root. The
     * result is 0 when storage is not mounted. Each check is independent, so gaps are allowed:
     * files for slots 1, 4 and 30 give 3.
     */
    private int getNumPictures() {
        int numphoto = 0;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            String rpath = Environment.getExternalStorageDirectory()
                    + "/fivepostalwh/";
            // Variable suffixes here run one below the slot number: pictureFile checks p1,
            // pictureFile1 checks p2, and so on up to pictureFile29 for p30.
            File pictureFile = new File(rpath + id + "_" + request_id + "_p1.jpg");
            if (pictureFile.exists()) {
                numphoto++;
            }
            File pictureFile1 = new File(rpath + id + "_" + request_id + "_p2.jpg");
            if (pictureFile1.exists()) {
                numphoto++;
            }
            File pictureFile2 = new File(rpath + id + "_" + request_id + "_p3.jpg");
            if (pictureFile2.exists()) {
                numphoto++;
            }
            File pictureFile3 = new File(rpath + id + "_" + request_id + "_p4.jpg");
            if (pictureFile3.exists()) {
                numphoto++;
            }
            File pictureFile4 = new File(rpath + id + "_" + request_id + "_p5.jpg");
            if (pictureFile4.exists()) {
                numphoto++;
            }
            File pictureFile5 = new File(rpath + id + "_" + request_id + "_p6.jpg");
            if (pictureFile5.exists()) {
                numphoto++;
            }
            File pictureFile6 = new File(rpath + id + "_" + request_id + "_p7.jpg");
            if (pictureFile6.exists()) {
                numphoto++;
            }
            File pictureFile7 = new File(rpath + id + "_" + request_id + "_p8.jpg");
            if (pictureFile7.exists()) {
                numphoto++;
            }
            File pictureFile8 = new File(rpath + id + "_" + request_id + "_p9.jpg");
            if (pictureFile8.exists()) {
                numphoto++;
            }
            // From this check on the slot numbers have two digits, such as _p10.jpg, with no zero
            // padding.
            File pictureFile9 = new File(rpath + id + "_" + request_id + "_p10.jpg");
            if (pictureFile9.exists()) {
                numphoto++;
            }
            File pictureFile10 = new File(rpath + id + "_" + request_id + "_p11.jpg");
            if (pictureFile10.exists()) {
                numphoto++;
            }
            File pictureFile11 = new File(rpath + id + "_" + request_id + "_p12.jpg");
            if (pictureFile11.exists()) {
                numphoto++;
            }
            File pictureFile12 = new File(rpath + id + "_" + request_id + "_p13.jpg");
            if (pictureFile12.exists()) {
                numphoto++;
            }
            File pictureFile13 = new File(rpath + id + "_" + request_id + "_p14.jpg");
            if (pictureFile13.exists()) {
                numphoto++;
            }
            File pictureFile14 = new File(rpath + id + "_" + request_id + "_p15.jpg");
            if (pictureFile14.exists()) {
                numphoto++;
            }
            File pictureFile15 = new File(rpath + id + "_" + request_id + "_p16.jpg");
            if (pictureFile15.exists()) {
                numphoto++;
            }
            File pictureFile16 = new File(rpath + id + "_" + request_id + "_p17.jpg");
            if (pictureFile16.exists()) {
                numphoto++;
            }
            File pictureFile17 = new File(rpath + id + "_" + request_id + "_p18.jpg");
            if (pictureFile17.exists()) {
                numphoto++;
            }
            File pictureFile18 = new File(rpath + id + "_" + request_id + "_p19.jpg");
            if (pictureFile18.exists()) {
                numphoto++;
            }
            File pictureFile19 = new File(rpath + id + "_" + request_id + "_p20.jpg");
            if (pictureFile19.exists()) {
                numphoto++;
            }
            File pictureFile20 = new File(rpath + id + "_" + request_id + "_p21.jpg");
            if (pictureFile20.exists()) {
                numphoto++;
            }
            File pictureFile21 = new File(rpath + id + "_" + request_id + "_p22.jpg");
            if (pictureFile21.exists()) {
                numphoto++;
            }
            File pictureFile22 = new File(rpath + id + "_" + request_id + "_p23.jpg");
            if (pictureFile22.exists()) {
                numphoto++;
            }
            File pictureFile23 = new File(rpath + id + "_" + request_id + "_p24.jpg");
            if (pictureFile23.exists()) {
                numphoto++;
            }
            File pictureFile24 = new File(rpath + id + "_" + request_id + "_p25.jpg");
            if (pictureFile24.exists()) {
                numphoto++;
            }
            File pictureFile25 = new File(rpath + id + "_" + request_id + "_p26.jpg");
            if (pictureFile25.exists()) {
                numphoto++;
            }
            File pictureFile26 = new File(rpath + id + "_" + request_id + "_p27.jpg");
            if (pictureFile26.exists()) {
                numphoto++;
            }
            File pictureFile27 = new File(rpath + id + "_" + request_id + "_p28.jpg");
            if (pictureFile27.exists()) {
                numphoto++;
            }
            File pictureFile28 = new File(rpath + id + "_" + request_id + "_p29.jpg");
            if (pictureFile28.exists()) {
                numphoto++;
            }
            // The last check, p30, matches the highest slot that initializeTask wires up.
            File pictureFile29 = new File(rpath + id + "_" + request_id + "_p30.jpg");
            if (pictureFile29.exists()) {
                numphoto++;
            }
        }
        return numphoto;
    }

    /**
     * Redraws every slot that a tap has given a path and whose file now exists, by scaling it and
     * then sizing the view. A slot whose file is absent, for example after a cancelled capture, is
     * left as it was. This runs on every resume, so slots captured earlier in this instance are
     * drawn again from the already-scaled file.
     */
    private void setPhoto() {
        // The field is compared with the empty literal assigned in onCreate and onDestroy. A path
        // assigned in a click handler is a newly built string, so it passes.
        if (photoPath1 != "") {
            File imgFile = new File(photoPath1);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo1);
                // Sizing happens only after a successful scale, because it depends on the bitmap
                // just set. On failure the user sees two toasts: the exception text from
                // scaleBitmap and this fixed message.
                if (scaleBitmap(tmpimg, imgFile, "1")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 2 redraw: the path comes from the slot 2 click handler.
        if (photoPath2 != "") {
            File imgFile = new File(photoPath2);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo2);
                // Slot 2 stores the scale result in a local before testing it; the outcome is the
                // same as for slot 1.
                boolean tmpscaled = scaleBitmap(tmpimg, imgFile, "2");
                if (tmpscaled) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 3 redraw; a file that exists is scaled if its row is unscaled and otherwise just
        // decoded.
        if (photoPath3 != "") {
            File imgFile = new File(photoPath3);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo3);
                if (scaleBitmap(tmpimg, imgFile, "3")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 4 redraw into image_photo4.
        if (photoPath4 != "") {
            File imgFile = new File(photoPath4);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo4);
                if (scaleBitmap(tmpimg, imgFile, "4")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 5 redraw; nothing happens until photoPath5 has been assigned.
        if (photoPath5 != "") {
            File imgFile = new File(photoPath5);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo5);
                if (scaleBitmap(tmpimg, imgFile, "5")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 6 redraw, using a local for the scale result as slot 2 does.
        if (photoPath6 != "") {
            File imgFile = new File(photoPath6);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo6);
                boolean tmpscaled = scaleBitmap(tmpimg, imgFile, "6");
                if (tmpscaled) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 7 redraw into image_photo7.
        if (photoPath7 != "") {
            File imgFile = new File(photoPath7);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo7);
                if (scaleBitmap(tmpimg, imgFile, "7")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 8 redraw; the view is resized to the screen width only after a successful scale.
        if (photoPath8 != "") {
            File imgFile = new File(photoPath8);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo8);
                if (scaleBitmap(tmpimg, imgFile, "8")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 9 redraw into image_photo9.
        if (photoPath9 != "") {
            File imgFile = new File(photoPath9);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo9);
                if (scaleBitmap(tmpimg, imgFile, "9")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 10 redraw; step 10 selects the row whose scaled value is checked.
        if (photoPath10 != "") {
            File imgFile = new File(photoPath10);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo10);
                if (scaleBitmap(tmpimg, imgFile, "10")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }

        // Slot 11 redraw into image_photo11.
        if (photoPath11 != "") {
            File imgFile = new File(photoPath11);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo11);
                if (scaleBitmap(tmpimg, imgFile, "11")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 12 redraw; a failed scale shows the fixed error toast.
        if (photoPath12 != "") {
            File imgFile = new File(photoPath12);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo12);
                if (scaleBitmap(tmpimg, imgFile, "12")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 13 redraw into image_photo13.
        if (photoPath13 != "") {
            File imgFile = new File(photoPath13);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo13);
                if (scaleBitmap(tmpimg, imgFile, "13")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 14 redraw; step 14 selects its image row.
        if (photoPath14 != "") {
            File imgFile = new File(photoPath14);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo14);
                if (scaleBitmap(tmpimg, imgFile, "14")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 15 redraw into image_photo15.
        if (photoPath15 != "") {
            File imgFile = new File(photoPath15);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo15);
                if (scaleBitmap(tmpimg, imgFile, "15")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 16 redraw; the slot is skipped while its file does not exist.
        if (photoPath16 != "") {
            File imgFile = new File(photoPath16);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo16);
                if (scaleBitmap(tmpimg, imgFile, "16")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 17 redraw into image_photo17.
        if (photoPath17 != "") {
            File imgFile = new File(photoPath17);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo17);
                if (scaleBitmap(tmpimg, imgFile, "17")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 18 redraw; step 18 selects its image row.
        if (photoPath18 != "") {
            File imgFile = new File(photoPath18);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo18);
                if (scaleBitmap(tmpimg, imgFile, "18")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 19 redraw into image_photo19.
        if (photoPath19 != "") {
            File imgFile = new File(photoPath19);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo19);
                if (scaleBitmap(tmpimg, imgFile, "19")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 20 redraw; the view is resized only after a successful scale.
        if (photoPath20 != "") {
            File imgFile = new File(photoPath20);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo20);
                if (scaleBitmap(tmpimg, imgFile, "20")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 21 redraw into image_photo21.
        if (photoPath21 != "") {
            File imgFile = new File(photoPath21);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo21);
                if (scaleBitmap(tmpimg, imgFile, "21")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 22 redraw; step 22 selects its image row.
        if (photoPath22 != "") {
            File imgFile = new File(photoPath22);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo22);
                if (scaleBitmap(tmpimg, imgFile, "22")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 23 redraw into image_photo23.
        if (photoPath23 != "") {
            File imgFile = new File(photoPath23);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo23);
                if (scaleBitmap(tmpimg, imgFile, "23")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 24 redraw; a failed scale shows the fixed error toast.
        if (photoPath24 != "") {
            File imgFile = new File(photoPath24);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo24);
                if (scaleBitmap(tmpimg, imgFile, "24")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 25 redraw into image_photo25.
        if (photoPath25 != "") {
            File imgFile = new File(photoPath25);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo25);
                if (scaleBitmap(tmpimg, imgFile, "25")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 26 redraw; step 26 selects its image row.
        if (photoPath26 != "") {
            File imgFile = new File(photoPath26);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo26);
                if (scaleBitmap(tmpimg, imgFile, "26")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 27 redraw into image_photo27.
        if (photoPath27 != "") {
            File imgFile = new File(photoPath27);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo27);
                if (scaleBitmap(tmpimg, imgFile, "27")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 28 redraw; the slot is skipped while its file does not exist.
        if (photoPath28 != "") {
            File imgFile = new File(photoPath28);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo28);
                if (scaleBitmap(tmpimg, imgFile, "28")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 29 redraw into image_photo29.
        if (photoPath29 != "") {
            File imgFile = new File(photoPath29);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo29);
                if (scaleBitmap(tmpimg, imgFile, "29")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 30 redraw, the last slot, into image_photo30.
        if (photoPath30 != "") {
            File imgFile = new File(photoPath30);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo30);
                if (scaleBitmap(tmpimg, imgFile, "30")) {
                    setImageviewDimensions(tmpimg);
                } else {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Returns the image rows for this record and step flattened into pairs of id then scaled. Two
     * rows give [id1, scaled1, id2, scaled2], and no rows give an empty list. scaleBitmap reads
     * only the first pair.
     */
    private List<Integer> countPicture(String step) {
        List<Integer> where = new ArrayList<Integer>();
        conn_image.open();
        Cursor c_image = conn_image.fetchAll(
                new String[]{"id", "scaled"},
                "process_id = " + DatabaseUtils.sqlEscapeString(id) + " AND step = " + DatabaseUtils.sqlEscapeString(step),
                null);
        if (c_image.moveToFirst()) {
            do {
                // Both the id and scaled columns are read as integers.
                Integer image_id_save = c_image.getInt(c_image.getColumnIndex("id"));
                Integer image_scaled = c_image.getInt(c_image.getColumnIndex("scaled"));
                where.add(image_id_save);
                where.add(image_scaled);
            } while (c_image.moveToNext());
        }
        c_image.close();
        conn_image.close();
        return where;
    }

    /**
     * Loads a slot's photo into the view and rewrites the file on disk the first time. The first
     * pair from countPicture decides which branch runs. Returns false after a toast when anything
     * throws, including when no image row exists, since get(1) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private Boolean scaleBitmap(ImageView tmpImgview, File tmpfile, String step) {
        try {
            List<Integer> countedScaled = countPicture(step);
            // Scale the file on disk only the first time; afterwards just load it
            if (countedScaled.get(1) == 0) {
                String path = tmpfile.getPath();
                BitmapFactory.Options bopt = new BitmapFactory.Options();
                // The first decode, with inJustDecodeBounds set, reads only the width and height
                // and allocates no pixels.
                bopt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bopt);
                float photoW = bopt.outWidth;
                float photoH = bopt.outHeight;

                double tmpscale = 0;
                int desiredW, desiredH;
                // Orientation picks the target size: taller than wide gives 960 wide by 1280 high,
                // and anything else, a square included, gives 1280 by 960. The scale is the long
                // side divided by 1280.
                if (photoH > photoW) {
                    tmpscale = photoH / 1280.0;
                    desiredW = 960;
                    desiredH = 1280;
                } else {
                    tmpscale = photoW / 1280.0;
                    desiredW = 1280;
                    desiredH = 960;
                }
                // Flooring gives the sample size. A 3264 by 2448 photo gives 3264 / 1280 = 2.55,
                // floored to 2, so the decode yields 1632 by 1224 before resizing to 1280 by 960.
                // A photo under 1280 on its long side gives 0, which BitmapFactory treats as 1, so
                // it is decoded at full size.
                tmpscale = Math.floor(tmpscale);
                int scaleFactor = (int) tmpscale;
                bopt.inJustDecodeBounds = false;
                bopt.inSampleSize = scaleFactor;

                Bitmap bmap = BitmapFactory.decodeFile(path, bopt);
                // createScaledBitmap forces the exact target size whatever the source ratio, so a
                // 1920 by 1080 photo is stretched to 1280 by 960 and a smaller photo is enlarged.
                Bitmap scaled = Bitmap.createScaledBitmap(bmap, desiredW, desiredH, true);

                // The scaled image, compressed as JPEG at quality 85, replaces the original file
                // at the same path, so the full-size capture is gone afterwards and later visits
                // decode the smaller file.
                FileOutputStream out = new FileOutputStream(path);
                scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
                out.close();

                // The scaled flag is written only after the file has been decoded and rewritten.
                // If decoding or writing fails, the row stays unscaled and a later call tries again.
                ContentValues valuesScaledImage = new ContentValues();
                // This branch runs only when scaled is 0, so the stored value becomes 1.
                valuesScaledImage.put("scaled", countedScaled.get(1) + 1);
                conn_image.open();
                // The row updated is the first one countPicture returned, identified by its id as
                // text.
                conn_image.update(valuesScaledImage, countedScaled.get(0).toString());
                conn_image.close();

                tmpImgview.setImageBitmap(scaled);
            } else {
                // For an already scaled file, the image is decoded with no options, at the size
                // stored on disk.
                Bitmap myBitmap = BitmapFactory.decodeFile(tmpfile.getAbsolutePath());
                tmpImgview.setImageBitmap(myBitmap);
            }
            return true;
        } catch (Exception e) {
            // The exception's toString, its class name plus message, is shown to the user before
            // false is returned.
            Toast.makeText(getApplicationContext(), e.toString(),
                    Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Records one image row for a slot. It first deletes any row for this record with the same
     * path, then inserts a new one holding the user, record, request, account, step, path, GPS
     * time and current local time. Because the path encodes the slot, this keeps one row per
     * record and slot. No scaled value is written here, so the row starts with whatever the table
     * defines for that column.
     */
    public void add_image_to_model(String path, String step) {
        double gpstime = 0;
        GPSTracker gps = new GPSTracker(finishState.this);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            // gpstime stays 0 when no location is available.
            gpstime = gps.getTime();
        }
        CharSequence dateTimePicture = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
        String dateTimePictureCS = dateTimePicture.toString();
        conn_image.open();
        // Deleting before inserting lets a retake replace the earlier row instead of adding a
        // second one; otherwise countPicture would return two pairs and scaleBitmap would look
        // only at the first.
        conn_image.deleteByCondition("process_id=" + DatabaseUtils.sqlEscapeString(id) + " AND path=" + DatabaseUtils.sqlEscapeString(path));
        conn_image.close();
        ContentValues values_image = new ContentValues();
        values_image.put("user_id", user_id);
        values_image.put("process_id", id);
        values_image.put("request_id", request_id);
        values_image.put("account", account);
        values_image.put("step", step);
        values_image.put("path", path);
        values_image.put("gpstime", gpstime);
        values_image.put("datetime", dateTimePictureCS);
        conn_image.open();
        conn_image.create(values_image);
        conn_image.close();
    }

    /**
     * Counts the image rows for the given id and returns the number as text, so 4 rows give the
     * string 4. The parameter id hides the field of the same name, so the caller chooses the
     * record.
     */
    public String take_image_by_process(String id) {
        conn_image.open();

        Integer counted = conn_image.count("process_id = " + DatabaseUtils.sqlEscapeString(id));
        conn_image.close();
        return counted.toString();

    }

    public void take_request_id(String id) {

    }

    /**
     * Reads the messengerid column of the first row the messenger model returns, or falls back to
     * the string 0 when there are no rows. Both branches close the model and the cursor.
     */
    private String getIdmessenger() {
        String tmpmsnid = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[]{"messengerid"},
                null, null);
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
