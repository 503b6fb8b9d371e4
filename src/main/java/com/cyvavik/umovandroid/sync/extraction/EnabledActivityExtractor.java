/*
 * Replaces all enabled activities on each sync. onExtractBegin deletes every stored one, and each
 * record then creates a fresh entry from an id and a description.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.EnabledActivityService;

public class EnabledActivityExtractor extends EntityExtractor {

    private final EnabledActivityService enabledActivityService;

    public EnabledActivityExtractor(Context context) {
        this.enabledActivityService = new EnabledActivityService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        EnabledActivity enabledActivity = new EnabledActivity();
        enabledActivity.setId(recordData.getNextLong());
        enabledActivity.setDescription(recordData.getNextString());
        enabledActivityService.create(enabledActivity);
    }

    @Override
    public CrudService getService() {
        return enabledActivityService;
    }

    @Override
    public void onExtractBegin() {
        // Runs before any record, so afterwards only this sync's records remain.
        this.enabledActivityService.deleteAll();
    }
}
