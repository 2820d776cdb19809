package com.elrivo.postalwh;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivo.postalwh.controllers.postalwh;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric, its host: launches the launcher activity postalwh and prints
 * what the screen shows. With -Dlogin=user:password it also logs in on the screen the launcher
 * opens and prints the home section. Run by `mvn -q -Pstart process-test-classes`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		ActivityController<postalwh> app = Robolectric.buildActivity(postalwh.class).setup();
		print(app.get());
		Activity login = next(app.get());
		if (login != null) {
			print(login);
			String[] user = System.getProperty("login", "").split(":", 2);
			if (user.length == 2) {
				((EditText) login.findViewById(R.id.user_name)).setText(user[0]);
				((EditText) login.findViewById(R.id.user_password)).setText(user[1]);
				login.findViewById(R.id.btn_login).performClick();
				ShadowLooper.idleMainLooper();
				app.pause().resume();
				ShadowLooper.idleMainLooper();
				print(app.get());
			}
		}
	}

	static Activity next(Activity from) {
		android.content.Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static void print(Activity activity) {
		ShadowLooper.idleMainLooper();
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "  ");
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  [dialog] " + Shadows.shadowOf((android.app.AlertDialog) dialog).getMessage());
		}
	}

	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				System.out.println(indent + "- " + list.getAdapter().getItem(i));
			}
		} else if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
