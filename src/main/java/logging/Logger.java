/*
 * Logs under the ChatKit tag: debug formats its arguments first, and error adds the stack trace.
 */
package logging;

import android.util.Log;

/**
 * The chat kit's log.
 */
public class Logger {
    private static final String TAG = "ChatKit";

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void error(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
