/*
 * Chooses a field's multimedia component from its one-letter subtype. Every component gets the
 * same field and task execution manager, and each call builds a new component.
 */
package com.cyvavik.umovandroid.component.multimedia;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * Multimedia component of a field by its subtype: I image, V video, A audio, P PDF, X XML, and
 * web content (a URL, or H for HTML) otherwise.
 */
public class TTMultiMediaFactory {

    public TTComponent get(Field field, TaskExecutionManager taskExecutionManager) {
        // Null becomes empty, and any other value is trimmed and upper-cased, so " i " selects the
        // image component.
        String subType = field.getSubType() == null ? "" : field.getSubType().trim().toUpperCase();
        switch (subType) {
            case "I":
                return new TTMultiMediaImageNew(field, taskExecutionManager);
            case "V":
                return new TTMultiMediaVideoNew(field, taskExecutionManager);
            case "A":
                return new TTMultiMediaAudioNew(field, taskExecutionManager);
            case "P":
                return new TTMultiMediaPDFNew(field, taskExecutionManager);
            case "X":
                return new TTMultiMediaXMLNew(field, taskExecutionManager);
            default:
                // Also reached for a null or empty subtype, for "H", and for any unknown letter.
                return new TTMultiMediaURLNew(field, taskExecutionManager);
        }
    }
}
