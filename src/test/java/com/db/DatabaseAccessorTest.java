/*
 * Checks that DatabaseAccessor's writes to the game_time and wordlist tables are still there after
 * closeDB and a fresh initDB on the same application.
 */
package com.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAccessorTest {

	/**
	 * Joins the first two columns of each row as "a=b;" in cursor order, so a whole result
	 * compares as one string and an empty result gives an empty string.
	 */
	private static String rows(String qry) {
		Cursor cursor = DatabaseAccessor.rdb.rawQuery(qry, null);
		String rows = "";
		while (cursor.moveToNext())
			rows += cursor.getString(0) + "=" + cursor.getString(1) + ";";
		cursor.close();
		return rows;
	}

	@Test
	public void writesAreStoredAndSurviveReopening() throws Exception {
		DatabaseAccessor.closeDB();
		DatabaseAccessor.initDB(RuntimeEnvironment.getApplication());
		assertFalse(DatabaseAccessor.isTableExists("game_time"));
		DatabaseAccessor.createGameTimeTable();
		assertTrue(DatabaseAccessor.isTableExists("game_time"));
		assertTrue(DatabaseAccessor.insertTime("Haiwan Laut", 40));
		assertTrue(DatabaseAccessor.addTime("Buah Import", 50));
		assertTrue(DatabaseAccessor.addEntry(1, "Haiwan", "Haiwan Laut", "IKAN", "haiwan"));
		DatabaseAccessor.updateTime("Haiwan Laut", 40);

		DatabaseAccessor.closeDB();
		DatabaseAccessor.initDB(RuntimeEnvironment.getApplication());
		// Only two rows remain after reopening, so updateTime with the same 40 seconds for Haiwan
		// Laut added no third row.
		assertEquals("Haiwan Laut=40;Buah Import=50;", rows("select subcategory, time from game_time order by id"));
		assertEquals("Haiwan Laut=IKAN;", rows("select subcategory, word from wordlist"));
		assertEquals(40, DatabaseAccessor.getMinTime("Haiwan Laut"));
	}
}
