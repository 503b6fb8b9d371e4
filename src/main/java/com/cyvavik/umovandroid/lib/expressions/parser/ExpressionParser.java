/*
 * Collects the distinct field ids that all operands of an expression refer to.
 * getFieldsIdsOnExpressionOperands builds an expression tree and parses each operand node with an
 * OperandParser. That parser shares this object's context and task execution manager. Each
 * operand's ids, including those of nested operands, are merged into a set, which is then copied
 * into a primitive array. Subclasses reach the context through getContext.
 */
package com.cyvavik.umovandroid.lib.expressions.parser;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTree;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNode;
import com.cyvavik.umovandroid.lib.vo.ExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ExpressionParser {
	
	private final Context context;
	private final TaskExecutionManager taskExecutionManager;

	public ExpressionParser(Context context, TaskExecutionManager taskExecutionManager) {
		this.context = context;
		this.taskExecutionManager = taskExecutionManager;
	}
	
	protected Context getContext() {
		return context;
	}
	
	public long[] getFieldsIdsOnExpressionOperands(ExpressionVO expressionVO) {
		// The set removes duplicates: if two operands both refer to field 7, it appears once. The
		// array order follows set iteration, not the order of the expression.
		HashSet<Long> fieldIdsFound = new HashSet<Long>();
		ExpressionTree expressionTree = new ExpressionTree(expressionVO);
		List<ExpressionTreeNode> operandNodes = expressionTree.getAllOperandNodes();
		OperandParser operandParser = new OperandParser(context, taskExecutionManager);
		for (ExpressionTreeNode operandNode : operandNodes) {
			Operand operand = operandParser.parseOperand(operandNode.getToken(), expressionVO);
			List<Long> fieldIdsOnOperand = operand.getReferencedFieldIdsIncludingNestedOperands();
			// Null or empty lists are skipped, since an operand such as TaskTypeOperand returns
			// null.
			if (fieldIdsOnOperand != null && !fieldIdsOnOperand.isEmpty()) {
				for (Long fieldId : fieldIdsOnOperand) {
					fieldIdsFound.add(fieldId);
				}
			}
		}
		long[] fieldIdsArray = new long[fieldIdsFound.size()];
		Iterator<Long> iterator = fieldIdsFound.iterator();
		int index = 0;
		while (iterator.hasNext()) {
			fieldIdsArray[index] = iterator.next();
			index ++;
		}
		return fieldIdsArray;
	}
	
}
