/*
 * Unchecked, so it passes out of extractRecord without being declared; extractDataOnlineQuery
 * catches it and keeps it in its result.
 */
package com.cyvavik.umovandroid.sync.extraction;

/**
 * A received record that can't be read: too few columns or a column that isn't a number.
 */
public class EntityExtractorException extends RuntimeException {

    public EntityExtractorException(String message) {
        super(message);
    }
}
