/*
 * Checks that MysqlConnect's three SQL calls report a rejected statement as a value rather than an
 * exception: rowsetSql gives null, and insertUpdateSql and insertImageSql give false.
 */
package com.elrivo.postalwh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.elrivo.postalwh.config.MysqlConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** config.MysqlConnect against the running stand-in (stubs/service.php on MariaDB). */
@RunWith(RobolectricTestRunner.class)
public class MysqlConnectTest {

	@Test
	public void failingSqlReturnsFalseOrNull() {
		// The three statements fail for different reasons: an unknown column, an unknown table and
		// an invalid hex literal.
		assertNull(MysqlConnect.rowsetSql(MysqlConnect.compress("SELECT nosuchcolumn FROM user")));
		assertFalse(MysqlConnect.insertUpdateSql(MysqlConnect.compress("UPDATE nosuchtable SET a = 1")));
		assertFalse(MysqlConnect.insertImageSql(MysqlConnect.compress("INSERT INTO imagesMobile (id, image) VALUES (null, 0xZZ)")));
	}
}
