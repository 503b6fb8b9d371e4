/*
 * Starts the download of non-image media through MultimediaLinksService, which reports back
 * through the caller's MediaDownloadCallback. A request of media type "P" with an empty or null
 * URL stops early with the no-PDF message instead of calling the service.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

public class ActionDownloadOthersMediaTypes extends LinkedAction {

    private final String url;
    private final String mediaType;
    private final MultimediaLinksService.MediaDownloadCallback mediaDownloadCallback;

    public ActionDownloadOthersMediaTypes(Activity activity, String url, String mediaType, MultimediaLinksService.MediaDownloadCallback mediaDownloadCallback) {
        super(activity, false);
        this.url = url;
        this.mediaType = mediaType;
        this.mediaDownloadCallback = mediaDownloadCallback;
    }

    @Override
    public void doAction() {
        // Only type "P" is checked for an empty URL. Other media types with an empty or null URL
        // still go to downloadOthersMediaTypes.
        if ("P".equals(mediaType) && TextUtils.isEmpty(url)) {
            this.getResult().setMessage(getActivity().getString(R.string.noPdfFile));
        } else {
            MultimediaLinksService multimediaLinksService = new MultimediaLinksService(getActivity());
            multimediaLinksService.downloadOthersMediaTypes(url, mediaType, mediaDownloadCallback);
        }
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

}
