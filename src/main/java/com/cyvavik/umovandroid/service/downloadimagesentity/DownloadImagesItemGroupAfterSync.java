/*
 * Gathers the item-group icon URLs not yet downloaded after a sync. Only default images can be
 * enabled, through a system parameter, because the custom kind is fixed off.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.service.ItemGroupService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadImagesItemGroupAfterSync extends DownloadImagesEntityAfterSyncService {

    private ItemGroupService itemGroupService;

    public DownloadImagesItemGroupAfterSync(Context ctx){
        super(ctx);
        this.itemGroupService = new ItemGroupService(ctx);
    }

    @Override
    public Set<String> getUrlImagesCustom() {
        // Returns null and builds no custom URL set.
        return null;
    }

    @Override
    public Set<String> getUrlImagesDefault() {
        // Scans every stored item group and adds an icon URL only when it is non-empty and
        // isDownloadedImage says it is not stored yet, so a repeated URL is added once.
        List<ItemGroup> entityList = itemGroupService.retrieveAll().getQueryResult();

        Set<String> urls = new HashSet<>();
        for (ItemGroup entity : entityList) {
            if (!TextUtils.isEmpty(entity.getUrlIconDownload()) && !isDownloadedImage(entity.getUrlIconDownload())) {
                urls.add(entity.getUrlIconDownload());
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
        return getSystemParameters().isDownloadAfterExtractionDefaultImageItemGroup();
    }
}
