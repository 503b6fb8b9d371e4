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
            // Tests the text as it will read once source[start, end) replaces dest[dstart, dend).
            // Null keeps the edit, "" drops it. Non-numeric text is dropped.
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            int input = Integer.parseInt(result);
            if (isInRange(min, max, input))
                return null;
            // A number still short of the range is kept while digits typed after it can bring it
            // in, e.g. 1 on the way to 15 with (10, 20).
            for (long low = input * 10L, high = low + 9; input > 0 && low <= Math.max(min, max); low *= 10, high = high * 10 + 9)
                if (high >= Math.min(min, max))
                    return null;
        } catch (NumberFormatException nfe) {
        }
        return "";
    }
}
