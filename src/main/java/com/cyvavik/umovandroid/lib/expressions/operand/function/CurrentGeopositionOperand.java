/*
 * Produces "latitude,longitude" from the coordinate the task execution manager holds for the
 * section fields, but only during foreground execution. In any other case it returns the fixed
 * CURRENT_GEOPOSITION token instead of a position.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import android.location.Location;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.List;

/**
 * Operando que recupera a posição corrente do aparelho.
 * 
 */
@FormulaOperandFirstArgFilter("CURRENT_GEOPOSITION")
@FormulaOperandToken("M")
public class CurrentGeopositionOperand extends Operand {

	/**
	 * This is the value returned whenever execution is not in the foreground.
	 */
	public static final String CURRENT_GEOPOSITION_EXPRESSION_VALUE = "CURRENT_GEOPOSITION";

	/**
	 * Recupera a posição atual do dispositivo.
	 * 
	 * @return Coordenada atual no formato latitude,longitude
	 */
	@Override
	public ExpressionValue calculateValue() {

		if (getTaskExecutionManager().isForegroundExecution()) {
			Location coordinate = getTaskExecutionManager().getSectionFieldsGeoCoordinates();
			// A missing coordinate gives an empty value, not the token.
			if (coordinate == null)
				return new ExpressionValue("");

			// The doubles are joined with a comma, so latitude -30.5 and longitude -51.25 give
			// "-30.5,-51.25".
			String currentGeoposition = coordinate.getLatitude() + "," + coordinate.getLongitude();

			return new ExpressionValue(currentGeoposition);
		}

		return new ExpressionValue(CurrentGeopositionOperand.CURRENT_GEOPOSITION_EXPRESSION_VALUE);
	}

	/**
	 * Texto da descrição do operando.
	 */
	@Override
	public String getOperandDescription() {
		return LanguageService.getValue(getContext(), "expr.macro.currentGeoposition");
	}

	@Override
	public List<Long> getReferencedFieldIds() {
		// No fields are referenced, and callers receive null rather than an empty list.
		return null;
	}
}
