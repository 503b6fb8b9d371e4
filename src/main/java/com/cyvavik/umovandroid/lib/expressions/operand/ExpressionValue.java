/*
 * Wraps an operand value both as a comparison text and as a list of SimpleModel options, where a
 * null text marks the value as invalid. Constructors derive one form from the other, and the to*
 * methods parse the text as a number, integer or date on demand. contains decides whether one
 * value contains another, switching to element-by-element matching when either side came from a
 * list field. Values are written to and read from JSON under the keys stringValue and listValue.
 */
package com.cyvavik.umovandroid.lib.expressions.operand;

import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.FeatureToggle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Contém valores literais de expressões para operações lógicas.
 * É utilizado por <code>Operand</code>.
 */
public class ExpressionValue {
	
	/**
	 * Null means invalid; toString returns it unchanged, and every parse and comparison works on
	 * it.
	 */
	private String stringValue;
	private List<SimpleModel> listValue;

	private boolean dataCameFromListField;		
	private boolean dataFromManagementPanelDownload;
	private List<ItemIdAndValue> itemIdAndValueList = new ArrayList<ItemIdAndValue>(0);
	private String customFieldDescription;
	/**
	 * These Boolean caches stay null until first asked and are then fixed, so a later
	 * setStringValue does not change what isDecimalValue, isIntegerValue, isTimeValue or
	 * isYearMonthDayValue report.
	 */
	private Boolean isDecimalValue;
	private Boolean isYearMonthDayValue;
	private Boolean isTimeValue;
	private Boolean isIntegerValue;
	private boolean valueFromCustomEntity;
	private DateFormatter dateFormatter;	
	private boolean linearDistanceAlreadyCalculated;
	

	private boolean bothOperandAreList(ExpressionValue expressionValue) {
		
		return this.isDataCameFromListField() && expressionValue.isDataCameFromListField();
	}
	

	/**
	 * When both operands are list fields, looks for an element whose internal value equals value1,
	 * ignoring case. Otherwise the loop returns on its first pass, so only the first element of
	 * value2List is compared, as a substring test. A null or empty list gives false.
	 */
	private boolean contains(String value1, List<SimpleModel> value2List,  boolean bothOperandAreList, FeatureToggle featureToggle) {

		if (value2List != null && ! value2List.isEmpty()) {

			for (SimpleModel value2 : value2List) {
				String value2String = value2.getInternalValue();

				if (bothOperandAreList) {
					if (value2String.equalsIgnoreCase(value1)) {
						return true;
					}
				} else {
					return calculateContainsAsSingleValues(value1, value2String, featureToggle);
				}
			}
		}

		return false;
	}

	/**
	 * Both empty counts as containment and one empty does not. Otherwise the check is a
	 * case-insensitive substring test, e.g. "Apple Pie" contains "pie" is true, and legacy mode
	 * also accepts the reverse direction.
	 */
	private boolean calculateContainsAsSingleValues(String value1, String value2, FeatureToggle featureToggle) {

		boolean value1IsEmpty = TextUtils.isEmpty(value1);
		boolean value2IsEmpty = TextUtils.isEmpty(value2);

		if (value1IsEmpty && value2IsEmpty) {
			return true;
		}

		if (value1IsEmpty || value2IsEmpty) {
			return false;
		}

		if (value1.toLowerCase().contains(value2.toLowerCase())) {
			return true;
		}

		if (featureToggle.isEnableContainsLegacyMode()) {
			return value2.toLowerCase().contains(value1.toLowerCase());
		}

		return false;
	}

	/**
	 * Counts the elements of this list that are found in the other list, and succeeds once the
	 * count reaches the size of either list. Example with both as list fields, this [a, b, c] and
	 * other [b, c]: a misses, b makes 1, and c makes 2, which equals the other size, so the result
	 * is true. The other list may not be longer than this one.
	 */
	private boolean calculateContainsAsListValues(ExpressionValue expressionValue, FeatureToggle featureToggle) {
		
		List<SimpleModel> value2List = expressionValue.toList();		
		
		if (this.listValue != null && ! this.listValue.isEmpty() && value2List != null && ! value2List.isEmpty()
				&& value2List.size() <= this.listValue.size()) {

			int matchCount = 0;

			for (SimpleModel value1 : this.listValue) {
				if (contains(value1.getInternalValue(), value2List, bothOperandAreList(expressionValue), featureToggle)) {
					
					matchCount++;
					
					if (matchCount != value2List.size() && matchCount != listValue.size()) {
						continue;
					}
					
					return true;					
				}
			}
		}
		
		return false;
	}	
	
	
	/**
	 * A missing key or malformed JSON stops parsing at the JSONException and keeps whatever was
	 * read. With no "stringValue" the result has "" and an empty list; list entries parsed before
	 * a failure are kept.
	 */
	public static ExpressionValue createFromJsonString(String jsonExpressionValue) {

        String stringValue = "";
		List<SimpleModel> listValue = new ArrayList<SimpleModel>();

		try {

			JSONObject jsonObject = new JSONObject(jsonExpressionValue);

			stringValue = jsonObject.getString("stringValue");

			JSONArray simpleModelJsonArray = jsonObject.getJSONArray("listValue");

			for (int i = 0; i < simpleModelJsonArray.length(); i++) {
                SimpleModel simpleModel = new SimpleModel();
                simpleModel.fromJsonObject(simpleModelJsonArray.getJSONObject(i));
                listValue.add(simpleModel);
			}

		} catch (JSONException e) {

		}

        // Built from the list first, then the text is overwritten with the parsed one, so the IDs
        // the list constructor joined are discarded.
        ExpressionValue expressionValue = new ExpressionValue(listValue);
        expressionValue.stringValue = stringValue;		
        
		return expressionValue;
	}

	
	/**
	 * Factory method to create invalid result, when the expression value 
	 * cannot be calculated.
	 * @return <code>ExpressionValue</code>
	 */
	public static ExpressionValue createInvalidValue() {

		// The cast picks the String constructor, which with null leaves both the text and the list
		// null.
		return new ExpressionValue((String)null);
	}

	
	private static List<SimpleModel> createListWithSimpleModel(SimpleModel simpleModel) {
		
		List<SimpleModel> listWithSimpleModel = null;
		
		if (simpleModel != null) {
			listWithSimpleModel = new ArrayList<SimpleModel>();
			listWithSimpleModel.add(simpleModel);
		}
		
		return listWithSimpleModel;
	}

	
	private DateFormatter getDateFormatter() {
		
		if (dateFormatter == null) {
			dateFormatter = new DateFormatter();
		}
		
		return dateFormatter;
	}

	
	private boolean mustCalculateContainsAsListValues(ExpressionValue expressionValue) {

		return this.isDataCameFromListField() || expressionValue.isDataCameFromListField();
	}


	/**
	 * Método específico para saber se um determinado valor está contido
	 * em um outro valor.
	 * @param expressionValue valor passado na implementação de uma condição
	 * @param featureToggle configuração que indica o modo legado de comparação
	 * @return <code>true</code> se <code>expressionValue</code> é contido pelo <code>this</code>,
	 * <code>false</code> caso contrário
	 */
	public boolean contains(ExpressionValue expressionValue, FeatureToggle featureToggle) {

		// List matching is used as soon as either side is a list field, even if the other holds a
		// single plain value.
		if (mustCalculateContainsAsListValues(expressionValue)) {
			return calculateContainsAsListValues(expressionValue, featureToggle);
		}
		else {
			return calculateContainsAsSingleValues(this.toString(), expressionValue.toString(), featureToggle);
		}
	}


	/**
	 * Joins each option's description with ", ", e.g. "Red, Blue"; gives "" when there is no list.
	 */
	public String getDescription() {

		List<SimpleModel> valueAsListAndModel = this.toList();
		String canvasDescription = "";

		if (valueAsListAndModel != null) {

			StringBuffer stringCanvasDescription = new StringBuffer();
			SimpleModel optionSimpleModel;
			for (int i = 0; i < valueAsListAndModel.size(); i++) {
				optionSimpleModel = valueAsListAndModel.get(i);

				if (stringCanvasDescription.length() > 0) {
					stringCanvasDescription.append(", ");
				}

				stringCanvasDescription.append(optionSimpleModel.getDescription());
			}

			canvasDescription = stringCanvasDescription.toString();
		}

		return canvasDescription;
	}
	

	public String getFieldDescription() {
		
		return this.customFieldDescription;
	}


	/**
	 * Retem os IDs dos itens da seção de origem.
	 */
	public List<ItemIdAndValue> getItemIdAndValueList() {
		
		return itemIdAndValueList;
	}	
	
	
	public boolean hasValueFromCustomEntity() {
	
		return valueFromCustomEntity;
	}

	
	/**
	 * Null is invalid rather than blank; only non-null, whitespace-only text such as "  " counts
	 * as blank.
	 */
	public boolean isBlankValue() {
		
		return this.stringValue != null && this.stringValue.trim().length() == 0;
	}
	
	
	public boolean isDataCameFromListField() {
	
		return dataCameFromListField;
	}

	
	public boolean isDataFromManagementPanelDownload() {
		
		return this.dataFromManagementPanelDownload;
	}


	public boolean isDecimalValue() {
		
		if (isDecimalValue == null) {	
			isDecimalValue = this.toDecimal() != null;
		}
		
		return isDecimalValue;
	}
	
	
	public boolean isIntegerValue() {

		if (isIntegerValue == null) {
			isIntegerValue = this.toInteger() != null;
		}

		return isIntegerValue;
	}


	/**
	 * @return <code>true</code> se stringValue for <code>null</code>
	 */
	public boolean isInvalid() {
		
		return stringValue == null;
	}

	
	public boolean isLinearDistanceAlreadyCalculated() {
		
		return this.linearDistanceAlreadyCalculated;
	}
	
	/**
	 * Requires the text both to parse as a date and to match the formatter's time pattern.
	 */
	public boolean isTimeValue() {

		if (isTimeValue == null) {
			isTimeValue = (this.toDate() != null) && this.getDateFormatter().matchesWithTimePattern(this.toString());
		}

		return isTimeValue;
	}


	/**
	 * @return <code>true</code> se stringValue não for <code>null</code>
	 */
	public boolean isValid() {
		
		return stringValue != null;
	}
	
	
	public boolean isYearMonthDayValue() {
		
		if (isYearMonthDayValue == null) {
			isYearMonthDayValue = (this.toDate() != null) && this.getDateFormatter().matchesWithDatePattern(this.toString());
		}
		
		return isYearMonthDayValue;
	}

	
	public void setDataCameFromListField(boolean dataCameFromListField) {
		
		this.dataCameFromListField = dataCameFromListField;
	}

	
	public void setDataFromManagementPanelDownload(boolean dataFromManagementPanelDownload) {
		
		this.dataFromManagementPanelDownload = dataFromManagementPanelDownload;
	}
	
	public void setFieldDescription(String fieldDescription) {
		
		this.customFieldDescription = fieldDescription;
	}

	public void setItemIdAndValueList(List<ItemIdAndValue> itemIdAndValueList) {
		
		this.itemIdAndValueList = itemIdAndValueList;
	}
	
	public void setLinearDistanceAlreadyCalculated(boolean linearDistanceAlreadyCalculated) {
		
		this.linearDistanceAlreadyCalculated = linearDistanceAlreadyCalculated;
	}

	public void setListValue(List<SimpleModel> listValue) {
		
		this.listValue = listValue;
	}


	public void setStringValue(String stringValue) {

		this.stringValue = stringValue;
	}

	public void setValueFromCustomEntity(boolean valueFromCustomEntity) {
		
		this.valueFromCustomEntity = valueFromCustomEntity;
	}
	
	public Date toDate() {
		
		String textValue = this.toString();
		
		SectionFieldValuesConverter converter = new SectionFieldValuesConverter();
		
		return textValue != null ? converter.convertFormatedTextToDate(textValue) : null;		
	}

	
	/**
	 * Commas become dots first, so "1,5" reads as 1.5, but "1.234,5" becomes "1.234.5" and fails.
	 * A failed parse is retried rounded to DECIMAL128 precision; if that fails too, null is
	 * returned, which isDecimalValue and BooleanCalculator treat as not numeric.
	 */
	public BigDecimal toDecimal() {

		BigDecimal bigDecimal = null;
		String stringValue = this.toString();

		if (stringValue != null) {
			try {
				bigDecimal = new BigDecimal(stringValue.replace(',', '.'), MathContext.UNLIMITED);
			} catch (Exception e) {
				try {
					bigDecimal = new BigDecimal(stringValue.replace(',', '.'), MathContext.DECIMAL128);
				} catch (Exception e2) {
				}
			}
		}

		return bigDecimal;
	}
	
	/**
	 * The same comma replacement turns "1,5" into "1.5", which gives null, while "12" gives 12.
	 */
	public BigInteger toInteger() {

		BigInteger bigInteger = null;
		String stringValue = this.toString();

		if (stringValue != null) {
			try {
				bigInteger = new BigInteger(stringValue.replace(',', '.'));
			} catch (Exception e) {

			}
		}

		return bigInteger;
	}
	
		
	/**
	 * Null fields are left out rather than written as JSON null; any failure returns "".
	 */
	public String toJsonString() {

		try {
			JSONObject jsonObject = new JSONObject();

			if (this.stringValue != null) {
				jsonObject.put("stringValue", this.stringValue);
			}

			if (listValue != null) {
				Vector<Object> jsonArray = new Vector<Object>();
				for (int i = 0; i < listValue.size(); i++) {
					jsonArray.add(listValue.get(i).toJsonObject());
				}

				jsonObject.put("listValue", new JSONArray(jsonArray));
			}

			return jsonObject.toString();
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * Retorna String utilizada para fazer comparações.
	 * @return <code>String</code>
	 */	
	@Override
	public String toString() {
		
		return stringValue;
	}
	
	/**
	 * Returns the held list itself, so changes made through it affect this value.
	 */
	public List<SimpleModel> toList() {
		return listValue;
	}

	/**
	 * Copies the references into a new list, so adding or removing entries does not touch this
	 * value.
	 */
	public List<SimpleModel> toModelList() {

		List<SimpleModel> modelList = new ArrayList<SimpleModel>();
		
		for(int i = 0; i < listValue.size(); i++) {
			modelList.add(listValue.get(i));
		}
				
		return modelList;
	}
	
	
	/**
	 * Null when there is no list, and a blank SimpleModel("", "", "") when the list is empty;
	 * otherwise the first element.
	 */
	public SimpleModel toSimpleModel() {
		
		SimpleModel simpleModel = null;
		if (listValue != null) {
			simpleModel = listValue.size() > 0 ? listValue.get(0) : new SimpleModel("", "", "");
		}
		
		return simpleModel;
	}

	
	public ExpressionValue(List<SimpleModel> simpleModelList) {

		this(simpleModelList, false);
	}
	
	/**
	 * A null list gives an invalid value, and a non-null list starts with "". The alternative IDs
	 * are then joined: IDs 3 and 7 give "3,7" with the trailing comma cut, or "3@7@" with
	 * useDescription, which keeps the trailing '@'.
	 */
	public ExpressionValue(List<SimpleModel> values, boolean useDescription) {
		
		this(values == null ? null : "");		
		this.listValue = values;
		
		if (values != null && values.size() > 0) {			
			
			StringBuilder idStringBuffer = new StringBuilder();
			
			for (SimpleModel simpleModel : values) {
				
				idStringBuffer.append(simpleModel.getAlternativeId());
				
				if (useDescription) {
					idStringBuffer.append('@');
				}
				else {
					idStringBuffer.append(',');				
				}
			}
			
			if (useDescription) {
				this.stringValue = idStringBuffer.toString();	
			}
			else {
				this.stringValue = idStringBuffer.toString().substring(0, idStringBuffer.length() - 1);				
			}
		}
	}

	public ExpressionValue(SimpleModel value) {
		
		this(value, false);
	}
	
	/**
	 * A null model yields a null list and so an invalid value; with useDescription the text
	 * becomes the model's description instead of its ID.
	 */
	public ExpressionValue(SimpleModel value, boolean useDescription) {
		
		this(createListWithSimpleModel(value));
		
		if (useDescription && value != null) {
			this.stringValue = value.getDescription();
		}
	}
	
	public ExpressionValue(String value) {
		
		this.stringValue = value;
		
		if (value != null) {
			
			// A non-null text also gets a one-element list whose model uses the text for its first
			// two fields.
			this.listValue = new ArrayList<SimpleModel>();
			listValue.add(new SimpleModel(value, value, ""));
		}
	}
	
	public ExpressionValue(String customFieldDescription, String stringValue) {
		
		this(stringValue);
		
		this.customFieldDescription = customFieldDescription;
	}
	
	
}
