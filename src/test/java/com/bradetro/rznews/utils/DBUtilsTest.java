/*
 * Checks DBUtils' collection table: two entries are stored, found by their path, listed with their
 * name, time and type columns, then one is removed by path and the rest are cleared.
 */
package com.bradetro.rznews.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

	@Test
	public void collectListAndDelete() {
		DBUtils db = new DBUtils(RuntimeEnvironment.getApplication());
		db.collect("标题一", "2026-12-01", "/cache/16/1.json", "16");
		db.collect("标题二", "2026-12-02", "/cache/17/2.json", "17");
		assertTrue(db.isCollected("/cache/16/1.json"));
		// Lookup is by the path argument, so a path that was never collected gives false.
		assertFalse(db.isCollected("/cache/16/9.json"));

		Cursor cursor = db.showCollector();
		assertEquals(2, cursor.getCount());
		// The first row is the first entry collected.
		cursor.moveToFirst();
		assertEquals("标题一", cursor.getString(cursor.getColumnIndex("name")));
		assertEquals("2026-12-01", cursor.getString(cursor.getColumnIndex("time")));
		assertEquals("16", cursor.getString(cursor.getColumnIndex("type")));
		cursor.close();

		db.delCollect("/cache/16/1.json");
		assertFalse(db.isCollected("/cache/16/1.json"));
		assertTrue(db.isCollected("/cache/17/2.json"));
		// cleanCollect removes every remaining entry, so the count drops to 0 and not to 1.
		db.cleanCollect();
		cursor = db.showCollector();
		assertEquals(0, cursor.getCount());
		cursor.close();
	}
}
