/*
 * Thin service over the additional item information kept per location. The CRUD operations come
 * from CrudService, and one yes/no query goes straight to the DAO.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.AdditionalItemInfoDAO;
import com.cyvavik.umovandroid.model.AdditionalItemInfo;

/**
 * Service for the additional information of items at a location.
 */
public class AdditionalItemInfoService extends CrudService<AdditionalItemInfo> {

    private final AdditionalItemInfoDAO additionalItemInfoDao;

    /**
     * The DAO given to the parent is read back and cast, so the CRUD methods and the extra query
     * use one DAO instance.
     */
    public AdditionalItemInfoService(Context context) {
        super(new AdditionalItemInfoDAO(context));
        additionalItemInfoDao = (AdditionalItemInfoDAO) super.getDAO();
    }

    /**
     * Forwards both ids to the DAO and returns its answer unchanged.
     */
    public boolean hasAdditionalItemInfoByLocationAndSection(long locationId, long sectionId) {
        return additionalItemInfoDao.hasAdditionalItemInfoByLocationAndSection(locationId, sectionId);
    }
}
