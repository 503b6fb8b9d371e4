/*
 * Gives day names in Portuguese, English or Spanish for day numbers running from Sunday as 1 to
 * Saturday as 7.
 */
package com.cyvavik.umovandroid.type

import java.util.Locale

enum class DayOfWeekType(val identifier: Int, val descriptionPtBr: String, val descriptionEnUs: String, val descriptionEsEs: String) {
    SUNDAY(1, "DOMINGO", "SUNDAY", "DOMINGO"),
    MONDAY(2, "SEGUNDA", "MONDAY", "LUNES"),
    TUESDAY(3, "TERÇA", "TUESDAY", "MARTES"),
    WEDNESDAY(4, "QUARTA", "WEDNESDAY", "MIÉRCOLES"),
    THURSDAY(5, "QUINTA", "THURSDAY", "JUEVES"),
    FRIDAY(6, "SEXTA", "FRIDAY", "VIERNES"),
    SATURDAY(7, "SÁBADO", "SATURDAY", "SÁBADO");

    companion object {

        /**
         * Returns an empty string for any id outside 1 to 7.
         */
        fun getDayOfWeekDescription(dayOfWeekId: Int, locale: Locale): String {

            for (enum in values()) {
                if (enum.identifier == dayOfWeekId) {
                    return getDescriptionByLocale(enum, locale)
                }
            }

            return ""
        }

        /**
         * Only the language code is compared, so "pt" and "en" pick their texts and any other
         * language, such as "fr", gets the Spanish text.
         */
        private fun getDescriptionByLocale(enumType: DayOfWeekType, locale: Locale): String {
            return if (locale.language == "pt") {
                enumType.descriptionPtBr
            } else if (locale.language == "en") {
                enumType.descriptionEnUs
            } else {
                enumType.descriptionEsEs
            }
        }
    }
}
