/*
 * Tests the PESV checklist screen setPesv as reached from the launcher. They cover saving checked
 * items, a novelty, an observation, a photo and the GPS position; storing a drawn signature as an
 * extra image; refusing to save without items or without a photo; and the alert shown when nothing
 * was synced. openPesv logs in, optionally syncs, sets a last known GPS location, and builds
 * setPesv from the Intent the PESV section started. Widgets are found by their text or by type
 * through view and find, not by id. rows opens a Model and returns a cursor already moved to its
 * first row.
 */
package com.elrivo.postalwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrivo.postalwh.controllers.CaptureSignature;
import com.elrivo.postalwh.controllers.postalwh;
import com.elrivo.postalwh.controllers.setPesv;
import com.elrivo.postalwh.models.hseq_image;
import com.elrivo.postalwh.models.process_hseq;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The PESV checklist from the launcher's PESV section, after Sync. */
@RunWith(RobolectricTestRunner.class)
public class PesvTest {

	@Before
	public void seed() throws Exception {
		Screens.resetRemote();
	}

	@Test
	public void checkedItemsAPhotoAndTheLocationAreSaved() throws Exception {
		// The coordinates are non-zero, so openPesv sets them as the GPS location; the saved row
		// must carry them back.
		ActivityController<setPesv> pesv = openPesv(true, 4.6097, -74.0817);
		Screens.click(view(pesv.get(), "Licencia de conduccion vigente"));
		Screens.click(view(pesv.get(), "Frenos en buen estado"));
		Spinner novelty = (Spinner) view(pesv.get(), Spinner.class);
		// In this data, spinner position 1 is saved as novelty id "2".
		novelty.setSelection(1);
		EditText observation = (EditText) view(pesv.get(), EditText.class);
		observation.setText("core: llanta de repuesto baja");
		Screens.click(pesv.get().findViewById(R.id.image_photo1));
		Screens.takePhoto(pesv);

		// Saving first shows a confirmation that reports the image count. Only its positive button
		// stores the rows and finishes the screen.
		Screens.click(view(pesv.get(), "Guardar "));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(Screens.dialog(), Screens.dialog().contains("Cantidad de imágenes: 1"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(pesv.get().isFinishing());

		// Exactly one process_hseq row for user 1. Its plot_form_hseq must name both checked items
		// and not the unchecked SOAT item. Dependence 10 is the logged-in messenger's.
		Cursor row = rows(new process_hseq(pesv.get()), "userid = '1'");
		assertEquals(1, row.getCount());
		String answers = row.getString(row.getColumnIndex("plot_form_hseq"));
		assertTrue(answers, answers.contains("Licencia de conduccion vigente") && answers.contains("Frenos en buen estado"));
		assertFalse(answers, answers.contains("SOAT"));
		assertEquals("2", row.getString(row.getColumnIndex("process_hseq_novelty_id")));
		assertEquals("core: llanta de repuesto baja", row.getString(row.getColumnIndex("observation")));
		assertEquals("10", row.getString(row.getColumnIndex("dependenceid")));
		assertEquals("1", row.getString(row.getColumnIndex("localstate")));
		assertEquals(4.6097, row.getDouble(row.getColumnIndex("gpslatitude")), 1e-9);
		assertEquals(-74.0817, row.getDouble(row.getColumnIndex("gpslongitude")), 1e-9);
		row.close();

		// The saved process got id 1, so its photo is looked up as process_id '1'. gpstime equals
		// the location time 1700000000000 set in openPesv.
		Cursor photo = rows(new hseq_image(pesv.get()), "process_id = '1'");
		assertEquals(1, photo.getCount());
		assertEquals("1", photo.getString(photo.getColumnIndex("step")));
		assertEquals(1700000000000.0, photo.getDouble(photo.getColumnIndex("gpstime")), 0.5);
		assertTrue(new File(photo.getString(photo.getColumnIndex("path"))).exists());
		photo.close();
	}

	@Test
	public void signatureIsStoredWithThePhotos() throws Exception {
		// A 0, 0 position makes openPesv set no GPS location.
		ActivityController<setPesv> pesv = openPesv(true, 0, 0);
		Screens.click(pesv.get().findViewById(R.id.image_photo1));
		Screens.takePhoto(pesv);
		ActivityController<CaptureSignature> sign = sign(pesv);
		assertEquals("1", sign.getIntent().getStringExtra("process_id"));
		// The pad needs a stroke before getsign is touched; the signature screen must then finish.
		draw(sign.get());
		Screens.click(sign.get().findViewById(R.id.getsign));
		assertTrue(sign.get().isFinishing());

		assertEquals("the photo and the signature", 2, rows(new hseq_image(pesv.get()), "process_id = '1'").getCount());
		// Step 31 is the signature row, apart from the photo at step 1. Its file must exist and
		// decode as a bitmap.
		Cursor signed = rows(new hseq_image(pesv.get()), "process_id = '1' AND step = 31");
		File signature = new File(signed.getString(signed.getColumnIndex("path")));
		assertTrue(signature.getPath(), signature.exists());
		assertNotNull("a JPEG", BitmapFactory.decodeFile(signature.getPath()));
		signed.close();
	}

	@Test
	public void saveIsRefusedWithoutItemsOrWithoutPhoto() throws Exception {
		ActivityController<setPesv> pesv = openPesv(true, 0, 0);
		// The refusals are checked in order: with nothing checked the checklist message, then with
		// one item but no photo the photo message. After both, no row is stored and the screen
		// stays open.
		Screens.click(view(pesv.get(), "Guardar "));
		assertEquals("Es necesario diligenciar y/o seleccionar valores del check list", Screens.dialog());
		Screens.click(view(pesv.get(), "SOAT vigente"));
		Screens.click(view(pesv.get(), "Guardar "));
		assertEquals("Se requiere que se tome por lo menos una foto", Screens.dialog());
		assertEquals(0, rows(new process_hseq(pesv.get()), null).getCount());
		assertFalse(pesv.get().isFinishing());
	}

	@Test
	public void withoutSyncItShowsTheNoSyncedAlert() throws Exception {
		ActivityController<setPesv> pesv = openPesv(false, 0, 0);
		// Without the sync of section 10 the screen shows the alert and no "Guardar " view exists,
		// so view returns null.
		assertTrue(Screens.dialog(), Screens.dialog().startsWith("No hay informaión sincronizada"));
		assertTrue(view(pesv.get(), "Guardar ") == null);
	}

	/**
	 * Logs in as the seed user, optionally syncs (section 10), sets a GPS fix when lat/lon are
	 * given, and opens the PESV section (11), which starts setPesv.
	 */
	private static ActivityController<setPesv> openPesv(boolean sync, double lat, double lon) {
		ActivityController<postalwh> app = Screens.launchLoggedIn("demo", "demo");
		// Section 10 syncs the data the checklist is built from;
		// withoutSyncItShowsTheNoSyncedAlert passes false to skip it.
		if (sync) {
			Screens.section(app.get(), 10);
		}
		// 0, 0 stands for no position: the GPS provider is then left without a last known
		// location.
		if (lat != 0 || lon != 0) {
			LocationManager lm = (LocationManager) app.get().getSystemService(Context.LOCATION_SERVICE);
			shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(lat);
			fix.setLongitude(lon);
			fix.setAccuracy(10);
			// This time is the gpstime later expected on the photo row.
			fix.setTime(1700000000000L);
			shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		}
		// Section 11 starts setPesv instead of showing a view. Robolectric only records that
		// Intent, so the test builds the activity from it.
		Screens.section(app.get(), 11);
		Intent intent = shadowOf(app.get()).getNextStartedActivity();
		assertNotNull("the PESV section starts setPesv", intent);
		assertEquals(setPesv.class.getName(), intent.getComponent().getClassName());
		ActivityController<setPesv> pesv = Robolectric.buildActivity(setPesv.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return pesv;
	}

	/** Touches "Firmar " and opens the CaptureSignature it starts, laid out on the screen. */
	private static ActivityController<CaptureSignature> sign(ActivityController<setPesv> pesv) {
		Screens.click(view(pesv.get(), "Firmar "));
		Intent intent = shadowOf(pesv.get()).getNextStartedActivity();
		assertEquals(CaptureSignature.class.getName(), intent.getComponent().getClassName());
		// visible() attaches the window so the pad is laid out; draw asserts it has a non-zero
		// size.
		ActivityController<CaptureSignature> sign = Robolectric.buildActivity(CaptureSignature.class, intent).setup().visible();
		ShadowLooper.idleMainLooper();
		return sign;
	}

	/** A stroke on the pad inside R.id.linearLayout. */
	private static void draw(Activity screen) {
		View pad = ((ViewGroup) screen.findViewById(R.id.linearLayout)).getChildAt(0);
		assertTrue("the pad has a size", pad.getWidth() > 0 && pad.getHeight() > 0);
		int[][] points = { { MotionEvent.ACTION_DOWN, 10, 10 }, { MotionEvent.ACTION_MOVE, 60, 40 }, { MotionEvent.ACTION_UP, 90, 20 } };
		for (int[] p : points) {
			// MotionEvent.obtain takes down time, event time, action, x, y and meta state. The
			// stroke goes down at (10,10), moves to (60,40) and lifts at (90,20); each event is
			// recycled once dispatched.
			MotionEvent event = MotionEvent.obtain(0, 0, p[0], p[1], p[2], 0);
			pad.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/**
	 * Opens the model and leaves it open. The cursor is moved to its first row so callers read
	 * columns at once; getCount still counts every matching row and is 0 when none match.
	 */
	private static Cursor rows(com.elrivo.postalwh.config.Model model, String condition) {
		model.open();
		Cursor c = model.fetchAll(null, condition, null);
		c.moveToFirst();
		return c;
	}

	/** The first view whose text starts with the given text (a CheckBox's text also has a number before it). */
	private static View view(android.app.Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text, null);
	}

	private static View view(android.app.Activity activity, Class<?> type) {
		return find(activity.getWindow().getDecorView(), null, type);
	}

	/**
	 * Depth-first search of the view tree; the first match in child order wins, and null is
	 * returned when nothing matches. With a type, any instance matches and the text is ignored.
	 * Otherwise a TextView matches if its text is an optional number with ". ", then the given
	 * text, then anything. \Q and \E quote the text so regex characters in labels count literally;
	 * for example "2. Frenos en buen estado" matches "Frenos en buen estado".
	 */
	private static View find(View view, String text, Class<?> type) {
		if (type != null ? type.isInstance(view)
				: view instanceof TextView && ((TextView) view).getText().toString().matches("(\\d+\\. )?\\Q" + text + "\\E.*")) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
