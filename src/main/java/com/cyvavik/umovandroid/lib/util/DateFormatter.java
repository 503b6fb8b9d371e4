/*
 * Every method builds on a pair of private helpers: format turns a Date into text and parse turns
 * trimmed text into a Date. Each call creates a new SimpleDateFormat fixed to Locale.US, so output
 * digits don't depend on the device language and no formatter is shared between threads. The
 * localized methods instead use DateFormat's SHORT styles in the default locale. Several
 * converters chain parse and format, and a null from either step passes through as null.
 */
package com.cyvavik.umovandroid.lib.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Converts dates between the app's text forms: the database form ("yyyy-MM-dd HH:mm:ss", with
 * "Z" for the time zone), the internal form exchanged with the server ("dd/MM/yyyy HH:mm:ss"),
 * ISO 8601 and the device's localized form. Text that doesn't parse gives null.
 */
public class DateFormatter {

	private static final String DB_DATE = "yyyy-MM-dd";
	private static final String DB_TIME = "HH:mm:ss";
	private static final String INTERNAL_DATE = "dd/MM/yyyy";
	private static final String INTERNAL_DATE_AND_TIME = "dd/MM/yyyy HH:mm:ss";
	private static final Pattern DATE_PATTERN = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
	private static final Pattern TIME_PATTERN = Pattern.compile("\\d{2}:\\d{2}(:\\d{2})?");

	private static String format(String pattern, Date date) {
		return date == null ? null : new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	private static Date parse(String pattern, String text) {
		if (text == null)
			return null;
		try {
			// The formatter stays lenient, so out-of-range fields roll over, and parsing stops at
			// the end of the pattern, so trailing text is ignored.
			return new SimpleDateFormat(pattern, Locale.US).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Examples: (true, true, true) gives "yyyy-MM-dd HH:mm:ssZ", (true, false, true) gives
	 * "yyyy-MM-ddZ" with no space, and (false, true, false) gives "HH:mm:ss" because the space is
	 * added only after a date.
	 */
	private static String dbPattern(boolean addDate, boolean addTime, boolean addTimeZone) {
		String pattern = addDate ? DB_DATE : "";
		if (addTime)
			pattern += (pattern.length() > 0 ? " " : "") + DB_TIME;
		if (addTimeZone)
			pattern += "Z";
		return pattern;
	}

	public String convertDateAndTimeToStringInternalFormat(Date date) {
		return format(INTERNAL_DATE_AND_TIME, date);
	}

	public String convertDateAndTimeToStringLocalizedFormat(Date date) {
		return date == null ? null : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date);
	}

	public String convertDateToStringDBFormat(Date date, boolean addTime, boolean addTimeZone) {
		return format(dbPattern(true, addTime, addTimeZone), date);
	}

	public String convertDateToStringInternalFormat(Date date) {
		return format(INTERNAL_DATE, date);
	}

	public String convertDateToStringLocalizedFormat(Date date) {
		return date == null ? null : DateFormat.getDateInstance(DateFormat.SHORT).format(date);
	}

	public Date convertStringDBFormatToDate(String text) {
		// The date-and-time pattern is tried first because the date-only pattern would also accept
		// the start of a full text and lose its time; date-only text fails the first try and is
		// read by the second.
		Date date = parse(DB_DATE + " " + DB_TIME, text);
		return date != null ? date : parse(DB_DATE, text);
	}

	public Date convertStringDBFormatToDate(String text, boolean hasTime, boolean hasTimeZone) {
		// With hasTimeZone the text must end in an offset such as "-0300" directly after the date
		// or time.
		return parse(dbPattern(true, hasTime, hasTimeZone), text);
	}

	public String convertStringDateDBFormatToStringLocalizedFormat(String text) {
		return convertDateToStringLocalizedFormat(parse(DB_DATE, text));
	}

	public Date convertStringInternalFormatToDate(String text) {
		return parse(INTERNAL_DATE, text);
	}

	public Date convertStringInternalFormatToDateAndTime(String text) {
		return parse(INTERNAL_DATE_AND_TIME, text);
	}

	public String convertStringInternalFormatToStringDateDBFormat(String text) {
		return format(DB_DATE, parse(INTERNAL_DATE, text));
	}

	public String convertStringInternalFormatToStringLocalizedFormat(String text) {
		Date date = parse(INTERNAL_DATE_AND_TIME, text);
		// Full date-and-time text keeps its time in the localized output; text with only a date
		// fails the first parse and is shown as a date.
		return date != null ? convertDateAndTimeToStringLocalizedFormat(date) : convertDateToStringLocalizedFormat(parse(INTERNAL_DATE, text));
	}

	public String convertStringInternalFormatToStringTimeDBFormat(String text) {
		return format(DB_TIME, parse(INTERNAL_DATE_AND_TIME, text));
	}

	public String convertStringTimeDBFormatToStringLocalizedFormat(String text) {
		return convertTimeToStringLocalizedFormat(parse(DB_TIME, text));
	}

	public String convertTimeToStringLocalizedFormat(Date date) {
		return date == null ? null : DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
	}

	/**
	 * Today at the given "HH:mm" or "HH:mm:ss".
	 */
	public Date createDateFromTime(String time) {
		// "08:30" has five characters and is read as HH:mm, while "08:30:15" is longer and is read
		// with seconds.
		Date parsed = parse(time != null && time.trim().length() > 5 ? DB_TIME : "HH:mm", time);
		if (parsed == null)
			return null;
		Calendar timeOfDay = Calendar.getInstance();
		timeOfDay.setTime(parsed);
		Calendar today = Calendar.getInstance();
		// Only hour, minute and second are copied onto the current day in the default time zone,
		// and milliseconds are cleared so none are left over from the current time.
		today.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
		today.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
		today.set(Calendar.SECOND, timeOfDay.get(Calendar.SECOND));
		today.set(Calendar.MILLISECOND, 0);
		return today.getTime();
	}

	/**
	 * 1 for Sunday to 7 for Saturday.
	 */
	public int getDayOfWeekByDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public boolean matchesWithDatePattern(String text) {
		// find accepts the four-two-two digit shape anywhere in the text, whereas
		// matchesWithTimePattern requires the whole trimmed text to be a time, with optional
		// seconds.
		return text != null && DATE_PATTERN.matcher(text).find();
	}

	public boolean matchesWithTimePattern(String text) {
		return text != null && TIME_PATTERN.matcher(text.trim()).matches();
	}

	public String parseDateToDateTimeISOFormat(Date date) {
		// XXX writes the offset with a colon, such as "+02:00", or "Z" at zero offset.
		return format("yyyy-MM-dd'T'HH:mm:ssXXX", date);
	}

	public String parseDateToOnlyDateISOFormat(Date date) {
		return format(DB_DATE, date);
	}

	public String parseDateToOnlyTimeWithoutSecondsISOFormat(Date date) {
		return format("HH:mm", date);
	}

	public String parseTodayAsISOFormat() {
		return parseDateToOnlyDateISOFormat(new Date());
	}
}
