// Stand-in for the Fenvilix push SDK's notification channel factory (not served by any registry).
package br.com.fenvilix;

import android.app.NotificationChannel;

public final class ChannelFactory {

    private ChannelFactory() {
    }

    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
