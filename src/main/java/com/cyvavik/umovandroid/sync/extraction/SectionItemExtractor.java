/*
 * Links items to sections: each SECTIONITEM record becomes a SectionItem that is saved by id
 * through SectionItemService, which getService also returns. Columns are read in order: id,
 * section id, item id, mandatory flag and ordination.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.SectionItem;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.SectionItemService;

/**
 * The SECTIONITEM records: which items each section lists.
 * Its 5 columns come in the order of the table's columns (id, sectionId, itemId, ...); each record creates
 * or updates its row by id.
 */
public class SectionItemExtractor extends EntityExtractor {

    private final SectionItemService sectionItemService;

    public SectionItemExtractor(Context context) {
        this.sectionItemService = new SectionItemService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        SectionItem sectionItem = new SectionItem();
        sectionItem.setId(recordData.getNextLong());
        sectionItem.setSectionId(recordData.getNextLong());
        sectionItem.setItemId(recordData.getNextLong());
        // Mandatory is a 1/0 flag, so an empty column yields false rather than an error;
        // ordination, by contrast, must be an integer.
        sectionItem.setMandatory(recordData.getNextBooleanAs1Or0());
        sectionItem.setOrdination(recordData.getNextInt());
        sectionItemService.createOrUpdate(sectionItem);
    }

    @Override
    public CrudService getService() {
        return sectionItemService;
    }

}
