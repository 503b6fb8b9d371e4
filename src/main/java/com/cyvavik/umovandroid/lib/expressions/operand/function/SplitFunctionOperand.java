/*
 * Implements SPLIT. It evaluates a data operand, splits its text on the separator argument, and
 * returns the pieces as a list-type ExpressionValue. Each piece becomes a SimpleModel whose
 * alternative id and description are both the piece's text. Any exception during evaluation or
 * splitting yields an empty-string value instead of propagating.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;

import java.util.List;
import java.util.Vector;

/**
 * Retorna os dados separados conforme o limitador.
 */
@FormulaOperandFirstArgFilter("SPLIT")
@FormulaOperandToken("M")
public class SplitFunctionOperand extends Operand {

	@FormulaOperandArg(1)
	private Operand dataToSplit;

	/**
	 * The separator is given as plain text rather than as an operand, so it is not evaluated.
	 */
	@FormulaOperandArg(2)
	private String separator;

	public SplitFunctionOperand() {
	}

	@Override
	public ExpressionValue calculateValue() {
		try {
			/*
			 * Obtém os dados a serem separados.
			 */
			String dataAsString = dataToSplit.getValue().toString();

			/*
			 * Realiza a separação dos dados.
			 */
			String[] dataSplited = new StringUtils().split(dataAsString,
					separator, false, false, true);

			/*
			 * Popula o model para construção do valueList.
			 */
			Vector<SimpleModel> modelVector = new Vector<SimpleModel>(
					dataSplited.length);
			// Models are added in split order, so list positions match the order of the pieces in
			// the source text.
			for (String dataModel : dataSplited) {
				SimpleModel simpleModel = new SimpleModel();
				simpleModel.setAlternativeId(dataModel);
				simpleModel.setDescription(dataModel);
				modelVector.add(simpleModel);
			}

			/*
			 * Constrói o objeto ExpressionValue para retorno da função.
			 */
			ExpressionValue expressionValue = new ExpressionValue(modelVector, false);
			// The string form is forced to empty, so the pieces are carried only by the model
			// list.
			expressionValue.setStringValue("");

			return expressionValue;
		} catch (Exception e) {
			// This catch also covers a null dataToSplit, whose dereference throws a
			// NullPointerException.
			return new ExpressionValue("");
		}
	}

	public Operand getDataToSplit() {
		return dataToSplit;
	}

	@Override
	public String getOperandDescription() {
		// Null is returned rather than a description, so callers displaying it must handle null.
		return null;
	}

	@Override
	public List<Long> getReferencedFieldIds() {
		return null;
	}

	public String getSeparator() {
		return separator;
	}

	public void setDataToSplit(Operand dataToSplit) {
		this.dataToSplit = dataToSplit;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}
}
