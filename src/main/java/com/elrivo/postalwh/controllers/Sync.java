/*
 * Downloads reference data from a remote database service into local tables when the sync screen
 * opens, then lists what was stored. onCreateView first sends a row-count probe. A null result
 * only shows an alert; otherwise downloadData runs each section in turn: build a SQL string, pass
 * it through MysqlConnect.compress and rowsetSql, empty the local table, then insert each returned
 * row whose key isn't already stored. The user's role, messenger id and dependence id, read from
 * the first row of the local messenger table, decide which rows are requested. After the last
 * section, every table is read back and printed into a TextView.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.allied;
import com.elrivo.postalwh.models.allied_cap;
import com.elrivo.postalwh.models.city;
import com.elrivo.postalwh.models.dependence;
import com.elrivo.postalwh.models.dependence_cap;
import com.elrivo.postalwh.models.form_hseq;
import com.elrivo.postalwh.models.hseq_user;
import com.elrivo.postalwh.models.identification_type;
import com.elrivo.postalwh.models.process_hseq_novelty;
import com.elrivo.postalwh.models.receiver;
import com.elrivo.postalwh.models.sender;
import com.elrivo.postalwh.models.vehicle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sync screen whose work all runs synchronously inside onCreateView, so the view is returned only
 * after the probe, every download section and the summary have finished or failed. The summary
 * lists below carry data from downloadData's display phase to the final text.
 */
@SuppressLint("NewApi")
public class Sync extends Fragment {

    /*Loading Data*/
	TextView appdataModel, appinfo;
	
	/*Postal*/
	ArrayList<String> array_postal; 
	/**
	 * One summary list per local table, built in downloadData's display phase: a header line, one
	 * "*[id] ..." line per stored row and a closing "----" line. A list is created only when its
	 * table has at least one row; otherwise it stays null and shows as the text null in the
	 * result.
	 */
	ArrayList<String> array_hseq_user; 
	ArrayList<String> array_process_hseq_novelty; 
	ArrayList<String> array_form_hseq;
	ArrayList<String> array_city; 
	ArrayList<String> array_sender; 
	ArrayList<String> array_receiver; 
	ArrayList<String> array_identification_type; 
	ArrayList<String> array_dependence; 
	ArrayList<String> array_dependence_cap; 
	ArrayList<String> array_vehicle; 
	ArrayList<String> array_allied; 
	ArrayList<String> array_allied_cap;


	 /**
	  * Fixes portrait, inflates the sync layout and shows the intro text, then probes the service
	  * before downloading. The probe result is used only for its null check. Any exception thrown
	  * by the probe or anywhere inside downloadData lands in the catch below, so one failing step
	  * ends the rest of the sync and its exception text becomes the alert.
	  */
	 @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
    	 
    	 getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	 super.onCreateView(inflater, container, savedInstanceState);
    	 // attachToRoot is false because the fragment machinery attaches the returned view itself.
    	 View rootView = inflater.inflate(R.layout.sync, container, false);
    	 appinfo = (TextView) rootView.findViewById(R.id.detail_sync);
		 appinfo.setText("Proceso de sincronización con sistema centralizado, recuerde que debe tener acceso a internet");
    	 
         try {
 			
        	 /*Validación de conexión a Servicio FiveLogistics*/
        	 /*Should always be a query, do not use SP "SELECT sp('..','..') AS  'result' " */
        	 String sqlConn = "SELECT count(*) FROM version WHERE 1 ";
        	 // Every query in this class passes through compress before rowsetSql, and each new
        	 // section follows the same pair of calls.
        	 String sqlprocesscodificate = MysqlConnect.compress(sqlConn);
        	 List<Map<String, String>> MysqlConnName_error = new ArrayList<Map<String, String>>();
        	 MysqlConnName_error = MysqlConnect.rowsetSql(sqlprocesscodificate);
        	 // Only null counts as failure here; an empty list or a count of zero still goes on to
        	 // the download.
        	 if ( MysqlConnName_error == null ) {
        		
        		showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
		            	
        	 } else {

 				/*Download Data*/
        		 downloadData(rootView);
        	 }	 
        	          	
         } catch (Exception e) {
     		// Reached for exceptions from the probe and from every download and display step.
     		// Tables finished before the failing step keep their new contents, tables after it
     		// keep their earlier ones, and a table being filled at that moment may hold only some
     		// of its rows.
     		System.out.println("Without Connection to WS(FiveLogistics)"+e);
     		showAlertmsn(""+e);
         }
         
        // The same view is returned whether or not the sync succeeded; detail_model gets its text
        // only at the end of a complete download.
        return rootView;
     }

	/**
	 * Runs thirteen download steps in a fixed order: hseq users, HSEQ novelties, HSEQ forms,
	 * cities, senders, corporative clients, receivers, identification types, dependences,
	 * dependence coverage, vehicles, allied and allied coverage. It then reads every table back
	 * for display. Each step returns early through syncFailed when rowsetSql gives null, so later
	 * tables keep their old contents and the result text isn't written. Each model is opened just
	 * before its writes, closed right after, and reopened for display.
	 */
	private void downloadData(View rootView) {

		/*Received vars*/
		String role_id = getRoleId();
		// All three identity values come from the first row of the local messenger table. Each
		// defaults to "0" when that table is empty, so such a device asks for the user with userid
		// '0' and for senders, clients, receivers and allied rows of dependence '0'.
		String userid = getIdmessenger();
		String dependence_id = getDependenceId();
					
	 	/*Objetos*/
		hseq_user t_hseq_user = new hseq_user(getActivity());
		// Each model wraps one local table and is used through open, truncate, fetchAll, create
		// and close; the novelty model is created later, just before its own step.
		form_hseq t_form_hseq = new form_hseq(getActivity());
		city t_city = new city(getActivity());
		sender t_sender = new sender(getActivity());
		receiver t_receiver = new receiver(getActivity());
		identification_type t_identification_type = new identification_type(getActivity());
		dependence t_dependence = new dependence(getActivity());
		dependence_cap t_dependence_cap = new dependence_cap(getActivity());
		vehicle t_vehicle = new vehicle(getActivity());
		allied t_allied = new allied(getActivity());
		allied_cap t_allied_cap = new allied_cap(getActivity());

		/*hseq_user*/
		/* * * * * * * * * * * * * * * * * * * * * *   WS    * * * * * * * * * * * * * * */
		String sql_hseq_user;

		// Every branch except role 114 builds the same query: the single user whose userid equals
		// the messenger id, with its role name and dependence attached. Only the 114 branch
		// differs.
		if (role_id.equals("111") || role_id.equals("5")) {

			// The LEFT JOIN keeps a user with no matching dependence, but MySQL's CONCAT returns
			// NULL when any argument is NULL, so such a user arrives with a NULL name.
			sql_hseq_user = "SELECT " +
					"user.userid as id, " +
					"CONCAT(user.nameuser,' (',dependence.name,')') as name, " +
					"user.roleid as roleid, " +
					"(SELECT role.name FROM role WHERE user.roleid = role.roleid) as rolename, " +
					"user.id_user as id_user, " +
					"user.mail as mail, " +
					"dependence.dependenceid as dependenceid " +
					"FROM user " +
					"LEFT JOIN dependence ON user.dependenceid = dependence.dependenceid " +
					"WHERE user.userid = '" + userid + "' ";

		} else if (role_id.equals("7")) {

			sql_hseq_user = "SELECT " +
					"user.userid as id, " +
					"CONCAT(user.nameuser,' (',dependence.name,')') as name, " +
					"user.roleid as roleid, " +
					"(SELECT role.name FROM role WHERE user.roleid = role.roleid) as rolename, " +
					"user.id_user as id_user, " +
					"user.mail as mail, " +
					"dependence.dependenceid as dependenceid " +
					"FROM user " +
					"LEFT JOIN dependence ON user.dependenceid = dependence.dependenceid " +
					"WHERE user.userid = '" + userid + "' ";
					
		} else if (role_id.equals("2")) {
			
			sql_hseq_user = "SELECT " +
					"user.userid as id, " +
					"CONCAT(user.nameuser,' (',dependence.name,')') as name, " +
					"user.roleid as roleid, " +
					"(SELECT role.name FROM role WHERE user.roleid = role.roleid) as rolename, " +
					"user.id_user as id_user, " +
					"user.mail as mail, " +
					"dependence.dependenceid as dependenceid " +
					"FROM user " +
					"LEFT JOIN dependence ON user.dependenceid = dependence.dependenceid " +
					"WHERE user.userid = '" + userid + "' ";
			
		} else if (role_id.equals("21")) {
			
			sql_hseq_user = "SELECT " +
					"user.userid as id, " +
					"CONCAT(user.nameuser,' (',dependence.name,')') as name, " +
					"user.roleid as roleid, " +
					"(SELECT role.name FROM role WHERE user.roleid = role.roleid) as rolename, " +
					"user.id_user as id_user, " +
					"user.mail as mail, " +
					"dependence.dependenceid as dependenceid " +
					"FROM user " +
					"LEFT JOIN dependence ON user.dependenceid = dependence.dependenceid " +
					"WHERE user.userid = '" + userid + "' ";
				
		} else if (role_id.equals("114")) { //all enabled users of the dependence

			// Role 114 gets every enabled user of the messenger's dependence, sorted by name; for
			// example, role "114" with dependence "12" stores each user whose dependenceid is '12'
			// and whose enabled is 1.
			sql_hseq_user = "SELECT " +
					"user.userid as id, " +
					"CONCAT(user.nameuser,' (',dependence.name,')') as name, " +
					"user.roleid as roleid, " +
					"(SELECT role.name FROM role WHERE user.roleid = role.roleid) as rolename, " +
					"user.id_user as id_user, " +
					"user.mail as mail, " +
					"dependence.dependenceid as dependenceid " +
					"FROM user " +
					"LEFT JOIN dependence ON user.dependenceid = dependence.dependenceid " +
					"WHERE user.dependenceid = '" + dependence_id + "' AND user.enabled = 1 ORDER BY user.nameuser";

		}  else { //rest of them 

			// Roles not matched above, including the default "0", also use the single-user query.
			sql_hseq_user = "SELECT " +
					"user.userid as id, " +
					"CONCAT(user.nameuser,' (',dependence.name,')') as name, " +
					"user.roleid as roleid, " +
					"(SELECT role.name FROM role WHERE user.roleid = role.roleid) as rolename, " +
					"user.id_user as id_user, " +
					"user.mail as mail, " +
					"dependence.dependenceid as dependenceid " +
					"FROM user " +
					"LEFT JOIN dependence ON user.dependenceid = dependence.dependenceid " +
					"WHERE user.userid = '" + userid + "' ";
								
		}
		
		/*Should always be a query, not use SP "SELECT sp('..','..') AS  'result' " */
		String sql_hseq_user_codificate = MysqlConnect.compress(sql_hseq_user);
		List<Map<String, String>> recordset_hseq_user = new ArrayList<Map<String, String>>();
		recordset_hseq_user = MysqlConnect.rowsetSql(sql_hseq_user_codificate);

		// Returning before open and truncate keeps the previously stored users when this request
		// fails.
		if (syncFailed(recordset_hseq_user)) return;
		t_hseq_user.open();
		// Truncating first makes the table hold only this download, so the duplicity check below
		// guards only against ids repeated within the same result. Example: rows with ids 7, 9, 7
		// store two users, and the first id 7 row is the one kept.
		t_hseq_user.truncate();
		for (Map<String, String> row : recordset_hseq_user) {

			/*Select Duplicity*/
			String id_old = "id='"+row.get("id")+ "'";
			 // The where clause quotes the id inside the string, e.g. id='7', and only the id
			 // column is fetched because only existence matters.
			 Cursor c_hseq_user = t_hseq_user.fetchAll(new String[] {"id"}, id_old,null);
			 // moveToFirst is false on an empty cursor, which here means this id isn't stored yet.
			 if (!c_hseq_user.moveToFirst()) {

				// The put keys are local column names, while the row.get keys are the SQL aliases;
				// renaming an alias in the query without changing the matching get stores null in
				// that column.
				ContentValues values = new ContentValues();
				values.put("id",        row.get("id"));
				values.put("name",      row.get("name"));
				values.put("roleid",   row.get("roleid"));
				values.put("rolename", row.get("rolename"));
				values.put("id_user",   row.get("id_user"));
				values.put("mail",      row.get("mail"));
				values.put("dependenceid", row.get("dependenceid"));
				t_hseq_user.create(values);
			
			 }
			 // Closed on both paths, once per row, so no cursor stays open across iterations.
			 c_hseq_user.close();
		}
		t_hseq_user.close();
		
		/*process_hseq_novelty*/
		/* * * * * * * * * * * * * * * * * * * * * *   WS    * * * * * * * * * * * * * * */
		process_hseq_novelty t_process_hseq_novelty = new process_hseq_novelty(getActivity());
		 
		// WHERE 1 is true for every row, so the whole novelty table is downloaded.
		String sql_process_hseq_novelty   = "SELECT "
				+ "process_hseq_novelty.id as id, "
				+ "process_hseq_novelty.name as name, "
				+ "process_hseq_novelty.observation as observation "
				+ "FROM process_hseq_novelty "
				+ "WHERE 1 ";
		
		/*Should always be a query, not use SP "SELECT sp('..','..') AS  'result' " */
		String sql_process_hseq_novelty_codificate = MysqlConnect.compress(sql_process_hseq_novelty);
		List<Map<String, String>> recordset_process_hseq_novelty = new ArrayList<Map<String, String>>();
		recordset_process_hseq_novelty = MysqlConnect.rowsetSql(sql_process_hseq_novelty_codificate);
		
		// A failure here leaves the users just stored in place, while novelties and every later
		// table keep their earlier contents.
		if (syncFailed(recordset_process_hseq_novelty)) return;
		t_process_hseq_novelty.open();
		t_process_hseq_novelty.truncate();
		for (Map<String, String> row : recordset_process_hseq_novelty) {

			/*Select Duplicity*/
			String id_old = "id='"+row.get("id")+ "'";
			 Cursor c_process_hseq_novelty = t_process_hseq_novelty.fetchAll(new String[] {"id"}, id_old,null);
			 if (!c_process_hseq_novelty.moveToFirst()) {

				ContentValues values = new ContentValues();
				values.put("id",        row.get("id"));
				values.put("name",      row.get("name"));
				values.put("observation",      row.get("observation"));

				t_process_hseq_novelty.create(values);
			
			 }
			 c_process_hseq_novelty.close();
		}
		t_process_hseq_novelty.close();

		/*form_hseq*/
		/* * * * * * * * * * * * * * * * * * * * * *   WS    * * * * * * * * * * * * * * */
	
		String sql_form_hseq   = "SELECT "
				+ "form_hseq.id as id, "
				+ "(SELECT role.roleid FROM role WHERE role.roleid = form_hseq.roleid) as roleid, "
				+ "(SELECT role.name FROM role WHERE role.roleid = form_hseq.roleid) as rolename, "
				+ "form_hseq.name as name, "
				+ "form_hseq.observation as observation, "
				+ "form_hseq.order_by as order_by, "
				+ "(SELECT type_form_hseq.name FROM type_form_hseq WHERE type_form_hseq.id = form_hseq.type_form_hseq_id) as type_form_hseq_name, "
			+ "(SELECT type_form_hseq.id FROM type_form_hseq WHERE type_form_hseq.id = form_hseq.type_form_hseq_id) as type_form_hseq_id, "
			+ "(SELECT type_form_hseq.noneabove FROM type_form_hseq WHERE type_form_hseq.id = form_hseq.type_form_hseq_id) as type_form_hseq_noneabove, "
				+ "form_hseq.noneabove as noneabove "
				+ "FROM form_hseq "
				+ "WHERE 1 ";
		
		/*Should always be a query, not use SP "SELECT sp('..','..') AS  'result' " */
		String sql_form_hseq_codificate = MysqlConnect.compress(sql_form_hseq);
		
		List<Map<String, String>> recordset_form_hseq = new ArrayList<Map<String, String>>();
		// roleid, rolename and the three type_form_hseq columns come from correlated subqueries,
		// so a form whose role or type has no match still arrives, with NULL in those columns.
		recordset_form_hseq = MysqlConnect.rowsetSql(sql_form_hseq_codificate);
		
		if (syncFailed(recordset_form_hseq)) return;
		t_form_hseq.open();
		t_form_hseq.truncate();
		for (Map<String, String> row : recordset_form_hseq) {

			/*Select Duplicity*/
			String id_old = "id='"+row.get("id")+ "'";
			 Cursor c_form_hseq = t_form_hseq.fetchAll(new String[] {"id"}, id_old,null);
			 if (!c_form_hseq.moveToFirst()) {

				ContentValues values = new ContentValues();
				values.put("id",        row.get("id"));
				values.put("roleid",   row.get("roleid"));
				values.put("rolename", row.get("rolename"));
				values.put("name",      row.get("name"));
				values.put("observation",      row.get("observation"));
				values.put("order_by",      row.get("order_by"));
				values.put("type_form_hseq_id",      row.get("type_form_hseq_id"));
				values.put("type_form_hseq_name",      row.get("type_form_hseq_name"));
				values.put("type_form_hseq_noneabove",      row.get("type_form_hseq_noneabove"));
				values.put("noneabove",      row.get("noneabove"));
					
				t_form_hseq.create(values);
			
			 }
			 c_form_hseq.close();
		}
		t_form_hseq.close();
		
		//city
		/* * * * * * * * * * * * * * * * * * * * * *   WS    * * * * * * * * * * * * * * */
		String sql_city = "SELECT "
					+ "city.cityid as id, "
					+ "(CONCAT(city.name,'-',(SELECT state.name FROM state WHERE state.stateid = city.stateid))) as name, "
					+ "(SELECT state.name FROM state WHERE state.stateid = city.stateid) as state_name "
					+ "FROM city "
					+ "WHERE short <> '' "
					+ "ORDER BY name ";
		
		/*Should always be a query, not use SP "SELECT sp('..','..') AS  'result' " */
		String sql_city_codificate = MysqlConnect.compress(sql_city);		
		// Only cities with a non-empty short value are sent (a NULL short also fails the <> test).
		// The name joins city and state with a hyphen, e.g. city Cali in state Valle becomes
		// "Cali-Valle", and a city without a matching state gets a NULL name.
		List<Map<String, String>> recordset_city = new ArrayList<Map<String, String>>();
		recordset_city = MysqlConnect.rowsetSql(sql_city_codificate);
		
		if (syncFailed(recordset_city)) return;
		t_city.open();
		t_city.truncate();
		for (Map<String, String> row : recordset_city) {

			/*Select Duplicity*/
			String id_old = "id='"+row.get("id")+ "'";
			 Cursor c_city = t_city.fetchAll(new String[] {"id"}, id_old,null);
			 if (!c_city.moveToFirst()) {

				ContentValues values = new ContentValues();
				values.put("id",   row.get("id"));
				values.put("name", row.get("name"));
				values.put("state_name", row.get("state_name"));
				t_city.create(values);
			
			 }
			 c_city.close();
		}
		t_city.close();
		
		/*sender*/
		/* * * * * * * * * * * * * * * * * * * * * *   WS    * * * * * * * * * * * * * * */
		String sql_sender = "SELECT "
				+ "sender.senderid as id, "
				+ "sender.dependenceid as dependenceid, "
				+ "sender.identification as identification, "
				+ "sender.identification_typeid as identification_typeid, "
				+ "(SELECT identification_type.name FROM identification_type WHERE identification_type.id = sender.identification_typeid) as identification_type_name, "
				+ "sender.identification_dv as identification_dv, "
				+ "sender.identification_city_id as identification_city_id, "
				+ "(SELECT city.name FROM city WHERE city.cityid = sender.identification_city_id) as identification_city_name, "
				+ "sender.name as name, "
				+ "sender.adress as address, "
				+ "sender.address_city_id as address_city_id, "
				+ "(SELECT city.name FROM city WHERE city.cityid = sender.address_city_id) as address_city_name, "
				+ "sender.contact as contact, "
				+ "sender.email as email, "
				+ "sender.phone as phone "
				+ "FROM sender "
				+ "WHERE sender.dependenceid =  '"+dependence_id+"' "
				+ "AND sender.name <> '' "//Not deliver if data empty
				+ "GROUP BY sender.identification "
				+ "ORDER BY sender.name";
		
		/*Should always be a query, not use SP "SELECT sp('..','..') AS  'result' " */
		String sql_sender_codificate = MysqlConnect.compress(sql_sender);		
		// Senders are limited to the messenger's dependence and to non-empty names. GROUP BY
		// identification returns one row per identification, so two senders sharing one
		// identification arrive as a single row. The server column adress reaches the row map
		// under the alias address.
		List<Map<String, String>> recordset_sender = new ArrayList<Map<String, String>>();
		recordset_sender = MysqlConnect.rowsetSql(sql_sender_codificate);
		
		if (syncFailed(recordset_sender)) return;
		t_sender.open();
		// Senders are truncated only here. The corporative client step later appends to this same
		// table without truncating, so it has to run after this step.
		t_sender.truncate();
		for (Map<String, String> row : recordset_sender) {

			/*Select Duplicity*/
			String id_old = "id='"+row.get("id")+ "'";
			 Cursor c_sender = t_sender.fetchAll(new String[] {"id"}, id_old,null);
			 if (!c_sender.moveToFirst()) {

				ContentValues values = new ContentValues();
				values.put("id",   row.get("id"));
				values.put("dependenceid",   row.get("dependenceid"));
				values.put("identification",   row.get("identification"));
				values.put("identification_typeid",   row.get("identification_typeid"));
				values.put("identification_type_name", row.get("identification_type_name"));
				values.put("identification_dv",   row.get("identification_dv"));
				values.put("identification_city_id",   row.get("identification_city_id"));
				values.put("identification_city_name",   row.get("identification_city_name"));
				values.put("name", row.get("name"));
				values.put("address", row.get("address"));
				values.put("address_city_id",   row.get("address_city_id"));
				values.put("address_city_name",   row.get("address_city_name"));
				values.put("contact", row.get("contact"));
				values.put("email", row.get("email"));
				values.put("phone", row.get("phone"));
				t_sender.create(values);
			
			 }
			 c_sender.close();
		}
		t_sender.close();		
   		
		
		/*Corporatives*/
		/* * * * * * * * * * * * * * * * * * * * * *   WS    * * * * * * * * * * * * * * */
		String sql_client = "SELECT "
				+ "client.clientid as id, "
				+ "client.dependenceid as dependenceid, "
				+ "client.identification as identification, "
				+ "client.identification_type_id as identification_typeid, "
				+ "(SELECT identification_type.name FROM identification_type WHERE identification_type.id = client.identification_type_id) as identification_type_name, "
				+ "client.digitVerification as identification_dv, "
				+ "client.name as name, "
				+ "client.adress as address, "
				+ "client.contact as contact, "
				+ "client.mail as email, "
				+ "client.phone as phone "
				+ "FROM client "
				+ "WHERE client.dependenceid =  '"+dependence_id+"' "
				+ "AND client.name <> '' "//Not deliver if data empty
					+ "AND client.enabled = 1 "//enabled
				+ "ORDER BY client.name";
		
		/*Should always be a query, not use SP "SELECT sp('..','..') AS  'result' " */
		String sql_client_codificate = MysqlConnect.compress(sql_client);		
		// Clients of the messenger's dependence that are enabled and have a name. The query
		// returns no city columns, so the city fields of these sender rows are not set.
		List<Map<String, String>> recordset_client = new ArrayList<Map<String, String>>();
		recordset_client = MysqlConnect.rowsetSql(sql_client_codificate);
		
		if (syncFailed(recordset_client)) return;
		// Reopened because the sender step closed the model; there is no truncate, so these rows
		// join the senders stored just before.
		t_sender.open();
		for (Map<String, String> row : recordset_client) {

			/*Select Duplicity: a client's id may also be a sender's*/
			String id_old = "id='"+row.get("id")+ "' AND isCorporative = '1'";
			 // The check also requires isCorporative = '1', so each client is compared only with
			 // rows carrying that flag. For example, client ids 4 and 4 from the server store the
			 // first and skip the second.
			 Cursor c_sender = t_sender.fetchAll(new String[] {"id"}, id_old,null);
			 if (!c_sender.moveToFirst()) {

				ContentValues values = new ContentValues();
				values.put("id",   row.get("id"));
				values.put("dependenceid",   row.get("dependenceid"));
				values.put("identification",   row.get("identification"));
				values.put("identification_typeid",   row.get("identification_typeid"));
				values.put("identification_type_name", row.get("identification_type_name"));
				values.put("identification_dv",   row.get("identification_dv"));
				// The suffix marks corporative entries in the shared sender list, e.g. name Norte
				// is stored as "Norte - Corporativo".
				values.put("name", row.get("name") + " - Corporativo");
				values.put("address", row.get("address"));
				values.put("contact", row.get("contact"));
				values.put("email", row.get("email"));
				values.put("phone", row.get("phone"));
				// This flag is what the duplicity check above filters on; without it, repeated
				// client ids would each be inserted.
				values.put("isCorporative", "1");
				t_sender.create(values);
			
			 }
			 c_sender.close();
		}
		t_sender.close();		
   		
		
		/*receiver*/
		/* * * * * * * * * * * * * * * * * * * * * *   WS    * * * * * * * * * * * * * * */
		String sql_receiver = "SELECT "
				+ "reseiver.reseiverid as id, "
				+ "reseiver.dependenceid as dependenceid, "
				+ "reseiver.cityid as cityid, "
				+ "(SELECT city.name FROM city WHERE city.cityid = reseiver.cityid) as city_name, "
				+ "reseiver.identification_typeid as identification_typeid, "
				+ "(SELECT identification_type.name FROM identification_type WHERE identification_type.id = reseiver.identification_typeid) as identification_type_name, "
				+ "reseiver.identification as identification, "
				+ "reseiver.name as name, "
				+ "reseiver.adress as address, "
				+ "reseiver.contact as contact, "
				+ "reseiver.email as email, "
				+ "reseiver.phone as phone "
				+ "FROM reseiver "
				+ "WHERE reseiver.dependenceid =  '"+dependence_id+"' "
				+ "AND reseiver.name <> '' "//Not deliver if data empty
				+ "AND reseiver.identification <> '' "//Not deliver if data empty
				+ "GROUP BY reseiver.identification "
				+ "ORDER BY reseiver.name";
		
		/*Should always be a query, not use SP "SELECT sp('..','..') AS  'result' " */
		String sql_receiver_codificate = MysqlConnect.compress(sql_receiver);
		
		// Receivers of the dependence need both a non-empty name and a non-empty identification,
		// and, like senders, arrive one per identification.
		List<Map<String, String>> recordset_receiver = new ArrayList<Map<String, String>>();
		recordset_receiver = MysqlConnect.rowsetSql(sql_receiver_codificate);
		
		if (syncFailed(recordset_receiver)) return;
		t_receiver.open();
		// Unlike senders, the receiver table gets no second source, so truncate and insert happen
		// in this one step.
		t_receiver.truncate();
		for (Map<String, String> row : recordset_receiver) {

			/*Select Duplicity*/
			String id_old = "id='"+row.get("id")+ "'";
			 Cursor c_receiver = t_receiver.fetchAll(new String[] {"id"}, id_old,null);
			 if (!c_receiver.moveToFirst()) {

				ContentValues values = new ContentValues();
				values.put("id",   row.get("id"));
				values.put("dependenceid",   row.get("dependenceid"));
				values.put("cityid",   row.get("cityid"));
				values.put("city_name",   row.get("city_name"));
				values.put("identification_typeid",   row.get("identification_typeid"));
				values.put("identification_type_name", row.get("identification_type_name"));
				values.put("identification",   row.get("identification"));
				values.put("name", row.get("name"));
				values.put("address", row.get("address"));
				values.put("contact", row.get("contact"));
				values.put("email", row.get("email"));
				values.put("phone", row.get("phone"));
				t_receiver.create(values);
			
			 }
			 c_receiver.close();
		}
		t_receiver.close();	
		
		//identification_type
		/* * * * * * * * * * * * * * * * * * * * * *   WS    * * * * * * * * * * * * * * */
		String sql_identification_type = "SELECT "
				+ "identification_type.id as id, "
				+ "identification_type.name as name "
				+ "FROM identification_type "
				+ "WHERE 1 ";
		
		/*Should always be a query, not use SP "SELECT sp('..','..') AS  'result' " */
		String sql_identification_type_codificate = MysqlConnect.compress(sql_identification_type);
		
		// WHERE 1 sends every identification type; sender and receiver rows already carry the type
		// names, copied in by their server subqueries.
		List<Map<String, String>> recordset_identification_type = new ArrayList<Map<String, String>>();
		recordset_identification_type = MysqlConnect.rowsetSql(sql_identification_type_codificate);
		
		if (syncFailed(recordset_identification_type)) return;
		t_identification_type.open();
		t_identification_type.truncate();
		for (Map<String, String> row : recordset_identification_type) {

			/*Select Duplicity*/
			String id_old = "id='"+row.get("id")+ "'";
			 Cursor c_identification_type = t_identification_type.fetchAll(new String[] {"id"}, id_old,null);
			 if (!c_identification_type.moveToFirst()) {

				ContentValues values = new ContentValues();
				values.put("id",   row.get("id"));
				values.put("name", row.get("name"));
				t_identification_type.create(values);
			
			 }
			 c_identification_type.close();
		}
		t_identification_type.close();	

		//dependence
		/* * * * * * * * * * * * * * * * * * * * * *   WS    * * * * * * * * * * * * * * */
		String sql_dependence = "SELECT "
				+ "dependence.dependenceid as id, "
				+ "(SELECT city.name FROM city WHERE city.cityid = dependence.cityid) as city_name, "
				+ "(SELECT city.cityid FROM city WHERE city.cityid = dependence.cityid) as city_id, "
				+ "dependence.adress as address, "
				+ "dependence.name as name, "
				+ "dependence.identification as identification "
				+ "FROM dependence "
				+ "WHERE 1 ";
		
		/*Should always be a query, not use SP "SELECT sp('..','..') AS  'result' " */
		String sql_dependence_codificate = MysqlConnect.compress(sql_dependence);
		
		// city_name and city_id come from subqueries, so a dependence whose city has no match is
		// still stored, with both fields NULL.
		List<Map<String, String>> recordset_dependence = new ArrayList<Map<String, String>>();
		recordset_dependence = MysqlConnect.rowsetSql(sql_dependence_codificate);
		
		if (syncFailed(recordset_dependence)) return;
		t_dependence.open();
		t_dependence.truncate();
		for (Map<String, String> row : recordset_dependence) {

			/*Select Duplicity*/
			String id_old = "id='"+row.get("id")+ "'";
			 Cursor c_dependence = t_dependence.fetchAll(new String[] {"id"}, id_old,null);
			 if (!c_dependence.moveToFirst()) {

				// Only id, city_name, city_id, address and name are put into the local row.
				ContentValues values = new ContentValues();
				values.put("id",   row.get("id"));
				values.put("city_name", row.get("city_name"));
				values.put("city_id",   row.get("city_id"));
				values.put("address",   row.get("address"));
				values.put("name", row.get("name"));			
				t_dependence.create(values);
			
			 }
			 c_dependence.close();
		}
		t_dependence.close();		
   		
		//dependence_cap		
		/* * * * * * * * * * * * * * * * * * * * * *   WS    * * * * * * * * * * * * * * */
		String sql_dependence_cap = "SELECT "
				+ "(SELECT dependence.dependenceid FROM dependence WHERE dependence.dependenceid = location_dependence.dependenceid ) as dependence_id, "
				+ "(SELECT dependence.name FROM dependence WHERE dependence.dependenceid = location_dependence.dependenceid ) as dependence_name, "
				+ "(SELECT city.name FROM city WHERE city.cityid = location_dependence.cityid) as city_name, "
				+ "(SELECT city.cityid FROM city WHERE city.cityid = location_dependence.cityid) as city_id "
				+ "FROM location_dependence "
				+ "WHERE 1 ";
		
		/*Should always be a query, not use SP "SELECT sp('..','..') AS  'result' " */
		String sql_dependence_cap_codificate = MysqlConnect.compress(sql_dependence_cap);
		
		// Each location_dependence row pairs a dependence with a city. The names and ids come from
		// subqueries against dependence and city.
		List<Map<String, String>> recordset_dependence_cap = new ArrayList<Map<String, String>>();
		recordset_dependence_cap = MysqlConnect.rowsetSql(sql_dependence_cap_codificate);
		
		if (syncFailed(recordset_dependence_cap)) return;
		t_dependence_cap.open();
		t_dependence_cap.truncate();
		for (Map<String, String> row : recordset_dependence_cap) {

			/*Select Duplicity*/
			String dependence_cap_old = "dependence_id='"+row.get("dependence_id")+ "' AND city_id='"+row.get("city_id")+ "'";
			// Coverage rows carry no server id, so duplicity is judged on the dependence and city
			// pair: after (3, 15) is stored, a second (3, 15) is skipped while (3, 16) is added.
			Cursor c_dependence_cap = t_dependence_cap.fetchAll(new String[] {"id"}, dependence_cap_old,null);
			if (!c_dependence_cap.moveToFirst()) {

				ContentValues values = new ContentValues();
				// No id is put, so the id shown later in the coverage summary is whatever the
				// local table assigns.
				values.put("dependence_id",   row.get("dependence_id"));
				values.put("dependence_name", row.get("dependence_name"));
				values.put("city_id",   row.get("city_id"));
				values.put("city_name",   row.get("city_name"));			
				t_dependence_cap.create(values);
			
			 }
			 c_dependence_cap.close();
		}
		t_dependence_cap.close();

		//vehicle
		/* * * * * * * * * * * * * * * * * * * * * *   WS    * * * * * * * * * * * * * * */
		String sql_vehicle = "SELECT "
				+ "vehiclevehicle.vehiclevehicleid as id, "
				+ "vehiclevehicle.plate as plate "
				+ "FROM vehiclevehicle "
				+ "WHERE 1 ";
		
		/*Should always be a query, not use SP "SELECT sp('..','..') AS  'result' " */
		String sql_vehicle_codificate = MysqlConnect.compress(sql_vehicle);
		
		// WHERE 1 downloads every vehicle; only its id and plate are kept.
		List<Map<String, String>> recordset_vehicle = new ArrayList<Map<String, String>>();
		recordset_vehicle = MysqlConnect.rowsetSql(sql_vehicle_codificate);
		
		if (syncFailed(recordset_vehicle)) return;
		t_vehicle.open();
		t_vehicle.truncate();
		for (Map<String, String> row : recordset_vehicle) {

			/*Select Duplicity*/
			String id_old = "id='"+row.get("id")+ "'";
			 Cursor c_vehicle = t_vehicle.fetchAll(new String[] {"id"}, id_old,null);
			 if (!c_vehicle.moveToFirst()) {

				ContentValues values = new ContentValues();
				values.put("id",   row.get("id"));
				values.put("plate", row.get("plate"));
				
				t_vehicle.create(values);
			
			 }
			 c_vehicle.close();
		}
		t_vehicle.close();		
		
		//allied
		/* * * * * * * * * * * * * * * * * * * * * *   WS    * * * * * * * * * * * * * * */
		String sql_allied = "SELECT "
				+ "alliedlogistic.alliedlogisticid as id, "
				+ "alliedlogistic.dependenceid as dependence_id, "
				+ "alliedlogistic.name as name, "
				+ "alliedlogistic.identification as identification, "
				+ "alliedlogistic.adress as address "
				+ "FROM alliedlogistic "
				+ "WHERE alliedlogistic.dependenceid = '"+dependence_id+"' ";
		
		/*Should always be a query, not use SP "SELECT sp('..','..') AS  'result' " */
		String sql_allied_codificate = MysqlConnect.compress(sql_allied);
		
		// Allied rows are limited to the messenger's dependence, the same filter used for senders,
		// clients and receivers.
		List<Map<String, String>> recordset_allied = new ArrayList<Map<String, String>>();
		recordset_allied = MysqlConnect.rowsetSql(sql_allied_codificate);
		
		if (syncFailed(recordset_allied)) return;
		t_allied.open();
		t_allied.truncate();
		for (Map<String, String> row : recordset_allied) {

			/*Select Duplicity*/
			String id_old = "id='"+row.get("id")+ "'";
			 Cursor c_allied = t_allied.fetchAll(new String[] {"id"}, id_old,null);
			 if (!c_allied.moveToFirst()) {

				ContentValues values = new ContentValues();
				values.put("id",   row.get("id"));
				values.put("dependence_id", row.get("dependence_id"));
				values.put("name",   row.get("name"));
				values.put("identification",   row.get("identification"));
				values.put("address",   row.get("address"));			
				t_allied.create(values);
			
			 }
			 c_allied.close();
		}
		t_allied.close();

		//allied_cap
		/* * * * * * * * * * * * * * * * * * * * * *   WS    * * * * * * * * * * * * * * */
		String sql_allied_cap = "SELECT "
				+ "alliedlogistic.alliedlogisticid as allied_id, "
				+ "alliedlogistic.name as allied_name, "
				+ "(SELECT city.name FROM city WHERE city.cityid = alliedcap.cityid) as city_name, "
				+ "(SELECT city.cityid FROM city WHERE city.cityid = alliedcap.cityid) as city_id "
				+ "FROM alliedcap "
				+ "LEFT JOIN alliedlogistic ON alliedcap.alliedcapid = alliedlogistic.alliedlogisticid "
				+ "WHERE alliedlogistic.dependenceid = '"+dependence_id+"' ";
		
		/*Should always be a query, not use SP "SELECT sp('..','..') AS  'result' " */
		String sql_allied_cap_codificate = MysqlConnect.compress(sql_allied_cap);
		
		// The WHERE tests alliedlogistic.dependenceid, which is NULL for alliedcap rows with no
		// match in the join. Those rows are filtered out, so the LEFT JOIN keeps only matched
		// rows.
		List<Map<String, String>> recordset_allied_cap = new ArrayList<Map<String, String>>();
		recordset_allied_cap = MysqlConnect.rowsetSql(sql_allied_cap_codificate);
		
		if (syncFailed(recordset_allied_cap)) return;
		t_allied_cap.open();
		t_allied_cap.truncate();
		for (Map<String, String> row : recordset_allied_cap) {

			/*Select Duplicity*/
			String allied_cap_old = "allied_id='"+row.get("allied_id")+ "' AND city_id='"+row.get("city_id")+ "'";
			// Keyed on the allied and city pair, as with dependence coverage, and likewise stored
			// without an id.
			Cursor c_allied_cap = t_allied_cap.fetchAll(new String[] {"id"}, allied_cap_old,null);
			 if (!c_allied_cap.moveToFirst()) {

				ContentValues values = new ContentValues();
				values.put("allied_id",   row.get("allied_id"));
				values.put("allied_name", row.get("allied_name"));
				values.put("city_id",   row.get("city_id"));
				values.put("city_name",   row.get("city_name"));			
				t_allied_cap.create(values);
			
			 }
			 c_allied_cap.close();
		}
		t_allied_cap.close();		

        // Reached only after all thirteen steps succeeded. From here each table is reopened and
        // read back in full, with a null where clause.
        appdataModel = (TextView) rootView.findViewById(R.id.detail_model);
        
        /*Objects*/
    	/*hseq_user*/
    	t_hseq_user.open();
        // Each display block has the same shape: header, one line per row and a separator. The
        // list stays null when moveToFirst finds no rows.
        Cursor c_data_hseq_user = t_hseq_user.fetchAll(new String[] {"id","name", "rolename"}, null, null);
        if (c_data_hseq_user.moveToFirst()) {
        	
        	array_hseq_user = new ArrayList<String>();
        	array_hseq_user.add("Información PESV HSEQ:\n");
 	      
        	do {        	  
        		String id = c_data_hseq_user.getString(c_data_hseq_user.getColumnIndex("id"));
        		String name = c_data_hseq_user.getString(c_data_hseq_user.getColumnIndex("name"));
        		String ft_role_name = c_data_hseq_user.getString(c_data_hseq_user.getColumnIndex("rolename"));
        	  
        		// Example: id 7, name "A (Centro)" and role name "R" give "*[7] A (Centro) R"
        		// followed by a newline.
        		array_hseq_user.add("*["+id+"] "+name + " " + ft_role_name + "\n");

        	} while (c_data_hseq_user.moveToNext());
        	
    	  array_hseq_user.add("\n----\n");
        }
        c_data_hseq_user.close();
        t_hseq_user.close();
        
    	/*process_hseq_novelty*/
        t_process_hseq_novelty.open();
        Cursor c_data_process_hseq_novelty = t_process_hseq_novelty.fetchAll(new String[] {"id","name", "observation"}, null, null);
        if (c_data_process_hseq_novelty.moveToFirst()) {
        	
        	array_process_hseq_novelty = new ArrayList<String>();
        	array_process_hseq_novelty.add("Información PESV HSEQ NOVELTY:\n");
 	      
        	do {        	  
        		String id = c_data_process_hseq_novelty.getString(c_data_process_hseq_novelty.getColumnIndex("id"));
        		String name = c_data_process_hseq_novelty.getString(c_data_process_hseq_novelty.getColumnIndex("name"));
        		String observation = c_data_process_hseq_novelty.getString(c_data_process_hseq_novelty.getColumnIndex("observation"));
        	  
        		array_process_hseq_novelty.add("*["+id+"] "+name + " " + observation + "\n");

        	} while (c_data_process_hseq_novelty.moveToNext());
        	
        	array_process_hseq_novelty.add("\n----\n");
        }
        c_data_process_hseq_novelty.close();
        t_process_hseq_novelty.close();
        
    	/*form_hseq*/
        t_form_hseq.open();
        // noneabove and observation are also fetched, but each summary line uses only id, name,
        // role name and form type.
        Cursor c_data_form_hseq = t_form_hseq.fetchAll(new String[] {"id","name","observation", "rolename", "type_form_hseq_name", "noneabove" }, null, null);
        if (c_data_form_hseq.moveToFirst()) {
        	
        	array_form_hseq = new ArrayList<String>();
        	array_form_hseq.add("Información HSEQ FORM:\n");
 	      
        	do {        	  
        		String id = c_data_form_hseq.getString(c_data_form_hseq.getColumnIndex("id"));
        		String name = c_data_form_hseq.getString(c_data_form_hseq.getColumnIndex("name"));
        		String observation = c_data_form_hseq.getString(c_data_form_hseq.getColumnIndex("observation"));
        		String ft_role_name = c_data_form_hseq.getString(c_data_form_hseq.getColumnIndex("rolename"));
        		String type_form_hseq_name = c_data_form_hseq.getString(c_data_form_hseq.getColumnIndex("type_form_hseq_name"));
        		String noneabove = c_data_form_hseq.getString(c_data_form_hseq.getColumnIndex("noneabove"));

        		// Form lines join name, role name and form type with hyphens, e.g. "*[3]
        		// Check-R-T".
        		array_form_hseq.add("*["+id+"] "+name + "-"+ ft_role_name + "-" + type_form_hseq_name + "\n");

        	} while (c_data_form_hseq.moveToNext());
        	
        	array_form_hseq.add("\n----\n");
        }
        c_data_form_hseq.close();
        t_form_hseq.close();
        
    	/*city*/
        t_city.open();
        Cursor c_data_city = t_city.fetchAll(new String[] {"id","name"}, null, null);
        if (c_data_city.moveToFirst()) {
        	
        	array_city = new ArrayList<String>();
        	array_city.add("Información city:\n");
 	      
        	do {        	  
        		String id = c_data_city.getString(c_data_city.getColumnIndex("id"));
        		String name = c_data_city.getString(c_data_city.getColumnIndex("name"));
        	  
        		array_city.add("*["+id+"] "+name + "\n");

        	} while (c_data_city.moveToNext());
        	
        	array_city.add("\n----\n");
        }
        c_data_city.close();
        t_city.close();
        
    	/*sender*/
        t_sender.open();
        // Because clients were appended to the sender table, this list shows plain senders and the
        // "- Corporativo" entries together.
        Cursor c_data_sender = t_sender.fetchAll(new String[] {"id","name"}, null, null);
        if (c_data_sender.moveToFirst()) {
        	
        	array_sender = new ArrayList<String>();
        	array_sender.add("Información sender:\n");
 	      
        	do {        	  
        		String id = c_data_sender.getString(c_data_sender.getColumnIndex("id"));
        		String name = c_data_sender.getString(c_data_sender.getColumnIndex("name"));
        	  
        		array_sender.add("*["+id+"] "+name + "\n");

        	} while (c_data_sender.moveToNext());
        	
        	array_sender.add("\n----\n");
        }
        c_data_sender.close();
        t_sender.close();
        
    	/*receiver*/
        t_receiver.open();
        Cursor c_data_receiver = t_receiver.fetchAll(new String[] {"id","name"}, null, null);
        if (c_data_receiver.moveToFirst()) {
        	
        	array_receiver = new ArrayList<String>();
        	array_receiver.add("Información receiver:\n");
 	      
        	do {        	  
        		String id = c_data_receiver.getString(c_data_receiver.getColumnIndex("id"));
        		String name = c_data_receiver.getString(c_data_receiver.getColumnIndex("name"));
        	  
        		array_receiver.add("*["+id+"] "+name + "\n");

        	} while (c_data_receiver.moveToNext());
        	
        	array_receiver.add("\n----\n");
        }
        c_data_receiver.close();
        t_receiver.close();
        
    	/*identification_type*/
        t_identification_type.open();
        Cursor c_data_identification_type = t_identification_type.fetchAll(new String[] {"id","name"}, null, null);
        if (c_data_identification_type.moveToFirst()) {
        	
        	array_identification_type = new ArrayList<String>();
        	array_identification_type.add("Información identification_type:\n");
 	      
        	do {        	  
        		String id = c_data_identification_type.getString(c_data_identification_type.getColumnIndex("id"));
        		String name = c_data_identification_type.getString(c_data_identification_type.getColumnIndex("name"));
        	  
        		array_identification_type.add("*["+id+"] "+name + "\n");

        	} while (c_data_identification_type.moveToNext());
        	
        	array_identification_type.add("\n----\n");
        }
        c_data_identification_type.close();
        t_identification_type.close();
        
    	/*dependence*/
        t_dependence.open();
        Cursor c_data_dependence = t_dependence.fetchAll(new String[] {"id","name"}, null, null);
        if (c_data_dependence.moveToFirst()) {
        	
        	array_dependence = new ArrayList<String>();
        	array_dependence.add("Información dependence:\n");
 	      
        	do {        	  
        		String id = c_data_dependence.getString(c_data_dependence.getColumnIndex("id"));
        		String name = c_data_dependence.getString(c_data_dependence.getColumnIndex("name"));
        	  
        		array_dependence.add("*["+id+"] "+name + "\n");

        	} while (c_data_dependence.moveToNext());
        	
        	array_dependence.add("\n----\n");
        }
        c_data_dependence.close();
        t_dependence.close();

    	/*dependence_cap*/
        t_dependence_cap.open();
        // The id read here is the local one, since the coverage step stores none from the server.
        Cursor c_data_dependence_cap = t_dependence_cap.fetchAll(new String[] {"id","dependence_name", "city_name"}, null, null);
        if (c_data_dependence_cap.moveToFirst()) {
        	
        	array_dependence_cap = new ArrayList<String>();
        	array_dependence_cap.add("Información dependence cap:\n");
 	      
        	do {        	  
        		String id = c_data_dependence_cap.getString(c_data_dependence_cap.getColumnIndex("id"));
        		String dependence_name = c_data_dependence_cap.getString(c_data_dependence_cap.getColumnIndex("dependence_name"));
        		String city_name = c_data_dependence_cap.getString(c_data_dependence_cap.getColumnIndex("city_name"));
        	  
        		array_dependence_cap.add("*["+id+"] "+dependence_name + " " + city_name + "\n");

        	} while (c_data_dependence_cap.moveToNext());
        	
        	array_dependence_cap.add("\n----\n");
        }
        c_data_dependence_cap.close();
        t_dependence_cap.close();
        
        
    	/*vehicle*/
        t_vehicle.open();
        Cursor c_data_vehicle = t_vehicle.fetchAll(new String[] {"id","plate"}, null, null);
        if (c_data_vehicle.moveToFirst()) {
        	
        	array_vehicle = new ArrayList<String>();
        	array_vehicle.add("Información vehicle:\n");
 	      
        	do {        	  
        		String id = c_data_vehicle.getString(c_data_vehicle.getColumnIndex("id"));
        		String plate = c_data_vehicle.getString(c_data_vehicle.getColumnIndex("plate"));
        	  
        		array_vehicle.add("*["+id+"] "+plate + " \n");

        	} while (c_data_vehicle.moveToNext());
        	
        	array_vehicle.add("\n----\n");
        }
        c_data_vehicle.close();
        t_vehicle.close();
        
    	/*allied*/
        t_allied.open();
        Cursor c_data_allied = t_allied.fetchAll(new String[] {"id","name"}, null, null);
        if (c_data_allied.moveToFirst()) {
        	
        	array_allied = new ArrayList<String>();
        	array_allied.add("Información allied:\n");
 	      
        	do {        	  
        		String id = c_data_allied.getString(c_data_allied.getColumnIndex("id"));
        		String name = c_data_allied.getString(c_data_allied.getColumnIndex("name"));
        	  
        		array_allied.add("*["+id+"] "+name + " \n");

        	} while (c_data_allied.moveToNext());
        	
        	array_allied.add("\n----\n");
        }
        c_data_allied.close();
        t_allied.close();
        
    	/*allied_cap*/
        t_allied_cap.open();
        Cursor c_data_allied_cap = t_allied_cap.fetchAll(new String[] {"id","allied_name", "city_name"}, null, null);
        if (c_data_allied_cap.moveToFirst()) {
        	
        	array_allied_cap = new ArrayList<String>();
        	array_allied_cap.add("Información allied cap:\n");
 	      
        	do {        	  
        		String id = c_data_allied_cap.getString(c_data_allied_cap.getColumnIndex("id"));
        		String allied_name = c_data_allied_cap.getString(c_data_allied_cap.getColumnIndex("allied_name"));
        		String city_name = c_data_allied_cap.getString(c_data_allied_cap.getColumnIndex("city_name"));
        	  
        		array_allied_cap.add("*["+id+"] "+allied_name +" "+ city_name  + "\n");

        	} while (c_data_allied_cap.moveToNext());
        	
        	array_allied_cap.add("\n----\n");
        }
     	// The result text concatenates the lists. ArrayList.toString prints each one as bracketed,
     	// comma-separated elements, e.g. [Información city:\n, *[1] Cali-Valle\n, \n----\n]. Some
     	// lists are separated by a space and the rest are joined directly.
     	t_allied_cap.close();
     	
        /*****************************************************************************************/
        c_data_allied_cap.close();
        /*Display*/
        appdataModel.setText("Resultado: \n" + array_postal +" "+array_hseq_user+" "+array_process_hseq_novelty+" "+array_form_hseq+array_city+array_sender+array_receiver+array_identification_type+array_dependence+array_dependence_cap+array_vehicle+array_allied+array_allied_cap);
        /*****************************************************************************************/
        

	}
	
	private String getdepartment_id() {
		
		MessengerModel msn = new MessengerModel(getActivity());
		String department_id = "0";
		msn.open();
	      Cursor c = msn.fetchAll(new String[]{"department_id"}, null, null);
	      if (c.moveToFirst()) {
	    	  
	    	  department_id = c.getString(c.getColumnIndex("department_id"));
	    	  msn.close();
	          c.close();
	    	  
	      } else {
	    	  
	    	  msn.close();
	          c.close();
	    	  
	      }		
		return department_id;	
	}
	
	/**
	 * onSaveInstanceState, onAttach and onDetach only defer to Fragment and save nothing, so a
	 * re-created fragment runs the whole sync again from onCreateView.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onAttach(Activity activity) {
	
		super.onAttach(activity);
		
	}
	
	/**
	 * Portrait is requested again at several lifecycle stages. getActivity is usable here because
	 * these callbacks run after onAttach.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		 getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onViewStateRestored(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDetach() {
		
		super.onDetach();
	}

	/**
	 * Shows a modal message that can be closed only with its OK button, because cancelling is
	 * turned off. Both the probe failure and syncFailed use it.
	 */
	@SuppressLint("NewApi")
	public void showAlertmsn(String message) {

		// The NewApi suppression silences lint's API-level check for this themed Builder
		// constructor.
		AlertDialog ad = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).create();
		ad.setCancelable(false);
	    ad.setMessage(message); 
	    // OK only dismisses the dialog; nothing runs afterwards, so the sync is not retried from
	    // here.
	    ad.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss(); 
			}
		});

	    ad.show();

	}
	
	/**
	 * Turns a null recordset into the no-connection alert and a true result that makes
	 * downloadData return at once. An empty list is not a failure: its section then truncates the
	 * table and inserts nothing.
	 */
	private boolean syncFailed(List<Map<String, String>> recordset) {
		if (recordset != null) return false;
		showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
		return true;
	}

	/**
	 * Reads roleid from the first row of the messenger table, or returns "0" when the table has no
	 * rows. The model is closed on both branches before returning.
	 */
	private String getRoleId() {
		
		MessengerModel msn = new MessengerModel(getActivity());
		String roleid = "0";
		msn.open();
		Cursor c = msn.fetchAll(new String[]{"roleid"}, null, null);
		if (c.moveToFirst()) {
	    	  
	    	  roleid = c.getString(c.getColumnIndex("roleid"));
	    	  msn.close();
	          c.close();
	    	  
	      } else {
	    	  
	    	  msn.close();
	          c.close();
	    	  
	      }		
		return roleid;
	}

	/**
	 * Same first-row pattern for messengerid, which the user query compares with user.userid.
	 */
	private String getIdmessenger() {

		MessengerModel msn = new MessengerModel(getActivity());
		String tmpmsnid = "0";
		msn.open();
		Cursor c = msn.fetchAll(new String[]{"messengerid"}, null, null);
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
	
	/**
	 * Same first-row pattern for dependenceid, which filters role 114 users, senders, clients,
	 * receivers, allied and allied coverage.
	 */
	private String getDependenceId() {
		
		MessengerModel msn = new MessengerModel(getActivity());
		String dependence_id = "0";
		msn.open();
		Cursor c = msn.fetchAll(new String[]{"dependenceid"}, null, null);
		if (c.moveToFirst()) {
	    	  
	    	  dependence_id = c.getString(c.getColumnIndex("dependenceid"));
	    	  msn.close();
	          c.close();
	    	  
	      } else {
	    	  
	    	  msn.close();
	          c.close();
	    	  
	      }		
		return dependence_id;
	}

}
