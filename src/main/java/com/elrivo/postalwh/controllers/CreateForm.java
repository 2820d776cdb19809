/*
 * Lists the locally stored forms with localstate 0 and typeform_id 3, and lets the user open one
 * or create a new one whose id is reserved on the central server. getItemsDepartment rebuilds the
 * parallel keys and data lists from the local form_new table and deletes forms with no scanned
 * items. onCreate, onActivityCreated and onResume each rebuild the list and bind data to the list
 * adapter. onCreateView shows a count and, only when the remote user lookup finds the user, a
 * button that reserves an id through get_form_id and starts SetNewForm. Tapping a row starts
 * NewForm with that form's assigned dependence and vehicle ids.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.form_new;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class CreateForm extends ListFragment {

    SimpleCursorAdapter mAdapter;
    TextView appinfo;
    TextView text;
    TextView selection;
    /**
     * keys and data are parallel lists: entry i of keys is the form id behind display text i of
     * data, and onListItemClick relies on this to map a row position to a form.
     */
    final ArrayList<String> keys = new ArrayList<String>();
    final ArrayList<String> data = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is rebuilt here and again in onActivityCreated and onResume; getItemsDepartment
        // clears both lists first, so repeated calls do not pile up duplicate rows.
        getItemsDepartment();
        if (keys.isEmpty()) {
            clearList();
        }else{
            initializeList();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume makes forms created or changed in the started activities
        // appear when this fragment comes back.
        getItemsDepartment();
        if (keys.isEmpty()) {
            clearList();
        }else{
            initializeList();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.datauser_main, container, false);
        form_new form_new = new form_new(getActivity());
        form_new.open();
        appinfo = (TextView)view.findViewById(R.id.text1);
        // Uses the same filter as getItemsDepartment, so the count matches the number of stored
        // forms the list query selects.
        Integer count = form_new.count("localstate=0 AND typeform_id = 3");
        appinfo.setText("Listado de planillas generadas: " + count.toString());
        form_new.close();
        LinearLayout DetailProcess = (LinearLayout)view.findViewById(R.id.detailImage);

        String sqlmessenger = null;
        String sqlmessengercodificate = null;
        String tmpidmsn = getIdmessenger();
        // The id comes from the local messenger table and is "0" when that table has no row.
        sqlmessenger = "SELECT userid FROM user WHERE userid = '" + tmpidmsn + "'";
        sqlmessengercodificate = MysqlConnect.compress(sqlmessenger);
        List<Map<String, String>> recordsetmessenger = new ArrayList<Map<String, String>>();
        recordsetmessenger = MysqlConnect.rowsetSql(sqlmessengercodificate);

        // A null result is handled as no access to the central system: a dialog is shown and no
        // create button is added.
        if(recordsetmessenger == null){
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setMessage("En este momento no podemos atender la solicitud, ya que no tiene acceso al sistema centralizado: \n Verifique su conexi\u00f3n a internet");
            builder1.setCancelable(true);
            builder1.setPositiveButton(
                    "Continuar",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }
                    });
            AlertDialog alert11 = builder1.create();
            alert11.show();
        }else{
            // An empty result adds no button and shows no dialog, so users unknown to the server
            // cannot start a new form.
            if (!recordsetmessenger.isEmpty()) {
                Button btn_crate = new Button(getActivity());
                btn_crate.setText("Generar planilla a sucursal");
                btn_crate.setTextSize(20);
                btn_crate.setTextColor(Color.parseColor("#ffffff"));
                btn_crate.setBackgroundColor(Color.parseColor("#28a745"));
                btn_crate.setClickable(true);
                btn_crate.setFocusable(true);
                btn_crate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                DetailProcess.addView(btn_crate);

                btn_crate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            Bundle bundle = new Bundle();
                            // get_form_id performs the remote requests during the click; a null id
                            // means none was reserved, so nothing is started.
                            String id = get_form_id();
                            if (id == null) {
                                return;
                            }
                            bundle.putString("id", id);
                            // edit "0" marks a new form, while onListItemClick passes "1" for an
                            // existing one.
                            bundle.putString("edit", "0");
                            Intent myIntent = new Intent(v.getContext(), SetNewForm.class);
                            myIntent.putExtras(bundle);
                            startActivityForResult(myIntent, 0);

                        } catch (ActivityNotFoundException ex) {
                            showAlertmsn("Ocurrio un error " + ex);
                        }
                    }

                });
            }

        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getItemsDepartment();
        if (keys.isEmpty()) {
            clearList();
        }else{
            initializeList();
        }
    }

    private void initializeList(){
        // The adapter is built over the data list, so data must already be filled by
        // getItemsDepartment before this call.
        ArrayAdapter<String> adaptador = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, data);
        setListAdapter(adaptador);

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes keys directly because rows were added to keys and data in the same
        // order.
        Integer dependence_id = get_depencence_id_to_form(keys.get(position));
        Integer vehicle_id = get_vahicle_id_to_form(keys.get(position));
        Bundle bundle = new Bundle();
        bundle.putString("id", keys.get(position));
        bundle.putString("edit", "1");
        // Both helpers default to 0 when the form has no row, so these toString calls are not made
        // on null.
        bundle.putString("dependence_id", dependence_id.toString());
        bundle.putString("vehicle_id",vehicle_id.toString());
        Intent myIntent = new Intent(v.getContext(), NewForm.class);
        myIntent.putExtras(bundle);
        startActivityForResult(myIntent, 0);
    }

    private void getItemsDepartment(){
        form_new form_new = new form_new(getActivity());
        data.clear();
        keys.clear();

        form_new.open();
        // The counted_form subquery counts aer_item_new rows per form, the two assign_ subqueries
        // resolve the dependence name and vehicle plate, and ORDER BY id DESC lists the newest ids
        // first.
        Cursor c = form_new.fetchAll(new String[]{"id","dependence_name", "city_name","typeform_name", "date || ' ' || ' ' || time as date", "user_name", "observation","localstate","(SELECT count(aer_item_new.id) FROM aer_item_new WHERE aer_item_new.form_id = form_new.id) as counted_form","(SELECT dependence.name FROM dependence WHERE dependence.id = form_new.assign_dependence_id) as assign_dependence_name","(SELECT vehicle.plate FROM vehicle WHERE vehicle.id = form_new.assign_vehicle_id) as assign_vehicle_plate"},"localstate=0 AND typeform_id = 3 ORDER BY id DESC",null);

        String stateLocal = "";
        if (c.moveToFirst()) {
            do {
                stateLocal = c.getString(c.getColumnIndex("localstate"));
                if(stateLocal.equals("0") || !stateLocal.equals("2")){
                }

                // Forms without scanned items are removed instead of listed
                if(c.getString(c.getColumnIndex("counted_form")).equals("0")){
                    delete_form(c.getString(c.getColumnIndex("id")));
                }else{
                    // Each form becomes one multi-line text block shown as a single list row.
                    String tmpdata =
                            "\n Planilla: " + c.getString(c.getColumnIndex("id")) + "\n Sucursal: " + c.getString(c.getColumnIndex("dependence_name")) + "\n Ciudad: " + c.getString(c.getColumnIndex("city_name")) + "\n Tipo de planilla: " + c.getString(c.getColumnIndex("typeform_name")) + "\n Fecha: " + c.getString(c.getColumnIndex("date")) + "\n Usuario: " + c.getString(c.getColumnIndex("user_name")) + "\n Observaciones: " + c.getString(c.getColumnIndex("observation")) + "\n Sucursal: "+ c.getString(c.getColumnIndex("assign_dependence_name")) +"\n Vehiculo: "+c.getString(c.getColumnIndex("assign_vehicle_plate"))+"\n Unidades escaneadas: "+c.getString(c.getColumnIndex("counted_form"))+"\n";
                    data.add(tmpdata);
                    // The key is added right after the data entry so both lists keep the same
                    // index.
                    keys.add(c.getString(c.getColumnIndex("id")));
                }

            } while (c.moveToNext());
        }
        c.close();
        form_new.close();

    }

    private void delete_form(String id){
        form_new form_new = new form_new(getActivity());
        form_new.open();
        form_new.delete(id);
        form_new.close();
    }

    private void clearList(){
        // It is called only when keys is empty, and data is empty then too, so an empty adapter is
        // bound.
        initializeList();
    }

    @SuppressLint("NewApi")
    public void showAlertmsn( String message )
    {
        // The dialog cannot be cancelled, so only the OK button dismisses it.
        AlertDialog ad = new AlertDialog.Builder( getActivity(), AlertDialog.THEME_HOLO_LIGHT ).create();
        ad.setCancelable( false ); // This blocks the 'BACK' button
        ad.setMessage( message );
        ad.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ad.show();
    }

    private Integer get_depencence_id_to_form(String form_id){
        // Stays 0 when no form matches; if several rows matched, the loop would keep the last
        // row's value.
        Integer dependence_id = 0;
        form_new form_new = new form_new(getActivity());
        form_new.open();
        Cursor c_form_new = form_new.fetchAll(new String[]{"assign_dependence_id"}, " id = " + form_id, null);
        if (c_form_new.moveToFirst()){
            do {
                dependence_id = c_form_new.getInt(c_form_new.getColumnIndex("assign_dependence_id"));
            } while (c_form_new.moveToNext());
        }
        c_form_new.close();
        form_new.close();
        return dependence_id;
    }

    private Integer get_vahicle_id_to_form(String form_id){
        // Same lookup as get_depencence_id_to_form, applied to assign_vehicle_id, with 0 as the
        // default.
        Integer vehicle_id = 0;
        form_new form_new = new form_new(getActivity());
        form_new.open();
        Cursor c_form_new = form_new.fetchAll(new String[]{"assign_vehicle_id"}, " id = " + form_id, null);
        if (c_form_new.moveToFirst()){
            do {
                vehicle_id = c_form_new.getInt(c_form_new.getColumnIndex("assign_vehicle_id"));
            } while (c_form_new.moveToNext());
        }
        c_form_new.close();
        form_new.close();
        return vehicle_id;
    }

    private String get_form_id(){
        String messenger_id_remote = null;
        String form_id = null;
        // The local login dependence id becomes the tail of the new form id.
        String _dependence_login_id = getDependence();
        String sqlmessenger = null;
        String sqlmessengercodificate = null;

        String tmpidmsn = getIdmessenger();
        sqlmessenger = "SELECT userid FROM user WHERE userid = '" + tmpidmsn + "'";
        sqlmessengercodificate = MysqlConnect.compress(sqlmessenger);
        List<Map<String, String>> recordsetmessenger = new ArrayList<Map<String, String>>();
        recordsetmessenger = MysqlConnect.rowsetSql(sqlmessengercodificate);

        // Repeats the remote user check from onCreateView, since the click can come long after the
        // view was built.
        if(recordsetmessenger == null){
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setMessage("En este momento no podemos atender la solicitud, ya que no tiene acceso al sistema centralizado: \n Verifique su conexi\u00f3n a internet");
            builder1.setCancelable(true);
            builder1.setPositiveButton(
                    "Continuar",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }
                    });
            AlertDialog alert11 = builder1.create();
            alert11.show();
        }else{
            if (!recordsetmessenger.isEmpty()) {
                // If several rows come back, the last row's userid is the one kept.
                for (Map<String, String> map  : recordsetmessenger) {
                    messenger_id_remote = map.get("userid");
                }
            }
        }


        // A missing, "0" or empty remote id leaves form_id null, which makes the click handler
        // return without starting an activity.
        if(messenger_id_remote == null || messenger_id_remote.equals("0") || messenger_id_remote.isEmpty()){
            System.out.println("Esta nulo");
        }else{


            try {

                // New form id: next remote max id, then "0", then the login dependence id
                String sql_process_codificate_maxform = MysqlConnect.compress("SELECT maxform.maxformid + 1 as maxformid FROM maxform WHERE 1");
                List<Map<String, String>> recordset_maxform = new ArrayList<Map<String, String>>();
                recordset_maxform = MysqlConnect.rowsetSql(sql_process_codificate_maxform);


                if (!recordset_maxform.isEmpty()) {
                    for (Map<String, String> map  : recordset_maxform) {
                        // For example, if maxform holds 41 the query yields "42", and with
                        // dependence id "7" the id becomes "4207".
                        form_id = map.get("maxformid") + "0" + _dependence_login_id;
                    }
                }

                // The counter is read and advanced in two separate requests, moving it forward by
                // 3 after each reservation.
                String sql_process_codificate_maxform_up = MysqlConnect.compress("UPDATE maxform SET maxformid = maxformid + 3 ");
                List<Map<String, String>> recordset_maxform_up = new ArrayList<Map<String, String>>();
                recordset_maxform_up = MysqlConnect.rowsetSql(sql_process_codificate_maxform_up);

            }catch(Exception e){
                System.out.println("Without Connection to WS " + e);
                showAlertmsn("Without Connection to WS, please try again " + e);
            }
        }
        return  form_id;
    }


    private String getDependence(){
        MessengerModel msn = new MessengerModel(getActivity());
        // Only the first messenger row is read, and "0" is returned when the table is empty.
        String ft_dependence_id = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[]{"dependenceid"},null,null);
        if(c.moveToFirst()){
            ft_dependence_id = c.getString(c.getColumnIndex("dependenceid"));
            msn.close();
            c.close();
        }else{
            msn.close();
            c.close();
        }
        return ft_dependence_id;
    }

    private String getIdmessenger(){
        // Only the first messenger row is read, and "0" is returned when the table is empty, which
        // then makes the remote lookup search for userid '0'.
        String tmpmsnid = "0";
        MessengerModel msn = new MessengerModel(getActivity());
        msn.open();
        Cursor c = msn.fetchAll(new String[]{"messengerid"},null,null);
        if(c.moveToFirst()){
            tmpmsnid = c.getString(c.getColumnIndex("messengerid"));
            msn.close();
            c.close();
        }else{
            msn.close();
            c.close();
        }

        return tmpmsnid;
    }
}
