/*
 * Writes clock rows straight into the database, then starts ClockActivity under Robolectric.
 * Checks that each stored position shows its zone, format, color and label, that an empty position
 * is hidden, and that the banner was asked for an ad. Also checks that a tap or a first run opens
 * ConfigActivity. Result handling is tested by storing a row after the tap and feeding back both
 * result codes.
 */
package net.talrozo.worldclockfullscreen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import net.talrozo.worldclockfullscreen.data.DatabaseAdapter;
import net.talrozo.worldclockfullscreen.model.ClockModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClockActivityTest {

	/**
	 * Uses its own adapter and closes it, so the row is in the file before the activity reads it.
	 */
	private void store(String position, String code, String label, boolean use24Format, int textColor) {
		ClockModel clock = new ClockModel(code, label, use24Format, textColor);
		clock.setPosition(position);
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		db.insertClock(clock);
		db.close();
	}

	@Test
	public void showsStoredClocksAndOpensConfigurationOnTap() {
		store("main_clock", "Asia/Tehran", "Tehran, Iran", true, android.R.color.holo_red_light);
		store("side_clock_02", "America/New_York", "New York, United States", false, 0);
		// setup runs onCreate through resume, so loadData has already read both rows; since rows
		// exist, no configuration screen is started.
		ClockActivity activity = Robolectric.buildActivity(ClockActivity.class).setup().get();

		TextClock main = (TextClock) activity.findViewById(R.id.tc_main_clock);
		assertEquals("Asia/Tehran", main.getTimeZone());
		// A 24-hour clock gets "HH:mm" in both pattern slots, so reading the 12-hour slot is
		// enough to prove the choice.
		assertEquals("HH:mm", main.getFormat12Hour());
		TextView mainCity = (TextView) activity.findViewById(R.id.txt_main_clock_city);
		assertEquals("Tehran, Iran", mainCity.getText().toString());
		assertEquals(activity.getResources().getColor(android.R.color.holo_red_light), mainCity.getCurrentTextColor());
		TextClock side = (TextClock) activity.findViewById(R.id.tc_side_clock_02);
		assertEquals("America/New_York", side.getTimeZone());
		assertEquals("h:mm a", side.getFormat24Hour());
		// Color 0 falls back to android.R.color.white, which resolves to opaque white, 0xFFFFFFFF.
		assertEquals(0xFFFFFFFF, side.getCurrentTextColor());
		assertEquals("New York, United States", ((TextView) activity.findViewById(R.id.txt_side_clock_02_city)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.tc_side_clock_01).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.txt_side_clock_01_city).getVisibility());
		// A non-null request shows that setAd loaded an ad into the ad_view_clock banner.
		assertNotNull(((AdView) activity.findViewById(R.id.ad_view_clock)).getAdRequest());
		// getNextStartedActivity pops from a queue, so null means setup started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.layout_clock).performClick();
		Intent config = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConfigActivity.class.getName(), config.getComponent().getClassName());
		// Back from the configuration screen changes nothing; Up (RESULT_OK) shows what was saved.
		store("side_clock_01", "Asia/Kathmandu", "Kathmandu, Nepal", false, 0);
		// RESULT_CANCELED leaves the screen as it was loaded, although a side_clock_01 row now
		// exists.
		shadowOf(activity).receiveResult(config, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, activity.findViewById(R.id.tc_side_clock_01).getVisibility());
		// RESULT_OK on the same request reloads and picks up the new row.
		shadowOf(activity).receiveResult(config, Activity.RESULT_OK, null);
		assertEquals("Asia/Kathmandu", ((TextClock) activity.findViewById(R.id.tc_side_clock_01)).getTimeZone());
	}

	@Test
	public void opensConfigurationWhenNoClockIsStored() {
		// With no rows, clockMap stays null and onCreate starts configuration straight away.
		ClockActivity activity = Robolectric.buildActivity(ClockActivity.class).setup().get();
		assertEquals(ConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
