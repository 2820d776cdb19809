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
import com.elrivo.postalwh.models.allied;
import com.elrivo.postalwh.models.allied_cap;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.form_new;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag;
import com.elrivo.postalwh.models.tag_form;
import com.elrivo.postalwh.models.tag_scan;
import java.util.ArrayList;

/**
 * Activity holding the state of one form: field values, counters and up to thirty photo paths.
 */
public class NewFormAllied extends Activity {

    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // 1 second
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
    private static final int REQUEST_CAMERA = 1;
    private static String rootpath = "";

    String _dependence_name,_assign_allied,_assign_allied_id,_localstate,_user_name,_date,
            _time,_allied_id,_recept,_formid;
    tag tag = new tag(this);
    String _typeform_name,_typerecept;
    tag_scan tag_scan = new tag_scan(this);
    form form = new form(this);
    form_new form_new = new form_new(this);
    /**
     * photoPath1 to photoPath30 start as null and become empty strings only when onDestroy runs
     * with activity_is_create set, so code reading them must handle both null and "".
     */
    String date,time,post_tagid,observation_tosave,postal_id_tosave,dependence_name,request_id,
            typeform_name,typerecept,recept,edit,photoPath1,photoPath2,photoPath3,photoPath4,photoPath5,
            photoPath6,photoPath7,photoPath8,photoPath9,photoPath10,photoPath11,photoPath12,photoPath13,
            photoPath14,photoPath15,user_name,photoPath16,photoPath17,photoPath18,photoPath19,
            photoPath20,photoPath21,photoPath22,photoPath23,photoPath24,photoPath25,photoPath26,
            photoPath27,photoPath28,photoPath29,photoPath30;
    imageModel conn_image = new imageModel(this);
    MessengerModel msn = new MessengerModel(this);
    aer_item_new aer_item = new aer_item_new(this);
    aer_item_new aer_item_new = new aer_item_new(this);
    allied allied = new allied(this);
    allied_cap allied_cap = new allied_cap(this);
    tag_form tag_form = new tag_form(this);
    public static Activity NewFormController;
    /**
     * Static, so the flag is shared by every instance of this activity and keeps its value until
     * some instance's onDestroy clears it.
     */
    static boolean activity_is_create = false;
    private LocationListener MyLocationListener;
    protected LocationManager locationManager;
    Integer countedTagBt, countedTag, countedAllTags;
    TextView countedtag_tv;
    String account,assignedto,barcodeTake,barcode_save,city,city_id,city_name,cityname,dateTimeI,
            dependence_id,destiny,form_sf_gjson,formid,id,image_id,observation,observationTake,
            observation_save,origin,plot_form,position_itemTake,position_item_save,postal_id,requestid,
            reseiver_address,reseiver_contact,reseiver_mail,reseiver_mobile,reseiver_name,reseiver_phone,
            sender_address,sender_contact,sender_mail,sender_mobile,sender_name,sender_phone,stardate,
            stateLocalName,tagid,tagid_external,typeform_id,typerecept_tag,typesend_name,typestateid,
            typestatename,user_id;
    EditText agree_observation, barcode_et, observation_et;
    TextView position_item_et;
    CheckBox cb_sf;
    Integer item, items, postal_id_int;
    ArrayList<String> spinnerArraypostal;
    Spinner spinnerpostal;
    boolean sdcard = false;
    boolean success = false;
    String list_items = "";
    String data_tag_id = null;

    int currentItem = 0;

    @Override
    public void onResume() {
        super.onResume();
        // The photo refresh is skipped until activity_is_create is true, and it then runs on every
        // resume, not only the first.
        if(activity_is_create){
            setPhoto();
            getNumPictures();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


        // Runs on every destroy, before and regardless of the activity_is_create check.
        removeListeners();
        // Clearing the shared flag here means a later instance skips the onResume refresh until
        // the flag is set again.
        if(activity_is_create) {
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


}
