package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.expressions.ActivityFieldManipulator;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;

import java.util.Arrays;
import java.util.List;

/**
 * Representa a ocorrência do macro M(CONCAT_FIELD(<1>, <2>)). Sendo CONCAT_FIELD o nome da função que efetivamente utilizado nas fórmulas.
 * Essa função possui 2 argumentos sendo que:
 * 1> Id do campo do qual se deseja recuperar todos os itens selecionados;
 * 2> Caractere para separar os itens ao gerar a string única a ser retornada
 * 
 * Exemplo: Campo com os itens selecionados: "Mouse", "Notebook Dell", "Barbante de seda japonesa" e caractere de separação ";", o resultado será:
 * 	M(CONCAT_FIELD(12345,";")) = "Mouse;Notebook Dell;Barbante de seda japonesa"
 *  
 * 
 */
@FormulaOperandFirstArgFilter("CONCAT_FIELD")
@FormulaOperandToken("M")
public class ConcatenateSectionFieldFunctionOperand extends Operand {
	/**
	 * Primeiro argumento do M(CONCAT_FIELD(<1>,<2>)) <br>
	 * Id do campo que será recuperado os itens selecionados
	 */
	@FormulaOperandArg(1)
	private long fieldId;

	/**
	 * Segundo argumento do M(CONCAT_FIELD(<1>,<2>)) <br>
	 * Caractere de separação
	 */
	@FormulaOperandArg(2)
	private String separator;

	/**
	 * 
	 * @return Nome da função obtido dos recursos do aplicativo.
	 */
	private String getFunctionNameFromResources() {
		// A failed resource lookup leaves the function name empty, so the label then starts with a
		// space.
		try {
			return UMovApplication.getInstance().getString(R.string.formula_concatenate_function);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Concatena todos os valores de itens do campo selecionado passando por parâmetro e tem como padrão o
	 * separador passado também pela propriedade {@link #separator}.
	 * 
	 * Se o campo não for encontrado é retornado um valor inválido.
	 * 
	 * A struct/item não deve ser informado, pois o método calculateValue retornará a concatenação de todos os valores
	 * do campo independente da struct/item que está sendo usada
	 * 
	 * @return Retorna os valores concatenados de todos os itens do campo selecionado por parâmetro.
	 */
	@Override
	public ExpressionValue calculateValue() {
		ActivityFieldManipulator fieldManipulator = getActivityFieldManipulator();

		String fieldDescription = null;

		try {
			fieldDescription = fieldManipulator.getFieldDescription(fieldId);
		} catch (FieldManipulationException exception) {
		}

		// A null description marks an unknown field. For example, field 12345 gets the label
		// "<function name> (12345) (<unknown field label>)" and the value is invalid.
		if (fieldDescription == null) {
			this.label = getFunctionNameFromResources() + " (" + fieldId + ") (" + getMessage("expressions.fieldOperand.unknowFieldLabel", null) + ")";
			return ExpressionValue.createInvalidValue();
		}

		// Values from every item of the field, whatever the current item is.
		List<ExpressionValue> fieldValues = fieldManipulator.getAllValuesFromFieldId(fieldId);
		StringBuilder sb = new StringBuilder();

		// An empty list yields "". A null separator is appended by StringBuilder as the text
		// "null".
		for (ExpressionValue value : fieldValues) {
			sb.append(value.toString());

			// Identity, not equality, picks out the last element: no separator follows any value
			// that is the same instance as the last one. For example, "Mouse" and "Dell" with ";"
			// give "Mouse;Dell".
			if (value != fieldValues.get(fieldValues.size() - 1)) {
				sb.append(separator);
			}
		}

		this.label = getFunctionNameFromResources() + " " + fieldDescription;

		return new ExpressionValue(sb.toString());
	}

	/**
	 * Retorna o primeiro argumento passado para o macro(Id do campo que será coletado a concatenação dos itens
	 * selecionados).
	 * 
	 * @return Id do campo
	 */
	public long getFieldId() {
		return fieldId;
	}

	/**
	 * Recupera a descrição para esse macro: o nome da função seguido da descrição do campo.
	 * 
	 */
	@Override
	public String getOperandDescription() {
		// In this class label is set only by calculateValue. getValue is called here just for that
		// side effect, and label may still be null afterwards.
		if (this.label == null) {
			this.getValue();
		}

		return this.label;
	}

	/**
	 * Retorna uma lista com o id do campo (Único elemento que haverá na lista).
	 * 
	 * @return Lista de ids de campos que esse campo faz referencia(usado em strings).
	 */
	@Override
	public List<Long> getReferencedFieldIds() {
		return Arrays.asList(fieldId);
	}

	/**
	 * Retorna o segundo argumento passado para o macro(Caractere de separação dos itens selecionados do campo
	 * selecionado).
	 * 
	 * @return Caractere de separação
	 */
	public String getSeparator() {
		return separator;
	}

	/**
	 * Coloca como valor do campo o valor passado por parâmetro.
	 * 
	 * @param fieldId Id do campo para ser atribuído ao objeto.
	 */
	public void setFieldId(long fieldId) {
		this.fieldId = fieldId;
	}

	/**
	 * Coloca como valor o segundo parâmetro da função.
	 * 
	 * @param separator Caractere para separar os Items na string resultado da função.
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}
}
