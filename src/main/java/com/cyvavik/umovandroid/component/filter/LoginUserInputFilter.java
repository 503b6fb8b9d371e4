/*
 * Strips whitespace from each edit before the inherited length limit sees it, so blanks, typed or
 * pasted, never use up room; the workspace filter reuses the same rule.
 */
package com.cyvavik.umovandroid.component.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Login text: at most the given length, without blanks.
 */
public class LoginUserInputFilter extends InputFilter.LengthFilter {

    public LoginUserInputFilter(int maxLength) {
        super(maxLength);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            if (!Character.isWhitespace(source.charAt(i)))
                kept.append(source.charAt(i));
        }
        boolean changed = kept.length() != end - start;
        // The limit is checked against the stripped text, so blanks take no room: with max 1 and
        // an empty field, typing "a b" yields "a".
        CharSequence limited = super.filter(kept, 0, kept.length(), dest, dstart, dend);
        if (limited != null)
            return limited;
        // Null keeps the edit as typed. When blanks were removed but the rest fits, the stripped
        // text replaces the edit, so "a b" with room to spare becomes "ab".
        return changed ? kept : null;
    }
}
