/*
 * Robolectric tests that drive flight reception through the real screens and then read the local
 * tables to check what was stored. Each test resets the remote data, then calls flights() to log
 * in, run the service and open the flights section. From there the helpers chain: openFlight
 * reaches ContinuedPlane, openGuide goes on to ReceptItemsPlane, and scan and receive act on that
 * guide screen. The main looper is idled after every click or key press, so posted work, dialogs
 * and started activities exist before the next step. local() reads the result back as one sorted,
 * pipe-joined string, so a single assertEquals checks several rows and columns at once.
 */
package com.elrivo.postalwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.app.AlertDialog;
import android.database.Cursor;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.elrivo.postalwh.config.Model;
import com.elrivo.postalwh.controllers.ContinuedPlane;
import com.elrivo.postalwh.controllers.ReceptAllTagPlane;
import com.elrivo.postalwh.controllers.ReceptItemsPlane;
import com.elrivo.postalwh.controllers.postalwh;
import com.elrivo.postalwh.models.aer_form;
import com.elrivo.postalwh.models.aer_tag;
import com.elrivo.postalwh.models.aer_tag_item;
import com.elrivo.postalwh.models.imageModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Receiving the seed's flight 1 (guides 8001, 8002), downloaded by the service. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveFlightTest {

	@Before
	public void seed() throws Exception {
		// Runs before every test, so each test downloads the same flight 1 with guides 8001 and
		// 8002 rather than data left by an earlier test.
		Screens.resetRemote();
	}

	/** Logs in, lets the service download flight 1 and opens the flights section. */
	private static ActivityController<postalwh> flights() {
		// The service runs only after login, and section 4 is opened last; openFlight relies on
		// this order because it clicks the first row of the list that this section shows.
		ActivityController<postalwh> app = Screens.launchLoggedIn("demo", "demo");
		Screens.runService(app.get());
		Screens.section(app.get(), 4);
		return app;
	}

	@Test
	public void listShowsTheFlightAndOpensIt() {
		ActivityController<postalwh> app = flights();
		ListView list = (ListView) app.get().findViewById(android.R.id.list);
		// Exactly one row is expected, which is why openFlight can always click position 0.
		assertEquals(1, list.getAdapter().getCount());
		String row = String.valueOf(list.getAdapter().getItem(0));
		assertTrue(row, row.contains("Vuelo No.: 1") && row.contains("Cantidad de guias: 2"));
		Activity flight = openFlight(app);
		assertTrue(flight instanceof ContinuedPlane);
		String text = Screens.text(flight);
		assertTrue(text, text.contains("Aeronave: Avion Carga HK-5000") && text.contains("Recepción general de 2 guías"));
	}

	@Test
	public void receiveAllWithAPhotoMarksFlightAndGuidesReady() throws Exception {
		ActivityController<postalwh> app = flights();
		// Records another user (89) as the flight form's maker, so the final assertion can tell
		// the photo's user_id (the logged-in courier, stored as 1) apart from the maker's.
		ContentValues madeByAnother = new ContentValues();
		madeByAnother.put("user_id", 89);
		Screens.update(new aer_form(app.get()), madeByAnother, "1");
		Activity flight = openFlight(app);
		click(flight, "Recepción general");
		// The started intent is built into a full controller because Screens.takePhoto needs the
		// controller, not just the activity.
		ActivityController<ReceptAllTagPlane> all = Robolectric.buildActivity(ReceptAllTagPlane.class,
				Shadows.shadowOf(flight).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper();
		all.get().findViewById(R.id.image_photo1).performClick();
		Screens.takePhoto(all);
		click(all.get(), "Recepcionar toda la planilla");
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(Screens.dialog(), Screens.dialog().contains("Cantidad de imágenes: 1"));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(all.get().isFinishing());
		// The SQL expression joins typerecept and localstate with '|', so "1|1" checks both
		// columns of form 1 at once.
		assertEquals("1|1", local(new aer_form(all.get()), "typerecept||'|'||localstate", "id=1"));
		// Rows are sorted by the same expression, so guide 8001 comes before 8002; each is
		// expected to be typestateid 519, typerecept 1, localstate 1.
		assertEquals("8001 519 1 1|8002 519 1 1",
				local(new aer_tag(all.get()), "tagid||' '||typestateid||' '||typerecept||' '||localstate", "formid=1"));
		assertEquals("1", local(new imageModel(all.get()), "step", "process_id='1'"));
		assertEquals("the courier, not the flight form's maker", "1", local(new imageModel(all.get()), "user_id", "process_id='1'"));
	}

	@Test
	public void guideReceivedUnitByUnitThenFlightClosed() throws Exception {
		ActivityController<postalwh> app = flights();
		ActivityController<ReceptItemsPlane> guide = openGuide(app, "8002");
		// A unit of guide 8001 scanned on guide 8002's screen must be refused; the item query
		// below lists only 8002 rows, which shows it was not stored.
		scan(guide.get(), "8001-1-1");
		assertTrue(Screens.dialog(), Screens.dialog().contains("no corresponde a la guia"));
		// Barcodes read guide-package-position; positions 1 to 3 cover the guide's 3 units, and
		// the next test shows that position 4 is refused.
		for (int position = 1; position <= 3; position++) {
			scan(guide.get(), "8002-1-" + position);
		}
		assertTrue(Screens.text(guide.get()), Screens.text(guide.get()).contains("Unidades escaneadas: 3"));
		receive(guide);
		// A null where returns every item row, so this also proves nothing but these three units
		// was stored.
		assertEquals("8002 1 1|8002 1 2|8002 1 3",
				local(new aer_tag_item(app.get()), "tagid||' '||aer_package_id||' '||position", null));
		assertEquals("8002 520 1 1", local(new aer_tag(app.get()),
				"tagid||' '||typestateid||' '||typerecept||' '||localstate", "tagid=8002"));
		// With one guide received the form shows typerecept 2 and localstate 2; closing the form
		// later changes localstate to 1.
		assertEquals("2|2", local(new aer_form(app.get()), "typerecept||'|'||localstate", "id=1"));
		// The plot column holds a JSON array whose first object carries, under "plot", a string
		// that is itself a JSON array of units; index 2 is the third scanned unit, 8002/3.
		JSONObject plot = new JSONArray(local(new aer_form(app.get()), "plot", "id=1")).getJSONObject(0);
		JSONObject unit = new JSONArray(plot.getString("plot")).getJSONObject(2);
		assertEquals("8002/3", unit.getString("tagid") + "/" + unit.getString("position"));

		guide = openGuide(app, "8001");
		scan(guide.get(), "8001-1-1");
		receive(guide);
		Activity flight = openFlight(app);
		click(flight, "Recepción escaneada");
		Activity byGuide = Screens.next(flight);
		click(byGuide, "Cerrar planilla");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2|1", local(new aer_form(app.get()), "typerecept||'|'||localstate", "id=1"));
	}

	@Test
	public void extraOrRepeatedUnitsAndShortReceptionRefusedNoveltyNeedsObservation() throws Exception {
		ActivityController<postalwh> app = flights();
		ActivityController<ReceptItemsPlane> guide = openGuide(app, "8002");
		// Position 4 is above guide 8002's 3 units, so the dialog refuses it.
		scan(guide.get(), "8002-1-4");
		assertTrue(Screens.dialog(), Screens.dialog().contains("no puede ser mayor a 3"));
		scan(guide.get(), "8002-1-1");
		// The second identical scan only raises a toast; the query below shows a single row for
		// position 1.
		scan(guide.get(), "8002-1-1");
		assertEquals("ya se inserto 8002", ShadowToast.getTextOfLatestToast());
		assertEquals("8002 1", local(new aer_tag_item(app.get()), "tagid||' '||position", null));
		guide.get().findViewById(R.id.image_photo1).performClick();
		Screens.takePhoto(guide);
		click(guide.get(), "Recepcionar 1");
		// Only 1 of the 3 units has been scanned, so a plain receive is refused and the dialog
		// names the shortfall.
		assertEquals("Es necesario terminar de scanear las 3 unidades, lleva 1 faltan 2", Screens.dialog());
		click(guide.get(), "Recepcionar con novedad");
		assertEquals("Por favor digite las observaciones de la novedad", Screens.dialog());
		((EditText) guide.get().findViewById(2)).setText("Faltan dos cajas");
		click(guide.get(), "Recepcionar con novedad");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// A short reception with a novelty is expected to store typestateid 521, typerecept 3,
		// localstate 1 and the typed observation.
		assertEquals("521 3 1 Faltan dos cajas", local(new aer_tag(app.get()),
				"typestateid||' '||typerecept||' '||localstate||' '||observation", "tagid=8002"));

		// a flight started guide by guide can no longer be received whole
		Activity flight = openFlight(app);
		click(flight, "Recepción general");
		Screens.next(flight);
		assertEquals("La planilla 1 esta recepcionada por el módulo una a una", Screens.dialog());
	}

	@Test
	public void guideOutsideTheFlightRefused() {
		// Guide 5001 is not part of flight 1, so the guide screen shows a toast and starts no
		// activity.
		Activity flight = openFlight(flights());
		click(flight, "Recepción escaneada");
		Activity byGuide = Screens.next(flight);
		((EditText) byGuide.findViewById(1)).setText("5001");
		click(byGuide, "Continuar");
		assertEquals("La guía 5001 que esta intentando procesar no existe, intente de nuevo", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(byGuide).getNextStartedActivity());
	}

	/** From the flights list: the flight, "Recepción escaneada", the guide number, "Continuar". */
	private static ActivityController<ReceptItemsPlane> openGuide(ActivityController<postalwh> app, String tagid) {
		Activity flight = openFlight(app);
		click(flight, "Recepción escaneada");
		Activity byGuide = Screens.next(flight);
		((EditText) byGuide.findViewById(1)).setText(tagid);
		click(byGuide, "Continuar");
		ActivityController<ReceptItemsPlane> guide = Robolectric.buildActivity(ReceptItemsPlane.class,
				Shadows.shadowOf(byGuide).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper();
		return guide;
	}

	/** Types a unit's barcode in the scan field and presses Enter. */
	private static void scan(Activity guide, String barcode) {
		EditText field = (EditText) guide.findViewById(1);
		field.setText(barcode);
		// Only the Enter key-down is sent; the scan screen acts on it without a key-up.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ShadowLooper.idleMainLooper();
	}

	/** Takes a photo, touches "Recepcionar" and confirms. */
	private static void receive(ActivityController<ReceptItemsPlane> guide) throws Exception {
		guide.get().findViewById(R.id.image_photo1).performClick();
		Screens.takePhoto(guide);
		click(guide.get(), "Recepcionar 1");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// A confirmed receive is expected to finish the guide screen.
		assertTrue(guide.get().isFinishing());
	}

	/** Back on the launcher's flights list, touches its only flight; returns the ContinuedPlane it opens. */
	private static Activity openFlight(ActivityController<postalwh> app) {
		// Pauses and resumes the launcher, as coming back from another screen would, before the
		// flights list is read.
		app.pause().resume();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) app.get().findViewById(android.R.id.list);
		// Clicks the first laid-out child, so the list must have been laid out and hold at least
		// one row.
		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowLooper.idleMainLooper();
		return Screens.next(app.get());
	}

	/** Clicks the first Button whose text starts with the given text. */
	private static void click(Activity screen, String text) {
		Button button = Screens.button(screen.getWindow().getDecorView(), text);
		// The button's text is used as the failure message, so a missing label is named in the
		// report.
		assertNotNull(text, button);
		button.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The local rows of the model matching where, as one column expression each, joined by |. */
	private static String local(Model model, String column, String where) {
		model.open();
		// The column expression is also the sort order, so the joined result does not depend on
		// insertion order; no rows gives an empty string.
		Cursor c = model.fetchAllOrderby(new String[] { column }, where, column);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			rows.add(c.getString(0));
		}
		c.close();
		// Every call opens and closes its own model, so a helper call leaves no database
		// connection open between steps.
		model.close();
		return String.join("|", rows);
	}
}
