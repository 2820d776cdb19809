package com.elrivo.postalwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.elrivo.postalwh.models.city;
import com.elrivo.postalwh.models.tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Model on the app's own SQLite database (DbConfig), as every screen uses it. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

	@Test
	public void tagRowIsCreatedFetchedUpdatedCountedAndDeleted() {
		tag tags = new tag(RuntimeEnvironment.getApplication());
		tags.open();
		ContentValues row = new ContentValues();
		row.put("tagid", 91001);
		row.put("observation", "core");
		row.put("localstate", 0);
		assertTrue(tags.create(row) > 0);
		row.put("tagid", 91002);
		tags.create(row);

		ContentValues change = new ContentValues();
		change.put("localstate", 1);
		assertEquals(Integer.valueOf(1), tags.update(change, "91001"));
		Cursor c = tags.fetchByKey("91001");
		assertEquals("1", c.getString(c.getColumnIndex("localstate")));
		c.close();
		assertEquals(Integer.valueOf(1), tags.count("localstate=1"));

		assertTrue(tags.delete("91001"));
		assertFalse("a missing key deletes nothing", tags.delete("91001"));
		assertEquals(Integer.valueOf(1), tags.count(null));
		assertTrue(tags.truncate());
		assertEquals(Integer.valueOf(0), tags.count(null));
		assertFalse("an empty table truncates nothing", tags.truncate());
		tags.close();
	}

	@Test
	public void fetchAllWithSelectionArgsFindsARowByName() {
		city cities = new city(RuntimeEnvironment.getApplication());
		cities.open();
		for (String name : new String[] { "core Bogota", "core O'Higgins" }) {
			ContentValues row = new ContentValues();
			row.put("id", name.length());
			row.put("name", name);
			cities.create(row);
		}
		Cursor c = cities.fetchAll(new String[] { "id", "name" }, "name = ?", new String[] { "core O'Higgins" });
		assertTrue(c.moveToFirst());
		assertEquals("core O'Higgins", c.getString(1));
		assertEquals(1, c.getCount());
		c.close();
		cities.close();
	}
}
