/*
 * Describes a field usable in task and location searches: its id, its label, whether it is custom
 * and whether it is selected. For custom fields it also records whether the value comes from the
 * task or from the location.
 */
package com.cyvavik.umovandroid.model;

public class SearchTaskAndLocationField {
    private String fieldId;
    private String fieldDescription;
    private boolean customField;
    private boolean selected;
    private int customFieldOrigin;

    public String getFieldDescription() {
        return fieldDescription;
    }

    public String getFieldId() {
        return fieldId;
    }

    public boolean isCustomField() {
        return this.customField;
    }

    /**
     * Origin code 2 means location and 1 means task; any other value, including the default 0,
     * makes both checks false.
     */
    public boolean isCustomFieldWithOriginFromLocation() {
        return this.customFieldOrigin == 2;
    }

    public boolean isCustomFieldWithOriginFromTask() {
        return this.customFieldOrigin == 1;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * True only when fieldId exactly matches one of six fixed ids, such as
     * "task.searchableObservationColumn"; fieldId must be set first, since equals is called on it.
     */
    public boolean isStaticField() {
        return fieldId.equals("task.searchableLocationAlternativeIdColumn") || fieldId.equals("task.searchableLocationDescriptionColumn") || fieldId.equals("task.searchableLocationAddressColumn") || fieldId.equals("task.searchableObservationColumn") || fieldId.equals("task.searchableLocationCorporateNameColumn") || fieldId.equals("task.searchableAlternativeIdColumn");
    }

    public void setCustomField(boolean customField) {
        this.customField = customField;
    }

    public void setCustomFieldOrigin(int customFieldOrigin) {
        this.customFieldOrigin = customFieldOrigin;
    }

    public void setFieldDescription(String fieldDescription) {
        this.fieldDescription = fieldDescription;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
