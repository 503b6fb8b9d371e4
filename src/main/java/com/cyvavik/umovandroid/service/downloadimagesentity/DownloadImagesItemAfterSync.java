/*
 * Collects the item icon URLs that are still missing after a sync, and reads from system
 * parameters whether default and custom item images should be downloaded.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.ItemService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadImagesItemAfterSync extends DownloadImagesEntityAfterSyncService {

    private ItemService itemService;

    public DownloadImagesItemAfterSync(Context ctx){
        super(ctx);
        this.itemService = new ItemService(ctx);

    }

    @Override
    public Set<String> getUrlImagesCustom() {
        // Returns null, so custom item URLs are not gathered here even when isDownloadImagesCustom
        // is true.
        return null;
    }

    @Override
    public Set<String> getUrlImagesDefault() {
        // Scans every stored item and keeps non-empty URLs that isDownloadedImage does not report
        // as already fetched; the set merges duplicate URLs.
        List<Item> itemList = itemService.retrieveAll().getQueryResult();

        Set<String> urls = new HashSet<>();
        for (Item item : itemList) {
            if (!TextUtils.isEmpty(item.getUrlIconDownload()) && !isDownloadedImage(item.getUrlIconDownload())) {
                urls.add(item.getUrlIconDownload());
            }
        }

        return urls;
    }

    @Override
    public boolean isDownloadImagesCustom() {
        return getSystemParameters().isDownloadAfterExtractionCustomImageItem();
    }

    @Override
    public boolean isDownloadImagesDefault() {
        return getSystemParameters().isDownloadAfterExtractionDefaultImageItem();
    }

}
