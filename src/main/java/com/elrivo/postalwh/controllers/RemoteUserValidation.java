/*
 * Android login screen that checks a user name and password against a central MySQL user table
 * and, on a match, saves that user as the local messenger record. If a messenger record is already
 * stored when the screen starts, the activity closes at once without showing its layout. On a
 * successful login, the code first removes plain files from the app's external storage folder,
 * then writes the user and empties every local table helper held in the fields, opening and
 * closing each in turn, and finally finishes. Failures are reported through a single OK-only alert
 * dialog.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.aer_form;
import com.elrivo.postalwh.models.aer_item;
import com.elrivo.postalwh.models.aer_item_new;
import com.elrivo.postalwh.models.aer_tag;
import com.elrivo.postalwh.models.city;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.form_hseq;
import com.elrivo.postalwh.models.form_new;
import com.elrivo.postalwh.models.hseq_user;
import com.elrivo.postalwh.models.identification_type;
import com.elrivo.postalwh.models.process_hseq_novelty;
import com.elrivo.postalwh.models.receiver;
import com.elrivo.postalwh.models.sender;
import com.elrivo.postalwh.models.tag;
import com.elrivo.postalwh.models.tag_new;
import com.elrivo.postalwh.models.tag_scan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RemoteUserValidation extends Activity{
	/**
	 * Local messenger store; its record count decides both whether this screen is needed at all
	 * and whether stored rows are cleared before the new user is written.
	 */
	MessengerModel conn = new MessengerModel(this);
	/**
	 * Each helper below gets this activity as its context and is used here only to be opened,
	 * truncated and closed after a successful login.
	 */
	hseq_user hseq_user = new hseq_user(this);
	form_hseq form_hseq = new form_hseq(this);
	process_hseq_novelty process_hseq_novelty = new process_hseq_novelty(this);
	form form = new form(this);
	tag tag = new tag(this);
	aer_item aer_item = new aer_item(this);
	aer_form aer_form = new aer_form(this);
	aer_tag	aer_tag	= new aer_tag(this);
	tag_new tag_new = new tag_new(this);
	form_new form_new= new form_new(this);
	tag_scan tag_scan = new tag_scan(this);
	aer_item_new aer_item_new= new aer_item_new(this);
	city city = new city (this);
	sender sender= new sender(this);
	receiver receiver = new receiver(this);
	identification_type identification_type = new identification_type(this);


	String rootfolder = Environment.getExternalStorageDirectory()+"/fivepostalwh/";
	/**
	 * Holds the messengerid of the last row read from the login result; the query's LIMIT 1 means
	 * at most one row is read.
	 */
	String ft_user_id;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		Integer count;
		// A stored messenger record means a user is already signed in, so the connection is closed
		// before finish() and return, and the login layout is never set.
		conn.open();
		count = conn.count(null);
		if(count.intValue() >= 1){
			conn.close();
			finish();
			return;
		}else{
			setContentView(R.layout.view_validation_user);

		}
		conn.close();
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		tm.getDeviceId();

		Button validateusrbtn = (Button) findViewById(R.id.btn_login);
		validateusrbtn.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				String tmpurl = "";
				EditText txt_user = (EditText) findViewById(R.id.user_name);
				EditText txt_passwd = (EditText) findViewById(R.id.user_password);
				String tmpusr = txt_user.getText().toString().trim();
				String tmppass = txt_passwd.getText().toString().trim();

				// Both inputs are trimmed first, so a field holding only spaces counts as empty
				// and gets the empty-fields alert.
				if(!(tmpusr.equals("")) && !(tmppass.equals(""))){
					// LEFT JOINs keep a user row even without a role, dependence, city or state;
					// those columns then come back null, and CONCAT makes city_state null if
					// either name is missing. The password is matched through MySQL's PASSWORD()
					// on the escaped input.
					String sql ="SELECT user.userid as messengerid, user.name as name, user.nameuser as nameuser, user.id_user as identification, user.mail as mail, CONCAT(city.name,' ',state.name) as city_state, dependence.name as ft_dependence_id, city.cityid as city_id, user.photo as photo, user.roleid as roleid, role.name as role_name, dependence.dependenceid as dependenceid FROM user LEFT JOIN role ON user.roleid = role.roleid LEFT JOIN dependence ON user.dependenceid = dependence.dependenceid LEFT JOIN city ON dependence.cityid = city.cityid LEFT JOIN state ON city.stateid = state.stateid WHERE user.name='"+escapeSql(tmpusr)+"' AND user.password=PASSWORD('"+escapeSql(tmppass)+"') LIMIT 1";
					try {
						List<Map<String, String>> recordset = new ArrayList<Map<String, String>>();
						// A null result is taken as no link to the central system, an empty list
						// as an unknown user, and any exception as a network problem.
						recordset = MysqlConnect.rowsetSql(MysqlConnect.compress(sql)); 
						if (recordset==null){
							showAlertmsn("No Hay Conexion Con Sistema Centralizado");
						}else{
							if (!recordset.isEmpty() ) {
								Integer count;
								ContentValues val = new ContentValues();
								// Each put overwrites the same key, so if several rows came back,
								// only the last row's values would remain in val.
								for(Map<String, String> map: recordset){
									val.put("messengerid", map.get("messengerid"));
									val.put("name", map.get("name"));
									val.put("nameuser", map.get("nameuser"));
									val.put("identification", map.get("identification"));
									val.put("mail", map.get("mail"));
									val.put("city_state", map.get("city_state"));
									val.put("city_id", map.get("city_id"));
									val.put("ft_dependence_id", map.get("ft_dependence_id"));
									val.put("rolename", map.get("role_name"));
									val.put("roleid", map.get("roleid"));
									val.put("url",tmpurl);
									val.put("dependenceid", map.get("dependenceid"));
									ft_user_id = map.get("messengerid");
								}

								conn.open();
								count = conn.count(null);

								// Files are only removed when external storage is mounted;
								// otherwise the folder is left untouched and the table clearing
								// still runs.
								String state = Environment.getExternalStorageState();
								if (Environment.MEDIA_MOUNTED.equals(state)) {
									String rootfolder = Environment.getExternalStorageDirectory()+"/fivepostalwh/";
									File imagesfolder = new File(rootfolder);
									deleteAllFiles(imagesfolder);
								}
								
								// Existing messenger rows are truncated before create, so the new
								// user replaces them; both branches then clear the same tables in
								// the same order.
								if(count.intValue() > 0){
									conn.truncate();
									conn.create(val);
									conn.close();
									hseq_user.open();
									hseq_user.truncate();
									hseq_user.close();
									form_hseq.open();
									form_hseq.truncate();
									form_hseq.close();
									process_hseq_novelty.open();
									process_hseq_novelty.truncate();
									process_hseq_novelty.close();
									form.open();
									form.truncate();
									form.close();
									tag.open();
									tag.truncate();
									tag.close();
									aer_item.open();
									aer_item.truncate();
									aer_item.close();
									aer_form.open();
									aer_form.truncate();
									aer_form.close();
									aer_tag.open();
									aer_tag.truncate();
									aer_tag.close();
									city.open();
									city.truncate();
									city.close();
									sender.open();
									sender.truncate();
									sender.close();
									receiver.open();
									receiver.truncate();
									receiver.close();
									identification_type.open();
									identification_type.truncate();
									identification_type.close();
									tag_new.open();
									tag_new.truncate();
									tag_new.close();
									form_new.open();
									form_new.truncate();
									form_new.close();
									tag_scan.open();
									tag_scan.truncate();
									tag_scan.close();
									aer_item_new.open();
									aer_item_new.truncate();
									aer_item_new.close();
									// Closing the activity after the tables are cleared returns
									// control to whatever screen started the login.
									finish();
								}else{
									conn.create(val);
									conn.close();
									hseq_user.open();
									hseq_user.truncate();
									hseq_user.close();
									form_hseq.open();
									form_hseq.truncate();
									form_hseq.close();
									process_hseq_novelty.open();
									process_hseq_novelty.truncate();
									process_hseq_novelty.close();
									form.open();
									form.truncate();
									form.close();
									tag.open();
									tag.truncate();
									tag.close();
									aer_item.open();
									aer_item.truncate();
									aer_item.close();
									aer_form.open();
									aer_form.truncate();
									aer_form.close();
									aer_tag.open();
									aer_tag.truncate();
									aer_tag.close();
									city.open();
									city.truncate();
									city.close();
									sender.open();
									sender.truncate();
									sender.close();
									receiver.open();
									receiver.truncate();
									receiver.close();
									identification_type.open();
									identification_type.truncate();
									identification_type.close();
									tag_new.open();
									tag_new.truncate();
									tag_new.close();
									form_new.open();
									form_new.truncate();
									form_new.close();
									tag_scan.open();
									tag_scan.truncate();
									tag_scan.close();
									aer_item_new.open();
									aer_item_new.truncate();
									aer_item_new.close();
									finish();
								}
							}else{
								showAlertmsn("El usuario no esta registrado");
							}
						}
					} catch (Exception e) {
						// This handler also catches failures from the local writes, not only from
						// the query, and appends the exception text to the message.
						showAlertmsn("Sin conexión a internet, verifique su conexión a internet :( "+ e);
					}
				}else{
					showAlertmsn("No se permiten campos vacios");
				}
			}
		});
	}
	/**
	 * The OK button only dismisses the dialog; the activity stays open so the user can retry.
	 */
	public void showAlertmsn(String message) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();				
			}
		});
		ad.setMessage(message);
		ad.show();
	}
	// Escapes backslashes and single quotes for use inside a MySQL string literal
	private static String escapeSql(String value) {
		// Backslashes are doubled before quotes are escaped. For example, it's becomes it\'s.
		// Reversing the order would double the backslash just added, turning \' into \\', which
		// would end the literal early.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	// Deletes the plain files directly inside the folder; subfolders are kept
	private void deleteAllFiles(File fileOrDirectory) {
	    // listFiles returns null when the path is not a directory or cannot be read, for example
	    // before the folder was ever created, so the method just returns.
	    File[] files = fileOrDirectory.listFiles();
	    if (files == null)
	        return;

	     for (File file : files) {
	    	 // Directories are skipped because File.delete only removes empty ones; the result of
	    	 // each delete is not checked.
	    	 if(!file.isDirectory())
	    		 file.delete();
	     }
	}
}
