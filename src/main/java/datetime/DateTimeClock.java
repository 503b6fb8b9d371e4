package datetime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A moment on the device's clock.
 */
public class DateTimeClock {

    private final Date date;

    public DateTimeClock() {
        this(new Date());
    }

    public DateTimeClock(Date date) {
        this.date = date;
    }

    public static DateTimeClock now() {
        return new DateTimeClock();
    }

    /** Reads a date in the database form, "yyyy-MM-dd", at the start of that day. */
    public static DateTimeClock of(String databaseDate) {
        try {
            return new DateTimeClock(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(databaseDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException(databaseDate, e);
        }
    }

    public Date toDate() {
        return date;
    }
}
