/*
 * Stores the context passed to init in a static field, which stays null until init runs; a later
 * call replaces the earlier context.
 */
package util;

import android.content.Context;

/**
 * Holds the application context for the chat kit.
 */
public class ContextProvider {
    private static Context context;

    public static void init(Context applicationContext) {
        context = applicationContext;
    }
}
