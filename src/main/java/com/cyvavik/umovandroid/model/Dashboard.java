/*
 * Mutable dashboard model built on BaseEntity. It holds a description, an integer type and a URL,
 * each read and written through a plain getter and setter.
 */
package com.cyvavik.umovandroid.model;

public class Dashboard extends BaseEntity {
    private String description;
    private int type;
    private String url;

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The text form is the description alone. It stays null until setDescription is called,
     * because the field has no default.
     */
    @Override
    public String toString() {
        return description;
    }
}
