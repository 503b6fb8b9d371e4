/*
 * Serializable result filled through setters: the type decides whether formOnlineQuery or the
 * items list holds the answer, and an exception that has been set marks the answer as unreadable.
 */
package com.cyvavik.umovandroid.model.onlinequery;

import com.cyvavik.umovandroid.sync.extraction.EntityExtractorException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to an online query: type 0 is a list of items, type 1 a form text; an answer that
 * could not be read carries the extractor's exception.
 */
public class ResultTypeOnlineQuery implements Serializable {

    /**
     * Defaults to 0, so a result whose type is never set reads as a list answer.
     */
    private int typeOnlineQuery;
    private FormOnlineQuery formOnlineQuery;
    /**
     * Final and created empty, so getItems never returns null; there is no setter, so lines are
     * added to the returned list directly.
     */
    private final List<ListItemOnlineQuery> items = new ArrayList<>();
    private EntityExtractorException entityExtractorException;

    public int getTypeOnlineQuery() {
        return typeOnlineQuery;
    }

    public void setTypeOnlineQuery(int typeOnlineQuery) {
        this.typeOnlineQuery = typeOnlineQuery;
    }

    public FormOnlineQuery getFormOnlineQuery() {
        return formOnlineQuery;
    }

    public void setFormOnlineQuery(FormOnlineQuery formOnlineQuery) {
        this.formOnlineQuery = formOnlineQuery;
    }

    public List<ListItemOnlineQuery> getItems() {
        return items;
    }

    /**
     * Tests for the exception rather than the type, so an answer can be flagged unreadable
     * whatever type it carries.
     */
    public boolean hasEntityExtractorException() {
        return entityExtractorException != null;
    }

    public EntityExtractorException getEntityExtractorException() {
        return entityExtractorException;
    }

    public void setEntityExtractorException(EntityExtractorException entityExtractorException) {
        this.entityExtractorException = entityExtractorException;
    }
}
