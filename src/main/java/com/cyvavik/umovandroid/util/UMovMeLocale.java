/*
 * Holds one lazily created Locale for the app: the system default, country included, when the
 * app's current language equals the system language ignoring case; otherwise a Locale built from
 * the app language and the country LanguageService gives for it. releaseInstance drops it so the
 * next getInstance rebuilds it from the current settings.
 */
package com.cyvavik.umovandroid.util;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.Locale;

public class UMovMeLocale {
    private static UMovMeLocale instance;
    private final Locale locale;

    private UMovMeLocale() {
        AppRuntime appRuntime = new AppRuntime(UMovApplication.getInstance().getApplicationContext());
        LanguageService languageService = new LanguageService(UMovApplication.getInstance().getApplicationContext());
        Locale systemLocale = Locale.getDefault();

        this.locale = !appRuntime.getCurrentLanguage().equalsIgnoreCase(systemLocale.getLanguage()) ?
                new Locale(appRuntime.getCurrentLanguage(), languageService.getCountryLanguage(appRuntime.getCurrentLanguage())) : systemLocale;
    }

    public static UMovMeLocale getInstance() {
        if (instance == null) {
            instance = new UMovMeLocale();
        }
        return instance;
    }

    public static void releaseInstance() {
        instance = null;
    }

    public synchronized Locale getDefault() {
        return this.locale;
    }
}
