/*
 * Robolectric tests that drive form reception through the real screens and then check the local
 * tables. @Before resets the remote data, logs in and runs the service, so each test starts with
 * forms 900010 and 900210 stored locally. Tests open launcher section 2 (pending forms), 3 (unit
 * scanning) or 5 (search). From there they follow buttons through Continued to ReceptAllTag, or
 * through ReceptOneByOne to ReceptItems, or through ContinuedToItem to seeDetailForm. follow()
 * keeps each started screen's controller so that the camera result can be fed back. value() and
 * Screens.count read the stored state after each step.
 */
package com.elrivo.postalwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivo.postalwh.controllers.Continued;
import com.elrivo.postalwh.controllers.ContinuedToItem;
import com.elrivo.postalwh.controllers.Findtag;
import com.elrivo.postalwh.controllers.ReceptAllTag;
import com.elrivo.postalwh.controllers.ReceptItems;
import com.elrivo.postalwh.controllers.ReceptOneByOne;
import com.elrivo.postalwh.controllers.postalwh;
import com.elrivo.postalwh.controllers.seeDetailForm;
import com.elrivo.postalwh.models.aer_item;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Receiving the forms the service brought down from the stand-in's seed (form 900010:
 * guides 5001 with 2 units and 5002 with 1; form 900210: guides 5004 with 2 units and 5005 with 1).
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveFormTest {

	ActivityController<postalwh> app;

	@Before
	public void downloadForms() throws Exception {
		Screens.resetRemote();
		app = Screens.launchLoggedIn("demo", "demo");
		Screens.runService(app.get());
	}

	@Test
	public void listShowsDownloadedFormAndOpensIt() {
		// Section 2 is expected to list 3 pending forms, including 900010.
		Screens.section(app.get(), 2);
		String list = Screens.text(app.get());
		assertTrue(list, list.contains("Planillas Pendientes por recepcionar: 3"));
		assertTrue(list, list.contains("Planilla: 900010"));

		Activity continued = openForm(app.get(), "900010");
		assertTrue(continued instanceof Continued);
		String shown = Screens.text(continued);
		assertTrue(shown, shown.contains("Información de planilla: 900010"));
		assertTrue(shown, shown.contains("Estado actual: Pendiente"));
		// Both button labels include the guide count, 2 for form 900010.
		assertNotNull(button(continued, "Recepción general de 2 guías"));
		assertNotNull(button(continued, "Recepción escaneada de 2 guias"));
	}

	@Test
	public void receiveAllNeedsAPhotoThenMarksFormAndGuidesReady() throws Exception {
		ContentValues madeByAnother = new ContentValues();
		// Records another user as the form's maker, so the final user_id check can tell the
		// courier's id 1 apart from the maker's 89.
		madeByAnother.put("user_id", "89");
		Screens.update(new form(app.get()), madeByAnother, "900010");
		Screens.section(app.get(), 2);
		Activity continued = openForm(app.get(), "900010");
		ActivityController<ReceptAllTag> all = follow(continued, button(continued, "Recepción general"), ReceptAllTag.class);
		Button send = button(all.get(), "Recepcionar toda la planilla 900010");

		Screens.click(send);
		assertEquals("Es necesario tomar por lo menos una foto", Screens.dialog());
		// A refused receive writes nothing: localstate stays 0.
		assertEquals("0", value(new form(all.get()), "localstate", "id = 900010"));

		all.get().findViewById(R.id.image_photo1).performClick();
		// Answers the camera intent with RESULT_CANCELED, and the send is still refused because no
		// photo was stored.
		Shadows.shadowOf(all.get()).receiveResult(Shadows.shadowOf(all.get()).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		Screens.click(send);
		assertEquals("a cancelled camera is no photo", "Es necesario tomar por lo menos una foto", Screens.dialog());

		all.get().findViewById(R.id.image_photo1).performClick();
		Screens.takePhoto(all);
		// Exactly one image row is expected for the form after a photo is taken.
		assertEquals(1, Screens.count(new imageModel(all.get()), "process_id = '900010'"));
		Screens.click(send);
		// 3 units is the sum over the form's guides: 2 for 5001 and 1 for 5002.
		assertTrue(Screens.dialog(), Screens.dialog().contains("Cantidad de unidades: 3"));
		Screens.confirm();

		assertEquals("1", value(new form(all.get()), "typerecept", "id = 900010"));
		assertEquals("1", value(new form(all.get()), "localstate", "id = 900010"));
		// typerecept is compared as the text '1'; both guides must end at typestateid 516 and
		// localstate 1.
		assertEquals(2, Screens.count(new tag(all.get()), "formid = 900010 AND typestateid = 516 AND typerecept = '1' AND localstate = 1"));
		assertEquals("the courier, not the form's maker", "1", value(new imageModel(all.get()), "user_id", "process_id = '900010'"));
		assertTrue(value(new form(all.get()), "plot", "id = 900010").contains("\"recept_user_id\":\"1\""));
		assertTrue(all.get().isFinishing());
	}

	@Test
	public void guideByGuideRefusesWrongUnitAndBareNoveltyThenClosesForm() throws Exception {
		Screens.section(app.get(), 2);

		// guide 5001: both units scanned, a unit of another guide refused, received
		ActivityController<ReceptItems> items = openGuide("900010", "5001");
		// A unit of guide 5002 scanned on guide 5001's screen is refused with a dialog.
		scan(items.get(), "5002-1-1");
		assertEquals("Parece que esta intentando scanear un código que no corresponde a la guia y planilla", Screens.dialog());
		scan(items.get(), "5001-1-1");
		scan(items.get(), "5001-1-2");
		assertEquals(2, Screens.count(new aer_item(items.get()), "tagid = 5001"));
		assertTrue(Screens.text(items.get()).contains("Unidades escaneadas: 2"));
		items.get().findViewById(R.id.image_photo1).performClick();
		Screens.takePhoto(items);
		Screens.click(button(items.get(), "Recepcionar 900010"));
		Screens.confirm();
		// A fully scanned guide gets typestateid 517 and typerecept 1, while the form stays at
		// localstate 2 until it is closed.
		assertEquals("517", value(new tag(items.get()), "typestateid", "tagid = 5001"));
		assertEquals("1", value(new tag(items.get()), "typerecept", "tagid = 5001"));
		assertEquals("2", value(new form(items.get()), "localstate", "id = 900010"));

		// guide 5002: nothing scanned, a novelty needs an observation
		items = openGuide("900010", "5002");
		items.get().findViewById(R.id.image_photo1).performClick();
		Screens.takePhoto(items);
		Button novelty = button(items.get(), "Recepcionar con novedad 900010");
		Screens.click(novelty);
		assertEquals("Por favor digite las observaciones de la novedad", Screens.dialog());
		// A refused novelty leaves typerecept null; value() returns null here, unlike the "no row"
		// it returns when no row matches.
		assertNull(value(new tag(items.get()), "typerecept", "tagid = 5002"));
		((EditText) items.get().findViewById(2)).setText("Caja no llego");
		Screens.click(novelty);
		Screens.confirm();
		// The accepted novelty stores typestateid 518, typerecept 3 and the observation text.
		assertEquals("518", value(new tag(items.get()), "typestateid", "tagid = 5002"));
		assertEquals("3", value(new tag(items.get()), "typerecept", "tagid = 5002"));
		assertEquals("Caja no llego", value(new tag(items.get()), "observation", "tagid = 5002"));

		// every guide done: the form is closed and ready to upload
		Activity continued = openForm(app.get(), "900010");
		ActivityController<ReceptOneByOne> one = follow(continued, button(continued, "Recepción escaneada"), ReceptOneByOne.class);
		Screens.click(button(one.get(), "Cerrar planilla"));
		Screens.confirm();
		// Closing the form sets typerecept 2 and localstate 1.
		assertEquals("2", value(new form(one.get()), "typerecept", "id = 900010"));
		assertEquals("1", value(new form(one.get()), "localstate", "id = 900010"));
	}

	@Test
	public void foreignGuideRepeatedUnitAndIncompleteGuideRefusedSavedGuideKeepsFormOpen() throws Exception {
		Screens.section(app.get(), 2);
		Activity continued = openForm(app.get(), "900010");
		ActivityController<ReceptOneByOne> one = follow(continued, button(continued, "Recepción escaneada"), ReceptOneByOne.class);
		((EditText) one.get().findViewById(1)).setText("5004");
		Screens.click(button(one.get(), "Continuar"));
		// Guide 5004 belongs to form 900210, so inside 900010 it is reported as not existing and
		// no screen starts.
		assertEquals("La guía 5004 que esta intentando procesar no existe, intente de nuevo", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(one.get()).getNextStartedActivity());

		ActivityController<ReceptItems> items = openGuide("900010", "5001");
		scan(items.get(), "5001-1-1");
		scan(items.get(), "5001-1-1");
		assertEquals("ya se inserto 5001", ShadowToast.getTextOfLatestToast());
		// The repeated scan produced only a toast, so one item row remains.
		assertEquals(1, Screens.count(new aer_item(items.get()), "tagid = 5001"));
		items.get().findViewById(R.id.image_photo1).performClick();
		Screens.takePhoto(items);
		Screens.click(button(items.get(), "Recepcionar 900010"));
		// The dialog counts the units: 2 required, 1 scanned, 1 missing.
		assertEquals("Es necesario terminar de scanear las 2 unidades, lleva 1 faltan 1", Screens.dialog());
		// "Guardar" saves the incomplete guide with typerecept 2 instead of receiving it.
		Screens.click(button(items.get(), "Guardar 900010"));
		Screens.confirm();
		assertEquals("2", value(new tag(items.get()), "typerecept", "tagid = 5001"));
		assertEquals("2", value(new form(items.get()), "localstate", "id = 900010"));

		// a saved guide is not done: no closing, and the form can no longer be received all at once
		continued = openForm(app.get(), "900010");
		one = follow(continued, button(continued, "Recepción escaneada"), ReceptOneByOne.class);
		// With 5001 only saved and 5002 untouched, the guide-by-guide screen offers no close
		// button.
		assertNull(Screens.button(one.get().getWindow().getDecorView(), "Cerrar planilla"));
		// The started screen is not used; the refusal dialog is what the test checks.
		follow(continued, button(continued, "Recepción general"), ReceptAllTag.class);
		assertEquals("La planilla 900010 esta recepcionada por el módulo una a una", Screens.dialog());
	}

	@Test
	public void findByPartOfNumberOpensFormAndNoMatchSaysSo() {
		Screens.section(app.get(), 5);
		Activity find = Screens.next(app.get());
		assertTrue(find instanceof Findtag);
		((EditText) find.findViewById(R.id.tagid)).setText("0010");
		Screens.click((Button) find.findViewById(R.id.btn_find));
		ListView list = (ListView) find.findViewById(R.id.list_of_task);
		assertEquals(1, list.getAdapter().getCount());
		Activity continued = clickRow(find, list, 0);
		assertTrue(continued instanceof Continued);
		assertTrue(Screens.text(continued).contains("Información de planilla: 900010"));

		Screens.section(app.get(), 5);
		find = Screens.next(app.get());
		((EditText) find.findViewById(R.id.tagid)).setText("12345");
		Screens.click((Button) find.findViewById(R.id.btn_find));
		assertEquals("No se encuentra la poliza que esta buscando", ((TextView) find.findViewById(R.id.no_items_txt)).getText().toString());
		// When nothing matches, the list gets no adapter at all and only the message is shown.
		assertNull(((ListView) find.findViewById(R.id.list_of_task)).getAdapter());
	}

	@Test
	public void everyUnitScannedDetailShownFormClosed() throws Exception {
		Screens.section(app.get(), 3);
		touchRow((ListView) app.get().findViewById(android.R.id.list), "Planilla: 900210");
		ActivityController<ContinuedToItem> units = Screens.started(app.get(), ContinuedToItem.class);
		scan(units.get(), "5004-1-3");
		// Position 3 is above guide 5004's 2 units.
		assertTrue(Screens.dialog(), Screens.dialog().contains("no puede ser mayor a 2"));
		scan(units.get(), "5004-1-X");
		// A position that is not a number is refused with a dialog naming the accepted format.
		assertTrue(Screens.dialog(), Screens.dialog().contains("FORMATO ADMITIDO"));
		for (String unit : new String[] { "5004-1-1", "5004-1-2", "5005-1-1" }) {
			scan(units.get(), unit);
		}
		// form_id is compared as the quoted string '900210'; the 3 units span both guides.
		assertEquals(3, Screens.count(new aer_item(units.get()), "form_id = '900210'"));
		units.get().findViewById(R.id.image_photo1).performClick();
		Shadows.shadowOf(units.get()).receiveResult(Shadows.shadowOf(units.get()).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		Screens.click(button(units.get(), "Recepcionar 900210"));
		assertEquals("a cancelled camera is no photo", "Es necesario tomar por lo menos una foto", Screens.dialog());
		units.get().findViewById(R.id.image_photo1).performClick();
		Screens.takePhoto(units);
		Screens.click(button(units.get(), "Recepcionar 900210"));
		Screens.confirm();
		assertEquals(2, Screens.count(new tag(units.get()), "formid = 900210 AND typestateid = 517 AND localstate = 1"));
		// Every unit is received, but the form stays at localstate 2 until it is closed from the
		// detail screen.
		assertEquals("2", value(new form(units.get()), "localstate", "id = 900210"));

		Screens.section(app.get(), 3);
		touchRow((ListView) app.get().findViewById(android.R.id.list), "Planilla: 900210");
		units = Screens.started(app.get(), ContinuedToItem.class);
		ActivityController<seeDetailForm> detail = follow(units.get(), button(units.get(), "Ver detalle de planilla"), seeDetailForm.class);
		String shown = Screens.text(detail.get());
		// The detail text has one cell per line for each guide: number, then "R", then 2, 2 and 0
		// for 5004.
		assertTrue(shown, shown.contains("5004\nR\n2\n2\n0"));
		assertTrue(shown, shown.contains("5005\nR\n1\n1\n0"));
		Screens.click(button(detail.get(), "Cerrar planilla"));
		Screens.confirm();
		assertEquals("1", value(new form(detail.get()), "localstate", "id = 900210"));
		// Closing from the detail screen is also expected to finish the ContinuedToItem screen
		// under it.
		assertTrue(units.get().isFinishing());
	}

	/** Opens a form from the Detail list now in the launcher. */
	private static Activity openForm(Activity launcher, String formid) {
		ListView list = (ListView) launcher.findViewById(android.R.id.list);
		return clickRow(launcher, list, position(list, "Planilla: " + formid));
	}

	/** Detail -> Continued -> "Recepción escaneada" -> ReceptOneByOne, guide typed -> ReceptItems. */
	private ActivityController<ReceptItems> openGuide(String formid, String tagid) {
		Activity continued = openForm(app.get(), formid);
		ActivityController<ReceptOneByOne> one = follow(continued, button(continued, "Recepción escaneada"), ReceptOneByOne.class);
		((EditText) one.get().findViewById(1)).setText(tagid);
		return follow(one.get(), button(one.get(), "Continuar"), ReceptItems.class);
	}

	/** Clicks the view and builds the screen it started, keeping its controller (for the camera). */
	private static <T extends Activity> ActivityController<T> follow(Activity from, View clicked, Class<T> type) {
		Screens.click(clicked);
		return Screens.started(from, type);
	}

	private static void scan(Activity screen, String code) {
		((EditText) screen.findViewById(1)).setText(code);
		Screens.click(button(screen, "Continuar"));
	}

	private static Activity clickRow(Activity screen, ListView list, int position) {
		// Builds a fresh row view from the adapter instead of using a laid-out child, so rows that
		// are not on screen can be clicked too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
		return Screens.next(screen);
	}

	private static void touchRow(ListView list, String text) {
		int position = position(list, text);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
	}

	private static int position(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Adds "\n" after the text so "Planilla: 900010" matches only rows whose number ends
			// there, not longer numbers that start with it.
			if (String.valueOf(list.getAdapter().getItem(i)).contains(text + "\n")) {
				return i;
			}
		}
		// A missing row fails the test at once, instead of clicking position -1.
		throw new AssertionError("no row with " + text);
	}

	/** The first button whose text starts with the given text, shown or not (tabs hide some). */
	private static Button button(Activity screen, String text) {
		Button found = Screens.button(screen.getWindow().getDecorView(), text);
		assertNotNull("no button " + text, found);
		return found;
	}

	private static String value(com.elrivo.postalwh.config.Model model, String column, String where) {
		model.open();
		Cursor c = model.fetchAll(new String[] { column }, where, null);
		// Returns "no row" when nothing matches, and a null column value as null, so tests can
		// tell the two apart.
		String v = c.moveToFirst() ? c.getString(0) : "no row";
		c.close();
		model.close();
		return v;
	}
}
