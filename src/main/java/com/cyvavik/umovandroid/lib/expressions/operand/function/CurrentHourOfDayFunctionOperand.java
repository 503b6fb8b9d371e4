package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.Calendar;
import java.util.List;

/**
 * Operando que recupera a hora atual do dia (0 a 23).
 * Exemplo: 1, 2, 12, 23.
 * 
 */
@FormulaOperandFirstArgFilter("CURRENT_HOUR_OF_DAY")
@FormulaOperandToken("M")
public class CurrentHourOfDayFunctionOperand extends Operand {
	
	private Calendar calendar;

	/**
	 * Recupera a hora atual.
	 * 
	 * Ex: 1, 2, 12, 23
	 * 
	 * @return Hora atual como string
	 */
	@Override
	public ExpressionValue calculateValue() {
		// HOUR_OF_DAY ranges from 0 to 23 and is not padded, so 9 o'clock gives "9" and midnight
		// gives "0".
		int hour = getCalendar().get(Calendar.HOUR_OF_DAY);
		return new ExpressionValue(String.valueOf(hour));
	}
	
	/**
	 * @return O calendário informado ou, se nenhum foi informado, um novo com a data atual.
	 */
	public Calendar getCalendar() {
		// When no calendar is set, each call returns a new Calendar with the current time in the
		// default time zone.
		return calendar == null ? Calendar.getInstance() : calendar;
	}
	
	/**
	 * Texto da descricao do operando.
	 */
	@Override
	public String getOperandDescription() {
		return getMessage("expr.macro.currentHour", null);
	}

	@Override
	public List<Long> getReferencedFieldIds() {
		return null;
	}
	
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}
}
