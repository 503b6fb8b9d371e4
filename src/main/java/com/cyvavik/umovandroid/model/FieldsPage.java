/*
 * Pairs a page number with its list of fields, ordered by page number.
 */
package com.cyvavik.umovandroid.model;

import java.util.List;

public class FieldsPage implements Comparable {

    private int page;

    private List<Field> fields;

    /**
     * Sorts ascending by page; any argument that is not a FieldsPage throws ClassCastException.
     */
    public int compareTo(Object o) {
        FieldsPage f = (FieldsPage) o;

        return new Integer(page).compareTo(f.page);
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
