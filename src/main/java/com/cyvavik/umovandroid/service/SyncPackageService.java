/*
 * Lists stored sync packages without their payload and checks, from the status in the first
 * package's data, whether the full set has arrived.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.SyncPackageDAO;
import com.cyvavik.umovandroid.model.SyncPackage;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.sync.extraction.ExtractionManager;

import java.util.List;

/**
 * The received sync packages (SYNCPACKAGE), kept in arrival order until they are extracted.
 */
public class SyncPackageService extends CrudService<SyncPackage> {

    public SyncPackageService(Context context) {
        super(new SyncPackageDAO(context));
    }

    /**
     * The ids of the stored packages in arrival order, without their data.
     */
    public List<SyncPackage> retrievePackagesWithoutData() {
        return getDAO().retrieveAll(true).getQueryResult();
    }

    /**
     * The first package's status names how many packages the answer has; all are here when that
     * many are stored.
     */
    public boolean thereAreAllPackages() {
        List<SyncPackage> packages = retrievePackagesWithoutData();
        // With nothing stored there is no status to read, so false.
        if (packages.isEmpty()) {
            return false;
        }
        SyncResult syncResult = new SyncResult(false);
        // Only the first package is loaded with its data; a status naming 3 packages gives true
        // with 3 stored and false with 2.
        ExtractionManager.readStatus(retrieveById(packages.get(0).getId()).getData(), syncResult);
        return syncResult.getPackagesCount() == packages.size();
    }
}
