/*
 * Persists a single on/off flag for the Context it is given in a private SharedPreferences file;
 * reading returns false until a value is saved, and saving uses commit, which writes before
 * returning.
 */
package com.cyvavik.umovandroid.model;

import android.content.Context;
import android.content.SharedPreferences;

public class StateButtonPlusOptions {

    private final Context context;

    public StateButtonPlusOptions(Context context) {
        this.context = context;
    }

    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    private SharedPreferences getSharedPreferences() {
        // The file name is this class's fully qualified name, so moving or renaming the class
        // switches to a new file and the saved flag reads as false.
        return context.getSharedPreferences(StateButtonPlusOptions.class.getName(), Context.MODE_PRIVATE);
    }

    public boolean isStateButtonPlusOptions() {
        return getSharedPreferences().getBoolean("stateButtonPlusOptions", false);
    }

    public void saveStateButtonPlusOptions(boolean status) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("stateButtonPlusOptions", status);
        editor.commit();
    }
}
