/*
 * An activity that lists the locally stored receiver records flagged isCreated = 1 and uploads
 * them to a remote MySQL service. onCreate first checks location availability and registers for
 * location updates. It then makes sure an external storage folder exists, and builds the screen
 * only when that succeeds. Building the screen runs a test query against the remote service, then
 * shows an upload button labelled with the pending count and a table of names and identifications.
 * A click re-tests the connection, reads the messenger id and dependence id from the first row of
 * the local messenger model, and passes them to setReceiver. setReceiver inserts each pending row
 * remotely and clears its local flag once the insert succeeds.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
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
import com.elrivo.postalwh.models.receiver;

import java.io.File;
import java.util.ArrayList;

/**
 * Only one screen is defined here; it has no constructor logic, so all setup happens in onCreate.
 */
public class Uploadreceivermanual extends Activity  {


	/**
	 * Holds the most recently created instance, assigned in onCreate; nothing in this class clears
	 * it.
	 */
	public static Activity UploadreceivermanualController;

	private final static long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
	private final static long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in
																		// Meters

	private LocationListener MyLocationListener;
	/**
	 * Static, so it is shared by every instance; it becomes true only once storage was ready and
	 * the layout was built, and onDestroy resets it.
	 */
	static boolean activity_is_create = false;
 

	protected LocationManager locationManager;

 
	/**
	 * Set to the folder path with a trailing slash when the folder exists or was created; it stays
	 * "" when storage is not mounted or mkdir fails.
	 */
	private static String rootpath = "";
	/**
	 * Both flags must be true for onCreate to build any UI; otherwise the activity shows no
	 * content view at all.
	 */
	boolean sdcard = false, success = false;
 
	/**
	 * Both models are constructed with this activity when the instance is created, and every use
	 * below opens and closes them around a single query or update.
	 */
	MessengerModel msn = new MessengerModel(this);
	receiver receiver = new receiver(this);

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Location updates are unregistered before the flag is reset, so the listener registered
		// in onCreate does not outlive the activity.
		removeListeners();
		if (activity_is_create) {
			this.activity_is_create = false;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Orientation is fixed before super.onCreate, so the first layout pass is already
		// portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		UploadreceivermanualController = this;
		super.onCreate(savedInstanceState);
		GPSTracker gps = new GPSTracker(this);
		// If the tracker reports that no location is available, the user is offered the settings
		// alert, but setup continues either way.
		if (!gps.canGetLocation()) {
			gps.showSettingsAlert();
		}
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener();

		// The network provider is preferred; GPS is used only when the network provider is
		// disabled, and when both are off no updates are requested.
		if (locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER,
					MINIMUM_TIME_BETWEEN_UPDATES,
					MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		} else if (locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					MINIMUM_TIME_BETWEEN_UPDATES,
					MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		}

		/* They ask for the data path */
		String state = Environment.getExternalStorageState();
		File folder = null;
		// With a mounted card, an existing folder counts as success; otherwise success is the
		// result of mkdir, so a failure leaves the screen empty.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdcard = true;
			folder = new File(Environment.getExternalStorageDirectory()
					+ "/fivepostalwh");
			if (folder.exists()) {
				success = true;
			} else {
				success = folder.mkdir();
			}
			if (success)
				rootpath = folder.toString() + "/";
		}
		/* End looking for the data path */

		if (sdcard && success) {

			activity_is_create = true;
			setContentView(R.layout.layout_24);
			getActionBar().setDisplayHomeAsUpEnabled(true);

			Resources res = getResources();

			String MyLocation = getResources().getString(R.string.dotformsingle);

			LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);

			TextView titleProcess;
			// The remote test query runs here; on failure the else branch shows an alert and a red
			// message instead of the button and the table.
			if(validateconntoapi()){

					titleProcess = new TextView(this);
 
					titleProcess.setText("\n");
					titleProcess
							.setTextAppearance(this,
									android.R.style.TextAppearance_DeviceDefault_Small);
					titleProcess.setTextColor( Color
							.parseColor("#00348c") );
 					DetailProcess.addView(titleProcess);

 
					receiver.open();
					// The count is read once here and captured by the click handler, so the label
					// and the count > 0 check on click reflect the state at creation. For example,
					// 3 pending rows give "Subir 3 destinatario".
					final Integer counted_receiver = receiver.count("isCreated = 1");
					receiver.close();



					Button btnsendreceiver = new Button(this);
					btnsendreceiver.setText("Subir "+ counted_receiver +" destinatario");
					btnsendreceiver.setTextSize(20);
					btnsendreceiver.setTextColor(Color.parseColor("#ffffff"));
					btnsendreceiver.setBackgroundColor(Color.parseColor("#9c27b0"));

					btnsendreceiver.setClickable(true);
					btnsendreceiver.setFocusable(true);
					btnsendreceiver.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
					DetailProcess.addView(btnsendreceiver);


					btnsendreceiver.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The connection is tested again at click time because it may have
							// dropped since onCreate.
							if(validateconntoapi()) {
								if(counted_receiver > 0){
									try {
										String tmpidmsn = getIdmessenger();
										String dependence_id =  getDependence();

										// setReceiver rethrows failures as RuntimeException, which
										// lands in the catch below. The success alert appears
										// whenever it returns, even if some individual inserts
										// failed and were only logged.
										setReceiver(tmpidmsn, dependence_id);
										showAlertmsn("Se realiza proceso de transmisión");

									}
									catch(Exception e){
										System.out.println("Existio un error enviando receiver "+e);
										showAlertmsn("Existio un error enviando destinatario");
									}

								} else {
									showAlertmsn("No hay planillas para transmitir");
								}
							}
							else {
								showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
							}


						}
					});

                //SI HAY RECEIVER
				if(counted_receiver > 0){
					// The listing is built only when at least one pending row exists, and it uses
					// the same count as the button.
					TextView  list_receiver_tv;
					list_receiver_tv= new TextView(this);

					list_receiver_tv.setText("\nLISTADO DE REMITENTE "+ counted_receiver);
					list_receiver_tv.setTextAppearance(
							this,
							android.R.style.TextAppearance_Small);
					list_receiver_tv.setTextColor(Color
							.parseColor("#00348c") );
					DetailProcess.addView(list_receiver_tv);


					TableLayout tablereceiver = new TableLayout(this);
					TableRow rowTitlereceiver = new TableRow(this);
					tablereceiver.setLayoutParams(new TableLayout.LayoutParams(
							TableLayout.LayoutParams.MATCH_PARENT,
							TableLayout.LayoutParams.MATCH_PARENT));
					tablereceiver.setShrinkAllColumns(true);
					tablereceiver.setStretchAllColumns(true);
					rowTitlereceiver.setBackgroundColor(Color
							.parseColor("#08af43"));

					TextView titlereceivernametv = new TextView(this);
					titlereceivernametv
							.setTextColor(Color.parseColor("#ffffff"));
					titlereceivernametv.setText(String.valueOf("Nombre"));

					TextView titlereceiveridenttv = new TextView(this);
					titlereceiveridenttv.setTextColor(Color
							.parseColor("#ffffff"));
					titlereceiveridenttv.setText(String
							.valueOf("Identificación"));

					rowTitlereceiver.addView(titlereceivernametv);
					rowTitlereceiver.addView(titlereceiveridenttv);
					tablereceiver.addView(rowTitlereceiver);

					receiver.open();
					// Only pending rows are fetched; each becomes a light grey row with a name
					// cell and an identification cell in size 8 text.
					Cursor c_receiver_new = receiver.fetchAll(new String[] {"name", "identification", "isCreated"}, "isCreated = 1", null);

					if (c_receiver_new.moveToFirst()) {
						do {

							String name = c_receiver_new.getString(c_receiver_new.
											getColumnIndex("name"));

							String identification = c_receiver_new.getString(c_receiver_new.
									getColumnIndex("identification"));

							String isCreate = c_receiver_new.getString(c_receiver_new.
									getColumnIndex("isCreated"));

							TableRow rowreceiver = new TableRow(this);
							rowreceiver.setPadding(0, 0, 0, 0);
							rowreceiver.setBackgroundColor(Color.LTGRAY);

							TextView namereceivertv = new TextView(this);
							namereceivertv.setTextColor(Color.parseColor("#00348c"));
							namereceivertv.setTextSize(8);
							namereceivertv.setText(String.valueOf(name));

							TextView identificationreceivertv = new TextView(this);
							identificationreceivertv.setTextColor(Color.parseColor("#00348c"));
							identificationreceivertv.setTextSize(8);
							identificationreceivertv.setText(String.valueOf(identification));

							rowreceiver.addView(namereceivertv);
							rowreceiver.addView(identificationreceivertv);
							tablereceiver.addView(rowreceiver);


						} while (c_receiver_new.moveToNext());

					}
					// Cursor and model are closed before the table is attached, so later queries
					// can reopen the model.
					c_receiver_new.close();
					receiver.close();


					DetailProcess.addView(tablereceiver);


					TextView  space_two_tv;
					space_two_tv= new TextView(this);

					space_two_tv.setText("\n");
					space_two_tv
							.setTextAppearance(this,
									android.R.style.TextAppearance_DeviceDefault_Small);
					space_two_tv.setTextColor( Color
							.parseColor("#00348c") );
					DetailProcess.addView(space_two_tv);
				}

			}
			else{

				showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
				titleProcess = new TextView(this);

				titleProcess.setText("No hay conexión, intente mas tarde");
				titleProcess
						.setTextAppearance(this,
								android.R.style.TextAppearance_DeviceDefault_SearchResult_Title);
				titleProcess.setTextColor( Color
						.parseColor("#c10015") );
				DetailProcess.addView(titleProcess);
			}


			// The tab is set up in both branches, wrapping R.id.tab1 as the single tab's content.
			final TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
			tabs.setup();

			TabHost.TabSpec spec = tabs.newTabSpec("mitab2");
			spec.setContent(R.id.tab1);
			spec.setIndicator("Detalle de destinatario pendientes ",
					res.getDrawable(R.drawable.pass_1));
			tabs.addTab(spec);



		}
	}

 

    /**
     * The pending count is read again instead of trusting the value from onCreate, and nothing is
     * sent when it is zero. Each row is sent as its own INSERT, so rows that succeed stay uploaded
     * even if later rows fail.
     */
    private void setReceiver(String tmpidmsn, String dependence_id){

		receiver.open();
		Integer sender_counted = receiver.count("isCreated = 1");
		receiver.close();


		int intValue = sender_counted;
		Cursor c_data_receiver = null;

		try {
        	 
			// With zero pending rows the body is skipped, but the finally block still closes the
			// model.
			if(intValue > 0){

                receiver.open();
                c_data_receiver = receiver.fetchAll(new String[] { "id", "dependenceid", "cityid", "city_name", "identification_typeid","identification_type_name" ,"identification", "name", "address", "contact", "email", "phone", "plot", "isCreated"}, "isCreated = 1", null);

 
				if (c_data_receiver.moveToFirst()) {
					do {
 
                             String id = c_data_receiver.getString(c_data_receiver.
                                     getColumnIndex("id"));

							String dependence_id_local = c_data_receiver.getString(c_data_receiver.
									getColumnIndex("dependenceid"));

							String cityid = c_data_receiver.getString(c_data_receiver.
									getColumnIndex("cityid"));

							String city_name = c_data_receiver.getString(c_data_receiver.
									getColumnIndex("city_name"));

							String identification_typeid = c_data_receiver.getString(c_data_receiver.
									getColumnIndex("identification_typeid"));

							String identification_type_name = c_data_receiver.getString(c_data_receiver.
									getColumnIndex("identification_type_name"));

							String identification = c_data_receiver.getString(c_data_receiver.
									getColumnIndex("identification"));

					        String name = c_data_receiver.getString(c_data_receiver.
                                     getColumnIndex("name"));
					        String address = c_data_receiver.getString(c_data_receiver.
                                     getColumnIndex("address"));
					        String contact = c_data_receiver.getString(c_data_receiver.
                                     getColumnIndex("contact"));
					        String email = c_data_receiver.getString(c_data_receiver.
                                     getColumnIndex("email"));

							String phone = c_data_receiver.getString(c_data_receiver.
									getColumnIndex("phone"));

							String plot = c_data_receiver.getString(c_data_receiver.
									getColumnIndex("plot"));

							Boolean isCreated = false;


				 
 						// Every value is placed inside single quotes after escapeSql. Name and
 						// contact first have double quotes, commas and semicolons turned into
 						// spaces; for example, Ana "La" O'Hara, Jr. becomes Ana  La  O''Hara  Jr.
 						// The dependence id and the user_creator value come from the messenger
 						// record passed in, not from the row, and created_at is set by the server
 						// through NOW().
 						String sql_insert_receiver = "INSERT INTO reseiver (reseiverid, dependenceid, cityid, identification_typeid, identification, name, adress, contact, email, phone, user_creator, created_at, plot ) " +
								"VALUES ('"+ escapeSql(id) +"', " +
								"'"+ escapeSql(dependence_id) +"', " +
								"'"+ escapeSql(cityid) +"', " +
								"'"+ escapeSql(identification_typeid) +"', " +
								"'"+ escapeSql(identification) +"', " +
								"'"+ escapeSql(name.replace('"',' ').replace(',',' ').replace(';',' ')) +"', " +
								"'"+ escapeSql(address) +"', " +
								"'"+ escapeSql(contact.replace('"',' ').replace(',',' ').replace(';',' ')) +"', " +
								"'"+ escapeSql(email) +"', " +
								"'"+ escapeSql(phone) +"', " +
								"'"+ escapeSql(tmpidmsn) +"', " +
								"NOW(), " +
								"'"+ escapeSql(plot) +"' " +
								")";

 						// The statement goes through MysqlConnect.compress before it is sent. Only
 						// on a successful insert is the local row set to isCreated = 0 by its id,
 						// which stops it from being sent again. A failed insert leaves the flag at
 						// 1, so the next click retries that row.
 						if (MysqlConnect.insertUpdateSql(MysqlConnect
								.compress(sql_insert_receiver))) {
 
                            ContentValues value_sender_created = new ContentValues();
                            value_sender_created.put("isCreated", 0);
                            try {
                                receiver.open();
                                receiver.update(value_sender_created, id);
                                receiver.close();

                            } catch (Exception e) {
 
                                // A failed local update is only logged and the loop continues;
                                // that row stays flagged and would be inserted again on a later
                                // upload.
                                System.out.println("Error cambiando sender: "+e);
                            }


                        } else {
 
                            System.out.println("Error insertando sender");
                        }

 					} while (c_data_receiver.moveToNext());
					c_data_receiver.close();
				}
                receiver.close();

			}


		} catch (Exception e) {
 
			System.out.println("No se realiza proceso de post receiver "+e);
			// Wrapping the exception in RuntimeException lets it reach the click handler, which
			// shows the error alert; the finally block still releases the cursor and the model.
			throw new RuntimeException(e);
		} finally {
			if (c_data_receiver != null) {
				c_data_receiver.close();
			}
			receiver.close();
		}


    }

	// Escapes backslashes and single quotes for use inside a quoted SQL literal
	private static String escapeSql(String value) {
		// Null becomes an empty string, so the SQL gets ''. Backslashes are doubled and single
		// quotes doubled, so a\b'c becomes a\\b''c inside the quoted literal.
		if (value == null) {
			return "";
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

  
 
	/**
	 * Reports whether the remote service answered a trivial count query.
	 */
	private boolean validateconntoapi() {
 
		boolean valid = false;
		
		try {
 
			String sqlConn = "SELECT count(*) "
					+"FROM version "
					+"WHERE 1 ";

			String sqlprocesscodificate = MysqlConnect
					.compress(sqlConn);
			ArrayList<String> temp_postcodeid = new ArrayList<String>();
			temp_postcodeid = MysqlConnect.rowsetSql(sqlprocesscodificate);

			// Any non-null rowset counts as connected; its content is not inspected, so even an
			// empty list passes.
			if (temp_postcodeid != null) {
 
				valid = true;
			} 

 
		} catch (Exception e) {
 
			System.out.println("Without Connection to WS(FiveLogistics)" + e);
			// The raw exception text is shown to the user, so a failed check can produce two
			// alerts in onCreate: this one and the caller's own.
			showAlertmsn(""+e);
		}

		return valid;
		 
		
	}

	/**
	 * Shows a modal message whose single OK button only dismisses it; the builder is created on
	 * each call, so repeated calls stack dialogs.
	 */
	public void showAlertmsn(String message) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
		ad.setMessage(message);
		ad.show();

	}
 

	private class MyLocationListener implements LocationListener {
        @SuppressLint("InlinedApi")
		@Override
		public void onLocationChanged(Location location) {
			if (location.getAccuracy() <= 50.0f && location.getAccuracy() > 0) {
	 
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

	}

	/**
	 * Called from onDestroy. Clearing locationManager after unregistering makes a second call do
	 * nothing.
	 */
	public void removeListeners() {
		// Remove the listeners
		if (locationManager != null && MyLocationListener != null) {
			locationManager.removeUpdates(MyLocationListener);
		}
		if (locationManager != null)
			locationManager = null;
	}




	/**
	 * Returns messengerid from the first messenger row, or "0" when the table is empty, using the
	 * shared msn field.
	 */
	private String getIdmessenger() {
		String tmpmsnid = "0";

		msn.open();
		Cursor c = msn.fetchAll(
				new String[] { "messengerid" }, null, null);

		if (c.moveToFirst()) {
			tmpmsnid = c.getString(c
					.getColumnIndex("messengerid"));
			msn.close();
			c.close();

		} else {
			msn.close();
			c.close();
		}

		return tmpmsnid;
	}

	/**
	 * Works like getIdmessenger but builds its own MessengerModel and reads city_id; it returns
	 * "0" when there are no rows.
	 */
	private String getftcityid() {
		MessengerModel msn = new MessengerModel(this);
		String tmpcityid = "0";

		msn.open();
		Cursor c = msn.fetchAll(
				new String[] { "city_id" }, null, null);

		if (c.moveToFirst()) {
			tmpcityid = c
					.getString(c
							.getColumnIndex("city_id"));
			msn.close();
			c.close();

		} else {
			msn.close();
			c.close();
		}

		return tmpcityid;
	}

	/**
	 * Reads dependenceid from the first messenger row, or returns "0" when there are no rows;
	 * setReceiver uses this value for every uploaded row.
	 */
	private String getDependence(){

		MessengerModel msn = new MessengerModel(this);
		String ft_dependence_id = "0";

		msn.open();
		Cursor c = msn
				.fetchAll(
						new String[] { "dependenceid" }, null,
						null);

		if (c.moveToFirst()) {


			ft_dependence_id = c
					.getString(c
							.getColumnIndex("dependenceid"));

			msn.close();
			c.close();
		} else {
			msn.close();
			c.close();
		}

		return ft_dependence_id;

	}

	 
}
