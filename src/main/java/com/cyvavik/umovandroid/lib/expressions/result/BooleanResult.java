package com.cyvavik.umovandroid.lib.expressions.result;

/**
 * The outcome of a validation expression: valid with a true/false answer, or invalid with the
 * message telling why it could not be evaluated.
 */
public class BooleanResult extends Result {

	private boolean value;

	private BooleanResult(boolean valid, boolean value, String message) {
		super(valid, message);
		this.value = value;
	}

	public static BooleanResult createInvalidResult(String message) {
		return new BooleanResult(false, false, message);
	}

	public static BooleanResult createValidResult(boolean value) {
		return new BooleanResult(true, value, "");
	}

	/**
	 * Inverts the answer of a valid result.
	 */
	public void denyResult() {
		if (isValid())
			value = !value;
	}

	public boolean isFalse() {
		return isValid() && !value;
	}

	public boolean isTrue() {
		return isValid() && value;
	}
}
