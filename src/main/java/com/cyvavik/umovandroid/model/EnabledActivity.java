/*
 * Enabled activity model built on BaseEntity, holding only a description that also serves as its
 * text form.
 */
package com.cyvavik.umovandroid.model;

public class EnabledActivity extends BaseEntity {
    /**
     * The empty default means toString returns "" rather than null before a description is set.
     */
    private String description = "";

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
