package com.cyvavik.umovandroid.view.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.view.drawable.ActivityBackground;

/**
 * The screens' background, made once from the custom theme and shared; released when the data
 * is cleared, so the next theme makes a new one.
 */
public class CustomActivityBackground {

    private static CustomActivityBackground instance;

    private final Drawable background;

    private CustomActivityBackground(Context context) {
        background = new ActivityBackground(context, new CustomThemeService(context).getCustomTheme());
    }

    public static synchronized CustomActivityBackground getInstance(Context context) {
        if (instance == null)
            instance = new CustomActivityBackground(context.getApplicationContext());
        return instance;
    }

    public static synchronized void releaseInstance() {
        instance = null;
    }

    public Drawable getBackground() {
        return background;
    }
}
