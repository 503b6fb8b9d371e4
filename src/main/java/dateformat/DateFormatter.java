/*
 * Formats with a new SimpleDateFormat on each call, in the default locale and time zone, so one
 * instance can be shared across threads.
 */
package dateformat;

import java.text.SimpleDateFormat;

import datetime.DateTimeClock;

/**
 * Writes a moment with a date pattern.
 */
public class DateFormatter {

    private final String pattern;

    private DateFormatter(String pattern) {
        this.pattern = pattern;
    }

    public static DateFormatter of(String pattern) {
        return new DateFormatter(pattern);
    }

    public String format(DateTimeClock dateTimeClock) {
        return new SimpleDateFormat(pattern).format(dateTimeClock.toDate());
    }
}
