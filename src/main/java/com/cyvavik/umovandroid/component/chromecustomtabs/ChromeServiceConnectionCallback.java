/*
 * Receives the Custom Tabs client when the browser service binds, and a notice when it unbinds.
 */
package com.cyvavik.umovandroid.component.chromecustomtabs;

import androidx.browser.customtabs.CustomTabsClient;

public interface ChromeServiceConnectionCallback {

    void onServiceConnected(CustomTabsClient client);
    void onServiceDisconnected();

}
