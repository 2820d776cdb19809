/*
 * Robolectric tests of the launcher activity postalwh after logging in as the seed user. They
 * check the home section's counts of downloaded forms, flights and guides, the profile section's
 * text, and the contact screen opened from the options menu. Each test resets the remote data in
 * seed and then launches its own logged-in launcher through the Screens helper.
 */
package com.elrivo.postalwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Window;
import android.widget.TextView;

import com.elrivo.postalwh.controllers.Contact;
import com.elrivo.postalwh.controllers.postalwh;
import com.elrivo.postalwh.models.aer_form;
import com.elrivo.postalwh.models.aer_tag;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.tag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** The launcher after login: home counts, profile, contact. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void seed() throws Exception {
		// Runs before every test in this class; the ids and texts asserted below assume the remote
		// data it restores.
		Screens.resetRemote();
	}

	@Test
	public void homeCountsTheFormsAndFlightsTheServiceDownloads() {
		ActivityController<postalwh> app = Screens.launchLoggedIn("demo", "demo");
		Screens.runService(app.get());
		// The pause and resume cycle lets the launcher redraw its home text from the rows the
		// service just stored. Idling the main looper then runs any posted work before the text is
		// read.
		app.pause().resume();
		ShadowLooper.idleMainLooper();

		// Fixed ids check that specific records arrived: form 900010 with exactly two tags, and
		// flight form 1.
		assertEquals(1, Screens.count(new form(app.get()), "id=900010"));
		assertEquals(2, Screens.count(new tag(app.get()), "formid=900010"));
		assertEquals(1, Screens.count(new aer_form(app.get()), "id=1"));
		String home = Screens.text(app.get());
		// The expected numbers are live counts of rows with localstate=0, not constants, so only
		// the labels and the line break between them are fixed.
		assertTrue(home, home.contains(Screens.count(new form(app.get()), "localstate=0") + " Planillas  Asociada(s)\n"
				+ Screens.count(new tag(app.get()), "localstate=0") + " Guías Asociada(s)"));
		assertTrue(home, home.contains(Screens.count(new aer_form(app.get()), "localstate=0") + " Vuelo  Asociado(s)\n"
				+ Screens.count(new aer_tag(app.get()), "localstate=0") + " Guías Asociada(s)"));
	}

	@Test
	public void profileShowsTheMessengerLoggedIn() {
		ActivityController<postalwh> app = Screens.launchLoggedIn("demo", "demo");
		// Section 1 is the profile; the expected block is the seed user's fields, one per line.
		Screens.section(app.get(), 1);
		String profile = Screens.text(app.get());
		assertTrue(profile, profile.contains("[Nombre] demo\n[Mail] demo@example.invalid\n[Nombre] Demo Operador\n[Ciudad] Bogota Cundinamarca"));
	}

	@Test
	public void contactMenuShowsTheAppVersionAndGoesUpToTheLauncher() {
		ActivityController<postalwh> app = Screens.launchLoggedIn("demo", "demo");
		// A true result shows the launcher's menu handled the contact item.
		assertTrue(shadowOf(app.get()).clickMenuItem(R.id.contact));
		Activity contact = Screens.next(app.get());
		assertNotNull(contact);
		assertEquals(Contact.class, contact.getClass());
		assertEquals("1.0 1", ((TextView) contact.findViewById(R.id.version)).getText().toString());
		// Up (android.R.id.home) must be handled, and the parent declared for Contact must be the
		// launcher class.
		assertTrue("Up is handled", contact.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home)));
		assertEquals(postalwh.class.getName(), contact.getParentActivityIntent().getComponent().getClassName());
	}
}
