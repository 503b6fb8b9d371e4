package com.cyvavik.umovandroid.util

object AnswerUtils {


    fun formatAnswerDurationField(
        hour: String,
        minute: String,
        second: String
    ): String = "$hour:${adjustMinutesAndSeconds(minute)}:${adjustMinutesAndSeconds(second)}"

    /**
     * Any failure, such as a null duration or a position beyond the parts, yields "00"; e.g.
     * "1:05:30" with position 2 gives "30".
     */
    fun formatDurationField(duration: String?, position: Int): String = try {
        duration!!.split(":")[position]
    } catch (exception: Exception) {
        "00"
    }

    /**
     * Pads only single-character values, so "5" becomes "05" while "" or "123" pass through
     * unchanged.
     */
    private fun adjustMinutesAndSeconds(value: String): String =
        if (value.length == 1) "0${value}"
        else value


    fun formatAnswer(answer: String): String {
        var result: String

        result = replaceCarriageReturnWhenHas(answer)
        result = replaceEuroSignWithEncodingCorrectWhenHas(result)

        return result
    }

    fun replaceCarriageReturnWhenHas(answer: String): String = if (answer.contains("\r")) answer.replace("\r", "") else answer

    fun replaceEuroSignWithEncodingCorrectWhenHas(answer: String): String = if (answer.contains("\u0080")) answer.replace("\u0080", "\u20ac") else answer

}
