package com.cyvavik.umovandroid.lib.expressions.operand.field;

import com.cyvavik.umovandroid.expressions.ActivityFieldManipulator;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;

import java.util.Arrays;
import java.util.List;

/**
 * Representa a ocorrência do macro F(Id de um campo).
 * 
 */
@FormulaOperandToken("F")
public class FieldOperand extends Operand {
	/**
	 * Primeiro argumento do F(<1>)
	 */
	@FormulaOperandArg(0)
	private String fieldId;

	/**
	 * Aplica o substring no valor do campo do macro
	 *
	 */
	private ExpressionValue getExpressionValue(long id, String[] substringIndexes) {
		ExpressionValue expressionValue;

		// Any failure, whether reading the field or applying the substring, discards the whole
		// value and yields an empty string.
		try {
			expressionValue = getActivityFieldManipulator().getFieldValue(id, false);
			doSubstringOnValue(expressionValue, substringIndexes);
		} catch (Exception error) {
			error.printStackTrace();
			expressionValue = new ExpressionValue("");
		}

		return expressionValue;
	}

	private String getFieldIdWithoutSubstringValue() {
		String id = getFieldId();

		if (id != null) {
			// Drops the substring suffix, so "15[2]" becomes "15". A null id stays null.
			int indexOfSquareBracketStart = id.indexOf("[");
			if (indexOfSquareBracketStart != -1) {
				id = id.substring(0, indexOfSquareBracketStart);
			}
		}

		return id;
	}

	/**
	 * Retorna o valor que esse objeto representa, de acordo com o id do campo.
	 * 
	 */
	@Override
	public ExpressionValue calculateValue() {
		ExpressionValue expressionValue;

		String[] attributeIdAndStartEndSubstringIndexes = getAttributeIdStartAndEndSubstringIndexes(getFieldId());

		try {
			// A non-numeric id throws here and the operand evaluates to an empty string. In that
			// case label keeps its previous value.
			long fieldId = Long.parseLong(attributeIdAndStartEndSubstringIndexes[0]);
			// label is set before the branch so that getOperandDescription has the field name on
			// both paths.
			label = getActivityFieldManipulator().getFieldDescription(fieldId);

			if (isOperandBeingExecutedOnFinishActivityWhenTripletComparsionHasFieldAndItemsAsOperands()) {
				return getActivityFieldManipulator().getItemsIdsAndValuesFromFieldHistorical(fieldId);
			} else {
				return getExpressionValue(fieldId, attributeIdAndStartEndSubstringIndexes);
			}
		} catch (Exception error) {
			expressionValue = new ExpressionValue("");
		}

		return expressionValue;
	}
	
	@Override
	public ActivityFieldManipulator getActivityFieldManipulator() {
		return super.getActivityFieldManipulator();
	}

	/**
	 * Retorna o id do Campo que esse macro representa.
	 * 
	 * @return Id do campo
	 */
	public String getFieldId() {
		return fieldId;
	}

	/**
	 * Recupera a descrição para esse macro: a descrição do campo, seguida da descrição do valor entre
	 * parênteses quando houver uma.
	 */
	@Override
	public String getOperandDescription() {
		String description;
		String value = getValue().getDescription();

		// A null or empty value description shows only the label, e.g. "Name" rather than "Name
		// ()".
		if (value == null || value.length() <= 0) {
			description = label;
		} else {
			description = label + " (" + value + ")";
		}

		return description;
	}

	/**
	 * Retorna uma lista com o id do campo(Único elemento que haverá na lista) se o id do campo não for nulo, vázio ou
	 * não for número
	 * 
	 * @return Lista de ids de campos que esse campo faz referencia(usado em strings).
	 */
	@Override
	public List<Long> getReferencedFieldIds() {
		List<Long> list;

		try {
			// A null, empty or non-numeric id makes parseLong throw NumberFormatException, so null
			// is returned instead of a list.
			list = Arrays.asList(Long.parseLong(getFieldIdWithoutSubstringValue()));
		} catch (NumberFormatException e) {
			list = null;
		}

		return list;
	}

	/**
	 * Coloca como valor do campo o valor passado por parâmeto
	 * 
	 * @param fieldId Id do campo para ser atribuído ao objeto.
	 */
	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}
}
