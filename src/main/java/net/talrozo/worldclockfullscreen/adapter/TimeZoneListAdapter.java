/*
 * Backs the zone picker with an ArrayAdapter of label strings, each drawn in the platform's
 * one-line row. Rows arrive through addAll and are all removed by clearItems.
 */
package net.talrozo.worldclockfullscreen.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The zone picker's rows: one text row per "City, Country" label.
 */
public class TimeZoneListAdapter extends ArrayAdapter<String> {

	public TimeZoneListAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}
	
	public void clearItems() {
		clear();
	}
}
