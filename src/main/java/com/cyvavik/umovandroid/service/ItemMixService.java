/*
 * Binds an ItemMixDAO to CrudService and exposes three DAO queries about a mix's members and
 * counts, passing their results through unchanged.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.dao.ItemMixDAO;
import com.cyvavik.umovandroid.model.ItemMix;

/**
 * Service for the mixes of items that a section can use in place of its item groups.
 */
public class ItemMixService extends CrudService<ItemMix> {

    private final ItemMixDAO itemMixDao;

    public ItemMixService(Context context) {
        super(new ItemMixDAO(context));
        // Keeps the DAO under its concrete type so the mix queries can be called; the cast holds
        // because the constructor has just passed an ItemMixDAO.
        itemMixDao = (ItemMixDAO) super.getDAO();
    }

    public boolean itemContainsInItemMix(long mixId, long itemId) {
        return itemMixDao.itemContainsInItemMix(mixId, itemId);
    }

    /**
     * The Cursor is handed to the caller as the DAO returned it, so the caller owns it and must
     * close it.
     */
    public Cursor countFromItemGroup(long mixId) {
        return itemMixDao.countFromItemGroup(mixId);
    }

    public Cursor countFromMasterGroup(long mixId) {
        return itemMixDao.countFromMasterGroup(mixId);
    }
}
