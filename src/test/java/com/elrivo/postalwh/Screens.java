package com.elrivo.postalwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.elrivo.postalwh.config.Model;
import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.controllers.postalwh;
import com.elrivo.postalwh.services.MysqlConnectionService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test helpers: the app as it starts (the launcher), its sections and the screens they open, the
 * camera's part, and the stand-in's MariaDB database.
 */
public final class Screens {

	/** Reloads the stand-in's schema and seed, so each test starts from the same server data. */
	public static void resetRemote() throws Exception {
		String db = System.getProperty("postalwh.db", "postalwh");
		File stubs = new File(System.getProperty("basedir", "."), "stubs");
		for (String file : new String[] { "schema.sql", "seed.sql" }) {
			Process p = new ProcessBuilder("mariadb", db).redirectInput(new File(stubs, file))
					.redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes());
			if (p.waitFor() != 0) {
				throw new IllegalStateException(file + ": " + out);
			}
		}
	}

	/** Rows from the stand-in's database. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> remote(String sql) {
		return MysqlConnect.rowsetSql(MysqlConnect.compress(sql));
	}

	/** How many local rows of the model match where (null: all). */
	public static int count(Model model, String where) {
		model.open();
		int n = model.count(where);
		model.close();
		return n;
	}

	/** Changes the local row of the model with the given key. */
	public static void update(Model model, ContentValues values, String id) {
		model.open();
		model.update(values, id);
		model.close();
	}

	/** The sorted values of the given columns of every local row, joined by "/". */
	public static List<String> values(Model model, String... columns) {
		List<String> rows = new ArrayList<String>();
		model.open();
		Cursor c = model.fetchAll(columns, null, null);
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < columns.length; i++) {
				row.append(i == 0 ? "" : "/").append(c.getString(i));
			}
			rows.add(row.toString());
		}
		c.close();
		model.close();
		Collections.sort(rows);
		return rows;
	}

	/**
	 * The launcher as the app starts it, on a device with external storage mounted, a notification
	 * sound (screens play it on a refused scan) and a media scanner (a targetSdk 19 app's camera
	 * intent goes through it).
	 */
	public static ActivityController<postalwh> launch() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		return Robolectric.buildActivity(postalwh.class).setup();
	}

	/** Launches the app and logs in on the screen the home section opens. */
	public static ActivityController<postalwh> launchLoggedIn(String user, String password) {
		ActivityController<postalwh> app = launch();
		Activity login = next(app.get());
		assertNotNull("the home section opens the login", login);
		((EditText) login.findViewById(R.id.user_name)).setText(user);
		((EditText) login.findViewById(R.id.user_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		ShadowLooper.idleMainLooper();
		app.pause().resume();
		ShadowLooper.idleMainLooper();
		return app;
	}

	/**
	 * One run of the background service as the launcher started it (its intent), without the
	 * 20-second timer that create() would start on a thread of its own: downloads new forms and
	 * flights and uploads what is ready.
	 */
	public static MysqlConnectionService runService(Activity launcher) {
		Intent started = Shadows.shadowOf(launcher).getNextStartedService();
		assertNotNull("the launcher starts the service", started);
		assertEquals(MysqlConnectionService.class.getName(), started.getComponent().getClassName());
		MysqlConnectionService service = Robolectric.buildService(MysqlConnectionService.class, started).get();
		service.ejecutar();
		return service;
	}

	/** Touches section n (0 = the first) in the launcher's list. */
	public static void section(Activity launcher, int n) {
		ListView drawer = (ListView) launcher.findViewById(R.id.navigation_drawer);
		drawer.performItemClick(null, n, n);
		ShadowLooper.idleMainLooper();
	}

	/** Starts the activity that `from` last asked to start, with its intent; null when none. */
	public static Activity next(Activity from) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			ShadowLooper.idleMainLooper();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Builds the activity of the given type that `from` last asked to start, with its intent, keeping its controller. */
	public static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull(type.getSimpleName() + " is started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/** Answers MediaStore.scanFile with the file itself: the photo stays where the screen named it. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * The camera's part: after a photo slot was touched, writes a JPEG where the camera intent
	 * (inside the screen's chooser) asked for it (EXTRA_OUTPUT) and resumes the screen, as
	 * returning from the camera does.
	 */
	public static File takePhoto(ActivityController<? extends Activity> screen) throws Exception {
		Intent camera = Shadows.shadowOf(screen.get()).getNextStartedActivity();
		assertNotNull("the slot starts the camera", camera);
		if (camera.hasExtra(Intent.EXTRA_INTENT)) {
			camera = camera.getParcelableExtra(Intent.EXTRA_INTENT);
		}
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = new File(output.getPath());
		file.getParentFile().mkdirs();
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(android.graphics.Color.BLUE);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, out);
		out.close();
		screen.pause().resume();
		ShadowLooper.idleMainLooper();
		return file;
	}

	/** The message of the dialog last shown, or null. */
	public static String dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog ? String.valueOf(Shadows.shadowOf((AlertDialog) dialog).getMessage()) : null;
	}

	/** Touches the positive button of the AlertDialog last shown. */
	public static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AlertDialog);
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the view (which must exist) and returns the activity it belongs to, or null when none. */
	public static Activity click(View view) {
		assertNotNull(view);
		view.performClick();
		ShadowLooper.idleMainLooper();
		Object context = view.getContext();
		while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
			context = ((android.content.ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}

	/** The first Button, in tree order, under view whose text starts with text; null when none. */
	public static Button button(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().startsWith(text)) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Every text the activity's screen shows, one per line. */
	public static String text(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return String.join("\n", texts);
	}

	static void collect(android.view.View view, List<String> texts) {
		if (view.getVisibility() != android.view.View.VISIBLE) {
			return;
		}
		if (view instanceof android.widget.AdapterView) {
			android.widget.Adapter adapter = ((android.widget.AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				texts.add(String.valueOf(adapter.getItem(i)));
			}
		} else if (view instanceof android.widget.TextView) {
			texts.add(((android.widget.TextView) view).getText().toString());
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private Screens(){}
}
