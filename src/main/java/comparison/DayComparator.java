/*
 * Compares dates by a year and day-of-year key in the default time zone.
 */
package comparison;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders dates by their calendar day, ignoring the time of day.
 */
public class DayComparator implements Comparator<Date> {

    private static final DayComparator instance = new DayComparator();

    public static DayComparator getInstance() {
        return instance;
    }

    @Override
    public int compare(Date first, Date second) {
        return Long.compare(dayOf(first), dayOf(second));
    }

    private static long dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // 2024-03-01 gives 2024 * 1000 + 61 = 2024061; a day of year never passes 366, so a later
        // year always ranks higher.
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
