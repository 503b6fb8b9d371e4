package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.service.PhoneParametersService;

import java.util.List;

/**
 * Representa a ocorrência do macro M(BATTERY_LEVEL). Esse macro não utiliza nenhum argumento.
 * 
 * Quando colocado no app android o macro retornará a quantidade de bateria, do dispositivo, que resta
 * para usar.
 * 
 */
@FormulaOperandFirstArgFilter("BATTERY_LEVEL")
@FormulaOperandToken("M")
public class BatteryLevelOperand extends Operand {

	/**
	 * Coleta a quantidade de bateria restante do dispositivo para ser utilizada. Se não for possivel
	 * obter o valor, um valor vazio será retornado.
	 * 
	 */
	@Override
	public ExpressionValue calculateValue() {
		try {
			// A new service is built on every evaluation, so each call reads the current level.
			// For example, a level of 57 yields "57". Any failure is logged and gives "".
			PhoneParametersService phoneService = new PhoneParametersService(getContext());
			int batteryLevel = phoneService.getDeviceBatteryLevel();

			return new ExpressionValue(String.valueOf(batteryLevel));
		} catch (Exception error) {
			error.printStackTrace();
			return new ExpressionValue("");
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.cyvavik.umovandroid.lib.expressions.operand.Operand#getOperandDescription()
	 */
	@Override
	public String getOperandDescription() {
		// A fixed token, not a localized message.
		return "BATTERY_LEVEL";
	}

	@Override
	public List<Long> getReferencedFieldIds() {
		return null;
	}
}
