/*
 * Holds one text value given at construction and formats it on demand; the no-argument constructor
 * leaves it null.
 */
package com.cyvavik.umovandroid.lib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Formats a number typed as text ("3,5" and "3.5" both read as three and a half) with a number
 * of decimal places: with "." and no grouping for saving, localized for showing.
 */
public class NumberFormatter {

	private final String value;

	public NumberFormatter() {
		this(null);
	}

	public NumberFormatter(String value) {
		this.value = value;
	}

	/**
	 * "H:mm", or "HH:mm" with padHours.
	 */
	public String convertMinutesToHourAndMinutes(long minutes, boolean padHours) {
		long hours = minutes / 60;
		long rest = Math.abs(minutes % 60);
		// Examples: 125 gives "2:05", or "02:05" with padHours; -30 gives "-0:30" because integer
		// division makes hours 0 and the sign is added by hand; -90 gives "-1:30", with the sign
		// coming from hours.
		return (minutes < 0 && hours == 0 ? "-" : "") + (padHours && hours < 10 && hours >= 0 ? "0" : "") + hours + ":" + (rest < 10 ? "0" : "") + rest;
	}

	public String toString(int decimalPlaces, boolean saveFormat) {
		return toString(decimalPlaces, saveFormat, true);
	}

	/**
	 * Text that is not a number is returned as it is. Without rounding the extra places are cut.
	 */
	public String toString(int decimalPlaces, boolean saveFormat, boolean round) {
		if (value == null || value.trim().length() == 0)
			return value;
		BigDecimal number;
		try {
			// Commas become dots before parsing, so text that holds both, such as a grouped
			// number, is not a number here and comes back unchanged.
			number = new BigDecimal(value.trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return value;
		}
		// "3,456" with 2 places gives 3.46 when rounding and 3.45 when cut; a negative place count
		// is treated as 0.
		number = number.setScale(Math.max(decimalPlaces, 0), round ? RoundingMode.HALF_UP : RoundingMode.DOWN);
		if (saveFormat)
			return number.toPlainString();
		DecimalFormat format = new DecimalFormat();
		format.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance());
		format.setMinimumFractionDigits(number.scale());
		format.setMaximumFractionDigits(number.scale());
		return format.format(number);
	}
}
