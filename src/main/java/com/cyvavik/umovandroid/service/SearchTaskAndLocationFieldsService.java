/*
 * Builds, stores and reads back the set of fields that a task/location search can match against.
 * The selection is kept in AppRuntime as a set of string keys. Static columns use their plain id,
 * and custom fields use "<centralId>_<origin>", where origin 1 is a task custom field and 2 a
 * location custom field. loadSearchTaskAndLocationFields combines the six static columns with the
 * custom fields flagged as search criteria and marks each one from the stored set.
 * saveSelectedSearchTaskAndLocationFields and storeBasicFields write that set and raise the
 * already-updated flag, and getSelectedFields turns the stored keys back into field objects.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;
import com.cyvavik.umovandroid.util.AppRuntime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchTaskAndLocationFieldsService {

    private final AppRuntime appRuntime;
    private final CustomFieldService customFieldService;
    private final Context context;

    public SearchTaskAndLocationFieldsService(Context context) {
        this.context = context;
        appRuntime = new AppRuntime(context);
        customFieldService = new CustomFieldService(context);
    }

    /**
     * Custom fields get the origin appended so their field id equals the stored key, e.g. id "42"
     * with origin 2 becomes "42_2". Static fields keep their id and use origin 0.
     * saveSelectedSearchTaskAndLocationFields stores getFieldId as it is, so this format must
     * match what loadCustomFields and removeTaskOrLocationCustomFieldsFromSearchCriteria check.
     */
    private SearchTaskAndLocationField createSearchField(String id, String description, boolean selected, boolean isCustomField, int customFieldOrigin ) {
        SearchTaskAndLocationField searchField = new SearchTaskAndLocationField();

        String searchFieldId = isCustomField ? id + "_" + customFieldOrigin : id;

        searchField.setFieldId(searchFieldId);
        searchField.setFieldDescription(description);
        searchField.setCustomField(isCustomField);
        searchField.setSelected(selected);

        searchField.setCustomFieldOrigin(customFieldOrigin);

        return searchField;
    }

    /**
     * "42_1" splits into ["42", "1"]. Static ids such as "task.searchableObservationColumn" have
     * no underscore and come back as a single element. A key with more than one underscore yields
     * more than two parts.
     */
    private String[] getFieldIdWithOrigin(String fieldId){
        if(fieldId.contains("_")){
            return fieldId.split("_");
        }

        return new String[]{ fieldId };
    }

    private void loadCustomFields(List<SearchTaskAndLocationField> searchTaskAndLocationFields, Set<String> selectedSearchTaskAndLocationFields) {

        List<CustomField> customFields = customFieldService.retrieveCustomFieldsFromTaskAndLocationUsedAsCriteriaOnSearch();

        for (CustomField customField : customFields) {

            String fieldId = String.valueOf(customField.getCentralId());

            // Origin 1 marks task custom fields, 2 marks location custom fields
            int customFieldOrigin = (customField.getOwnerEntityType() == CustomFieldEntityType.TASK) ? 1 : 2;

            // Builds the key in the same "<id>_<origin>" form that createSearchField gives the
            // field, so a saved selection is recognised on the next load.
            boolean selected = selectedSearchTaskAndLocationFields.contains(fieldId + "_" + customFieldOrigin );

            SearchTaskAndLocationField searchField = createSearchField(fieldId, customField.getDescription(), selected, true, customFieldOrigin);

            searchTaskAndLocationFields.add(searchField);
        }
    }

    private void loadStaticFields(List<SearchTaskAndLocationField> searchTaskAndLocationFields, Set<String> selectedSearchTaskAndLocationFields) {

        // Until a selection has been saved, each static column is shown as selected. After that,
        // only the columns present in the stored set are selected.
        boolean fieldsPreviouslyUpdated = appRuntime.isSearchTaskAndLocationFieldsAlreadyUpdated();

        SearchTaskAndLocationField searchField01 = createSearchField("task.searchableLocationAlternativeIdColumn",
                context.getString(R.string.locationId), fieldsPreviouslyUpdated ? selectedSearchTaskAndLocationFields.contains("task.searchableLocationAlternativeIdColumn") : true, false, 0);
        searchTaskAndLocationFields.add(searchField01);

        SearchTaskAndLocationField searchField02 = createSearchField("task.searchableLocationDescriptionColumn",
                context.getString(R.string.locationDescription), fieldsPreviouslyUpdated ? selectedSearchTaskAndLocationFields.contains("task.searchableLocationDescriptionColumn") : true, false, 0);
        searchTaskAndLocationFields.add(searchField02);

        SearchTaskAndLocationField searchField03 = createSearchField("task.searchableLocationAddressColumn",
                context.getString(R.string.locationAddress), fieldsPreviouslyUpdated ? selectedSearchTaskAndLocationFields.contains("task.searchableLocationAddressColumn") : true, false, 0);
        searchTaskAndLocationFields.add(searchField03);

        SearchTaskAndLocationField searchField04 = createSearchField("task.searchableObservationColumn",
                context.getString(R.string.taskObservation), fieldsPreviouslyUpdated ? selectedSearchTaskAndLocationFields.contains("task.searchableObservationColumn") : true, false, 0);
        searchTaskAndLocationFields.add(searchField04);

        SearchTaskAndLocationField searchField05 = createSearchField("task.searchableLocationCorporateNameColumn",
                context.getString(R.string.locationCorporateName), fieldsPreviouslyUpdated ? selectedSearchTaskAndLocationFields.contains("task.searchableLocationCorporateNameColumn") : true, false, 0);
        searchTaskAndLocationFields.add(searchField05);

        SearchTaskAndLocationField searchField06 = createSearchField("task.searchableAlternativeIdColumn",
                context.getString(R.string.taskAlternativeId), fieldsPreviouslyUpdated ? selectedSearchTaskAndLocationFields.contains("task.searchableAlternativeIdColumn") : true, false, 0);
        searchTaskAndLocationFields.add(searchField06);
    }

    /**
     * Fills only the id, custom flag and origin; description and selected are left unset. For
     * example, "42_1" gives id "42", custom, origin 1, and a plain id gives a non-custom field
     * with origin 0. A non-numeric suffix makes Integer.valueOf throw NumberFormatException.
     */
    public List<SearchTaskAndLocationField> getSelectedFields(){

        List<SearchTaskAndLocationField> taskAndLocationFieldList = new ArrayList<>();

        Set<String> fieldIdSet = appRuntime.getSelectedSearchTaskAndLocationFields();

        for(String fieldId : fieldIdSet) {

            String[] fields = getFieldIdWithOrigin(fieldId);

            SearchTaskAndLocationField searchField = new SearchTaskAndLocationField();

            searchField.setFieldId(fields[0]);
            searchField.setCustomField(fields.length == 2);

            if(fields.length == 2){
                searchField.setCustomFieldOrigin(Integer.valueOf(fields[1]));
            }else{
                searchField.setCustomFieldOrigin(0);
            }

            taskAndLocationFieldList.add(searchField);
        }

        return taskAndLocationFieldList;
    }

    /**
     * The result lists the six static columns first, then the custom fields in the order the
     * custom field service returns them.
     */
    public List<SearchTaskAndLocationField> loadSearchTaskAndLocationFields() {

        ArrayList<SearchTaskAndLocationField> searchTaskAndLocationFields = new ArrayList<>();

        Set<String> selectedSearchTaskAndLocationFields = appRuntime.getSelectedSearchTaskAndLocationFields();

        loadStaticFields(searchTaskAndLocationFields, selectedSearchTaskAndLocationFields);

        loadCustomFields(searchTaskAndLocationFields, selectedSearchTaskAndLocationFields);

        return searchTaskAndLocationFields;
    }

    /**
     * Converts each custom field to its stored key (task gives "_1", any other owner gives "_2"),
     * drops those keys from the selection and writes the set back. An empty list leaves storage
     * untouched.
     */
    public void removeTaskOrLocationCustomFieldsFromSearchCriteria(List<CustomField> customFieldsToBeRemoved){

            if(customFieldsToBeRemoved.size() > 0){

                List<String> fieldIds = new ArrayList<>();

                for (CustomField customField : customFieldsToBeRemoved) {

                    if(customField.getOwnerEntityType() == CustomFieldEntityType.TASK) {
                        fieldIds.add(customField.getCentralId() + "_1");
                    }else{
                        fieldIds.add(customField.getCentralId() + "_2");
                    }
                }

                Set<String> selectedSearchTaskAndLocationFields = appRuntime.getSelectedSearchTaskAndLocationFields();

                for(String fieldId : fieldIds){
                    if(selectedSearchTaskAndLocationFields.contains(fieldId)){
                        selectedSearchTaskAndLocationFields.remove(fieldId);
                    }
                }

                appRuntime.setSelectedSearchTaskAndLocationFields(selectedSearchTaskAndLocationFields);
            }
    }

    /**
     * Replaces the whole stored selection with the ids of the checked fields, so unchecked fields
     * are dropped. Setting the flag afterwards stops loadStaticFields from defaulting every column
     * to selected and makes storeBasicFields do nothing.
     */
    public void saveSelectedSearchTaskAndLocationFields(List<SearchTaskAndLocationField> taskAndLocationFields){

        Set<String> selectedFieldIds = new HashSet<>();

        for(SearchTaskAndLocationField taskAndLocationField : taskAndLocationFields){

            if(taskAndLocationField.isSelected()){
                selectedFieldIds.add(taskAndLocationField.getFieldId());
            }
        }

        appRuntime.setSelectedSearchTaskAndLocationFields(selectedFieldIds);
        appRuntime.setSearchTaskAndLocationFieldsAlreadyUpdated(true);
    }

    /**
     * Seeds all six static columns as selected only when nothing has been saved yet. It also sets
     * the flag, so later calls and user choices are not overwritten.
     */
    public void storeBasicFields() {

        if (!appRuntime.isSearchTaskAndLocationFieldsAlreadyUpdated()) {

            Set<String> selectedFieldIds = new HashSet<>(6);

            selectedFieldIds.add("task.searchableLocationAlternativeIdColumn");
            selectedFieldIds.add("task.searchableLocationDescriptionColumn");
            selectedFieldIds.add("task.searchableLocationAddressColumn");
            selectedFieldIds.add("task.searchableObservationColumn");
            selectedFieldIds.add("task.searchableLocationCorporateNameColumn");
            selectedFieldIds.add("task.searchableAlternativeIdColumn");

            appRuntime.setSelectedSearchTaskAndLocationFields(selectedFieldIds);
            appRuntime.setSearchTaskAndLocationFieldsAlreadyUpdated(true);
        }
    }
}
