/*
 * Background Android service that, every 20 seconds on a Timer thread, keeps the device's local
 * tables in step with a remote database reached through MysqlConnect. Each run reads the signed-in
 * messenger's id and dependence from the local MessengerModel table, and skips all syncing when no
 * messenger is stored. Otherwise it first downloads pending forms, flight receptions and their
 * tags. Only ids not yet present locally are inserted, each with localstate 0, and one
 * notification is posted per kind that gained rows. It then pushes local work upward: received
 * forms and tags, flight receptions, new senders and receivers, GPS points, HSEQ records, pre-tags
 * and new forms, each with their images. Every upload reads pending local rows, builds an SQL
 * string, sends it, and deletes or clears the local row only when the send reports success, so a
 * row whose send fails stays in the local table.
 */
package com.elrivo.postalwh.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.controllers.postalwh;
import com.elrivo.postalwh.libs.HexUtilityes;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.aer_form;
import com.elrivo.postalwh.models.aer_item;
import com.elrivo.postalwh.models.aer_item_new;
import com.elrivo.postalwh.models.aer_tag;
import com.elrivo.postalwh.models.aer_tag_item;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.form_new;
import com.elrivo.postalwh.models.hseq_image;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.process_hseq;
import com.elrivo.postalwh.models.receiver;
import com.elrivo.postalwh.models.sender;
import com.elrivo.postalwh.models.tag;
import com.elrivo.postalwh.models.tag_form;
import com.elrivo.postalwh.models.tag_new;
import com.elrivo.postalwh.models.trackGPS;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Started service that cannot be bound: onCreate starts the timer and onDestroy cancels it. All
 * sync work runs on the single Timer thread, so two runs never overlap, but they all share the
 * table helper fields below.
 */
public class MysqlConnectionService extends Service {
	 /**
	  * Period between sync runs in milliseconds: 20000 ms gives one run every 20 seconds.
	  */
	 private static final long UPDATE_INTERVAL = 20000;
	 /**
	  * One Timer owns one worker thread; ejecutar and every method it calls run there, not on the
	  * main thread.
	  */
	 private Timer timer = new Timer();
	 /**
	  * Local table helpers built with this service as their context and reused by every run; each
	  * method opens the helper it needs and closes it before returning.
	  */
	 form form = new form(this);
	 form_new form_new = new form_new(this);
	 tag tag = new tag(this);
	 process_hseq process_hseq = new process_hseq(this);
	 trackGPS trackGPS_conn = new trackGPS(this);
	 aer_item aer_item = new aer_item(this);
	 aer_item_new aer_item_new = new aer_item_new(this);
	 aer_form aer_form = new aer_form(this);
	 aer_tag aer_tag = new aer_tag(this);
	 aer_tag_item aer_tag_item = new aer_tag_item(this);
	 sender sender = new sender(this);
	 receiver receiver = new receiver(this);
	 tag_form tag_form = new tag_form(this);
	 /**
	  * Counts sync runs; ejecutar increments it at the start of every tick.
	  */
	 public int contador = 0;
	 /**
	  * Base notification id: forms use 1, tags 2 and flights 3, so each kind replaces only its own
	  * earlier notification instead of stacking a new one.
	  */
	 private static final int NOTIF_ALERTA_ID = 1;
	 
	 /**
	  * Static slot so a screen can register a listener without holding the service instance;
	  * setUpdateListener overwrites any earlier value.
	  */
	 public static ServiceUpdateUIListener UI_UPDATE_LISTENER;
	 
	 public static void setUpdateListener (ServiceUpdateUIListener l){
		 UI_UPDATE_LISTENER = l;
	 }
	

	 
	 /**
	  * Returning null means clients cannot bind; the service is driven only by being started and
	  * stopped.
	  */
	 @Override
	 public IBinder onBind(Intent arg0) {
		  return null;
	 }
	
	 @Override
	 public void onCreate() {
		  // The first sync fires immediately after creation because the timer is scheduled with a
		  // delay of 0.
		  super.onCreate();
		  _startService();
	 }
	
	 @Override
	 public void onDestroy() {
	  // After destruction no new runs start; a run already in progress on the timer thread is not
	  // interrupted.
	  super.onDestroy();
	  _shutdownService();
	 }
	
	 /**
	  * One sync cycle, called by the timer. It reads the messenger profile from the local store,
	  * downloads new work, then uploads pending local data in a fixed order. The SuppressLint
	  * annotation silences lint's NewApi warnings for the notification calls in this method.
	  */
	 @SuppressLint("NewApi") public void ejecutar() {
	  contador++;
	  // Starts at "0", the same value getIdmessenger returns when no messenger row is stored
	  // locally.
	  String tmpmsnid =  "0";
	  Integer new_form = 0;
	  Integer new_tags = 0;
	  Integer new_aer_form = 0;
	  // Each getter opens the local messenger table, reads one column from its first row and
	  // closes it again, so these lines are several separate reads of the same row.
	  tmpmsnid = getIdmessenger();
	  String tmpmsnRoleid = getRoleidmessenger();
	  String ftcityid = getftcityid();
	  String nameuser = getNamemessenger();
	  String city_state = getCityNamemessenger();
	  String department_id = getDepartmentId();
	  String dependence_id = getDependence();
	  TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
	  
	  // With no messenger stored (id "0" or empty) the whole cycle is skipped: nothing is
	  // downloaded or uploaded until a messenger row exists locally.
	  if((tmpmsnid.equals("0"))||(tmpmsnid.equals(null))||(tmpmsnid.isEmpty())){
		 
	  }else{
		  try {
		                String messenger_id_remote = null;
		                // Confirms the local messenger id exists as a user on the remote side
		                // before any download; with no rows returned the id stays null.
		                String sqlmessenger = "SELECT userid FROM user WHERE userid = '"+tmpmsnid+"'";
		                // Every statement goes through MysqlConnect.compress before being sent;
		                // rowsetSql returns the rows as maps keyed by column alias, or null.
		                String sqlmessengercodificate = MysqlConnect.compress(sqlmessenger);
			    		List<Map<String, String>> recordsetmessenger = new ArrayList<Map<String,String>>();
			    		recordsetmessenger = MysqlConnect.rowsetSql(sqlmessengercodificate);
				    	if(recordsetmessenger!=null){
				    		if (!recordsetmessenger.isEmpty()){
				    			// The loop keeps the last row's userid; because the query filters
				    			// on that same id, any row returned carries it.
				    			for(Map<String, String> rowmap : recordsetmessenger) {
				    				messenger_id_remote = rowmap.get("userid");
				    			}
				    		}
				    	}
				    	// Downloads run only when the remote lookup returned a user id; otherwise
				    	// a message is printed and control goes on to the flight download and the
				    	// uploads.
				    	if((messenger_id_remote == null) || (messenger_id_remote == "0") || (messenger_id_remote.isEmpty())){
				    		System.out.println("Esta nulo");
				    	}else{
				    		//FORM
				    		String sql_form = "SELECT form.formid as id, "+
				    				"(SELECT dependence.dependenceid FROM dependence WHERE dependence.dependenceid = form.dependenceid) as dependence_id, "+
				    				"(SELECT dependence.name FROM dependence WHERE dependence.dependenceid = form.dependenceid) as dependence_name, "+
				                    "(SELECT city.name FROM dependence LEFT JOIN city ON dependence.cityid = city.cityid WHERE dependence.dependenceid = form.dependenceid) as city_name, "+
				                    "(SELECT city.cityid FROM dependence LEFT JOIN city ON dependence.cityid = city.cityid WHERE dependence.dependenceid = form.dependenceid) as city_id, "+
				                    "(SELECT typeform.name FROM typeform WHERE form.typeformid = typeform.typeformid) as typeform_name, "+
				                    "(SELECT typeform.typeformid FROM typeform WHERE form.typeformid = typeform.typeformid) as typeform_id, "+
				                    "form.assignedto as assignedto, "+
				                    "form.date as date, "+
				                    "form.time as time, "+
				                    "form.userid as user_id, "+
				                    "(SELECT user.name FROM user WHERE user.userid = form.userid) as user_name, "+
				                    "form.recept, "+
				                    "(CASE form.typeformid " +
				                    	"WHEN 7 THEN (SELECT user.name FROM user WHERE user.userid = form.assignedto) " +
				                    	"WHEN 8 THEN (SELECT vehiclevehicle.plate FROM vehiclevehicle WHERE vehiclevehicle.vehiclevehicleid = form.assignedto) " +
				                    	"END ) as assigned_name " +
				    		  		"FROM form INNER JOIN tag ON form.formid = tag.formid "+
				    				"WHERE (form.typeformid = 7 OR form.typeformid = 8 OR form.typeformid = 3) AND form.recept = 0 AND (form.dependenceid = '"+dependence_id+"' "+
				    				"OR form.assignedto = '"+dependence_id+"') "+
				    				"GROUP BY tag.formid "+
				    				"ORDER BY form.date DESC ";
				    		// The query selects forms of type-form ids 7, 8 or 3 with recept = 0
				    		// where this messenger's dependence is either the owner or the
				    		// assignee. The inner join with tag keeps only forms that have at
				    		// least one tag, and GROUP BY tag.formid gives one row per form,
				    		// newest date first. The CASE takes the assigned name from the user
				    		// table for type 7 and a vehicle plate for type 8.
				    		String sqlprocesscodificate = MysqlConnect.compress(sql_form);
					    	List<Map<String, String>> recordsetprocess = new ArrayList<Map<String,String>>();
					    	recordsetprocess = MysqlConnect.rowsetSql(sqlprocesscodificate);
					    	// A null recordset, returned when the request fails, skips the
					    	// download silently; an empty list simply loops zero times.
					    	if(recordsetprocess!=null){
					    		form.open();
					    		for(Map<String, String> rowmap : recordsetprocess) {
					    			// Looks the form id up locally; only ids not yet stored are
					    			// inserted, so rows already downloaded, including ones the
					    			// user has since marked, are never overwritten.
					    			Cursor t_form = form.fetchAll(
              							 	new String[] { "id" }, 
              							 	"id='" + rowmap.get("id") + "'",
              							 	null);
					    			
					    			
					    			// Tags are fetched for every returned form, even one already
					    			// stored, so tags added remotely to a known form still reach
					    			// the device. Example: one new form with 3 new tags and one
					    			// known form gaining 1 tag give new_form 1 and new_tags 4.
					    			new_tags = new_tags + get_tag(rowmap.get("id"));
					    			if(!t_form.moveToFirst()){
					    				new_form++;
					    				ContentValues values = new ContentValues();
					    				// The local row keeps the remote form id as its key, so
					    				// setForm can later update the same remote form by that
					    				// id.
					    				values.put("id", rowmap.get("id"));
					    				values.put("dependence_id", rowmap.get("dependence_id"));
					    				values.put("dependence_name", rowmap.get("dependence_name"));
					    				values.put("city_name", rowmap.get("city_name"));
					    				values.put("city_id", rowmap.get("city_id"));
					    				// The shown type name joins the type name and the assigned
					    				// name with " - ", for example a type name followed by a
					    				// vehicle plate for type 8.
					    				values.put("typeform_name", rowmap.get("typeform_name") + " - " + rowmap.get("assigned_name"));
					    				values.put("typeform_id", rowmap.get("typeform_id"));
					    				values.put("assignedto", rowmap.get("assignedto"));
					    				values.put("date", rowmap.get("date"));
					    				values.put("time", rowmap.get("time"));
					    				values.put("user_id", rowmap.get("user_id"));
					    				values.put("user_name", rowmap.get("user_name"));
					    				values.put("recept", rowmap.get("recept"));
					    				// New rows start with localstate 0, typerecept 0 and an
					    				// empty plot; setForm only uploads rows whose localstate
					    				// has been set to 1.
					    				values.put("typerecept", 0);
					    				values.put("plot", "");
					    				values.put("localstate", 0);
					    				form.create(values);
					    			}
					    			
					    			// The lookup cursor is closed on every pass so one cursor is
					    			// not left open per downloaded form.
					    			t_form.close();
					    		}
					    		form.close();
					    		
					    		// The form notification shows the count in its title and subtitle
					    		// and opens the postalwh activity when tapped.
					    		if (new_form>0){
									CharSequence title = "FivePostal ("+String.valueOf(new_form)+")";
									CharSequence subtitle = String.valueOf(new_form)+" Nuevas planillas";
									
									NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
									int icon = R.drawable.ic_launcher;
									CharSequence tickerText = "FivePostal";
									long when = System.currentTimeMillis();
				
									// Builds the notification with the legacy constructor and
									// setLatestEventInfo instead of a builder.
									Notification notification = new Notification(icon, tickerText, when);
									Intent notificationIntent = new Intent(this, postalwh.class);
									// Request code 0 and flags 0 with the same activity intent, so
									// all three notification kinds share one PendingIntent target.
									PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
									Context context = getApplicationContext();
									notification.setLatestEventInfo(context, title, subtitle, contentIntent);
									// Auto-cancel removes the notification once the user taps it;
									// the defaults below add the system vibration, sound and
									// lights.
									notification.flags |= Notification.FLAG_AUTO_CANCEL;
				
									// Vibración
									notification.defaults |= Notification.DEFAULT_VIBRATE;
				
									// Sonido
									notification.defaults |= Notification.DEFAULT_SOUND;
				
									// LED
									notification.defaults |= Notification.DEFAULT_LIGHTS;
				
				
									// Posted under id 1, replacing any earlier form notification.
									notificationManager.notify(NOTIF_ALERTA_ID, notification);											
								}
					    		// The tag notification uses id 2, so it sits beside the form
					    		// notification rather than replacing it.
					    		if (new_tags>0){
									CharSequence title = "FivePostal Guias ("+String.valueOf(new_tags)+")";
									CharSequence subtitle = String.valueOf(new_tags)+" Nuevas Guias";
									
									NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
									int icon = R.drawable.ic_launcher;
									CharSequence tickerText = "FivePostalTag";
									long when = System.currentTimeMillis();
				
									Notification notification = new Notification(icon, tickerText, when);
									Intent notificationIntent = new Intent(this, postalwh.class);
									PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
									Context context = getApplicationContext();
									notification.setLatestEventInfo(context, title, subtitle, contentIntent);
									notification.flags |= Notification.FLAG_AUTO_CANCEL;
				
									// Vibración
									notification.defaults |= Notification.DEFAULT_VIBRATE;
				
									// Sonido
									notification.defaults |= Notification.DEFAULT_SOUND;
				
									// LED
									notification.defaults |= Notification.DEFAULT_LIGHTS;
				
									notificationManager.notify(NOTIF_ALERTA_ID+1, notification);											
								}
					    	}
				    	}
		  } catch (Exception e) {
			  // Any exception in the download, including a connection failure raised inside
			  // MysqlConnect, ends up here and is only printed to standard output.
			  System.out.println("Without Connection to WS "+e);
		  }
		  try {
			  // Flight receptions are downloaded in their own try, so a failure in the form
			  // download above does not block them, and the reverse.
			  get_data_aer_form(dependence_id, new_aer_form);
		  } catch (Exception e) {
				System.out.println("Without Connection to WS download plane form "+e);
		  }
		  //Envio datos
		  setForm(tmpmsnid);
		  setFormPlane(tmpmsnid);
		  setSender(tmpmsnid, dependence_id);
		  setReceiver(tmpmsnid, dependence_id);
		  setGps(tmpmsnid);
		  setHseq(tmpmsnid);
		  settagnew(tmpmsnid, dependence_id);
		  formNew(tmpmsnid);
	  }
	 }
	 
	 /**
	  * Downloads flight receptions for this dependence into the local aer_form table and their
	  * tags into aer_tag, then notifies with id 3 when any flight is new. The count starts at the
	  * value passed in; Integer is immutable, so new_aer_form++ rebinds only this parameter and
	  * the caller's variable keeps its value.
	  */
	 private void get_data_aer_form(String dependence_id, Integer new_aer_form){

		//FORM_PLANE
			String sql_form_plane = "SELECT form.formid as id, " +
            "(SELECT dependence.dependenceid FROM dependence WHERE dependence.dependenceid = form.dependenceid) as dependence_id, "+
            "(SELECT dependence.name FROM dependence WHERE dependence.dependenceid = form.dependenceid) as dependence_name, "+
            "(SELECT city.name FROM dependence LEFT JOIN city ON dependence.cityid = city.cityid WHERE dependence.dependenceid = form.dependenceid) as city_name, "+
            "(SELECT city.cityid FROM dependence LEFT JOIN city ON dependence.cityid = city.cityid WHERE dependence.dependenceid = form.dependenceid) as city_id, "+
            "(SELECT typeform.name FROM typeform WHERE form.typeformid = typeform.typeformid) as typeform_name, "+
            "(SELECT typeform.typeformid FROM typeform WHERE form.typeformid = typeform.typeformid) as typeform_id, "+
            "(CASE form.typeformid "+
            	"WHEN 1 THEN (SELECT messenger.name FROM messenger WHERE messenger.messengerid = form.assignedto) "+
            	"WHEN 2 THEN (SELECT alliedlogistic.name FROM alliedlogistic WHERE alliedlogistic.alliedlogisticid = form.assignedto) "+
            	"WHEN 3 THEN (SELECT dependence.name FROM dependence WHERE dependence.dependenceid = form.assignedto) "+
            	"WHEN 7 THEN (SELECT dependence.name FROM dependence WHERE dependence.dependenceid = form.assignedto) "+
            	"WHEN 8 THEN (SELECT vehiclevehicle.plate FROM vehiclevehicle WHERE vehiclevehicle.vehiclevehicleid = form.assignedto) "+
            	"WHEN 9 THEN (SELECT dependence.name FROM dependence WHERE dependence.dependenceid = form.assignedto) "+
            	"WHEN 10 THEN (SELECT dependence.name FROM dependence WHERE dependence.dependenceid = form.assignedto) "+
            	"END) as assignedto, "+
            "(SELECT CONCAT(aer_plane.name,' ',aer_plane.identification) FROM aer_flight LEFT JOIN aer_plane ON aer_plane.id = aer_flight.aer_plane_id WHERE aer_flight.id = form.aer_flight_id ) as aer_plane_name, "+
            "(SELECT aer_plane.id FROM aer_flight LEFT JOIN aer_plane ON aer_plane.id = aer_flight.aer_plane_id WHERE aer_flight.id = form.aer_flight_id ) as aer_plane_id, "+
            "aer_flight.datetime as date, "+
            "form.time as time, "+
            "form.aer_flight_id as aer_flight_id, "+
            "form.userid as user_id, "+
            "(SELECT user.name FROM user WHERE user.userid = form.userid) as user_name, "+
            "form.recept, "+
            "count(*) as counted "+
    		"FROM form RIGHT JOIN tagform ON form.formid = tagform.formid RIGHT JOIN aer_flight ON form.aer_flight_id = aer_flight.id "+
	    	"WHERE form.typeformid = 9 AND aer_flight.recept = 0 AND aer_flight.destiny_dependenceid = '"+dependence_id+"' "+
	    	"GROUP BY form.typeformid, form.date, form.aer_flight_id "+
			"ORDER BY aer_flight_id DESC ";
				    		// The query picks forms of type 9 whose flight has recept = 0 and
				    		// whose destination dependence is this one. Grouping by type, date and
				    		// flight gives one row per flight and date, and counted holds the
				    		// number of joined tagform rows in that group. The CASE resolves the
				    		// assignee name from a different table for each type id.
				    		String sqlprocesscodificate = MysqlConnect.compress(sql_form_plane);
					    	List<Map<String, String>> recordsetprocess = new ArrayList<Map<String,String>>();
					    	recordsetprocess = MysqlConnect.rowsetSql(sqlprocesscodificate);
					    	Integer new_tags_ext = 0;
					    	// As with forms, a null recordset skips the whole flight download.
					    	if(recordsetprocess!=null){
					    		aer_form.open();
					    		for(Map<String, String> rowmap : recordsetprocess) {

					    			// Local flights are keyed by aer_flight_id, not by form id, so
					    			// several returned rows for the same flight collapse into the
					    			// first one stored.
					    			Cursor t_aer_form = aer_form.fetchAll(
              							 	new String[] { "aer_flight_id" }, 
              							 	"aer_flight_id='" + rowmap.get("aer_flight_id") + "'",
              							 	null);
					    			// Tags are downloaded for every returned flight, new or
					    			// already known, and each new local aer_tag row gets its
					    			// formid set to the flight id.
					    			new_tags_ext = get_aer_tag(rowmap.get("aer_flight_id"));
					    			if(!t_aer_form.moveToFirst()){
					    				new_aer_form++;
					    				ContentValues values = new ContentValues();
					    				// The local id is the flight id; setFormPlane later sends
					    				// it back as aer_flight.id.
					    				values.put("id", rowmap.get("aer_flight_id"));
					    				values.put("dependence_id", rowmap.get("dependence_id"));
					    				values.put("dependence_name", rowmap.get("dependence_name"));
					    				values.put("city_name", rowmap.get("city_name"));
					    				values.put("city_id", rowmap.get("city_id"));
					    				values.put("typeform_name", rowmap.get("typeform_name"));
					    				values.put("typeform_id", rowmap.get("typeform_id"));
					    				values.put("assignedto", rowmap.get("assignedto"));
					    				values.put("aer_plane_name", rowmap.get("aer_plane_name"));
					    				values.put("aer_plane_id", rowmap.get("aer_plane_id"));
					    				values.put("date", rowmap.get("date"));
					    				values.put("time", rowmap.get("time"));
					    				values.put("aer_flight_id", rowmap.get("aer_flight_id"));
					    				values.put("user_id", rowmap.get("user_id"));
					    				values.put("user_name", rowmap.get("user_name"));
					    				values.put("recept", rowmap.get("recept"));
					    				// counted is the group count from the query; for example a
					    				// flight with 12 tagform rows in one group stores 12.
					    				values.put("counted", rowmap.get("counted"));
					    				values.put("typerecept", 0);
					    				values.put("plot", "");
					    				values.put("localstate", 0);
					    				aer_form.create(values);
					    			}
					    			t_aer_form.close();
					    		}
					    		aer_form.close();
					    		// Posted under id 3, so the flight notification sits beside the
					    		// form and tag notifications.
					    		if (new_aer_form>0){
									CharSequence titleplane = "FivePostal ("+new_aer_form+")";
									CharSequence subtitleplane = String.valueOf(new_aer_form)+" nuevos Vuelos";
									
									NotificationManager notificationManagerplane = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
									int iconplane = R.drawable.ic_launcher;
									CharSequence tickerTextplane = "FivePostal vuelos";
									long whenplane = System.currentTimeMillis();
				
									Notification notificationplane = new Notification(iconplane, tickerTextplane, whenplane);
									Intent notificationIntentplane = new Intent(this, postalwh.class);
									PendingIntent contentIntentplane = PendingIntent.getActivity(this, 0, notificationIntentplane, 0);
									Context contextplane = getApplicationContext();
									notificationplane.setLatestEventInfo(contextplane, titleplane, subtitleplane, contentIntentplane);
									notificationplane.flags |= Notification.FLAG_AUTO_CANCEL;
				
									// Vibración
									notificationplane.defaults |= Notification.DEFAULT_VIBRATE;
				
									// Sonido
									notificationplane.defaults |= Notification.DEFAULT_SOUND;
				
									// LED
									notificationplane.defaults |= Notification.DEFAULT_LIGHTS;
				
									notificationManagerplane.notify(NOTIF_ALERTA_ID+2, notificationplane);											
								}
					    	}
	 }

	
	 
	 /**
	  * Sends forms the user has marked as received (localstate 1). For each row it sets recept = 1
	  * on the remote form with the receiving user, the server time and the plot text. Only when
	  * that succeeds does it send the form's tags, then its images unless typerecept is "2", and
	  * then delete the local row.
	  */
	 private void setForm(String tmpmsnid){
		 form.open();
			// The count is read first so an empty queue skips the cursor work; the helper stays
			// open across the whole loop and is closed at the end.
			Integer counted_form = form.count("localstate = 1");
			if (counted_form>0){
				try {
					Cursor c_dataForm = form.fetchAll(
		                   new String[] {
								"id",
								"plot",
								"localstate",
								"typerecept"
		                   }, 
		                    	"localstate = 1",
								null);
					if (c_dataForm.moveToFirst()) {
						do {
							String id = c_dataForm.getString(c_dataForm.getColumnIndex("id"));
							String plot = c_dataForm.getString(c_dataForm.getColumnIndex("plot"));
							String localstate = c_dataForm.getString(c_dataForm.getColumnIndex("localstate"));
							String typerecept = c_dataForm.getString(c_dataForm.getColumnIndex("typerecept"));
							
							Boolean error_data_form = false;
							
							// The plot is escaped with sqlText because it is free text inside
							// quotes; id and tmpmsnid come from local tables and are concatenated
							// as they are.
							String sql_update_form = "UPDATE form "+ 
									" SET recept = '1', recept_user_id = '"+ tmpmsnid+"'" +
				        			", recept_created_at = NOW()" +
				        			", recept_plot = '"+ sqlText(plot)+"'" +
				        			" WHERE form.formid = '" + id + "' ";
				    		// Per-row try: an exception on one form is logged and the loop
				    		// continues with the next form.
				    		try {
				    		String sql_folio_compressed = MysqlConnect.compress(sql_update_form);
				    		if (MysqlConnect.insertUpdateSql(sql_folio_compressed)) {
				    			
				    			// Tags go first because setTag needs this form id and its
				    			// typerecept; for typerecept "2" the images are sent per tag there
				    			// instead of per form here.
				    			setTag( tmpmsnid , id, typerecept);
				    			if (!typerecept.equals("2")){
				    				insertImage(id, tmpmsnid, id, id);
				    			}
				    			// Deletion depends only on the remote form update succeeding, not
				    			// on what setTag or insertImage achieved.
				    			form.delete(id);
				    		}
				    		} catch (Exception e) {
				    			System.out.println("Existio un error enviando form "+e);
				    		}
				    		
						} while (c_dataForm.moveToNext());
					} 
					// Closed after the loop; a failed update leaves its row at localstate 1 for
					// the next cycle.
					c_dataForm.close();
				} catch (Exception e) {
					System.out.println("Existio un error enviando form");
				}
			}
	    	form.close();
	 }
	 
	 /**
	  * Sends the locally received tags of one form (localstate 1). It updates the remote tag's
	  * state and present date, then adds a track row. Only when both succeed does it upload images
	  * and aer_item rows for typerecept "2" or "5" and delete the local tag. typerecept is the
	  * form's value passed in, not the tag's own column.
	  */
	 private void setTag(String tmpmsnid,String id_form, String typerecept){
		 tag.open();
			// The form id is concatenated without quotes into the local filter, so it must be a
			// plain numeric id.
			Integer counted_tag = tag.count("localstate = 1 AND formid = "+id_form);
			if (counted_tag>0){
				try {
					Cursor c_dataTag = tag.fetchAll(
		                   new String[] {
								"tagid", //0
								"typestateid", // 1
								"formid", // 2
								"typerecept", // 3
								"localstate", // 4
								"observation"

		                   }, 
		                   	"localstate = 1 AND formid = "+id_form,
								null);
					if (c_dataTag.moveToFirst()) {
						do {
							String tagid = c_dataTag.getString(c_dataTag.getColumnIndex("tagid"));
							String typestate_id = c_dataTag.getString(c_dataTag.getColumnIndex("typestateid"));
							String formid = c_dataTag.getString(c_dataTag.getColumnIndex("formid"));
							String typerecept_tag = c_dataTag.getString(c_dataTag.getColumnIndex("typerecept"));
							String localstate = c_dataTag.getString(c_dataTag.getColumnIndex("localstate"));
							String observation = c_dataTag.getString(c_dataTag.getColumnIndex("observation"));
							
							Boolean error_data_tag = false;
							
							// Track rows written by this path always carry typereturnid 0.
							String typereturn_id = "0";
							
							
							
							
							// typestateid comes from the local row; NOW() gives the server's time
							// for both the present date and the present time.
							String sql_update_tag = "UPDATE tag "+
													" SET typestateid = "+typestate_id+", " +
													"presentdate = NOW(), " +
													"presenttime = NOW() "+
													"WHERE " +
													"tag.tagid = '" + tagid + "' ";
							
							if (MysqlConnect.insertUpdateSql(MysqlConnect.compress(sql_update_tag))) {
								// The explanation has double quotes, commas, semicolons, single
								// quotes, newlines and carriage returns replaced by spaces before
								// it is quoted. For example, an observation of it's, done becomes
								// it s  done.
								String observationTake = "Guía recepcionada "+tagid+" "+observation;
								// cityid comes from a fresh getftcityid read for every tag.
								String sql_insert_track = "INSERT INTO track (tagid, typestateid, typereturnid, datetime, userid, formid, explanation, cityid ) "+ 
										"VALUES ("+ 
										tagid +
										", " +
										typestate_id +
										", " +
										typereturn_id +
										", " + 
										"NOW(), " +
										tmpmsnid +
										", " +
										id_form +
										", " +
										"'"+observationTake.replace('"', ' ').replace(',',' ').replace(';',' ').replace('\'',' ').replace('\'', ' ').replace('\n', ' ').replace('\r', ' ')+"', "+
										getftcityid()+" )";
					    		
								// When the tag update succeeds but this insert fails, the tag
								// keeps localstate 1 and both statements are built again the next
								// time setTag runs for this form.
								if (MysqlConnect.insertUpdateSql(MysqlConnect.compress(sql_insert_track))) {
									
					    			// For typerecept "2" or "5" the tag's own images and its
					    			// aer_item rows are sent; the local tag is deleted afterwards
					    			// whatever those uploads returned.
					    			if ((typerecept.equals("2")) || (typerecept.equals("5"))){
					    				insertImage(tagid, tmpmsnid, tagid, tagid);
					    				setaer_item(tmpmsnid , tagid);
					    			}
					    			tag.delete(tagid);
					    		}
				    		}
				    		
						} while (c_dataTag.moveToNext());
					} 
					c_dataTag.close();
				} catch (Exception e) {
					System.out.println("Existio un error enviando tag");
				}
			}
	    	tag.close();
	 }
	 
	 /**
	  * Sends the local aer_item rows of one tag, one INSERT per row, and deletes each local row
	  * whose insert succeeded; rows that fail stay in the local table.
	  */
	 private void setaer_item(String tmpmsnid,String tag_id){
		 aer_item.open();
			Integer counted_aer_item = aer_item.count("tagid = "+tag_id);
			if (counted_aer_item>0){
				try {
					Cursor c_dataaer_item = aer_item.fetchAll(
		                   new String[] {
							"id",
							"tagid",
							"aer_package_id",
							"position",
							"gpslatitude", 
							"gpslongitude", 
							"gpsaccuracy", 
							"gpstime", 
							"gpsaltitude",
							"datetime"
		                   }, 
		                   	"tagid = "+tag_id,
								null);
					if (c_dataaer_item.moveToFirst()) {
						do {
							String aer_item_id = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("id"));
							String aer_item_tagid = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("tagid"));
							String aer_item_aer_package_id = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("aer_package_id"));
							String aer_item_position = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("position"));
							String aer_item_gpslatitude = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpslatitude"));
							String aer_item_gpslongitude = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpslongitude"));
							String aer_item_gpsaccuracy = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpsaccuracy"));
							String aer_item_gpstime = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpstime"));
							String aer_item_gpsaltitude = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpsaltitude"));
							String aer_item_datetime = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("datetime"));
							
							Boolean error_data_aer_item = false;
							
							// The tag id parameter fills tagid rather than the row's own column;
							// both hold the same value because of the filter above.
							String sql_insert_aer_item = "INSERT INTO aer_item"+
										" (created_at, user_id, tagid, aer_package_id, position, gpslatitude, gpslongitude, gpsaccuracy, gpstime, gpsaltitude, " +
										"datetime " +
										") "+
										"VALUES ("+
										"NOW(), " +
										"'"+tmpmsnid+"', " +
										"'"+tag_id+"', " +
										"'"+aer_item_aer_package_id+"', " +
										"'"+aer_item_position+"', " +
										"'"+aer_item_gpslatitude+"', " +
										"'"+aer_item_gpslongitude+"', " +
										"'"+aer_item_gpsaccuracy+"', " +
										"'"+aer_item_gpstime+"', " +
										"'"+aer_item_gpsaltitude+"', " +
										"'"+aer_item_datetime+"' " +
										")";
				    		
								if (MysqlConnect.insertUpdateSql(MysqlConnect.compress(sql_insert_aer_item))) {
									
									// Each row is removed on its own success, so a partial failure
									// removes only the rows that were accepted.
									aer_item.delete(aer_item_id);
								}
				    		
						} while (c_dataaer_item.moveToNext());
					} 
					c_dataaer_item.close();
				} catch (Exception e) {
					System.out.println("FP: Existio un error enviando aer_item "+e);
				}
			}
	    	aer_item.close();
	 }
	 
	 /**
	  * Same flow as setForm for flight receptions: the local id is a flight id, so the update
	  * marks aer_flight as received. setTagPlane then sends the flight's tags, and images are sent
	  * unless typerecept is "2". There is no per-row try here, so an exception ends the loop and
	  * the remaining flights wait for the next run.
	  */
	 private void setFormPlane(String tmpmsnid){
		 aer_form.open();
			Integer counted_form = aer_form.count("localstate = 1");
			if (counted_form>0){
				try {
					Cursor c_dataForm = aer_form.fetchAll(
		                   new String[] {
								"id",
								"plot",
								"localstate",
								"typerecept"
		                   }, 
		                    	"localstate = 1",
								null);
					if (c_dataForm.moveToFirst()) {
						do {
							String id = c_dataForm.getString(c_dataForm.getColumnIndex("id"));
							String plot = c_dataForm.getString(c_dataForm.getColumnIndex("plot"));
							String localstate = c_dataForm.getString(c_dataForm.getColumnIndex("localstate"));
							String typerecept = c_dataForm.getString(c_dataForm.getColumnIndex("typerecept"));
							
							Boolean error_data_form = false;
							
							String sql_update_form = "UPDATE aer_flight "+ 
									" SET recept = '1', recept_user_id = '"+ tmpmsnid+"'" +
				        			", recept_created_at = NOW()" +
				        			", recept_plot = '"+ sqlText(plot)+"'" +
				        			" WHERE aer_flight.id = '" + id + "' ";
				    		String sql_folio_compressed = MysqlConnect.compress(sql_update_form);
				    		if (MysqlConnect.insertUpdateSql(sql_folio_compressed)) {
				    			
				    			// The flight id doubles as the formid filter in setTagPlane
				    			// because get_aer_tag stored it that way.
				    			setTagPlane( tmpmsnid , id, typerecept);
				    			if (!typerecept.equals("2")){
				    				insertImage(id, tmpmsnid, id, id);
				    			}
				    			// The local flight is removed once the remote flight update
				    			// succeeds, whatever its tags and images returned.
				    			aer_form.delete(id);
				    		}
				    		
						} while (c_dataForm.moveToNext());
					} 
					c_dataForm.close();
				} catch (Exception e) {
					System.out.println("Existio un error enviando form "+e);
				}
			}
			aer_form.close();
	 }
	
		 /**
		  * Sends locally received flight tags, found by the flight id held in their formid column.
		  * It updates the remote tag and inserts a track row without a formid. Only typerecept "2"
		  * triggers the tag's images and aer_tag_item rows before the local row is deleted.
		  */
		 private void setTagPlane(String tmpmsnid,String flight_id, String typerecept){
			 aer_tag.open();
				Integer counted_tag = aer_tag.count("localstate = 1 AND formid = "+flight_id);
				if (counted_tag>0){
					try {
						Cursor c_dataTag = aer_tag.fetchAll(
			                   new String[] {
									"tagid", //0
									"typestateid", // 1
									"formid", // 2
									"typerecept", // 3
									"localstate", // 4
									"observation"

			                   }, 
			                   	"localstate = 1 AND formid = "+flight_id,
									null);
						if (c_dataTag.moveToFirst()) {
							do {
								String tagid = c_dataTag.getString(c_dataTag.getColumnIndex("tagid"));
								String typestate_id = c_dataTag.getString(c_dataTag.getColumnIndex("typestateid"));
								String formid = c_dataTag.getString(c_dataTag.getColumnIndex("formid"));
								String typerecept_tag = c_dataTag.getString(c_dataTag.getColumnIndex("typerecept"));
								String localstate = c_dataTag.getString(c_dataTag.getColumnIndex("localstate"));
								String observation = c_dataTag.getString(c_dataTag.getColumnIndex("observation"));
								
								Boolean error_data_tag = false;
								
								String typereturn_id = "0";
								
								
								String sql_update_tag = "UPDATE tag "+
														" SET typestateid = "+typestate_id+", " +
														"presentdate = NOW(), " +
														"presenttime = NOW() "+
														"WHERE " +
														"tag.tagid = '" + tagid + "' ";
								
								if (MysqlConnect.insertUpdateSql(MysqlConnect.compress(sql_update_tag))) {
									// Same character replacement as in setTag, with the flight
									// wording in front of the tag id.
									String observationTake = "Guía recepcionada de vuelo "+tagid+" "+observation;
									String sql_insert_track = "INSERT INTO track (tagid, typestateid, typereturnid, datetime, userid, explanation, cityid ) "+ 
											"VALUES ("+ 
											tagid +
											", " +
											typestate_id +
											", " +
											typereturn_id +
											", " + 
											"NOW(), " +
											tmpmsnid +
											", " +
											"'"+observationTake.replace('"', ' ').replace(',',' ').replace(';',' ').replace('\'',' ').replace('\'', ' ').replace('\n', ' ').replace('\r', ' ')+"', "+
											getftcityid()+" )";
						    		
									// A failed track insert leaves the local tag in place with
									// localstate 1.
									if (MysqlConnect.insertUpdateSql(MysqlConnect.compress(sql_insert_track))) {
										
						    			if (typerecept.equals("2")){
						    				insertImage(tagid, tmpmsnid, tagid, tagid);
						    				setaer_tag_item(tmpmsnid , tagid);
						    			}
						    			// Deleted only after both remote statements succeeded; the
						    			// image and item uploads above do not affect this.
						    			aer_tag.delete(tagid);
						    		}
					    		}
					    		
							} while (c_dataTag.moveToNext());
						} 
						c_dataTag.close();
					} catch (Exception e) {
						System.out.println("Existio un error enviando tag");
					}
				}
			    aer_tag.close();
		 }
		 
		 /**
		  * Mirror of setaer_item for flight tags: reads the local aer_tag_item rows of one tag,
		  * inserts each into the remote aer_tag_item table and deletes only the rows that were
		  * accepted.
		  */
		 private void setaer_tag_item(String tmpmsnid,String tag_id){
			 aer_tag_item.open();
				Integer counted_aer_item = aer_tag_item.count("tagid = "+tag_id);
				if (counted_aer_item>0){
					try {
						Cursor c_dataaer_item = aer_tag_item.fetchAll(
			                   new String[] {
								"id",
								"tagid",
								"aer_package_id",
								"position",
								"gpslatitude", 
								"gpslongitude", 
								"gpsaccuracy", 
								"gpstime", 
								"gpsaltitude",
								"datetime"
			                   }, 
			                   	"tagid = "+tag_id,
									null);
						if (c_dataaer_item.moveToFirst()) {
							do {
								String aer_item_id = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("id"));
								String aer_item_tagid = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("tagid"));
								String aer_item_aer_package_id = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("aer_package_id"));
								String aer_item_position = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("position"));
								String aer_item_gpslatitude = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpslatitude"));
								String aer_item_gpslongitude = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpslongitude"));
								String aer_item_gpsaccuracy = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpsaccuracy"));
								String aer_item_gpstime = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpstime"));
								String aer_item_gpsaltitude = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpsaltitude"));
								String aer_item_datetime = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("datetime"));
								
								Boolean error_data_aer_item = false;
								
								String sql_insert_aer_item = "INSERT INTO aer_tag_item"+
											" (created_at, user_id, tagid, aer_package_id, position, gpslatitude, gpslongitude, gpsaccuracy, gpstime, gpsaltitude, " +
											"datetime " +
											") "+
											"VALUES ("+
											"NOW(), " +
											"'"+tmpmsnid+"', " +
											"'"+tag_id+"', " +
											"'"+aer_item_aer_package_id+"', " +
											"'"+aer_item_position+"', " +
											"'"+aer_item_gpslatitude+"', " +
											"'"+aer_item_gpslongitude+"', " +
											"'"+aer_item_gpsaccuracy+"', " +
											"'"+aer_item_gpstime+"', " +
											"'"+aer_item_gpsaltitude+"', " +
											"'"+aer_item_datetime+"' " +
											")";
					    		
									if (MysqlConnect.insertUpdateSql(MysqlConnect.compress(sql_insert_aer_item))) {
										
										// Per-row deletion, so a failed insert keeps just that
										// row.
										aer_tag_item.delete(aer_item_id);
									}
					    		
							} while (c_dataaer_item.moveToNext());
						} 
						c_dataaer_item.close();
					} catch (Exception e) {
						System.out.println("FP: Existio un error enviando aer_item "+e);
					}
				}
		    	aer_tag_item.close();
		 }
	 
	/**
	 * Sends senders created on the device (isCreated = 1) to the remote sender table, keeping the
	 * local id as senderid. After a successful insert the local row is kept, but its isCreated
	 * flag is set to 0 so it is not sent again.
	 */
	private void setSender(String tmpmsnid, String dependence_id){
		sender.open();
		// The helper is opened only to count and then closed; with no pending rows nothing else is
		// touched.
		Integer sender_counted = sender.count("isCreated = 1");
		sender.close();
		try {
			if(sender_counted > 0){
				sender.open();
				Cursor c_data_sender = sender.fetchAll(
	                   new String[] {
						"id", // 0
						"dependenceid", // 1
						"identification",
						"identification_typeid",
						"identification_type_name",
						"identification_dv",
						"identification_city_id",
						"identification_city_name",
						"name",
						"address",
						"address_city_id",
						"address_city_name",
						"contact",
						"email",
						"phone",
						"plot"
	                   }, 
	                   	"isCreated = 1",
							null);
				if (c_data_sender.moveToFirst()) {
					do {
						String sender_id = c_data_sender.getString(c_data_sender.getColumnIndex("id"));
						String dependence_id_sender = c_data_sender.getString(c_data_sender.getColumnIndex("dependenceid"));
						String identification_sender = c_data_sender.getString(c_data_sender.getColumnIndex("identification"));
						String identification_typeid_sender = c_data_sender.getString(c_data_sender.getColumnIndex("identification_typeid"));
						String identification_type_name_sender = c_data_sender.getString(c_data_sender.getColumnIndex("identification_type_name"));
						String identification_dv_sender = c_data_sender.getString(c_data_sender.getColumnIndex("identification_dv"));
						String identification_city_id_sender = c_data_sender.getString(c_data_sender.getColumnIndex("identification_city_id"));
						String identification_city_name_sender = c_data_sender.getString(c_data_sender.getColumnIndex("identification_city_name"));
						String name_sender = c_data_sender.getString(c_data_sender.getColumnIndex("name"));
						String address_sender = c_data_sender.getString(c_data_sender.getColumnIndex("address"));
						String address_city_id_sender = c_data_sender.getString(c_data_sender.getColumnIndex("address_city_id"));
						String address_city_name_sender = c_data_sender.getString(c_data_sender.getColumnIndex("address_city_name"));
						String contact_sender = c_data_sender.getString(c_data_sender.getColumnIndex("contact"));
						String email_sender = c_data_sender.getString(c_data_sender.getColumnIndex("email"));
						String phone_sender = c_data_sender.getString(c_data_sender.getColumnIndex("phone"));
						String plot_sender = c_data_sender.getString(c_data_sender.getColumnIndex("plot"));
						
						Boolean error_data_form = false;
						
						// dependenceid is the messenger's dependence passed in, not the row's own
						// column, and the phone fills both phone and mobile. Name and contact lose
						// double quotes, commas and semicolons before sqlText escaping; the other
						// text values are only escaped.
						String sql_insert_sender = "INSERT INTO sender (senderid, dependenceid, identification_typeid, identification, identification_dv, identification_city_id, name, adress, address_city_id, contact, email, phone, mobile, datetimein, ft_user_creator, created_at, plot ) "+ 
										"VALUES ('" +
										sqlText(sender_id) +
										"', " +
										"'" +
										sqlText(dependence_id) +
										"', " +
										"'" +
										sqlText(identification_typeid_sender) +
										"', " +
										"'" +
										sqlText(identification_sender) +
										"', " +
										"'" +
										sqlText(identification_dv_sender) +
										"', " +
										"'" +
										sqlText(identification_city_id_sender) +
										"', " +
										"'" +
										sqlText(name_sender.replace('"', ' ').replace(',',' ').replace(';',' ')) +
										"', " +
										"'" +
										sqlText(address_sender) +
										"', " +
										"'" +
										sqlText(address_city_id_sender) +
										"', " +
										"'" +
										sqlText(contact_sender.replace('"', ' ').replace(',',' ').replace(';',' ')) +
										"', " +
										"'" +
										sqlText(email_sender) +
										"', " +
										"'" +
										sqlText(phone_sender) +
										"', " +
										"'" +
										sqlText(phone_sender) +
										"', " +
										"NOW(), "+
										"'" +
										sqlText(tmpmsnid) +
										"', " +
										"NOW(), "+
										"'" +
										sqlText(plot_sender) +
										"' " +
										")";

						// A failed insert is only logged; isCreated stays 1 and the row is picked
						// up again on the next cycle.
						if (MysqlConnect.insertUpdateSql(MysqlConnect.compress(sql_insert_sender))) {
							// The flag is cleared through its own open, update and close inside
							// its own try, so a failure there is logged without ending the loop.
							ContentValues value_sender_created = new ContentValues();
							value_sender_created.put("isCreated", 0);
			    			try {
			    				sender.open();
			    				sender.update(value_sender_created, sender_id);
			    				sender.close();
			    			} catch (Exception e) {
								System.out.println("Error cambiando sender: "+e);
			    			}
			    		}else{
			    			System.out.println("Error insertando sender");
			    		}
				    		
					} while (c_data_sender.moveToNext());
					
					// The cursor is closed inside the non-empty branch, after the loop.
					c_data_sender.close();
				}
				sender.close();
			 }
			} catch (Exception e) {
				System.out.println("No se realiza proceso de post sender "+e);
			}
	}
	
	
	
	
	/*	################################################
	 * 		RECEIVER
	 * 	################################################*/
	private void setReceiver(String tmpmsnid, String dependence_id){
		// Same flow as setSender for receivers: rows with isCreated = 1 go into the remote table
		// named reseiver, and on success their local isCreated flag is set to 0.
		receiver.open();
		Integer sender_counted = receiver.count("isCreated = 1");
		receiver.close();
		try {
			if(sender_counted > 0){
				receiver.open();
				Cursor c_data_receiver = receiver.fetchAll(
	                   new String[] {
						"id", // 0
						"dependenceid", // 1
						"cityid", // 2
						"city_name", // 3
						"identification_typeid", // 4
						"identification_type_name", // 5
						"identification",
						"name",
						"address",
						"contact",
						"email",
						"phone",
						"plot",
						"isCreated"
	                   }, 
	                   	"isCreated = 1",
							null);
				if (c_data_receiver.moveToFirst()) {
					do {
						String receiver_id = c_data_receiver.getString(c_data_receiver.getColumnIndex("id"));
						String dependence_id_sender = c_data_receiver.getString(c_data_receiver.getColumnIndex("dependenceid"));
						String cityid_receiver = c_data_receiver.getString(c_data_receiver.getColumnIndex("cityid"));
						String city_name_receiver = c_data_receiver.getString(c_data_receiver.getColumnIndex("city_name"));
						String identification_type_id_receiver = c_data_receiver.getString(c_data_receiver.getColumnIndex("identification_typeid"));
						String identification_type_name_receiver = c_data_receiver.getString(c_data_receiver.getColumnIndex("identification_type_name"));
						String identification_receiver = c_data_receiver.getString(c_data_receiver.getColumnIndex("identification"));
						String name_receiver = c_data_receiver.getString(c_data_receiver.getColumnIndex("name"));
						String address_receiver = c_data_receiver.getString(c_data_receiver.getColumnIndex("address"));
						String contact_receiver = c_data_receiver.getString(c_data_receiver.getColumnIndex("contact"));
						String email_receiver = c_data_receiver.getString(c_data_receiver.getColumnIndex("email"));
						String phone_receiver = c_data_receiver.getString(c_data_receiver.getColumnIndex("phone"));
						String plot_receiver = c_data_receiver.getString(c_data_receiver.getColumnIndex("plot"));
						
						Boolean error_data_receiver = false;
						
						// dependenceid is the messenger's dependence passed in. Name and contact
						// drop double quotes, commas and semicolons before escaping, and tmpmsnid
						// is recorded as user_creator.
						String sql_insert_receiver = "INSERT INTO reseiver (reseiverid, dependenceid, cityid, identification_typeid, identification, name, adress, contact, email, phone, user_creator, created_at, plot ) "+ 
										"VALUES ('" +
										sqlText(receiver_id) +
										"', " +
										"'" +
										sqlText(dependence_id) +
										"', " +
										"'" +
										sqlText(cityid_receiver) +
										"', " +
										"'" +
										sqlText(identification_type_id_receiver) +
										"', " +
										"'" +
										sqlText(identification_receiver) +
										"', " +
										"'" +
										sqlText(name_receiver.replace('"', ' ').replace(',',' ').replace(';',' ')) +
										"', " +
										"'" +
										sqlText(address_receiver) +
										"', " +
										"'" +
										sqlText(contact_receiver.replace('"', ' ').replace(',',' ').replace(';',' ')) +
										"', " +
										"'" +
										sqlText(email_receiver) +
										"', " +
										"'" +
										sqlText(phone_receiver) +
										"', " +
										"'" +
										sqlText(tmpmsnid) +
										"', " +
										"NOW(), "+
										"'" +
										sqlText(plot_receiver) +
										"' " +
										")";

						// As with senders, a failed insert leaves isCreated at 1 so the receiver
						// is sent again next cycle.
						if (MysqlConnect.insertUpdateSql(MysqlConnect.compress(sql_insert_receiver))) {
							ContentValues value_sender_created = new ContentValues();
							value_sender_created.put("isCreated", 0);
			    			try {
			    				receiver.open();
			    				receiver.update(value_sender_created, receiver_id);
			    				receiver.close();
			    			} catch (Exception e) {
								System.out.println("Error cambiando sender: "+e);
			    			}
			    		}else{
			    			System.out.println("Error insertando sender");
			    		}
				    		
					} while (c_data_receiver.moveToNext());
					
					c_data_receiver.close();
				}
				receiver.close();
			 }
			} catch (Exception e) {
				System.out.println("No se realiza proceso de post receiver "+e);
			}
	}
		 
	 /**
	  * Sends forms created on the device (form_new rows with localstate 1) as new remote forms
	  * with mobile = 1. Only after the insert succeeds does it send the form's images, its
	  * aer_item_new rows and its tag assignments, and then delete the local form.
	  */
	 private void formNew(String tmpmsnid){
		 form_new.open();
			Integer counted_form = form_new.count("localstate = 1");
			if (counted_form>0){
				try {
					Cursor c_dataForm = form_new.fetchAll(
		                   new String[] {
								"id", // 0
								"dependence_id", // 1
								"dependence_name", // 2
								"city_name", // 3
								"city_id", // 4
								"typeform_name", // 5
								"typeform_id", // 6
								"assignedto", // 7
								"date", // 8
								"time", // 9
								"user_id", // 10
								"user_name", // 11
								"recept", // 12
								"typerecept", // 13
								"plot", // 14
								"observation", //15
								"assign_dependence_id", // 16
								"assign_vehicle_id", // 17
								"localstate" // 18

		                   }, 
		                    	"localstate = 1",
								null);
					if (c_dataForm.moveToFirst()) {
						do {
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
							
							Boolean error_data_form = false;
							
							//formid, dependenceid, assignedto, typeformid, date, time, userid, recept, numberextern, recept_user_id, recept_created_at, recept_plot, vehiclevehicleid, mobile
							
							String sql_update_form = "INSERT INTO form (formid, dependenceid, assignedto, typeformid, date, time, userid, recept, numberextern, recept_user_id, recept_created_at, recept_plot, vehiclevehicleid, mobile )"+
				        			"values("+id+" , '"+sqlText(dependence_id)+"' , '"+sqlText(assignedto)+"' , '"+sqlText(typeform_id)+"' , '"+sqlText(date)+"' , '"+sqlText(time)+"' , '"+sqlText(user_id)+"' , '"+sqlText(recept)+"' , " +
				        			"'"+sqlText(observation)+"', " +
				        			"'"+sqlText(user_id)+"', " +
				        			"NOW(), " +
				        			"'"+sqlText(plot)+"', " +
				        			"'"+sqlText(assign_vehicle_id)+"', " +
				        			"1 " +
				        			") ";
				    		// The local id becomes formid unquoted, the observation is stored as
				    		// numberextern, recept_user_id takes the row's user_id rather than
				    		// tmpmsnid, and vehiclevehicleid takes assign_vehicle_id.
				    		String sql_folio_compressed = MysqlConnect.compress(sql_update_form);
				    		if (MysqlConnect.insertUpdateSql(sql_folio_compressed)) {
				    			
				    			// Images are looked up by the form id, the same key under which
				    			// they were stored locally.
				    			insertImage(id, tmpmsnid, id, id);
				    			setaer_item_new(tmpmsnid , id);
				    			set_tag_form(tmpmsnid , id);
				    			// The local form goes once the insert has succeeded, whatever the
				    			// images, items and tag assignments returned.
				    			form_new.delete(id);
				    		}
				    		
						} while (c_dataForm.moveToNext());
					} 
					c_dataForm.close();
				} catch (Exception e) {
					// An exception ends the loop for this cycle; rows not yet sent keep localstate
					// 1.
					System.out.println("Five: Existio un error enviando form "+e);
				}
			}
			form_new.close();
	 }
	 
	 /**
	  * Assigns tags to a newly sent form. For each local tag_form row it builds four statements:
	  * update the tag's state and form, add a track row, add a tagform link and add a
	  * tagformmobile record. They are sent as one string in a single insertUpdateSql call, and the
	  * local row is deleted only when that call reports success.
	  */
	 private void set_tag_form(String tmpmsnid,String form_id){
		 tag_form.open();
		 Integer counted_tag_form = tag_form.count("form_id = "+form_id);
			if (counted_tag_form>0){
				try {
					Cursor c_data_tag_form = tag_form.fetchAll(
		                   new String[] {
								"id", // 0
								"tag_id", // 1
								"form_id" // 2

		                   }, 
		                    	"form_id = "+form_id,
								null);
					if (c_data_tag_form.moveToFirst()) {
						do {
							String id = c_data_tag_form.getString(c_data_tag_form.getColumnIndex("id"));
							String tag_id = c_data_tag_form.getString(c_data_tag_form.getColumnIndex("tag_id"));
							String form_id_tag_form = c_data_tag_form.getString(c_data_tag_form.getColumnIndex("form_id"));
							
							Boolean error_data_tag_form = false;
							
							// Fixed state id written to both the tag and its track row.
							String type_state_id = "613";
							
							String sql_update_tag = "UPDATE tag "+
										" SET typestateid = "+type_state_id+", "+
										"formid = "+form_id_tag_form+", "+
										"presentdate = NOW(), "+
										"presenttime = NOW() "+
										"WHERE tag.tagid = '"+tag_id+"'; ";
							// The explanation names the tag and the form it was assigned to;
							// cityid comes from a fresh getftcityid read per tag.
							String sql_insert_track = "INSERT INTO track (tagid, typestateid, typereturnid, datetime, userid, formid, explanation, cityid ) VALUES ("+
									tag_id+", "+
									type_state_id+", "+
									"0, "+
									"NOW(), "+
									tmpmsnid+", "+
									form_id_tag_form+", "+
									"'GUIA "+tag_id+" PLANILLADA POR FIVEPOSTAL MOBILE - ASIGNADA A PLANILLA "+form_id_tag_form+" ', "+
									getftcityid()+" );";
							String sql_insert_tag_form = "INSERT INTO tagform (tagid, formid ) VALUES ("+tag_id+", "+form_id_tag_form+" );";
							String sql_insert_tag_form_mobile = " INSERT INTO tagformmobile (tagid, formid, created_at, userid, remove ) VALUES ("+tag_id+", "+form_id_tag_form+", NOW(), "+tmpmsnid+", 0 );";
							
							// Each statement already ends with a semicolon, so plain concatenation
							// joins them into one batch string; the batch is printed to standard
							// output before it is sent.
							String all_sql = sql_update_tag + " " + sql_insert_track + sql_insert_tag_form + " " + sql_insert_tag_form_mobile;
							System.out.println("Five: "+all_sql);
				    		if (MysqlConnect.insertUpdateSql(MysqlConnect.compress(all_sql))) {
				    			tag_form.delete(id);
				    		}
				    		
						} while (c_data_tag_form.moveToNext());
					} 
					c_data_tag_form.close();
				} catch (Exception e) {
					System.out.println("Five: Existio un error enviando all sql "+e);
				}
			}
			tag_form.close();
	 }
	 
	 /**
	  * Sends the local aer_item_new rows of a new form into the remote aer_item table. Unlike
	  * setaer_item it takes tagid from each row and also fills formid, deleting each accepted row.
	  */
	 private void setaer_item_new(String tmpmsnid,String form_id){
		 aer_item_new.open();
			Integer counted_aer_item = aer_item_new.count("form_id = "+form_id);
			if (counted_aer_item>0){
				try {
					Cursor c_dataaer_item = aer_item_new.fetchAll(
		                   new String[] {
							"id",
							"tagid",
							"aer_package_id",
							"position",
							"gpslatitude", 
							"gpslongitude", 
							"gpsaccuracy", 
							"gpstime", 
							"gpsaltitude",
							"datetime",
							"form_id"
		                   }, 
		                   	"form_id = "+form_id,
								null);
					if (c_dataaer_item.moveToFirst()) {
						do {
							String aer_item_id = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("id"));
							String aer_item_tagid = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("tagid"));
							String aer_item_aer_package_id = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("aer_package_id"));
							String aer_item_position = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("position"));
							String aer_item_gpslatitude = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpslatitude"));
							String aer_item_gpslongitude = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpslongitude"));
							String aer_item_gpsaccuracy = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpsaccuracy"));
							String aer_item_gpstime = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpstime"));
							String aer_item_gpsaltitude = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("gpsaltitude"));
							String aer_item_datetime = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("datetime"));
							String aer_item_form_id = c_dataaer_item.getString(c_dataaer_item.getColumnIndex("form_id"));
							
							Boolean error_data_aer_item = false;
							
							String sql_insert_aer_item = "INSERT INTO aer_item"+
										" (created_at, user_id, tagid, aer_package_id, position, gpslatitude, gpslongitude, gpsaccuracy, gpstime, gpsaltitude, " +
										"datetime, formid " +
										") "+
										"VALUES ("+
										"NOW(), " +
										"'"+tmpmsnid+"', " +
										"'"+aer_item_tagid+"', " +
										"'"+aer_item_aer_package_id+"', " +
										"'"+aer_item_position+"', " +
										"'"+aer_item_gpslatitude+"', " +
										"'"+aer_item_gpslongitude+"', " +
										"'"+aer_item_gpsaccuracy+"', " +
										"'"+aer_item_gpstime+"', " +
										"'"+aer_item_gpsaltitude+"', " +
										"'"+aer_item_datetime+"', " +
										"'"+aer_item_form_id+"' " +
										")";
				    		
									if (MysqlConnect.insertUpdateSql(MysqlConnect.compress(sql_insert_aer_item))) {
										
										// Per-row deletion, so only the rows that were accepted
										// leave the local table.
										aer_item_new.delete(aer_item_id);
									}
				    		
						} while (c_dataaer_item.moveToNext());
					} 
					c_dataaer_item.close();
				} catch (Exception e) {
					System.out.println("FP: Existio un error enviando aer_item "+e);
				}
			}
		    aer_item_new.close();
	 }
	 
	 /******************************
	     * Enviar proceso HSEQ a MYSQL
	 *****************************/
	private void setHseq(String tmpmsnid){
		// Sends HSEQ process records. The count has no filter, so any stored row enables the send,
		// but only rows with localstate 1 are fetched. For each row the images go first, then the
		// record itself, and the local row is deleted only when the record insert succeeds.
		process_hseq.open();
		Integer counted_hseq = process_hseq.count(null);
		if (counted_hseq>0){
			try{
			    	//SEND: process hseq
			    	Cursor c_dataProcessHseq = process_hseq.fetchAll(
	                    new String[] {
		                  "id", // 0
		                  "user_creator", // 1
		                  "created_at",
		                  "userid",
		                  "observation",
		                  "datetimei",
		                  "datetimeo",
		                  "plot",
		                  "gpslatitude",
		                  "gpslongitude",
		                  "gpsaccuracy",
		                  "gpstime",
		                  "gpsaltitude",
		                  "process_hseq_novelty_id",
		                  "dependenceid",
		                  "plot_form_hseq",
		                  "plate",
		                  "battery",
		                  "account",
		                  "process_id",

	                    }, 
	                    "localstate = 1",
							    null);
			    	if (c_dataProcessHseq.moveToFirst()) {
			    		do {
			    			String id = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("id"));
			    			String user_creator = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("user_creator"));
			    			String created_at = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("created_at"));
			    			String userid = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("userid"));
			    			String observation = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("observation"));
			    			String datetimei = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("datetimei"));
			    			String datetimeo = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("datetimeo"));
			    			String plot = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("plot"));
			    			String gpslatitude = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("gpslatitude"));
			    			String gpslongitude = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("gpslongitude"));
			    			String gpsaccuracy = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("gpsaccuracy"));
							String gpstime = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("gpstime"));
							String gpsaltitude = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("gpsaltitude"));
			    			String process_hseq_novelty_id = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("process_hseq_novelty_id"));
			    			String dependenceid = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("dependenceid"));
			    			String plot_form_hseq = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("plot_form_hseq"));
			    			String plate = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("plate"));
			    			String battery = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("battery"));
			    			String account = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("account"));
			    			String process_id = c_dataProcessHseq.getString(c_dataProcessHseq.getColumnIndex("process_id"));

    	
				    		//SEND RECORDS HSEQ Process
			    			insertImageHseq(tmpmsnid, id,userid, process_id);
				    		// insertImageHseq was just called with the local id in its process_id
				    		// slot and the record's process_id in its id slot. Images are
				    		// therefore found by the local id and linked remotely, through
				    		// process_hseq_id, to the process_id that becomes this record's id.
				    		Boolean error_data_process_hseq = false;
				            // The remote id is the record's process_id in quotes, while tmpmsnid
				            // and userid go in unquoted. Observation loses double quotes, commas
				            // and semicolons before escaping; for example, late; wet becomes late
				            // wet.
				            String sqlInsertTrackProcess = "INSERT INTO process_hseq (id, user_creator, created_at, userid, observation, datetimei, datetimeo, plot, gpslatitude, gpslongitude, gpsaccuracy, gpstime, gpsaltitude, process_id, process_hseq_novelty_id, dependenceid, plot_form_hseq, plate, battery, account ) "+
				                                   "VALUES ('"+
				            						  process_id+
				            					 	  "', "+
				            						  tmpmsnid+
				            						  ", "+
				            						  "NOW(), "+
				            						  userid+
				            						  ", "+
				            						  "'"+sqlText(observation.replace('"', ' ').replace(',',' ').replace(';',' '))+
				                                      "', "+
				                                      "'"+sqlText(datetimei)+
				                                      "', "+
				                                      "'"+sqlText(datetimeo)+
				                                      "', "+
				                                      "'"+sqlText(plot)+
				                                      "', "+
				                                      "'"+sqlText(gpslatitude)+
				                                      "', "+
				                                      "'"+sqlText(gpslongitude)+
				                                      "', "+
				                                      "'"+sqlText(gpsaccuracy)+
				                                      "', "+
				                                      "'"+sqlText(gpstime)+
				                                      "', "+
				                                      "'"+sqlText(gpsaltitude)+
				                                      "',  "+
				                                      "'"+sqlText(process_id)+
				                                      "', "+
				                                      "'"+sqlText(process_hseq_novelty_id)+
				                                      "', "+
				                                      "'"+sqlText(dependenceid)+
				                                      "', "+
				                                      "'"+sqlText(plot_form_hseq)+
				                                      "', "+
				                                      "'"+sqlText(plate)+
				                                      "', "+
				                                      "'"+sqlText(battery)+
				                                      "', "+
				                                      "'"+sqlText(account)+
				                                      "' "+
				                                      ")";

				            			    String sqlInsertTrackProcessCompress = MysqlConnect.compress(sqlInsertTrackProcess);
				            				//Insertar Registro en la DB Remota
				            				if (MysqlConnect.insertUpdateSql(sqlInsertTrackProcessCompress)) {
				            					// Images sent above are not undone when this insert
				            					// fails; the record row stays and is tried again
				            					// next cycle.
				            					process_hseq.delete(id);
				            				}

								} while (c_dataProcessHseq.moveToNext());
			    	}
			    	c_dataProcessHseq.close();
					
					    	
				} catch(Exception e){
					System.out.println("No se realiza proceso de post data_process_hseq");
				}
			}
            process_hseq.close();
    }
	
	
	/**
	 * Sends every stored GPS point, with no filter, to the remote trackGPS table, using the
	 * messenger id as creator and server time as created_at. Each point is deleted locally only
	 * after its own insert succeeds, so unsent points accumulate until sends succeed again.
	 */
	private void setGps(String tmpmsnid){
		trackGPS_conn.open();
		Integer counted_trackGPS = trackGPS_conn.count(null);
		if (counted_trackGPS>0){
			try{
		    	Cursor c_dataTrack = trackGPS_conn.fetchAll(
		                   new String[] {
			                  "id",
			                  "messenger_id", // 1
			                  "latitude",
			                  "longitude",
			                  "accuracy",
			                  "time",
			                  "altitude", // 6
	
		                  }, 
		                  null,
						    null);
		    	if (c_dataTrack.moveToFirst()) {
		    		do {
		    			String trackGPS_id = c_dataTrack.getString(c_dataTrack.getColumnIndex("id"));
		    			String trackGPS_messenger_id = c_dataTrack.getString(c_dataTrack.getColumnIndex("messenger_id"));
		    			String trackGPS_latitude = c_dataTrack.getString(c_dataTrack.getColumnIndex("latitude"));
		    			String trackGPS_longitude = c_dataTrack.getString(c_dataTrack.getColumnIndex("longitude"));
		    			String trackGPS_accuracy = c_dataTrack.getString(c_dataTrack.getColumnIndex("accuracy"));
		    			String trackGPS_time = c_dataTrack.getString(c_dataTrack.getColumnIndex("time"));
		    			String trackGPS_altitude = c_dataTrack.getString(c_dataTrack.getColumnIndex("altitude"));
	
		    			Boolean error_data_process = false;
		    	
		    			String sql_insert_data_trackGPS = "INSERT INTO trackGPS (ft_user_creator, created_at, messenger_id, latitude, longitude, accuracy, time, altitude ) "+
									 " VALUES ('"+
									 tmpmsnid+
									 "', "+
									 "NOW(), "+
									 "'"+trackGPS_messenger_id+
									 "', "+
									 "'"+trackGPS_latitude+
									 "', "+
									 "'"+trackGPS_longitude+
									 "', "+
									 "'"+trackGPS_accuracy+
									 "', "+
									 "'"+trackGPS_time+
									 "', "+
									 "'"+trackGPS_altitude+
									 "' "+
									 ")";
		    			
		    			// Values are quoted as read from the local table, without sqlText
		    			// escaping.
		    			if (MysqlConnect.insertUpdateSql(MysqlConnect.compress(sql_insert_data_trackGPS))) {
		    				trackGPS_conn.delete(trackGPS_id);						    
		    			}
		    	
		    	
				} while (c_dataTrack.moveToNext());
			    // The cursor is closed inside the non-empty branch.
			    c_dataTrack.close();
		    	}
			} catch(Exception e){
				System.out.println("No se realiza proceso de post data_process");
			}
		}
	
		trackGPS_conn.close();
	}

	
	/**
	 * Uploads every stored image whose process_id equals the first argument, one INSERT per image
	 * into imagesMobile with the picture as a hex blob. An image is read only when external
	 * storage is mounted and its file still exists; on success both the file and the local image
	 * row are deleted.
	 */
	private boolean insertImage(String data_process_id,String tmpmsnid,String request_id,String account){
		
		/*
		 * Imagen 1
		 */
		imageModel conn_image = new imageModel(this);
		conn_image.open();
			Cursor c = conn_image.fetchAll(
		                    new String[] {
								"id",
								"user_id", // 1
								"process_id",
								"request_id",
								"account",
								"step",
								"path",
								"gpstime",
								"datetime"
		                    	
		                    }, 
		                    	"process_id = '" + data_process_id + "'",
		                    	null);
		if (c.moveToFirst()) {
			do {
				String id = c.getString(c.getColumnIndex("id"));
				String user_id = c.getString(c.getColumnIndex("user_id"));
				String process_id = c.getString(c.getColumnIndex("process_id"));

				String request_id_img = c.getString(c.getColumnIndex("request_id"));
				String account_id = c.getString(c.getColumnIndex("account"));
				String step = c.getString(c.getColumnIndex("step"));
				String path = c.getString(c.getColumnIndex("path"));
				String gpstime = c.getString(c.getColumnIndex("gpstime"));
				String datetime = c.getString(c.getColumnIndex("datetime"));
				
				// Without mounted external storage the row is left untouched and will be read
				// again the next time this id is sent.
				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					File tmp_path_p1 = new File(path);
					if (tmp_path_p1.exists()) {
						Bitmap bitmap = BitmapFactory.decodeFile(tmp_path_p1.getAbsolutePath());
						// A file that cannot be decoded is skipped; inside a do-while, continue
						// jumps to the moveToNext test, so the loop goes on with the next image.
						if (bitmap == null) {
							continue;
						}
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// Re-encoded as JPEG at quality 85, so the bytes sent differ from the file
						// on disk.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);

						byte[] blob1 = baos.toByteArray();
						// The bytes become hex text, and the 0x prefix turns that text into a
						// hexadecimal literal that the statement carries unquoted as the image
						// value.
						String sblob1 = HexUtilityes.byte2hex(blob1);
						Boolean error_data_image_MesajeroMobile = false;
						String imageInsert = "0x" + sblob1;
						// Java writes the null into the string as the word null, so the id column
						// receives SQL NULL. process_id goes into tagid, tying the image to
						// whichever id the caller passed.
						String imageSQLMesajeros = "INSERT INTO imagesMobile (id, ft_user_creator, created_at, tagid, requestid, step, path, gpstime, datetime, image ) "
								+ "VALUES("
								+ null
								+ ", "
								+ user_id
								+ ", "
								+ "NOW(), "
								+ "'"
								+ process_id
								+ "', "
								+ "'"
								+ request_id_img
								+ "', "
								+ "'"
								+ sqlText(step)
								+ "', "
								+ "'"
								+ sqlText(path)
								+ "', "
								+ "'"
								+ sqlText(gpstime)
								+ "', "
								+ "'"
								+ sqlText(datetime)
								+ "', "
								+ imageInsert
								+ " "
								+ ")";
						String imageCompressSQLMysqlmobile = MysqlConnect
								.compress(imageSQLMesajeros);

						// Images use insertImageSql instead of insertUpdateSql, and the statement
						// is compressed like every other one.
						if (MysqlConnect.insertImageSql(imageCompressSQLMysqlmobile)) {
							// The file is removed only after a successful insert; a failed insert
							// leaves both the file and the row for another attempt.
							tmp_path_p1.delete();
							conn_image.delete(id);
						}

					}
				}
			} while (c.moveToNext());

		}  
		c.close();
		conn_image.close();

		return false;
	}
	
	
	/**
	 * Same upload as insertImage for HSEQ photos into process_hseq_images. Images are looked up by
	 * the second argument, tmpmsnid is written as creator, and userid and both ids are written as
	 * given.
	 */
	private boolean insertImageHseq(String tmpmsnid,String process_id, String userid, String id){
		
		/*
		 * Imagen 1
		 */
		hseq_image hseq_image = new hseq_image(this);
		hseq_image.open();
			Cursor c = hseq_image.fetchAll(
		                    new String[] {
								"id",
								"user_id", // 1
								"process_id",
								"request_id",
								"account",
								"step",
								"path",
								"gpstime",
								"datetime"
		                    	
		                    }, 
		                    	"process_id = '" + process_id + "'",
		                    	null);
		if (c.moveToFirst()) {
			do {
				String image_id = c.getString(c.getColumnIndex("id"));
				String image_user_id = c.getString(c.getColumnIndex("user_id"));
				String image_process_id = c.getString(c.getColumnIndex("process_id"));

				String image_request_id_img = c.getString(c.getColumnIndex("request_id"));
				String image_account_id = c.getString(c.getColumnIndex("account"));
				String image_step = c.getString(c.getColumnIndex("step"));
				String image_path = c.getString(c.getColumnIndex("path"));
				String image_gpstime = c.getString(c.getColumnIndex("gpstime"));
				String image_datetime = c.getString(c.getColumnIndex("datetime"));
				
				String state = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					File tmp_path_p1 = new File(image_path);
					if (tmp_path_p1.exists()) {
						Bitmap bitmap = BitmapFactory.decodeFile(tmp_path_p1.getAbsolutePath());
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);

						byte[] blob1 = baos.toByteArray();
						String sblob1 = HexUtilityes.byte2hex(blob1);
						Boolean error_data_image_ProcessHseq = false;
						String imageInsert = "0x" + sblob1;
						String imageSQLHseq = "INSERT INTO process_hseq_images (id, user_creator, created_at, userid, process_id, process_hseq_id, step, path, gpstime, datetime, image ) "
								+ "VALUES("
								+ null
								+ ", "
								+ tmpmsnid
								+ ", "
								+ "NOW(), "
								+ "'"
								+ userid
								+ "', "
								+ "'"
								+ process_id
								+ "', "
								+ "'"
								+ id
								+ "', "
								+ "'"
								+ sqlText(image_step)
								+ "', "
								+ "'"
								+ sqlText(image_path)
								+ "', "
								+ "'"
								+ sqlText(image_gpstime)
								+ "', "
								+ "'"
								+ sqlText(image_datetime)
								+ "', "
								+ imageInsert
								+ " "
								+ ")";
						String imageCompressSQLMysqlmobile = MysqlConnect
								.compress(imageSQLHseq);
						
						// On success the photo file and its local row are removed, so the same
						// image is not sent twice.
						if (MysqlConnect.insertImageSql(imageCompressSQLMysqlmobile)) {
							tmp_path_p1.delete();
							hseq_image.delete(image_id);
						}

					}
				}
			} while (c.moveToNext());

		    // The cursor is closed inside the non-empty branch.
		    c.close();
		}  
		hseq_image.close();

		return false;
	}
	
	
	 /**
	  * Returns messengerid from the first row of the local messenger table, or "0" when the table
	  * is empty; ejecutar treats "0" as no signed-in messenger.
	  */
	 private String getIdmessenger()
	 {
		  MessengerModel msn = new MessengerModel (this);
		  String tmpmsnid = "0";
		  msn.open();
		  Cursor c = msn.fetchAll(
		                   new String[] {
		                       "messengerid",
		                       
		                   }, 
		                   null,
		                   null);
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
	  * Same pattern for dependenceid, defaulting to "0". The value filters both downloads and is
	  * written into uploaded senders, receivers and pre-tags.
	  */
	 private String getDependence()
	 {
		  MessengerModel msn = new MessengerModel (this);
		  String ft_dependence_id = "0";
		  msn.open();
		  Cursor c = msn.fetchAll(
		                   new String[] {
							"dependenceid",
						   }, 
		                   null,
		                   null);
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
	 
	 
	 
	 /**
	  * Same pattern for roleid, defaulting to "0" when no messenger row exists.
	  */
	 private String getRoleidmessenger()
	 {
		  MessengerModel msn = new MessengerModel (this);
		  String tmpmsnRoleid = "0";
		  msn.open();
		  Cursor c = msn.fetchAll(
		                   new String[] {
		                       "roleid",
		                       
		                   }, 
		                   null,
		                   null);
		  if (c.moveToFirst()) {
				tmpmsnRoleid = c.getString(c.getColumnIndex("roleid"));
		            msn.close();
		            c.close();
		  }else{
		       msn.close();
		       c.close();
		  }
		  return tmpmsnRoleid;
		 }
	 
	 /**
	  * Same pattern for nameuser; an empty table yields "0" rather than an empty name.
	  */
	 private String getNamemessenger()
	 {
		  MessengerModel msn = new MessengerModel (this);
		  String tmpmsnid = "0";
		  msn.open();
		  Cursor c = msn.fetchAll(
		                   new String[] {
		                       "nameuser",
		                       
		                   }, 
		                   null,
		                   null);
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
	  * Same pattern for city_state, defaulting to "0".
	  */
	 private String getCityNamemessenger()
	 {
		  MessengerModel msn = new MessengerModel (this);
		  String tmpmsnid = "0";
		  msn.open();
		  Cursor c = msn.fetchAll(
		                   new String[] {
		                       "city_state",
		                       
		                   }, 
		                   null,
		                   null);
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
	  * Same pattern for department_id, defaulting to "0".
	  */
	 private String getDepartmentId(){
			MessengerModel msn = new MessengerModel(this);
			String department_id = "0";
			msn.open();
			Cursor c = msn.fetchAll(
					new String[] { 
								"department_id" },
								null, 
								null);
			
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
	  * Returns city_id from the first row, default "0". It is read again for every track row built
	  * in setTag, setTagPlane and set_tag_form, and once per settagnew call.
	  */
	 private String getftcityid()
	 {
		  MessengerModel msn = new MessengerModel (this);
		  String tmpcityid = "0";
		  msn.open();
		  Cursor c = msn.fetchAll(
		                   new String[] {
		                       "city_id",
		                       
		                   }, 
		                   null,
		                   null);
		  if (c.moveToFirst()) {
		            tmpcityid = c.getString(c.getColumnIndex("city_id"));
		            msn.close();
		            c.close();
		  }else{
		       msn.close();
		       c.close();
		  }
		  return tmpcityid;
		 }
	 
	 /**
	  * Escapes a value for use inside a quoted SQL string. Backslash, single and double quote,
	  * NUL, newline, carriage return and the \032 control character become backslash sequences,
	  * and every other character is copied. For example, it's becomes it\'s and a\b becomes a\\b.
	  * A null value is returned as null, and concatenating that into a statement writes the word
	  * null between the quotes.
	  */
	 private static String sqlText(String value) {
		 if (value == null) {
			 return null;
		 }
		 // Capacity starts at the input length, since escaping only ever lengthens the text.
		 StringBuilder sb = new StringBuilder(value.length());
		 for (char ch : value.toCharArray()) {
			 switch (ch) {
			 case '\\': sb.append("\\\\"); break;
			 case '\'': sb.append("\\'"); break;
			 case '"': sb.append("\\\""); break;
			 case '\0': sb.append("\\0"); break;
			 case '\n': sb.append("\\n"); break;
			 case '\r': sb.append("\\r"); break;
			 case '\032': sb.append("\\Z"); break;
			 default: sb.append(ch);
			 }
		 }
		 return sb.toString();
	 }
	 
	 /**
	  * Schedules ejecutar at a fixed rate with no initial delay and a 20 s period. With fixed-rate
	  * scheduling, a run that takes longer than 20 s makes the following runs start back to back
	  * to catch up. An exception escaping ejecutar ends the Timer thread and with it all later
	  * runs.
	  */
	 public void _startService() {
	  timer.scheduleAtFixedRate(new TimerTask(){ public void run() {
	      ejecutar();
	   }}, 0, UPDATE_INTERVAL);
	
	 }
	 
	 /**
	  * Downloads the tags of one remote form into the local tag table and returns how many were
	  * new. Tag ids already present locally are skipped, and new rows get localstate 0. A null
	  * recordset returns 0 without opening the table. Example: a form with tags A, B and C, where
	  * B is already stored, inserts A and C and returns 2.
	  */
	 private Integer get_tag(String formid){
		 	Integer new_tag = 0;
		 	
		  	// This local helper hides the field of the same name, so opening and closing it here
		  	// does not touch the field.
		  	tag tag = new tag(this);
			
			// Sender name and address come from the sender row when pointsaleid is non-zero and
			// from the request's client otherwise; origin, destiny and send type are resolved to
			// names.
			String sql_tag = "SELECT tag.tagid as tagid, tag.formid as formid, IF( tag.pointsaleid <>0, sender.name, client.name) as sender_name, IF( tag.pointsaleid <>0, sender.adress, client.adress) as sender_address, reseiver.name as reseiver_name, reseiver.adress as reseiver_address,tag.stardate as stardate,(SELECT city.name FROM city WHERE city.cityid = tag.origin) as origin, (SELECT city.name FROM city WHERE city.cityid = tag.destiny) as destiny, tag.item as item, (SELECT typesend.name FROM typesend WHERE typesend.id = tag.typesend_id) as typesend_name FROM tag LEFT JOIN request ON tag.requestid = request.requestid LEFT JOIN sender ON tag.senderid = sender.senderid LEFT JOIN client ON request.clientid = client.clientid LEFT JOIN reseiver ON tag.reseiverid = reseiver.reseiverid WHERE tag.formid = '"+formid+"' ";
			String sql_tag_ext_codificate = MysqlConnect.compress(sql_tag);
	    	List<Map<String, String>> recordset_tag_ext = new ArrayList<Map<String,String>>();
	    	recordset_tag_ext = MysqlConnect.rowsetSql(sql_tag_ext_codificate);
	    	if(recordset_tag_ext!=null){
	    		tag.open();
	    		for(Map<String, String> rowmap : recordset_tag_ext) {
	    			
	    			Cursor tprocess = tag.fetchAll(
	    				 	new String[] { "tagid" }, 
	    				 	"tagid='" + rowmap.get("tagid") + "'",
	    				 	null);
	    			
	    			
	    			if(!tprocess.moveToFirst()){
	    				new_tag++;
	    				ContentValues values = new ContentValues();
	    				values.put("tagid", rowmap.get("tagid"));
	    				values.put("formid", rowmap.get("formid"));
	    				values.put("sender_name", rowmap.get("sender_name"));
	    				values.put("sender_address", rowmap.get("sender_address"));
	    				values.put("reseiver_name", rowmap.get("reseiver_name"));
	    				values.put("reseiver_address", rowmap.get("reseiver_address"));
	    				values.put("stardate", rowmap.get("stardate"));
	    				values.put("origin", rowmap.get("origin"));
	    				values.put("destiny", rowmap.get("destiny"));
	    				values.put("item", rowmap.get("item"));
	    				values.put("typesend_name", rowmap.get("typesend_name"));
	    				values.put("localstate", 0);
	    				tag.create(values);
	    			}
	    			
	    			tprocess.close();
	    		}
	    		tag.close();
	    		return new_tag;
	    	}else{
	    		return new_tag;
	    	}
	 }
	 
	 /**
	  * Same as get_tag for a flight. It walks from forms of type 9 on that flight through tagform
	  * to the tags, and stores each new tag with formid set to the flight id rather than the tag's
	  * own form, which is how setTagPlane finds them later.
	  */
	 private Integer get_aer_tag(String flight_id){
		 	Integer new_tag = 0;
		 	
		  	aer_tag aer_tag = new aer_tag(this);
			
			String sql_tag = "SELECT tag.tagid as tagid, tag.formid as formid, IF( tag.pointsaleid <>0, sender.name, client.name) as sender_name, IF( tag.pointsaleid <>0, sender.adress, client.adress) as sender_address, reseiver.name as reseiver_name, reseiver.adress as reseiver_address,tag.stardate as stardate,(SELECT city.name FROM city WHERE city.cityid = tag.origin) as origin, (SELECT city.name FROM city WHERE city.cityid = tag.destiny) as destiny, tag.item as item, (SELECT typesend.name FROM typesend WHERE typesend.id = tag.typesend_id) as typesend_name FROM form RIGHT JOIN tagform on form.formid = tagform.formid LEFT JOIN tag ON tagform.tagid = tag.tagid LEFT JOIN request ON tag.requestid = request.requestid LEFT JOIN sender ON tag.senderid = sender.senderid LEFT JOIN client ON request.clientid = client.clientid LEFT JOIN reseiver ON tag.reseiverid = reseiver.reseiverid WHERE form.aer_flight_id = '"+flight_id+"' AND form.typeformid = '9'";
    		
			String sql_tag_ext_codificate = MysqlConnect.compress(sql_tag);
	    	List<Map<String, String>> recordset_tag_ext = new ArrayList<Map<String,String>>();
	    	recordset_tag_ext = MysqlConnect.rowsetSql(sql_tag_ext_codificate);
	    	if(recordset_tag_ext!=null){
	    		aer_tag.open();
	    		for(Map<String, String> rowmap : recordset_tag_ext) {
	    			
	    			Cursor tprocess = aer_tag.fetchAll(
	    				 	new String[] { "tagid" }, 
	    				 	"tagid='" + rowmap.get("tagid") + "'",
	    				 	null);
	    			
	    			if(!tprocess.moveToFirst()){
	    				new_tag++;
	    				ContentValues values = new ContentValues();
	    				values.put("tagid", rowmap.get("tagid"));
	    				values.put("formid", flight_id);
	    				values.put("sender_name", rowmap.get("sender_name"));
	    				values.put("sender_address", rowmap.get("sender_address"));
	    				values.put("reseiver_name", rowmap.get("reseiver_name"));
	    				values.put("reseiver_address", rowmap.get("reseiver_address"));
	    				values.put("stardate", rowmap.get("stardate"));
	    				values.put("origin", rowmap.get("origin"));
	    				values.put("destiny", rowmap.get("destiny"));
	    				values.put("item", rowmap.get("item"));
	    				values.put("typesend_name", rowmap.get("typesend_name"));
	    				values.put("localstate", 0);
	    				aer_tag.create(values);
	    			}
	    			
	    			tprocess.close();
	    		}
	    		aer_tag.close();
	    		return new_tag;
	    	}else{
	    		return new_tag;
	    	}
	 }
	 
	 
	 /**
	  * Sends pre-tags created on the device. Every tag_new row, unfiltered, becomes a remote tag
	  * with state 522 and a matching track row, both sent as one string. Images stored under the
	  * tag id are uploaded before the insert whatever its outcome, and the local row is deleted
	  * only when the insert call succeeds.
	  */
	 private void settagnew(String tmpmsnid, String dependence_id){
		 	// The city id is read once per call and reused for every track row.
		 	String cityid = getftcityid();
		  	tag_new tag_new = new tag_new(this);
			
			tag_new.open();
			Integer counted_tag_new = tag_new.count(null);
			tag_new.close();
			if (counted_tag_new>0){
				try {
					tag_new.open();
					Cursor c_data_tag_new = tag_new.fetchAll(
		                   new String[] {
								"id", // 0
								"sender_id", // 1
								"receiver_id", // 2
								"weight", // 3
								"item", // 4
								"length", // 5
								"wide", // 6
								"height", // 7
								"plot", // 8
								"origin", // 9
								"destiny", // 10
								"iscorporative", // 11
								"observation" // 12

		                   }, 
		                   	null,
							null);
					if (c_data_tag_new.moveToFirst()) {
						do {
							String id = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("id"));
							String sender_id = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("sender_id"));
							String receiver_id = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("receiver_id"));
							String weight = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("weight"));
							String item = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("item"));
							String length = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("length"));
							String wide = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("wide"));

							String height = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("height"));
							String plot = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("plot"));
							String origin = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("origin"));
							String destiny = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("destiny"));
							String iscorporative = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("iscorporative"));
							String observation = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("observation"));
							// Fixed state id written to both the new tag and its track row.
							String typestateid = "522";
							
							Boolean error_data_tag = false;
							
							
							// tmpmsnid fills both userid and pointsaleid, dependenceid is the
							// messenger's dependence passed in, and all four date and time columns
							// take the server's NOW().
							String sql_insert_tag = "INSERT INTO tag (tagid, typestateid, senderid, dependenceid, reseiverid, stardate, startime, presentdate, presenttime, origin, destiny, userid, weight, length, wide, height, item, observation, pointsaleid, iscorporative, plot_pre_tag) "+
									"VALUES ('"+
									id+
									"', '"+
									typestateid+
									"', '"+
									sqlText(sender_id)+
									"', '"+
									sqlText(dependence_id)+
									"', '"+
									sqlText(receiver_id)+
									"', "+
									"NOW(), "+
									"NOW(), "+
									"NOW(), "+
									"NOW(), "+
									"'"+sqlText(origin)+
									"', '"+
									sqlText(destiny)+
									"', "+
									"'"+sqlText(tmpmsnid)+
									"', '"+
									sqlText(weight)+
									"', '"+
									sqlText(length)+
									"', '"+
									sqlText(wide)+
									"', '"+
									sqlText(height)+
									"', '"+
									sqlText(item)+
									"', '"+
									sqlText(observation)+
									"', '"+
									sqlText(tmpmsnid)+
									"', '"+
									sqlText(iscorporative)+
									"', '"+
									sqlText(plot)+
									"' "+
									")";
							
							// The explanation is fixed text followed by the tag id, and every
							// value is quoted.
							String sql_insert_track = "INSERT INTO track (tagid, typestateid, datetime, userid, explanation, cityid ) "+
									"VALUES ('"+
									id+
									"', '"+
									typestateid+
									"', "+
									"NOW(), "+
									"'"+tmpmsnid+
									"', "+
									"'Preguía No.  "+id+
									"', '"+
									cityid+
									"' "+ 
									");";
							// The tag insert and the track insert are joined with a semicolon and
							// sent in one insertUpdateSql call.
							String sql = sql_insert_tag+" ;"+sql_insert_track;
							
							// Images go up before the tag itself, keyed by the pre-tag id; the two
							// empty strings fill the request and account parameters.
							insertImage(id, tmpmsnid, "", "");
				    		if (MysqlConnect.insertUpdateSql(MysqlConnect.compress(sql))) {
				    			tag_new.delete(id);
				    		}
				    		
						} while (c_data_tag_new.moveToNext());
					} 
					c_data_tag_new.close();
					tag_new.close();
				} catch (Exception e) {
					// Also closed in the catch, so an exception does not leave the helper open.
					tag_new.close();
					System.out.println("No se realiza proceso de post tag new "+e);
				}
			}
		 
	 }
	 
	
	 private void _shutdownService() {
	  // Cancelling stops all future runs; the null check guards the call even though the field is
	  // set when the service is constructed.
	  if(timer != null) timer.cancel();
	  
	 }
}
