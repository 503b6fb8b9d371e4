/*
 * Joins the device's date format and its time format with one space; both follow the locale and
 * the 12- or 24-hour setting.
 */
package util;

import android.content.Context;
import android.text.format.DateFormat;

/**
 * The date and time that the chat shows for a message sent at the given instant (milliseconds).
 */
public class MessageDateFormatter {
    public static String format(Context context, long createdAt) {
        // createdAt is boxed to a Long, which java.text.DateFormat.format accepts as epoch
        // milliseconds.
        return DateFormat.getDateFormat(context).format(createdAt) + " " + DateFormat.getTimeFormat(context).format(createdAt);
    }
}
