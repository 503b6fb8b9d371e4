/*
 * split does the parsing and join does the building; the public list converters wrap them, and the
 * Long converter parses each part with Long.parseLong after dropping empty parts.
 */
package com.cyvavik.umovandroid.lib.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Splitting and joining of separated lists.
 */
public class StringUtils {

	public static boolean isEmpty(Object value) {
		// Works on any object through toString, so a string of spaces is not empty.
		return value == null || value.toString().length() == 0;
	}

	private static String join(String separator, List<?> values) {
		StringBuilder text = new StringBuilder();
		// A null list gives "", and a null element is appended as "null".
		if (values != null)
			for (Object value : values) {
				if (text.length() > 0)
					text.append(separator);
				text.append(value);
			}
		return text.toString();
	}

	public String convertListOfLongAsStringWithSeparator(String separator, List<Long> values) {
		return join(separator, values);
	}

	public String convertListOfStringAsStringWithSeparator(String separator, List<String> values) {
		return join(separator, values);
	}

	public List<Long> convertStringWithSeparatorAsListOfLong(String separator, String text) {
		List<Long> values = new ArrayList<Long>();
		// "1; 2;;3" split on ";" gives 1, 2 and 3, because parts are trimmed and empty ones
		// dropped; any other non-numeric part throws NumberFormatException.
		for (String part : split(text, separator, true, true, false))
			values.add(Long.parseLong(part));
		return values;
	}

	public List<String> convertStringWithSeparatorAsListOfString(String separator, String text) {
		List<String> values = new ArrayList<String>();
		for (String part : split(text, separator, false, true, false))
			values.add(part);
		return values;
	}

	/**
	 * Splits on the literal separator: "a;;b;" gives a, "", b, and with keepTrailingEmptyParts
	 * also a last "". A null text gives no parts.
	 */
	public String[] split(String text, String separator, boolean trimParts, boolean removeEmptyParts, boolean keepTrailingEmptyParts) {
		List<String> parts = new ArrayList<String>();
		if (text == null)
			return new String[0];
		int start = 0;
		while (true) {
			// An empty separator is treated as not found, so the whole text becomes one part;
			// indexOf would otherwise return start each time and the loop would never end.
			int end = separator.length() == 0 ? -1 : text.indexOf(separator, start);
			String part = end == -1 ? text.substring(start) : text.substring(start, end);
			parts.add(trimParts ? part.trim() : part);
			if (end == -1)
				break;
			start = end + separator.length();
		}
		// Trailing empties are removed before the general empty removal, and an empty text gives
		// no parts unless keepTrailingEmptyParts is true and removeEmptyParts is false.
		if (!keepTrailingEmptyParts)
			while (!parts.isEmpty() && parts.get(parts.size() - 1).length() == 0)
				parts.remove(parts.size() - 1);
		if (removeEmptyParts)
			while (parts.remove(""))
				;
		return parts.toArray(new String[0]);
	}
}
