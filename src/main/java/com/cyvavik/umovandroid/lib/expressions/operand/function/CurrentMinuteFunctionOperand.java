/*
 * Evaluates the formula macro filtered by CURRENT_MINUTE to the minute of the hour as a decimal
 * string. calculateValue reads the minute from getCalendar, which returns the injected Calendar
 * or, while none is set, a fresh current-time instance.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.Calendar;
import java.util.List;

@FormulaOperandToken("M")
@FormulaOperandFirstArgFilter("CURRENT_MINUTE")
public class CurrentMinuteFunctionOperand extends Operand {

    /**
     * Optional fixed clock set through setCalendar; while it is null, each evaluation reads the
     * present time.
     */
    private Calendar calendar;

    @Override
    public ExpressionValue calculateValue() {

        Calendar cal = getCalendar();

        int minute = cal.get(Calendar.MINUTE);
        // String.valueOf adds no zero padding, so five minutes past the hour yields "5", not "05".
        String minuteString = String.valueOf(minute);

        return new ExpressionValue(minuteString);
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
        return getMessage("expr.macro.currentMinute", null);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

}
