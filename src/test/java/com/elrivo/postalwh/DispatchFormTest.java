package com.elrivo.postalwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.elrivo.postalwh.controllers.NewForm;
import com.elrivo.postalwh.controllers.NewFormAllied;
import com.elrivo.postalwh.controllers.postalwh;
import com.elrivo.postalwh.models.aer_item_new;
import com.elrivo.postalwh.models.form_new;
import com.elrivo.postalwh.models.tag_form;
import com.elrivo.postalwh.models.tag_scan;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Dispatch forms to a branch and to an allied operator, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class DispatchFormTest {

	@Before
	public void seed() throws Exception {
		Screens.resetRemote();
	}

	/** A branch form is created, a covered unit scanned, an uncovered one refused, closed with a photo. */
	@Test
	public void branchFormIsBuiltScannedAndClosed() throws Exception {
		ActivityController<postalwh> app = loggedInAndSynced();
		ActivityController<NewForm> form = newBranchForm(app);
		String formid = form.get().getIntent().getStringExtra("id");
		assertEquals("1001010", formid); // maxformid + 1, "0", the user's dependence
		assertEquals("1003", Screens.remote("SELECT maxformid FROM maxform").get(0).get("maxformid"));

		scan(form.get(), "6001-1-1");
		assertEquals(1, Screens.count(new aer_item_new(form.get()), "form_id = '" + formid + "' AND tagid = 6001"));
		scan(form.get(), "5002-1-1"); // to Bogota, not covered by Sucursal Medellin
		assertTrue(Screens.dialog(), Screens.dialog().contains("no pertenece al cubriento de la sucursal"));
		assertEquals(0, Screens.count(new aer_item_new(form.get()), "tagid = 5002"));

		Activity detail = closeWithPhoto(form);
		assertEquals(1, Screens.count(new form_new(detail), "id = '" + formid + "' AND typeform_id = 3 AND typerecept = 5 AND localstate = 1 AND assign_dependence_id = 20 AND assign_vehicle_id = 1"));
		assertEquals(1, Screens.count(new tag_form(detail), "form_id = '" + formid + "' AND tag_id = 6001 AND localstate = 1"));
		assertEquals(1, Screens.count(new aer_item_new(detail), "form_id = '" + formid + "' AND localstate = 1"));
		assertTrue(form.get().isFinishing());
		assertPlot(detail, "6001");
	}

	/** A listed branch form is reopened, continued with the scanner's ENTER, and a guide is removed in its detail. */
	@Test
	public void listedBranchFormReopensAndAGuideIsRemoved() throws Exception {
		ActivityController<postalwh> app = loggedInAndSynced();
		ActivityController<NewForm> first = newBranchForm(app);
		String formid = first.get().getIntent().getStringExtra("id");
		scan(first.get(), "6001-1-1");
		first.pause().stop().destroy();

		Screens.section(app.get(), 6);
		assertTrue(Screens.text(app.get()), Screens.text(app.get()).contains("Planilla: " + formid));
		ActivityController<NewForm> form = Screens.started(listRow(app.get(), 0), NewForm.class);
		assertEquals("1", form.get().getIntent().getStringExtra("edit"));
		assertTrue(Screens.text(form.get()).contains("Unidades escaneadas: 1"));
		scanWithEnter(form.get(), "6002-1-2");
		assertEquals(2, Screens.count(new aer_item_new(form.get()), "form_id = '" + formid + "'"));

		Screens.click(button(form.get().findViewById(R.id.detail_process), "Ver detalle de planilla"));
		Activity detail = Screens.next(form.get());
		Screens.click(button(detail.findViewById(R.id.detail_process), "Eliminar")); // first row: guide 6001
		assertTrue(Screens.dialog(), Screens.dialog().contains("eliminar la guia 6001"));
		Screens.confirm();
		assertEquals(0, Screens.count(new aer_item_new(detail), "tagid = 6001"));
		assertEquals(0, Screens.count(new tag_form(detail), "tag_id = 6001"));
		assertEquals(0, Screens.count(new tag_scan(detail), "tagid = 6001"));
		assertEquals(1, Screens.count(new tag_form(detail), "form_id = '" + formid + "' AND tag_id = 6002"));
		assertTrue(Screens.text(detail).contains("6002"));
	}

	/** An allied form is created, a covered unit scanned, an uncovered one refused, closed with a photo. */
	@Test
	public void alliedFormIsBuiltScannedAndClosed() throws Exception {
		ActivityController<postalwh> app = loggedInAndSynced();
		ActivityController<NewFormAllied> form = newAlliedForm(app);
		String formid = form.get().getIntent().getStringExtra("id");

		scan(form.get(), "6002-1-1");
		assertEquals(1, Screens.count(new aer_item_new(form.get()), "form_id = '" + formid + "' AND tagid = 6002"));
		scan(form.get(), "5002-1-1"); // to Bogota, not covered by the ally
		assertTrue(Screens.dialog(), Screens.dialog().contains("no pertenece al cubriento del operador"));
		assertEquals(0, Screens.count(new aer_item_new(form.get()), "tagid = 5002"));

		Activity detail = closeWithPhoto(form);
		assertEquals(1, Screens.count(new form_new(detail), "id = '" + formid + "' AND typeform_id = 2 AND typerecept = 5 AND localstate = 1 AND assignedto = 30"));
		assertEquals(1, Screens.count(new tag_form(detail), "form_id = '" + formid + "' AND tag_id = 6002 AND localstate = 1"));
		assertEquals(1, Screens.count(new aer_item_new(detail), "form_id = '" + formid + "' AND localstate = 1"));
		assertTrue(form.get().isFinishing());
		assertPlot(detail, "6002");
	}

	/** A listed allied form is reopened and continued with another guide, scanned with ENTER. */
	@Test
	public void listedAlliedFormReopensAndContinues() throws Exception {
		ActivityController<postalwh> app = loggedInAndSynced();
		ActivityController<NewFormAllied> first = newAlliedForm(app);
		String formid = first.get().getIntent().getStringExtra("id");
		scan(first.get(), "6001-1-1");
		first.pause().stop().destroy();

		Screens.section(app.get(), 7);
		assertTrue(Screens.text(app.get()), Screens.text(app.get()).contains("Operador: Transportes Aliados SAS"));
		ActivityController<NewFormAllied> form = Screens.started(listRow(app.get(), 0), NewFormAllied.class);
		assertEquals("1", form.get().getIntent().getStringExtra("edit"));
		assertEquals("30", form.get().getIntent().getStringExtra("allied_id"));
		scanWithEnter(form.get(), "6002-1-2");
		assertEquals(2, Screens.count(new tag_form(form.get()), "form_id = '" + formid + "'"));
		assertEquals(1, Screens.count(new form_new(form.get()), "typeform_id = 2"));
	}

	/** The unit rules: a position beyond the guide's units and a guide already on another form are refused. */
	@Test
	public void unitBeyondItsGuideOrOnAnotherFormIsRefused() throws Exception {
		ActivityController<postalwh> app = loggedInAndSynced();
		ActivityController<NewForm> first = newBranchForm(app);
		scan(first.get(), "6001-1-2"); // 6001 has a single unit
		assertTrue(Screens.dialog(), Screens.dialog().contains("no puede ser mayor a 1"));
		scan(first.get(), "6001-1-1");
		first.pause().stop().destroy();

		ActivityController<NewForm> second = newBranchForm(app);
		scan(second.get(), "6001-1-1");
		assertEquals("Ya se inserto 6001 en otra planilla", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Screens.count(new aer_item_new(second.get()), "tagid = 6001"));
	}

	// ------------------------------------------------------------------------------ helpers

	/** CreateForm's button, SetNewForm with Sucursal Medellin and the first vehicle, then NewForm. */
	private static ActivityController<NewForm> newBranchForm(ActivityController<postalwh> app) {
		Screens.section(app.get(), 6);
		Screens.click(button(app.get().findViewById(R.id.container), "Generar planilla a sucursal"));
		Activity set = Screens.next(app.get());
		((Spinner) set.findViewById(1)).setSelection(1); // Sucursal Medellin (dependence 20)
		Screens.click(button(set.findViewById(R.id.detail_process), "Seleccionar sucursal"));
		Screens.confirm();
		return Screens.started(set, NewForm.class);
	}

	/** CreateFormAllied's button, SetNewFormAllied with its only operator, then NewFormAllied. */
	private static ActivityController<NewFormAllied> newAlliedForm(ActivityController<postalwh> app) {
		Screens.section(app.get(), 7);
		Screens.click(button(app.get().findViewById(R.id.container), "Generar planilla a operador"));
		Activity set = Screens.next(app.get());
		Screens.click(button(set.findViewById(R.id.detail_process), "Seleccionar operador"));
		Screens.confirm();
		return Screens.started(set, NewFormAllied.class);
	}

	/** A photo in the first slot, then the detail screen's "Cerrar planilla", confirmed. */
	private static Activity closeWithPhoto(ActivityController<? extends Activity> form) throws Exception {
		form.get().findViewById(R.id.image_photo1).performClick();
		Screens.takePhoto(form);
		Screens.click(button(form.get().findViewById(R.id.detail_process), "Ver detalle de planilla"));
		Activity detail = Screens.next(form.get());
		Screens.click(button(detail.findViewById(R.id.detail_process), "Cerrar planilla"));
		assertTrue(Screens.dialog(), Screens.dialog().contains("Imágenes: 1"));
		Screens.confirm();
		return detail;
	}

	/** The closed form's plot is JSON: the courier who closed it (user 1) and its unit list. */
	private static void assertPlot(Activity detail, String tagid) throws Exception {
		JSONObject plot = new JSONArray(Screens.values(new form_new(detail), "plot").get(0)).getJSONObject(0);
		assertEquals("1", plot.getString("recept_user_id"));
		assertEquals(tagid, new JSONArray(plot.getString("plot")).getJSONObject(0).getString("tagid"));
	}

	/** Touches row n of the section's list; returns the launcher, which starts what the row opens. */
	private static Activity listRow(Activity launcher, int n) {
		ListView list = (ListView) launcher.findViewById(R.id.container).findViewById(android.R.id.list);
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
		ShadowLooper.idleMainLooper();
		return launcher;
	}

	private static ActivityController<postalwh> loggedInAndSynced() {
		ActivityController<postalwh> app = Screens.launchLoggedIn("demo", "demo");
		Screens.section(app.get(), 10);
		return app;
	}

	private static void scan(Activity form, String code) {
		((EditText) form.findViewById(1)).setText(code);
		Screens.click(button(form.findViewById(R.id.detail_process), "Continuar"));
	}

	/** The scanner's way: the code in the field, then its ENTER key. */
	private static void scanWithEnter(Activity form, String code) {
		EditText field = (EditText) form.findViewById(1);
		field.setText(code);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ShadowLooper.idleMainLooper();
	}

	private static Button button(View root, String text) {
		Button found = Screens.button(root, text);
		assertNotNull("button " + text, found);
		return found;
	}
}
