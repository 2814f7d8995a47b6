/*
 * Holds shared constants: string keys for one main clock and four side clocks, and a table of city
 * labels.
 */
package net.talrozo.worldclockfullscreen.utils;

public class AppUtils {

    public static final String KEY_MAIN_CLOCK = "MAIN_CLOCK";

    public static final String KEY_SIDE_CLOCK_01 = "SIDE_CLOCK_01";
    public static final String KEY_SIDE_CLOCK_02 = "SIDE_CLOCK_02";
    public static final String KEY_SIDE_CLOCK_03 = "SIDE_CLOCK_03";
    public static final String KEY_SIDE_CLOCK_04 = "SIDE_CLOCK_04";

    /**
     * Four rows, each pairing an empty first entry with a city and country label in its second
     * entry.
     */
    public static final String timeZoneList[][] = {
            {"", "Tehran, Iran"},
            {"", "Caracas, Venezuela"},
            {"", "Kathmandu, Nepal"},
            {"", "Stanley, Falkland Islands"}
    };
}
