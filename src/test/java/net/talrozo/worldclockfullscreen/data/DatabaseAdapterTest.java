/*
 * Runs DatabaseAdapter against the shipped database under Robolectric, where each test starts with
 * no stored clocks. Covers lookups by exact code, clock insert, update and delete with a reopen in
 * between, and case-insensitive partial search paged by limit and offset.
 */
package net.talrozo.worldclockfullscreen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;

import net.talrozo.worldclockfullscreen.model.ClockModel;
import net.talrozo.worldclockfullscreen.model.TimeZoneModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {

	/**
	 * Builds a new adapter on every call; open returns the adapter itself, so it can be chained.
	 */
	private DatabaseAdapter open() {
		return new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
	}

	@Test
	public void looksZonesUpByCode() {
		DatabaseAdapter db = open();
		assertEquals("Tehran, Iran", db.getTimeZoneByCode("Asia/Tehran").toString());
		assertEquals("New York, United States", db.getTimeZoneByCode("America/New_York").toString());
		// A code with no row gives null rather than an exception.
		assertNull(db.getTimeZoneByCode("Mars/Olympus_Mons"));
		// getTestData's row count must equal the size of the full zone list.
		assertEquals(db.getTimeZoneList().size(), db.getTestData().getCount());
		db.close();
	}

	@Test
	public void storesOneClockPerPositionAndKeepsThemAcrossStarts() {
		DatabaseAdapter db = open();
		// A database with no clock rows answers null, not an empty map.
		assertNull(db.getClockList());
		// Arguments are code, label, 24-hour flag and color id. The two-argument form used for
		// side leaves the flag false, as read back below.
		ClockModel main = new ClockModel("Asia/Tehran", "Tehran, Iran", true, android.R.color.holo_red_light);
		main.setPosition(DatabaseSchema.Clocks.CONSTANT_CLOCK_POSITION_MAIN_CLOCK);
		ClockModel side = new ClockModel("Asia/Kathmandu", "Kathmandu, Nepal");
		side.setPosition(DatabaseSchema.Clocks.CONSTANT_CLOCK_POSITION_SIDE_CLOCK_01);
		// Updating a position that has no row changes nothing and reports 0, so updateClock never
		// inserts.
		assertEquals(0, db.updateClock(side));
		db.insertClock(main);
		db.insertClock(side);
		side.setCode("America/Caracas");
		// The code changed since the insert, so the row must be matched by position; one row
		// changes.
		assertEquals(1, db.updateClock(side));
		db.close();

		// Closing and reopening shows the rows reached the file instead of living in the adapter.
		db = open();
		HashMap<String, ClockModel> clocks = db.getClockList();
		assertEquals(2, clocks.size());
		assertEquals("America/Caracas", clocks.get("side_clock_01").getCode());
		assertEquals(false, clocks.get("side_clock_01").isUse24Format());
		assertEquals(true, clocks.get("main_clock").isUse24Format());
		assertEquals(android.R.color.holo_red_light, clocks.get("main_clock").getTextColor());
		// deleteClock takes the position key and returns the number of rows removed.
		assertEquals(1, db.deleteClock("side_clock_01"));
		assertEquals(1, db.getClockList().size());
		db.close();
	}

	@Test
	public void searchesCityOrCountryInPages() {
		DatabaseAdapter db = open();
		// Case is ignored, and the country (NEPAL) matches as well as the city (new york).
		assertEquals("[Kathmandu, Nepal]", db.getTimeZoneListByPartialString("NEPAL", 20, 0).toString());
		assertEquals("[New York, United States]", db.getTimeZoneListByPartialString("new york", 20, 0).toString());
		// 29 zones lie in the United States.
		ArrayList<TimeZoneModel> first = db.getTimeZoneListByPartialString("united states", 20, 0);
		// Offset 20 with limit 20 returns matches 21 to 40; with 29 matches, this page holds 9.
		ArrayList<TimeZoneModel> second = db.getTimeZoneListByPartialString("united states", 20, 20);
		assertEquals(20, first.size());
		assertEquals(9, second.size());
		// The last city of page one sorts before the first of page two, so the pages follow city
		// order without overlap.
		assertTrue(first.get(19).getCity().compareTo(second.get(0).getCity()) < 0);
		db.close();
	}
}
