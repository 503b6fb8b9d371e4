/*
 * Base for one entity kind's icon download after a sync. Each subclass supplies its default and
 * custom icon urls and says whether each set is wanted, and getUrlsToDownload merges the wanted
 * sets. getSystemParameters and isDownloadedImage are available to subclasses for those answers.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.Service;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.HashSet;
import java.util.Set;

/**
 * The icons of one kind of entity to download after a sync: its default icons and its custom
 * images, each when the workspace asks for them.
 */
public abstract class DownloadImagesEntityAfterSyncService extends Service {

    private final MultimediaLinksService multimediaLinksService;

    public DownloadImagesEntityAfterSyncService(Context context) {
        super(context);
        // The multimedia service is built once per instance and answers isDownloadedImage by
        // checking the compilation path for the url's media.
        multimediaLinksService = new MultimediaLinksService(context);
    }

    public abstract Set<String> getUrlImagesCustom();

    public abstract Set<String> getUrlImagesDefault();

    public abstract boolean isDownloadImagesCustom();

    public abstract boolean isDownloadImagesDefault();

    public SystemParameters getSystemParameters() {
        return new SystemParametersService(getContext()).getSystemParameters();
    }

    public boolean isDownloadedImage(String url) {
        return multimediaLinksService.mediaExistsOnCompilationPath(url);
    }

    /**
     * The urls that the workspace asks to download and are not on the device yet.
     */
    public Set<String> getUrlsToDownload() {
        // The set removes urls that appear in both the default and the custom list; a disabled
        // flag or a null list contributes nothing.
        Set<String> urls = new HashSet<>();
        if (isDownloadImagesDefault() && getUrlImagesDefault() != null)
            urls.addAll(getUrlImagesDefault());
        if (isDownloadImagesCustom() && getUrlImagesCustom() != null)
            urls.addAll(getUrlImagesCustom());
        return urls;
    }
}
