package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.component.address.UMovAddress;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;

import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;

/**
 * Recupera a informação específica do endereço.
 * - $ADDRESS(fieldAddressId, STREET) - Retornará o valor rua do campo "endereço".
 * - $ADDRESS(fieldAddressId, NUMBER) - Retornará o valor número do campo "endereço".
 * - $ADDRESS(fieldAddressId, COMPLEMENT) - Retornará o valor complemento do campo "endereço".
 * - $ADDRESS(fieldAddressId, NEIGHBORHOOD) - Retornará o valor bairro do campo "endereço".
 * - $ADDRESS(fieldAddressId, ZIPCODE) - Retornará o valor do CEP do campo "endereço".
 * - $ADDRESS(fieldAddressId, CITY) - Retornará o valor cidade do campo "endereço".
 * - $ADDRESS(fieldAddressId, STATE) - Retornará o valor estado do campo "endereço".
 * - $ADDRESS(fieldAddressId, COUNTRY) - Retornará o valor país do campo "endereço".
 * - $ADDRESS(fieldAddressId, GEOCOORDINATE) - Retornará o valor da geocoordenada referente ao endereço
 */
@FormulaOperandFirstArgFilter("ADDRESS")
@FormulaOperandToken("M")
public class AddressFunctionOperand extends Operand {
	/**
	 * Part names are compared case-insensitively by the is...ToPartToAddress helpers, so "city"
	 * and "City" both match cityPart.
	 */
	protected static String streetPart = "STREET";
	protected static String numberPart = "NUMBER";
	protected static String complementPart = "COMPLEMENT";
	protected static String neighborhoodPart = "NEIGHBORHOOD";
	protected static String zipCodePart="ZIPCODE";
	protected static String cityPart = "CITY";
	protected static String statePart = "STATE";
	protected static String countryPart = "COUNTRY";
	protected static String geocoordinatePart = "GEOCOORDINATE";
	
	private Gson gson;	
	
	/**
	 * Arguments are numbered from 1 here because index 0 holds the ADDRESS name matched by
	 * FormulaOperandFirstArgFilter.
	 */
	@FormulaOperandArg(1)
	private long fieldId;
	
	@FormulaOperandArg(2)
	private String partOfAddress;
	
	/**
	 * Verifica se a parte do endereço é CIDADE. É case insentive.
	 * 
	 * @param partOfAddress Parte do endereço que se quer consulta.
	 * @value Retornará true ou false.
	 * */
	private boolean isCityToPartToAddress(String partOfAddress){
		return cityPart.equalsIgnoreCase(partOfAddress);
	}
	
	/**
	 * Verifica se a parte do endereço é COMPLEMENTO. É case insentive.
	 * 
	 * @param partOfAddress Parte do endereço que se quer consulta.
	 * @value Retornará true ou false.
	 * */
	private boolean isComplementToPartToAddress(String partOfAddress){
		return complementPart.equalsIgnoreCase(partOfAddress);
	}
	
	/**
	 * Verifica se a parte do endereço é PAÍS. É case insentive.
	 * 
	 * @param partOfAddress Parte do endereço que se quer consulta.
	 * @value Retornará true ou false.
	 * */
	private boolean isCountryToPartToAddress(String partOfAddress){
		return countryPart.equalsIgnoreCase(partOfAddress);
	}
	
	/**
	 * Verifica se a parte do endereço são as coordenadas referentes ao endereço. A função pode ser
	 * expressada com letras maiúsculas ou minúsculas.
	 * 
	 * @param partOfAddress Parte do endereço que se quer consulta.
	 * @value Retornará true ou false.
	 * */
	private boolean isGeocoordinateToPartToAddress(String partOfAddress){
		return geocoordinatePart.equalsIgnoreCase(partOfAddress);
	}
	
	/**
	 * Verifica se a parte do endereço é BAIRRO. É case insentive.
	 * 
	 * @param partOfAddress Parte do endereço que se quer consulta.
	 * @value Retornará true ou false.
	 * */
	private boolean isNeighborhoodToPartToAddress(String partOfAddress){
		return neighborhoodPart.equalsIgnoreCase(partOfAddress);
	}
	
	/**
	 * Verifica se a parte do endereço é NÚMERO. É case insentive.
	 * 
	 * @param partOfAddress Parte do endereço que se quer consulta.
	 * @value Retornará true ou false.
	 * */
	private boolean isNumberToPartToAddress(String partOfAddress){
		return numberPart.equalsIgnoreCase(partOfAddress);
	}
	
	/**
	 * Verifica se a parte do endereço é ESTADO. É case insentive.
	 * 
	 * @param partOfAddress Parte do endereço que se quer consulta.
	 * @value Retornará true ou false.
	 * */
	private boolean isStateToPartToAddress(String partOfAddress){
		return statePart.equalsIgnoreCase(partOfAddress);
	}
	
	/**
	 * Verifica se a parte do endereço é RUA. É case insentive.
	 * 
	 * @param partOfAddress Parte do endereço que se quer consulta.
	 * @value Retornará true ou false.
	 * */
	private boolean isStreetToPartToAddress(String partOfAddress){
		return streetPart.equalsIgnoreCase(partOfAddress);
	}
	
	/**
	 * Verifica se a parte do endereço é CEP. É case insentive.
	 * 
	 * @param partOfAddress Parte do endereço que se quer consulta.
	 * @value Retornará true ou false.
	 * */
	private boolean isZipCodeToPartToAddress(String partOfAddress){
		return zipCodePart.equalsIgnoreCase(partOfAddress);
	}
	
	@Override
	public ExpressionValue calculateValue() {
		ExpressionValue addressAsJson = null;
		
		// A failure to read the field is only logged. addressAsJson then stays null and the result
		// falls through to the empty value below.
		try {
			addressAsJson = getActivityFieldManipulator().getFieldValue(fieldId, false);
		} catch (FieldManipulationException e) {
			e.printStackTrace();
		}
		
		if(addressAsJson!=null){
			// The field holds the address as JSON text. The internal value of its simple model is
			// what gets parsed.
			UMovAddress umovAddress = parseJsonToAddress(addressAsJson.toSimpleModel().getInternalValue());
			
			// Content that parses to null gives an empty string, not an invalid value.
			if(umovAddress==null){
				return new ExpressionValue("");
			}
			
			// Each branch turns a missing part into "". A null or unrecognized partOfAddress
			// matches none of the checks, because equalsIgnoreCase(null) is false, and reaches the
			// final empty return.
			if(isCityToPartToAddress(this.partOfAddress)){
				return new ExpressionValue(umovAddress.getCity()!=null?umovAddress.getCity():"");
			}else if(isCountryToPartToAddress(this.partOfAddress)){
				return new ExpressionValue(umovAddress.getCountry()!=null?umovAddress.getCountry():"");
			}else if(isNeighborhoodToPartToAddress(this.partOfAddress)){
				return new ExpressionValue(umovAddress.getNeighborhood()!=null?umovAddress.getNeighborhood():"");
			}else if(isStateToPartToAddress(this.partOfAddress)){
				return new ExpressionValue(umovAddress.getState()!=null?umovAddress.getState():"");
			}else if(isStreetToPartToAddress(this.partOfAddress)){
				return new ExpressionValue(umovAddress.getStreet()!=null?umovAddress.getStreet():"");
			}else if(isZipCodeToPartToAddress(this.partOfAddress)){
				return new ExpressionValue(umovAddress.getZipCode()!=null?umovAddress.getZipCode():"");
			}else if(isNumberToPartToAddress(this.partOfAddress)){
				return new ExpressionValue(umovAddress.getStreetNumber()!=null?umovAddress.getStreetNumber():"");
			}else if(isComplementToPartToAddress(this.partOfAddress)){
				return new ExpressionValue(umovAddress.getComplement()!=null?umovAddress.getComplement():"");
			}else if(isGeocoordinateToPartToAddress(this.partOfAddress)){
				return new ExpressionValue(umovAddress.getGeocoordinate()!=null?umovAddress.getGeocoordinate():"");
			}
		}
		
		// Reached when the field could not be read or the part name is unknown.
		return new ExpressionValue("");
	}
	
	/**
	 * Obtem o id do campo informado como argumento.
	 * 
	 * @return Id do campo
	 */
	public long getFieldId() {
		return fieldId;
	}
	
	@Override
	public String getOperandDescription() {
		try {
			// Falls back to the localized unknown-field label when the field description cannot be
			// read.
			return getActivityFieldManipulator().getFieldDescription(fieldId);
		} catch (FieldManipulationException e) {
			e.printStackTrace();
		}
		return getMessage("expressions.fieldOperand.unknowFieldLabel", null);
	}

	/**
	 * Obtem a parte do endereço que deseja-se recuperar.
	 * 
	 * @return Refere-se a parte do endereço. Não a constante do aplicativo.
	 * */
	public String getPartOfAddress(){
		return this.partOfAddress;
	}
	
	@Override
	public List<Long> getReferencedFieldIds() {
		// Always exactly one id, even when no such field exists.
		return Arrays.asList(fieldId);
	}
	
	/**
	 * Converte o JSON encontrado no campo endereço para objeto de endereço do app uMov.
	 * 
	 * @param json Refere-se ao json que está no campo endereço.
	 * @value Retorna o endereço parseado para extrair a informação.
	 */
	public UMovAddress parseJsonToAddress(String json){
		// A new Gson is created on every call and kept in the field. A null result from fromJson is turned
		// into "" by calculateValue.
		gson = new Gson();
		return gson.fromJson(json, UMovAddress.class);
	}
	
	/**
	 * Informa o id do campo que representa o endereço. Deve ser endereço.
	 * 
	 * @param fieldId Id do campo
	 */
	public void setFieldId(long fieldId) {
		this.fieldId = fieldId;
	}
	
	/**
	 * Informa qual parte do endereço deve ser retornada.
	 * 
	 * @param partOfAddress
	 */
	public void setPartOfAddress(String partOfAddress){
		this.partOfAddress = partOfAddress;
	}
}
