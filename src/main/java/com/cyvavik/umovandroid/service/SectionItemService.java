/*
 * CRUD service for section items that keeps its DAO typed so it can delete every item of one
 * section and read the set of all stored item ids.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.SectionItemDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SectionItem;

import java.util.HashSet;

public class SectionItemService extends CrudService<SectionItem> {

    private final SectionItemDAO sectionItemDao;

    public SectionItemService(Context context) {
        super(new SectionItemDAO(context));
        sectionItemDao = (SectionItemDAO) getDAO();
    }

    public DataResult<SectionItem> deleteBySection(long sectionId) {
        return sectionItemDao.deleteBySection(sectionId);
    }

    public HashSet<Long> retrieveAllIds() {
        // Passes "id" as the column whose values make up the returned set.
        return sectionItemDao.retrieveAllIds("id");
    }
}
