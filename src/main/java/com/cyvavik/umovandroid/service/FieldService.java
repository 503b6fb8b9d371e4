package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldsPage;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Service for section fields. Queries go through the FieldDAO passed to the superclass, and the
 * list helpers work only on lists the caller has already loaded.
 */
public class FieldService extends CrudService<Field>{

    /**
     * Field initializers run after super() returns, so getDAO() here already yields the FieldDAO
     * built in the constructor. The cast holds because that constructor always passes a FieldDAO.
     */
    private final FieldDAO dao = (FieldDAO) getDAO();

    /**
     * Constructor
     * @param context The execution context.
     */
    public FieldService(Context context) {
        super(new FieldDAO(context));
    }

    /**
     * Builds one component per field, in field order. Fields for which the factory returns null
     * get no component, so the result can be shorter than the input and its indexes need not match
     * the input's.
     */
    public List<TTComponent> createComponentsForFields(List<Field> fields, FieldsPagesManager fieldsPagesManager) {
        List<TTComponent> componentsList = new ArrayList<>();

        for (Field field : fields) {
            TTComponent component = ComponentsFactory.getInstance().makeComponent(field, getContext(), TaskExecutionManager.getInstance());

            if(component != null){
                // Each kept component receives the pages manager before it is added to the result.
                component.setValueChangedByUserOrExpressionValue(fieldsPagesManager);
                componentsList.add(component);
            }
        }

        return componentsList;
    }

    /**
     * Keeps the fields whose section id equals the section's id, in input order. The result is a
     * new list, empty when nothing matches.
     */
    public List<Field> filterFieldsOfSection(List<Field> allFields, Section section) {
        List<Field> filteredFields = new ArrayList<>();

        for (Field field : allFields) {
            if(field.getSectionId()==section.getId()) {
                filteredFields.add(field);
            }
        }

        return filteredFields;
    }

    public boolean hasAddressSectionField(long sectionId){
        return dao.hasAddressSectionField(sectionId);
    }

    /**
     *
     * @param sectionId of the section
     * @return true if has at least one field that require location permission, otherwise false
     */
    public boolean hasFieldsThatRequireLocationPermission(long sectionId) {
        // Short-circuits, so the geocoordinate and address queries run only while the earlier
        // checks find nothing.
        return hasLinearDistanceSectionField(sectionId) ||
               hasGeocoordinateSectionField(sectionId)  ||
               hasAddressSectionField(sectionId);
    }

    public boolean hasGeocoordinateSectionField(long sectionId){
        return dao.hasGeorcoordinateSectionField(sectionId);
    }

    /**
     *
     * @param sectionId of the section
     * @return true if there are fields with linear distance to field list
     */
    public boolean hasLinearDistanceSectionField(long sectionId) {
        return dao.hasLinearDistanceSectionField(sectionId);
    }

    /**
     * True only when the given sections hold a field with the print label structural function.
     */
    public boolean isPrintDPLLabelFieldsExists(List<Section> allSectionsIdsForRetrieveFields) {
        Field printDPLLabelStructureFunctionField = retrievePrintDPLLabelFieldStructuralFunctionField(allSectionsIdsForRetrieveFields);
        return printDPLLabelStructureFunctionField != null;
    }

    /**
     * Returns at the first field that is both editable and visible. An empty list gives false.
     */
    public boolean isSomeFieldEditableAndVisible(List<Field> fields) {
        for (Field field : fields) {

            boolean isFieldEditableAndVisible =
                    field.isEditable() &&
                    field.isVisible();

            if(isFieldEditableAndVisible){
                return true;
            }

         }

        return false;
    }

    /**
     * The button is hidden when the current section was opened by a section field type or is a
     * consultation section. Otherwise it is shown when an item list item is being edited or the
     * current section has at least one editable and visible field.
     */
    public boolean mustShowButtonToClearEditedFields(TaskExecutionManager taskExecutionManager) {

        List<Field> filteredFields = filterFieldsOfSection(taskExecutionManager.getCurrentActivityFields(),taskExecutionManager.getCurrentSection());
        boolean currentSectionOpennedBySectionFieldType = taskExecutionManager.currentSectionOpennedBySectionFieldType();
        boolean currentSectionIsConsultationSection = taskExecutionManager.getCurrentSection().isConsultationSection();
        boolean isEditingItemOfItemList = taskExecutionManager.isUsingItemList();
        // True means no field is editable and visible. The return expression negates it again.
        boolean doFieldsListNotHaveEditableAndVisibleFields = !isSomeFieldEditableAndVisible(filteredFields);

        return  !currentSectionOpennedBySectionFieldType   &&
                !currentSectionIsConsultationSection       &&
                (isEditingItemOfItemList || !doFieldsListNotHaveEditableAndVisibleFields);
    }

    public DataResult<Field> retrieveActivityTaskSectionFields(ActivityTask activityTask) {
        return dao.retrieveActivityTaskSectionFields(activityTask.getId());
    }

    public DataResult<Field> retrieveByAlternativeIdAndSection(String fieldAlternativeId, long sectionId){
        return dao.retrieveByAlternativeIdAndSection(fieldAlternativeId, sectionId);
    }

    /**
     * @param fieldId The id of the field
     * @return Field with this id
     */
    public Field retrieveById(long fieldId){
        // The pattern carries only the id, so retrieve matches on the id and the first element of
        // its result is returned.
        Field pattern = new Field();
        pattern.setId(fieldId);

        pattern = retrieve(pattern).getFirstElementFromQueryResult();

        return pattern;
    }

    public DataResult<Field> retrieveBySection(Section section) {
        return dao.retrieveFieldsFromSection(section.getId());
    }

    public Field retrieveEditableLogicFieldToShowOnListItems(long sectionId) {
        return dao.retrieveEditableLogicFieldToShowOnListItems(sectionId);
    }

    public Field retrieveEditableNumericTextFieldToShowOnListItems(long sectionId) {
        return dao.retrieveEditableNumericTextFieldToShowOnListItems(sectionId);
    }

    /**
     * This method retrieve an field in which sectionId is in the passed sectionIds, and
     * which alternative id is the passed alternativeId.
     *
     * @param allSectionsIdsForRetrieveFields The sections to search in
     * @param fieldAlternativeId String with the field alternative id to be retrieved
     * @return The Field if the alternative id found in the list of Section's ids or
     * null if the field was not found.
     */
    public Field retrieveFieldByAlternativeIdWhenPrintDPLStructuralFunction(List<Section> allSectionsIdsForRetrieveFields, String fieldAlternativeId) {
        DataResult<Field> result = dao.retrieveFieldByAlternativeIdWhenPrintDPLStructuralFunction(allSectionsIdsForRetrieveFields, fieldAlternativeId);
        List<Field> qResult = result.getQueryResult();

        // Null when nothing matches. With several matches, the first one in DAO order is returned.
        return qResult.isEmpty()?null:qResult.get(0);
    }

    /**
     * This method retrieves the field object that has the given structural function
     * contained in the list of Sections.
     *
     * @param fieldStructuralFunction The FieldStructuralFunctionsType enum
     * @return The field with the structural function type
     */
    public Field retrieveFieldWithStructuralFunction(List<Section> sections, FieldStructuralFunctionsType fieldStructuralFunction) {

        DataResult<Field> queryResult = dao.retrieveFieldWithStructuralFunction(sections, fieldStructuralFunction);

        return queryResult.getFirstElementFromQueryResult();
    }

    public DataResult<Field> retrieveFieldsEnabledToShowAtItemsListFromSection(Section section) {

        return dao.retrieveFieldsEnabledToShowAtItemsListFromSection(section.getId());
    }

    public DataResult<Field> retrieveMandatoryWithoutValidationExpressionsBySection(long sectionId) {
        return dao.retrieveMandatoryWithoutValidationExpressionsBySection(sectionId);
    }

    public DataResult<Field> retrieveMultimediaSectionFieldsThatMustDownloadContentAfterSync() {
        return dao.retrieveMultimediaSectionFieldsThatMustDownloadContentAfterSync();
    }

    public Field retrievePrintDPLLabelFieldStructuralFunctionField(List<Section> allSectionsIdsForRetrieveFields) {
        return retrieveFieldWithStructuralFunction(allSectionsIdsForRetrieveFields, FieldStructuralFunctionsType.PRINT_LABEL_STRUCTURAL_FUNCTION);
    }

    public Field retrieveReadOnlySectionFieldToShowOnListItems(long sectionId) {
        return dao.retrieveReadOnlySectionFieldToShowOnListItems(sectionId);
    }

    public Field retrieveSendSmsBodyFieldStructuralFunctionField(List<Section> allSectionsIdsForRetrieveFields) {
        return retrieveFieldWithStructuralFunction(allSectionsIdsForRetrieveFields, FieldStructuralFunctionsType.SEND_SMS_BODY_FIELD_STRUCTURAL_FUNCTION);
    }

    public Field retrieveSendSmsToFieldStructuralFunctionField(List<Section> sections) {
        return retrieveFieldWithStructuralFunction(sections, FieldStructuralFunctionsType.SEND_SMS_TO_FIELD_STRUCTURAL_FUNCTION);
    }

    public Field retrieveSendWhatsAppContentStructuralFunctionField(List<Section> sections) {
        return retrieveFieldWithStructuralFunction(sections, FieldStructuralFunctionsType.SEND_WHATSAPP_CONTENT);
    }

    public Field retrieveSendWhatsAppRecipientStructuralFunctionField(List<Section> sections) {
        return retrieveFieldWithStructuralFunction(sections, FieldStructuralFunctionsType.SEND_WHATSAPP_RECIPIENT);
    }

    public DataResult<Field> retrieveShowAtCheckDataFromSection(Section section) {
        return dao.retrieveShowAtCheckDataFromSection(section.getId());
    }

    public Field retrieveStructuralFunctionField(List<Section> allSectionsIdsForRetrieveFields, FieldStructuralFunctionsType fieldStructuralFunction) {
        return retrieveFieldWithStructuralFunction(allSectionsIdsForRetrieveFields, fieldStructuralFunction);
    }

    /**
     * Groups fields by page number and returns one FieldsPage per distinct page. Each page keeps
     * its fields in input order. For example, fields a(page 2), b(page 1), c(page 2) give [page 1:
     * b], [page 2: a, c]. An empty input gives an empty list.
     */
    public List<FieldsPage> separateFieldsIntoPages(List<Field> fields) {
        // To separate the fields into pages, create a map with the page as a key and a FieldPage as a value
        Map<Integer, FieldsPage> pagesMap = new HashMap<>();

        // For each field
        for (Field field : fields) {
            // Gets the field's page
            int pageNumber = field.getPage();

            // If the pages map does not contain this page number
            if (!pagesMap.containsKey(pageNumber)) {
                // Adds it on the map
                FieldsPage fieldsPage = new FieldsPage();
                fieldsPage.setPage(pageNumber);
                fieldsPage.setFields(new ArrayList<Field>());
                pagesMap.put(pageNumber, fieldsPage);
            }

            // Gets the FieldPage from this field's page and adds this field to
            // the list of fields contained in this page
            FieldsPage fieldsPage = pagesMap.get(pageNumber);
            fieldsPage.getFields().add(field);
        }

        // Converts the fields and their respective pages to a list, sorts and returns it
        List<FieldsPage> pagesList = new ArrayList<>(pagesMap.values());
        // HashMap values come back in no defined order, so this sort alone orders the pages. It
        // relies on FieldsPage's natural ordering.
        Collections.sort(pagesList);

        return pagesList;
    }

    /**
     * True only when both the recipient field and the content field exist. Both lookups always
     * run.
     */
    public boolean thereAreAllWhatsAppFields(List<Section> sections) {
        Field sendWhatsAppRecipientStructuralFunctionField = retrieveSendWhatsAppRecipientStructuralFunctionField(sections);
        Field sendWhatsAppContentStructuralFunctionField = retrieveSendWhatsAppContentStructuralFunctionField(sections);
        return sendWhatsAppRecipientStructuralFunctionField != null && sendWhatsAppContentStructuralFunctionField != null;

    }

    public boolean thereAreAudioRecorderFieldsOnActivityTask(long activityFormTypeId) {
        return dao.thereAreAudioRecorderFieldsOnActivityTask(activityFormTypeId);
    }

    /**
     * Changes the visible fields that have the linear distance structural function
     * to the linear distance field type.
     */
    public void transformFieldsWithLinearDistanceFunctionInVisibleTTLinearDistanceFieldType() {
        dao.transformFieldsWithLinearDistanceFunctionInVisibleTTLinearDistanceFieldType();
    }

}
