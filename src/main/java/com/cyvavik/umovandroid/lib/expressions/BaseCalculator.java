package com.cyvavik.umovandroid.lib.expressions;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;

/**
 * What the calculators share: the message for operands whose value could not be calculated.
 */
public class BaseCalculator {

	/**
	 * One invalid-operand line for each invalid value, first operand first.
	 */
	protected String getInvalidValuesErrors(ExpressionValue value1, ExpressionValue value2, Operand operand1, Operand operand2) {
		StringBuilder errors = new StringBuilder();
		if (value1 == null || value1.isInvalid())
			errors.append(operand1.createInvalidOperandMessage());
		if (value2 == null || value2.isInvalid()) {
			if (errors.length() > 0)
				errors.append('\n');
			errors.append(operand2.createInvalidOperandMessage());
		}
		return errors.toString();
	}
}
