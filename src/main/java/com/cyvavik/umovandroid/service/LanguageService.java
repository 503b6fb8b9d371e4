/*
 * Supplies translated expressions by key from a static map shared by every instance. The map is
 * filled from the stored Language rows, or from a built-in dictionary for the current language
 * when no rows are stored. Lookups go through getLanguageMap, which reloads the map whenever it is
 * null. A language change or deleteAll sets the map to null, so the next lookup rebuilds it.
 * setDefaultLocale reduces a tag to pt, es or en and applies it only when it differs from the
 * runtime's current language.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.umovandroid.dao.LanguageDAO;
import com.cyvavik.umovandroid.language.LanguageEN;
import com.cyvavik.umovandroid.language.LanguageES;
import com.cyvavik.umovandroid.language.LanguagePT;
import com.cyvavik.umovandroid.lib.language.LanguageExpressionsRetriever;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Language;
import com.cyvavik.umovandroid.util.AppRuntime;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LanguageService extends CrudService<Language> {
    /**
     * Shared by all instances and static callers; null means not loaded yet.
     */
    private static HashMap<String, String> languageMap;

    /**
     * Field initializers run after super(new LanguageDAO(context)) returns.
     */
    private final AppRuntime appRuntime = new AppRuntime(getContext());

    public LanguageService(Context context) {
        super(new LanguageDAO(context));
    }

    private HashMap<String, String> getDefaultLanguage() {
        String currentLanguage = appRuntime.getCurrentLanguage();

        // Case is ignored: "PT" selects LanguagePT, "es" selects LanguageES, and anything else,
        // such as "en" or "fr", selects LanguageEN.
        return (currentLanguage.equalsIgnoreCase("pt") ? new LanguagePT()
                : currentLanguage.equalsIgnoreCase("es") ? new LanguageES() : new LanguageEN()).getDictionary();
    }

    public LanguageExpressionsRetriever getLanguageExpressionsRetriever() {
        return new LanguageExpressionsRetriever() {
            @Override
            protected String findExpression(String key) {
                // Every lookup goes through the static cache, so a map released by a language
                // change is reloaded here on demand. A key the stored rows lack is taken from the
                // built-in dictionary, as the plain getValue does.
                Object expression = getCachedLanguageMap(LanguageService.this.getContext()).get(key);
                return (String) (expression != null ? expression : getDefaultLanguage().get(key));
            }
        };
    }

    /**
     * Raw-typed, package-visible entry to the lazy loader, used by the anonymous retriever above.
     */
    static HashMap getCachedLanguageMap(Context context) {
        return getLanguageMap(context);
    }


    private String getLanguageNameForLanguageTags(String language) {
        // Called after Locale.setDefault in setDefaultLanguageName, so the country is the one just
        // set: "pt" gives "pt-BR", "es" gives "es-ES".
        return language + "-" + Locale.getDefault().getCountry();

    }

    private static HashMap<String, String> getLanguageMap(Context context) {
        // loadLanguage assigns languageMap on both of its branches, from stored rows or the
        // built-in dictionary.
        if (languageMap == null)
            new LanguageService(context).loadLanguage();
        return languageMap;
    }

    public static String getValue(Context context, String alias) {
        LanguageService languageService = new LanguageService(context);
        String str = languageService.getLanguageExpressionsRetriever().getValue(alias);

        // A result equal to the alias is treated as not found, and a non-empty built-in entry
        // replaces it.
        if (str.equals(alias)) {
            if (TextUtils.isEmpty((CharSequence)languageService.getDefaultLanguage().get(alias)) == false)
                str = (String) languageService.getDefaultLanguage().get(alias);
        }

        return str;
    }

    public static String getValue(Context context, String alias, Object... args) {
        LanguageService languageService = new LanguageService(context);
        return languageService.getLanguageExpressionsRetriever().getValue(alias, args);

    }

    public static String getStringByResources(Context context, int resource) {
        // The configuration is copied unchanged, so the text resolves for the locale already in
        // context's configuration.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        Context localized = context.createConfigurationContext(configuration);
        return localized.getText(resource).toString();
    }

    private void loadDefaultLanguage() {
        languageMap = getDefaultLanguage();
    }

    public DataResult<Language> loadLanguage() {
        DataResult<Language> dataResult = retrieveAll();

        // A failed or empty query falls back to the built-in dictionary; the result is returned
        // either way so the caller can inspect it.
        if(dataResult.isOk() && dataResult.getQueryResult().size() > 0)
            this.setLanguageList(dataResult.getQueryResult());
        else
            loadDefaultLanguage();

        return dataResult;
    }

    public void setLanguageList(List<Language> languages) {
        // Replaces the previous map; if two rows share a key, the later one wins.
        languageMap = new HashMap<String, String>();

        for (Language language: languages)
            languageMap.put(language.getKey(), language.getExpression());
    }

    public void releaseLanguageMap() {
        languageMap = null;
    }

    public boolean setDefaultLocale(String language) {
        boolean success = false;
        Log.i("uMov", "CHANGING LOCALE: " + language);

        if (!TextUtils.isEmpty(language)) {
            String languageFilter;

            // For example, "pt-BR" gives pt, "ES-mx" gives es and "fr" gives en; a null or empty
            // tag returns false without changing anything.
            if (language.toLowerCase().startsWith("pt"))
                languageFilter = "pt";
            else if (language.toLowerCase().startsWith("es"))
                languageFilter = "es";
            else
                languageFilter = "en";

            success = setDefaultLanguageName(languageFilter);
        }
        return success;
    }


    private boolean setDefaultLanguageName(String language) {
        boolean success = false;

        // Requesting the current language returns false and leaves the locale and map alone.
        if (!appRuntime.getCurrentLanguage().equalsIgnoreCase(language)) {
            Locale locale = new Locale(language, getCountryLanguage(language));
            LanguageExpressionsRetriever.setLocale(locale);

            releaseLanguageMap();

            // A failure here is logged and reported, but the language is still stored and success
            // returned.
            try {
                Locale.setDefault(locale);
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(getLanguageNameForLanguageTags(language)));
            }
            catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            appRuntime.setCurrentLanguage(language);
            success = true;
        }
        return success;
    }

    public String convertLocaleToAcceptedManagementPanelLocale(final String locale) {
        // "pt_BR" becomes "pt"; a one-character input gives "".
        if(locale.length() >= 2)
            return locale.substring(0, 2);
        else
            return "";
    }

    /**
     * Pairs each filter with its country: pt with BR, es with ES, anything else with US.
     */
    public String getCountryLanguage(String languageFilter) {
        if (languageFilter.equalsIgnoreCase("pt")) {
            return "BR";
        } else if (languageFilter.equalsIgnoreCase("es")) {
            return "ES";
        } else {
            return "US";
        }
    }

    @Override
    public DataResult<Language> deleteAll() {
        // Released first so the next lookup reloads from whatever rows remain, or from the
        // defaults.
        releaseLanguageMap();
        return super.deleteAll();
    }
}
