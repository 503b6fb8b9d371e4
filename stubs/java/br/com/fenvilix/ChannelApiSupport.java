// Stand-in for the Fenvilix push SDK's notification channel check (not served by any registry).
package br.com.fenvilix;

import android.os.Build;

public final class ChannelApiSupport {

    private ChannelApiSupport() {
    }

    /** Notification channels exist from Android 8 on. */
    public static void ensure() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            throw new UnsupportedOperationException("Notification channels need Android 8");
    }
}
