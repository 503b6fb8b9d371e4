/*
 * Mutable holder of a decision and the value it carries, with no logic. The flag starts false and
 * the value null, so an instance nobody filled means that no property is written.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

/**
 * Whether an entity property must be fed from a form field, and the value to write.
 */
public class RetroalimentationPropertyStatus {

    private boolean mustDoPropertyRetroalimentation;
    private String value;

    public boolean isMustDoPropertyRetroalimentation() {
        return mustDoPropertyRetroalimentation;
    }

    public void setMustDoPropertyRetroalimentation(boolean mustDoPropertyRetroalimentation) {
        this.mustDoPropertyRetroalimentation = mustDoPropertyRetroalimentation;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
