/*
 * Each conversion builds a new strict SimpleDateFormat in Locale.US from one of three patterns,
 * and any failure, including null text, comes back as null rather than as an exception.
 */
package com.cyvavik.umovandroid.lib.util;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Converts answers of date, time and logic fields between their saved text and values: dates as
 * "yyyy-MM-dd", times as "HH:mm", both as "yyyy-MM-dd HH:mm".
 */
public class SectionFieldValuesConverter {

	private static String pattern(boolean hasDate, boolean hasTime) {
		if (hasDate && hasTime)
			return "yyyy-MM-dd HH:mm";
		// With neither flag set, the time pattern is used.
		return hasDate ? "yyyy-MM-dd" : "HH:mm";
	}

	private static Date parse(String pattern, String text) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setLenient(false);
			// Non-lenient parsing rejects out-of-range fields, but trailing text after the pattern
			// is still ignored; a null text fails inside trim and is caught as a RuntimeException.
			return format.parse(text.trim());
		} catch (ParseException | RuntimeException e) {
			return null;
		}
	}

	public String convertBooleanToString(boolean value, String trueText, String falseText) {
		return value ? trueText : falseText;
	}

	public String convertDateToFormatedText(Date date, boolean hasDate, boolean hasTime) {
		return date == null ? "" : new SimpleDateFormat(pattern(hasDate, hasTime), Locale.US).format(date);
	}

	/**
	 * Tries date and time, then date, then time; text of none of these forms gives null.
	 */
	public Date convertFormatedTextToDate(String text) {
		// Longer patterns go first because a shorter one would accept the start of a longer text
		// and drop its time or seconds; for example, "10:20:30" read as HH:mm would lose the 30.
		Date date = parse(pattern(true, true), text);
		if (date == null)
			date = parse(pattern(true, false), text);
		if (date == null)
			date = parse("HH:mm:ss", text);
		if (date == null)
			date = parse(pattern(false, true), text);
		return date;
	}

	public Date convertFormatedTextToDate(String text, boolean hasDate, boolean hasTime) {
		return text == null ? null : parse(pattern(hasDate, hasTime), text);
	}

	public boolean convertStringValueToBoolean(String value, String trueText, String falseText) {
		// True only when value equals trueText, ignoring case; null or any other text is false.
		return value != null && value.equalsIgnoreCase(trueText);
	}

	/**
	 * The position of the value's text in the list, or -1.
	 */
	public int getIndexOfExpressionValueFromList(ExpressionValue value, List<String> list) {
		return value == null || list == null ? -1 : list.indexOf(value.toString());
	}
}
