package com.elrivo.postalwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.elrivo.postalwh.controllers.postalwh;
import com.elrivo.postalwh.models.MessengerModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J1: logging in from the launcher's home section. */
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
		Cursor c = messenger.fetchAll(new String[] { "messengerid", "dependenceid" }, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("1", c.getString(0));
		assertEquals("10", c.getString(1));
		c.close();
		messenger.close();
		assertTrue(Screens.text(app.get()), Screens.text(app.get()).contains("Hola"));
	}
}
