/*
 * Defines three dash thicknesses, each with a numeric code and a min-to-max width range.
 */
package com.cyvavik.umovandroid.type

enum class DashTypeOfDrawFieldType(var type: Int, var minWidth: Float, var maxWidth: Float) {
    THIN(1, 2f, 5f),
    MEDIUM(2, 5f, 7f),
    THICK(3, 7f, 9f);

    companion object {
        /**
         * Scans every constant and keeps the last match; an unknown code such as 0 or 4 falls back
         * to MEDIUM.
         */
        fun getDashTypeOfDrawFieldTypeByType(type: Int): DashTypeOfDrawFieldType {
            var dashTypeValue = DashTypeOfDrawFieldType.MEDIUM
            for (dashType in values()) {
                if (dashType.type == type) {
                    dashTypeValue = dashType
                }
            }
            return dashTypeValue
        }
    }
}
