/*
 * Field settings that build an object of a requested class from the field's additionalSettings
 * JSON.
 */
package com.cyvavik.umovandroid.component.additionalsettings;

/**
 * Additional settings of a field, read from the field's additionalSettings JSON by
 * AdditionalSettingsFactory.
 */
public interface AdditionalSettings {

    /**
     * The caller passes the concrete class to build, and casts the result back.
     */
    AdditionalSettings parseSettings(Class settingsClass);
}
