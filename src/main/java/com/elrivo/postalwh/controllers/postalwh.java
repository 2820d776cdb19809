/*
 * Drives the main screen. onCreate starts MysqlConnectionService and fills the drawer with the
 * section titles. onResume reloads the stored courier row into dataMessenger. showSection maps a
 * drawer position to a fragment in the container, or starts setPesv instead. The section field
 * remembers the last section shown, so each resume redraws it with the freshly read user.
 */
package com.elrivo.postalwh.controllers;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.services.MysqlConnectionService;

import java.util.ArrayList;

/**
 * The app's main screen: the list of sections on the left, the chosen one in the container. It
 * starts the service that downloads and uploads in the background.
 */
public class postalwh extends Activity {

	/**
	 * Drawer order: the title at index n is the one shown for showSection(n); index 11 opens
	 * setPesv instead of a fragment when a user is stored.
	 */
	private static final int[] SECTIONS = { R.string.title_section1, R.string.title_section2,
			R.string.title_section3, R.string.title_section4, R.string.title_section5,
			R.string.title_section6, R.string.title_section7, R.string.title_section8,
			R.string.title_section9, R.string.title_section10, R.string.title_section11,
			R.string.title_section12 };

	/**
	 * Columns of the first messenger row, in the fetchAll order, so index 5 is messengerid; an
	 * empty list means no user is stored.
	 */
	ArrayList<String> dataMessenger = new ArrayList<String>();
	int section = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		startService(new Intent(this, MysqlConnectionService.class));

		String[] titles = new String[SECTIONS.length];
		for (int i = 0; i < SECTIONS.length; i++) {
			titles[i] = getString(SECTIONS[i]);
		}
		ListView drawer = (ListView) findViewById(R.id.navigation_drawer);
		drawer.setAdapter(new ArrayAdapter<String>(this, R.layout.nav_drawer_item, R.id.text, titles));
		drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showSection(position);
			}
		});
	}

	/**
	 * Reads the user again, so that after login the home section shows the courier's home. With no
	 * user stored the section is shown only once, so leaving the login doesn't open it again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		dataMessenger = new ArrayList<String>();
		MessengerModel conn = new MessengerModel(this);
		conn.open();
		Cursor c = conn.fetchAll(new String[] { "name","mail","nameuser","city_state","ft_dependence_id", "messengerid", "roleid" }, null, null);
		// Only the first row is read; with no rows, dataMessenger stays empty.
		if (c.moveToFirst()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				dataMessenger.add(c.getString(i));
			}
		}
		c.close();
		conn.close();
		if (!dataMessenger.isEmpty() || getFragmentManager().findFragmentById(R.id.container) == null) {
			showSection(section);
		}
	}

	void showSection(int position) {
		// Index 5 is messengerid in the onResume column order. The section is left unchanged, so
		// returning from setPesv redraws the previous section.
		if (position == 11 && !dataMessenger.isEmpty()) {
			Intent pesv = new Intent(this, setPesv.class);
			pesv.putExtra("id", dataMessenger.get(5));
			startActivity(pesv);
			return;
		}
		section = position;
		Fragment fragment;
		switch (position) {
		case 1: fragment = new DataUser(); break;
		case 2: fragment = new Detail(); break;
		case 3: fragment = new DetailToRecept(); break;
		case 4: fragment = new DetailPlane(); break;
		case 5: fragment = new Find(); break;
		case 6: fragment = new CreateForm(); break;
		case 7: fragment = new CreateFormAllied(); break;
		case 8: fragment = new CreatePreTag(); break;
		case 9: fragment = new DetailTag(); break;
		case 10: fragment = new Sync(); break;
		// Position 0, position 11 without a user, and any unmapped position fall back to home:
		// Login when no user is stored, ConsultSendLogin when one is. Resetting section makes the
		// title SECTIONS[0].
		default:
			section = 0;
			fragment = dataMessenger.isEmpty() ? new Login(dataMessenger) : new ConsultSendLogin(dataMessenger);
		}
		getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		setTitle(SECTIONS[section]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.contact) {
			startActivity(new Intent(this, Contact.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
