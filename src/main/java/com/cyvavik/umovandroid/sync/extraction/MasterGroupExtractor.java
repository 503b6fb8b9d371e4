/*
 * Turns each MASTERGROUP record into a MasterGroup and saves it through MasterGroupService, which
 * getService also returns to the extraction framework. Columns are consumed strictly in order, so
 * adding or reordering a setter here must match the record layout.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.MasterGroupService;

/**
 * The MASTERGROUP records: the groups above the item groups.
 * Its 5 columns come in the order of the table's columns (id, description, urlIconDownload, ...); each record creates
 * or updates its row by id.
 */
public class MasterGroupExtractor extends EntityExtractor {

    private final MasterGroupService masterGroupService;

    public MasterGroupExtractor(Context context) {
        this.masterGroupService = new MasterGroupService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        MasterGroup masterGroup = new MasterGroup();
        masterGroup.setId(recordData.getNextLong());
        masterGroup.setDescription(recordData.getNextString());
        masterGroup.setUrlIconDownload(recordData.getNextString());
        masterGroup.setAlternativeId(recordData.getNextString());
        // The exhibition order must be an integer; a missing or non-numeric column throws
        // EntityExtractorException from RecordData before anything is saved.
        masterGroup.setExhibitionOrder(recordData.getNextInt());
        masterGroupService.createOrUpdate(masterGroup);
    }

    @Override
    public CrudService getService() {
        return masterGroupService;
    }

}
