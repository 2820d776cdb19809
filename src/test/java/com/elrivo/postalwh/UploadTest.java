/*
 * Tests for the pending-upload dashboard and the upload screens it opens, against remote MariaDB
 * data reset before each test. Each test logs in as demo, writes local rows straight through the
 * models with store and makes photo files with photo. It then drives upload: open section 9, touch
 * the dashboard button for one kind, start the screen it launched and touch its "Subir" button.
 * Results are checked on the server with assertRemote, which needs exactly one row. Locally they
 * are checked with Screens.count, usually expecting uploaded tables empty and photo files deleted.
 */
package com.elrivo.postalwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Button;

import com.elrivo.postalwh.config.Model;
import com.elrivo.postalwh.models.aer_form;
import com.elrivo.postalwh.models.aer_item;
import com.elrivo.postalwh.models.aer_item_new;
import com.elrivo.postalwh.models.aer_tag;
import com.elrivo.postalwh.models.aer_tag_item;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.form_new;
import com.elrivo.postalwh.models.hseq_image;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.process_hseq;
import com.elrivo.postalwh.models.receiver;
import com.elrivo.postalwh.models.sender;
import com.elrivo.postalwh.models.tag;
import com.elrivo.postalwh.models.tag_form;
import com.elrivo.postalwh.models.tag_new;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pending-to-send dashboard (launcher section 9) and the manual upload screens it
 * opens. Rows are stored locally as the app's screens leave them; each upload must bring them to
 * the stand-in's MariaDB and clear them from the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	/**
	 * The logged-in launcher from login(); store, upload and the models all use it as their
	 * context.
	 */
	private Activity launcher;

	@Before
	public void login() throws Exception {
		Screens.resetRemote();
		launcher = Screens.launchLoggedIn("demo", "demo").get();
	}

	@Test
	public void dashboardCountsWhatWaitsAndNeedsTheService() throws Exception {
		// An existing file; the second photo row below points to this name with ".gone" added,
		// which does not exist.
		File photo = photo("98001_98001_p1.jpg");
		// Two forms with localstate 1 and one with 0: the dashboard must show 2, so only
		// localstate 1 is counted.
		store(new form(launcher), "id", 98001, "localstate", 1);
		store(new form(launcher), "id", 98002, "localstate", 1);
		store(new form(launcher), "id", 98003, "localstate", 0);
		store(new aer_form(launcher), "id", 98004, "localstate", 1);
		// Only the sender with isCreated "1" makes "1 rem pendientes".
		store(new sender(launcher), "id", "98005", "isCreated", "1");
		store(new sender(launcher), "id", "98006", "isCreated", "0");
		store(new receiver(launcher), "id", "98007", "isCreated", "1");
		store(new tag_new(launcher), "id", 98008);
		store(new process_hseq(launcher), "id", 98009, "localstate", "1");
		store(new imageModel(launcher), "process_id", "98001", "step", 1, "path", photo.getPath());
		store(new imageModel(launcher), "process_id", "98001", "step", 2, "path", photo.getPath() + ".gone");
		store(new aer_item(launcher), "tagid", 5002, "position", 1);
		store(new aer_tag_item(launcher), "tagid", 8002, "position", 1);
		store(new form_new(launcher), "id", 98010, "localstate", 1);
		// Two units of one generated guide, only one with localstate 1, for "1 unidades
		// escaneadas".
		store(new aer_item_new(launcher), "tagid", 6001, "position", 1, "localstate", 1);
		store(new aer_item_new(launcher), "tagid", 6001, "position", 2, "localstate", 0);
		store(new tag_form(launcher), "tag_id", 6001, "form_id", 98010, "localstate", 1);

		Screens.section(launcher, 9);
		String shown = Screens.text(launcher);
		for (String count : new String[] { "2 planillas pendientes", "1 vuelos pendientes", "1 rem pendientes",
				"1 dest pendientes", "1 preguias", "1 hseq", "1 imágenes pendientes", "1 imágenes en folder",
				"1 piezas scaneadas planilla", "1 piezas scaneadas vuelo", "1 Planillas generadas",
				"1 unidades escaneadas", "1 guia(s) asignada(s)" }) {
			// The leading newline makes each count start a line, so "2 planillas pendientes"
			// cannot match inside "12 planillas pendientes".
			assertTrue(count + " in\n" + shown, shown.contains("\n" + count));
		}
		// Showing the dashboard must remove the photo row whose file is missing, leaving the step
		// 1 row.
		assertEquals("the row whose file is gone was swept", 1, Screens.count(new imageModel(launcher), null));

		String service = System.getProperty("postalwh.service");
		// An unreachable service address; finally puts the saved value back for later tests.
		System.setProperty("postalwh.service", "http://127.0.0.1:1/service.php");
		try {
			Screens.section(launcher, 9);
			// Every text starts with "", so button(..., "") finds any Button under the container;
			// null means there is none at all.
			assertNull("no upload button", Screens.button(launcher.findViewById(R.id.container), ""));
			assertTrue(Screens.text(launcher).contains("No hay conexión"));
			assertTrue(Screens.dialog(), Screens.dialog().startsWith("Sin conexión a servicio"));
		} finally {
			System.setProperty("postalwh.service", service);
		}
	}

	/**
	 * Form 900010 was received unit by unit (typerecept 2: photos and units hang on its guide), the
	 * flight all at once (typerecept 1: photos on the flight); loose units wait on their own screens.
	 */
	@Test
	public void receivedFormsFlightsAndUnitsGoUp() throws Exception {
		// Photo names follow <id>_<id>_p<step>.jpg for the row they belong to: guide 5001 and
		// flight 1.
		File guidePhoto = photo("5001_5001_p1.jpg");
		File flightPhoto = photo("1_1_p1.jpg");
		// Form 900010 received unit by unit, with guide 5001, its scanned unit and the guide's
		// photo.
		store(new form(launcher), "id", 900010, "typerecept", "2", "plot", "4.6 -74.1", "localstate", 1);
		store(new tag(launcher), "tagid", 5001, "formid", 900010, "typestateid", 517, "typerecept", "1",
				"observation", "Sin novedad", "localstate", 1);
		store(new aer_item(launcher), "tagid", 5001, "aer_package_id", 1, "position", 2, "gpslatitude", "4.6",
				"gpslongitude", "-74.1", "gpsaccuracy", "5.0", "gpstime", "1.7E12", "gpsaltitude", "2600.0",
				"datetime", "2025-01-15 09:05:00");
		store(new imageModel(launcher), "user_id", "1", "process_id", "5001", "request_id", "5001",
				"account", "5001", "step", 1, "path", guidePhoto.getPath(), "gpstime", "0", "datetime", "2025-01-15 09:00:00");
		// Flight 1 received all at once: its guide 8001 and its photo use the flight's id 1.
		store(new aer_form(launcher), "id", 1, "typerecept", "1", "plot", "6.2 -75.5", "localstate", 1);
		store(new aer_tag(launcher), "tagid", 8001, "formid", 1, "typestateid", 519, "typerecept", "1",
				"observation", "Recept all", "localstate", 1);
		store(new imageModel(launcher), "user_id", "1", "process_id", "1", "request_id", "1",
				"account", "1", "step", 1, "path", flightPhoto.getPath(), "gpstime", "0", "datetime", "2025-01-15 09:30:00");
		// Loose scanned units that go up from their own screens: 5002 as a form piece, 8002 as a
		// flight piece.
		store(new aer_item(launcher), "tagid", 5002, "aer_package_id", 1, "position", 1, "gpslatitude", "4.6",
				"gpslongitude", "-74.1", "gpsaccuracy", "5.0", "gpstime", "1.7E12", "gpsaltitude", "2600.0",
				"datetime", "2025-01-15 09:10:00");
		store(new aer_tag_item(launcher), "tagid", 8002, "aer_package_id", 1, "position", 3, "gpslatitude", "4.6",
				"gpslongitude", "-74.1", "gpsaccuracy", "5.0", "gpstime", "1.7E12", "gpsaltitude", "2600.0",
				"datetime", "2025-01-15 09:20:00");

		// Each upload reopens the dashboard, so later buttons are looked up on counts refreshed
		// after the previous upload.
		upload("1 planillas pendientes por enviar");
		upload("1 vuelos pendientes por enviar");
		upload("1 piezas scaneadas planilla");
		upload("1 piezas scaneadas vuelo");

		// recept_user_id 1 is the logged-in demo user; recept_plot is the local plot text
		// unchanged.
		assertRemote("SELECT recept, recept_user_id, recept_plot FROM form WHERE formid = 900010", "1", "1", "4.6 -74.1");
		assertRemote("SELECT typestateid, formid FROM tag WHERE tagid = 5001", "517", "900010");
		// The track row also records user 1 and city 100 for the received guide.
		assertRemote("SELECT typestateid, formid, userid, cityid FROM track WHERE tagid = 5001", "517", "900010", "1", "100");
		assertRemote("SELECT user_id, position FROM aer_item WHERE tagid = 5001", "1", "2");
		assertRemote("SELECT step, ft_user_creator FROM imagesMobile WHERE tagid = '5001'", "1", "1");
		assertRemote("SELECT recept, recept_plot FROM aer_flight WHERE id = 1", "1", "6.2 -75.5");
		assertRemote("SELECT typestateid FROM tag WHERE tagid = 8001", "519");
		// The flight's photo is stored under tagid '1', the flight's id.
		assertRemote("SELECT step FROM imagesMobile WHERE tagid = '1'", "1");
		assertRemote("SELECT user_id, position, datetime FROM aer_item WHERE tagid = 5002", "1", "1", "2025-01-15 09:10:00");
		assertRemote("SELECT user_id, position FROM aer_tag_item WHERE tagid = 8002", "1", "3");
		// After all four uploads every involved local table must be empty.
		for (Model left : new Model[] { new form(launcher), new tag(launcher), new imageModel(launcher),
				new aer_form(launcher), new aer_tag(launcher), new aer_item(launcher), new aer_tag_item(launcher) }) {
			assertEquals(left.getClass().getSimpleName(), 0, Screens.count(left, null));
		}
		// Uploaded photo files are deleted from the folder.
		assertFalse(guidePhoto.exists() || flightPhoto.exists());
	}

	@Test
	public void generatedFormsGoUp() throws Exception {
		// A form generated on the phone with a local id, assigned to dependence 20 and vehicle 1;
		// its observation text comes back as numberextern.
		store(new form_new(launcher), "id", 98001010, "dependence_id", 10, "typeform_id", 3, "assignedto", 20,
				"date", "2025-01-15", "time", "10:00:00", "user_id", 1, "recept", "0", "typerecept", "5",
				"plot", "4.6 -74.1", "observation", "FivePostal Mobile WH", "assign_dependence_id", "20",
				"assign_vehicle_id", "1", "localstate", 1);
		store(new aer_item_new(launcher), "tagid", 6001, "aer_package_id", 1, "position", 1, "gpslatitude", "4.6",
				"gpslongitude", "-74.1", "gpsaccuracy", "5.0", "gpstime", "1.7E12", "gpsaltitude", "2600.0",
				"datetime", "2025-01-15 10:05:00", "form_id", "98001010", "localstate", 1);
		store(new tag_form(launcher), "tag_id", 6001, "form_id", 98001010, "localstate", 1);

		// Three uploads in order: the form, its scanned unit, then the guide's link to the form.
		upload("1 Planillas generadas pendientes por enviar");
		upload("1 unidades escaneadas de planillas generadas");
		upload("1 guia(s) asignada(s) a planillas(s) generadas");

		assertRemote("SELECT dependenceid, assignedto, typeformid, userid, numberextern, vehiclevehicleid, mobile"
				+ " FROM form WHERE formid = 98001010", "10", "20", "3", "1", "FivePostal Mobile WH", "1", "1");
		assertRemote("SELECT formid, position FROM aer_item WHERE tagid = 6001", "98001010", "1");
		// Guide 6001 is expected on the server in state 613 under the generated form, in tag,
		// tagform, tagformmobile and track.
		assertRemote("SELECT typestateid, formid FROM tag WHERE tagid = 6001", "613", "98001010");
		assertRemote("SELECT formid FROM tagform WHERE tagid = 6001", "98001010");
		assertRemote("SELECT formid, userid FROM tagformmobile WHERE tagid = 6001", "98001010", "1");
		assertRemote("SELECT typestateid, formid FROM track WHERE tagid = 6001", "613", "98001010");
		for (Model left : new Model[] { new form_new(launcher), new aer_item_new(launcher), new tag_form(launcher) }) {
			assertEquals(left.getClass().getSimpleName(), 0, Screens.count(left, null));
		}
	}

	@Test
	public void sendersReceiversAndPreGuidesGoUp() throws Exception {
		// A sender and a receiver created on the phone (isCreated "1") with long numeric ids, then
		// a pre-guide that refers to both by id.
		store(new sender(launcher), "id", "1736950000001033", "dependenceid", 10, "identification", "52333444",
				"identification_typeid", 1, "identification_type_name", "CC", "identification_dv", "", "identification_city_id", 100,
				"identification_city_name", "Bogota", "name", "Rosa Remitente", "address", "Calle 5 # 6-7", "address_city_id", 100,
				"address_city_name", "Bogota", "contact", "Rosa", "email", "rosa@example.invalid", "phone", "3007778899",
				"plot", "4.6 -74.1", "isCreated", "1");
		store(new receiver(launcher), "id", "1736950000002033", "dependenceid", 10, "cityid", 200, "city_name", "Medellin",
				"identification_typeid", 1, "identification_type_name", "CC", "identification", "1040506070",
				"name", "Pedro Destinatario", "address", "Calle 8 # 9-10", "contact", "Pedro", "email", "pedro@example.invalid",
				"phone", "3118889900", "plot", "4.6 -74.1", "isCreated", "1");
		File photo = photo("1736950000003033_1736950000003033_p1.jpg");
		store(new tag_new(launcher), "id", "1736950000003033", "sender_id", "1736950000001033",
				"receiver_id", "1736950000002033", "weight", 3, "item", 2, "length", 10, "wide", 20, "height", 30,
				"origin", "100", "destiny", "200", "observation", "Fragil", "plot", "4.6 -74.1", "iscorporative", "0");
		store(new imageModel(launcher), "user_id", "1", "process_id", "1736950000003033", "request_id", "1736950000003033",
				"account", "1736950000003033", "step", 1, "path", photo.getPath(), "gpstime", "0", "datetime", "2025-01-15 11:00:00");

		// The sender and receiver go up before the pre-guide that names them.
		upload("1 rem pendientes por enviar");
		upload("1 dest pendientes por enviar");
		upload("1 preguias por enviar");

		assertRemote("SELECT dependenceid, identification, name, adress, address_city_id, email, ft_user_creator"
				+ " FROM sender WHERE senderid = 1736950000001033",
				"10", "52333444", "Rosa Remitente", "Calle 5 # 6-7", "100", "rosa@example.invalid", "1");
		// reseiver and adress are spelled as the server's schema names them.
		assertRemote("SELECT dependenceid, cityid, identification, name, phone, user_creator FROM reseiver"
				+ " WHERE reseiverid = 1736950000002033", "10", "200", "1040506070", "Pedro Destinatario", "3118889900", "1");
		// The pre-guide becomes guide 1736950000003033 in state 522, with its track in origin city
		// 100.
		assertRemote("SELECT typestateid, senderid, reseiverid, origin, destiny, weight, item, observation, userid"
				+ " FROM tag WHERE tagid = 1736950000003033",
				"522", "1736950000001033", "1736950000002033", "100", "200", "3", "2", "Fragil", "1");
		assertRemote("SELECT typestateid, cityid FROM track WHERE tagid = 1736950000003033", "522", "100");
		assertRemote("SELECT tagid FROM imagesMobile", "1736950000003033");
		// The uploaded sender stays on the phone with isCreated cleared, while the pre-guide and
		// its photo row are removed.
		assertEquals(0, Screens.count(new sender(launcher), "isCreated = 1"));
		assertEquals(1, Screens.count(new sender(launcher), "id = '1736950000001033'"));
		assertEquals(0, Screens.count(new receiver(launcher), "isCreated = 1"));
		assertEquals(0, Screens.count(new tag_new(launcher), null));
		assertEquals(0, Screens.count(new imageModel(launcher), null));
		assertFalse(photo.exists());
	}

	@Test
	public void photoRowsAndFolderFilesGoUp() throws Exception {
		// A photo row at step 2 linking guide 5001 and request 900010.
		File stored = photo("5001_900010_p2.jpg");
		store(new imageModel(launcher), "user_id", "1", "process_id", "5001", "request_id", "900010",
				"account", "900010", "step", 2, "path", stored.getPath(), "gpstime", "0", "datetime", "2025-01-15 12:00:00");
		upload("1 imágenes pendientes por enviar");
		// length(image) > 0 is the column key as written and must be 1: the image bytes arrived.
		assertRemote("SELECT tagid, requestid, step, ft_user_creator, length(image) > 0 FROM imagesMobile",
				"5001", "900010", "2", "1", "1");
		assertEquals(0, Screens.count(new imageModel(launcher), null));
		assertFalse(stored.exists());

		// A folder file with no row: the expected remote row takes tagid, requestid and step from
		// the three parts of its name, with path as the file's own path.
		File loose = photo("5002_900010_p3.jpg");
		upload("1 imágenes en folder");
		assertRemote("SELECT tagid, requestid, step, path FROM imagesMobile WHERE tagid = '5002'",
				"5002", "900010", "p3", loose.getPath());
		assertFalse(loose.exists());
	}

	@Test
	public void pesvChecklistsGoUp() throws Exception {
		File photo = photo("1_1_p1.jpg");
		// A checklist with local id 1 and process_id 120250115060000; the server row is expected
		// under that process_id, and the single quotes inside plot must arrive unchanged.
		store(new process_hseq(launcher), "id", 1, "user_creator", "1", "created_at", "2025-01-15 06:00:00", "userid", "1",
				"observation", "Todo en orden", "datetimei", "2025-01-15 05:50:00", "datetimeo", "2025-01-15 06:00:00",
				"plot", "[{\"observation\":\"Llanta 'baja'\"}]", "gpslatitude", 4.6, "gpslongitude", -74.1, "gpsaccuracy", "5.0", "gpstime", "1.7E12",
				"gpsaltitude", "2600.0", "process_hseq_novelty_id", "1", "dependenceid", "10", "plot_form_hseq", "1,2,3",
				"plate", "ABC123", "battery", "80", "account", "1", "process_id", "120250115060000", "localstate", "1");
		// Its photo, tied to local id 1 through process_id "1".
		store(new hseq_image(launcher), "user_id", "1", "process_id", "1", "request_id", "1", "account", "1", "step", 1,
				"path", photo.getPath(), "gpstime", "0", "datetime", "2025-01-15 05:55:00");

		upload("1 hseq por enviar");

		assertRemote("SELECT id, user_creator, userid, observation, plot, process_hseq_novelty_id, dependenceid, plate, battery"
				+ " FROM process_hseq", "120250115060000", "1", "1", "Todo en orden", "[{\"observation\":\"Llanta 'baja'\"}]", "1", "10", "ABC123", "80");
		// The image row keeps process_id 1 and links to the checklist through process_hseq_id, the
		// checklist's process_id.
		assertRemote("SELECT userid, process_id, process_hseq_id, step FROM process_hseq_images",
				"1", "1", "120250115060000", "1");
		assertEquals(0, Screens.count(new process_hseq(launcher), null));
		assertEquals(0, Screens.count(new hseq_image(launcher), null));
		assertFalse(photo.exists());
	}

	/**
	 * Opens the dashboard, touches the button whose text starts with `kind`, starts the upload screen it
	 * opens and touches its "Subir …" button.
	 */
	private Activity upload(String kind) {
		// Section 9 is reopened on every call so the buttons reflect what earlier uploads left.
		Screens.section(launcher, 9);
		// Matched by prefix, so kind may be the start of a longer label.
		Button open = Screens.button(launcher.findViewById(R.id.container), kind);
		assertNotNull(kind + " in\n" + Screens.text(launcher), open);
		open.performClick();
		ShadowLooper.idleMainLooper();
		// The dashboard button only asks to start the screen; next builds it from that intent.
		Activity screen = Screens.next(launcher);
		assertNotNull(kind, screen);
		// The trailing space matches labels that start with the word "Subir" followed by more
		// text.
		Button send = Screens.button(screen.getWindow().getDecorView(), "Subir ");
		assertNotNull("upload button for " + kind + " in\n" + Screens.text(screen), send);
		send.performClick();
		// Runs the work the click posted on the main looper before the caller checks the server.
		ShadowLooper.idleMainLooper();
		return screen;
	}

	private static void store(Model table, Object... columnsAndValues) {
		ContentValues values = new ContentValues();
		// Arguments alternate column, value; every value is stored through String.valueOf, so
		// 98001 becomes "98001".
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
		}
		// Each call opens and closes the model around one insert.
		table.open();
		table.create(values);
		table.close();
	}

	/** A photo where the capture screens leave it, /sdcard/fivepostalwh/<name>. */
	private static File photo(String name) throws Exception {
		// Under the emulated external storage, which launch() marked as mounted.
		File file = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh", name);
		file.getParentFile().mkdirs();
		// A blank 40 by 30 bitmap written as JPEG at quality 85 gives a small real image file.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		out.close();
		return file;
	}

	/** The single row the query returns holds these values, in order. */
	private static void assertRemote(String sql, String... expected) {
		List<Map<String, String>> rows = Screens.remote(sql);
		assertNotNull(sql, rows);
		// Exactly one row and, next, exactly as many columns as expected values.
		assertEquals(sql + " " + rows, 1, rows.size());
		Map<String, String> row = rows.get(0);
		assertEquals(sql + " " + row, expected.length, row.size());
		// Column keys come from the SQL text: "SELECT step, ft_user_creator FROM imagesMobile …"
		// gives [step, ft_user_creator], so expressions are keyed as written.
		String[] columns = sql.replaceFirst("(?i)^SELECT ", "").replaceFirst("(?i) FROM .*$", "").split(", ");
		for (int i = 0; i < expected.length; i++) {
			assertEquals(sql + " " + row, expected[i], row.get(columns[i]));
		}
	}
}
