package com.elrivo.postalwh.controllers;

import android.app.Activity;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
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
import java.util.ArrayList;

public class NewForm extends Activity {

    private static final int REQUEST_CAMERA = 1;

    public static Activity NewFormController;
    private static String rootpath = "";
    /**
     * Static, so one flag is shared by every instance and outlives any single screen; onDestroy
     * resets it.
     */
    static boolean activity_is_create = false;

    Spinner spinnerpostal;
    ArrayList<String> spinnerArraypostal;
    boolean sdcard=false;

    TextView position_item_et;
    EditText agree_observation;
    boolean success=false;
    Integer items,item,countedAllTags,countedTagBt;
    String requestid,dependence_name,typestatename,typestateid,postal_id;
    private LocationListener MyLocationListener;
    protected LocationManager locationManager;

    //Barcode vars load
    EditText barcode_et;
    String barcode_save;
    //Observation vars
    EditText observation_et;
    String observation_save, observation_tosave;

    /**
     * Location updates are requested at 1 metre of movement or 1000 ms (one second), whichever the
     * LocationManager reports.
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

    tag_scan tag_scan = new tag_scan(this);

    form form = new form(this);
    form_new form_new = new form_new(this);

    imageModel conn_image = new imageModel(this);

    MessengerModel msn = new MessengerModel(this);

    aer_item_new aer_item = new aer_item_new(this);
    aer_item_new aer_item_new = new aer_item_new(this);
    dependence dependence = new dependence(this);
    dependence_cap dependence_cap = new dependence_cap(this);
    tag_form tag_form = new tag_form(this);

    /** Globals Variables */
    String postal_id_tosave;
    Integer postal_id_int;
    String _typerecept,_formid,_user_name,_recept,_typeform_name,_date,_time,_localstate,_dependence_id,_assign_dependence_id,_assign_dependence,_assign_vehicle,_dependence_name,
            _vehicle_id;
    String list_items="";
    String typerecept_tag;
    /**
     * Thirty photo slots, numbered 1 to 30; onDestroy clears each one individually, so adding a
     * slot means clearing it there too.
     */
    String photoPath1,photoPath2,photoPath3,photoPath4,photoPath5,photoPath6,photoPath7,photoPath8,photoPath9,photoPath10;
    String photoPath11,photoPath12,photoPath13,photoPath14,photoPath15,photoPath16,photoPath17,photoPath18,photoPath19,photoPath20;
    String photoPath21,photoPath22,photoPath23,photoPath24,photoPath25,photoPath26,photoPath27,photoPath28,photoPath29,photoPath30;

    //tag array
    String data_tag_id=null;
    int currentItem=0;

    String account;
    String user_name;
    String city;
    String city_id;
    String city_name;

    String dependence_id;
    String typesend_name;
    String typerecept;
    String dateTimeI;
    //vars positionItemTake
    String position_itemTake;
    String position_item_save;
    String observationTake;
    String barcodeTake;

    String date;
    String time;
    String recept;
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
    String edit;
    String typeform_id;
    String typeform_name;
    String tagid_external;

    String post_tagid;

    String tagid;
    String observation;

    String image_id;

    @Override
    public void onResume() {
        super.onResume();
        // Photos are refreshed only while the shared flag is set, so a resume after onDestroy has
        // cleared it skips setPhoto and getNumPictures.
        if (activity_is_create) {
            setPhoto();
            getNumPictures();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed on every destroy, whatever the state of the flag.
        removeListeners();
        // Clear the stored photo paths when the screen is closed
        if (activity_is_create) {
            // Reset first, so a later instance sharing this static flag skips the onResume photo
            // refresh until the flag is set again.
            activity_is_create = false;
            // Slots are set to an empty string, not null, and only when the flag was set;
            // otherwise they keep their values.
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
}
