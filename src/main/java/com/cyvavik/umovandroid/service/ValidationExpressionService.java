/*
 * Wraps ValidationExpressionDAO for deleting and querying validation expressions, and adds checks
 * that parse stored expressions. The parsing methods build an ExpressionTree for each expression,
 * take its operand nodes and turn each node's token into an Operand through OperandParser. They
 * then inspect either the field ids an operand references or the type of an item operand's field.
 * The constructor keeps the DAO handed to CrudService, so the delegating methods and the inherited
 * CRUD methods share one instance.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ValidationExpressionDAO;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperandFieldType;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTree;
import com.cyvavik.umovandroid.lib.expressions.tree.ExpressionTreeNode;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Section;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ValidationExpressionService extends CrudService<ValidationExpressionVO> {

	private final ValidationExpressionDAO dao;
	
	public ValidationExpressionService(Context context) {
		super(new ValidationExpressionDAO(context));
		// The cast holds because the constructor always passes a ValidationExpressionDAO to the
		// superclass.
		dao = (ValidationExpressionDAO)getDAO();
	}

	public DataResult<ValidationExpressionVO> deleteByActivityId(long activityId) {
		return dao.deleteByActivityId(activityId);
	}
	
	public DataResult<ValidationExpressionVO> deleteByFieldId(long sectionFieldId) {
		return dao.deleteByFieldId(sectionFieldId);
	}
	
	public DataResult<ValidationExpressionVO> deleteBySectionId(long sectionId) {
		return dao.deleteBySectionId(sectionId);
	}
	
	public void deleteDuplicatedExpressionsForMomentBeforeShowField(List<ValidationExpressionVO> expressions) {
		dao.deleteDuplicatedExpressionsForMomentBeforeShowField(expressions);
	}
	
	/**
	 * Returns true only when the field type is "L" and the first expression the DAO returns for
	 * filtering that field's list content has an operand referencing otherFieldId, nested operands
	 * included. Expressions after the first are not examined. Any other field type, or an empty
	 * query result, yields false, and the loop stops at the first match.
	 */
	public boolean doesFieldFilterListContentByOtherField(Field field, long otherFieldId, TaskExecutionManager taskExecutionManager) {
		boolean result = false;
		
		if (field.getFieldType().equals("L")) { //filtra conteudo
			List<ValidationExpressionVO> expressions = this.dao.retrieveExpressionsThatFilterListContentOfFieldId(field.getId()).getQueryResult();
			
			if (expressions.size() > 0) {
				ValidationExpressionVO expression = expressions.get(0);
				ExpressionTree tree = new ExpressionTree(expression);
				List<ExpressionTreeNode> operandNodes = tree.getAllOperandNodes();
				
				// The given TaskExecutionManager is passed on to the parser, unlike
				// getItemFieldsUsedByValidationExpressions, which passes null.
				OperandParser operandParser = new OperandParser(getContext(), taskExecutionManager);
				
				for (ExpressionTreeNode operandNode : operandNodes) {
					Operand operand = operandParser.parseOperand(operandNode.getToken(), expression);
					
					List<Long> otherFields = operand.getReferencedFieldIdsIncludingNestedOperands();
					// A null list of referenced ids is treated as no reference.
					if (otherFields != null && otherFields.contains(otherFieldId)) {
						result = true;
						break;
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Collects the types of item fields used by ItemOperand operands across all given expressions.
	 * The HashSet drops repeated types, and an empty list gives an empty set.
	 */
	public Set<ItemOperandFieldType> getItemFieldsUsedByValidationExpressions(List<ValidationExpressionVO> expressions) {
		Set<ItemOperandFieldType> result = new HashSet<ItemOperandFieldType>();

		// One parser is created with a null TaskExecutionManager and reused for every expression.
		OperandParser operandParser = new OperandParser(getContext(), null);
		
		for (ValidationExpressionVO expression : expressions) {
			ExpressionTree tree = new ExpressionTree(expression);
			List<ExpressionTreeNode> operandNodes = tree.getAllOperandNodes();
			
			for (ExpressionTreeNode operandNode : operandNodes) {
				Operand operand = operandParser.parseOperand(operandNode.getToken(), expression);
				
				if (operand instanceof ItemOperand) {
					result.add(((ItemOperand)operand).getItemField().getType());
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Queries first with a last argument of 2, and queries with 8 only when that returns no rows,
	 * so rows of the two kinds are never merged. When both queries are empty, the second, empty
	 * result is returned.
	 */
	public DataResult<ValidationExpressionVO> retrieveExpressionsThatHideItemsOfSection(long sectionId) {
		DataResult<ValidationExpressionVO> result = dao.retrieve(2, sectionId, 3, 2);
		
		if (result.getQueryResult().isEmpty()) {
			result = dao.retrieve(2, sectionId, 3, 8);
		}
		
		return result;
	}
	
	public DataResult<ValidationExpressionVO> retrieveExpressionsToFilterByFieldId(long fieldId) {
		return dao.retrieveExpressionsToFilterByFieldId(fieldId);		
	}
	
	public List<ValidationExpressionVO> retrieveShouldFinalizeTaskOrActivityTaskExpressionByObjectId(long objectId) {
		DataResult<ValidationExpressionVO> result = dao.retrieveShouldFinalizeTaskOrActivityTaskExpressionByObjectId(objectId);
		return result.getQueryResult();
	}

	/**
	 * Uses the same two argument sets as retrieveExpressionsThatHideItemsOfSection and returns
	 * true if either count is above zero. Both counts always run.
	 */
	public boolean thereAreValidationExpressionsThatHideItemsForSection(Section section) {
		boolean oldExpressions = dao.getRecordsCount(2, section.getId(), 3, 2) > 0;
		boolean newExpressions = dao.getRecordsCount(2, section.getId(), 3, 8) > 0;
		return oldExpressions || newExpressions;
	}
	
	public boolean thereIsValidationExpressionByField(long fieldId){
		return dao.thereIsValidationExpressionByField(fieldId);
	}
}
