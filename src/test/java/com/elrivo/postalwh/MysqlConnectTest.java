package com.elrivo.postalwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.libs.HexUtilityes;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** config.MysqlConnect against the running stand-in (stubs/service.php on MariaDB). */
@RunWith(RobolectricTestRunner.class)
public class MysqlConnectTest {

	@Before
	public void seed() throws Exception {
		Screens.resetRemote();
	}

	@Test
	public void rowsComeBackKeyedByAliasWithNullAsNull() {
		List<Map<String, String>> rows = Screens.remote("SELECT user.nameuser AS who, user.photo AS pic, roleid FROM user WHERE user.name = 'demo'");
		assertEquals(1, rows.size());
		assertEquals("Demo Operador", rows.get(0).get("who"));
		assertTrue(rows.get(0).containsKey("pic"));
		assertNull(rows.get(0).get("pic"));
		assertEquals("2", rows.get(0).get("roleid"));
		assertTrue("no rows is an empty list, not null", Screens.remote("SELECT userid FROM user WHERE userid = 91000").isEmpty());
	}

	@Test
	public void writeReturnsTrueAndItsRowIsInMariaDb() {
		assertTrue(MysqlConnect.insertUpdateSql(MysqlConnect.compress(
				"INSERT INTO track (tagid, typestateid, explanation) VALUES (91001, 516, 'core: recibida');")));
		List<Map<String, String>> rows = Screens.remote("SELECT explanation FROM track WHERE tagid = 91001");
		assertEquals(1, rows.size());
		assertEquals("core: recibida", rows.get(0).get("explanation"));
	}

	@Test
	public void multiStatementWriteWhoseSecondStatementFailsLeavesNothing() {
		assertFalse(MysqlConnect.insertUpdateSql(MysqlConnect.compress(
				"INSERT INTO track (tagid, explanation) VALUES (91002, 'core'); INSERT INTO track (nosuchcolumn) VALUES (1);")));
		assertTrue(Screens.remote("SELECT id FROM track WHERE tagid = 91002").isEmpty());
	}

	@Test
	public void failingSqlReturnsFalseOrNull() {
		assertNull(MysqlConnect.rowsetSql(MysqlConnect.compress("SELECT nosuchcolumn FROM user")));
		assertFalse(MysqlConnect.insertUpdateSql(MysqlConnect.compress("UPDATE nosuchtable SET a = 1")));
		assertFalse(MysqlConnect.insertImageSql(MysqlConnect.compress("INSERT INTO imagesMobile (id, image) VALUES (null, 0xZZ)")));
	}

	@Test
	public void imageGoesAsHexLiteralAndArrivesByteForByte() {
		byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, 0x00, 0x0A, 0x7F, (byte) 0x80 };
		String hex = HexUtilityes.byte2hex(jpeg);
		assertEquals("two hex digits per byte", "FFD8000A7F80", hex.toUpperCase());
		assertTrue(MysqlConnect.insertImageSql(MysqlConnect.compress(
				"INSERT INTO imagesMobile (id, tagid, step, image) VALUES (null, '91003', '1', 0x" + hex + ")")));
		assertEquals("FFD8000A7F80", Screens.remote("SELECT HEX(image) AS hex FROM imagesMobile WHERE tagid = '91003'").get(0).get("hex"));
	}

	@Test
	public void rowsetIsNullWithTheServiceDown() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		String service = System.getProperty("postalwh.service");
		System.setProperty("postalwh.service", "http://127.0.0.1:" + closedPort + "/service.php");
		try {
			assertNull(MysqlConnect.rowsetSql(MysqlConnect.compress("SELECT count(*) FROM version WHERE 1")));
			assertFalse(MysqlConnect.insertUpdateSql(MysqlConnect.compress("UPDATE maxform SET maxformid = maxformid + 3")));
		} finally {
			if (service == null) {
				System.clearProperty("postalwh.service");
			} else {
				System.setProperty("postalwh.service", service);
			}
		}
	}
}
