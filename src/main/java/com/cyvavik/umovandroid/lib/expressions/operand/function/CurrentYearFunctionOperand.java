/*
 * Evaluates the formula macro filtered by CURRENT_YEAR to the current year as a decimal string.
 * calculateValue reads Calendar.YEAR from an injected Calendar or, while none is set, from a fresh
 * current-time Calendar built on each call.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.Calendar;
import java.util.List;

@FormulaOperandToken("M")
@FormulaOperandFirstArgFilter("CURRENT_YEAR")
public class CurrentYearFunctionOperand extends Operand {

    /**
     * Optional fixed clock; null means getCalendar returns Calendar.getInstance() every time.
     */
    private Calendar calendar;

    @Override
    public ExpressionValue calculateValue() {

        Calendar cal = getCalendar();

        int year = cal.get(Calendar.YEAR);
        // The full year is written without formatting, so 2-digit truncation never happens here.
        String yearString = String.valueOf(year);

        return new ExpressionValue(yearString);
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
        return getMessage("expr.macro.currentYear", null);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

}
