package com.cyvavik.umovandroid.util;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterWithMinMax implements InputFilter {

    private int max;
    private int min;

    public InputFilterWithMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }


    /**
     * Bounds are inclusive and may be given in either order, e.g. (10, 1) accepts 5.
     */
    private boolean isInRange(int minInt, int maxInt, int input) {
        return maxInt > minInt ? input >= minInt && input <= maxInt :
                input >= maxInt && input <= minInt;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        try {
            // Tests the existing text with the new characters appended at the end, whatever dstart
            // and dend are. Null keeps the edit, "" drops it. Non-numeric text is dropped.
            int input = Integer.parseInt(dest.toString() + source.toString());
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) {
        }
        return "";
    }
}
