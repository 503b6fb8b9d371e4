/*
 * Maps one-letter size codes P, M and G to label font sizes 14, 18 and 22.
 */
package com.cyvavik.umovandroid.type

enum class FontSizeLabelFieldType(val type: String, val size: Float) {
    SMALL("P", 14F),
    MEDIUM("M", 18F),
    LARGE("G", 22F);

    companion object {
        /**
         * The code comparison is exact and case-sensitive; any unknown code, such as "p", returns
         * null.
         */
        fun getFontSizeType(type: String): FontSizeLabelFieldType? {
            for (fontSizeType in values()) {
                if (fontSizeType.type == type) {
                    return fontSizeType
                }
            }

            return null
        }

    }

}
