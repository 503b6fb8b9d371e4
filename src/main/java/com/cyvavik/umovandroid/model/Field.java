/*
 * Holds the settings of one field as plain properties and derives yes/no answers from them. The
 * integer codes in applyMask and inputMethod, the string codes in fieldType, and the
 * structuralFunction and persistenceRules values are read through predicate methods, so callers
 * can test those instead of comparing raw values. Several predicates build on others; for example,
 * useMonetaryOrDecimalMask combines three mask checks. The shown label comes from getDescription,
 * which prefers labelOfSectionField over the stored original description. Setters store values
 * without checking them, and clone gives a shallow copy.
 */
package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

import com.cyvavik.umovandroid.type.FieldPersistenceRulesType;
import com.cyvavik.umovandroid.type.FieldSingleValue;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;

/**
 * Implementing Cloneable lets Object.clone inside clone() copy the instance instead of throwing
 * CloneNotSupportedException.
 */
public class Field extends BaseEntity implements Cloneable {
	private int page;
	private long sectionId;
	/**
	 * Written by both setDescription and setOriginalDescription; getDescription returns it only
	 * when labelOfSectionField is null or empty.
	 */
	private String originalDescription = "";
	private int orderIndex;
	private boolean editable;
	private boolean visible;
	private boolean mustSaveHistorical;
	private int showAtItemList;
	private boolean showAtCheckData;
	private int fieldSize;
	private int fieldSizeMinimum;
	private boolean acceptNull;
	/**
	 * Defaults to an empty string, so isNumeric, isAlphaNumeric and the switch in
	 * saveFileOnStorageWhenSaveFieldHistorical work on a fresh object; passing null to the
	 * constructor or the setter makes those calls throw NullPointerException.
	 */
	private String fieldType ="";
	private String listData = "";
	private String listType = "";
	/**
	 * Integer code read by isInputMethodWithDraw (3), the two barcode predicates (1, 2, 6 and 7,
	 * 8, 9), inputMethodWithOnlyQRCode (2, 8) and isEmojiQualificationInputMethodType (1); a value
	 * of 0 makes isComponentCompatibleWithGoFowardAfterBarcodeReader false.
	 */
	private int inputMethod;
	private boolean roundingNumericField;
	/**
	 * Compared with > 0 by hasDecimalSize and thereIsNoMaskButHasDecimals, so zero and negative
	 * values both count as having no decimals.
	 */
	private int decimalSize;
	private boolean keepsLeadingZeros;
	private String trueBooleanValue = "";
	private String falseBooleanValue = "";
	private boolean lineBreak;
	private boolean fakeField;
	private String tip = "";
	private String alternativeId = "";
	/**
	 * Integer code tested by the mask predicates: 0 none, 1 password, 2 CPF, 3 CNPJ, 4 phone, 5
	 * monetary, 6 US currency, 7 decimal, 8 uppercase, 9 lowercase. Any other value, such as 10,
	 * makes every mask predicate in this class return false.
	 */
	private int applyMask;
	private String subType = "";
	/**
	 * Starts as NO_SINGLE_VALUE rather than null, so reading it on a fresh object gives a usable
	 * enum constant.
	 */
	private FieldSingleValue singleValue = FieldSingleValue.NO_SINGLE_VALUE;
	/**
	 * Boxed Long, so it stays null until setConnectorId is called, unlike the primitive ids, which
	 * start at 0.
	 */
	private Long connectorId;
	private boolean dialingShortcut;
	private String financialSymbol;
	private boolean shareField;
	private int quantityOfBarcodeChars;
	private int datasetColumnOrderOnListField;
	private boolean showSingleValueValidationAsToast;
	/**
	 * Null by default; once it is set to non-empty text, getDescription returns it instead of the
	 * original description.
	 */
	private String labelOfSectionField;
	/**
	 * Compared with the int from FieldPersistenceRulesType.PERSISTENCE_WITHOUT_MASK.getType() in
	 * isPersistenceRulesWithoutMask.
	 */
	private int persistenceRules;
	private String webOpeningMode;
	private boolean shuffleListField;
	private boolean showNoneOfPreviousOption;
	private boolean showCheckIconOnNotEditableMultipleList;
	/**
	 * Starts as WITHOUT_STRUCTURAL_FUNCTION, so the structural-function predicates return false
	 * until another constant is set.
	 */
	private FieldStructuralFunctionsType structuralFunction = FieldStructuralFunctionsType.WITHOUT_STRUCTURAL_FUNCTION;
	private boolean openCameraWithScanApp;
	private long referenceSectionForSectionFieldType;
	private boolean mustGoForwardOnFieldsScreenAfterReceiveAnswer;
	private boolean validateOnlyIfVisible;
	private boolean hideIfWithoutContent;
	private String fontSizeLabelField;
	private int fontTypeLabelField;
	private String additionalSettings;
	private boolean userMustWaitForGeopositionToLeaveFieldsScreen;
	private boolean showAsEditableOnItemsList;
	private String fieldOrdinationOnGrid;
	private boolean executeExpressionsFromSectionFieldOnItemsList;
	private boolean hasEditPhoto;
	private boolean mustDownloadContentAfterSync;

	public int getApplyMask() {
		return applyMask;
	}

	public void setApplyMask(int applyMask) {
		this.applyMask = applyMask;
	}

	/**
	 * Sets only the five given properties through their setters, with the description going to
	 * originalDescription; every other property keeps its declared default, so acceptNull is false
	 * here.
	 */
	public Field(boolean fakeField, String description, boolean editable,
			int fieldSize, String fieldType) {
		this.setFakeField(fakeField);
		this.setDescription(description);
		this.setEditable(editable);
		this.setFieldSize(fieldSize);
		this.setFieldType(fieldType);
	}

	/**
	 * Does the same as the five-argument constructor and also sets acceptNull.
	 */
	public Field(boolean fakeField, String description, boolean editable,
			int fieldSize, String fieldType, boolean acceptNull) {
		super();
		this.setFakeField(fakeField);
		this.setDescription(description);
		this.setEditable(editable);
		this.setFieldSize(fieldSize);
		this.setFieldType(fieldType);
		this.setAcceptNull(acceptNull);
	}

	public Field() {
		super();
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	/**
	 * Returns labelOfSectionField when it has text, otherwise originalDescription. For example,
	 * with original description Name and label Total it returns Total; with the label null or
	 * empty it returns Name. Because of this, getDescription can return something other than what
	 * setDescription just stored.
	 */
	public String getDescription() {
		if (TextUtils.isEmpty(this.getLabelOfSectionField())) {
			return getOriginalDescription();
		} else {
			return this.getLabelOfSectionField();
		}
	}

	/**
	 * Writes originalDescription only, exactly like setOriginalDescription; a non-empty
	 * labelOfSectionField still takes precedence in getDescription.
	 */
	public void setDescription(String description) {
		this.originalDescription = description;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isMustSaveHistorical() {
		return mustSaveHistorical;
	}

	public void setMustSaveHistorical(boolean mustSaveHistorical) {
		this.mustSaveHistorical = mustSaveHistorical;
	}

	public int getShowAtItemList() {
		return showAtItemList;
	}

	public void setShowAtItemList(int showAtItemList) {
		this.showAtItemList = showAtItemList;
	}

	public boolean isShowAtCheckData() {
		return showAtCheckData;
	}

	public void setShowAtCheckData(boolean showAtCheckData) {
		this.showAtCheckData = showAtCheckData;
	}

	public int getFieldSize() {
		return fieldSize;
	}

	public void setFieldSize(int fieldSize) {
		this.fieldSize = fieldSize;
	}

	public int getFieldSizeMinimum() {
		return fieldSizeMinimum;
	}

	public void setFieldSizeMinimum(int fieldSizeMinimum) {
		this.fieldSizeMinimum = fieldSizeMinimum;
	}

	public boolean isAcceptNull() {
		return acceptNull;
	}

	public void setAcceptNull(boolean acceptNull) {
		this.acceptNull = acceptNull;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	/**
	 * True only for code 0; thereIsNoMaskButHasDecimals builds on this check.
	 */
	public boolean isNotApplyMask() {
		return getApplyMask() == 0;
	}

	public boolean isApplyPasswordMask() {
		return getApplyMask() == 1;
	}

	public boolean isApplyCPFMask() {
		return getApplyMask() == 2;
	}

	public boolean isApplyCNPJMask() {
		return getApplyMask() == 3;
	}

	public boolean isApplyPhoneMask() {
		return getApplyMask() == 4;
	}

	/**
	 * Checks code 6; code 5 is tested by useMonetaryMask just below, so the methods are not in
	 * numeric order.
	 */
	public boolean isApplyMaskUSCurrency() {
		return getApplyMask() == 6;
	}

	public boolean useMonetaryMask() {
		return getApplyMask() == 5;
	}

	public boolean useDecimalNumericMask() {
		return getApplyMask() == 7;
	}

	public boolean isApplyUppercaseMask() {
		return getApplyMask() == 8;
	}

	public boolean isApplyLowercaseMask() {
		return getApplyMask() == 9;
	}

	/**
	 * True only for codes 2, 3 and 4; the password, monetary, US currency, decimal and case codes
	 * all return false here.
	 */
	public boolean isApplyAnyMask() {
		return isApplyCNPJMask() || isApplyCPFMask() || isApplyPhoneMask();
	}

	/**
	 * Matches fieldType exactly and case-sensitively against N or RN; a null fieldType throws
	 * NullPointerException.
	 */
	public boolean isNumeric() {
		return getFieldType().equals("N") || getFieldType().equals("RN");
	}

	/**
	 * Makes the same exact match against A or RA; isAlphanumericAndThereIsNoMaskButHasDecimals
	 * combines it with the mask and decimal checks.
	 */
	public boolean isAlphaNumeric() {
		return getFieldType().equals("A") || getFieldType().equals("RA");
	}

	public boolean isPersistenceRulesWithoutMask() {
		return this.getPersistenceRules() == FieldPersistenceRulesType.PERSISTENCE_WITHOUT_MASK
				.getType();
	}

	public String getListData() {
		return listData;
	}

	public void setListData(String listData) {
		this.listData = listData;
	}

	public String getListType() {
		return listType;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public int getInputMethod() {
		return inputMethod;
	}

	public void setInputMethod(int inputMethod) {
		this.inputMethod = inputMethod;
	}

	public boolean isRoundingNumericField() {
		return roundingNumericField;
	}

	public void setRoundingNumericField(boolean roundingNumericField) {
		this.roundingNumericField = roundingNumericField;
	}

	/**
	 * True only for a positive decimalSize; both 0 and negative values give false.
	 */
	public boolean hasDecimalSize() {
		return getDecimalSize() > 0;
	}

	public int getDecimalSize() {
		return decimalSize;
	}

	public void setDecimalSize(int decimalSize) {
		this.decimalSize = decimalSize;
	}

	public boolean isKeepsLeadingZeros() {
		return keepsLeadingZeros;
	}

	public void setKeepsLeadingZeros(boolean keepsLeadingZeros) {
		this.keepsLeadingZeros = keepsLeadingZeros;
	}

	public String getTrueBooleanValue() {
		return trueBooleanValue;
	}

	public void setTrueBooleanValue(String trueBooleanValue) {
		this.trueBooleanValue = trueBooleanValue;
	}

	public String getFalseBooleanValue() {
		return falseBooleanValue;
	}

	public void setFalseBooleanValue(String falseBooleanValue) {
		this.falseBooleanValue = falseBooleanValue;
	}

	public boolean isLineBreak() {
		return lineBreak;
	}

	public void setLineBreak(boolean lineBreak) {
		this.lineBreak = lineBreak;
	}

	public boolean isFakeField() {
		return fakeField;
	}

	public void setFakeField(boolean fakeField) {
		this.fakeField = fakeField;
	}

	public boolean isInputMethodWithDraw() {
		return getInputMethod() == 3;
	}

	/**
	 * True for input method codes 1, 2 or 6; this set shares no code with the 7, 8, 9 set checked
	 * by the next method.
	 */
	public boolean fieldWithSomeBarcodeScannerInputMethodWithManualInput() {
		return getInputMethod() == 1
				|| getInputMethod() == 2
				|| getInputMethod() == 6;
	}

	public boolean fieldWithSomeBarcodeScannerInputMethodWithoutManualInput() {
		return getInputMethod() == 7
				|| getInputMethod() == 8
				|| getInputMethod() == 9;
	}

	/**
	 * Code 2 belongs to the with-manual-input set and code 8 to the without-manual-input set, so
	 * this check cuts across both barcode predicates.
	 */
	public boolean inputMethodWithOnlyQRCode() {
		return getInputMethod() == 2
				|| getInputMethod() == 8;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public FieldSingleValue getSingleValue() {
		return singleValue;
	}

	public void setSingleValue(FieldSingleValue singleValue) {
		this.singleValue = singleValue;
	}

	public Long getConnectorId() {
		return connectorId;
	}

	public void setConnectorId(Long connectorId) {
		this.connectorId = connectorId;
	}

	public boolean isDialingShortcut() {
		return dialingShortcut;
	}

	public void setDialingShortcut(boolean dialingShortcut) {
		this.dialingShortcut = dialingShortcut;
	}

	public String getFinancialSymbol() {
		return financialSymbol;
	}

	public void setFinancialSymbol(String financialSymbol) {
		this.financialSymbol = financialSymbol;
	}

	/**
	 * Returns an empty string for a null or empty symbol; otherwise it returns the trimmed symbol
	 * with one trailing space, so "  $ " becomes "$ ". A symbol made only of spaces is not empty
	 * to TextUtils.isEmpty, so "  " comes back as a single space.
	 */
	public String getFormattedCurrencySymbol() {
		if (TextUtils.isEmpty(financialSymbol)) {
			return "";
		} else {
			return financialSymbol.trim() + " ";
		}
	}

	public boolean isShareField() {
		return shareField;
	}

	public void setShareField(boolean shareField) {
		this.shareField = shareField;
	}

	public int getQuantityOfBarcodeChars() {
		return quantityOfBarcodeChars;
	}

	public void setQuantityOfBarcodeChars(int quantityOfBarcodeChars) {
		this.quantityOfBarcodeChars = quantityOfBarcodeChars;
	}

	public int getDatasetColumnOrderOnListField() {
		return datasetColumnOrderOnListField;
	}

	public void setDatasetColumnOrderOnListField(
			int datasetColumnOrderOnListField) {
		this.datasetColumnOrderOnListField = datasetColumnOrderOnListField;
	}

	public boolean isShowSingleValueValidationAsToast() {
		return showSingleValueValidationAsToast;
	}

	public void setShowSingleValueValidationAsToast(
			boolean showSingleValueValidationAsToast) {
		this.showSingleValueValidationAsToast = showSingleValueValidationAsToast;
	}

	public String getLabelOfSectionField() {
		return labelOfSectionField;
	}

	public void setLabelOfSectionField(String labelOfSectionField) {
		this.labelOfSectionField = labelOfSectionField;
	}

	public int getPersistenceRules() {
		return persistenceRules;
	}

	public void setPersistenceRules(int persistenceRules) {
		this.persistenceRules = persistenceRules;
	}

	public String getWebOpeningMode() {
		return webOpeningMode;
	}

	public void setWebOpeningMode(String webOpeningMode) {
		this.webOpeningMode = webOpeningMode;
	}

	public boolean isShuffleListField() {
		return shuffleListField;
	}

	public void setShuffleListField(boolean shuffleListField) {
		this.shuffleListField = shuffleListField;
	}

	public boolean isShowNoneOfPreviousOption() {
		return showNoneOfPreviousOption;
	}

	public void setShowNoneOfPreviousOption(boolean showNoneOfPreviousOption) {
		this.showNoneOfPreviousOption = showNoneOfPreviousOption;
	}

	public boolean isShowCheckIconOnNotEditableMultipleList() {
		return showCheckIconOnNotEditableMultipleList;
	}

	public void setShowCheckIconOnNotEditableMultipleList(
			boolean showCheckIconOnNotEditableMultipleList) {
		this.showCheckIconOnNotEditableMultipleList = showCheckIconOnNotEditableMultipleList;
	}

	public FieldStructuralFunctionsType getStructuralFunction() {
		return structuralFunction;
	}

	public void setStructuralFunction(
			FieldStructuralFunctionsType structuralFunction) {
		this.structuralFunction = structuralFunction;
	}

	/**
	 * Reference comparison is enough because each enum constant exists once; a null
	 * structuralFunction simply gives false.
	 */
	public boolean isStructuralFunctionPaymentSplit() {
		return this.getStructuralFunction() == FieldStructuralFunctionsType.PAYMENT_SPLIT_STRUCTURAL_FUNCTION;
	}

	public boolean isOpenCameraWithScanApp() {
		return openCameraWithScanApp;
	}

	public void setOpenCameraWithScanApp(boolean openCameraWithScanApp) {
		this.openCameraWithScanApp = openCameraWithScanApp;
	}

	public long getReferenceSectionForSectionFieldType() {
		return referenceSectionForSectionFieldType;
	}

	public void setReferenceSectionForSectionFieldType(
			long referenceSectionForSectionFieldType) {
		this.referenceSectionForSectionFieldType = referenceSectionForSectionFieldType;
	}

	/**
	 * True when structuralFunction is either of the two constants compared below, and false for
	 * every other value, including null.
	 */
	public boolean isWhatsAppStructuralFunctionField() {
		return this.getStructuralFunction() == FieldStructuralFunctionsType.SEND_WHATSAPP_RECIPIENT
				|| this.getStructuralFunction() == FieldStructuralFunctionsType.SEND_WHATSAPP_CONTENT;
	}

	public boolean isMustGoFowardOnFieldsScreenAfterToReceiveAnswer() {
		return mustGoForwardOnFieldsScreenAfterReceiveAnswer;
	}

	public void setMustGoFowardOnFieldsScreenAfterToReceiveAnswer(
			boolean mustGoForwardOnFieldsScreenAfterReceiveAnswer) {
		this.mustGoForwardOnFieldsScreenAfterReceiveAnswer = mustGoForwardOnFieldsScreenAfterReceiveAnswer;
	}

	/**
	 * All three conditions must hold: the go-forward flag is set, the input method is not 0, and
	 * the barcode character count is positive. For example, flag true, inputMethod 1 and quantity
	 * 0 give false.
	 */
	public boolean isComponentCompatibleWithGoFowardAfterBarcodeReader() {
		return this.isMustGoFowardOnFieldsScreenAfterToReceiveAnswer()
				&& this.getInputMethod() != 0
				&& this.getQuantityOfBarcodeChars() > 0;
	}

	public boolean isUserMustWaitForGeopositionToLeaveFieldsScreen() {
		return userMustWaitForGeopositionToLeaveFieldsScreen;
	}

	public void setUserMustWaitForGeopositionToLeaveFieldsScreen(
			boolean userMustWaitForGeopositionToLeaveFieldsScreen) {
		this.userMustWaitForGeopositionToLeaveFieldsScreen = userMustWaitForGeopositionToLeaveFieldsScreen;
	}

	/**
	 * Requires fieldType A or RA, mask code 0 and a decimalSize above 0. For example, type A, mask
	 * 0 and 2 decimals give true, while the same field with mask 7 gives false.
	 */
	public boolean isAlphanumericAndThereIsNoMaskButHasDecimals() {
		return isAlphaNumeric() && thereIsNoMaskButHasDecimals();
	}

	public boolean thereIsNoMaskButHasDecimals() {
		return isNotApplyMask() && getDecimalSize() > 0;
	}

	/**
	 * True for codes 5, 6 or 7; FieldHistorical.isApplyCurrencyOrDecimalMask checks the same set
	 * on its own copy of the mask code.
	 */
	public boolean useMonetaryOrDecimalMask() {
		return useMonetaryMask() || isApplyMaskUSCurrency()
				|| useDecimalNumericMask();
	}

	/**
	 * Checks input method code 1, which fieldWithSomeBarcodeScannerInputMethodWithManualInput also
	 * accepts.
	 */
	public boolean isEmojiQualificationInputMethodType() {
		return getInputMethod() == 1;
	}

	public String getOriginalDescription() {
		return originalDescription;
	}

	public void setOriginalDescription(String originalDescription) {
		this.originalDescription = originalDescription;
	}

	public String getFieldOrdinationOnGrid() {
		return fieldOrdinationOnGrid;
	}

	public void setFieldOrdinationOnGrid(String fieldOrdinationOnGrid) {
		this.fieldOrdinationOnGrid = fieldOrdinationOnGrid;
	}

	public boolean mustValidateOnlyIfVisible() {
		return validateOnlyIfVisible;
	}

	public void setValidateOnlyIfVisible(boolean validateOnlyIfVisible) {
		this.validateOnlyIfVisible = validateOnlyIfVisible;
	}

	public boolean mustHideIfWithoutContent() {
		return hideIfWithoutContent;
	}

	public void setHideIfWithoutContent(boolean hideIfWithoutContent) {
		this.hideIfWithoutContent = hideIfWithoutContent;
	}

	public String getFontSizeLabelField() {
		return fontSizeLabelField;
	}

	public void setFontSizeLabelField(String fontSizeLabelField) {
		this.fontSizeLabelField = fontSizeLabelField;
	}

	public int getFontTypeLabelField() {
		return fontTypeLabelField;
	}

	public void setFontTypeLabelField(int fontTypeLabelField) {
		this.fontTypeLabelField = fontTypeLabelField;
	}

	public String getAdditionalSettings() {
		return additionalSettings;
	}

	public void setAdditionalSettings(String additionalSettings) {
		this.additionalSettings = additionalSettings;
	}

	public boolean isShowAsEditableOnItemsList() {
		return showAsEditableOnItemsList;
	}

	public void setShowAsEditableOnItemsList(boolean showAsEditableOnItemsList) {
		this.showAsEditableOnItemsList = showAsEditableOnItemsList;
	}

	public boolean isExecuteExpressionsFromSectionFieldOnItemsList() {
		return executeExpressionsFromSectionFieldOnItemsList;
	}

	public void setExecuteExpressionsFromSectionFieldOnItemsList(
			boolean executeExpressionsFromSectionFieldOnItemsList) {
		this.executeExpressionsFromSectionFieldOnItemsList = executeExpressionsFromSectionFieldOnItemsList;
	}

	public boolean isHasEditPhoto() {
		return hasEditPhoto;
	}

	public void setHasEditPhoto(boolean hasEditPhoto) {
		this.hasEditPhoto = hasEditPhoto;
	}

	public boolean isMustDownloadContentAfterSync() {
		return mustDownloadContentAfterSync;
	}

	public void setMustDownloadContentAfterSync(boolean mustDownloadContentAfterSync) {
		this.mustDownloadContentAfterSync = mustDownloadContentAfterSync;
	}

	/**
	 * True only for fieldType I, AR or DC. A switch on a String compares with equals, so matching
	 * is exact, and a null fieldType throws NullPointerException.
	 */
	public boolean saveFileOnStorageWhenSaveFieldHistorical() {
		switch (fieldType) {
			case "I":
			case "AR":
			case "DC":
				return true;
			default:
				return false;
		}
	}

	/**
	 * Object.clone copies each field value, so the copy starts with the same String, enum and Long
	 * references as the source. Calling a setter on the copy replaces the copy's reference without
	 * touching the source.
	 */
	@Override
	public Field clone() throws CloneNotSupportedException {
		return (Field) super.clone();
	}
}
