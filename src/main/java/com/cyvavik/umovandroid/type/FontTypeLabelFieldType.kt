/*
 * Maps integer codes 0 to 2 onto Android Typeface style constants for regular, bold and italic
 * labels.
 */
package com.cyvavik.umovandroid.type

import android.graphics.Typeface

enum class FontTypeLabelFieldType(val type: Int, val typeface: Int) {
    REGULAR(0, Typeface.NORMAL),
    BOLD(1, Typeface.BOLD),
    ITALIC(2, Typeface.ITALIC);

    companion object {
        /**
         * Any code other than 0, 1 or 2 returns null, leaving the fallback to the caller.
         */
        fun getFontType(type: Int): FontTypeLabelFieldType? {
            for (fontType in values()) {
                if (fontType.type == type) {
                    return fontType
                }
            }

            return null
        }
    }

}
