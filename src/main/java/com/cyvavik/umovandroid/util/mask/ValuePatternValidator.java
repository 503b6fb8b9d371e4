/*
 * Checks a value against a list of templates of the same length. '#' needs a letter, '$' a digit
 * and '?' any character, and every other character must match itself. The check passes when any
 * template matches.
 */
package com.cyvavik.umovandroid.util.mask;

import android.text.TextUtils;

import java.util.List;

public class ValuePatternValidator {

    private final List<String> patterns;

    public ValuePatternValidator(List<String> patterns) {
        this.patterns = patterns;
    }

    /**
     * An empty value or pattern, or a length mismatch, fails. For example, "AB-12" matches "##-$$"
     * but not "##-$".
     */
    private boolean doValidation(String value, String pattern) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(pattern)) return false;
        char[] text = value.toCharArray();
        char[] patternCharArray = pattern.toCharArray();
        if (text.length != patternCharArray.length) return false;
        for (int i = 0; i < text.length; i++) {
            char currentPattern = patternCharArray[i];
            if (currentPattern == '#') {
                if (!Character.isLetter(text[i])) return false;
            } else if (currentPattern == '$') {
                if (!Character.isDigit(text[i])) return false;
            } else if (currentPattern != '?') {
                if (currentPattern != text[i]) return false;
            }
        }
        return true;
    }

    /**
     * An empty pattern list always returns false.
     */
    public boolean doValidations(String value) {
        for (String pattern : this.patterns)
            if (doValidation(value, pattern)) return true;
        return false;
    }
}
