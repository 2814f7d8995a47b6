/*
 * Holds the table and column names used by the SQL the data layer builds. It also holds the fixed
 * position keys that name each clock slot on screen.
 */
package net.talrozo.worldclockfullscreen.data;

public class DatabaseSchema {
	
	/**
	 * Time zone reference table. Only rows whose status is 1 are listed or searched by
	 * DatabaseAdapter.
	 */
	public static final class TimeZones {
		
		public static final String TABLE_NAME = "s_timezones";
		
		public static final String COLUMN_STATUS = "s_status";
		public static final String COLUMN_CODE = "s_code";
		public static final String COLUMN_CITY = "s_city";
		public static final String COLUMN_COUNTRY = "s_country";
		public static final String COLUMN_REGION = "s_region";
		
	}
	
	/**
	 * Clock settings table, one row per screen position. The position column is the key for
	 * update, delete and the map returned by getClockList.
	 */
	public static final class Clocks {
		
		public static final String TABLE_NAME = "u_clocks";
		
		public static final String COLUMN_CLOCK_POSITION = "u_clock_position";
		public static final String COLUMN_CLOCK_CODE = "u_clock_code";
		public static final String COLUMN_CLOCK_CITY_COUNTRY = "u_clock_city_country";
		public static final String COLUMN_TEXT_COLOR = "u_text_color";
		public static final String COLUMN_USE_24_FORMAT = "u_use_24_format";

		/**
		 * Position values stored in the position column: one main clock and four side clocks.
		 */
		public static final String CONSTANT_CLOCK_POSITION_MAIN_CLOCK = "main_clock";
		public static final String CONSTANT_CLOCK_POSITION_SIDE_CLOCK_01 = "side_clock_01";
		public static final String CONSTANT_CLOCK_POSITION_SIDE_CLOCK_02 = "side_clock_02";
		public static final String CONSTANT_CLOCK_POSITION_SIDE_CLOCK_03 = "side_clock_03";
		public static final String CONSTANT_CLOCK_POSITION_SIDE_CLOCK_04 = "side_clock_04";
		
	}

}
