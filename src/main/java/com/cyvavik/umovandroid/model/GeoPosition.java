/*
 * Parses the text once in the constructor and keeps the numbers and a validity flag; with no
 * setters, a position never changes after it is built, and an unparsed one reads 0,0 with valid
 * false.
 */
package com.cyvavik.umovandroid.model;

/**
 * A position given as "latitude,longitude". It is valid when both parts are numbers within
 * range.
 */
public class GeoPosition {
	private double latitute;
	private double longitude;
	private boolean valid;

	public GeoPosition(String coordinates) {
		if (coordinates == null) {
			return;
		}
		// split drops trailing empty parts, so "10," gives one part and fails here, while ",10"
		// gives two and then fails at parsing.
		String[] parts = coordinates.split(",");
		if (parts.length != 2) {
			return;
		}
		try {
			latitute = Double.parseDouble(parts[0].trim());
			longitude = Double.parseDouble(parts[1].trim());
			// NaN and infinities fail these bounds, so "NaN,0" is invalid; if the longitude fails
			// to parse, latitute keeps its parsed value but valid stays false.
			valid = Math.abs(latitute) <= 90 && Math.abs(longitude) <= 180;
		} catch (NumberFormatException e) {
			valid = false;
		}
	}

	public double getLatitute() {
		return latitute;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean isValid() {
		return valid;
	}
}
