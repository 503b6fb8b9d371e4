/*
 * Holds the button-mode settings of a multimedia XML field: whether the content opens from a
 * button, and that button's text.
 */
package com.cyvavik.umovandroid.component.additionalsettings;

import com.google.gson.Gson;

/**
 * Settings of an XML multimedia field: in button mode the content opens from a button with the
 * given text.
 */
public class AdditionalSettingsMultimediaXMLField implements AdditionalSettings {
    /**
     * There are no setters; Gson fills both fields by reflection.
     */
    private boolean buttonMode;
    /**
     * This stays null when the settings leave it out.
     */
    private String buttonText;

    @Override
    public AdditionalSettings parseSettings(Class settingsClass) {
        Gson mapper = new Gson();
        return (AdditionalSettings) mapper.fromJson("", settingsClass);
    }

    public boolean isButtonMode() {
        return buttonMode;
    }

    public String getButtonText() {
        return buttonText;
    }
}
