/*
 * Robolectric tests for three screens: LoginUser, finishState and EditTaskController. Each is
 * built straight from an Intent with Robolectric.buildActivity, and the extras it reads, such as
 * the guide id "5001", are put on that Intent. LoginUser is checked with no user and again after a
 * login. finishState runs after the service has downloaded guide 5001. EditTaskController runs
 * with external storage mounted and the network location provider enabled.
 */
package com.elrivo.postalwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.elrivo.postalwh.controllers.EditTaskController;
import com.elrivo.postalwh.controllers.LoginUser;
import com.elrivo.postalwh.controllers.RemoteUserValidation;
import com.elrivo.postalwh.controllers.finishState;
import com.elrivo.postalwh.controllers.postalwh;
import com.elrivo.postalwh.models.imageModel;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Screens nothing starts, each started from an Intent with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

	@Before
	public void seed() throws Exception {
		Screens.resetRemote();
	}

	@Test
	public void loginUserSendsToLoginThenShowsTheProfile() {
		Context app = RuntimeEnvironment.getApplication();
		Activity first = Robolectric.buildActivity(LoginUser.class, new Intent(app, LoginUser.class)).setup().get();
		// With nobody logged in, LoginUser finishes at once and starts RemoteUserValidation, the
		// login screen.
		assertTrue(first.isFinishing());
		Activity login = Screens.next(first);
		assertEquals(RemoteUserValidation.class, login.getClass());
		((EditText) login.findViewById(R.id.user_name)).setText("demo");
		((EditText) login.findViewById(R.id.user_password)).setText("demo");
		login.findViewById(R.id.btn_login).performClick();
		ShadowLooper.idleMainLooper();

		// A second LoginUser built after the login shows the stored profile. The role field holds
		// the user name "demo" and the dependence field holds the branch name.
		Activity profile = Robolectric.buildActivity(LoginUser.class, new Intent(app, LoginUser.class)).setup().get();
		assertEquals("Demo Operador", text(profile, R.id.NameUser));
		assertEquals("demo", text(profile, R.id.RoleUser));
		assertEquals("demo@example.invalid", text(profile, R.id.MailUser));
		assertEquals("Sucursal Bogota", text(profile, R.id.DependenceUser));
		assertEquals("Bogota Cundinamarca", text(profile, R.id.CityUser));
	}

	@Test
	public void finishStateShowsADownloadedGuideGoesToTheClientAndTakesPhotos() throws Exception {
		ActivityController<postalwh> app = Screens.launchLoggedIn("demo", "demo");
		// finishState reads guide 5001 from the local tables, so the service must download it
		// first.
		Screens.runService(app.get());
		Intent intent = new Intent(app.get(), finishState.class).putExtra("id", "5001");
		ActivityController<finishState> screen = Robolectric.buildActivity(finishState.class, intent).setup();
		ShadowLooper.idleMainLooper();
		String shown = Screens.text(screen.get());
		assertTrue(shown, shown.contains("Información de guía: 5001"));
		assertTrue(shown, shown.contains("Origen: Medellin\nRemitente: Comercializadora Demo SAS"));
		assertTrue(shown, shown.contains("Destino: Bogota\nDestinatario: Elena Destinataria"));

		// The button label is matched with its trailing space. The touch must start a view Intent
		// whose URL carries the receiver's address URL-encoded: spaces as %20 and '#' as %23.
		Screens.button(screen.get().findViewById(R.id.detail_process), "Ir donde cliente ").performClick();
		assertEquals("https://waze.com/ul?q=Calle%20100%20%23%2015-20%20Bogota",
				shadowOf(screen.get()).getNextStartedActivity().getDataString());

		// Touching the first photo slot starts the capture, which Screens.takePhoto completes. The
		// returned file's path must be stored as step 1 of process 5001.
		screen.get().findViewById(R.id.image_photo1).performClick();
		File photo = Screens.takePhoto(screen);
		imageModel image = new imageModel(screen.get());
		image.open();
		Cursor c = image.fetchAll(new String[] { "step", "path" }, "process_id='5001'", null);
		assertTrue(c.moveToFirst());
		assertEquals("1", c.getString(0));
		assertEquals(photo.getPath(), c.getString(1));
		c.close();
		image.close();
	}

	@Test
	public void editTaskControllerBuildsTheTaskTabAndFollowsTheLocation() {
		// Mounted storage and an enabled network provider are set before setup() runs the screen's
		// lifecycle.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Intent intent = new Intent(app, EditTaskController.class).putExtra("id", "5001");
		Activity screen = Robolectric.buildActivity(EditTaskController.class, intent).setup().get();
		TabHost tabs = (TabHost) screen.findViewById(android.R.id.tabhost);
		// The asserted pair is tab tag "mitab2" with content view R.id.tab1 as the current tab.
		assertEquals("mitab2", tabs.getCurrentTabTag());
		assertEquals(R.id.tab1, tabs.getCurrentView().getId());
		// Exactly one registered location listener shows the screen asked for location updates.
		assertEquals(1, shadowOf(location).getLocationUpdateListeners().size());
	}

	/**
	 * Reads the text of the TextView with the given id.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
