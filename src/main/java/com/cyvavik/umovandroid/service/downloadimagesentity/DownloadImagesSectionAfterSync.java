/*
 * Gathers the section icon URLs still missing after a sync; only the default image kind can be
 * enabled, through a system parameter.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.SectionService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadImagesSectionAfterSync extends DownloadImagesEntityAfterSyncService {

    private SectionService sectionService;

    public DownloadImagesSectionAfterSync(Context ctx){
        super(ctx);
        this.sectionService = new SectionService(ctx);
    }

    @Override
    public Set<String> getUrlImagesCustom() {
        // Returns null and gathers no custom section URLs.
        return null;
    }

    @Override
    public Set<String> getUrlImagesDefault() {
        // Scans every stored section and adds non-empty URLs that isDownloadedImage does not
        // report as already downloaded, so a URL shared by several sections is added once.
        List<Section> entityList = sectionService.retrieveAll().getQueryResult();

        Set<String> urls = new HashSet<>();
        for (Section entity : entityList) {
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
        return getSystemParameters().isDownloadAfterExtractionDefaultImageSection();
    }

}
