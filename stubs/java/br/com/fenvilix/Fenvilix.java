// Stand-in for the Fenvilix push SDK's entry point (not served by any registry).
package br.com.fenvilix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Map;
import java.util.UUID;

/**
 * Registers the device for push messages and keeps its tags. With no push server here, a
 * subscription registers at once: the result is broadcast locally as the SDK does, with an alias
 * kept on the device.
 */
public final class Fenvilix {

    private Fenvilix() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("br.com.fenvilix", Context.MODE_PRIVATE);
    }

    public static void subscribe(Context context) {
        SharedPreferences preferences = preferences(context);
        String alias = preferences.getString("alias", null);
        if (alias == null) {
            alias = UUID.randomUUID().toString();
            preferences.edit().putString("alias", alias).apply();
        }
        Intent result = new Intent("action.REGISTRATION_RESULT");
        result.putExtra("extra.EXTRA_DEVICE_INFO", new FenvilixDeviceInfo(alias));
        LocalBroadcastManager.getInstance(context).sendBroadcast(result);
    }

    public static void setTag(Context context, String name, boolean value) {
        setTag(context, name, String.valueOf(value));
    }

    public static void setTag(Context context, String name, String value) {
        preferences(context).edit().putString("tag." + name, value).apply();
    }

    /** Records what the user did with a push message (opened, redirected, cancelled...). */
    public static void hit(Context context, String alias, String pushId, String category, String label, String action, Map<String, String> values) {
        Log.i("Fenvilix", "hit " + pushId + " " + alias + " " + category + " " + label + " " + action);
    }
}
