/*
 * Builds SQL fragments as text: quoted literals, comma-separated lists, date literals and an ORDER
 * BY that follows a given id order.
 */
package com.cyvavik.umovandroid.util

import com.cyvavik.umovandroid.lib.util.DateFormatter

import java.util.Date

object SqlTextFormatter {

    /**
     * Blank or whitespace-only values become the keyword null; others are single-quoted with inner
     * quotes doubled, so O'Neil becomes 'O''Neil'.
     */
    fun formatToSql(value: String): String =
        if (value.isNotBlank())
            "'${escapeQuotesFromValue(value)}'"
        else
            "null"

    fun escapeQuotesFromValue(value: String): String = value.replace("'", "''")

    fun convertArrayToSQLList(values: ArrayList<String>): String {
        val result = StringBuilder()

        values.forEach {
            result.append("${formatToSql(it)},")
        }

        // dropLast removes the trailing comma; an empty list gives an empty string.
        return result.toString().dropLast(1)
    }

    fun formatDateToSql(date: Date): String {
        val convertedDateToDBFormat =
            DateFormatter().convertDateToStringDBFormat(date, true, false)

        return "\'${convertedDateToDBFormat}\'"
    }

    /**
     * Field "id" with ids ["7","3"] yields "ORDER BY CASE id WHEN 7 THEN 0 WHEN 3 THEN 1 END"; ids
     * go in unquoted, and a blank field or empty list returns "".
     */
    fun formatSqlToOrderByReceivedIdsOrder(fieldFilter: String, ids: List<String>): String {
        if (fieldFilter.isNotBlank() && ids.isNotEmpty()) {
            val result = StringBuilder("ORDER BY ")
            result.append("CASE $fieldFilter")

            var cont = 0

            ids.forEach {
                result.append(" WHEN $it THEN $cont")
                cont++
            }

            result.append(" END")

            return result.toString()
        }

        return ""
    }
}
