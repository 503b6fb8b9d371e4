package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.AdditionalItemInfoDAO;
import com.cyvavik.umovandroid.model.AdditionalItemInfo;

/**
 * Service over the additional information of items at a location.
 */
public class AdditionalItemInfoService extends CrudService<AdditionalItemInfo> {

    private final AdditionalItemInfoDAO additionalItemInfoDAO;

    public AdditionalItemInfoService(Context context) {
        super(new AdditionalItemInfoDAO(context));
        this.additionalItemInfoDAO = (AdditionalItemInfoDAO) this.getDAO();
    }

    public boolean hasAdditionalItemInfoByLocationAndSection(long locationId, long sectionId) {
        return this.additionalItemInfoDAO.hasAdditionalItemInfoByLocationAndSection(locationId, sectionId);
    }
}
