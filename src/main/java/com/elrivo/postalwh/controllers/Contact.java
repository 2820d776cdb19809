/*
 * Portrait-only screen that shows the app version name and code, read from the package manager,
 * and then fills fixed contact fields: name, website, email and phones.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.elrivo.postalwh.R;

public class Contact extends Activity {
	TextView appinfo;
	static boolean activity_is_create = false;
	String versionAppName;
	int versionApp;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) { 


		// The orientation is set before super.onCreate, so the screen is created in portrait from
		// the start.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	 
		super.onCreate(savedInstanceState);		 

		setContentView(R.layout.contact);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		// If the package lookup fails, the version name stays null and the code stays 0, so the
		// label reads "null 0".
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionAppName = pInfo.versionName;
			versionApp = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}


		appinfo = (TextView) findViewById(R.id.version);
		appinfo.setText(versionAppName + " " + versionApp);


		// The same TextView variable is reused for each contact field; only the view it points to
		// changes.
		appinfo = (TextView) findViewById(R.id.NamePrncipal);
		appinfo.setText("Acme");
		appinfo = (TextView) findViewById(R.id.webPrncipal);
		appinfo.setText("www.company.example");
		appinfo = (TextView) findViewById(R.id.mailPrncipal);
		appinfo.setText("support@company.example");
		appinfo = (TextView) findViewById(R.id.phonePrncipal);
		appinfo.setText("Telefono: (57) 000 00 00\nMovil: (57) 000 000 00 00");


	}

}
