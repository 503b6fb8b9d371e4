package com.cyvavik.umovandroid.lib.expressions.parser;

import android.content.Context;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.ArithmeticalCalculator;
import com.cyvavik.umovandroid.lib.expressions.ExpressionLog;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.expressions.result.ArithmeticalResult;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTree;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNode;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNodeType;
import com.cyvavik.umovandroid.lib.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.ArrayList;
import java.util.List;

/**
 * Calculates a value expression: operands joined by +, -, * and /, with * and / before + and -,
 * and parentheses first. A single operand gives its own value, lists included.
 */
public class ValueExpressionParser extends ExpressionParser {

	private final TaskExecutionManager taskExecutionManager;

	public ValueExpressionParser(Context context, TaskExecutionManager taskExecutionManager) {
		super(context, taskExecutionManager);
		this.taskExecutionManager = taskExecutionManager;
	}

	private ArithmeticalResult incomplete() {
		return ArithmeticalResult.createInvalidResult(LanguageService.getValue(getContext(), "expressions.messages.incompleteExpression"));
	}

	private ArithmeticalResult parseNode(ValueExpressionVO expression, ExpressionTreeNode node, OperandParser operandParser) {
		if (!node.isLeaf())
			return parseGroup(expression, node, operandParser);
		Operand operand = operandParser.parseOperand(node.getToken(), expression);
		if (operand == null)
			return ArithmeticalResult.createInvalidResult(node.getToken());
		ExpressionValue value = operand.getValue();
		if (value == null || value.isInvalid())
			return ArithmeticalResult.createInvalidResult(operand.createInvalidOperandMessage());
		if (expression.mustConvertEmptyValuesToZero() && value.toString().trim().length() == 0)
			value = new ExpressionValue("0");
		return ArithmeticalResult.createValidResult(value);
	}

	private ArithmeticalResult parseGroup(ValueExpressionVO expression, ExpressionTreeNode group, OperandParser operandParser) {
		List<ExpressionTreeNode> nodes = group.getChildren();
		if (nodes.isEmpty() || nodes.size() % 2 == 0)
			return incomplete();
		ArithmeticalCalculator calculator = new ArithmeticalCalculator(getContext());
		// first pass: the terms, each made of factors joined by * and /
		List<ArithmeticalResult> terms = new ArrayList<ArithmeticalResult>();
		List<String> termOperators = new ArrayList<String>();
		ArithmeticalResult term = null;
		for (int i = 0; i < nodes.size(); i += 2) {
			ExpressionTreeNode operandNode = nodes.get(i);
			if (operandNode.getType() == ExpressionTreeNodeType.OPERATOR)
				return incomplete();
			ArithmeticalResult factor = parseNode(expression, operandNode, operandParser);
			if (!factor.isValid())
				return factor;
			String operator = i == 0 ? null : nodes.get(i - 1).getToken();
			if (operator != null && nodes.get(i - 1).getType() != ExpressionTreeNodeType.OPERATOR)
				return incomplete();
			if (operator != null && (operator.equals("*") || operator.equals("/"))) {
				term = calculator.calculate(term.getValue(), operator, factor.getValue());
				if (!term.isValid())
					return term;
			} else {
				if (term != null)
					terms.add(term);
				if (operator != null)
					termOperators.add(operator);
				term = factor;
			}
		}
		terms.add(term);
		// second pass: the terms joined by + and -, left to right
		ArithmeticalResult result = terms.get(0);
		for (int i = 1; i < terms.size(); i++) {
			result = calculator.calculate(result.getValue(), termOperators.get(i - 1), terms.get(i).getValue());
			if (!result.isValid())
				return result;
		}
		return result;
	}

	public ArithmeticalResult parseExpression(ValueExpressionVO expression, TTComponent component) {
		ExpressionLog log = new ExpressionLog(expression);
		log.beginExecution();
		ExpressionTree expressionTree = new ExpressionTree(expression);
		ArithmeticalResult result = parseGroup(expression, expressionTree.getRoot(), new OperandParser(getContext(), taskExecutionManager));
		log.endExecution();
		return result;
	}
}
