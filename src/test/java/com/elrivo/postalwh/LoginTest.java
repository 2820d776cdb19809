/*
 * Robolectric tests of logging in from the launcher. A good login stores the messenger row and
 * greets the user. A wrong password, an empty field and an unreachable service each show their own
 * message and store nothing. The tests also check that the home section returns after recreation
 * and that the login screen is not opened again once left. Screens.next gives the activity a
 * screen started, which is how the tests reach the login screen from the launcher.
 */
package com.elrivo.postalwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.widget.EditText;

import com.elrivo.postalwh.controllers.postalwh;
import com.elrivo.postalwh.models.MessengerModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;

/** Logging in from the launcher's home section. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void seed() throws Exception {
		Screens.resetRemote();
	}

	@Test
	public void seedUserLogsInAndHomeGreetsHim() {
		ActivityController<postalwh> app = Screens.launchLoggedIn("demo", "demo");
		MessengerModel messenger = new MessengerModel(app.get());
		messenger.open();
		// The seed user is messenger 1 in dependence 10. PesvTest filters on the same values, as
		// userid '1' and dependenceid 10.
		Cursor c = messenger.fetchAll(new String[] { "messengerid", "dependenceid" }, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("1", c.getString(0));
		assertEquals("10", c.getString(1));
		c.close();
		messenger.close();
		assertTrue(Screens.text(app.get()), Screens.text(app.get()).contains("Hola"));
	}

	@Test
	public void loginRefusesWrongPasswordEmptyFieldAndNoService() throws Exception {
		Activity login = Screens.next(Screens.launch().get());
		assertEquals("El usuario no esta registrado", tryLogin(login, "demo", "otra"));
		assertEquals("No se permiten campos vacios", tryLogin(login, "demo", ""));
		// The current property value is kept so the finally block can put it back, and later
		// logins reach the working service again.
		String service = System.getProperty("postalwh.service");
		// Port 0 lets the system pick a free port. Closing the socket at once leaves that port
		// with nothing listening, so the login's request is refused.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		System.setProperty("postalwh.service", "http://127.0.0.1:" + socket.getLocalPort() + "/service.php");
		try {
			assertEquals("No Hay Conexion Con Sistema Centralizado", tryLogin(login, "demo", "demo"));
		} finally {
			System.setProperty("postalwh.service", service);
		}
		// None of the three failures may close the login screen or leave a messenger row stored.
		assertFalse(login.isFinishing());
		MessengerModel messenger = new MessengerModel(login);
		messenger.open();
		assertEquals(0, messenger.count(null).intValue());
		messenger.close();
	}

	@Test
	public void homeSectionIsRestoredWhenTheLauncherIsRecreated() {
		// Recreating a launcher that has not logged in must not fail. The logged-in launcher is
		// then recreated and must still show the greeting, with the name after a blank line.
		Screens.launch().recreate();
		ActivityController<postalwh> app = Screens.launchLoggedIn("demo", "demo");
		app.recreate();
		ShadowLooper.idleMainLooper();
		assertTrue(Screens.text(app.get()), Screens.text(app.get()).contains("Hola\n\nDemo"));
	}

	@Test
	public void leavingTheLoginDoesNotOpenItAgain() {
		ActivityController<postalwh> app = Screens.launch();
		assertNotNull(Screens.next(app.get()));
		app.pause().resume();
		// After the pause and resume, no further activity may have been started, so the login is
		// not shown a second time.
		assertNull(Screens.next(app.get()));
	}

	/** Types user and password on the login screen, touches the button; the message it shows. */
	private static String tryLogin(Activity login, String user, String password) {
		((EditText) login.findViewById(R.id.user_name)).setText(user);
		((EditText) login.findViewById(R.id.user_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// Idling lets the click's work finish before the shown dialog's message is read and
		// returned.
		ShadowLooper.idleMainLooper();
		return Screens.dialog();
	}
}
