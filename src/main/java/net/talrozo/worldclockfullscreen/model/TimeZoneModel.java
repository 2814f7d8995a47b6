/*
 * A plain mutable holder of one zone row. toString builds the display label, and clone gives a
 * field-by-field copy.
 */
package net.talrozo.worldclockfullscreen.model;

/**
 * One zone of the database: its code (a java.util.TimeZone id), city and country.
 */
public class TimeZoneModel implements Cloneable {
	private String code;
	private String city;
	private String country;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * The label that lists show and that clocks store: "City, Country".
	 */
	@Override
	public String toString() {
		// A null field prints as the word null, e.g. only city set gives "Tehran, null".
		return city + ", " + country;
	}

	@Override
	public TimeZoneModel clone() throws CloneNotSupportedException {
		// Object.clone copies the three String references; Strings are immutable, so setters on
		// the copy leave the original unchanged.
		return (TimeZoneModel) super.clone();
	}
}
