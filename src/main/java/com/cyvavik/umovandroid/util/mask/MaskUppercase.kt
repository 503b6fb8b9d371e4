/*
 * Uppercases typed text through the platform AllCaps filter, and whole strings on demand through
 * the companion mask.
 */
package com.cyvavik.umovandroid.util.mask

import android.text.InputFilter

class MaskUppercase : InputFilter.AllCaps() {
    companion object {
        fun mask(valueForMask: String): String {
            if (valueForMask.isEmpty()) return ""
            return valueForMask.uppercase()
        }
    }
}
