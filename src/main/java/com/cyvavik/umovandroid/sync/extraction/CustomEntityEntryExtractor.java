/*
 * Syncs custom entity entries and matches entries the device created locally with the ids the
 * server assigns. onExtractBegin snapshots the stored ids and a map from
 * "customEntityId_alternativeId" keys to locally created ids. extractRecord either queues a
 * deletion or calls createOrUpdate, which updates a known id, records a mobile-to-server id pair
 * for a local match, or creates the entry. onExtractEnd first switches local ids to server ids,
 * then runs the base deletion of entries, then deletes the custom field values of those deleted
 * entries.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CustomEntityEntryExtractor extends EntityExtractor {

    private final CustomEntityEntryService customEntityEntryService;
    private final CustomFieldValueService customFieldValueService;
    /**
     * Filled during extraction by createOrUpdate and applied in beforeExtractEnd.
     */
    private List<CustomEntityEntryFromMobileToServer> customEntityEntriesFromMobileToServer;
    /**
     * Stored ids plus ids seen in this run, so an id repeated in one sync is updated instead of
     * created twice.
     */
    private HashSet<Long> ids;
    /**
     * Keys are built by createKey; the values are the ids the device assigned.
     */
    private HashMap<String, Long> uniqueKeysAndIdsFromNegativeIds;

    public CustomEntityEntryExtractor(Context context) {
        customEntityEntryService = new CustomEntityEntryService(context);
        customFieldValueService = new CustomFieldValueService(context);
    }

    private void afterExtractEnd() {
        // Runs after the base class deletes the entries, and removes their CUSTOM_ENTITY field
        // values with the same record ids.
        if (getIdsToBeDeleted().size() > 0) {
            customFieldValueService.deleteByEntityTypeAndRecordIdIn(
                    CustomFieldEntityType.CUSTOM_ENTITY, getIdsToBeDeleted());
        }
    }

    private void beforeExtractEnd() {
        // For each pair, field values are moved from the mobile id to the server id first, then
        // the entry itself.
        for (CustomEntityEntryFromMobileToServer customEntityEntryFromMobileToServer : customEntityEntriesFromMobileToServer) {
            customFieldValueService.updateRecordIdFromMobileToServer(customEntityEntryFromMobileToServer);
            customEntityEntryService.updateRecordIdFromMobileToServer(customEntityEntryFromMobileToServer);
        }
    }

    private String createKey(CustomEntityEntry customEntityEntry) {
        // For example, custom entity 12 with alternative id "A7" gives "12_A7".
        return customEntityEntry.getCustomEntityId() + "_" + customEntityEntry.getAlternativeId();
    }

    private void createOrUpdate(CustomEntityEntry customEntityEntry) {
        // A known id, or one already handled in this run, is updated.
        if (ids.contains(customEntityEntry.getId())) {
            customEntityEntryService.update(customEntityEntry);
        } else {
            // Recorded before branching, so a second record with this id takes the update path and
            // adds no second pair.
            ids.add(customEntityEntry.getId());
            // A local match is not created here; its id is switched to the server id in
            // beforeExtractEnd.
            if (recordAlreadyCreatedByMobile(customEntityEntry)) {
                Long idCreatedByMobile = this.uniqueKeysAndIdsFromNegativeIds.get(createKey(customEntityEntry));
                // containsKey can be true while the mapped value is null. In that case nothing is
                // created and no pair is recorded.
                if (idCreatedByMobile != null) {
                    CustomEntityEntryFromMobileToServer customEntityEntryFromMobileToServer = new CustomEntityEntryFromMobileToServer();
                    customEntityEntryFromMobileToServer.setIdCreatedByMobile(idCreatedByMobile);
                    customEntityEntryFromMobileToServer.setIdCreatedByServer(customEntityEntry.getId());
                    customEntityEntryFromMobileToServer.setDescription(customEntityEntry.getDescription());
                    this.customEntityEntriesFromMobileToServer.add(customEntityEntryFromMobileToServer);
                }
            } else {
                customEntityEntryService.create(customEntityEntry);
            }
        }
    }

    private boolean recordAlreadyCreatedByMobile(CustomEntityEntry customEntityEntry) {
        // Entries with an empty or null alternative id never match a local entry, so they are
        // created.
        if (TextUtils.isEmpty(customEntityEntry.getAlternativeId())) {
            return false;
        }
        return this.uniqueKeysAndIdsFromNegativeIds.containsKey(createKey(customEntityEntry));
    }

    @Override
    public void extractRecord(RecordData recordData) {
        CustomEntityEntry customEntityEntry = new CustomEntityEntry();
        // Column order is custom entity id, id, description, alternative id, one skipped column,
        // then the delete flag.
        customEntityEntry.setCustomEntityId(recordData.getNextLong());
        customEntityEntry.setId(recordData.getNextLong());
        customEntityEntry.setDescription(recordData.getNextString());
        customEntityEntry.setAlternativeId(recordData.getNextString());
        recordData.skip();
        customEntityEntry.setDelete(recordData.getNextBooleanAs1Or0());
        // Deleted entries are only queued, and the deletion happens in onExtractEnd.
        if (customEntityEntry.isDelete()) {
            addIdToBeDeleted(customEntityEntry.getId());
        } else {
            createOrUpdate(customEntityEntry);
        }
    }

    @Override
    public CrudService getService() {
        return customEntityEntryService;
    }

    @Override
    public void onExtractBegin() {
        // Snapshots taken once per extraction; createOrUpdate relies on them being set.
        ids = customEntityEntryService.retrieveAllIds();
        uniqueKeysAndIdsFromNegativeIds = customEntityEntryService.getUniqueKeysAndIdsFromNegativeIds();
        customEntityEntriesFromMobileToServer = new ArrayList<>();
    }

    @Override
    public void onExtractEnd() {
        // The id switch runs before deletion, and field values are deleted only after their
        // entries are.
        beforeExtractEnd();
        super.onExtractEnd();
        afterExtractEnd();
    }

    public static class CustomEntityEntryFromMobileToServer {

        private String description;
        private long idCreatedByMobile;
        private long idCreatedByServer;

        public String getDescription() {
            return description;
        }

        public long getIdCreatedByMobile() {
            return idCreatedByMobile;
        }

        public long getIdCreatedByServer() {
            return idCreatedByServer;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIdCreatedByMobile(long idCreatedByMobile) {
            this.idCreatedByMobile = idCreatedByMobile;
        }

        public void setIdCreatedByServer(long idCreatedByServer) {
            this.idCreatedByServer = idCreatedByServer;
        }
    }
}
