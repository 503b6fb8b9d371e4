package com.cyvavik.umovandroid.lib.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.result.BooleanResult;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;

import java.util.Vector;

/**
 * Builds the message of a validation expression that has no message of its own, from the
 * comparisons that failed: "must be" wording when the expression blocks, "not" wording when it
 * only warns.
 */
public class ValidationExpressionMessageGenerator {

	private final Context context;

	public ValidationExpressionMessageGenerator(Context context) {
		this.context = context;
	}

	public String generateFinalMessage(ValidationExpressionVO expression, BooleanResult result, Vector<String> messages) {
		StringBuilder finalMessage = new StringBuilder();
		for (String message : messages) {
			if (message == null || message.length() == 0)
				continue;
			if (finalMessage.length() > 0)
				finalMessage.append("\n\n");
			finalMessage.append(message);
		}
		return finalMessage.toString();
	}

	/**
	 * A comparison that held gives no message.
	 */
	public String generateMessage(ValidationExpressionVO expression, Operand operand1, String operator, Operand operand2, BooleanResult result) {
		if (!result.isFalse())
			return "";
		if (expression.getWhatDoIfReturnsFalse() == ValidationExpressionVO.WARN)
			return operand1.createValidationWarningMessage(operator, operand2);
		return operand1.createValidationBlockMessage(operator, operand2);
	}
}
