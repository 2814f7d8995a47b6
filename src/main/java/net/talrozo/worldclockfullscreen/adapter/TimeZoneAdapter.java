/*
 * Backs a list view with time zone items and narrows them by a case-insensitive substring match on
 * each item's text. The constructor stores one list as both the searched list and the shown list.
 * getCount, getItem and getView read only the shown list. The filter builds its matches on a
 * worker thread and swaps them in on publish. One filter instance is created on first request and
 * reused after that.
 */
package net.talrozo.worldclockfullscreen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import net.talrozo.worldclockfullscreen.model.TimeZoneModel;

/**
 * Shows displayedList and filters against fullList. Both start as the same list, and only
 * displayedList is replaced by filter results.
 */
public class TimeZoneAdapter extends BaseAdapter implements Filterable {
	
	Context context;
	ArrayList<TimeZoneModel> displayedList;
	ArrayList<TimeZoneModel> fullList;
	ValueFilter valueFilter;
	
	public TimeZoneAdapter(Context context, ArrayList<TimeZoneModel> itemList) {
		this.context = context;
		this.displayedList = itemList;
		this.fullList = itemList;
	}
	
	@Override
	public int getCount() {
		return displayedList.size();
	}

	@Override
	public Object getItem(int position) {
		return displayedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first element equal to the item, so the id equals position unless an
		// earlier element is equal to it.
		return displayedList.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row is reused as it is, and only its text is replaced. The text shown is the
		// item's toString, which is also the string the filter matches against.
		View row = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).toString());
		return row;
	}

	@Override
	public Filter getFilter() {
		// Created lazily, so every call after the first returns the same filter.
		if(valueFilter == null) {
			valueFilter = new ValueFilter();
		}
		return valueFilter;
	}
	
	private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint restores fullList, which holds every item.
            if(constraint != null && constraint.length() > 0) {
            	
                ArrayList<TimeZoneModel> filterList = new ArrayList<TimeZoneModel>();
                
                for(int i=0; i < fullList.size(); i++) {
                	
                    // Both sides are upper-cased, so a constraint of "tok" matches an item whose
                    // text is "Tokyo".
                    if ((fullList.get(i).toString().toUpperCase()).contains(constraint.toString().toUpperCase())) {
                    	try {
                    		// Matches are added as clones. If clone throws, the exception is
                    		// swallowed and that item is left out of the results.
                    		filterList.add(fullList.get(i).clone());
                    	} catch (Exception e) {}
                    }
                }
                
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = fullList.size();
                results.values = fullList;
            }
            return results;
        }

		@SuppressWarnings("unchecked")
		@Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
			// getCount and getItem read displayedList, so this swap changes what the list shows.
			// fullList keeps every item, so the next filter still searches the whole
			// list.
			displayedList = (ArrayList<TimeZoneModel>) results.values;
            notifyDataSetChanged();
        }
    }
	
}
