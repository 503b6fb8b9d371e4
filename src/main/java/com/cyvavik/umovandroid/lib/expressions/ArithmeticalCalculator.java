package com.cyvavik.umovandroid.lib.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.result.ArithmeticalResult;
import com.cyvavik.umovandroid.service.LanguageService;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Evaluates the operators +, -, * and / of value expressions. Two numbers give a number; "+"
 * with any text joins the two texts.
 */
public class ArithmeticalCalculator {

	private final Context context;

	public ArithmeticalCalculator(Context context) {
		this.context = context;
	}

	private String invalidOperand(ExpressionValue value) {
		return LanguageService.getValue(context, "expressions.operand.invalidOperandLabel") + " " + value;
	}

	public ArithmeticalResult calculate(ExpressionValue value1, String operator, ExpressionValue value2) {
		BigDecimal number1 = value1.toDecimal();
		BigDecimal number2 = value2.toDecimal();
		if (number1 == null || number2 == null) {
			if (operator.equals("+"))
				return ArithmeticalResult.createValidResult(new ExpressionValue(value1.toString() + value2.toString()));
			return ArithmeticalResult.createInvalidResult(invalidOperand(number1 == null ? value1 : value2));
		}
		BigDecimal result;
		if (operator.equals("+")) {
			result = number1.add(number2);
		} else if (operator.equals("-")) {
			result = number1.subtract(number2);
		} else if (operator.equals("*")) {
			result = number1.multiply(number2);
		} else if (operator.equals("/")) {
			if (number2.signum() == 0)
				return ArithmeticalResult.createInvalidResult(invalidOperand(value2));
			result = number1.divide(number2, MathContext.DECIMAL64);
		} else {
			return ArithmeticalResult.createInvalidResult(LanguageService.getValue(context, "expressions.unknowOperatorLabel") + " " + operator);
		}
		return ArithmeticalResult.createValidResult(new ExpressionValue(result.stripTrailingZeros().toPlainString()));
	}
}
