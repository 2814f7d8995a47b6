/*
 * Shows a searchable list of time zones in pages and returns the tapped zone to the caller.
 * onCreate loads the first page synchronously. The scroll listener then calls endIsNear, which
 * advances the offset by one page and runs ListTask to fetch the next page in the background and
 * append it. Each search text change cancels any pending page, resets the offset and reloads the
 * first page in place. Rows are appended to timeZoneList and to the list view in the same order,
 * so a clicked position maps directly to its model.
 */
package net.talrozo.worldclockfullscreen.pro;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;

import net.talrozo.worldclockfullscreen.adapter.TimeZoneListAdapter;
import net.talrozo.worldclockfullscreen.data.DatabaseAdapter;
import net.talrozo.worldclockfullscreen.free.R;
import net.talrozo.worldclockfullscreen.infinitescroll.IInfiniteScrollListener;
import net.talrozo.worldclockfullscreen.infinitescroll.InfiniteScrollListView;
import net.talrozo.worldclockfullscreen.infinitescroll.InfiniteScrollOnScrollListener;
import net.talrozo.worldclockfullscreen.model.TimeZoneModel;

public class TimeZoneListActivity extends ActionBarActivity implements IInfiniteScrollListener {

	private static final String LOG_TAG = TimeZoneListActivity.class.getSimpleName();
	// Properties
	private static final int loadLimit = 20;
	private DatabaseAdapter db;
	private ListTask listTask;
	
	protected InfiniteScrollListView listView;
	private InfiniteScrollOnScrollListener scrollListener;
	/**
	 * True while a ListTask page is in flight. Only the main thread reads or writes it.
	 */
	private boolean executing = false;
	
	/**
	 * Parallel to the rows shown in listView. Index i here is the model for row i.
	 */
	private ArrayList<TimeZoneModel> timeZoneList;
	/**
	 * Offset of the most recently loaded page. endIsNear advances it before starting ListTask.
	 */
	private int currentOffset;
	/**
	 * Trimmed search filter, where an empty string lists every zone. ListTask reads it on its
	 * background thread when that task runs.
	 */
	private String searchText;
	// END - Properties
	
	public TimeZoneListActivity(){
		// Properties
		timeZoneList = new ArrayList<TimeZoneModel>();
		currentOffset = 0;
		searchText = "";
		// END - Properties
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.timezonelist_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_orange_dark)));
        
        db = new DatabaseAdapter(this);
        
        listView = (InfiniteScrollListView) findViewById(R.id.list_view);
        scrollListener = new InfiniteScrollOnScrollListener(this);
        listView.setListener(scrollListener);
        listView.setAdapter(new TimeZoneListAdapter(this));
        
        // load init items from db
        db.open();
        // The first page is fetched on the main thread, at offset 0 with the empty search.
        ArrayList<TimeZoneModel> list = db.getTimeZoneListByPartialString(searchText, loadLimit, currentOffset);
        db.close();
        ArrayList<String> items = new ArrayList<String>();
        for(int i = 0 ; i < list.size(); i++) {
        	TimeZoneModel model = list.get(i);
        	timeZoneList.add(model);
        	items.add(model.toString());
        }
        listView.appendItems(items);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Works only because timeZoneList and the adapter's rows are appended in the same
				// order and cleared together.
				TimeZoneModel model = timeZoneList.get(position);
				Intent intent = new Intent();
				if(model != null) {					
					intent.putExtra("u_clock_code", model.getCode());
					intent.putExtra("u_clock_city_country", model.toString());
					setResult(RESULT_OK, intent);
				} else {
					setResult(RESULT_CANCELED, intent);
				}
				finish();
			}
		});
        
        EditText edtSearch = (EditText) findViewById(R.id.edt_search_text);
    	edtSearch.addTextChangedListener(new TextWatcher() { 
    		 public void afterTextChanged(Editable s) {
    			 // reacquire the list
    			 if(s != null && s.length() > 0) {
            		 // The text is trimmed, so input made only of spaces becomes an empty string
            		 // and reloads the full list.
            		 searchText = s.toString().trim();
            	 } else {
            		 searchText = "";
            	 }
    			 // A new search restarts paging from the first page, and drops a page still loading.
    			 if(listTask != null) {
    				 // cancel(false) lets the query finish, but a cancelled AsyncTask gets
    				 // onCancelled instead of onPostExecute. This keeps a page from an older
    				 // search out of the new list.
    				 listTask.cancel(false);
    			 }
    			 executing = false;
    			 // Offset 0 restarts paging. The next endIsNear then loads from offset 20.
    			 currentOffset = 0;
    	         // load init items from db
    			 db.open();
    	         ArrayList<TimeZoneModel> list = db.getTimeZoneListByPartialString(searchText, loadLimit, currentOffset);
    	         db.close();
    	         // The model list and the adapter are cleared together so their indexes stay
    	         // aligned.
    	         timeZoneList.clear();
    	         TimeZoneListAdapter adapter = (TimeZoneListAdapter) listView.getAdapter();
    	         adapter.clearItems();
    	         ArrayList<String> items = new ArrayList<String>();
    	         for(int i = 0 ; i < list.size(); i++) {
    	        	TimeZoneModel model = list.get(i);
    	        	timeZoneList.add(model);
    	        	items.add(model.toString());
    	         }
    	         listView.appendItems(items);
    	         adapter.notifyDataSetChanged();
    		 }
    		 public void  beforeTextChanged(CharSequence s, int start, int count, int after) {}
    		 public void  onTextChanged(CharSequence s, int start, int before, int count) {}
    	});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_timezonelist, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() ==  android.R.id.home) {
        	Intent intent = new Intent();
        	// Returns RESULT_CANCELED, which ConfigActivity ignores, leaving the slot unchanged.
        	setResult(RESULT_CANCELED, intent);
        	finish();
        	overridePendingTransition(android.R.anim.fade_in, R.anim.right_slide_out);
        	result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
	
	@Override
	public void endIsNear() {
		// Allows only one page load at a time. The flag is cleared in onPostExecute after the rows
		// are appended, or when a new search cancels the load.
		if (!executing) {
	           executing = true;
	           // The offset is advanced before the load. For example, after the first page the
	           // call moves it from 0 to 20 and fetches rows 20 to 39.
	           currentOffset = currentOffset + loadLimit;
	           listTask = new ListTask();
	           listTask.execute(currentOffset);
		}
	}

	/**
	 * Scroll positions are not used here. Paging is driven only by endIsNear.
	 */
	@Override
	public void onScrollCalled(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Ignore
	}
	
	private class ListTask extends AsyncTask<Integer, Void, ArrayList<TimeZoneModel>> {

		@Override
		protected ArrayList<TimeZoneModel> doInBackground(Integer... params) {
    		 // load the next page, on its own connection: a search closes the activity's one
            DatabaseAdapter db = new DatabaseAdapter(TimeZoneListActivity.this);
            db.open();
            // params[0] is the offset captured at execute time, not the field, so a later reset
            // does not change which page this task reads.
            ArrayList<TimeZoneModel> list = db.getTimeZoneListByPartialString(searchText, loadLimit, params[0]);
            db.close();
            return list;
		}
		
		@Override
        protected void onPostExecute(ArrayList<TimeZoneModel> list) {
            // The rows join timeZoneList here, on the main thread, where a search clears it.
            ArrayList<String> items = new ArrayList<String>();
            for(int i = 0 ; i < list.size(); i++) {
            	TimeZoneModel model = list.get(i);
            	timeZoneList.add(model);
            	items.add(model.toString());
            }
            listView.appendItems(items);
            // Clearing the flag lets the next endIsNear start another page. It is cleared only
            // after the rows have been appended.
            executing = false;
		}
	}
}
