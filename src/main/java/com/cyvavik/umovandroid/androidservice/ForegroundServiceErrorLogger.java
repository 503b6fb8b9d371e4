/*
 * Prints the stack trace of a refused foreground-service start; both foreground-starting services
 * here send that exception through it.
 */
package com.cyvavik.umovandroid.androidservice;

import android.app.ForegroundServiceStartNotAllowedException;

public final class ForegroundServiceErrorLogger {

    public static void logForegroundServiceError(ForegroundServiceStartNotAllowedException exception) {
        exception.printStackTrace();
    }

}
