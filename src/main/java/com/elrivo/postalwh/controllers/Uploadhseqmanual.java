/*
 * Shows the hseq/covid records stored on the device and uploads them to a remote MySQL service
 * through MysqlConnect, one SQL statement per record or image. onCreate builds the screen only
 * when external storage is mounted and a working folder exists or can be made, then runs a probe
 * query to decide between an upload button with a list of records and a no-connection notice. A
 * tap on the button posts each pending record, sending that record's photos first, and deletes
 * each local row or photo only after its own insert reports success, so anything that fails stays
 * on the device for the next tap. Location updates are registered in onCreate and removed in
 * onDestroy. The remaining helpers read single values from local stores or post tag rows and their
 * images in the same way.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.elrivo.postalwh.libs.HexUtilityes;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.hseq_image;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.process_hseq;
import com.elrivo.postalwh.models.receiver;
import com.elrivo.postalwh.models.sender;
import com.elrivo.postalwh.models.tag_new;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class Uploadhseqmanual extends Activity {

	// The minimum distance to change updates in meters
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // 1 meter
	// The minimum time between updates in milliseconds
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;

	// Accessing the class to print alerts
	public static Activity UploadhseqmanualController = null;
	/**
	 * Static, so it is shared by every instance; it is set only when the storage checks in
	 * onCreate pass, and onDestroy clears it again.
	 */
	static boolean activity_is_create = false;

	/**
	 * Held so removeListeners can unregister the same listener that onCreate registered; it is set
	 * to null afterwards.
	 */
	protected LocationManager locationManager;
    private LocationListener MyLocationListener;

	/**
	 * Static and set only when the working folder exists or was created, always with a trailing
	 * slash; if storage is missing it keeps its previous value, which is "" on first use.
	 */
	private static String rootpath = "";
    /**
     * Both flags must be true for onCreate to inflate the layout; success stays false when the
     * card is not mounted.
     */
    boolean sdcard = false;
    boolean success = false;

	/**
	 * Local store of pending records; every method here opens it before use and closes it
	 * afterwards, so no cursor from it outlives its method.
	 */
	process_hseq process_hseq = new process_hseq(this);

	/**
	 * Shared only by getIdmessenger; the other messenger lookups build their own instance.
	 */
	MessengerModel msn = new MessengerModel(this);

	public Uploadhseqmanual() {

	}

	/**
	 * Method to start service *
	 *
	 * @return void
	 */

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Method to destroy service *
	 *
	 * @return void
	 */
	@Override
	public void onDestroy() {
		// Unregistering here stops the listener, which belongs to this activity, from receiving
		// updates after the screen is gone.
		super.onDestroy();
		removeListeners();
		if (activity_is_create == true) {
			activity_is_create = false;
		}
	}

	/**
	 * Initializing service *
	 *
	 * @return void
	 */

	@SuppressLint("NewApi")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		// The orientation is fixed before super.onCreate, so the screen is never laid out in
		// landscape first.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Assigned before anything else runs, so the static reference points at this instance even
		// if a later step fails.
		UploadhseqmanualController = this;
		super.onCreate(savedInstanceState);

		GPSTracker gps;
        gps = new GPSTracker(Uploadhseqmanual.this);

        // The tracker is used only to prompt the user to turn location on; the updates themselves
        // come from the listener registered below.
        if (!gps.canGetLocation()) {
			gps.showSettingsAlert();
		}

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE); // Get the Location Manager

        MyLocationListener = new MyLocationListener();

        // The network provider takes priority and GPS is used only when the network provider is
        // off; with both off no updates are registered. Updates arrive at most once per 1000 ms
        // and only after a move of at least 1 meter.
        if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);

        } else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
        }

		// The working folder is made directly under external storage; mkdir creates only the last
		// level, which is enough because the parent is the storage root.
		String sstate = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sstate)) {
			sdcard = true;
			File sdCardDir = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
			if (sdCardDir.exists()) {
				success = true;
			} else {
				success = sdCardDir.mkdir();
			}
			if (success) {
				rootpath = sdCardDir.toString() + "/";
			}
		}

        // Without mounted storage and the folder, no content view is set and none of the views
        // below are built, so the activity stays blank.
        if((sdcard && success) == true){
            activity_is_create = true;
            setContentView(R.layout.layout_24);
            getActionBar().setDisplayHomeAsUpEnabled(true);

    		String apptitleBase = getResources().getString(R.string.dotformsingle);

    		final LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);

            // The probe query decides the branch: with a connection the upload button and the
            // record table are added, without one only a red notice is shown.
            if (validateconntoapi()) {
            	TextView titleProcess = new TextView(Uploadhseqmanual.this);
            	titleProcess.setText("\n");
            	titleProcess
            		.setTextAppearance(Uploadhseqmanual.this, android.R.style.TextAppearance_DeviceDefault_Small);
            	titleProcess.setTextColor(Color.parseColor("#00348c"));
            	DetailProcess.addView(titleProcess);

            	// The count is read once while the screen is built. It sets the button label and
            	// is captured by the click handler, so uploads made by a tap do not change it
            	// until the activity is created again.
            	process_hseq.open();
            	Integer counted_hseq= process_hseq.count(null);
            	process_hseq.close();

            	final Button btnsendreceiver = new Button(Uploadhseqmanual.this);
            	btnsendreceiver.setText("Subir " + counted_hseq + " hseq/covid");

                btnsendreceiver.setTextSize(20);
                btnsendreceiver.setTextColor(Color.parseColor("#ffffff"));
                btnsendreceiver.setBackgroundColor(Color.parseColor("#31ccec"));// blue

                btnsendreceiver.setClickable(true);
                btnsendreceiver.setFocusable(true);

                btnsendreceiver.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                DetailProcess.addView(btnsendreceiver);

                // On each tap the connection is checked again before anything is sent. The
                // messenger id is read first because setHseq puts it into every statement it
                // builds.
                btnsendreceiver.setOnClickListener(new View.OnClickListener() {

                	@Override
                	public void onClick(View v) {

                		if (validateconntoapi()) {

                			if (counted_hseq >0) {

                				try {
									String tmpidmsn = getIdmessenger();
									getDependence();

									setHseq(tmpidmsn);

                					// The message is shown whenever setHseq returns. Rows that
                					// failed to post are not reported here; they simply stay on
                					// the device.
                					showAlertmsn("Se realiza proceso de transmisión");

                				} catch (Exception e) {
                					// The RuntimeException that setHseq throws after a failure
                					// ends up here, so the user sees the wrapped cause in the
                					// alert.
                					System.out.println("Existio un error enviando receiver " + e);
                					showAlertmsn("Existio un error enviando receiver " + e);
                				}
                			} else {
                				showAlertmsn("No hay planillas para transmitir");
                			}
                		} else {
                			showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
                		}
                	}
                });

                // The heading and table are added only when there is at least one stored record;
                // with zero records only the button is shown.
                if (counted_hseq >0) {
                	TextView titletagcounted = new TextView(Uploadhseqmanual.this);
                	titletagcounted.setText("\n Creadas: " + counted_hseq);
                	titletagcounted
                		.setTextAppearance(Uploadhseqmanual.this, android.R.style.TextAppearance_DeviceDefault_Large);
                	titletagcounted
                		.setTextColor(Color.parseColor("#00348c"));
                	DetailProcess.addView(titletagcounted);

                	TableLayout table = new TableLayout(Uploadhseqmanual.this);
                	TableRow rowTitle = new TableRow(Uploadhseqmanual.this);
                	table.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
                	// Shrinking and stretching every column makes the Id and Hora columns split
                	// the full width evenly.
                	table.setShrinkAllColumns(true);
                	table.setStretchAllColumns(true);
                	rowTitle.setBackgroundColor(Color.parseColor("#08af43"));

                	/** Creating title TextViews to describe items. */
                	TextView titleudtv = new TextView(Uploadhseqmanual.this);
                	titleudtv.setTextColor(Color.parseColor("#ffffff")); // white
                	titleudtv.setText(String.valueOf("Id"));

                	TextView titledatertv = new TextView(Uploadhseqmanual.this);
                	titledatertv.setTextColor(Color.parseColor("#ffffff")); // white
                	titledatertv.setText(String.valueOf("Hora"));

                	rowTitle.addView(titleudtv);
                	rowTitle.addView(titledatertv);

                	table.addView(rowTitle); // Added TableRow to TableLayout

                	process_hseq.open(); // Open connection process hseq

                	String[] columnshseq = new String[] { "id", "created_at" };
                	// Null selection and arguments return every row; only id and created_at are
                	// needed for display.
                	Cursor c_hseq = process_hseq.fetchAll(columnshseq, null, null);

                	// moveToFirst returns false on an empty cursor, which skips the loop and
                	// leaves only the title row in the table.
                	if (c_hseq.moveToFirst()) {
                		do {
                			String id = c_hseq.getString(c_hseq.getColumnIndex("id"));
							String created_at = c_hseq.getString(c_hseq.getColumnIndex("created_at"));

                			/** Creating another TableRow. */
                			TableRow row = new TableRow(Uploadhseqmanual.this);

                			row.setPadding(0,0,0,0);

                			row.setBackgroundColor(Color.LTGRAY);

                			/** Creating ID TextView to describe item. */
                			TextView idtv = new TextView(Uploadhseqmanual.this);
                			idtv.setTextColor(Color.parseColor("#00348c"));
                			idtv.setTextSize(8);
                			idtv.setText(String.valueOf(id));

                			/** Creating Date TextView to describe item. */
                			TextView datetv = new TextView(Uploadhseqmanual.this);
                			datetv.setTextColor(Color.parseColor("#00348c"));
                			datetv.setTextSize(8);
                			datetv.setText(String.valueOf(created_at));

                			row.addView(idtv);
                			row.addView(datetv);

                			table.addView(row); // Added TableRow to TableLayout

                		} while (c_hseq.moveToNext());
                	}
                	// The cursor is closed before its store, matching the open order above.
                	c_hseq.close(); // Cerrado Cursor
                	process_hseq.close(); // Close connection process hseq

                	DetailProcess.addView(table); // Added TableLayout to LinearLayout
                }

            } else {   // without connection
            	// The alert and the red text are both shown, so the notice stays on screen after
            	// the dialog is dismissed.
            	showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
				TextView titleProcess = new TextView(Uploadhseqmanual.this);
				titleProcess.setText("No hay conexión, intente mas tarde");
				titleProcess
					.setTextAppearance(Uploadhseqmanual.this, android.R.style.TextAppearance_DeviceDefault_SearchResult_Title);
				titleProcess.setTextColor(Color.parseColor("#c10015"));
				DetailProcess.addView(titleProcess);
            }

            Resources res = getResources(); // Resource object to get Drawables
            // A TabHost found by id must have setup() called before addTab; only one tab is added,
            // and its content is the tab1 view.
            TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
            tabs.setup();

            TabHost.TabSpec spec = tabs.newTabSpec("mitab2");
            spec.setContent(R.id.tab1);
            spec.setIndicator("Detalle de guias pendientes ",
                    res.getDrawable(R.drawable.pass_1));
            tabs.addTab(spec);
        }
	}

	// send pending hseq processes with their images, deleting each one locally after posting
	private void setHseq(String tmpidmsn) {
		// The store stays open for the whole loop and is closed at the end, or in the catch before
		// the exception is thrown again.
		process_hseq.open();
		Integer counted_hseq= process_hseq.count(null);
		if (counted_hseq>0) {
			try {
				// Only rows whose localstate is 1 are sent.
				Cursor c_dataProcessHseq = process_hseq.fetchAll(new String[] { "id", "user_creator","created_at", "userid", "observation", "datetimei",
						"datetimeo", "plot", "gpslatitude", "gpslongitude", "gpsaccuracy", "gpstime", "gpsaltitude", "process_hseq_novelty_id", "dependenceid",
						"plot_form_hseq", "plate", "battery", "account", "process_id" },"localstate = 1" , null);

				try {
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

						// A record's images are sent before the record row. Each image is removed
						// locally as soon as its own insert succeeds, whether or not the record
						// insert below succeeds.
						boolean status = insertImageHseq(tmpidmsn, id, userid, process_id); // post image mobile
						boolean isSqPosted = false;

						// The statement is built by string concatenation. In observation, double
						// quotes, commas, semicolons and single quotes become spaces, so "it's ok,
						// yes" becomes "it s ok  yes". Five text fields go through escapeSql, and
						// tmpidmsn and userid are written without quotes. A null observation makes
						// replace throw, and the catch below then stops the rest of the batch.
						String sqlInsertTrackProcess = "INSERT INTO process_hseq (id, user_creator, created_at, userid, observation, datetimei, "
							+ "datetimeo, plot, gpslatitude, gpslongitude, gpsaccuracy, gpstime, gpsaltitude, process_id, "
							+ "process_hseq_novelty_id, dependenceid, plot_form_hseq, plate, battery, account "
							+ ") VALUES ('" + process_id + "', " + tmpidmsn + ", " + "NOW(), " + userid + ", " + "'" + observation.replace('"', ' ').replace(',',' ').replace(';', ' ').replace('\'', ' ')  + "', " + "'"
										+ datetimei + "', " + "'" + datetimeo + "', " + "'" + escapeSql(plot) + "', " + "'"
										+ gpslatitude + "', " + "'" + gpslongitude + "', " + "'" + gpsaccuracy + "', " + "'"
										+ gpstime + "', " + "'" + gpsaltitude + "',  " + "'" + process_id + "', " + "'" 
							+ process_hseq_novelty_id + "', " + "'" + dependenceid + "', " + "'" + escapeSql(plot_form_hseq) + "', " + "'" 
							+ escapeSql(plate) + "', " + "'" + escapeSql(battery) + "', " + "'" 
							+ escapeSql(account) + "' " 
							+ ")";
						// The compressed statement is sent in a single call, and the boolean it
						// returns alone decides whether the local row is removed.
						isSqPosted = MysqlConnect.insertUpdateSql(MysqlConnect.compress(sqlInsertTrackProcess));

						if (isSqPosted) {
							// A failed post leaves the row with localstate 1, so the next tap
							// sends it again. Rows deleted earlier in the loop stay deleted even
							// if a later row fails.
							process_hseq.delete(id);
						}

					} while (c_dataProcessHseq.moveToNext());
				}
				} finally {
					// The finally block closes the cursor whether the loop finishes or throws.
					c_dataProcessHseq.close();
				}

			} catch (Exception e) {
				// The store is closed before rethrowing, because the normal close at the end of
				// the method is skipped on this path.
				System.out.println("No se realiza proceso de post data_process_hseq " + e);
				process_hseq.close();
				throw new RuntimeException(e);
			}
		}
		process_hseq.close();
	}

	/**
	 * Posts each stored photo whose process_id matches the second parameter. The file is read from
	 * its saved path, encoded again as JPEG, and inserted as a hex literal. The file and its row
	 * are deleted only after the upload succeeds.
	 */
	private boolean insertImageHseq(String tmpidmsn, String process_id, String userid, String id) {
		hseq_image hseq_image =new  hseq_image(Uploadhseqmanual.this);
		hseq_image.open();

		String[] columns = new String[] { "id", "user_id", "process_id", "request_id", "account", "step", "path", "gpstime", "datetime" };
		// The value is wrapped in single quotes inside the selection string, so it is compared as
		// text.
		String identif = "process_id = '" + process_id + "'";
		Cursor c = hseq_image.fetchAll(columns, identif, null);
		if (c.moveToFirst()) {
			do {
				String image_id = c.getString(c.getColumnIndex("id"));
				String image_user_id = c.getString(c.getColumnIndex("user_id"));
				String image_process_id = c.getString(c.getColumnIndex("process_id"));
				String image_request_id = c.getString(c.getColumnIndex("request_id"));
				String image_account = c.getString(c.getColumnIndex("account"));
				String image_step = c.getString(c.getColumnIndex("step"));
				String image_path = c.getString(c.getColumnIndex("path"));
				String image_gpstime = c.getString(c.getColumnIndex("gpstime"));
				String image_datetime = c.getString(c.getColumnIndex("datetime"));

				// Media
				// Extracting pictures for parameters
				String sstate = Environment.getExternalStorageState();

				// Storage is checked again for each image. While the card is unmounted, images are
				// skipped and kept for a later attempt.
				if (Environment.MEDIA_MOUNTED.equals(sstate)) {

					File tmp_path_p1 = new File(image_path);
					if (tmp_path_p1.exists()) {
						// If BitmapFactory cannot decode the file it returns null, the compress
						// call then throws, and the exception reaches the catch in setHseq.
						Bitmap bitmap = BitmapFactory.decodeFile(tmp_path_p1.getAbsolutePath());
						// CONVERT IMAGE TO BYTES
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// The photo is re-encoded at JPEG quality 85 whatever its original format,
						// so the uploaded bytes are not the file's own bytes.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
						byte[] blob1 = stream.toByteArray();

						// encoded to transmit by post
						String sblob1 = HexUtilityes.byte2hex(blob1);

						Boolean status_encoded = false;

						String param_filemobile = "";
						String param_filemobiletmp = sblob1;

						// The 0x prefix turns the hex text into a MySQL hexadecimal literal, which
						// is why this value goes into the statement without quotes.
						param_filemobile = "0x" + param_filemobiletmp;

						String sqlInsertImage = "INSERT INTO process_hseq_images (id, user_creator, created_at, userid, process_id, process_hseq_id, step, path, gpstime, datetime, image ) VALUES"
							+ "(null, " + tmpidmsn + ", " + "NOW(), " + "'" + userid + "', " + "'" + process_id + "', " + "'" + id + "', " + "'" + image_step + "', " + "'" + image_path + "', " + "'" + image_gpstime + "', " + "'"
										+ image_datetime + "', " + param_filemobile + " " + ")";
						// Image statements use insertImageSql rather than the insertUpdateSql call
						// used for record rows.
						boolean statusUploadImage = MysqlConnect.insertImageSql(MysqlConnect.compress(sqlInsertImage));
						if (statusUploadImage) {
							// Borramos la imagen del dispositivo
							tmp_path_p1.delete();
							// The file is deleted before its row. If the upload fails, both stay
							// so the image can be sent again.
							hseq_image.delete(image_id);
						}
					}
				}
			} while (c.moveToNext());
		}
		c.close();
		hseq_image.close();
		return false;
	}

	/**
	 * Method to validate the connection to the API *
	 *
	 * @return true if the service answered
	 */

	private boolean validateconntoapi() {
		// Stays false unless the probe returns a row set; an exception also leads to false after
		// its text is shown in an alert.
		boolean isConnect = false;
		try {
			// check connection minimal
			String sqlConn = "SELECT count(*) FROM version WHERE 1 ";
			String sqlprocesscodificate = MysqlConnect.compress(sqlConn);
			ArrayList<NameValuePair> id_process = new ArrayList<NameValuePair>();
			// Any non-null result counts as connected; the value of the count itself is never
			// read.
			if (MysqlConnect.rowsetSql(sqlprocesscodificate) != null) {
				isConnect = true;
			}
		} catch (Exception e) {
			System.out.println("Without Connection to WS(AcmeCargo)"+e);
			showAlertmsn(e + "");
		}
		return isConnect;
	}

	/**
	 * Show the alert msn. One button navigation Consent
	 *
	 * @param msn
	 * @return void
	 */

	public void showAlertmsn(String msn) {
		// The dialog is built on this activity, so it can only be shown while the activity's
		// window exists.
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.setMessage(msn);
		ad.show();
	}

	public void removeListeners() {
		// Updates are unregistered before the manager reference is dropped. A second call finds
		// the manager null and does nothing.
		if (locationManager != null && MyLocationListener != null) {
			locationManager.removeUpdates(MyLocationListener);
		}
		if (locationManager != null) {
			locationManager = null;
		}
	}

	// Location manipulation
	private class MyLocationListener implements LocationListener {

		@SuppressLint("InlinedApi")
		public void onLocationChanged(Location location) {
			if(location.getAccuracy() <= 50.0F) {
                if(location.getAccuracy() > 0.0F) {
                }
            }
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	// Escapes backslashes and single quotes for use inside a quoted MySQL literal
	private static String escapeSql(String value) {
		// A null value stays null, and when it is concatenated between quotes it becomes the
		// four-letter text null rather than SQL NULL.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled and single quotes are doubled, so O'Br\x becomes O''Br\\x and
		// can sit inside a single-quoted MySQL literal.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Method to get id messenger *
	 *
	 * @return tmpmsnid
	 */

	private String getIdmessenger() {
		// Only the first messenger row is read; with no rows the id stays "0" and is still used in
		// the insert statements.
		String tmpmsnid = "0"; // default fail
		// Both branches below close the store and the cursor, so neither is left open whether or
		// not a row was found.
		msn.open();
		String[] columns = new String[] { "messengerid" };
		Cursor c = msn.fetchAll(columns, null, null);
		if (c.moveToFirst()) {
			tmpmsnid = c.getString(c.getColumnIndex("messengerid"));
			msn.close(); // Connection Close
			c.close();
		} else {
			msn.close(); // Connection Close
			c.close();
		}
		return tmpmsnid;
	}

	/**
	 * Method to get city id messenger *
	 *
	 * @return tmpcityid
	 */

	private String getftcityid() {
		// Uses its own messenger store instead of the shared field and reads city_id from the
		// first row, falling back to "0".
		MessengerModel msn = new MessengerModel(Uploadhseqmanual.this);
		String tmpcityid = "0";
		msn.open();
		String[] columns = new String[] { "city_id" };
		Cursor c = msn.fetchAll(columns, null, null);
		if (c.moveToFirst()) {
			tmpcityid = c.getString(c.getColumnIndex("city_id"));
			msn.close(); // Connection Close
			c.close();
		} else {
			msn.close(); // Connection Close
			c.close();
		}
		return tmpcityid;
	}

	/**
	 * Method to get the dependencyId, "0" by default *
	 *
	 * @return ft_dependence_id
	 */

	private String getDependence() {
		// Reads dependenceid from the first messenger row, or "0" when the store is empty, through
		// a store instance of its own.
		MessengerModel msn = new MessengerModel(Uploadhseqmanual.this);
		String ft_dependence_id = "0";
		msn.open();
		String[] columns = new String[] { "dependenceid" };
		Cursor c = msn.fetchAll(columns, null, null);
		if (c.moveToFirst()) {
			ft_dependence_id = c.getString(c.getColumnIndex("dependenceid"));
			msn.close(); // Connection Close
			c.close();
		} else {
			msn.close(); // Connection Close
			c.close();
		}
		return ft_dependence_id;
	}

	/**
	 * Method to get the Sender name *
	 *
	 * @return name
	 */

	private String getSender(String sender_id) {
		// Looks up the name by id in a quoted condition, returning "" when no row matches; only
		// the first match is used.
		sender sender = new sender(Uploadhseqmanual.this);
		String name = "";
		sender.open();
		String[] columns = new String[] { "name" };
		String identif = "id = '" + sender_id + "'";
		Cursor c = sender.fetchAll(columns, identif, null);
		if (c.moveToFirst()) {
			name = c.getString(c.getColumnIndex("name"));
			sender.close(); // Connection Close
			c.close();
		} else {
			sender.close(); // Connection Close
			c.close();
		}
		return name;
	}

	/**
	 * Method to get the Receiver name *
	 *
	 * @return name
	 */

	private String getReceiver(String receiver_id) {
		// Same lookup as getSender against the receiver store; it returns "" when the id is
		// unknown.
		receiver receiver = new receiver(Uploadhseqmanual.this);
		String name = "";
		receiver.open();
		String[] columns = new String[] { "name" };
		String identif = "id = '" + receiver_id + "'";
		Cursor c = receiver.fetchAll(columns, identif, null);
		if (c.moveToFirst()) {
			name = c.getString(c.getColumnIndex("name"));
			receiver.close(); // Connection Close
			c.close();
		} else {
			receiver.close(); // Connection Close
			c.close();
		}
		return name;
	}

	/**
	 * Method to count the images of a process *
	 *
	 * @return counted
	 */

	private Integer getImage(String id) {

		// Counts the image rows whose process_id matches, opening and closing the image store
		// around the count.
		imageModel conn_image = new imageModel(Uploadhseqmanual.this);

		conn_image.open();
		String condition_image = "process_id='" + id + "'";
		Integer counted = conn_image.count(condition_image);
		conn_image.close();

		return counted;
	}

	/**
	 * Method build the guide information object tag and tracking *
	 *
	 * @return void
	 */

	private void settagnew(String tmpidmsn, String dependence_id) {
		// The city id goes into every track row built below; typestateid is a fixed state code
		// written into both the tag row and the track row.
		String cityid = getftcityid();
		String typestateid = "522";

		tag_new tag_new = new tag_new(Uploadhseqmanual.this);

		tag_new.open();
		String[] countall = { "id", "sender_id", "receiver_id", "weight", "item", "length", "wide", "height", "plot" };
		// The rows are counted in a separate open and close first, so an empty store returns
		// without opening a cursor.
		Integer counted_tag_new = tag_new.count(null);
		tag_new.close();
		if (counted_tag_new > 0) {

			try {
				tag_new.open(); // Open connection Tag new
				Cursor c_data_tag_new = tag_new.fetchAll(countall, null, null);
				if (c_data_tag_new.moveToFirst()) {
					do {
						String id = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("id")); // guide
						String sender_id = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("sender_id"));
						String receiver_id = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("receiver_id"));
						String weight = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("weight"));
						String item = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("item"));
						String length = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("length"));
						String wide = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("wide"));
						String height = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("height"));
						String plot = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("plot"));
						// Prepare post
						String sql_insert_tag = "";
						String sql_insert_track = "";
						String sql = "";
						Boolean status = false;

						// Dates and times all use the server's NOW(). The messenger id fills both
						// userid and pointsaleid, and only plot goes through escapeSql.
						sql_insert_tag = "INSERT INTO tag (tagid, typestateid, senderid, dependenceid, reseiverid, stardate, startime, presentdate, presenttime, userid, weight, length, wide, height, item, pointsaleid, plot_pre_tag) VALUES "
							+ "('" + id + "', " + "'" + typestateid + "', " + "'"
										+ sender_id + "', " + "'" + dependence_id + "', " + "'"
										+ receiver_id + "', " + "NOW(), " + "NOW(), " + "NOW(), " + "NOW(), " + "'"
										+ tmpidmsn + "', " + "'" + weight + "', " + "'" + length + "', " + "'"
										+ wide + "', " + "'" + height + "', " + "'" + item + "', " + "'"
										+ tmpidmsn + "', " + "'"+escapeSql(plot)+"' " + ")";

						// Each tag gets one track row whose explanation carries the tag id and
						// whose city is the messenger's city id.
						sql_insert_track = "INSERT INTO track (tagid, typestateid, datetime, userid, explanation, cityid ) VALUES "
							+ "('" + id + "', " + "'" + typestateid + "', " + "NOW(), " + "'" + tmpidmsn + "', "
							+ "'Preguía No.  " + id + "', " + "'" + cityid + "' " + ");";

						// The tag insert and the track insert are joined into one text and sent in
						// a single call. The local tag is deleted only when that call reports
						// success.
						sql = sql_insert_tag + " ;" + sql_insert_track; // join to update single transaction

						// send images (If necessary)
						status = insertImage(id, tmpidmsn);

						// Images for the tag were already sent above, so they are uploaded even
						// when this insert fails.
						if (MysqlConnect.insertUpdateSql(MysqlConnect.compress(sql))) {
							tag_new.delete(id); // deleting the object
						}
					} while (c_data_tag_new.moveToNext());
				}
			
				// Closed only when the loop finishes; after an exception the catch shows the alert
				// instead.
				tag_new.close();

			} catch (Exception e) {
				// The error is printed and also shown in an alert, and the method returns without
				// rethrowing.
				System.out.println("No se realiza proceso de post tag " + e);
				showAlertmsn("No se realiza proceso de post tag " + e);
			}
		}
	}

	/**
	 * Does the same as insertImageHseq, but reads from the image store, matches rows by the tag
	 * id, and writes to imagesMobile with the row's own user_id as creator.
	 */
	private boolean insertImage(String data_process_id, String tmpidmsn) {
		imageModel conn_image = new imageModel(Uploadhseqmanual.this);
		conn_image.open();

		String[] columns = new String[] { "id", "user_id", "process_id", "request_id", "account", "step", "path", "gpstime", "datetime" };
		String identif = "process_id = '" + data_process_id + "'";
		Cursor c = conn_image.fetchAll(columns, identif, null);
		if (c.moveToFirst()) {
			do {
				String image_id = c.getString(c.getColumnIndex("id"));
				String image_user_id = c.getString(c.getColumnIndex("user_id"));
				String image_process_id = c.getString(c.getColumnIndex("process_id"));
				String image_request_id = c.getString(c.getColumnIndex("request_id"));
				String image_account = c.getString(c.getColumnIndex("account"));
				String image_step = c.getString(c.getColumnIndex("step"));
				String image_path = c.getString(c.getColumnIndex("path"));
				String image_gpstime = c.getString(c.getColumnIndex("gpstime"));
				String image_datetime = c.getString(c.getColumnIndex("datetime"));

				// Media
				// Extracting pictures for parameters
				String sstate = Environment.getExternalStorageState();

				if (Environment.MEDIA_MOUNTED.equals(sstate)) {

					File tmp_path_p1 = new File(image_path);
					if (tmp_path_p1.exists()) {
						Bitmap bitmap = BitmapFactory.decodeFile(tmp_path_p1.getAbsolutePath());
						// CONVERT IMAGE TO BYTES
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
						byte[] blob1 = stream.toByteArray();

						// encoded to transmit by post
						String sblob1 = HexUtilityes.byte2hex(blob1);

						Boolean status_encoded = false;

						String param_filemobile = "";
						String param_filemobiletmp = sblob1;

						param_filemobile = "0x" + param_filemobiletmp;

						// The row's process_id is stored as tagid, and image_user_id is written
						// without quotes.
						String sqlInsertImage = "INSERT INTO imagesMobile (id, ft_user_creator, created_at, tagid, requestid, step, path, gpstime, datetime, image ) VALUES"
							+ "(null, " + image_user_id + ", " + "NOW(), " + "'" + image_process_id + "', " + "'" + image_request_id + "', " + "'" + image_step + "', " + "'" + image_path + "', " + "'" + image_gpstime + "', " + "'"
										+ image_datetime + "', " + param_filemobile + " " + ")";
						boolean statusUploadImage = MysqlConnect.insertImageSql(MysqlConnect.compress(sqlInsertImage));
						// A failed upload keeps both the file and its row, so the next run tries
						// that image again.
						if (statusUploadImage) {
							// Borramos la imagen del dispositivo
							tmp_path_p1.delete();
							conn_image.delete(image_id);
						}
					}
				}
			} while (c.moveToNext());
			c.close();
		}
		conn_image.close();
		return false;
	}
}
