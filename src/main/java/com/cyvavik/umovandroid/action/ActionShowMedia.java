package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.sync.HttpConnector;

import java.io.File;
import java.net.HttpURLConnection;

public class ActionShowMedia extends ActionBehavior {

    private final MultimediaLinksService multimediaLinksService;

    private final String multimediaId;
    private final String multimediaUrl;
    private final String multimediaType;

    public ActionShowMedia(Activity activity, String multimediaId, String multimediaUrl, String multimediaType) {
        super(activity, true);

        multimediaLinksService = new MultimediaLinksService(activity);

        this.multimediaId = multimediaId;
        this.multimediaUrl = multimediaUrl;
        this.multimediaType = multimediaType;
    }

    private void showMedia(File mediaFile){
        // The comparison ignores case, so i and c also match; multimediaType must not be null.
        if(this.multimediaType.equalsIgnoreCase("I") || this.multimediaType.equalsIgnoreCase("C")) {
            getResult().setNextAction(new ActionShowImageOnAndroidImageViewer(getActivity(), mediaFile));
        }
    }

    @Override
    public void onConfirmMessageYes() {
        File multimediaFile = multimediaLinksService.getFile(this.multimediaId, true, this.multimediaType);

        showMedia(multimediaFile);
    }

    @Override
    public void run() {
        boolean mediaExistsOnCompilationPath = multimediaLinksService.mediaExistsOnCompilationPath(this.multimediaId, true);

        // The mustDownloadMedia check only runs when a local copy exists, because the OR
        // short-circuits when there is none.
        boolean mediaMustBeDownloadedFromTheServer = !mediaExistsOnCompilationPath || multimediaLinksService.mustDownloadMedia(this.multimediaId, true, this.multimediaUrl);

        if(mediaMustBeDownloadedFromTheServer){
            // download media processing mode
            changeProcessingDialogMode((byte) 9);

            HttpConnector httpConnector = new HttpConnector(getActivity());
            HttpURLConnection connection = httpConnector.getConnection(this.multimediaUrl);

            // A null connection and a failed save are handled the same way: the presence of a
            // local copy decides between a confirm prompt and a plain message.
            if(connection != null) {
                File multimediaFile = multimediaLinksService.saveMultimedia(connection, this.multimediaId, true, this.multimediaUrl, this.multimediaType);

                if(multimediaFile != null){
                    showMedia(multimediaFile);
                }
                else {
                    if(mediaExistsOnCompilationPath){
                        showConfirmMessage(LanguageService.getValue(getActivity(), "message.downloadMediaErrorWithMedia"));
                    }
                    else {
                        showMessage(LanguageService.getValue(getActivity(), "message.downloadMediaErrorWithoutMedia"));
                    }
                }
            }
            else {
                if(mediaExistsOnCompilationPath){
                    showConfirmMessage(LanguageService.getValue(getActivity(), "message.downloadMediaErrorWithMedia"));
                }
                else {
                    showMessage(LanguageService.getValue(getActivity(), "message.downloadMediaErrorWithoutMedia"));
                }
            }
        }
        else {
            // No download is needed, so the local copy is opened without network access.
            File multimediaFile = multimediaLinksService.getFile(this.multimediaId, true, this.multimediaType);

            showMedia(multimediaFile);
        }
    }
}
