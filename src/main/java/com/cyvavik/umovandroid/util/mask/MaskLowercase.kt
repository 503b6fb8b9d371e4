package com.cyvavik.umovandroid.util.mask

import android.text.InputFilter
import android.text.Spanned

class MaskLowercase : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // A non-null return makes the editor insert this lowercase text in place of the typed
        // input.
        return source.toString().lowercase()
    }
    companion object {
        /**
         * Lowercases an existing value, matching what the filter does to typed text.
         */
        fun mask(valueForMask: String):String{
            if (valueForMask.isEmpty()) return ""
            return valueForMask.lowercase()
        }
    }
}
