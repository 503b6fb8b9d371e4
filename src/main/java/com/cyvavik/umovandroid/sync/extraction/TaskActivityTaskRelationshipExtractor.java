/*
 * Synchronizes task to activity task relationships. onExtractBegin loads every existing row into a
 * map keyed by task and activity task id. extractRecord then either queues the record's id for
 * deletion or creates or updates the row, and onExtractEnd deletes the queued ids. The map must be
 * filled before records arrive; with an empty map every record is created.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.TaskActivityTaskRelationshipService;

import java.util.HashMap;

/**
 * Extractor that creates/updates task and activity task relationships.
 */
public class TaskActivityTaskRelationshipExtractor extends EntityExtractor {

    private final TaskActivityTaskRelationshipService taskActivityTaskRelationshipService;

    /**
     * Rows keyed by task id and activity task id joined with an underscore, so task 12 with
     * activity task 7 gives "12_7". The map is filled in onExtractBegin and extended with each new
     * relationship.
     */
    private final HashMap<String, TaskActivityTaskRelationship> currentRecordsOnTable;

    public TaskActivityTaskRelationshipExtractor(Context context) {
        currentRecordsOnTable = new HashMap<>();
        taskActivityTaskRelationshipService = new TaskActivityTaskRelationshipService(context);
    }

    /**
     * A key already in the map means an update, otherwise a create. New relationships are added to
     * the map, so a second record with the same key in one sync becomes an update. On update the
     * map keeps its older object, so flags are merged against the row loaded at the start or first
     * created.
     */
    private void createOrUpdate(TaskActivityTaskRelationship relationship) {
        String relationshipKey = getKey(relationship);
        if (currentRecordsOnTable.containsKey(relationshipKey)) {

            TaskActivityTaskRelationship currentRelationship = currentRecordsOnTable.get(relationshipKey);

            if (currentRelationship != null) {
                // Once executed, always executed!
                if (currentRelationship.isExecuted()) {
                    relationship.setExecuted(true);
                }
                // Once finalized, always finalized!
                if (currentRelationship.isFinalized()) {
                    relationship.setFinalized(true);
                }
            }

            taskActivityTaskRelationshipService.update(relationship);

        } else {

            currentRecordsOnTable.put(relationshipKey, relationship);
            taskActivityTaskRelationshipService.create(relationship);

        }
    }

    private String getKey(TaskActivityTaskRelationship relationship) {
        return String.valueOf(relationship.getTaskId()) + "_" + String.valueOf(relationship.getActivityTaskId());
    }

    @Override
    public void extractRecord(final RecordData recordData) {
        final TaskActivityTaskRelationship entity = new TaskActivityTaskRelationship();
        entity.setTaskId(recordData.getNextLong());
        entity.setActivityTaskId(recordData.getNextLong());
        entity.setExecuted(recordData.getNextBooleanAs1Or0());
        entity.setFinalized(recordData.getNextBooleanAs1Or0());
        entity.setMandatoryActivityTaskOnTaskRelationship(recordData.getNextBooleanAs1Or0());
        entity.setId(recordData.getNextLong());
        // When the delete flag is set, the entity is only queued by id and the cycle flag is not
        // read, so deletion records carry one field fewer than the others.
        if (recordData.getNextBooleanAs1Or0()) {
            super.addIdToBeDeleted(entity.getId());

        } else {
            entity.setHasCycle(recordData.getNextBooleanAs1Or0());

            createOrUpdate(entity);
        }
    }

    @Override
    public CrudService getService() {
        return taskActivityTaskRelationshipService;
    }

    @Override
    public void onExtractBegin() {

        // Load existing records
        for (TaskActivityTaskRelationship entity : taskActivityTaskRelationshipService.retrieveAll()
                .getQueryResult()) {
            currentRecordsOnTable.put(getKey(entity), entity);
        }

    }

    @Override
    public void onExtractEnd() {
        super.onExtractEnd();
        // Deletes in one call, and only when at least one id was queued.
        if (super.getIdsToBeDeleted().size() > 0) {
            taskActivityTaskRelationshipService.delete(super.getIdsToBeDeleted());
        }

    }
}
