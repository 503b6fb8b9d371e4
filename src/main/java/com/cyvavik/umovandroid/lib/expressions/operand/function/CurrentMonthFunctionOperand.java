/*
 * Evaluates the formula macro filtered by CURRENT_MONTH to the current month number as a string,
 * taken from an injected Calendar or, while none is set, from a new current-time instance. The
 * one-based month goes through an inherited formatting helper before being wrapped in an
 * ExpressionValue.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.Calendar;
import java.util.List;

@FormulaOperandToken("M")
@FormulaOperandFirstArgFilter("CURRENT_MONTH")
public class CurrentMonthFunctionOperand extends Operand {

    /**
     * Optional fixed clock; while null, getCalendar builds a fresh current-time Calendar on every
     * call.
     */
    private Calendar calendar;

    @Override
    public ExpressionValue calculateValue() {

        Calendar cal = getCalendar();

        // Calendar.MONTH counts from zero (January is 0), so one is added: March reads 2 and
        // becomes 3.
        int month = cal.get(Calendar.MONTH) + 1;

        // Unlike the minute, second and year operands, the month goes through this inherited
        // helper instead of plain String.valueOf.
        String monthString = addZeroAtLeftWhenDayOrMonthWereLessThanTen(month);

        return new ExpressionValue(monthString);
    }

    public Calendar getCalendar() {
        return calendar == null ? Calendar.getInstance() : calendar;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

    @Override
    public String getOperandDescription() {
        return getMessage("expr.macro.currentDayOfMonth", null);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

}
