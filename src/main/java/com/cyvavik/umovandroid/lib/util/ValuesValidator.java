/*
 * Counts only digits after stripping every other character, so signs and grouping marks never
 * count. The last "," or "." in the text separates the integer part from the decimals.
 */
package com.cyvavik.umovandroid.lib.util;

/**
 * Checks typed values against a field's sizes: digits before and after the decimal separator
 * ("," or "."), and a minimum length.
 */
public class ValuesValidator {

	private static String digits(String text) {
		return text == null ? "" : text.replaceAll("[^0-9]", "");
	}

	private static int separatorIndex(String value) {
		// In "1.234,56" the last separator is at index 5, which gives four integer digits and two
		// decimals.
		return Math.max(value.lastIndexOf(','), value.lastIndexOf('.'));
	}

	public boolean isAlphanumericHasAtLeastMinimumFieldSize(String value, int minimumSize) {
		return value != null && value.length() >= minimumSize;
	}

	public boolean isDecimalAlgarismsCountGreaterThanMax(String value, int maxDecimals) {
		if (isEmptyValue(value))
			return false;
		int separator = separatorIndex(value);
		return separator != -1 && digits(value.substring(separator + 1)).length() > maxDecimals;
	}

	public boolean isEmptyValue(String value) {
		return value == null || value.trim().length() == 0;
	}

	public boolean isIntegerAlgarismsCountGreaterThanMax(String value, int maxIntegers) {
		if (isEmptyValue(value))
			return false;
		int separator = separatorIndex(value);
		return digits(separator == -1 ? value : value.substring(0, separator)).length() > maxIntegers;
	}

	public boolean isNumericAlgarismsHasAtLeastMinimumFieldSize(String value, int minimumSize) {
		// A null value counts zero digits, so it passes only when minimumSize is 0 or less.
		return digits(value).length() >= minimumSize;
	}
}
