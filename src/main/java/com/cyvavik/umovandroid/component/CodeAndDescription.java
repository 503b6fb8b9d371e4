/*
 * Holds one list entry (identifier, value, object id, order column value and grid row values) and
 * orders entries by the settings of the given field. compareTo picks the sort key, and getOrder
 * compares the two keys numerically when both parse as doubles, otherwise with a Brazilian
 * Portuguese Collator.
 */
package com.cyvavik.umovandroid.component;

import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Field;

import java.text.Collator;
import java.util.List;
import java.util.Locale;

public class CodeAndDescription implements Comparable<CodeAndDescription> {

    private String value;
    private String identifier;
    private String objectId;
    private Field field;
    private String orderColumnValue;
    private Locale locale;
    private List<String> gridRowValues;

    public CodeAndDescription(Field field, String identifier, String value, String objectId, String orderColumnValue, List<String> gridRowValues) {
        this.locale = new Locale("pt", "BR");
        this.field = field;
        this.identifier = identifier;
        this.value = value;
        this.objectId = objectId;
        this.orderColumnValue = orderColumnValue;
        this.gridRowValues = gridRowValues;
    }

    /**
     * For example, "9" and "10" compare as 9 < 10, while a collator would put "10" first. The pair
     * "10" and "abc" falls back to the collator.
     */
    private int getOrder(String stringA, String stringB) {
        if (orderLikeNumeric(stringA, stringB)) return Double.compare(Double.valueOf(stringA), Double.valueOf(stringB));
        return Collator.getInstance(locale).compare(stringA, stringB);
    }

    private boolean orderLikeNumeric(String stringA, String stringB) {
        try {
            Double.parseDouble(stringA);
            Double.parseDouble(stringB);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    public List<String> getGridRowValues() {
        return gridRowValues;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getOrderColumnValue() {
        return orderColumnValue;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int compareTo(CodeAndDescription o) {
        // With no grid ordination set, a dataset column order of zero sorts by identifier and any
        // other order sorts by value; otherwise the order column value decides.
        if (TextUtils.isEmpty(field.getFieldOrdinationOnGrid())){
            if (field.getDatasetColumnOrderOnListField() == 0){
                return this.getOrder(this.identifier, o.getIdentifier());
            } else {
                return this.getOrder(this.value, o.getValue());
            }
        }
        return this.getOrder(this.orderColumnValue, o.getOrderColumnValue());
    }
}
