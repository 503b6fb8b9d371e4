/*
 * Gives the weekday name of a date argument in the default locale held by UMovMeLocale.
 * calculateValue reads the single argument bound through FormulaOperandArg(1) and checks that it
 * is a valid year-month-day value. DateFormatter then maps the date to a day of week, and
 * DayOfWeekType turns that day into localized text. Any other input yields an empty-text value.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue
import com.cyvavik.umovandroid.lib.expressions.operand.Operand
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken
import com.cyvavik.umovandroid.lib.util.DateFormatter
import com.cyvavik.umovandroid.type.DayOfWeekType
import com.cyvavik.umovandroid.util.UMovMeLocale

@FormulaOperandFirstArgFilter("WEEKDAY")
@FormulaOperandToken("M")
class CurrentDayOfWeekFunctionOperand : Operand() {

    @FormulaOperandArg(1)
    var fieldOperand: Operand? = null

    override fun calculateValue(): ExpressionValue {
        // The argument operand must be set, or the double-bang throws.
        val fieldExpressionValue = this.fieldOperand!!.value

        if (isSimpleAndValidDate(fieldExpressionValue)) {
            val dateFormatter = DateFormatter()
            val currentDayOfWeek = dateFormatter.getDayOfWeekByDate(fieldExpressionValue.toDate())
            // The locale is read each time the value is calculated, so a locale change shows up in
            // the next calculation.
            val currentLocale = UMovMeLocale.getInstance().default
            val dayOfWeekDescription =
                DayOfWeekType.getDayOfWeekDescription(currentDayOfWeek, currentLocale)
            return ExpressionValue(dayOfWeekDescription)
        }

        return ExpressionValue("")
    }

    /**
     * Both checks must hold, so a valid value that is not a plain year-month-day date is rejected.
     */
    private fun isSimpleAndValidDate(expressionValue: ExpressionValue): Boolean =
        expressionValue.isValid && expressionValue.isYearMonthDayValue

    override fun getReferencedFieldIds(): MutableList<Long>? = null

    override fun getOperandDescription(): String? = null

}
