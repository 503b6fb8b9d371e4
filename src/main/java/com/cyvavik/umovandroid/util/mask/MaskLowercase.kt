/*
 * Lowercases text as it is typed into a field, through the InputFilter callback, and turns whole
 * strings to lowercase on demand through the companion mask function.
 */
package com.cyvavik.umovandroid.util.mask

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils

class MaskLowercase : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        val typed = source?.subSequence(start, end) ?: ""
        val lowered = typed.toString().lowercase()
        // Spans are copied only when lowercasing keeps the length, because some characters
        // lowercase to a different number of chars and the span offsets would then point at the
        // wrong text.
        if (typed is Spanned && lowered.length == typed.length) {
            val spannable = SpannableString(lowered)
            TextUtils.copySpansFrom(typed, 0, typed.length, null, spannable, 0)
            return spannable
        }
        return lowered
    }
    companion object {
        fun mask(valueForMask: String):String{
            if (valueForMask.isEmpty()) return ""
            return valueForMask.lowercase()
        }
    }
}
