/*
 * Gathers the location icon URLs still to download after a sync, and reads from system parameters
 * whether default and custom location images are enabled.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.service.LocationService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadImagesLocationAfterSync extends DownloadImagesEntityAfterSyncService {

    private LocationService locationService;

    public DownloadImagesLocationAfterSync(Context ctx){
        super(ctx);
        this.locationService = new LocationService(ctx);
    }

    @Override
    public Set<String> getUrlImagesCustom(){
        // Returns null, so custom location URLs are not gathered here even when
        // isDownloadImagesCustom is true.
        return null;
    }

    @Override
    public Set<String> getUrlImagesDefault() {

        // Scans every stored location and skips empty URLs and those isDownloadedImage already
        // reports. The HashSet keeps one copy of a URL shared by several locations.
        List<Location> locationList = locationService.retrieveAll().getQueryResult();

        Set<String> urls = new HashSet<>();
        for (Location task : locationList) {
            if (!TextUtils.isEmpty(task.getUrlIconDownload()) && !isDownloadedImage(task.getUrlIconDownload())) {
                urls.add(task.getUrlIconDownload());
            }
        }

        return urls;
    }

    @Override
    public boolean isDownloadImagesCustom(){
        return getSystemParameters().isDownloadAfterExtractionCustomImageLocation();
    }

    @Override
    public boolean isDownloadImagesDefault() {
        return getSystemParameters().isDownloadAfterExtractionDefaultImageLocation();
    }

}
