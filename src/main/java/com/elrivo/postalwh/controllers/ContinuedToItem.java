package com.elrivo.postalwh.controllers;

import android.app.Activity;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.aer_item;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag;
import java.util.ArrayList;

public class ContinuedToItem extends Activity {


    public static Activity ContinuedToItemController = null;
    /**
     * Static, so it is shared by every instance of this activity. Destroying any instance resets
     * it to false for all of them.
     */
    static boolean activity_is_create = false;
    Integer countedTagBt;
    Integer countedTag;
    Integer countedAllTags;
    String post_tagid, data_tag_id = null;
    String city_name, user_name, cityname, tagid_external, city, assignedto, sender_name,
            sender_address, sender_contact, sender_mail, sender_phone, sender_mobile, form_sf_gjson;
    String reseiver_name, reseiver_address, id, reseiver_contact, reseiver_mail, reseiver_phone, observation_save,
            reseiver_mobile, typesend_name, typeform_name, destiny, tagid, city_id;
    String origin, formid, dateTimeI, dependence_id, typestatename, typestateid, user_id, typerecept_tag,
            stateLocalName, typeform_id, position_item_save, postal_id_tosave, barcode_save, requestid, observation_tosave, stardate;
    String request_id, time, date, dependence_name, typerecept, account, recept, plot_form, image_id, observation, postal_id;
    String _date, _dependence_name, _formid, _localstate, _recept, _time, _typeform_name, _typerecept, _user_name;
    EditText observation_et, barcode_et, agree_observation;
    TextView position_item_et, countedtag_tv;
    CheckBox cb_sf;
    private final static int REQUEST_CAMERA = 1;
    private final static long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
    /**
     * Given in milliseconds, so 1000 is one second.
     */
    private final static long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
    private LocationListener MyLocationListener;
    protected LocationManager locationManager;
    private static String rootpath = "";
    Integer item, items, postal_id_int;
    boolean sdcard = false;
    boolean success = false;
    int currentItem = 0;
    /**
     * These models are built when the instance is constructed, before onCreate runs, with this
     * activity as their context.
     */
    tag tag = new tag(ContinuedToItem.this);
    form form = new form(ContinuedToItem.this);
    imageModel conn_image = new imageModel(ContinuedToItem.this);
    MessengerModel msn = new MessengerModel(ContinuedToItem.this);
    aer_item aer_item = new aer_item(ContinuedToItem.this);
    String barcodeTake, observationTake, position_itemTake;

    Spinner spinnerpostal;

    String list_items = "";

    ArrayList<String> spinnerArraypostal;

    /**
     * One field per photo slot, 1 to 30. onDestroy clears each one by name, so a new slot must be
     * added there too.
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

    @Override
    public void onResume() {
        super.onResume();
        // The photos and picture count are refreshed only while the shared flag is set.
        if (activity_is_create) {
            setPhoto();
            getNumPictures();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed on every destroy, whether or not the flag is set.
        removeListeners();
        // Clear the stored photo paths once the activity is torn down
        if (activity_is_create) {
            activity_is_create = false;
            // Paths become empty strings rather than null.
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
