/*
 * Adapts the Custom Tabs service connection to the app's own callback interface, passing on the
 * connected client and the disconnection event. The callback is held through a weak reference, so
 * this connection does not keep it reachable; once the callback has been collected, both events
 * are dropped.
 */
package com.cyvavik.umovandroid.component.chromecustomtabs;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class ChromeServiceConnection extends CustomTabsServiceConnection {
    private WeakReference<ChromeServiceConnectionCallback> callbackReference;

    public ChromeServiceConnection(ChromeServiceConnectionCallback callback) {
        callbackReference = new WeakReference<>(callback);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient client) {
        ChromeServiceConnectionCallback callback = callbackReference.get();
        if (callback != null) callback.onServiceConnected(client);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ChromeServiceConnectionCallback callback = callbackReference.get();
        if (callback != null) callback.onServiceDisconnected();
    }
}
