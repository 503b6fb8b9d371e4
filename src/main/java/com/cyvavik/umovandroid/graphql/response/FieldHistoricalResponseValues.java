package com.cyvavik.umovandroid.graphql.response;

/**
 * One answered field of an activity historical, as the GraphQL server returns it.
 */
public class FieldHistoricalResponseValues {

    private long sectionId;
    private long itemId;
    private long sectionFieldId;
    private String internalValue;
    private String externalValue;
    private String originCustomEntityEntryValues;
    private long groupFields;

    public long getSectionId() {
        return sectionId;
    }

    public long getItemId() {
        return itemId;
    }

    public long getSectionFieldId() {
        return sectionFieldId;
    }

    public String getInternalValue() {
        return internalValue;
    }

    public String getExternalValue() {
        return externalValue;
    }

    public String getOriginCustomEntityEntryValues() {
        return originCustomEntityEntryValues;
    }

    public long getGroupFields() {
        return groupFields;
    }
}
