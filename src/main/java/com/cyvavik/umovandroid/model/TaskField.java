/*
 * Describes one labelled field of a task, with its value, default value and display and edit
 * flags, and can be serialized. compareTo sorts instances by exhibitionIndex, so a sorted list
 * follows the display order.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

public class TaskField implements Comparable<TaskField>, Serializable {
    private String label = "";
    private String value = "";
    /**
     * defaultValue starts as null, while label and value start as empty strings.
     */
    private String defaultValue;
    private boolean mandatory;
    private boolean showOnView;
    private boolean editable;
    private int exhibitionIndex = 0;
    private int fieldId;

    public String getDefaultValue() {
        return defaultValue;
    }

    public int getExhibitionIndex() {
        return exhibitionIndex;
    }

    public int getFieldId() {
        return fieldId;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isShowOnView() {
        return showOnView;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setExhibitionIndex(int exhibitionIndex) {
        this.exhibitionIndex = exhibitionIndex;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setShowOnView(boolean showOnView) {
        this.showOnView = showOnView;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Sorts ascending by exhibitionIndex: indexes 2 and 5 give -1, 5 and 2 give 1, and equal
     * indexes give 0 whatever the labels. A stable sort therefore keeps fields with the same index
     * in their original order. Comparing instead of subtracting keeps extreme indexes from
     * overflowing an int.
     */
    @Override
    public int compareTo(TaskField another) {
        if (this.getExhibitionIndex() < another.getExhibitionIndex()) {
            return -1;
        }

        if (this.getExhibitionIndex() > another.getExhibitionIndex()) {
            return 1;
        }

        return 0;
    }
}
