/*
 * Shared base for sync extractors. Subclasses parse records in extractRecord and queue ids with
 * addIdToBeDeleted. onExtractEnd deletes the queued ids through getService, and does nothing if
 * getService returns null, which is the default.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.service.CrudService;

import java.util.HashSet;
import java.util.Set;

public abstract class EntityExtractor {

    /**
     * A set, so an id queued twice is deleted once.
     */
    private Set<Long> idsToBeDeleted;

    public EntityExtractor() {
        this.idsToBeDeleted = new HashSet<>();
    }

    protected void addIdToBeDeleted(long id) {
        this.idsToBeDeleted.add(id);
    }

    protected Set<Long> getIdsToBeDeleted() {
        return this.idsToBeDeleted;
    }

    public abstract void extractRecord(RecordData recordData);

    public CrudService getService() {
        return null;
    }

    public void onExtractBegin() {
    }

    public void onExtractEnd() {
        CrudService crudService = getService();
        // Skipped when nothing is queued or when there is no service.
        if (this.idsToBeDeleted.size() > 0 && crudService != null) {
            crudService.deleteIn(this.idsToBeDeleted);
        }
    }

}
