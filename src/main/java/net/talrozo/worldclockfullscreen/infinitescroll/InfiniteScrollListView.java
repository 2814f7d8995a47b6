/*
 * Ties a ListView to paged loading: setListener installs the scroll listener that detects the end,
 * replacing any earlier one, and appendItems adds one page to the adapter. appendItems requires
 * the adapter set on the list to be a TimeZoneListAdapter; any other adapter makes the cast throw
 * ClassCastException.
 */
package net.talrozo.worldclockfullscreen.infinitescroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.ArrayList;

import net.talrozo.worldclockfullscreen.adapter.TimeZoneListAdapter;

/**
 * A list that grows page by page: its adapter is a TimeZoneListAdapter, and new rows are appended
 * when the InfiniteScrollOnScrollListener reports that the end is near.
 */
public class InfiniteScrollListView extends ListView {

	public InfiniteScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setListener(InfiniteScrollOnScrollListener listener) {
		setOnScrollListener(listener);
	}
	
	public void appendItems(ArrayList<String> items) {
		// An empty page leaves the list alone: a new layout with the end in view would ask for
		// yet another page.
		if(!items.isEmpty()) {
			((TimeZoneListAdapter) getAdapter()).addAll(items);
		}
	}
}
