/*
 * Reads the single argument bound through FormulaOperandArg(1), takes its already computed value
 * as a number of minutes, and turns it into hour-and-minute text with NumberFormatter. Input that
 * is invalid or not an integer yields an empty-text value.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue
import com.cyvavik.umovandroid.lib.expressions.operand.Operand
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken
import com.cyvavik.umovandroid.lib.util.NumberFormatter

@FormulaOperandFirstArgFilter("CONVERT_NUMBER_IN_HOUR")
@FormulaOperandToken("M")
class ConvertNumberToTimeFunctionOperand : Operand() {

    @FormulaOperandArg(1)
    var fieldOperand: Operand? = null

    override fun calculateValue(): ExpressionValue {
        // Both the argument operand and its value must be set before this runs, or the double-bang
        // throws.
        val fieldExpressionValue = this.fieldOperand!!.value!!

        if (verifyIfIsValidAndNumber(fieldExpressionValue)) {
            // Only valid integer values get here, and the integer is widened to Long for the
            // formatter.
            val minutes = fieldExpressionValue.toInteger().toLong()
            val diffText = NumberFormatter().convertMinutesToHourAndMinutes(minutes, true)

            return ExpressionValue(diffText)
        }

        // An empty-text value stands for no result, so the formula still gets a value instead of
        // an exception.
        return ExpressionValue("")
    }

    fun verifyIfIsValidAndNumber(fieldExpressionValue: ExpressionValue): Boolean {
        return fieldExpressionValue.isValid && fieldExpressionValue.isIntegerValue
    }

    override fun getReferencedFieldIds(): MutableList<Long>? = null

    override fun getOperandDescription(): String? = null

}
