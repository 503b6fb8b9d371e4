/*
 * Evaluates the formula macro filtered by CURRENT_SECOND to the second of the minute as a decimal
 * string. calculateValue reads it from getCalendar, which returns a Calendar supplied through
 * setCalendar or, while none is set, a new current-time instance on each evaluation.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.Calendar;
import java.util.List;

@FormulaOperandToken("M")
@FormulaOperandFirstArgFilter("CURRENT_SECOND")
public class CurrentSecondFunctionOperand extends Operand {

    /**
     * Stays null unless setCalendar is called, which makes every evaluation read the present time.
     */
    private Calendar calendar;

    @Override
    public ExpressionValue calculateValue() {

        Calendar cal = getCalendar();

        int second = cal.get(Calendar.SECOND);
        // No zero padding: seven seconds past the minute yields "7", within the Calendar range 0
        // to 59.
        String secondString = String.valueOf(second);

        return new ExpressionValue(secondString);
    }

    /**
     * Obtem um novo calendar a cada execuçao
     * Boa pratica: para fins de testes, setar seu proprio calendar
     */
    public Calendar getCalendar() {
        return calendar == null ? Calendar.getInstance() : calendar;
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

    @Override
    public String getOperandDescription() {
        return getMessage("expr.macro.currentSecond", null);
    }

    public void setCalendar(Calendar calendar) {
        // Pinning a Calendar here makes calculateValue return that Calendar's second on every
        // evaluation until it is set back to null.
        this.calendar = calendar;
    }

}
