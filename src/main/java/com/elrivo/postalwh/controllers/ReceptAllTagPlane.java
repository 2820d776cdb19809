/*
 * Shows one plane form with all its tags, lets the user photograph it in up to thirty slots, and
 * marks the form and every tag as received in one step. onCreate reads the form id from the
 * intent, removes image rows whose files are gone, lists the form and its tags, and calls
 * initializeTask to wire the photo slots. A slot click records an image row and starts the camera,
 * and onResume then redraws the slot through setPhoto and scaleBitmap. The send button needs at
 * least one photo file; once confirmed, saveData writes the plot payload and updates each tag.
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
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.aer_form;
import com.elrivo.postalwh.models.aer_tag;
import com.elrivo.postalwh.models.imageModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceptAllTagPlane extends Activity{
    /**
     * Request code passed with every camera launch. onActivityResult acts only on results that
     * carry it, so results for any other request never trigger the sweep of empty files in the
     * photo folder.
     */
    private final static int REQUEST_CAMERA = 1;
    /**
     * Minimum time in milliseconds between location updates requested from the provider chosen in
     * onCreate, here one second.
     */
    private final static long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
    /**
     * Minimum movement in meters passed with the time limit when location updates are requested in
     * onCreate.
     */
    private final static long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
    /**
     * id is the form id from the intent and keys every form, image and file lookup in this class.
     * user_id and dateTimeI are filled once in onCreate and later reused by add_image_to_model and
     * saveData. image_id copies data_tag_id.
     */
    String id,user_id,image_id,dateTimeI;
    String plot_form,data_tag_id;
    /**
     * Photo folder path ending in a slash, assigned in onCreate only when the folder exists or was
     * just created, and empty otherwise. Because it is static, every instance of this class shares
     * it and sees the last value set.
     */
    private static String rootpath = "";
    /**
     * sdcard is true when external storage is mounted and success when the photo folder exists or
     * mkdir created it. If either stays false, onCreate stops before setContentView, so the
     * activity has no layout and activity_is_create stays false.
     */
    boolean sdcard = false;
    boolean success = false;
    /**
     * Values read from the form row in onCreate for the header views. formid first comes from the
     * form row, then the tag loop overwrites it with each tag row's formid column, so code after
     * the loop uses the value from the last tag row.
     */
    String formid,dependence_name,dependence_id,city_name,city_id,typeform_name,typeform_id,assignedto,aer_plane_name,aer_plane_id,date,time,aer_flight_id,postal_id,account,user_name,typerecept;
    Spinner spinnerpostal;
    ArrayList<String> spinnerArraypostal;
    /**
     * Hold the tag row currently being listed in onCreate; after the loop they keep the values of
     * the last row in cursor order.
     */
    String tagid,tagid_external,observationTake,typerecept_tag;
    String sender_name,sender_address,sender_contact,sender_phone,sender_mobile,sender_mail;
    String reseiver_name,reseiver_address,reseiver_contact,reseiver_phone,reseiver_mobile,reseiver_mail;
    String stardate,origin,destiny,typesend_name,postal_id_tosave,observation_tosave,observation_save;
    EditText observation_et;
    EditText agree_observation;
    /**
     * Unit count of the tag being listed, shown in its entry and added into countedAllTags.
     */
    Integer item;
    String recept,observation,counted;
    String form_sf_gjson;
    Integer postal_id_int;
    int currentItem = 0;
    String city,cityname,typestatename,requestid;
    /**
     * countedTag is the number of tag rows for the form from countTagToForm. countedAllTags is the
     * sum of item over the listed tags, so tags with 2, 1 and 4 units give 7. Both numbers appear
     * in the confirmation dialog of the send button.
     */
    Integer countedTag,countedAllTags;
    /**
     * Target file for each of the thirty photo slots. Each starts as the empty string and is set
     * only when its slot is clicked, to the file the camera writes to; setPhoto in onResume
     * redraws only slots whose path has been set this way.
     */
    String photoPath1,photoPath2,photoPath3,photoPath4,photoPath5,photoPath6,photoPath7,photoPath8,photoPath9,photoPath10,photoPath11,photoPath12,photoPath13,photoPath14,photoPath15,photoPath16,photoPath17,photoPath18,photoPath19,photoPath20,photoPath21,photoPath22,photoPath23,photoPath24,photoPath25,photoPath26,photoPath27,photoPath28,photoPath29,photoPath30;
    //GPS
    protected LocationManager locationManager;
    /**
     * Listener registered in onCreate and unregistered by removeListeners from onDestroy.
     */
    private LocationListener MyLocationListener;
    //Database
    aer_tag tag = new aer_tag(this);
    /**
     * Form rows, read by id in onCreate and updated with the reception payload in saveData.
     */
    aer_form form = new aer_form(this);
    /**
     * Image rows link a process id, which is the form id, and a step from "1" to "30" to a photo
     * path, plus a scaled flag that scaleBitmap reads and sets on first display.
     */
    imageModel conn_image = new imageModel(this);
    /**
     * Messenger rows; only the first row's messengerid is read, by getIdmessenger.
     */
    MessengerModel msn = new MessengerModel(this);
    /**
     * Static, so shared by all instances of this class. It is set true only when onCreate has a
     * usable photo folder, and cleared in onDestroy; onResume checks it so setPhoto never runs
     * when the layout and slot paths were not prepared.
     */
    static boolean activity_is_create = false;
    /**
     * Second copy of the intent id. Photo file names join id and request_id, so a form id of 57
     * gives files named 57_57_p1.jpg through 57_57_p30.jpg in the photo folder.
     */
    String request_id;
    /**
     * Maps each listed tag id to its form id. A repeated tag id keeps a single entry. The send
     * button turns this map into the JSON object stored as plot by saveData.
     */
    final Map<String, String> list_tags = new HashMap<>();
    /**
     * Written into every tag row of the form by updateTagRecept when the form is saved.
     */
    String typestateid = "519";
    /**
     * Runs after onCreate on the first start, when every slot path is still empty and setPhoto
     * draws nothing, and again each time the camera returns, when the clicked slot's path is set
     * and its new photo is drawn. With activity_is_create false nothing is redrawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(activity_is_create){
            setPhoto();
            getNumPictures();
        }
    }
    /**
     * Stops location updates first. Only when this instance had built its screen does it clear the
     * shared activity_is_create flag and reset all thirty slot paths to the empty string.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeListeners();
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
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState){
        // Portrait is requested before the layout is built, so setImageviewDimensions later sizes
        // photos from the portrait screen width.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // When no location source is available the settings prompt is shown, but the screen is
        // still built; saveData and add_image_to_model then store zeros for the missing position
        // and time.
        GPSTracker gps = new GPSTracker(ReceptAllTagPlane.this);
        if (!gps.canGetLocation()) {
            gps.showSettingsAlert();
        }
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        MyLocationListener = new MyLocationListener();
        // The network provider is preferred; GPS is used only when the network provider is off,
        // and with both off no listener is registered at all.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
        }
        // Photos are kept in a folder on external storage that is created on first use; rootpath
        // is set only once the folder is known to exist.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            sdcard = true;
            File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
            if (folder.exists()) {
                success = true;
            }else {
                success = folder.mkdir();
            }
            if(success){
                rootpath = folder.toString()+"/";
            }
        }
        // Everything below, including the layout, depends on this check, because the photo slots,
        // file counts and camera output all build on rootpath.
        if(sdcard && success){
            activity_is_create = true;
            // Slot paths start empty so that the onResume following onCreate draws nothing until a
            // slot is clicked.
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
            // Without extras nothing below runs: no layout is set and id stays null.
            if(extras !=null) {
                id = extras.getString("id");
                request_id = extras.getString("id");
                Date d = new Date();
                // Taken from the same instant as dateTimeI. The pattern uses hh, the 12-hour
                // field, so the result is always 14 digits and a morning hour and the matching
                // afternoon hour give the same digits.
                CharSequence dateTimePutone = DateFormat.format("yyyyMMddhhmmss", d.getTime());
                String datetimetakeonse = dateTimePutone.toString();

                // The form id followed by the 14-digit stamp; image_id receives the same string.
                data_tag_id = id + datetimetakeonse;
                image_id = data_tag_id;
                // This timestamp is the start time sent as dateTimeI in saveData.
                dateTimeI = DateFormat.format("yyyy-MM-dd HH:mm:ss", d.getTime()).toString();
                // This is the first messenger id, or "0" when there is none; saveData sends it as
                // recept_user_id and image rows store it.
                user_id = getIdmessenger() ;

                // Image rows whose photo file no longer exists are deleted before anything is
                // drawn, so captions and the row count in saveData follow the files. A row added
                // by a click whose capture was cancelled is removed here on the next visit.
                conn_image.open();
                Integer countedImages = conn_image.count("process_id=" + quote(id));
                conn_image.close();
                // The count lets the method skip opening a cursor when the form has no image rows.
                if (countedImages>0){
                    conn_image.open();
                    Cursor c_image = conn_image.fetchAll(new String[]{"id","user_id","process_id","request_id","account","step","path","gpstime","datetime"}, "process_id = "+quote(id), null);
                    if (c_image.moveToFirst()) {
                        do {
                            // Column values are read as text, including the numeric id, because
                            // deleteImage quotes them for its condition.
                            String image_id = c_image.getString(c_image.getColumnIndex("id"));
                            String image_step = c_image.getString(c_image.getColumnIndex("step"));
                            String image_path = c_image.getString(c_image.getColumnIndex("path"));
                            File tmpf_image = new File(image_path);
                            Boolean fe_image = tmpf_image.exists();
                            if(!fe_image){
                                // The delete matches id, path and step together, so only the row
                                // just read is removed.
                                deleteImage(image_id,image_path,image_step);
                            }
                        } while(c_image.moveToNext());
                    }
                    c_image.close();
                    conn_image.close();
                }

                setContentView(R.layout.layout_25);
                getActionBar().setDisplayHomeAsUpEnabled(true);

                // Resource label used as the form's display name in the title, in each tag entry
                // and in the confirmation message.
                String dots=getResources().getString(R.string.dotformplane);
                LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);
                form.open();
                // One form row is expected for id. With none, the header views are skipped and
                // formid stays null, which the tag query below then receives.
                Cursor c = form.fetchAll(new String[]{"id","dependence_id","dependence_name","city_name","city_id","typeform_name","typeform_id","assignedto","aer_plane_name","aer_plane_id","date","time","aer_flight_id","user_id","user_name","recept","counted","typerecept","plot","localstate"}, "id=" +quote(id), null);
                if (c.moveToFirst()) {
                    String stateLocal = c.getString(c.getColumnIndex("localstate"));

                    if(stateLocal.equals("0") || !stateLocal.equals("2")){

                    }
                    formid = c.getString(c.getColumnIndex("id"));
                    dependence_name = c.getString(c.getColumnIndex("dependence_name"));
                    dependence_id = c.getString(c.getColumnIndex("dependence_id"));
                    city_name = c.getString(c.getColumnIndex("city_name"));
                    city_id = c.getString(c.getColumnIndex("city_id"));
                    typeform_name = c.getString(c.getColumnIndex("typeform_name"));
                    typeform_id = c.getString(c.getColumnIndex("typeform_id"));
                    assignedto = c.getString(c.getColumnIndex("assignedto"));
                    aer_plane_name = c.getString(c.getColumnIndex("aer_plane_name"));
                    aer_plane_id = c.getString(c.getColumnIndex("aer_plane_id"));
                    date = c.getString(c.getColumnIndex("date"));
                    time = c.getString(c.getColumnIndex("time"));
                    aer_flight_id = c.getString(c.getColumnIndex("aer_flight_id"));

                    user_name = c.getString(c.getColumnIndex("user_name"));

                    recept = c.getString(c.getColumnIndex("recept"));
                    counted = c.getString(c.getColumnIndex("counted"));
                    typerecept = c.getString(c.getColumnIndex("typerecept"));
                    plot_form = c.getString(c.getColumnIndex("plot"));
                    // The tag count comes from a separate count query, so the header shows it
                    // before the tag list is built.
                    countedTag = countTagToForm(c.getString(c.getColumnIndex("id")));
                    // For a typerecept of "2" the message tells the user the form was received
                    // through the one-by-one module. Its only button closes this activity and
                    // calls finish on ContinuedPlane.ContinuedPlaneController; the rest of the
                    // screen is still built underneath the dialog.
                    if(typerecept.equals("2")){
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceptAllTagPlane.this);
                        builder1.setMessage("La planilla "+formid+" esta recepcionada por el módulo una a una");
                        builder1.setCancelable(true);
                        builder1.setPositiveButton("Continuar",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        ContinuedPlane.ContinuedPlaneController.finish();
                                        finish();
                                    }
                                }
                        );
                        AlertDialog alert11 = builder1.create();
                        alert11.show();

                    }
                    // Header views are added to detail_process in this order: title, branch, city,
                    // assignee, plane, date and time, user and tag count, followed by a two-pixel
                    // rule.
                    TextView titleProcess = new TextView(ReceptAllTagPlane.this);
                    titleProcess.setText("Información de "+dots+": " + formid);
                    titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Medium);
                    titleProcess.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(titleProcess);

                    TextView detailDependence = new TextView(ReceptAllTagPlane.this);
                    detailDependence.setText("Sucursal: " + dependence_name);
                    detailDependence.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailDependence.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailDependence);

                    TextView detailCity = new TextView(ReceptAllTagPlane.this);
                    detailCity.setText("Ciudad: " + city_name);
                    detailCity.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailCity.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailCity);

                    TextView detailtypeform_name = new TextView(ReceptAllTagPlane.this);
                    detailtypeform_name.setText("Asignado a: " + assignedto);
                    detailtypeform_name.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailtypeform_name.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailtypeform_name);

                    TextView detailplane = new TextView(ReceptAllTagPlane.this);
                    detailplane.setText("Aeronave: " + aer_plane_name);
                    detailplane.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailplane.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailplane);

                    TextView detaildt = new TextView(ReceptAllTagPlane.this);
                    detaildt.setText("Fecha: " + date+" " +time);
                    detaildt.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detaildt.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detaildt);

                    TextView detailuser_name = new TextView(ReceptAllTagPlane.this);
                    detailuser_name.setText("Usuario: " + user_name);
                    detailuser_name.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailuser_name.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailuser_name);

                    TextView detailcounted = new TextView(ReceptAllTagPlane.this);
                    detailcounted.setText("Cantidad de guías: " +countedTag);
                    detailcounted.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                    detailcounted.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(detailcounted);


                    View ruler1 = new View(this);
                    ruler1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                    ruler1.setBackgroundColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(ruler1);

                }
                c.close();
                form.close();

                // countedAllTags restarts at 0 so it only sums the units of this form's tags.
                tag.open();
                countedAllTags = 0;
                // formid is placed in the condition without quote(). When formid is null the
                // condition reads formid = null, which matches no row in SQL, so the list and
                // list_tags stay empty.
                Cursor c_tag = tag.fetchAll(new String[]{"tagid","formid","sender_name","sender_address","reseiver_name","reseiver_address","stardate","origin","destiny","item","typesend_name","typerecept","localstate"}, "formid = " +formid, null);
                if (c_tag.moveToFirst()) {
                    // Entries are numbered from 1 in cursor order.
                    Integer index =1;
                    do {
                        tagid = c_tag.getString(c_tag.getColumnIndex("tagid"));
                        formid = c_tag.getString(c_tag.getColumnIndex("formid"));
                        sender_name = c_tag.getString(c_tag.getColumnIndex("sender_name"));
                        sender_address = c_tag.getString(c_tag.getColumnIndex("sender_address"));
                        reseiver_name = c_tag.getString(c_tag.getColumnIndex("reseiver_name"));
                        typerecept_tag = c_tag.getString(c_tag.getColumnIndex("typerecept"));
                        item = c_tag.getInt(c_tag.getColumnIndex("item"));
                        // The map, not the views, becomes the plot payload when the send button is
                        // pressed; a tag id seen twice overwrites its earlier entry.
                        list_tags.put(tagid.toString(), formid);

                        // Each tag adds six text lines to detail_process: number and tag id, form,
                        // sender, receiver, typerecept and units, then a rule.
                        TextView detailtagid = new TextView(ReceptAllTagPlane.this);
                        detailtagid.setText(index+". Guía: " + tagid);
                        detailtagid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                        detailtagid.setTextColor(Color.parseColor("#00348c"));
                        DetailProcess.addView(detailtagid);

                        TextView detailformid = new TextView(ReceptAllTagPlane.this);
                        detailformid.setText(dots+": " + formid);
                        detailformid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                        detailformid.setTextColor(Color.parseColor("#00348c"));
                        DetailProcess.addView(detailformid);

                        TextView detailsendername = new TextView(ReceptAllTagPlane.this);
                        detailsendername.setText("Remite: " + sender_name);
                        detailsendername.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                        detailsendername.setTextColor(Color.parseColor("#00348c"));
                        DetailProcess.addView(detailsendername);

                        TextView detailsenderaddress = new TextView(ReceptAllTagPlane.this);
                        detailsenderaddress.setText("Destinatario: " + reseiver_name);
                        detailsenderaddress.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                        detailsenderaddress.setTextColor(Color.parseColor("#00348c"));
                        DetailProcess.addView(detailsenderaddress);

                        TextView detailtyperecept = new TextView(ReceptAllTagPlane.this);
                        detailtyperecept.setText("Typerecept: " + typerecept_tag);
                        detailtyperecept.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                        detailtyperecept.setTextColor(Color.parseColor("#00348c"));
                        DetailProcess.addView(detailtyperecept);

                        TextView detailitem = new TextView(ReceptAllTagPlane.this);
                        detailitem.setText("Cantidad de unidades: " + item);
                        detailitem.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                        detailitem.setTextColor(Color.parseColor("#00348c"));
                        DetailProcess.addView(detailitem);


                        View ruler_t = new View(this);
                        ruler_t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                        ruler_t.setBackgroundColor(Color.parseColor("#00348c"));
                        DetailProcess.addView(ruler_t);

                        index++;
                        // Running unit total shown in the confirmation dialog.
                        countedAllTags += item;
                    } while (c_tag.moveToNext());
                }
                c_tag.close();
                tag.close();

                // detail_quest holds the send button and a line with the form's stored typerecept
                // and plot values.
                LinearLayout DetailSend = (LinearLayout) findViewById(R.id.detail_quest);
                DetailSend.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
                DetailSend.setOrientation(LinearLayout.VERTICAL);

                // The send button is the only place in this class that leads to saveData.
                Button btnSend = new Button(ReceptAllTagPlane.this);
                btnSend.setText("Recepcionar toda la planilla "+formid);
                btnSend.setTextSize(20);
                btnSend.setTextColor(Color.parseColor("#ffffff"));
                btnSend.setBackgroundColor(Color.parseColor("#08af43"));
                btnSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
                btnSend.setClickable(true);
                btnSend.setFocusable(true);
                btnSend.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                DetailSend.addView(btnSend);

                TextView detailtype_recept = new TextView(ReceptAllTagPlane.this);
                // Shows typerecept and plot as stored; once a save has run, a later visit shows
                // the whole JSON array text here.
                detailtype_recept.setText("Recepcionada: " + typerecept+ " "+plot_form);
                detailtype_recept.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                detailtype_recept.setTextColor(Color.parseColor("#00348c"));
                DetailSend.addView(detailtype_recept);

                // Each click rebuilds form_sf_gjson from list_tags and recounts photo files on
                // disk, so the dialog and the save use the state at click time, not at screen
                // creation.
                btnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject jGroup_sf = new JSONObject();
                        for ( String key: list_tags.keySet() ) {

                            try {
                                // Keys are tag ids and values their form id; tags 900 and 901 of
                                // form 57 give {"900":"57","901":"57"}, with keys in whatever
                                // order the HashMap iterates.
                                jGroup_sf.put(key, list_tags.get(key).toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        form_sf_gjson  = jGroup_sf.toString();

                        // Counts existing photo files for slots 1 to 30, not image rows.
                        Integer countedImages = getNumPictures();

                        // The save is offered only when at least one photo file exists for this
                        // process. With none, the click does nothing.
                        if(countedImages > 0){
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(ReceptAllTagPlane.this);
                            // Lists tag count, unit total and photo file count so the user can
                            // check them before saving.
                            builder1.setMessage("Realmente desea guardar la información diligenciada para "+dots+" "+formid+" \n* Cantidad de guías: "+countedTag+"\n* Cantidad de unidades: "+ countedAllTags+"\n* Cantidad de imágenes: "+countedImages);
                            builder1.setCancelable(true);
                            builder1.setPositiveButton("Enviar",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            // Order matters: the other controller is finished,
                                            // saveData writes with localstate "1" on the UI thread
                                            // inside this click, and only then does this activity
                                            // finish.
                                            ContinuedPlane.ContinuedPlaneController.finish();
                                            saveData("1");
                                            finish();
                                        }
                                    });
                            builder1.setNegativeButton("Cancelar",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }
                            );
                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                    }
                });
                // initializeTask needs the layout and id set above, because it looks up the thirty
                // image views and builds every file name from id and request_id.
                initializeTask();
                Resources res = getResources();
                // The TabHost from the layout gets three tabs showing tab1, tab2 and tab3, each
                // with an icon and no title text.
                TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
                tabs.setup();
                TabHost.TabSpec spec;
                spec = tabs.newTabSpec("mitab1");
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
     * Writes the reception result. The form row gets typerecept 1, the given localstate and a plot
     * string holding a one-element JSON array; then every tag row of the form is updated through
     * updateTagRecept. A failed form update shows an alert and prints the error, and the tag
     * updates still run.
     */
    private void saveData(String localstate){
        GPSTracker gps = new GPSTracker(ReceptAllTagPlane.this);
        // All five location values stay 0 when no location is available, and the payload then
        // carries "0.0" for each.
        double latitude = 0,longitude = 0,accuracy = 0, time = 0,altitude=0;

        if(gps.canGetLocation()){

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            accuracy = gps.getAccuracy();
            time = gps.getTime();
            altitude =  gps.getAltitude();

        }
        // The save time is used for recept_created_at, dateTimeO and dateTimeTake, so the three
        // fields always hold the same text.
        String dateTimeO = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime()).toString();

        // Counts image rows, not files, so a row recorded by a click whose photo was never written
        // still counts until onCreate removes it on a later visit.
        conn_image.open();
        Integer countedImages = conn_image.count("process_id=" +quote(id));
        conn_image.close();

        // Only plot goes through JSONObject.quote, which adds the surrounding quotes and escapes
        // the JSON text inside; every other value is placed between literal quotes, so numbers
        // arrive as strings such as "0.0". This local shadows the plot_form field, which keeps the
        // value read in onCreate.
        String plot_form = "[{\"formid\":\""+formid+"\","+
                            "\"plot\":" + JSONObject.quote(form_sf_gjson) + ","+
                            "\"recept_user_id\":\""+user_id+"\","+
                            "\"recept_created_at\":\""+dateTimeO+"\","+
                            "\"dateTimeI\":\""+dateTimeI+"\","+
                            "\"dateTimeO\":\""+dateTimeO+"\","+
                            "\"gpslatitude\":\""+latitude+"\","+
                            "\"gpslongitude\":\""+longitude+"\","+
                            "\"gpsaccuracy\":\""+accuracy+"\","+
                            "\"gpstime\":\""+time+"\","+
                            "\"gpsaltitude\":\""+altitude+"\","+
                            "\"dateTimeTake\":\""+dateTimeO+"\","+
                            "\"countedImages\":\""+countedImages+"\"}]";
        // typerecept 1 is written for a whole-form reception, unlike the "2" that onCreate checks
        // for.
        ContentValues valuesUpdateForm = new ContentValues();
        valuesUpdateForm.put("typerecept", 1);
        valuesUpdateForm.put("plot",plot_form);
        valuesUpdateForm.put("localstate", localstate);
        try {
            form.open();
            // The update is keyed by id from the intent, not by formid.
            form.update(valuesUpdateForm, id);
            form.close();
        }catch(Exception masterException){

            showAlertmsn("Error guardando planilla: "+masterException);

            System.out.println("Error guardando planilla: "+masterException);
        }

        tag.open();
        // Selects the form's tags with the same unquoted formid condition used in onCreate.
        Cursor c_tag = tag.fetchAll(new String[]{"tagid"},"formid = "+formid,null);
        if (c_tag.moveToFirst()) {
            do {

                String tag_id = c_tag.getString(c_tag.getColumnIndex("tagid"));
                // Each tag gets its own open, update and close inside updateTagRecept while this
                // cursor is still being read.
                updateTagRecept(tag_id,localstate);
            } while(c_tag.moveToNext());
        }

        c_tag.close();
        tag.close();
    }
    /**
     * Marks one tag as received: typestateid from the field, typerecept 1, a fixed observation
     * text and the caller's localstate. On error it shows an alert and prints the message, and the
     * caller moves on to the next tag.
     */
    private void updateTagRecept(String tagid,String localstate){

        ContentValues valuesUpdateTag = new ContentValues();
        valuesUpdateTag.put("typestateid",typestateid);
        valuesUpdateTag.put("typerecept", 1);
        valuesUpdateTag.put("observation","Recept plane all");

        valuesUpdateTag.put("localstate", localstate);

        try {
            tag.open();
            tag.update(valuesUpdateTag, tagid);
            tag.close();
        }catch(Exception masterException){

            showAlertmsn("Error guardando planilla: "+masterException);

            System.out.println("Error guardando planilla: "+masterException);
        }
    }
    /**
     * Removes a single image row. All three values pass through quote, so a value containing a
     * single quote is escaped and cannot end the string early.
     */
    private void deleteImage(String id,String path,String step){
        conn_image.open();
        conn_image.deleteByCondition("id=" + quote(id) + " AND path=" + quote(path) + " AND step = "+quote(step));
        conn_image.close();
    }
    /**
     * Wraps the value in single quotes and doubles any single quote inside, so a'b becomes 'a''b'.
     * String.valueOf turns null into the text null, so a null id produces 'null' and matches only
     * rows holding that text.
     */
    private static String quote(String value){
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
    /**
     * Shows the message in a dialog whose OK button only dismisses it; saveData and
     * updateTagRecept use it for database errors.
     */
    public void showAlertmsn(String message){
        AlertDialog.Builder ad =new AlertDialog.Builder(ReceptAllTagPlane.this);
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
     * Unregisters the location listener and drops the manager reference; thanks to the null checks
     * a second call does nothing.
     */
    public void removeListeners(){
        if (locationManager != null && MyLocationListener != null) {
            locationManager.removeUpdates(MyLocationListener);
        }
        if (locationManager != null) {
            locationManager = null;
        }
    }
    /**
     * Builds the caption for one slot from its image rows. The loop overwrites infoPicture on each
     * row, so the last row in cursor order wins, and with no row the result is the empty string.
     */
    private String showInformationPicture(String step){
        String infoPicture = "";
        conn_image.open();
        Cursor c_image = conn_image.fetchAll(new String[]{"account","step","gpstime","datetime"}, "process_id = "+quote(id)+" AND step = "+quote(step), null);
        if (c_image.moveToFirst()) {
            do {

                String image_account = c_image.getString(c_image.getColumnIndex("account"));
                String image_step = c_image.getString(c_image.getColumnIndex("step"));
                String image_datetime = c_image.getString(c_image.getColumnIndex("datetime"));
                String image_gpstime = c_image.getString(c_image.getColumnIndex("gpstime"));
                // The caption has two lines: the step number, then the account, the device time
                // and the location time stored with the image row.
                infoPicture = "Datos de la imágen tomada "+ image_step+"\n" +
                        "Cuenta:" + image_account+ " " +image_datetime+" "+image_gpstime;

            }while(c_image.moveToNext());
        }
        c_image.close();
        conn_image.close();
        return infoPicture;
    }
    /**
     * Sets up the thirty photo slots. For each slot N it checks the file rootpath + id + "_" +
     * request_id + "_pN.jpg": an existing file gets a caption and its image through scaleBitmap, a
     * missing one gets a 128 by 128 placeholder. Slots with a file are then widened to the screen
     * width, and every slot gets a click listener that captures into its file.
     */
    private void initializeTask(){
        // havepN records which slots had a file, so the resizing pass below touches only views
        // that were given a photo.
        Boolean
                havep1=false,
                havep2=false,
                havep3=false,
                havep4=false,
                havep5=false,
                havep6=false,
                havep7=false,
                havep8=false,
                havep9=false,
                havep10=false,
                havep11=false,
                havep12=false,
                havep13=false,
                havep14=false,
                havep15=false,
                havep16=false,
                havep17=false,
                havep18=false,
                havep19=false,
                havep20=false,
                havep21=false,
                havep22=false,
                havep23=false,
                havep24=false,
                havep25=false,
                havep26=false,
                havep27=false,
                havep28=false,
                havep29=false,
                havep30=false;

        // Slot N uses the view image_photoN and the caption container detail_txt_image_photoN from
        // layout_25; findViewById returns null if the layout lacks one of them.
        ImageView tmpphoto1      = (ImageView) findViewById(R.id.image_photo1);
        ImageView tmpphoto2      = (ImageView) findViewById(R.id.image_photo2);
        ImageView tmpphoto3      = (ImageView) findViewById(R.id.image_photo3);
        ImageView tmpphoto4      = (ImageView) findViewById(R.id.image_photo4);
        ImageView tmpphoto5      = (ImageView) findViewById(R.id.image_photo5);
        ImageView tmpphoto6      = (ImageView) findViewById(R.id.image_photo6);
        ImageView tmpphoto7      = (ImageView) findViewById(R.id.image_photo7);
        ImageView tmpphoto8      = (ImageView) findViewById(R.id.image_photo8);
        ImageView tmpphoto9      = (ImageView) findViewById(R.id.image_photo9);
        ImageView tmpphoto10     = (ImageView) findViewById(R.id.image_photo10);
        ImageView tmpphoto11      = (ImageView) findViewById(R.id.image_photo11);
        ImageView tmpphoto12      = (ImageView) findViewById(R.id.image_photo12);
        ImageView tmpphoto13      = (ImageView) findViewById(R.id.image_photo13);
        ImageView tmpphoto14     = (ImageView) findViewById(R.id.image_photo14);
        ImageView tmpphoto15      = (ImageView) findViewById(R.id.image_photo15);
        ImageView tmpphoto16      = (ImageView) findViewById(R.id.image_photo16);
        ImageView tmpphoto17      = (ImageView) findViewById(R.id.image_photo17);
        ImageView tmpphoto18     = (ImageView) findViewById(R.id.image_photo18);
        ImageView tmpphoto19      = (ImageView) findViewById(R.id.image_photo19);
        ImageView tmpphoto20      = (ImageView) findViewById(R.id.image_photo20);
        ImageView tmpphoto21      = (ImageView) findViewById(R.id.image_photo21);
        ImageView tmpphoto22     = (ImageView) findViewById(R.id.image_photo22);
        ImageView tmpphoto23      = (ImageView) findViewById(R.id.image_photo23);
        ImageView tmpphoto24      = (ImageView) findViewById(R.id.image_photo24);
        ImageView tmpphoto25      = (ImageView) findViewById(R.id.image_photo25);
        ImageView tmpphoto26     = (ImageView) findViewById(R.id.image_photo26);
        ImageView tmpphoto27      = (ImageView) findViewById(R.id.image_photo27);
        ImageView tmpphoto28      = (ImageView) findViewById(R.id.image_photo28);
        ImageView tmpphoto29      = (ImageView) findViewById(R.id.image_photo29);
        ImageView tmpphoto30     = (ImageView) findViewById(R.id.image_photo30);

        // Slot 1: for form 57 this checks 57_57_p1.jpg in the photo folder, and its caption uses
        // image rows with step "1".
        File tmp_path_p1 = new File(rootpath + id+"_"+request_id+"_p1.jpg");
        if (tmp_path_p1.exists()){
            String infoPicture = showInformationPicture("1");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo1);
            // The caption container is made to fill its parent and stack vertically before the
            // caption is added; each call to initializeTask adds one more caption view.
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep1 = true;
            // scaleBitmap draws the photo and, on the slot's first display, rewrites the file at
            // reduced size; on failure it shows a toast and the view keeps what it held.
            scaleBitmap(tmpphoto1,tmp_path_p1,"1");
        }else{
            // Placeholder drawable centered in a 128 by 128 pixel box; it stays until the slot is
            // captured and redrawn by setPhoto in onResume.
            tmpphoto1.setImageResource(R.drawable.picture);
            tmpphoto1.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Slot 2 repeats slot 1 with 57_57_p2.jpg for form 57 and step "2".
        File tmp_path_p2 = new File(rootpath + id+"_"+request_id+"_p2.jpg");
        if (tmp_path_p2.exists()){
            String infoPicture = showInformationPicture("2");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo2);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep2 = true;
            scaleBitmap(tmpphoto2,tmp_path_p2,"2");
        }else{
            tmpphoto2.setImageResource(R.drawable.picture);
            tmpphoto2.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p3 = new File(rootpath + id+"_"+request_id+"_p3.jpg");
        if (tmp_path_p3.exists()){
            String infoPicture = showInformationPicture("3");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo3);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep3 = true;
            scaleBitmap(tmpphoto3,tmp_path_p3,"3");
        }else{
            tmpphoto3.setImageResource(R.drawable.picture);
            tmpphoto3.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p4 = new File(rootpath + id+"_"+request_id+"_p4.jpg");
        if (tmp_path_p4.exists()){
            String infoPicture = showInformationPicture("4");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo4);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep4 = true;
            scaleBitmap(tmpphoto4,tmp_path_p4,"4");
        }else{
            tmpphoto4.setImageResource(R.drawable.picture);
            tmpphoto4.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p5 = new File(rootpath + id+"_"+request_id+"_p5.jpg");
        if (tmp_path_p5.exists()){
            String infoPicture = showInformationPicture("5");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo5);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep5 = true;
            scaleBitmap(tmpphoto5,tmp_path_p5,"5");
        }else{
            tmpphoto5.setImageResource(R.drawable.picture);
            tmpphoto5.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto5.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p6 = new File(rootpath + id+"_"+request_id+"_p6.jpg");
        if (tmp_path_p6.exists()){
            String infoPicture = showInformationPicture("6");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo6);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep6 = true;
            scaleBitmap(tmpphoto6,tmp_path_p6,"6");
        }else{
            tmpphoto6.setImageResource(R.drawable.picture);
            tmpphoto6.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto6.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p7 = new File(rootpath + id+"_"+request_id+"_p7.jpg");
        if (tmp_path_p7.exists()){
            String infoPicture = showInformationPicture("7");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo7);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep7 = true;
            scaleBitmap(tmpphoto7,tmp_path_p7,"7");
        }else{
            tmpphoto7.setImageResource(R.drawable.picture);
            tmpphoto7.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto7.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p8 = new File(rootpath + id+"_"+request_id+"_p8.jpg");
        if (tmp_path_p8.exists()){
            String infoPicture = showInformationPicture("8");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo8);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep8 = true;
            scaleBitmap(tmpphoto8,tmp_path_p8,"8");
        }else{
            tmpphoto8.setImageResource(R.drawable.picture);
            tmpphoto8.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto8.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p9 = new File(rootpath + id+"_"+request_id+"_p9.jpg");
        if (tmp_path_p9.exists()){
            String infoPicture = showInformationPicture("9");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo9);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep9 = true;
            scaleBitmap(tmpphoto9,tmp_path_p9,"9");
        }else{
            tmpphoto9.setImageResource(R.drawable.picture);
            tmpphoto9.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto9.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // From slot 10 on the number has two digits; slot 10 checks 57_57_p10.jpg for form 57 and
        // matches image rows with step "10".
        File tmp_path_p10 = new File(rootpath + id+"_"+request_id+"_p10.jpg");
        if (tmp_path_p10.exists()){
            String infoPicture = showInformationPicture("10");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo10);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep10 = true;
            scaleBitmap(tmpphoto10,tmp_path_p10,"10");
        }else{
            tmpphoto10.setImageResource(R.drawable.picture);
            tmpphoto10.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto10.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p11 = new File(rootpath + id+"_"+request_id+"_p11.jpg");
        if (tmp_path_p11.exists()){
            String infoPicture = showInformationPicture("11");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo11);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep11 = true;
            scaleBitmap(tmpphoto11,tmp_path_p11,"11");
        }else{
            tmpphoto11.setImageResource(R.drawable.picture);
            tmpphoto11.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto11.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p12 = new File(rootpath + id+"_"+request_id+"_p12.jpg");
        if (tmp_path_p12.exists()){
            String infoPicture = showInformationPicture("12");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo12);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep12 = true;
            scaleBitmap(tmpphoto12,tmp_path_p12,"12");
        }else{
            tmpphoto12.setImageResource(R.drawable.picture);
            tmpphoto12.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto12.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p13 = new File(rootpath + id+"_"+request_id+"_p13.jpg");
        if (tmp_path_p13.exists()){
            String infoPicture = showInformationPicture("13");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo13);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep13 = true;
            scaleBitmap(tmpphoto13,tmp_path_p13,"13");
        }else{
            tmpphoto13.setImageResource(R.drawable.picture);
            tmpphoto13.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto13.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p14 = new File(rootpath + id+"_"+request_id+"_p14.jpg");
        if (tmp_path_p14.exists()){
            String infoPicture = showInformationPicture("14");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo14);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep14 = true;
            scaleBitmap(tmpphoto14,tmp_path_p14,"14");
        }else{
            tmpphoto14.setImageResource(R.drawable.picture);
            tmpphoto14.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto14.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p15 = new File(rootpath + id+"_"+request_id+"_p15.jpg");
        if (tmp_path_p15.exists()){
            String infoPicture = showInformationPicture("15");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo15);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep15 = true;
            scaleBitmap(tmpphoto15,tmp_path_p15,"15");
        }else{
            tmpphoto15.setImageResource(R.drawable.picture);
            tmpphoto15.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto15.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p16 = new File(rootpath + id+"_"+request_id+"_p16.jpg");
        if (tmp_path_p16.exists()){
            String infoPicture = showInformationPicture("16");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo16);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep16 = true;
            scaleBitmap(tmpphoto16,tmp_path_p16,"16");
        }else{
            tmpphoto16.setImageResource(R.drawable.picture);
            tmpphoto16.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto16.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p17 = new File(rootpath + id+"_"+request_id+"_p17.jpg");
        if (tmp_path_p17.exists()){
            String infoPicture = showInformationPicture("17");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo17);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep17 = true;
            scaleBitmap(tmpphoto17,tmp_path_p17,"17");
        }else{
            tmpphoto17.setImageResource(R.drawable.picture);
            tmpphoto17.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto17.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p18 = new File(rootpath + id+"_"+request_id+"_p18.jpg");
        if (tmp_path_p18.exists()){
            String infoPicture = showInformationPicture("18");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo18);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep18 = true;
            scaleBitmap(tmpphoto18,tmp_path_p18,"18");
        }else{
            tmpphoto18.setImageResource(R.drawable.picture);
            tmpphoto18.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto18.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p19 = new File(rootpath + id+"_"+request_id+"_p19.jpg");
        if (tmp_path_p19.exists()){
            String infoPicture = showInformationPicture("19");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo19);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep19 = true;
            scaleBitmap(tmpphoto19,tmp_path_p19,"19");
        }else{
            tmpphoto19.setImageResource(R.drawable.picture);
            tmpphoto19.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto19.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p20 = new File(rootpath + id+"_"+request_id+"_p20.jpg");
        if (tmp_path_p20.exists()){
            String infoPicture = showInformationPicture("20");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo20);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep20 = true;
            scaleBitmap(tmpphoto20,tmp_path_p20,"20");
        }else{
            tmpphoto20.setImageResource(R.drawable.picture);
            tmpphoto20.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto20.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p21 = new File(rootpath + id+"_"+request_id+"_p21.jpg");
        if (tmp_path_p21.exists()){
            String infoPicture = showInformationPicture("21");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo21);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep21 = true;
            scaleBitmap(tmpphoto21,tmp_path_p21,"21");
        }else{
            tmpphoto21.setImageResource(R.drawable.picture);
            tmpphoto21.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto21.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p22 = new File(rootpath + id+"_"+request_id+"_p22.jpg");
        if (tmp_path_p22.exists()){
            String infoPicture = showInformationPicture("22");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo22);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep22 = true;
            scaleBitmap(tmpphoto22,tmp_path_p22,"22");
        }else{
            tmpphoto22.setImageResource(R.drawable.picture);
            tmpphoto22.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto22.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p23 = new File(rootpath + id+"_"+request_id+"_p23.jpg");
        if (tmp_path_p23.exists()){
            String infoPicture = showInformationPicture("23");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo23);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep23 = true;
            scaleBitmap(tmpphoto23,tmp_path_p23,"23");
        }else{
            tmpphoto23.setImageResource(R.drawable.picture);
            tmpphoto23.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto23.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p24 = new File(rootpath + id+"_"+request_id+"_p24.jpg");
        if (tmp_path_p24.exists()){
            String infoPicture = showInformationPicture("24");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo24);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep24 = true;
            scaleBitmap(tmpphoto24,tmp_path_p24,"24");
        }else{
            tmpphoto24.setImageResource(R.drawable.picture);
            tmpphoto24.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto24.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p25 = new File(rootpath + id+"_"+request_id+"_p25.jpg");
        if (tmp_path_p25.exists()){
            String infoPicture = showInformationPicture("25");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo25);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep25 = true;
            scaleBitmap(tmpphoto25,tmp_path_p25,"25");
        }else{
            tmpphoto25.setImageResource(R.drawable.picture);
            tmpphoto25.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto25.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p26 = new File(rootpath + id+"_"+request_id+"_p26.jpg");
        if (tmp_path_p26.exists()){
            String infoPicture = showInformationPicture("26");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo26);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep26 = true;
            scaleBitmap(tmpphoto26,tmp_path_p26,"26");
        }else{
            tmpphoto26.setImageResource(R.drawable.picture);
            tmpphoto26.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto26.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p27 = new File(rootpath + id+"_"+request_id+"_p27.jpg");
        if (tmp_path_p27.exists()){
            String infoPicture = showInformationPicture("27");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo27);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep27 = true;
            scaleBitmap(tmpphoto27,tmp_path_p27,"27");
        }else{
            tmpphoto27.setImageResource(R.drawable.picture);
            tmpphoto27.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto27.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p28 = new File(rootpath + id+"_"+request_id+"_p28.jpg");
        if (tmp_path_p28.exists()){
            String infoPicture = showInformationPicture("28");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo28);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep28 = true;
            scaleBitmap(tmpphoto28,tmp_path_p28,"28");
        }else{
            tmpphoto28.setImageResource(R.drawable.picture);
            tmpphoto28.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto28.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        File tmp_path_p29 = new File(rootpath + id+"_"+request_id+"_p29.jpg");
        if (tmp_path_p29.exists()){
            String infoPicture = showInformationPicture("29");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo29);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep29 = true;
            scaleBitmap(tmpphoto29,tmp_path_p29,"29");
        }else{
            tmpphoto29.setImageResource(R.drawable.picture);
            tmpphoto29.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto29.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Last slot, checking the _p30.jpg file and step "30"; getNumPictures and setPhoto cover
        // the same thirty slots.
        File tmp_path_p30 = new File(rootpath + id+"_"+request_id+"_p30.jpg");
        if (tmp_path_p30.exists()){
            String infoPicture = showInformationPicture("30");
            LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo30);
            LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
            TextView detailPicture = new TextView(ReceptAllTagPlane.this);
            detailPicture.setText(infoPicture);
            detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
            detailPicture.setTextColor(Color.parseColor("#00348c"));
            LyDetailPicture.addView(detailPicture);
            havep30 = true;
            scaleBitmap(tmpphoto30,tmp_path_p30,"30");
        }else{
            tmpphoto30.setImageResource(R.drawable.picture);
            tmpphoto30.setLayoutParams(new LinearLayout.LayoutParams(128,128));
            tmpphoto30.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Resizing runs only after every slot has been processed; it reads each view's drawable,
        // so it is applied only to slots that had a file.
        if(havep1){
            setImageviewDimensions(tmpphoto1);
        }
        if(havep2){
            setImageviewDimensions(tmpphoto2);
        }
        if(havep3){
            setImageviewDimensions(tmpphoto3);
        }
        if(havep4){
            setImageviewDimensions(tmpphoto4);
        }
        if(havep5){
            setImageviewDimensions(tmpphoto5);
        }
        if(havep6){
            setImageviewDimensions(tmpphoto6);
        }
        if(havep7){
            setImageviewDimensions(tmpphoto7);
        }
        if(havep8){
            setImageviewDimensions(tmpphoto8);
        }
        if(havep9){
            setImageviewDimensions(tmpphoto9);
        }
        if(havep10){
            setImageviewDimensions(tmpphoto10);
        }
        if(havep11){
            setImageviewDimensions(tmpphoto11);
        }
        if(havep12){
            setImageviewDimensions(tmpphoto12);
        }
        if(havep13){
            setImageviewDimensions(tmpphoto13);
        }
        if(havep14){
            setImageviewDimensions(tmpphoto14);
        }
        if(havep15){
            setImageviewDimensions(tmpphoto15);
        }
        if(havep16){
            setImageviewDimensions(tmpphoto16);
        }
        if(havep17){
            setImageviewDimensions(tmpphoto17);
        }
        if(havep18){
            setImageviewDimensions(tmpphoto18);
        }
        if(havep19){
            setImageviewDimensions(tmpphoto19);
        }
        if(havep20){
            setImageviewDimensions(tmpphoto20);
        }
        if(havep21){
            setImageviewDimensions(tmpphoto21);
        }
        if(havep22){
            setImageviewDimensions(tmpphoto22);
        }
        if(havep23){
            setImageviewDimensions(tmpphoto23);
        }
        if(havep24){
            setImageviewDimensions(tmpphoto24);
        }
        if(havep25){
            setImageviewDimensions(tmpphoto25);
        }
        if(havep26){
            setImageviewDimensions(tmpphoto26);
        }
        if(havep27){
            setImageviewDimensions(tmpphoto27);
        }
        if(havep28){
            setImageviewDimensions(tmpphoto28);
        }
        if(havep29){
            setImageviewDimensions(tmpphoto29);
        }
        if(havep30){
            setImageviewDimensions(tmpphoto30);
        }
        // Clicking slot 1 sets photoPath1, starts a camera chooser that writes to that file, and
        // records the image row right away, before any photo is taken. onResume later redraws the
        // slot from photoPath1 once the camera returns.
        tmpphoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath1 = rootpath + id+"_"+request_id+"_p1.jpg";
                try {
                    // The standard image capture action; EXTRA_OUTPUT asks the camera app to write
                    // the full-size image to the given file URI instead of returning a thumbnail.
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath1)));
                    // The chooser lets the user pick the camera app; its result returns to
                    // onActivityResult with REQUEST_CAMERA.
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    // add_image_to_model first deletes any row for this form and path, so retaking
                    // a slot replaces its row instead of adding a second one.
                    add_image_to_model(photoPath1,"1");
                } catch (Exception e) {
                    // If starting the camera or storing the row fails, a generic toast is shown
                    // and photoPath1 stays set.
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Slot 2 follows the same steps with photoPath2 and step "2"; the step string is what
        // countPicture and showInformationPicture match later.
        tmpphoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath2 = rootpath + id+"_"+request_id+"_p2.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath2)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath2,"2");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath3 = rootpath + id+"_"+request_id+"_p3.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath3)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath3,"3");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath4 = rootpath + id+"_"+request_id+"_p4.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath4)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath4,"4");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath5 = rootpath + id+"_"+request_id+"_p5.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath5)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath5,"5");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath6 = rootpath + id+"_"+request_id+"_p6.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath6)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath6,"6");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        tmpphoto7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath7 = rootpath + id+"_"+request_id+"_p7.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath7)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath7,"7");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath8 = rootpath + id+"_"+request_id+"_p8.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath8)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath8,"8");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath9 = rootpath + id+"_"+request_id+"_p9.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath9)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath9,"9");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Slot 10 stores step "10" as text, and scaleBitmap and the caption lookup compare it as a
        // quoted string.
        tmpphoto10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath10 = rootpath + id+"_"+request_id+"_p10.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath10)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath10,"10");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath11 = rootpath + id+"_"+request_id+"_p11.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath11)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath11,"11");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath12 = rootpath + id+"_"+request_id+"_p12.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath12)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath12,"12");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        tmpphoto13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath13 = rootpath + id+"_"+request_id+"_p13.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath13)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath13,"13");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath14 = rootpath + id+"_"+request_id+"_p14.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath14)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath14,"14");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        tmpphoto15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath15 = rootpath + id+"_"+request_id+"_p15.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath15)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath15,"15");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath16 = rootpath + id+"_"+request_id+"_p16.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath16)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath16,"16");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath17 = rootpath + id+"_"+request_id+"_p17.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath17)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath17,"17");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath18 = rootpath + id+"_"+request_id+"_p18.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath18)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath18,"18");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath19 = rootpath + id+"_"+request_id+"_p19.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath19)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath19,"19");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath20 = rootpath + id+"_"+request_id+"_p20.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath20)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath20,"20");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath21 = rootpath + id+"_"+request_id+"_p21.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath21)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath21,"21");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        tmpphoto22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath22 = rootpath + id+"_"+request_id+"_p22.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath22)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath22,"22");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath23 = rootpath + id+"_"+request_id+"_p23.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath23)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath23,"23");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath24 = rootpath + id+"_"+request_id+"_p24.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath24)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath24,"24");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath25 = rootpath + id+"_"+request_id+"_p25.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath25)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath25,"25");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath26 = rootpath + id+"_"+request_id+"_p26.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath26)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath26,"26");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath27 = rootpath + id+"_"+request_id+"_p27.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath27)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath27,"27");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath28 = rootpath + id+"_"+request_id+"_p28.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath28)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath28,"28");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        tmpphoto29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath29 = rootpath + id+"_"+request_id+"_p29.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath29)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath29,"29");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Slot 30 writes to the _p30.jpg file, the last one counted by getNumPictures.
        tmpphoto30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPath30 = rootpath + id+"_"+request_id+"_p30.jpg";
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath30)));
                    startActivityForResult(Intent.createChooser(intent, "Capture Image"), REQUEST_CAMERA);
                    add_image_to_model(photoPath30,"30");
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Stretches the view to the full screen width while keeping the drawable's aspect ratio. A 960
     * by 1280 drawable on a 720-pixel-wide screen gets height 1280*720/960 = 960. The view must
     * already hold a drawable with a nonzero intrinsic width.
     */
    private void setImageviewDimensions(ImageView tmpimgv){
        DisplayMetrics metrics = new DisplayMetrics();
        int newWidth, newHeight,oldHeight,oldWidth;
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        newWidth = metrics.widthPixels;
        oldHeight = tmpimgv.getDrawable().getIntrinsicHeight();
        oldWidth = tmpimgv.getDrawable().getIntrinsicWidth();
        // The product and division are int arithmetic, so the value is already truncated before
        // Math.floor; at photo sizes of a few thousand pixels the product stays far inside the int
        // range.
        newHeight = (int) Math.floor((oldHeight*newWidth)/oldWidth);
        tmpimgv.setLayoutParams(new LinearLayout.LayoutParams(newWidth,newHeight));
        // The box already matches the drawable's ratio, so center-crop removes at most the
        // truncated fraction of a pixel.
        tmpimgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    /**
     * Successful captures need no work here, since onResume redraws from the slot paths; only
     * camera results with a non-OK code are handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera leaves behind the empty file that the system made for the capture,
        // which is no photo.
        if (requestCode == REQUEST_CAMERA && resultCode != RESULT_OK) {
            // The sweep covers the whole photo folder, so a zero-length file of any slot or any
            // other form is removed too. listFiles returns null when the folder cannot be listed.
            for (File file : new File(rootpath).listFiles()) {
                if (file.isFile() && file.length() == 0) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Counts how many of the thirty slot files exist and returns 0 when external storage is not
     * mounted. For form 57 with only 57_57_p1.jpg, 57_57_p4.jpg and 57_57_p30.jpg present, it
     * returns 3.
     */
    private int getNumPictures(){
        String state = Environment.getExternalStorageState();
        int numPictures=0;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Rebuilt here instead of read from rootpath; it names the same folder, trailing slash
            // included, as the one onCreate sets.
            String rpath = Environment.getExternalStorageDirectory()+"/fivepostalwh/";
            File pictureFile = new File(
                    rpath + id+"_"+request_id+"_p1.jpg");
            if (pictureFile.exists()) {
                numPictures++;
            }
            File pictureFile1 = new File(
                    rpath + id+"_"+request_id+"_p2.jpg");
            if (pictureFile1.exists()) {
                numPictures++;
            }
            File pictureFile2 = new File(
                    rpath + id+"_"+request_id+"_p3.jpg");
            if (pictureFile2.exists()) {
                numPictures++;
            }
            File pictureFile3 = new File(
                    rpath + id+"_"+request_id+"_p4.jpg");
            if (pictureFile3.exists()) {
                numPictures++;
            }
            File pictureFile4 = new File(
                    rpath + id+"_"+request_id+"_p5.jpg");
            if (pictureFile4.exists()) {
                numPictures++;
            }
            File pictureFile5 = new File(
                    rpath + id+"_"+request_id+"_p6.jpg");
            if (pictureFile5.exists()) {
                numPictures++;
            }
            File pictureFile6 = new File(
                    rpath + id+"_"+request_id+"_p7.jpg");
            if (pictureFile6.exists()) {
                numPictures++;
            }
            File pictureFile7 = new File(
                    rpath + id+"_"+request_id+"_p8.jpg");
            if (pictureFile7.exists()) {
                numPictures++;
            }
            File pictureFile8 = new File(
                    rpath + id+"_"+request_id+"_p9.jpg");
            if (pictureFile8.exists()) {
                numPictures++;
            }
            File pictureFile9 = new File(
                    rpath + id+"_"+request_id+"_p10.jpg");
            if (pictureFile9.exists()) {
                numPictures++;
            }
            File pictureFile10 = new File(
                    rpath + id+"_"+request_id+"_p11.jpg");
            if (pictureFile10.exists()) {
                numPictures++;
            }
            File pictureFile11 = new File(
                    rpath + id+"_"+request_id+"_p12.jpg");
            if (pictureFile11.exists()) {
                numPictures++;
            }
            File pictureFile12 = new File(
                    rpath + id+"_"+request_id+"_p13.jpg");
            if (pictureFile12.exists()) {
                numPictures++;
            }
            File pictureFile13 = new File(
                    rpath + id+"_"+request_id+"_p14.jpg");
            if (pictureFile13.exists()) {
                numPictures++;
            }
            File pictureFile14 = new File(
                    rpath + id+"_"+request_id+"_p15.jpg");
            if (pictureFile14.exists()) {
                numPictures++;
            }
            File pictureFile15 = new File(
                    rpath + id+"_"+request_id+"_p16.jpg");
            if (pictureFile15.exists()) {
                numPictures++;
            }
            File pictureFile16 = new File(
                    rpath + id+"_"+request_id+"_p17.jpg");
            if (pictureFile16.exists()) {
                numPictures++;
            }
            File pictureFile17 = new File(
                    rpath + id+"_"+request_id+"_p18.jpg");
            if (pictureFile17.exists()) {
                numPictures++;
            }
            File pictureFile18 = new File(
                    rpath + id+"_"+request_id+"_p19.jpg");
            if (pictureFile18.exists()) {
                numPictures++;
            }
            File pictureFile19 = new File(
                    rpath + id+"_"+request_id+"_p20.jpg");
            if (pictureFile19.exists()) {
                numPictures++;
            }
            File pictureFile20 = new File(
                    rpath + id+"_"+request_id+"_p21.jpg");
            if (pictureFile20.exists()) {
                numPictures++;
            }
            File pictureFile21 = new File(
                    rpath + id+"_"+request_id+"_p22.jpg");
            if (pictureFile21.exists()) {
                numPictures++;
            }
            File pictureFile22 = new File(
                    rpath + id+"_"+request_id+"_p23.jpg");
            if (pictureFile22.exists()) {
                numPictures++;
            }
            File pictureFile23 = new File(
                    rpath + id+"_"+request_id+"_p24.jpg");
            if (pictureFile23.exists()) {
                numPictures++;
            }
            File pictureFile24 = new File(
                    rpath + id+"_"+request_id+"_p25.jpg");
            if (pictureFile24.exists()) {
                numPictures++;
            }
            File pictureFile25 = new File(
                    rpath + id+"_"+request_id+"_p26.jpg");
            if (pictureFile25.exists()) {
                numPictures++;
            }
            File pictureFile26 = new File(
                    rpath + id+"_"+request_id+"_p27.jpg");
            if (pictureFile26.exists()) {
                numPictures++;
            }
            File pictureFile27 = new File(
                    rpath + id+"_"+request_id+"_p28.jpg");
            if (pictureFile27.exists()) {
                numPictures++;
            }
            File pictureFile28 = new File(
                    rpath + id+"_"+request_id+"_p29.jpg");
            if (pictureFile28.exists()) {
                numPictures++;
            }
            File pictureFile29 = new File(
                    rpath + id+"_"+request_id+"_p30.jpg");
            if (pictureFile29.exists()) {
                numPictures++;
            }

        }
        return numPictures;
    }
    /**
     * Called from onResume. For each slot whose path was set by a click and whose file now exists,
     * it draws the photo with scaleBitmap and widens the view; a failed draw shows the scaling
     * error toast. Slots not clicked in this instance keep what initializeTask drew.
     */
    private void setPhoto(){
        // The test compares the reference with the empty literal the field was given, so any path
        // assigned by a click counts as set.
        if (photoPath1 != "") {
            File imgFile = new File(photoPath1);
            // When the camera wrote nothing, or onActivityResult removed an empty file, the slot
            // is skipped.
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo1);
                // On the slot's first display scaleBitmap rewrites the file at reduced size; after
                // that it only loads it.
                if(scaleBitmap(tmpimg,imgFile,"1")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 2 repeats the same check with photoPath2, view image_photo2 and step "2".
        if (photoPath2 != "") {
            File imgFile = new File(photoPath2);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo2);
                if(scaleBitmap(tmpimg,imgFile,"2")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath3 != "") {
            File imgFile = new File(photoPath3);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo3);
                if(scaleBitmap(tmpimg,imgFile,"3")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath4 != "") {
            File imgFile = new File(photoPath4);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo4);
                if(scaleBitmap(tmpimg,imgFile,"4")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath5 != "") {
            File imgFile = new File(photoPath5);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo5);
                if(scaleBitmap(tmpimg,imgFile,"5")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath6 != "") {
            File imgFile = new File(photoPath6);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo6);
                if(scaleBitmap(tmpimg,imgFile,"6")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath7 != "") {
            File imgFile = new File(photoPath7);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo7);
                if(scaleBitmap(tmpimg,imgFile,"7")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath8 != "") {
            File imgFile = new File(photoPath8);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo8);
                if(scaleBitmap(tmpimg,imgFile,"8")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath9 != "") {
            File imgFile = new File(photoPath9);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo9);
                if(scaleBitmap(tmpimg,imgFile,"9")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 10 uses photoPath10, view image_photo10 and step "10".
        if (photoPath10 != "") {
            File imgFile = new File(photoPath10);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo10);
                if(scaleBitmap(tmpimg,imgFile,"10")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath11 != "") {
            File imgFile = new File(photoPath11);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo11);
                if(scaleBitmap(tmpimg,imgFile,"11")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath12 != "") {
            File imgFile = new File(photoPath12);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo12);
                if(scaleBitmap(tmpimg,imgFile,"12")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath13 != "") {
            File imgFile = new File(photoPath13);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo13);
                if(scaleBitmap(tmpimg,imgFile,"13")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath14 != "") {
            File imgFile = new File(photoPath14);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo14);
                if(scaleBitmap(tmpimg,imgFile,"14")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath15 != "") {
            File imgFile = new File(photoPath15);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo15);
                if(scaleBitmap(tmpimg,imgFile,"15")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath16 != "") {
            File imgFile = new File(photoPath16);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo16);
                if(scaleBitmap(tmpimg,imgFile,"16")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath17 != "") {
            File imgFile = new File(photoPath17);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo17);
                if(scaleBitmap(tmpimg,imgFile,"17")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath18 != "") {
            File imgFile = new File(photoPath18);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo18);
                if(scaleBitmap(tmpimg,imgFile,"18")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath19 != "") {
            File imgFile = new File(photoPath19);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo19);
                if(scaleBitmap(tmpimg,imgFile,"19")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath20 != "") {
            File imgFile = new File(photoPath20);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo20);
                if(scaleBitmap(tmpimg,imgFile,"20")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath21 != "") {
            File imgFile = new File(photoPath21);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo21);
                if(scaleBitmap(tmpimg,imgFile,"21")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath22 != "") {
            File imgFile = new File(photoPath22);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo22);
                if(scaleBitmap(tmpimg,imgFile,"22")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath23 != "") {
            File imgFile = new File(photoPath23);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo23);
                if(scaleBitmap(tmpimg,imgFile,"23")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath24 != "") {
            File imgFile = new File(photoPath24);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo24);
                if(scaleBitmap(tmpimg,imgFile,"24")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath25 != "") {
            File imgFile = new File(photoPath25);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo25);
                if(scaleBitmap(tmpimg,imgFile,"25")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath26 != "") {
            File imgFile = new File(photoPath26);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo26);
                if(scaleBitmap(tmpimg,imgFile,"26")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath27 != "") {
            File imgFile = new File(photoPath27);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo27);
                if(scaleBitmap(tmpimg,imgFile,"27")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath28 != "") {
            File imgFile = new File(photoPath28);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo28);
                if(scaleBitmap(tmpimg,imgFile,"28")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        if (photoPath29 != "") {
            File imgFile = new File(photoPath29);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo29);
                if(scaleBitmap(tmpimg,imgFile,"29")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Slot 30, the last one, uses photoPath30, view image_photo30 and step "30".
        if (photoPath30 != "") {
            File imgFile = new File(photoPath30);
            if (imgFile.exists()) {
                ImageView tmpimg = (ImageView) findViewById(R.id.image_photo30);
                if(scaleBitmap(tmpimg,imgFile,"30")){
                    setImageviewDimensions(tmpimg);
                }else{
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Returns the id and scaled flag of every image row for this form and step as a flat list:
     * [id1, scaled1, id2, scaled2, ...]. An empty list means the step has no row.
     */
    private List<Integer> countPicture(String step){
        List<Integer> c = new ArrayList<>();
        conn_image.open();
        Cursor c_image = conn_image.fetchAll(new String[]{"id","scaled"}, "process_id = "+quote(id)+" AND step = "+quote(step), null);
        if (c_image.moveToFirst()) {
            do {

                 Integer image_id_save = c_image.getInt(c_image.getColumnIndex("id"));
                 Integer image_scaled = c_image.getInt(c_image.getColumnIndex("scaled"));

                c.add(image_id_save);
                c.add(image_scaled);
            }while(c_image.moveToNext());
        }
        c_image.close();
        conn_image.close();
        return c;
    }
    // Downscales and rewrites the photo the first time it is shown; later calls only load it.
    private Boolean scaleBitmap(ImageView tmpImgview,File tmpfile,String step){
        // b ends true when a bitmap was set on the view and false when any exception was caught.
        Boolean b;
        try{
            // Only the first row for the step decides: index 0 is its id and index 1 its scaled
            // flag. With no row, get(1) throws, the toast shows the exception text and false is
            // returned.
            List<Integer> countedScaled = countPicture(step);

            // A scaled value of 0 means the file still holds the camera's full-size image.
            if(countedScaled.get(1)==0) {
                // The flag is written before the file is rewritten, so if decoding or writing
                // fails below, the row already reads 1 and later calls take the load-only branch.
                ContentValues valuesScaledImage = new ContentValues();
                valuesScaledImage.put("scaled", countedScaled.get(1) + 1);

                conn_image.open();
                conn_image.update(valuesScaledImage, countedScaled.get(0).toString());
                conn_image.close();

                String path = tmpfile.getPath();
                BitmapFactory.Options bopt = new BitmapFactory.Options();
                // This first decode reads only the dimensions into the options, without loading
                // pixels.
                bopt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bopt);

                float photoW = bopt.outWidth;
                float photoH = bopt.outHeight;
                int desiredH, desiredW;
                double tmpscale;
                // Photos taller than wide target 960 by 1280, all others 1280 by 960. The sample
                // factor is the long side divided by 1280, floored: a 4000 by 3000 photo gives
                // 3.125, so 3; a long side under 1280 gives 0, which the decoder treats as no
                // subsampling.
                if(photoH>photoW){
                    tmpscale = photoH/1280.0;
                    desiredH=1280;
                    desiredW=960;
                }else{
                    tmpscale = photoW/1280.0;
                    desiredH=960;
                    desiredW=1280;
                }
                tmpscale = Math.floor(tmpscale);
                int scaleFactor = (int) tmpscale;

                bopt.inJustDecodeBounds = false;
                bopt.inSampleSize = scaleFactor;
                Bitmap bmap = BitmapFactory.decodeFile(path,bopt);
                // The sampled bitmap is then stretched to the exact target size, so every
                // rewritten photo ends up 4:3 whatever its original ratio.
                Bitmap scaled = Bitmap.createScaledBitmap(bmap,desiredW,desiredH,true);
                // The JPEG at quality 85 overwrites the original file at the same path; the stream
                // is closed only when compression does not throw.
                FileOutputStream out = new FileOutputStream(path);
                scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
                out.close();
                tmpImgview.setImageBitmap(scaled);
                b = true;
            }else{
                // Already scaled: the file is decoded at its stored size, which is 1280 by 960 or
                // 960 by 1280 once a rewrite has succeeded.
                Bitmap myBitmap = BitmapFactory.decodeFile(tmpfile.getAbsolutePath());
                tmpImgview.setImageBitmap(myBitmap);
                b = true;
            }

        }catch (Exception e){
            Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_LONG).show();
            b = false;
        }
        return b;
    }
    /**
     * This records the image for slot step with the GPS fix time, or 0.0 without a location, and
     * the device time.
     */
    public void add_image_to_model(String path,String step){
        // A new tracker is created for each click, so the stored time is whatever it reports at
        // that moment.
        GPSTracker gps = new GPSTracker(ReceptAllTagPlane.this);
        double gpstime =0.0;
        if(gps.canGetLocation()){
            gpstime = gps.getTime();
        }
        String dateTimePicture = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime()).toString();

        conn_image.open();
        // Deleting by form and path first keeps one row per slot file, so a retake replaces the
        // old row rather than adding another.
        conn_image.deleteByCondition("process_id=" +quote(id)+" AND path="+quote(path));
        conn_image.close();

        ContentValues values_image = new ContentValues();
        values_image.put("user_id",user_id);
        values_image.put("process_id",id);
        values_image.put("request_id",request_id);
        values_image.put("account",account);
        // The step is stored as text, and later queries compare it through quote(step).
        values_image.put("step",step);
        values_image.put("path",path);
        values_image.put("gpstime",gpstime);
        values_image.put("datetime",dateTimePicture);

        conn_image.open();
        // The row is created at click time, before the camera returns, so a cancelled capture
        // still leaves a row until onCreate deletes rows whose file is missing.
        conn_image.create(values_image);
        conn_image.close();
    }
    /**
     * Returns the number of image rows for the given process id as decimal text, such as "3"; the
     * parameter shadows the id field.
     */
    public String take_image_by_process(String id){
        conn_image.open();
        Integer counted = conn_image.count("process_id = "+ quote(id));
        conn_image.close();
        return counted.toString();
    }
    /**
     * Counts tag rows whose formid equals the argument, wrapped in single quotes by hand rather
     * than through quote(). The parameter shadows the formid field and the local shadows
     * countedTag.
     */
    private Integer countTagToForm(String formid){
        tag.open();
        Integer countedTag = tag.count("formid = '"+formid+"'");
        tag.close();
        return  countedTag;
    }
    /**
     * Returns the messengerid of the first messenger row, or "0" when the table is empty. Both
     * branches close the model and the cursor; only the returned value differs.
     */
    private String getIdmessenger(){
        String tmpmsnid = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[]{"messengerid"}, null, null);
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
     * Receives location updates from the provider chosen in onCreate. Only readings with a
     * reported accuracy above 0 and at most 50 meters fill the ContentValues; the provider and
     * status callbacks do nothing.
     */
    private class MyLocationListener implements android.location.LocationListener
    {
        @Override
        @SuppressLint("InlinedApi")
        public void onLocationChanged(Location  loc)
        {
            // A reading with accuracy 12.5 passes; 80 is rejected, and so is 0, which getAccuracy
            // reports for a reading without an accuracy value.
            if (loc.getAccuracy()<=50 && loc.getAccuracy()>0){
                try{
                    ContentValues values = new ContentValues();
                    values.put("gpslatitude", loc.getLatitude());
                    values.put("gpslongitude",loc.getLongitude());
                    values.put("gpsaccuracy", loc.getAccuracy());
                    values.put("gpstime", loc.getTime());
                    values.put("gpsaltitude", loc.getAltitude());
                }catch (Exception localException) {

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
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    }
}
