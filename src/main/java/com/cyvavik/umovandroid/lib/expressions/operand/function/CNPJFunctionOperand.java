/*
 * Checks whether the value of the field that the owning expression is attached to is a valid CNPJ,
 * and returns the result as a boolean expression value. calculateValue gets the field id from
 * getReferencedFieldIds, reads that field's text and passes it to validateCNPJ.
 * getOperandDescription uses the same id to fetch the field's label.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import android.text.TextUtils;

import validation.CnpjValidator;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.util.ValidateUtils;

import java.util.Arrays;
import java.util.List;

@FormulaOperandFirstArgFilter("CNPJ")
@FormulaOperandToken("M")
public class CNPJFunctionOperand extends Operand {

	@Override
	public ExpressionValue calculateValue() {

		try {
			String fieldValue = getActivityFieldManipulator().getFieldValue(getReferencedFieldIds().get(0), false).toString();
			ExpressionValue value = convertBoolToExpressionValue(validateCNPJ(fieldValue));
			return value;
		} catch (FieldManipulationException e) {
			// A field lookup error gives an invalid value rather than false.
			return ExpressionValue.createInvalidValue();
		}
	}

	@Override
	public String getOperandDescription() {

		try {
			return getActivityFieldManipulator().getFieldDescription(getReferencedFieldIds().get(0));
		} catch (Exception e) {
			return "";
		}

	}

	@Override
	public List<Long> getReferencedFieldIds() {
		// The list holds one element: the owner's object id when its object type is 3, otherwise
		// null.
		return Arrays.asList(this.getOwnerExpression().getObjectType() == 3 ? this.getOwnerExpression().getObjectId() : null);
	}

	public boolean validateCNPJ(String cnpj) {

		try {
			// Null or empty text counts as valid, so an unfilled field passes.
			if (TextUtils.isEmpty(cnpj)) {
				return true;
			}
			if (cnpj.length() == 1) {
				return false;
			}
			if (ValidateUtils.INSTANCE.isOnlyOneDigit(cnpj)) {
				return false;
			}

			// Lança exceção quando o CNPJ é inválido
			CnpjValidator cnpjValidator = new CnpjValidator();
			// Any exception raised here or above is turned into false by the catch below.
			cnpjValidator.validate(cnpj);

			return true;
		} catch (Exception e) {

			return false;
		}
	}
}
