package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.Calendar;
import java.util.List;

/**
 * Operando que recupera o dia atual esperando o padrão "dd".
 * Exemplo: 01, 02, 10, 31.
 * 
 */
@FormulaOperandFirstArgFilter("CURRENT_DAY_OF_MONTH")
@FormulaOperandToken("M")
public class CurrentDayOfMonthFunctionOperand extends Operand {

	private Calendar calendar;
	
	/**
	 * Recupera o dia atual.
	 * 
	 * Ex: 01, 02, 10, 31
	 * 
	 * @return ExpressionValue O dia do mes atual em string.
	 */
	@Override
	public ExpressionValue calculateValue() {
		// Without a set calendar, getCalendar returns a fresh one each time, so the day is read at
		// evaluation time in the default time zone.
		int day = getCalendar().get(Calendar.DAY_OF_MONTH);
		String strDay = addZeroAtLeftWhenDayOrMonthWereLessThanTen(day);
		
		return new ExpressionValue(strDay);
	}
	
	/**
	 * @return O calendário informado ou, se nenhum foi informado, um novo com a data atual.
	 */
	public Calendar getCalendar() {
		// Not cached. Each call made without a set calendar returns a new instance holding the
		// current time.
		return calendar == null ? Calendar.getInstance() : calendar;
	}
	
	/**
	 * Texto da descrição do operando.
	 */
	@Override
	public String getOperandDescription() {
		return getMessage("expr.macro.currentDayOfMonth", null);
	}

	@Override
	public List<Long> getReferencedFieldIds() {
		return null;
	}
	
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}
}
