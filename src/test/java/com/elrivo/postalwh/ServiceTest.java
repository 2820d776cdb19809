/*
 * Checks MysqlConnectionService against the MariaDB data that resetRemote reloads before each
 * test. Each test logs in through the launcher and builds the service from the intent the
 * application recorded. It then creates the service, so the service's own timer performs the first
 * run while waitForRun polls. Later runs are called directly through ejecutar() on the test
 * thread, and results are read from local models and remote SQL. The controller is kept in a field
 * so stopService can wait out a run still in progress before destroying it.
 */
package com.elrivo.postalwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.elrivo.postalwh.controllers.postalwh;
import com.elrivo.postalwh.models.aer_form;
import com.elrivo.postalwh.models.aer_tag;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.sender;
import com.elrivo.postalwh.models.tag;
import com.elrivo.postalwh.services.MysqlConnectionService;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The background service the launcher starts downloads new forms and flights with a
 * notification, and uploads what is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	/**
	 * Set by startService; stays null in a test that fails before the service is created, and
	 * stopService then has nothing to stop.
	 */
	private ServiceController<MysqlConnectionService> service;

	@Before
	public void seed() throws Exception {
		Screens.resetRemote();
	}

	@After
	public void stopService() throws Exception {
		if (service != null) {
			// Destruction waits until no thread is inside ejecutar(), so it does not overlap a
			// timer run still going.
			waitForRun();
			service.destroy();
		}
	}

	@Test
	public void newFormsAndFlightsArriveOnceWithANotificationOpeningTheApp() throws Exception {
		Activity launcher = startService();

		// Snapshots after the first run; the second run below must leave each list equal to these.
		List<String> forms = Screens.values(new form(launcher), "id");
		List<String> tags = Screens.values(new tag(launcher), "tagid");
		List<String> flights = Screens.values(new aer_form(launcher), "aer_flight_id");
		List<String> flightTags = Screens.values(new aer_tag(launcher), "tagid");
		// Seed ids: three forms, five guides, one flight and two flight guides; containsAll lets
		// other seed rows come too.
		assertTrue(forms.toString(), forms.containsAll(Arrays.asList("900010", "900110", "900210")));
		assertTrue(tags.toString(), tags.containsAll(Arrays.asList("5001", "5002", "5003", "5004", "5005")));
		assertTrue(flights.toString(), flights.contains("1"));
		assertTrue(flightTags.toString(), flightTags.containsAll(Arrays.asList("8001", "8002")));
		// Each posted notification must open the launcher activity postalwh, read from the intent
		// saved in its PendingIntent.
		List<Notification> notes = shadowOf((NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		String texts = "";
		for (Notification note : notes) {
			texts += note.extras.getCharSequence(Notification.EXTRA_TEXT) + "\n";
			Intent opens = shadowOf(note.contentIntent).getSavedIntent();
			assertEquals(postalwh.class.getName(), opens.getComponent().getClassName());
		}
		// Every text is followed by a newline in texts, so each phrase must end a notification
		// text and be preceded by a space.
		assertTrue(texts, texts.contains(" Nuevas planillas\n") && texts.contains(" Nuevas Guias\n") && texts.contains(" nuevos Vuelos\n"));

		// A second run on the test thread: equal lists show nothing stored was downloaded again or
		// removed.
		service.get().ejecutar();
		assertEquals(forms, Screens.values(new form(launcher), "id"));
		assertEquals(tags, Screens.values(new tag(launcher), "tagid"));
		assertEquals(flights, Screens.values(new aer_form(launcher), "aer_flight_id"));
		assertEquals(flightTags, Screens.values(new aer_tag(launcher), "tagid"));
		// A set drops repeats, so its size equals the list's only without duplicate ids: [900010,
		// 900010] gives 1 against 2.
		assertEquals("each form once", new HashSet<String>(forms).size(), forms.size());
		assertEquals("each guide once", new HashSet<String>(tags).size(), tags.size());
		assertEquals("each flight once", new HashSet<String>(flights).size(), flights.size());
	}

	@Test
	public void receivedFormIsUploadedAndARefusedSenderStays() throws Exception {
		Activity launcher = startService();
		// a form received all at once, as ReceptAllTag leaves it
		ContentValues received = new ContentValues();
		received.put("typerecept", 1);
		received.put("plot", "{\"latitude\":\"4.6\"}");
		// localstate 1 is also what UploadTest's dashboard counts as pending.
		received.put("localstate", 1);
		Screens.update(new form(launcher), received, "900010");
		ContentValues tagReceived = new ContentValues();
		// Both guides of form 900010 get state 516; the checks below expect two remote tag rows
		// and two track rows with it.
		tagReceived.put("typestateid", 516);
		tagReceived.put("typerecept", 1);
		tagReceived.put("observation", "Recept all");
		tagReceived.put("localstate", 1);
		Screens.update(new tag(launcher), tagReceived, "5001");
		Screens.update(new tag(launcher), tagReceived, "5002");
		// a sender created on the phone with an id the server already holds
		ContentValues created = new ContentValues();
		// 600001 is already a remote sender; isCreated "1" flags the local row as created on the
		// phone.
		created.put("id", "600001");
		created.put("dependenceid", 10);
		created.put("identification", "79000111");
		created.put("identification_typeid", 1);
		created.put("name", "Remitente Repetido");
		created.put("address", "Calle 1 # 2-3");
		created.put("contact", "Pedro");
		created.put("email", "pedro@example.invalid");
		created.put("phone", "3009998877");
		created.put("plot", "");
		created.put("isCreated", "1");
		sender local = new sender(launcher);
		local.open();
		local.create(created);
		local.close();

		// This run uploads; remote form 900010 must then show recept 1 and the logged-in user id
		// 1.
		service.get().ejecutar();

		Map<String, String> form = Screens.remote("SELECT recept, recept_user_id FROM form WHERE formid = 900010").get(0);
		assertEquals("1", form.get("recept"));
		assertEquals("1", form.get("recept_user_id"));
		assertEquals(2, Screens.remote("SELECT tagid FROM tag WHERE formid = 900010 AND typestateid = 516").size());
		assertEquals(2, Screens.remote("SELECT tagid FROM track WHERE formid = 900010 AND typestateid = 516").size());

		service.get().ejecutar(); // the next run: the received form does not come back, the refused sender is tried again
		List<String> forms = Screens.values(new form(launcher), "id");
		List<String> tags = Screens.values(new tag(launcher), "tagid");
		assertTrue(forms.toString(), !forms.contains("900010") && forms.contains("900110"));
		assertTrue(tags.toString(), !tags.contains("5001") && !tags.contains("5002") && tags.contains("5003"));

		// The server's sender keeps its seed name, so the phone's duplicate did not overwrite it.
		assertEquals("Ana Remitente", Screens.remote("SELECT name FROM sender WHERE senderid = 600001").get(0).get("name"));
		// values joins id and isCreated with "/": "600001/1" means the row is still flagged for a
		// later run.
		assertEquals("still to send", Arrays.asList("600001/1"), Screens.values(new sender(launcher), "id", "isCreated"));
	}

	/** The launcher started the service; creating it lets its timer run once, and waits for that run. */
	private Activity startService() throws Exception {
		Activity launcher = Screens.launchLoggedIn("demo", "demo").get();
		Intent started = shadowOf(launcher.getApplication()).getNextStartedService();
		assertNotNull("the launcher starts the service", started);
		assertEquals(MysqlConnectionService.class.getName(), started.getComponent().getClassName());
		// create() lets the service start its own timer; waitForRun waits for that first run.
		service = Robolectric.buildService(MysqlConnectionService.class, started).create();
		waitForRun();
		return launcher;
	}

	/** Waits until the timer has run ejecutar() at least once and no run is going on. */
	private void waitForRun() throws Exception {
		// 600 tries of 100 ms give up to 60 seconds.
		for (int i = 0; i < 600; i++) {
			// contador above zero is taken as at least one run begun; running() checks that none
			// is still on a stack.
			if (service.get().contador > 0 && !running()) {
				return;
			}
			Thread.sleep(100);
		}
		assertFalse("the service's run ends", running());
	}

	private static boolean running() {
		// Scans the stack of every live thread for a frame of MysqlConnectionService.ejecutar; any
		// match means a run is in progress.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(MysqlConnectionService.class.getName()) && frame.getMethodName().equals("ejecutar")) {
					return true;
				}
			}
		}
		return false;
	}
}
