/*
 * Checks the zone picker. It shows 20 rows at first and appends the next 20 once the last row is
 * in view. A search starts again from its first page. The tapped zone's code and label come back
 * as RESULT_OK extras, and Up answers RESULT_CANCELED.
 */
package net.talrozo.worldclockfullscreen.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneListActivityTest {

	@Test
	public void pagesSearchesAndReturnsThePickedZone() {
		// Runs each AsyncTask's background part on the calling thread at execute time. The
		// hand-off to the list still goes through the main looper, which is why the tests idle it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TimeZoneListActivity activity = Robolectric.buildActivity(TimeZoneListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_view);
		// The first page holds 20 rows.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("Abidjan, Côte d'Ivoire", list.getAdapter().getItem(0));

		// Scrolling to the last row loads the next page of 20.
		list.setSelection(19);
		// Selecting row 19, the last, brings the end into view; the scroll callback asks for the
		// next page, which this idle delivers.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(40, list.getAdapter().getCount());
		assertEquals("Adak, United States", list.getAdapter().getItem(2));

		// A search starts again from its first page.
		((EditText) activity.findViewById(R.id.edt_search_text)).setText("nepal");
		// Checked before any idle: the search's first page is already in the list.
		assertEquals(1, list.getAdapter().getCount());
		// The end of a short list stays in view: the empty next page ends the loading.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		// Clicking row 0 fires the list's item click, which sets the result and its extras.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("Asia/Kathmandu", result.getStringExtra("u_clock_code"));
		assertEquals("Kathmandu, Nepal", result.getStringExtra("u_clock_city_country"));
	}

	@Test
	public void aSearchDropsThePageStillLoading() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TimeZoneListActivity activity = Robolectric.buildActivity(TimeZoneListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_view);
		// The next page is queried, but not yet handed to the list, when the user types.
		activity.endIsNear();
		((EditText) activity.findViewById(R.id.edt_search_text)).setText("nepal");
		// The page queried before the search is handed over now, yet the list keeps only the Nepal
		// row, so that late page was dropped.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Kathmandu, Nepal", list.getAdapter().getItem(0));
	}

	@Test
	public void upCancels() {
		TimeZoneListActivity activity = Robolectric.buildActivity(TimeZoneListActivity.class).setup().get();
		// Up without a pick answers RESULT_CANCELED.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
