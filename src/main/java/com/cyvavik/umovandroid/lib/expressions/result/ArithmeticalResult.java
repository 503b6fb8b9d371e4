package com.cyvavik.umovandroid.lib.expressions.result;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;

/**
 * The outcome of a value expression: the computed value, or invalid with a message.
 */
public class ArithmeticalResult extends Result {

	private final ExpressionValue value;

	private ArithmeticalResult(boolean valid, ExpressionValue value, String message) {
		super(valid, message);
		this.value = value;
	}

	public static ArithmeticalResult createInvalidResult(String message) {
		return new ArithmeticalResult(false, ExpressionValue.createInvalidValue(), message);
	}

	public static ArithmeticalResult createValidResult(ExpressionValue value) {
		return new ArithmeticalResult(true, value, "");
	}

	public ExpressionValue getValue() {
		return value;
	}
}
