/*
 * Loads every zone through DatabaseAdapter and checks that TimeZoneAdapter puts a zone's label
 * into a row's text1 view. It also checks that a row handed back as convertView is reused and
 * given the new label.
 */
package net.talrozo.worldclockfullscreen.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.talrozo.worldclockfullscreen.data.DatabaseAdapter;
import net.talrozo.worldclockfullscreen.model.TimeZoneModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneAdapterTest {

	@Test
	public void rowShowsTheZoneLabelAndIsReused() {
		Context context = RuntimeEnvironment.getApplication();
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		ArrayList<TimeZoneModel> zones = db.getTimeZoneList();
		db.close();
		TimeZoneAdapter adapter = new TimeZoneAdapter(context, zones);
		FrameLayout parent = new FrameLayout(context);
		// A null convertView makes the adapter build a new row; the FrameLayout only serves as the
		// parent to inflate against.
		View row = adapter.getView(0, null, parent);
		assertEquals("Abidjan, Côte d'Ivoire", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		// assertSame proves the row was recycled rather than built again. The expected labels rely
		// on Abidjan and Accra being the first two zones of the shipped data.
		assertSame(row, adapter.getView(1, row, parent));
		assertEquals("Accra, Ghana", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
	}
}
