package com.cyvavik.umovandroid.type

enum class DashTypeOfDrawFieldType(var type: Int, var minWidth: Int, var maxWidth: Int) {
    THIN(1, 2, 5),
    MEDIUM(2, 5, 7),
    THICK(3, 7, 9);

    companion object {
        fun getDashTypeOfDrawFieldTypeByType(type: Int): DashTypeOfDrawFieldType {
            // An unknown type code falls back to MEDIUM.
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
