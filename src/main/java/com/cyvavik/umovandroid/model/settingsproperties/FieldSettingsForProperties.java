/*
 * Plain holder with one-line getters and setters; a new instance is hidden and optional, with a
 * null label and a null default, until its setters run.
 */
package com.cyvavik.umovandroid.model.settingsproperties;

/**
 * How a form field is configured in a properties file: shown or not, mandatory or not, its label
 * and its default value.
 */
public class FieldSettingsForProperties {

    private boolean visible;
    private boolean mandatory;
    private String description;
    /**
     * Held as text whatever the field's type.
     */
    private String defaultValue;

    public String getDefaultValue() { return defaultValue; }
    public String getDescription() { return description; }
    public boolean isMandatory() { return mandatory; }
    public boolean isVisible() { return visible; }
    public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
    public void setDescription(String description) { this.description = description; }
    public void setMandatory(boolean mandatory) { this.mandatory = mandatory; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
