/*
 * Free build of the time zone list, inheriting all behavior unchanged.
 */
package net.talrozo.worldclockfullscreen.free;

public class TimeZoneListActivity extends net.talrozo.worldclockfullscreen.pro.TimeZoneListActivity {

}
