package com.cyvavik.umovandroid.lib.expressions.operand.device;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.service.PhoneParametersService;

import java.util.List;

/**
 * Representa a ocorrência do macro D(deviceId). É possivel executar os seguintes metodos:
 * DeviceId, que retorna o id do aparelho ou imei (android)
 * Platform, que retorna a plataforma
 * PlatformVersion, que retorna a versão da pltaforma
 * ChipId, que retorna o id do chip
 * 
 */
@FormulaOperandToken("D")
public class DeviceOperand extends Operand {

	/**
	 * Objeto utilizado para recuperar o id ou o imei.
	 */
	private PhoneParametersService phoneParametersService;

	/**
	 * Qual atributo do aparelho devemos retornar.
	 */
	@FormulaOperandArg(0)
	private String attribute;

	public DeviceOperand() {
	}

	@Override
	public ExpressionValue calculateValue() {
		// A missing attribute argument yields an invalid value, the same result as an unrecognized
		// attribute name.
		if (attribute == null) {
			return ExpressionValue.createInvalidValue();
		}

		// Attribute names are matched case-sensitively. Only "deviceId", "platform",
		// "platformVersion" and "chipId" resolve, so "DeviceId" falls through to the invalid
		// value.
		if (attribute.equals("deviceId")) {
			return new ExpressionValue(getPhoneParametersService().getDeviceId());
		}

		if (attribute.equals("platform")) {
			// A constant that needs neither the service nor the context.
			return new ExpressionValue("android");
		}

		if (attribute.equals("platformVersion")) {
			return new ExpressionValue(String.valueOf(getPhoneParametersService().getBuildVersion()));
		}

		if (attribute.equals("chipId")) {
			return new ExpressionValue(String.valueOf(getPhoneParametersService().getChipId()));
		}

		return ExpressionValue.createInvalidValue();
	}

	/**
	 * @return Nome do atributo que sera coletado do aparelho. Por exemplo DeviceId, Platform, PlatformVersion, ChipId.
	 */
	public String getAttribute() {
		return attribute;
	}

	@Override
	public String getOperandDescription() {
		return getValue().getDescription();
	}

	/**
	 * @return Instancia do service que recuperara o id ou imei do aparelho.
	 */
	public PhoneParametersService getPhoneParametersService() {

		// Created from getContext() on first use. An instance given through
		// setPhoneParametersService is kept and never replaced.
		if (phoneParametersService == null) {
			phoneParametersService = new PhoneParametersService(getContext());
		}

		return phoneParametersService;
	}

	@Override
	public List<Long> getReferencedFieldIds() {
		// This operand reads no form fields, so callers get null rather than an empty list.
		return null;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public void setPhoneParametersService(PhoneParametersService phoneParametersService) {
		this.phoneParametersService = phoneParametersService;
	}
}
