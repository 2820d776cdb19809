package com.elrivo.postalwh;

import android.app.Activity;

import com.elrivo.postalwh.controllers.postalwh;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start under Robolectric, its host: launches the launcher activity postalwh and prints
 * what the screen shows, then the login screen its home section opens. With -Dlogin=user:password
 * it logs in there and prints the home section. Run by `mvn -q -Pstart process-test-classes`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		String[] user = System.getProperty("login", "").split(":", 2);
		ActivityController<postalwh> app = Screens.launch();
		print(app.get());
		Activity login = Screens.next(app.get());
		if (login != null) {
			print(login);
		}
		if (user.length == 2) {
			print(Screens.launchLoggedIn(user[0], user[1]).get());
		}
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		System.out.println("  " + Screens.text(activity).replace("\n", "\n  "));
		if (Screens.dialog() != null) {
			System.out.println("  [dialog] " + Screens.dialog());
		}
	}
}
