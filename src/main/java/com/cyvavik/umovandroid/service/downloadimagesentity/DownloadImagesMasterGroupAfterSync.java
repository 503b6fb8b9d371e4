/*
 * Gathers the master-group icon URLs not yet downloaded after a sync; only the default image kind
 * can be turned on, through a system parameter.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.service.MasterGroupService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadImagesMasterGroupAfterSync extends DownloadImagesEntityAfterSyncService {

    private MasterGroupService masterGroupService;

    public DownloadImagesMasterGroupAfterSync(Context ctx){
        super(ctx);
        this.masterGroupService = new MasterGroupService(ctx);
    }

    @Override
    public Set<String> getUrlImagesCustom() {
        // Returns null rather than an empty set, since this type gathers no custom URLs.
        return null;
    }

    @Override
    public Set<String> getUrlImagesDefault() {
        // Scans every stored master group and keeps a URL only when it is non-empty and
        // isDownloadedImage says it is not yet fetched. Duplicates are merged by the set.
        List<MasterGroup> masterGroupList = masterGroupService.retrieveAll().getQueryResult();

        Set<String> urls = new HashSet<>();
        for (MasterGroup field : masterGroupList) {
            if (!TextUtils.isEmpty(field.getUrlIconDownload()) && !isDownloadedImage(field.getUrlIconDownload())) {
                urls.add(field.getUrlIconDownload());
            }
        }

        return urls;
    }

    @Override
    public boolean isDownloadImagesCustom() {
        return false;
    }

    @Override
    public boolean isDownloadImagesDefault() {
        return getSystemParameters().isDownloadAfterExtractionDefaultImageMasterGroup();
    }

}
