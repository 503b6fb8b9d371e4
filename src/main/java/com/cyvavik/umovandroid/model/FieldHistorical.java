/*
 * Stores one answer value for a field together with copied item, section and field details such as
 * descriptions, alternative ids, type, mask and decimal size. Most members only hold values. The
 * logic lies in three places: the list conversion, which keeps jsonValue either as a JSON array of
 * SimpleModel objects or as an empty string; the mask predicates, which read the same applyMask
 * codes as Field; and toHtml, which builds a display fragment using FieldHistoricalService for
 * non-image values. toString returns text supplied through a setter, and clone makes a shallow
 * copy.
 */
package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.type.FieldSingleValue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Cloneable lets Object.clone inside clone() copy the instance instead of throwing
 * CloneNotSupportedException.
 */
public class FieldHistorical extends BaseEntity implements AutoIncrementIndex, Cloneable {
	private long sectionId;
	private long fieldId;
	private String itemDescription = "";
	private String itemAlternativeId = "";
	private String sectionDescription = "";
	private String sectionAlternativeId = "";
	private String fieldDescription = "";
	private String value = "";
	private long lastModificationTimestamp;
	private long syncCounter;
	private String fieldType = "";
	private String fieldAlternativeId = "";
	private String listIndexesValue = "";
	private String externalValue = "";
	private String lastValueSettedByValueExpressions = "";
	/**
	 * Kept separately from the copied fieldType, applyMask, fieldDecimalSize and other field
	 * values; nothing in this class keeps the two in step, and clone shares this object between
	 * copy and source.
	 */
	private Field field;
	private String mediaIdentifier = "";
	/**
	 * Has no default, so while it is unset toHtml writes the text null into the image source
	 * attribute.
	 */
	private String mediaAnswerFileNameWithPath;
	private boolean mustSaveHistorical;
	private boolean mediaAnswer;
	private boolean fieldVisible;
	private long itemId;
	/**
	 * Holds the serialized list written by setListValue; an empty string means the record has no
	 * list.
	 */
	private String jsonValue = "";
	private String fieldListType;
	private boolean fieldShowAtItemsList;
	private boolean fieldShowAtCheckData;
	private FieldSingleValue fieldSingleValue = FieldSingleValue.NO_SINGLE_VALUE;
	private boolean hasMediaErrorOnInsertOrUpdate;
	private long customEntityId;
	private String formattedListElementsWithAnswer;
	private long groupingDuplicateItem;
	private int fieldDecimalSize;
	private String fieldFinancialSymbol;
	private long dateTimeOnInsertOrUpdateItem;
	private int exhibitionOrderSection;
	private int exhibitionOrderField;
	private long itemGroupId;
	/**
	 * Uses the same integer mask codes as Field: 5 monetary, 6 US currency, 7 decimal, read by the
	 * predicates further down.
	 */
	private int applyMask;
	private long activityHistoricalId;
	private boolean sectionAllowsMultipleSameItemExecutions;
	private boolean dataFromManagementPanelDownload;
	private String subType = "";
	private long masterGroupId;
	/**
	 * Null until it is set; toString returns it unchanged.
	 */
	private String toStringOfHistoricalsDuplicates;

	public FieldHistorical() {
		super();
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public long getFieldId() {
		return fieldId;
	}

	public void setFieldId(long fieldId) {
		this.fieldId = fieldId;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	public String getSectionDescription() {
		return sectionDescription;
	}

	public void setSectionDescription(String sectionDescription) {
		this.sectionDescription = sectionDescription;
	}

	public String getFieldDescription() {
		return fieldDescription;
	}

	public void setFieldDescription(String fieldDescription) {
		this.fieldDescription = fieldDescription;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public long getLastModificationTimestamp() {
		return lastModificationTimestamp;
	}

	public void setLastModificationTimestamp(long lastModificationTimestamp) {
		this.lastModificationTimestamp = lastModificationTimestamp;
	}

	public long getSyncCounter() {
		return syncCounter;
	}

	public void setSyncCounter(long syncCounter) {
		this.syncCounter = syncCounter;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getListIndexesValue() {
		return listIndexesValue;
	}

	public void setListIndexesValue(String listIndexesValue) {
		this.listIndexesValue = listIndexesValue;
	}

	public String getExternalValue() {
		return externalValue;
	}

	public void setExternalValue(String externalValue) {
		this.externalValue = externalValue;
	}

	public Field getField() {
		return field;
	}

	public void setField(Field field) {
		this.field = field;
	}

	public String getMediaIdentifier() {
		return mediaIdentifier;
	}

	public void setMediaIdentifier(String mediaIdentifier) {
		this.mediaIdentifier = mediaIdentifier;
	}

	public boolean isMustSaveHistorical() {
		return mustSaveHistorical;
	}

	public void setMustSaveHistorical(boolean mustSaveHistorical) {
		this.mustSaveHistorical = mustSaveHistorical;
	}

	public boolean isMediaAnswer() {
		return mediaAnswer;
	}

	public void setMediaAnswer(boolean mediaAnswer) {
		this.mediaAnswer = mediaAnswer;
	}

	public boolean isFieldVisible() {
		return fieldVisible;
	}

	public void setFieldVisible(boolean fieldVisible) {
		this.fieldVisible = fieldVisible;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public String getLastValueSettedByValueExpressions() {
		return lastValueSettedByValueExpressions;
	}

	public void setLastValueSettedByValueExpressions(String lastValueSettedByValueExpressions) {
		this.lastValueSettedByValueExpressions = lastValueSettedByValueExpressions;
	}

	public String getJsonValue() {
		return jsonValue;
	}

	public void setJsonValue(String jsonValue) {
		this.jsonValue = jsonValue;
	}

	/**
	 * Parses jsonValue as a JSON array of objects and fills a new SimpleModel from each one; null
	 * or empty text gives an empty list. Any exception is swallowed and the models built before it
	 * are returned, so an array whose second element is not an object yields a one-element list,
	 * and text that is not an array yields an empty list.
	 */
	public List<SimpleModel> getListValue() {
		List<SimpleModel> simpleModels = new ArrayList<>();
		if (!TextUtils.isEmpty(jsonValue)) {
			try {
				JSONArray array = new JSONArray(jsonValue);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					SimpleModel simpleModel = new SimpleModel();
					simpleModel.fromJsonObject(jsonObject);
					simpleModels.add(simpleModel);
				}
				return simpleModels;
			} catch (Exception ignored) {
			}
		}
		return simpleModels;
	}

	/**
	 * Serializes each model's toJsonObject into an array. An empty list is stored as an empty
	 * string instead of [], so jsonValue looks the same as on a record never given a list. A null
	 * argument throws NullPointerException in the loop.
	 */
	public void setListValue(List<SimpleModel> listValue) {
		final JSONArray jsonArray = new JSONArray();
		for (SimpleModel simpleModel : listValue) {
			jsonArray.put(simpleModel.toJsonObject());
		}
		String json = jsonArray.toString();
		this.jsonValue = json.equals("[]") ? "" : json;
	}

	public String getFieldListType() {
		return fieldListType;
	}

	public void setFieldListType(String fieldListType) {
		this.fieldListType = fieldListType;
	}

	public boolean isFieldShowAtItemsList() {
		return fieldShowAtItemsList;
	}

	public void setFieldShowAtItemsList(boolean fieldShowAtItemsList) {
		this.fieldShowAtItemsList = fieldShowAtItemsList;
	}

	public boolean isFieldShowAtCheckData() {
		return fieldShowAtCheckData;
	}

	public void setFieldShowAtCheckData(boolean fieldShowAtCheckData) {
		this.fieldShowAtCheckData = fieldShowAtCheckData;
	}

	public FieldSingleValue getFieldSingleValue() {
		return fieldSingleValue;
	}

	public void setFieldSingleValue(FieldSingleValue fieldSingleValue) {
		this.fieldSingleValue = fieldSingleValue;
	}

	public String getFieldAlternativeId() {
		return fieldAlternativeId;
	}

	public void setFieldAlternativeId(String fieldAlternativeId) {
		this.fieldAlternativeId = fieldAlternativeId;
	}

	public boolean isHasMediaErrorOnInsertOrUpdate() {
		return hasMediaErrorOnInsertOrUpdate;
	}

	public void setHasMediaErrorOnInsertOrUpdate(boolean hasMediaErrorOnInsertOrUpdate) {
		this.hasMediaErrorOnInsertOrUpdate = hasMediaErrorOnInsertOrUpdate;
	}

	public long getCustomEntityId() {
		return customEntityId;
	}

	public void setCustomEntityId(long customEntityId) {
		this.customEntityId = customEntityId;
	}

	public String getFormattedListElementsWithAnswer() {
		return formattedListElementsWithAnswer;
	}

	public void setFormattedListElementsWithAnswer(String formattedListElementsWithAnswer) {
		this.formattedListElementsWithAnswer = formattedListElementsWithAnswer;
	}

	public long getGroupingDuplicateItem() {
		return groupingDuplicateItem;
	}

	public void setGroupingDuplicateItem(long groupingDuplicateItem) {
		this.groupingDuplicateItem = groupingDuplicateItem;
	}

	public int getFieldDecimalSize() {
		return fieldDecimalSize;
	}

	public void setFieldDecimalSize(int fieldDecimalSize) {
		this.fieldDecimalSize = fieldDecimalSize;
	}

	public String getFieldFinancialSymbol() {
		return fieldFinancialSymbol;
	}

	public void setFieldFinancialSymbol(String fieldFinancialSymbol) {
		this.fieldFinancialSymbol = fieldFinancialSymbol;
	}

	public long getDateTimeOnInsertOrUpdateItem() {
		return dateTimeOnInsertOrUpdateItem;
	}

	public void setDateTimeOnInsertOrUpdateItem(long dateTimeOnInsertOrUpdateItem) {
		this.dateTimeOnInsertOrUpdateItem = dateTimeOnInsertOrUpdateItem;
	}

	public int getExhibitionOrderSection() {
		return exhibitionOrderSection;
	}

	public void setExhibitionOrderSection(int exhibitionOrderSection) {
		this.exhibitionOrderSection = exhibitionOrderSection;
	}

	public int getExhibitionOrderField() {
		return exhibitionOrderField;
	}

	public void setExhibitionOrderField(int exhibitionOrderField) {
		this.exhibitionOrderField = exhibitionOrderField;
	}

	public long getItemGroupId() {
		return itemGroupId;
	}

	public void setItemGroupId(long itemGroupId) {
		this.itemGroupId = itemGroupId;
	}

	public int getApplyMask() {
		return applyMask;
	}

	public void setApplyMask(int applyMask) {
		this.applyMask = applyMask;
	}

	public String getItemAlternativeId() {
		return itemAlternativeId;
	}

	public void setItemAlternativeId(String itemAlternativeId) {
		this.itemAlternativeId = itemAlternativeId;
	}

	public String getSectionAlternativeId() {
		return sectionAlternativeId;
	}

	public void setSectionAlternativeId(String sectionAlternativeId) {
		this.sectionAlternativeId = sectionAlternativeId;
	}

	public long getActivityHistoricalId() {
		return activityHistoricalId;
	}

	public void setActivityHistoricalId(long activityHistoricalId) {
		this.activityHistoricalId = activityHistoricalId;
	}

	/**
	 * Checks decimal mask code 7, the same code Field.useDecimalNumericMask tests.
	 */
	public boolean isApplyDecimalMask() {
		return getApplyMask() == 7;
	}

	public boolean isSectionAllowsMultipleSameItemExecutions() {
		return sectionAllowsMultipleSameItemExecutions;
	}

	public void setSectionAllowsMultipleSameItemExecutions(boolean sectionAllowsMultipleSameItemExecutions) {
		this.sectionAllowsMultipleSameItemExecutions = sectionAllowsMultipleSameItemExecutions;
	}

	public boolean isDataFromManagementPanelDownload() {
		return dataFromManagementPanelDownload;
	}

	public void setDataFromManagementPanelDownload(boolean dataFromManagementPanelDownload) {
		this.dataFromManagementPanelDownload = dataFromManagementPanelDownload;
	}

	/**
	 * Checks US currency code 6, as Field.isApplyMaskUSCurrency does.
	 */
	public boolean isApplyMaskUsCurrency() {
		return getApplyMask() == 6;
	}

	public boolean isApplyMonetaryMask() {
		return getApplyMask() == 5;
	}

	/**
	 * True for codes 5, 6 or 7, the combined set of the monetary, US currency and decimal
	 * predicates.
	 */
	public boolean isApplyCurrencyOrDecimalMask() {
		return getApplyMask() == 5 || getApplyMask() == 6 || getApplyMask() == 7;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public long getMasterGroupId() {
		return masterGroupId;
	}

	public void setMasterGroupId(long masterGroupId) {
		this.masterGroupId = masterGroupId;
	}

	public String getToStringOfHistoricalsDuplicates() {
		return toStringOfHistoricalsDuplicates;
	}

	public void setToStringOfHistoricalsDuplicates(String toStringOfHistoricalsDuplicates) {
		this.toStringOfHistoricalsDuplicates = toStringOfHistoricalsDuplicates;
	}

	public String getMediaAnswerFileNameWithPath() {
		return mediaAnswerFileNameWithPath;
	}

	public void setMediaAnswerFileNameWithPath(String mediaAnswerFileNameWithPath) {
		this.mediaAnswerFileNameWithPath = mediaAnswerFileNameWithPath;
	}

	public String toHtml(DateFormatter dateFormatter, FieldHistoricalService fieldHistoricalService) {
		String fieldNameWithTwoDots;
		if (fieldDescription.endsWith(":")) {
			fieldNameWithTwoDots = fieldDescription;
		} else {
			fieldNameWithTwoDots = fieldDescription + ":";
		}

		String html;
		// Exact, case-sensitive match; a null fieldType throws NullPointerException.
		if (getFieldType().equals("I")) {
			html = "<b class=\"large-text\">" + fieldNameWithTwoDots + " </b>";
			html += "<br>";
			html += "<img src=\"" + getMediaAnswerFileNameWithPath() + "\" " + "alt=\"" + "Imagem não encontrada" + "\" " + "width=\"" + 200 + "\" " + "height=\"" + 200 + "\"" + ">";
			html += "<br>";
		} else {
			html = "<b class=\"large-text\">" + fieldNameWithTwoDots + " </b>";
			html += "<span class=\"large-text\"> " + fieldHistoricalService.getFormattedValue(dateFormatter, this) + "</span>";
			html += "<br>";
		}

		return html;
	}

	/**
	 * Returns the stored duplicates text instead of building one from the fields, so the result is
	 * null until setToStringOfHistoricalsDuplicates is called.
	 */
	@Override
	public String toString() {
		return getToStringOfHistoricalsDuplicates();
	}

	/**
	 * Object.clone copies the field values, so copy and source share the same Field instance;
	 * changing that Field through either one shows up in both.
	 */
	@Override
	public FieldHistorical clone() throws CloneNotSupportedException {
		return (FieldHistorical) super.clone();
	}
}
