package com.cyvavik.umovandroid.util;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Text without accents and cedillas, for searches that ignore them ("Ação" matches "acao").
 */
public class CleanerAccentsAndCedilla {

    private static final CleanerAccentsAndCedilla instance = new CleanerAccentsAndCedilla();

    public static CleanerAccentsAndCedilla getInstance() {
        return instance;
    }

    public String getCleanAndLowerCase(String text) {
        if (text == null)
            return null;
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.getDefault());
    }
}
