/*
 * Builds a portrait screen that uploads locally stored forms whose localstate is 1 to a remote
 * service and lists them in a table. onCreate first requests location updates, then makes sure a
 * folder exists on mounted external storage, and builds the layout only when both storage checks
 * pass. It then probes the service with validateconntoapi and shows either an upload button with
 * the pending list or a no-connection message. On click, set_form_new sends one INSERT per pending
 * row through MysqlConnect and deletes each local row whose insert succeeded. The form_new and msn
 * models are opened just before each query and closed right after.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.form_new;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Upload_form_new_manual  extends Activity {
    /**
     * Static reference to the instance being created, assigned in onCreate before super.onCreate;
     * onDestroy does not clear it, so it keeps pointing at the last created instance.
     */
    public static Activity Uploadaer_tag_itemmanualController;
    /**
     * Passed to requestLocationUpdates together with the distance below, so the listener gets at
     * most one update per second and only after the device moves at least one meter.
     */
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in Milliseconds
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in Meters
    protected LocationManager locationManager;
    private LocationListener MyLocationListener;
    /**
     * Static, so it is shared by every instance; it turns true only after the layout is built in
     * onCreate and back to false in onDestroy.
     */
    static boolean activity_is_create = false;

    /**
     * Set only when external storage reports MEDIA_MOUNTED; the layout needs both this and success
     * to be true.
     */
    boolean sdcard = false;
    /**
     * True when the app folder already exists or mkdir created it; mkdir returning false leaves it
     * false.
     */
    boolean success = false;
    /**
     * Static, so a value set by an earlier instance persists; it is only overwritten when the
     * folder check succeeds, and then ends with a slash.
     */
    private static String rootpath = "";//variable que contiene la ruta raiz del sistema
    /**
     * Both models take this activity as their context; every query below is wrapped in open and
     * close on the same object.
     */
    MessengerModel msn = new MessengerModel(this);
    form_new form_new = new form_new(this);
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates are stopped before the flag reset so the listener is not left
        // registered after the activity is gone.
        removeListeners();
        if(activity_is_create){
            activity_is_create = false;
        }
    }
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is locked before the layout is inflated, and the static reference is set
        // before super.onCreate runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Uploadaer_tag_itemmanualController = this;
        super.onCreate(savedInstanceState);
        // When GPSTracker reports no usable location source, its settings alert is shown, but
        // creation goes on regardless.
        GPSTracker gps = new GPSTracker(this);
        if (!gps.canGetLocation()) {//Si no hay WiFi ni GPS disponible(Localización)
            gps.showSettingsAlert();
        }
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        MyLocationListener = new MyLocationListener(); //Instancia del LocationListener()

        // The network provider takes priority and GPS is used only when network is disabled; when
        // neither is enabled no updates are requested at all.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,
                    MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // En caso de no disponer del WiFi seleccionamos GPS como método de localización
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,
                    MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
        }

        //verificamos le estado de la memoria externa
        String state = Environment.getExternalStorageState();
        // Example: storage mounted and folder missing means mkdir decides success; if mkdir
        // returns false, rootpath is left unchanged and no layout is set.
        if (Environment.MEDIA_MOUNTED.equals(state))
        {//variable que verifica si la tarjeta sd está montada o no
            sdcard = true;

            File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
            //variable para la ruta de la carpeta de la aplicación
            if (folder.exists())
            {//verificamos si la carpeta existe en la tarjeta sd

                success = true;
            }
            else
            {
                success = folder.mkdir();//creamos la carpeta en la tarjeta sd
            }
            if (success) {
                rootpath = folder.toString() + "/";
            }
        }
        // When either flag is false, setContentView is never called and the activity stays without
        // content.
        if (sdcard == true && success == true) {
            activity_is_create = true;
            setContentView(R.layout.layout_24);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            String dotform = getResources().getString(R.string.dotformsingle);
            LinearLayout DetailProcess = (LinearLayout)findViewById(R.id.detail_process);

            // The service is probed once here to pick which view to build, and again on every
            // click before uploading.
            if(validateconntoapi()) {
                TextView titleProcess = new TextView(this);
                titleProcess.setText("\n");
                titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
                titleProcess.setTextColor(Color.parseColor("#00348c"));
                DetailProcess.addView(titleProcess);

                form_new.open();
                // Captured as a final value for the click handler, so both the button label and
                // the click guard use the count read at creation time, not a fresh one.
                final Integer counted_form_new = form_new.count("localstate = 1");
                form_new.close();

                Button btnsendform = new Button(this);
                btnsendform.setText("Subir " + counted_form_new + " planillas generadas");
                btnsendform.setTextSize(20);
                btnsendform.setTextColor(Color.parseColor("#ffffff"));
                btnsendform.setBackgroundColor(Color.parseColor("#0D47A1"));
                btnsendform.setClickable(true);
                btnsendform.setFocusable(true);
                btnsendform.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                DetailProcess.addView(btnsendform);
                btnsendform.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Order on click: connection probe, then the captured count check, then
                        // the upload, then a fresh count of rows still at localstate 1 to choose
                        // the message.
                        if (validateconntoapi()) {
                            if(counted_form_new > 0){
                                try{
                                        String tmpidmsn = getIdmessenger();
                                        set_form_new(tmpidmsn);
                                        form_new.open();
                                        final Integer pending_form_new = form_new.count("localstate = 1");
                                        form_new.close();
                                        // Example: 5 pending rows with 3 successful inserts leave
                                        // 2 rows, so the alert reports 2 forms that could not be
                                        // sent.
                                        if (pending_form_new > 0) {
                                            showAlertmsn("No se pudieron transmitir " + pending_form_new + " planillas, intente mas tarde");
                                        } else {
                                            showAlertmsn("Se realiza proceso de transmisión");
                                        }
                                }catch (Exception e){
                                    System.out.println("Existio un error enviando form " +e);
                                    showAlertmsn("Existio un error enviando planillas, intente mas tarde");
                                }
                            }else{
                                showAlertmsn("No hay planillas para transmitir");
                            }
                        }else{
                            showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
                        }
                    }
                });
                // The heading and table are added only when pending rows exist; with zero the
                // screen shows just the spacer and the button.
                if(counted_form_new > 0) {
                    TextView list_tag_tv = new TextView(this);
                    list_tag_tv.setText("\nLISTADO DE PLANILLAS GENERADAS " + counted_form_new);
                    list_tag_tv.setTextAppearance(this, android.R.style.TextAppearance_Small);
                    list_tag_tv.setTextColor(Color.parseColor("#00348c"));
                    DetailProcess.addView(list_tag_tv);
                    final TableLayout table = new TableLayout(this);
                    TableRow rowTitle = new TableRow(this);
                    table.setLayoutParams(new TableLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT));

                    // Shrinking and stretching all columns makes the three columns share the full
                    // width evenly, whatever the text length.
                    table.setShrinkAllColumns(true);
                    table.setStretchAllColumns(true);
                    rowTitle.setBackgroundColor(Color.parseColor("#0D47A1"));
                    TextView titletagtv = new TextView(this);
                    titletagtv.setTextColor(Color.parseColor("#ffffff"));
                    titletagtv.setText(String.valueOf("Planilla"));

                    TextView titlepositiontv = new TextView(this);
                    titlepositiontv.setTextColor(Color.parseColor("#ffffff"));
                    titlepositiontv.setText(String.valueOf("Observaciones"));

                    TextView titledatetv = new TextView(this);
                    titledatetv.setTextColor(Color.parseColor("#ffffff"));
                    titledatetv.setText(String.valueOf("Fecha"));

                    rowTitle.addView(titletagtv);
                    rowTitle.addView(titlepositiontv);
                    rowTitle.addView(titledatetv);
                    table.addView(rowTitle);
                    form_new.open();
                    // The aliases rename id, observation and the joined date and time so the loop
                    // can read them as tagid, aer_package_id and datetime; datetime is the date
                    // value, two spaces, then the time value.
                    Cursor c_aer_tag_item = form_new.fetchAll(new String[]{
                            "id as tagid",
                            "observation as aer_package_id",
                            "date || ' ' || ' ' || time as datetime"
                    }, "localstate = 1", null);
                    // moveToFirst returns false on an empty result, so the table then holds only
                    // the header row.
                    if (c_aer_tag_item.moveToFirst()) {
                        do {
                            // Columns are looked up by the aliases given in the projection, not by
                            // the stored column names.
                            String tagid = c_aer_tag_item.getString(c_aer_tag_item.getColumnIndex("tagid"));
                            String aer_package_id = c_aer_tag_item.getString(c_aer_tag_item.getColumnIndex("aer_package_id"));
                            String datetime = c_aer_tag_item.getString(c_aer_tag_item.getColumnIndex("datetime"));

                            TableRow row = new TableRow(this);
                            row.setPadding(0, 0, 0, 0);
                            row.setBackgroundColor(0xFFCCCCCC);
                            TextView tagidtv = new TextView(this);
                            tagidtv.setTextColor(Color.parseColor("#00348c"));
                            tagidtv.setTextSize(8);
                            tagidtv.setText(String.valueOf(tagid));

                            TextView positiontv = new TextView(this);
                            positiontv.setTextColor(Color.parseColor("#00348c"));
                            positiontv.setTextSize(8);
                            positiontv.setText(String.valueOf(aer_package_id));

                            TextView datetimetv = new TextView(this);
                            datetimetv.setTextColor(Color.parseColor("#00348c"));
                            datetimetv.setTextSize(8);
                            datetimetv.setText(String.valueOf(datetime));

                            row.addView(tagidtv);
                            row.addView(positiontv);
                            row.addView(datetimetv);
                            table.addView(row);

                        } while (c_aer_tag_item.moveToNext());
                    }
                    // The cursor is closed before the model, which matches the open and close
                    // order around it.
                    c_aer_tag_item.close();
                    form_new.close();
                    DetailProcess.addView(table);
                }

            }else {
                // No-connection branch: an alert plus a red label, with no button, so nothing can
                // be uploaded until the activity is recreated.
                showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
                TextView titleProcess = new TextView(this);
                titleProcess.setText("No hay conexión, intente mas tarde");
                titleProcess.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_SearchResult_Title);
                titleProcess.setTextColor(Color.parseColor("#c10015"));
                DetailProcess.addView(titleProcess);
            }

            //Configuramos el TabHost.
            Resources res = getResources(); // Resource object to get Drawables
            // The TabHost comes from the layout by id rather than from a TabActivity, so setup
            // must run before addTab.
            TabHost tabs= (TabHost)findViewById(android.R.id.tabhost);
            tabs.setup();
            TabHost.TabSpec spec = tabs.newTabSpec("mitab2");
            spec.setContent(R.id.tab1);
            spec.setIndicator("Detalle de piezas scaneadas pendientes ",res.getDrawable(R.drawable.pass_1));
            tabs.addTab(spec);
        }
    }
    /**
     * Keeps the model open for the whole pass and sends the rows one at a time. A row is deleted
     * locally only after its insert reports success. An exception stops the loop at that row: rows
     * sent earlier are already deleted, and the rest stay at localstate 1 for the caller's
     * recount.
     */
    private void set_form_new(String tmpidmsn) {
        form_new.open();
        final Integer counted_form = form_new.count("localstate = 1");
        if (counted_form > 0) {
        Cursor c_dataForm = null;
        try {
            // Only some of the fetched columns are placed in the INSERT below; each is read by
            // name from this projection.
            c_dataForm = form_new.fetchAll(new String[]{
                "id",
                        "dependence_id",
                        "dependence_name",
                        "city_name",
                        "city_id",
                        "typeform_name",
                        "typeform_id",
                        "assignedto",
                        "date",
                        "time",
                        "user_id",
                        "user_name",
                        "recept",
                        "typerecept",
                        "plot",
                        "observation",//observacion, En sql es number extern
                        "assign_dependence_id",
                        "assign_vehicle_id",//vehicle_id
                        "localstate"},
                    "localstate = 1", null);
            if (c_dataForm.moveToFirst()) {
                do {

                    String sql_update_form;
                    String id = c_dataForm.getString(c_dataForm.getColumnIndex("id"));
                    String dependence_id = c_dataForm.getString(c_dataForm.getColumnIndex("dependence_id"));
                    String dependence_name = c_dataForm.getString(c_dataForm.getColumnIndex("dependence_name"));
                    String city_name = c_dataForm.getString(c_dataForm.getColumnIndex("city_name"));
                    String city_id = c_dataForm.getString(c_dataForm.getColumnIndex("city_id"));
                    String typeform_name = c_dataForm.getString(c_dataForm.getColumnIndex("typeform_name"));
                    String typeform_id = c_dataForm.getString(c_dataForm.getColumnIndex("typeform_id"));
                    String assignedto = c_dataForm.getString(c_dataForm.getColumnIndex("assignedto"));
                    String date = c_dataForm.getString(c_dataForm.getColumnIndex("date"));
                    String time = c_dataForm.getString(c_dataForm.getColumnIndex("time"));
                    String user_id = c_dataForm.getString(c_dataForm.getColumnIndex("user_id"));
                    String user_name = c_dataForm.getString(c_dataForm.getColumnIndex("user_name"));
                    String recept = c_dataForm.getString(c_dataForm.getColumnIndex("recept"));
                    String typerecept = c_dataForm.getString(c_dataForm.getColumnIndex("typerecept"));
                    String plot = c_dataForm.getString(c_dataForm.getColumnIndex("plot"));
                    String observation = c_dataForm.getString(c_dataForm.getColumnIndex("observation"));
                    String assign_dependence_id = c_dataForm.getString(c_dataForm.getColumnIndex("assign_dependence_id"));
                    String assign_vehicle_id = c_dataForm.getString(c_dataForm.getColumnIndex("assign_vehicle_id"));
                    String localstate = c_dataForm.getString(c_dataForm.getColumnIndex("localstate"));
                    Boolean checkformsinsert = false;

                    // Mapping: observation goes into numberextern, user_id fills both userid and
                    // recept_user_id, recept_created_at takes the server's NOW(), and mobile is
                    // always 1. Every local value passes through sqlLiteral, so a null becomes an
                    // unquoted NULL.
                    sql_update_form = "INSERT INTO form (formid, dependenceid, assignedto, typeformid, date, time, userid, recept, numberextern, recept_user_id, recept_created_at, recept_plot, vehiclevehicleid, mobile )" +
                            "values(" +
                            sqlLiteral(id) + " , " +
                            sqlLiteral(dependence_id) + " , " +
                            sqlLiteral(assignedto) + " , " +
                            sqlLiteral(typeform_id) + " , " +
                            sqlLiteral(date) + " , " +
                            sqlLiteral(time) + " , " +
                            sqlLiteral(user_id) + " , " +
                            sqlLiteral(recept) + " , " +
                            sqlLiteral(observation) + ", " +
                            sqlLiteral(user_id) + ", " +
                            "NOW(), " +
                            sqlLiteral(plot) + ", " +
                            sqlLiteral(assign_vehicle_id) + ", " +
                            "1 " +
                            ") ";
                    // The statement is compressed the same way as the probe query in
                    // validateconntoapi before it is sent to the service.
                    if (MysqlConnect.insertUpdateSql(MysqlConnect.compress(sql_update_form))) {
                        checkformsinsert = true;
                    }if(checkformsinsert) {
                        // Deleting only after a successful insert keeps failed rows pending, so a
                        // later click retries them.
                        form_new.delete(id);
                    }
                } while (c_dataForm.moveToNext());
            }
        }catch (Exception e){System.out.println("Existio un error enviando form " + e);
        } finally {
            if (c_dataForm != null) {
                c_dataForm.close();
            }
        }
        }
        form_new.close();
    }
    // Escapa barras y comillas para usar el valor dentro de un literal SQL
    private static String escapeSql(String value) {
        // Backslashes are doubled first, then each single quote is doubled. Example: a\b'c becomes
        // a\\b''c.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    // Devuelve el literal SQL entre comillas, o NULL si el valor es nulo
    private static String sqlLiteral(String value) {
        // Example: null gives NULL without quotes, and it's gives 'it''s'.
        if (value == null) {
            return "NULL";
        }
        return "'" + escapeSql(value) + "'";
    }
    /**<p>
        Description:
        Checks that the webservice answers a simple query
    </p>**/
    private boolean validateconntoapi(){
        // Returns true only when rowsetSql returns a non-null result; a null result or any
        // exception gives false.
        boolean validateConn = false;
        try {
            // WHERE 1 is always true, so the query only checks that the service answers; the count
            // itself is never read.
            String sqlConn = "SELECT count(*) FROM version WHERE 1 ";
            String sqlprocesscodificate = MysqlConnect.compress(sqlConn);//Codifica la sentencia sql para enviarla a webservice.
            ArrayList<List<String>> map = new ArrayList<List<String>>();
            //Consulta al webservice.
            map = MysqlConnect.rowsetSql(sqlprocesscodificate);
            if(map != null){
                validateConn = true;
            }

        } catch (Exception e) {
            System.out.println("Without Connection to WS(FiveLogistics)"+ e);
            // The exception text is shown as an alert, so in onCreate a failed probe can raise
            // this alert and the no-connection alert one after the other.
            showAlertmsn(""+e);
        }
        return validateConn;
    }

    /**<p>
     Description:
     a simple alert
     </p>**/
    public void showAlertmsn(String message){

        // The builder uses this activity as its context, and the single OK button only dismisses
        // the dialog.
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setPositiveButton("OK",  new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which){
                dialog.dismiss();
            }
        });//close setPositiveButton
        ad.setMessage(message);
        ad.show();
    }//close alerte()
    /**<p>
     Description:
     closes location listeners
     </p>**/
    public void removeListeners(){
        // Updates are removed only when both the manager and the listener exist; the manager is
        // then set to null, so a second call does nothing.
        if ((locationManager != null) && (MyLocationListener != null)) {
            locationManager.removeUpdates(MyLocationListener);
        }
        if ((!(locationManager == null))) {
            locationManager = null;
        }
    }
    /**<p>
     Description: Class manage events
     </p>**/
    private class MyLocationListener implements LocationListener
    {
        @SuppressLint("InlinedApi")
        @Override
        public void onLocationChanged (Location location)
        {
            if(location.getAccuracy() <= 50 && location.getAccuracy() > 0 ){
            }
        }

        @Override
        public void onProviderDisabled(String s) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle b) {

        }

    }//Close MyLocationListener class
    /**
     * Returns the messengerid of the first row, or "0" when the table has no rows; both branches
     * close the model and then the cursor.
     */
    private String getIdmessenger(){
        String tmpmsnid = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[] {"messengerid"}, null, null);
        if(c.moveToFirst()) {
            tmpmsnid = c.getString(c.getColumnIndex("messengerid"));
            msn.close();
            c.close();
        } else {
            msn.close();
            c.close();
        }
        return tmpmsnid;
    }
    /**
     * Same pattern as getIdmessenger but for city_id, using its own MessengerModel instance
     * instead of the msn field; it returns "0" when there are no rows.
     */
    private String getftcityid(){
        MessengerModel msn = new MessengerModel(this);
        String tmpcityid = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[] {"city_id"}, null, null);
        if(c.moveToFirst()) {
            tmpcityid = c.getString(c.getColumnIndex("city_id"));
            msn.close();
            c.close();
        } else {
            msn.close();
            c.close();
        }
        return tmpcityid;
    }
}
