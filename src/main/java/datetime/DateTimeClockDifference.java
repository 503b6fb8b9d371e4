package datetime;

import java.util.concurrent.TimeUnit;

/**
 * The time from one moment to a later one.
 */
public class DateTimeClockDifference {

    private final DateTimeClock start;
    private final DateTimeClock end;

    public DateTimeClockDifference(DateTimeClock start, DateTimeClock end) {
        this.start = start;
        this.end = end;
    }

    /** Whole days between the two moments. */
    public int getDaysBetween() {
        return (int) TimeUnit.MILLISECONDS.toDays(end.toDate().getTime() - start.toDate().getTime());
    }
}
