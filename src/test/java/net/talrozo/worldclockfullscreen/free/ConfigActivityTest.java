/*
 * Drives ConfigActivity under Robolectric. The first visit seeds the main clock from the device
 * zone and stores it at once. Picks come back through a hand-made TimeZoneListActivity result, and
 * the clear button empties a field without opening the picker. Only the Up item writes the edits,
 * and the color and 24-hour switch go to every stored clock, while Back leaves stored rows as they
 * were. Each test may change the JVM's default zone, and restoreDeviceZone puts it back.
 */
package net.talrozo.worldclockfullscreen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import java.util.HashMap;
import java.util.TimeZone;

import net.talrozo.worldclockfullscreen.data.DatabaseAdapter;
import net.talrozo.worldclockfullscreen.model.ClockModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

	/**
	 * JUnit builds a new instance per test, so this is read before the test body calls setDefault.
	 * Without restoring it, the changed zone would leak into later tests in the same JVM.
	 */
	private final TimeZone deviceZone = TimeZone.getDefault();

	@After
	public void restoreDeviceZone() {
		TimeZone.setDefault(deviceZone);
	}

	/**
	 * Reads through a fresh adapter, so it sees only what reached the file; null means no clock
	 * rows.
	 */
	private HashMap<String, ClockModel> storedClocks() {
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		HashMap<String, ClockModel> clocks = db.getClockList();
		db.close();
		return clocks;
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void pick(ConfigActivity activity, int field, String code, String label) {
		// One tap on the field, away from its clear button, opens the picker for that position.
		tap(activity.findViewById(field), 10);
		// The picker was started for a result. It is popped here and answered by hand with the two
		// extras that ConfigActivity reads back.
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(TimeZoneListActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("u_clock_code", code).putExtra("u_clock_city_country", label));
	}

	private void tap(View view, float x) {
		// DOWN then UP at one point, halfway down the view. x picks the region: 10 lands in the
		// text, while width - 1 lands in the clear button's strip.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
		// On UP the view posts its click instead of running it, so the main looper must be idled
		// before the picker is started.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void seedsDeviceZoneAndSavesOnlyThroughUp() {
		// Tehran has a row in the zone table, so the first visit finds its label.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
		ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		assertEquals("Tehran, Iran", text(activity, R.id.edt_main_clock_city));
		// The seeded main clock is already stored, before any Up.
		assertEquals("Asia/Tehran", storedClocks().get("main_clock").getCode());

		pick(activity, R.id.edt_side_clock_01_city, "Asia/Kathmandu", "Kathmandu, Nepal");
		pick(activity, R.id.edt_side_clock_02_city, "America/Caracas", "Caracas, Venezuela");
		assertEquals("Kathmandu, Nepal", text(activity, R.id.edt_side_clock_01_city));
		View side02 = activity.findViewById(R.id.edt_side_clock_02_city);
		// width - 1 falls inside the clear strip, so the field empties and no picker starts, as
		// the null below checks.
		tap(side02, side02.getWidth() - 1);
		assertEquals("", text(activity, R.id.edt_side_clock_02_city));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Color and format are screen-wide: after saving, every stored clock carries them.
		activity.findViewById(R.id.btn_txt_color_green).performClick();
		((Switch) activity.findViewById(R.id.sw_use_24_hour_format)).setChecked(true);

		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		HashMap<String, ClockModel> clocks = storedClocks();
		// main_clock and side_clock_01 are stored; side_clock_02 was cleared before Up, so it has
		// no row.
		assertEquals(2, clocks.size());
		assertEquals("Kathmandu, Nepal", clocks.get("side_clock_01").getCityCountry());
		for(ClockModel clock : clocks.values()) {
			assertEquals(android.R.color.holo_green_light, clock.getTextColor());
			assertTrue(clock.isUse24Format());
		}

		// The next visit shows what was stored; Back drops its edits.
		activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		// A new screen reads the stored rows back into its fields and its switch.
		assertEquals("Kathmandu, Nepal", text(activity, R.id.edt_side_clock_01_city));
		assertTrue(((Switch) activity.findViewById(R.id.sw_use_24_hour_format)).isChecked());
		activity.findViewById(R.id.btn_txt_color_red).performClick();
		pick(activity, R.id.edt_main_clock_city, "America/Caracas", "Caracas, Venezuela");
		// Back finishes without saving, so main keeps Tehran and green despite the red and Caracas
		// picks.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals("Asia/Tehran", storedClocks().get("main_clock").getCode());
		assertEquals(android.R.color.holo_green_light, storedClocks().get("main_clock").getTextColor());
	}

	@Test
	public void firstRunInAnUnknownZoneStoresNoClock() {
		// GMT+05:00 is a custom offset id that has no row in the zone table, so the main field
		// stays empty and nothing is stored.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
		ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		assertEquals("", text(activity, R.id.edt_main_clock_city));
		assertNull(storedClocks());
	}

	@Test
	public void buyProOpensTheStoreListing() {
		ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		// The click starts a market: view for the app's package, and the configuration screen
		// stays open.
		activity.findViewById(R.id.txt_buy_pro).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=net.talrozo.worldclockfullscreen", store.getDataString());
		assertFalse(activity.isFinishing());
	}
}
