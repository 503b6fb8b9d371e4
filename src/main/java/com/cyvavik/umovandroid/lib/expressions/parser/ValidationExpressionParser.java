/*
 * Evaluates a validation expression to a BooleanResult by walking its expression tree with an
 * iterator. The public parseExpression logs the run and evaluates the top-level sibling sequence.
 * It then attaches either the expression's own validation message or a generated one. The private
 * parseExpression folds siblings left to right. A leaf starts an operand-operator-operand triplet,
 * and a non-leaf node is a parenthesized group, evaluated recursively by stepping down and back
 * up. While no custom message is set, each triplet adds a message to a shared list, and that list
 * feeds the final message.
 */
package com.cyvavik.umovandroid.lib.expressions.parser;

import android.content.Context;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.expressions.BooleanCalculator;
import com.cyvavik.umovandroid.lib.expressions.ExpressionLog;
import com.cyvavik.umovandroid.lib.expressions.ValidationExpressionMessageGenerator;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperand;
import com.cyvavik.umovandroid.lib.expressions.result.BooleanResult;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTree;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeIterator;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNode;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNodeType;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ValidationExpressionParser extends ExpressionParser {

	private final TaskExecutionManager taskExecutionManager;

	public ValidationExpressionParser(Context context, TaskExecutionManager taskExecutionManager) {
		super(context, taskExecutionManager);
		this.taskExecutionManager = taskExecutionManager;
	}
	
	/**
	 * A null, empty or whitespace-only custom message means generated text is used instead.
	 */
	private boolean mustUseGeneratedMessage(ValidationExpressionVO expression) {
		return expression.getValidationMessage() == null || expression.getValidationMessage().trim().length() == 0;
	}
	
	/**
	 * Dispatches on the current node: a leaf begins a comparison triplet, and any other node is
	 * treated as a group.
	 */
	private BooleanResult parseValidationExpressionComparassion(ValidationExpressionVO expression, ExpressionTreeIterator iterator, List<String> validationMessages) {
		ExpressionTreeNode nextElement = iterator.get();
		if (nextElement.isLeaf()) {
			return parseValidationExpressionTriplet(expression, iterator, validationMessages);
		} else {
			return parseValidationExpressionParentheses(expression, iterator, validationMessages);
		}
	}
	
	private BooleanResult parseValidationExpressionParentheses(ValidationExpressionVO expression, ExpressionTreeIterator iterator, List<String> validationMessages) {
		// goDown and goUp must pair so that the caller's iterator is back on the group node before
		// it moves to the next sibling.
		iterator.goDown();
		BooleanResult result = parseExpression(expression, iterator, validationMessages);
		iterator.goUp();
		return result;
	}
	
	private BooleanResult parseValidationExpressionTriplet(ValidationExpressionVO expression, ExpressionTreeIterator iterator, List<String> validationMessages) {
		OperandParser operandParser = new OperandParser(getContext(), taskExecutionManager);
		BooleanCalculator calculator = new BooleanCalculator(getContext());
		ValidationExpressionMessageGenerator messageGenerator = new ValidationExpressionMessageGenerator(getContext());
		// Reads the current node and the next two; if any is missing, the comparison becomes an
		// invalid incomplete-expression result instead of being evaluated.
		ExpressionTreeNode firstOperand = iterator.get();
		ExpressionTreeNode operator = iterator.next();
		ExpressionTreeNode secondOperand = iterator.next();
		BooleanResult result;
		if (firstOperand == null || operator == null || secondOperand == null) {
			result = BooleanResult.createInvalidResult(LanguageService.getValue(getContext(), "expressions.messages.incompleteExpression"));
		} else {
			Operand operand1 = operandParser.parseOperand(firstOperand.getToken(), expression);
			String operatorToken = operator.getToken();
			Operand operand2 = operandParser.parseOperand(secondOperand.getToken(), expression);
			// The flags are set here, before the message choice below reads them.
			setMustUseComparsionWithFieldAndItemsOnFinishActivity(expression, operand1, operand2);
			result = calculator.calculate(operand1, operatorToken, operand2);
			if (mustUseGeneratedMessage(expression)) {
				// When either operand is flagged, a fixed string resource replaces the generated
				// comparison text.
				if (operand1.isOperandBeingExecutedOnFinishActivityWhenTripletComparsionHasFieldAndItemsAsOperands() || operand2.isOperandBeingExecutedOnFinishActivityWhenTripletComparsionHasFieldAndItemsAsOperands()) {
					validationMessages.add(getContext().getString(R.string.operandBeingExecutedOnFinishWhenResultIsFalse));
				} else {
					validationMessages.add(messageGenerator.generateMessage(expression, operand1, operatorToken, operand2, result));
				}
			}
		}
		return result;
	}

	private void setMustUseComparsionWithFieldAndItemsOnFinishActivity(ValidationExpressionVO expression, Operand operand1, Operand operand2) {
		// Flags apply only to an activity expression at the on-finish moment, and only when a
		// field is paired with an item in either order; both operands are always flagged together.
		if (expression.isExpressionFromActivityAndMomentIsOnFinishActivity()) {
			if (operand1 instanceof FieldOperand && operand2 instanceof ItemOperand) {
				operand1.setOperandBeingExecutedOnFinishActivityWhenTripletComparsionHasFieldAndItemsAsOperands(true);
				operand2.setOperandBeingExecutedOnFinishActivityWhenTripletComparsionHasFieldAndItemsAsOperands(true);
			} else if (operand1 instanceof ItemOperand && operand2 instanceof FieldOperand) {
				operand1.setOperandBeingExecutedOnFinishActivityWhenTripletComparsionHasFieldAndItemsAsOperands(true);
				operand2.setOperandBeingExecutedOnFinishActivityWhenTripletComparsionHasFieldAndItemsAsOperands(true);
			}
		}
	}
	
	/**
	 * A message is set only on a valid result; an invalid result keeps the text it was created
	 * with, such as the incomplete-expression message. The collected messages are copied into a
	 * Vector for the generator.
	 */
	public BooleanResult parseExpression(ValidationExpressionVO expression) {
		ExpressionLog log = new ExpressionLog(expression);
		log.beginExecution();
		ExpressionTree expressionTree = new ExpressionTree(expression);
		ArrayList<String> validationMessages = new ArrayList<String>();
		BooleanResult result = parseExpression(expression, expressionTree.createIterator(), validationMessages);
		if (result.isValid()) {
			if (mustUseGeneratedMessage(expression)) {
				ValidationExpressionMessageGenerator messageGenerator = new ValidationExpressionMessageGenerator(getContext()); 
				String message = messageGenerator.generateFinalMessage(expression, result, new Vector<String>(validationMessages));
				result.setMessage(message);
			} else {
				result.setMessage(expression.getValidationMessage());
			}
		}
		log.endExecution();
		return result;
	}
	
	private BooleanResult parseExpression(ValidationExpressionVO expression, ExpressionTreeIterator iterator, List<String> validationMessages) {
		// Starting from true means a leading comparison simply replaces it; for [a, AND, b], a is
		// evaluated, then AND moves to b and combines the two with calculateBooleanOperation.
		BooleanResult result = BooleanResult.createValidResult(true);
		BooleanCalculator calculator = new BooleanCalculator(getContext());
		while (iterator.get() != null) {
			if (iterator.get().getType() == ExpressionTreeNodeType.OPERATOR) {
				String operatorToken = iterator.get().getToken();
				if (iterator.goToNextSibling()) {
					BooleanResult subresult = parseValidationExpressionComparassion(expression, iterator, validationMessages);
					if (subresult.isValid()) {
						result = calculator.calculateBooleanOperation(result, operatorToken, subresult);
					} else {
						// An invalid subresult replaces the running result, and the check below
						// then ends the loop.
						result = subresult;
					}
				} else {
					// An operator with no following sibling makes the expression incomplete.
					result =  BooleanResult.createInvalidResult(LanguageService.getValue(getContext(), "expressions.messages.incompleteExpression"));
				}
			} else {
				result = parseValidationExpressionComparassion(expression, iterator, validationMessages);
			}
			// The loop stops at the last sibling or at the first invalid result, and returns that
			// result.
			if (iterator.goToNextSibling() && result.isValid()) {
				continue;
			} else {
				break;
			}
		}
		return result;
	}
	
}
