/*
 * Wraps a SQLite database reached through DatabaseHelper. It reads active time zones, searches
 * them by city or country, and reads and writes clock settings keyed by screen position. The
 * constructor asks the helper to create the database, but only open() assigns mDb, so open() must
 * run before any query or write. Cursor rows are turned into models by the populate helpers, and
 * clock models are turned back into ContentValues for insert and update.
 */
package net.talrozo.worldclockfullscreen.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.talrozo.worldclockfullscreen.data.DatabaseSchema.Clocks;
import net.talrozo.worldclockfullscreen.data.DatabaseSchema.TimeZones;
import net.talrozo.worldclockfullscreen.model.ClockModel;
import net.talrozo.worldclockfullscreen.model.TimeZoneModel;

public class DatabaseAdapter {
	
	protected static final String TAG = "DataAdapter";
	private final Context mContext;
	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;
	
	public DatabaseAdapter(Context context) {
		this.mContext = context;
		mDbHelper = new DatabaseHelper(mContext);
		
		createDatabase();
	}

	/**
	 * An IOException from the helper becomes an unchecked Error. Because the constructor calls
	 * this method, construction itself fails in that case.
	 */
	public DatabaseAdapter createDatabase() throws SQLException {
		try {
			mDbHelper.createDataBase();
		} catch (IOException mIOException) {
			Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	/**
	 * Calls the helper's openDataBase, then closes the helper, then takes a writable database into
	 * mDb for all later queries.
	 */
	public DatabaseAdapter open() throws SQLException {
		try {
			mDbHelper.openDataBase();
			mDbHelper.close();
			mDb = mDbHelper.getWritableDatabase();
		} catch (SQLException mSQLException) {
			Log.e(TAG, "open >>" + mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	public void close() {
		mDbHelper.close();
	}
	
	/**
	 * The cursor is returned already moved to its first row, and the caller must close it.
	 */
	public Cursor getTestData() {
		try {
			String sql = "SELECT * FROM myTable";

			Cursor mCur = mDb.rawQuery(sql, null);
			if (mCur != null) {
				mCur.moveToNext();
			}
			return mCur;
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getTestData >>" + mSQLException.toString());
			throw mSQLException;
		}
	}
	
	public TimeZoneModel getTimeZoneByCode(String code) {
		TimeZoneModel item = null;
		
		String select = " SELECT * ";
		select += " FROM " + TimeZones.TABLE_NAME + " ";
		select += " WHERE " + TimeZones.COLUMN_CODE + " = ? ";
		
		// The code is bound as an argument. A null code becomes the text "null", which matches no
		// real code, so the method returns null.
		Cursor c = mDb.rawQuery(select, new String[] { String.valueOf(code) });
		
		if (c.moveToNext()) {
			item = populateTimeZoneModel(c);
		}
	    
	    if(!c.isClosed()) c.close();
		
		return item;
	}
	
	public ArrayList<TimeZoneModel> getTimeZoneList() {
		ArrayList<TimeZoneModel> list = new ArrayList<TimeZoneModel>();
		
		String select = " SELECT * ";
		select += " FROM " + TimeZones.TABLE_NAME + " ";
		// Only rows with status 1 are listed, sorted by city and then by country when cities are
		// equal.
		select += " WHERE " + TimeZones.COLUMN_STATUS + " = 1 ";
		select += " ORDER BY " + TimeZones.COLUMN_CITY + ", ";
		select += TimeZones.COLUMN_COUNTRY + " ";
		
		Cursor cursor = mDb.rawQuery(select, null);
		
		if (cursor != null) {
		    // moveToFirst is false on an empty result, so the list stays empty rather than null.
		    if (cursor.moveToFirst()) {
		        do {
		            TimeZoneModel item = populateTimeZoneModel(cursor);
		            list.add(item);
		        } while (cursor.moveToNext());
		    }
		}
		
		if(!cursor.isClosed()) cursor.close();
		
		return list;
	}
	
	public ArrayList<TimeZoneModel> getTimeZoneListByPartialString(String partialString, int limit, int offset) {
		ArrayList<TimeZoneModel> list = new ArrayList<TimeZoneModel>();
		
		String select = " SELECT * ";
		select += " FROM " + TimeZones.TABLE_NAME + " ";
		select += " WHERE " + TimeZones.COLUMN_STATUS + " = 1 ";
		// Both the column and the pattern are upper-cased, so the match ignores case. A search for
		// "par" becomes "%par%" and matches city "Paris" or any country containing those letters.
		select += " AND ( UPPER(" + TimeZones.COLUMN_CITY + ") LIKE UPPER(?) ";
		select += " OR UPPER(" + TimeZones.COLUMN_COUNTRY + ") LIKE UPPER(?) ) ";
		// Paging works through the limit and offset values. For example, limit 20 with offset 40
		// returns the 41st to the 60th matching rows. The OFFSET clause is added only when offset
		// is above zero.
		select += " ORDER BY " + TimeZones.COLUMN_CITY + " LIMIT " + limit;
		
		if (offset > 0) select += " OFFSET " + offset;

		// search text is bound as an argument, wrapped in LIKE wildcards
		String pattern = "%" + partialString + "%";
		Cursor cursor = mDb.rawQuery(select, new String[] { pattern, pattern });
		
		if (cursor != null) {
		    if (cursor.moveToFirst()) {
		        do {
		            TimeZoneModel item = populateTimeZoneModel(cursor);
		            list.add(item);
		        } while (cursor.moveToNext());
		    }
		}
		
		if(!cursor.isClosed()) cursor.close();
		
		return list;
	}
	
	/**
	 * Only code, city and country are copied into the model. Status and region are not read.
	 */
	private TimeZoneModel populateTimeZoneModel(Cursor c) {
		TimeZoneModel item = new TimeZoneModel();
		
		item.setCode(c.getString(c.getColumnIndex(DatabaseSchema.TimeZones.COLUMN_CODE)));            
		item.setCity(c.getString(c.getColumnIndex(DatabaseSchema.TimeZones.COLUMN_CITY)));
		item.setCountry(c.getString(c.getColumnIndex(DatabaseSchema.TimeZones.COLUMN_COUNTRY)));
		
		return item;
	}
	
	/**
	 * Returns null, not an empty map, when the table has no rows. Rows with a null position are
	 * skipped. If two rows share a position, the later row overwrites the earlier one in the map.
	 */
	public HashMap<String, ClockModel> getClockList() {
		HashMap<String, ClockModel> clockMap = null;
		ArrayList<ClockModel> list = new ArrayList<ClockModel>();
		
		String select = " SELECT * ";
		select += " FROM " + Clocks.TABLE_NAME + " ";
		
		Cursor cursor = mDb.rawQuery(select, null);
		
		if (cursor != null) {
		    if (cursor.moveToFirst()) {
		        do {
		            ClockModel item = populateClockModel(cursor);
		            list.add(item);
		        } while (cursor.moveToNext());
		    }
		}
		
		if(!cursor.isClosed()) cursor.close();
		
		if (list != null && list.size() > 0) {
			clockMap = new HashMap<String, ClockModel>();
			for (int i = 0; i < list.size(); i++) {
				ClockModel clock = list.get(i);
				if (clock.getPosition() != null) {
					clockMap.put(clock.getPosition(), clock);
				}
			}
		}
		
		return clockMap;
	}
	
	
	public long insertClock(ClockModel clock) {
		
		ContentValues initialValues = populateClockContent(clock);
		// SQLiteDatabase.insert returns the new row id, or -1 on failure.
		return mDb.insert(Clocks.TABLE_NAME, null, initialValues);
	}
	
	public long updateClock(ClockModel clock) {
    	ContentValues args = populateClockContent(clock);
		// The row to change is matched by its position, and the count of rows changed is returned.
		return mDb.update(
				Clocks.TABLE_NAME, 
				args,
				Clocks.COLUMN_CLOCK_POSITION + " = ?",
				new String[] { String.valueOf(clock.getPosition()) });
	}
	
	public int deleteClock(String clockPosition) {
		// Returns the number of rows deleted, which is 0 if no clock holds that position.
		return mDb.delete(Clocks.TABLE_NAME, Clocks.COLUMN_CLOCK_POSITION + " = ?", new String[] { clockPosition });
	}
	
	private ClockModel populateClockModel(Cursor c) {
		ClockModel item = new ClockModel();
		
		item.setPosition(c.getString(c.getColumnIndex(DatabaseSchema.Clocks.COLUMN_CLOCK_POSITION)));            
		item.setCode(c.getString(c.getColumnIndex(DatabaseSchema.Clocks.COLUMN_CLOCK_CODE)));
		item.setCityCountry(c.getString(c.getColumnIndex(DatabaseSchema.Clocks.COLUMN_CLOCK_CITY_COUNTRY)));
		item.setTextColor(c.getInt(c.getColumnIndex(DatabaseSchema.Clocks.COLUMN_TEXT_COLOR)));
		
		// The flag is stored as an integer. Only 1 reads as true, and any other value reads as
		// false.
		int useTime = c.getInt(c.getColumnIndex(DatabaseSchema.Clocks.COLUMN_USE_24_FORMAT));
		item.setUse24Format(useTime == 1);
		
		return item;
	}
	
	private ContentValues populateClockContent(ClockModel clock) {
		ContentValues values = new ContentValues();
        
		values.put(Clocks.COLUMN_CLOCK_POSITION, clock.getPosition());
        values.put(Clocks.COLUMN_CLOCK_CODE, clock.getCode());
        values.put(Clocks.COLUMN_CLOCK_CITY_COUNTRY, clock.getCityCountry());
        values.put(Clocks.COLUMN_TEXT_COLOR, clock.getTextColor());
        // Writes 1 or 0, which matches the check made when the clock is read back.
        values.put(Clocks.COLUMN_USE_24_FORMAT, clock.isUse24Format() ? 1 : 0);
        
		return values;
	}

}
