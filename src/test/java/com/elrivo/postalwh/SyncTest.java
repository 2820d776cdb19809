/*
 * Tests for the launcher's sync section, reached as drawer item 10 after logging in as demo. Each
 * test reloads the remote seed, syncs, then reads local model rows through Screens.values and
 * checks with assertHolds that the expected ids are among them. One test first adds a remote
 * client row. Another repeats the sync against an unreachable service address to check the error
 * dialog and that earlier rows survive.
 */
package com.elrivo.postalwh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.controllers.postalwh;
import com.elrivo.postalwh.models.allied;
import com.elrivo.postalwh.models.allied_cap;
import com.elrivo.postalwh.models.city;
import com.elrivo.postalwh.models.dependence;
import com.elrivo.postalwh.models.dependence_cap;
import com.elrivo.postalwh.models.form_hseq;
import com.elrivo.postalwh.models.hseq_user;
import com.elrivo.postalwh.models.identification_type;
import com.elrivo.postalwh.models.process_hseq_novelty;
import com.elrivo.postalwh.models.receiver;
import com.elrivo.postalwh.models.sender;
import com.elrivo.postalwh.models.vehicle;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher's "Sincronizar" section refills the local catalogs from the service. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	@Before
	public void seed() throws Exception {
		Screens.resetRemote();
	}

	@Test
	public void syncFillsEveryCatalogWithTheSeedRows() {
		ActivityController<postalwh> app = Screens.launchLoggedIn("demo", "demo");
		Activity launcher = app.get();
		// Item 10 in the drawer list, counting from 0, is the sync section.
		Screens.section(launcher, 10);

		assertHolds("1", Screens.values(new hseq_user(launcher), "id"));
		assertHolds("1, 2, 3, 4", Screens.values(new form_hseq(launcher), "id"));
		assertHolds("1, 2", Screens.values(new process_hseq_novelty(launcher), "id"));
		assertHolds("100, 200, 300", Screens.values(new city(launcher), "id"));
		// the dependence's own sender plus its corporate client
		assertHolds("40, 600001", Screens.values(new sender(launcher), "id"));
		// Sender 600002 belongs to another dependence and must not be copied.
		assertFalse("another dependence's sender", Screens.values(new sender(launcher), "id").contains("600002"));
		assertHolds("700001, 700002, 700003", Screens.values(new receiver(launcher), "id"));
		assertHolds("1, 2", Screens.values(new identification_type(launcher), "id"));
		assertHolds("10, 20", Screens.values(new dependence(launcher), "id"));
		// Two columns joined by "/": "20/300" is the row with dependence_id 20 and city_id 300.
		assertHolds("10/100, 20/200, 20/300", Screens.values(new dependence_cap(launcher), "dependence_id", "city_id"));
		assertHolds("1", Screens.values(new vehicle(launcher), "id"));
		assertHolds("30", Screens.values(new allied(launcher), "id"));
		assertHolds("30/200, 30/300", Screens.values(new allied_cap(launcher), "allied_id", "city_id"));

		// The detail view must show the allied company's name and the client's name with the " -
		// Corporativo" suffix.
		String shown = ((TextView) launcher.findViewById(R.id.detail_model)).getText().toString();
		assertTrue(shown, shown.contains("Transportes Aliados SAS") && shown.contains("Comercializadora Demo SAS - Corporativo"));
	}

	@Test
	public void corporateClientWithASendersIdIsKept() {
		// Written to the server before the app starts: a client whose id 600001 equals a seeded
		// sender's id.
		assertTrue(MysqlConnect.insertUpdateSql(MysqlConnect.compress("INSERT INTO client (clientid, dependenceid, identification,"
				+ " identification_type_id, name, enabled) VALUES (600001, 10, '800500500', 2, 'Logistica Andina SAS', 1)")));
		ActivityController<postalwh> app = Screens.launchLoggedIn("demo", "demo");
		Screens.section(app.get(), 10);
		// Both rows stay locally under the same id, the client's name carrying the " -
		// Corporativo" suffix.
		assertHolds("600001/Ana Remitente, 600001/Logistica Andina SAS - Corporativo", Screens.values(new sender(app.get()), "id", "name"));
	}

	@Test
	public void syncWithTheServiceDownSaysSoAndKeepsTheCatalogs() {
		ActivityController<postalwh> app = Screens.launchLoggedIn("demo", "demo");
		Activity launcher = app.get();
		// A first sync with the service reachable fills the catalogs the failing sync must keep.
		Screens.section(launcher, 10);
		String service = System.getProperty("postalwh.service");
		// Nothing answers on port 1 of the local host; finally puts the saved value back for later
		// tests.
		System.setProperty("postalwh.service", "http://127.0.0.1:1/service.php");
		try {
			Screens.section(launcher, 10);
		} finally {
			System.setProperty("postalwh.service", service);
		}
		assertTrue(Screens.dialog(), Screens.dialog().startsWith("Sin conexión a servicio"));
		// City rows from the first sync are still there.
		assertHolds("100, 200, 300", Screens.values(new city(launcher), "id"));
	}

	/** Every row listed (comma-separated) is among the local rows: other seed rows may come too. */
	private static void assertHolds(String expected, List<String> rows) {
		// expected.split(", ") turns "10, 20" into [10, 20]; containsAll ignores order and extra
		// rows.
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList(expected.split(", "))));
	}
}
