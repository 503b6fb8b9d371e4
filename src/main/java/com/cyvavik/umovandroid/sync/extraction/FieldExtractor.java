/*
 * Builds a Field from one FIELD record by reading every column in a fixed sequence, then hands it
 * to FieldService.createOrUpdate. ExtractionManager makes one instance per run and calls
 * extractRecord for each record of every FIELD section it meets. Most columns go straight to
 * setters, flag columns are read as 1/0 booleans, and two columns are converted through the
 * parseByIdentifier methods of FieldSingleValue and FieldStructuralFunctionsType.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.type.FieldSingleValue;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.FieldService;

/**
 * The FIELD records: the fields of each section.
 * Its 56 columns come in the order of the table's columns (id, fieldType, description, ...); each record creates
 * or updates its row by id.
 */
public class FieldExtractor extends EntityExtractor {

    private final FieldService fieldService;

    public FieldExtractor(Context context) {
        this.fieldService = new FieldService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        Field field = new Field();
        // The reads follow the record's column positions. Adding or moving a column means
        // inserting its read at the same position; otherwise every later read shifts, and a text
        // column landing on getNextInt or getNextLong would no longer be a number.
        field.setId(recordData.getNextLong());
        field.setFieldType(recordData.getNextString());
        field.setOriginalDescription(recordData.getNextString());
        field.setFieldSize(recordData.getNextInt());
        field.setAcceptNull(recordData.getNextBooleanAs1Or0());
        field.setDecimalSize(recordData.getNextInt());
        field.setPage(recordData.getNextInt());
        field.setSectionId(recordData.getNextLong());
        field.setOrderIndex(recordData.getNextInt());
        field.setListData(recordData.getNextString());
        field.setListType(recordData.getNextString());
        field.setInputMethod(recordData.getNextInt());
        field.setPersistenceRules(recordData.getNextInt());
        field.setTrueBooleanValue(recordData.getNextString());
        field.setFalseBooleanValue(recordData.getNextString());
        field.setTip(recordData.getNextString());
        field.setVisible(recordData.getNextBooleanAs1Or0());
        field.setEditable(recordData.getNextBooleanAs1Or0());
        field.setShowAtItemList(recordData.getNextInt());
        field.setAlternativeId(recordData.getNextString());
        field.setShowAtCheckData(recordData.getNextBooleanAs1Or0());
        field.setSubType(recordData.getNextString());
        field.setMustSaveHistorical(recordData.getNextBooleanAs1Or0());
        field.setConnectorId(recordData.getNextLong());
        field.setWebOpeningMode(recordData.getNextString());
        field.setFieldSizeMinimum(recordData.getNextInt());
        field.setRoundingNumericField(recordData.getNextBooleanAs1Or0());
        // This column arrives as an integer identifier and is turned into a FieldSingleValue
        // before storing, so the Field never holds the raw number.
        field.setSingleValue(FieldSingleValue.parseByIdentifier(recordData.getNextInt()));
        field.setKeepsLeadingZeros(recordData.getNextBooleanAs1Or0());
        field.setLineBreak(recordData.getNextBooleanAs1Or0());
        field.setApplyMask(recordData.getNextInt());
        field.setDialingShortcut(recordData.getNextBooleanAs1Or0());
        field.setDatasetColumnOrderOnListField(recordData.getNextInt());
        field.setShowSingleValueValidationAsToast(recordData.getNextBooleanAs1Or0());
        field.setOpenCameraWithScanApp(recordData.getNextBooleanAs1Or0());
        // Read as a long, like the other id columns sectionId and connectorId.
        field.setReferenceSectionForSectionFieldType(recordData.getNextLong());
        // Unlike the single-value column, the structural function arrives as text and is converted
        // by its identifier string.
        field.setStructuralFunction(FieldStructuralFunctionsType.parseByIdentifier(recordData.getNextString()));
        field.setValidateOnlyIfVisible(recordData.getNextBooleanAs1Or0());
        field.setHideIfWithoutContent(recordData.getNextBooleanAs1Or0());
        field.setShareField(recordData.getNextBooleanAs1Or0());
        field.setAdditionalSettings(recordData.getNextString());
        field.setShowAsEditableOnItemsList(recordData.getNextBooleanAs1Or0());
        field.setFontTypeLabelField(recordData.getNextInt());
        field.setFontSizeLabelField(recordData.getNextString());
        field.setExecuteExpressionsFromSectionFieldOnItemsList(recordData.getNextBooleanAs1Or0());
        field.setFieldOrdinationOnGrid(recordData.getNextString());
        field.setHasEditPhoto(recordData.getNextBooleanAs1Or0());
        field.setLabelOfSectionField(recordData.getNextString());
        field.setUserMustWaitForGeopositionToLeaveFieldsScreen(recordData.getNextBooleanAs1Or0());
        field.setShuffleListField(recordData.getNextBooleanAs1Or0());
        field.setShowNoneOfPreviousOption(recordData.getNextBooleanAs1Or0());
        field.setShowCheckIconOnNotEditableMultipleList(recordData.getNextBooleanAs1Or0());
        field.setFinancialSymbol(recordData.getNextString());
        field.setMustGoFowardOnFieldsScreenAfterToReceiveAnswer(recordData.getNextBooleanAs1Or0());
        field.setQuantityOfBarcodeChars(recordData.getNextInt());
        field.setMustDownloadContentAfterSync(recordData.getNextBooleanAs1Or0());
        // If any read throws, this call is never reached, and nothing from the record is stored.
        fieldService.createOrUpdate(field);
    }

    /**
     * Returns the same FieldService that extractRecord writes through, not a new one.
     */
    @Override
    public CrudService getService() {
        return fieldService;
    }

}
