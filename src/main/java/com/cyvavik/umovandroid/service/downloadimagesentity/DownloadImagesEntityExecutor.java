/*
 * Collects the urls to download from each entity kind's service and makes a single download
 * request for all of them.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * After a sync, downloads at once the icons of every kind of entity that the workspace asks for.
 */
public class DownloadImagesEntityExecutor {

    private final Context context;

    public DownloadImagesEntityExecutor(Context context) {
        this.context = context;
    }

    public void processDownload() {
        // Adding an entity kind means adding its service to this list; each one is asked in turn
        // for its urls.
        List<DownloadImagesEntityAfterSyncService> entities = Arrays.asList(
                new DownloadImagesActivityTaskAfterSync(context), new DownloadImagesAgentAfterSync(context),
                new DownloadImagesItemAfterSync(context), new DownloadImagesItemGroupAfterSync(context),
                new DownloadImagesLocationAfterSync(context), new DownloadImagesMasterGroupAfterSync(context),
                new DownloadImagesSectionAfterSync(context), new DownloadImagesTaskAfterSync(context));
        // A set, so an icon used by several entity kinds is requested only once.
        Set<String> urls = new HashSet<>();
        for (DownloadImagesEntityAfterSyncService entity : entities)
            urls.addAll(entity.getUrlsToDownload());
        // No request is made when no entity asks for anything.
        if (!urls.isEmpty())
            new DownloadImagesEntityRequester(context, urls).doDownload();
    }
}
