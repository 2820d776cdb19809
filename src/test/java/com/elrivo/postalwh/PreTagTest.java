/*
 * Robolectric tests of the launcher's pre-guide section: saving a pre-guide with its photo,
 * registering a sender and a receiver, and the upload buttons that send these rows to the remote
 * database and clear them locally. Before each test, logInAndSync resets the remote data, logs in
 * as the seed user, syncs through section 10 and keeps the launcher in app. Form fields are set
 * through edit and select by small integer view ids. Remote results are read back with one, and
 * local cursors with row, so each compares as a single pipe-joined string.
 */
package com.elrivo.postalwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.elrivo.postalwh.controllers.Pretag;
import com.elrivo.postalwh.controllers.postalwh;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.receiver;
import com.elrivo.postalwh.models.sender;
import com.elrivo.postalwh.models.tag_new;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Pre-guides, new senders and receivers made from the launcher's pre-guide section
 * (CreatePreTag, Pretag, CreateSender, CreateReceiver), and their upload from that section.
 */
@RunWith(RobolectricTestRunner.class)
public class PreTagTest {

	/**
	 * The logged-in launcher from logInAndSync; tests come back to its sections after working on
	 * other screens.
	 */
	private ActivityController<postalwh> app;

	@Before
	public void logInAndSync() throws Exception {
		Screens.resetRemote();
		app = Screens.launchLoggedIn("demo", "demo");
		// The sync fills the senders, receivers and cities that fillPreGuide and the create forms
		// select by name.
		Screens.section(app.get(), 10);
	}

	/** Refused while a required field or the photo is missing, then saved with both. */
	@Test
	public void preGuideIsSavedWithItsPhoto() throws Exception {
		ActivityController<Pretag> screen = openPretag();
		Pretag pretag = screen.get();
		// The empty weight leaves one field blank, so the first save is refused with the
		// whole-form message.
		fillPreGuide(pretag, "");
		Screens.click(Screens.button(pretag.getWindow().getDecorView(), "Guardar pre gu\u00eda"));
		assertEquals("Es necesario diligenciar todo el formulario", Screens.dialog());

		// Field 4 is the weight; once it is filled, only the missing photo blocks the save.
		edit(pretag, 4, "5");
		Screens.click(Screens.button(pretag.getWindow().getDecorView(), "Guardar pre gu\u00eda"));
		assertEquals("Es necesario tomar por lo menos una foto", Screens.dialog());

		Screens.click(pretag.findViewById(R.id.image_photo1));
		File photo = Screens.takePhoto(screen);
		Screens.click(Screens.button(pretag.getWindow().getDecorView(), "Guardar pre gu\u00eda"));
		Screens.confirm();
		assertTrue(pretag.isFinishing());

		// The pre-guide id comes from the Intent that started Pretag. It is the id of the tag row
		// and the process_id of the photo.
		String id = pretag.getIntent().getStringExtra("id");
		tag_new tags = new tag_new(pretag);
		tags.open();
		Cursor c = tags.fetchAll(new String[] { "id", "sender_id", "receiver_id", "item", "weight", "length",
				"wide", "height", "origin", "destiny", "observation" }, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// Sender 600001 and receiver 700002 as chosen, item 2, weight 5, sizes 30, 20 and 10,
		// origin 100, destiny 300 (Cali, as chosen), observation Fragil.
		assertEquals(id + "|600001|700002|2|5|30|20|10|100|300|Fragil", row(c));
		c.close();
		tags.close();
		imageModel images = new imageModel(pretag);
		images.open();
		c = images.fetchAll(new String[] { "process_id", "step", "path" }, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(id + "|1|" + photo.getPath(), row(c));
		c.close();
		images.close();
	}

	/** A sender registered from the pre-guide screen is stored as created, offered back there and listed. */
	@Test
	public void newSenderIsStoredAndListed() throws Exception {
		ActivityController<Pretag> pretag = openPretag();
		// The create-sender button starts the sender form, whose fields are then filled by their
		// integer ids.
		Activity form = Screens.next(Screens.click(Screens.button(pretag.get().getWindow().getDecorView(), "Crear remitente ")));
		edit(form, 1, "79888777");
		edit(form, 2, "3");
		select(form, 3, "NIT");
		select(form, 4, "Medellin-Antioquia");
		edit(form, 5, "Pedro Nuevo");
		edit(form, 6, "Calle 1 # 2-3");
		select(form, 7, "Cali-Valle del Cauca");
		edit(form, 8, "Pedro");
		edit(form, 9, "pedro@example.invalid");
		edit(form, 10, "3005556677");
		Screens.click(Screens.button(form.getWindow().getDecorView(), "Guardar remitente "));
		Screens.confirm();

		sender senders = new sender(form);
		senders.open();
		Cursor c = senders.fetchAll(new String[] { "identification", "identification_typeid", "identification_city_id",
				"address_city_id", "name", "isCreated" }, "isCreated = 1", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// The chosen NIT type is stored as 2, Medellin as identification city 200 and Cali as
		// address city 300, with isCreated 1.
		assertEquals("79888777|2|200|300|Pedro Nuevo|1", row(c));
		c.close();
		senders.close();
		assertTrue(offered(pretag, 1).contains("Pedro Nuevo"));

		// Section 8's listing must now show the new sender.
		Screens.section(app.get(), 8);
		String listed = Screens.text(app.get());
		assertTrue(listed, listed.contains("LISTADO DE REMITENTES 1") && listed.contains("Pedro Nuevo"));
	}

	/** A receiver keeps the city and identification type chosen and is offered back; a short id is refused. */
	@Test
	public void newReceiverKeepsChosenCityAndType() throws Exception {
		ActivityController<Pretag> pretag = openPretag();
		Activity form = Screens.next(Screens.click(Screens.button(pretag.get().getWindow().getDecorView(), "Crear destinatario ")));
		select(form, 1, "Medellin-Antioquia");
		select(form, 2, "NIT");
		edit(form, 3, "123456");
		edit(form, 4, "Rosa Nueva");
		edit(form, 5, "Carrera 9 # 8-7");
		edit(form, 6, "Rosa");
		edit(form, 7, "rosa@example.invalid");
		edit(form, 8, "3116667788");
		Screens.click(Screens.button(form.getWindow().getDecorView(), "Guardar destinatario "));
		// A six-digit identification is refused with a message about the identification number;
		// seven digits are accepted next.
		assertTrue(Screens.dialog(), Screens.dialog().startsWith("El n\u00famero identificaci\u00f3n"));

		edit(form, 3, "1234567");
		Screens.click(Screens.button(form.getWindow().getDecorView(), "Guardar destinatario "));
		Screens.confirm();

		receiver receivers = new receiver(form);
		receivers.open();
		Cursor c = receivers.fetchAll(new String[] { "identification", "cityid", "city_name", "identification_typeid",
				"identification_type_name", "name", "isCreated" }, "isCreated = 1", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// Both city and identification type are stored as id and name, matching the sender form's
		// ids: Medellin 200, NIT 2.
		assertEquals("1234567|200|Medellin-Antioquia|2|NIT|Rosa Nueva|1", row(c));
		c.close();
		receivers.close();
		assertTrue(offered(pretag, 2).contains("Rosa Nueva"));
	}

	/** Each upload button of the pre-guide section sends its rows and clears them locally. */
	@Test
	public void uploadButtonsSendRowsAndClearThem() throws Exception {
		ActivityController<Pretag> screen = openPretag();
		Pretag pretag = screen.get();
		fillPreGuide(pretag, "5");
		Screens.click(pretag.findViewById(R.id.image_photo1));
		File photo = Screens.takePhoto(screen);
		Screens.click(Screens.button(pretag.getWindow().getDecorView(), "Guardar pre gu\u00eda"));
		Screens.confirm();
		String tagId = pretag.getIntent().getStringExtra("id");
		sender senders = new sender(pretag);
		senders.open();
		// created writes the rows directly, so the upload has one sender and one receiver without
		// driving those forms. Senders take two city columns and receivers one, each set to 100.
		senders.create(created("97001033", "Sofia Nueva", "identification_city_id", "address_city_id"));
		senders.close();
		receiver receivers = new receiver(pretag);
		receivers.open();
		receivers.create(created("97002033", "Tomas Nuevo", "cityid"));
		receivers.close();

		Screens.section(app.get(), 8);
		View section = app.get().findViewById(R.id.container);
		// Each button uploads one kind of row: guides with their photos, then senders, then
		// receivers.
		Screens.click(Screens.button(section, "Subir gu\u00edas"));
		Screens.click(Screens.button(section, "Subir remitente"));
		Screens.click(Screens.button(section, "Subir destinatario"));

		// On the remote side, the tag arrives with type state 522, dependence 10 and the
		// pre-guide's fields. It also needs a track row with that state and city 100, the photo as
		// step 1 with a non-empty image, and sender and reseiver rows under their ids with
		// dependence 10.
		assertEquals("522|600001|700002|10|100|300|5|Fragil", one("typestateid, senderid, reseiverid, dependenceid, "
				+ "origin, destiny, weight, observation FROM tag WHERE tagid = " + tagId));
		assertEquals("522|100", one("typestateid, cityid FROM track WHERE tagid = " + tagId));
		assertEquals("1|1", one("step, LENGTH(image) > 0 FROM imagesMobile WHERE tagid = '" + tagId + "'"));
		assertEquals("10|Sofia Nueva", one("dependenceid, name FROM sender WHERE senderid = 97001033"));
		assertEquals("10|Tomas Nuevo", one("dependenceid, name FROM reseiver WHERE reseiverid = 97002033"));

		// Locally, the tag and image rows are gone, the photo file is deleted and no row is left
		// with isCreated = 1.
		tag_new tags = new tag_new(pretag);
		tags.open();
		assertEquals(Integer.valueOf(0), tags.count(null));
		tags.close();
		imageModel images = new imageModel(pretag);
		images.open();
		assertEquals(Integer.valueOf(0), images.count(null));
		images.close();
		assertFalse(photo.exists());
		senders.open();
		assertEquals(Integer.valueOf(0), senders.count("isCreated = 1"));
		senders.close();
		receivers.open();
		assertEquals(Integer.valueOf(0), receivers.count("isCreated = 1"));
		receivers.close();
	}

	/** Opens the pre-guide section and its "Crear preguía" screen. */
	private ActivityController<Pretag> openPretag() {
		Screens.section(app.get(), 8);
		Screens.click(Screens.button(app.get().findViewById(R.id.container), "Crear pregu\u00eda"));
		Intent intent = Shadows.shadowOf(app.get()).getNextStartedActivity();
		ActivityController<Pretag> screen = Robolectric.buildActivity(Pretag.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	private static void fillPreGuide(Activity pretag, String weight) {
		select(pretag, 1, "Ana Remitente");
		select(pretag, 2, "Carlos Destinatario");
		edit(pretag, 3, "2");
		edit(pretag, 4, weight);
		edit(pretag, 5, "30");
		edit(pretag, 6, "20");
		edit(pretag, 7, "10");
		select(pretag, 8, "Cali-Valle del Cauca");
		edit(pretag, 9, "Fragil");
	}

	/** A sender or receiver row as the create screens leave it, waiting to be uploaded. */
	private static ContentValues created(String id, String name, String... cityColumns) {
		// id is the key the upload uses remotely, since 97001033 is later looked up as senderid;
		// identification is the same fixed number for both rows.
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("identification", "1098765");
		values.put("identification_typeid", "1");
		for (String column : cityColumns) {
			values.put(column, "100");
		}
		values.put("name", name);
		values.put("address", "Calle 5 # 6-7");
		values.put("contact", name);
		values.put("email", "nuevo@example.invalid");
		values.put("phone", "3000000000");
		values.put("plot", "{{}}");
		values.put("isCreated", "1");
		return values;
	}

	/** The single remote row of "SELECT columns FROM ...", its values joined with "|". */
	private static String one(String columnsFrom) {
		// Splits at the first " FROM ". For example "step, LENGTH(image) > 0 FROM imagesMobile
		// ..." becomes "SELECT CONCAT_WS('|', step, LENGTH(image) > 0) AS r FROM imagesMobile
		// ...", giving "1|1". CONCAT_WS skips NULL values, so a NULL column drops out of the
		// joined text. The test fails unless exactly one row comes back.
		int from = columnsFrom.indexOf(" FROM ");
		String sql = "SELECT CONCAT_WS('|', " + columnsFrom.substring(0, from) + ") AS r" + columnsFrom.substring(from);
		List<Map<String, String>> rows = Screens.remote(sql);
		assertNotNull(sql, rows);
		assertEquals(sql, 1, rows.size());
		return rows.get(0).get("r");
	}

	/**
	 * Columns in query order, joined with "|". A NULL column appears as "null" because getString
	 * returns null and StringBuilder appends it as that text.
	 */
	private static String row(Cursor c) {
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < c.getColumnCount(); i++) {
			joined.append(i > 0 ? "|" : "").append(c.getString(i));
		}
		return joined.toString();
	}

	/** Back on the pre-guide screen: the names its spinner (1 senders, 2 receivers) offers. */
	private static String offered(ActivityController<Pretag> pretag, int spinner) {
		// The lifecycle replays a return to the screen, as after a create form finishes, so
		// Pretag's restart and resume code runs before its spinner is read.
		pretag.pause().stop().restart().start().resume();
		Spinner names = (Spinner) pretag.get().findViewById(spinner);
		String offered = "";
		for (int i = 0; i < names.getCount(); i++) {
			offered += names.getItemAtPosition(i) + "\n";
		}
		return offered;
	}

	private static void edit(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Selects the first item equal to the text and idles the looper so the spinner's selection
	 * callback runs. An item that is not offered fails the test and names the spinner id.
	 */
	private static void select(Activity screen, int id, String item) {
		Spinner spinner = (Spinner) screen.findViewById(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError(item + " is not offered by spinner " + id);
	}
}
