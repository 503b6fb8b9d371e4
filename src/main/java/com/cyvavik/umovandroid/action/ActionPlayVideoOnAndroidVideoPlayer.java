package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.File;

public class ActionPlayVideoOnAndroidVideoPlayer extends LinkedAction {

    private String fileNameWithPath;
    private UMovUtils uMovUtils;

    public ActionPlayVideoOnAndroidVideoPlayer(Activity activity,
            String fileNameWithPath) {
        super(activity);
        this.fileNameWithPath = fileNameWithPath;
        uMovUtils = new UMovUtils(getActivity());
    }

    @Override
    public void doAction() {
        Intent uri = null;
        try {
            uri = new Intent(Intent.ACTION_VIEW);
            uri.setDataAndType(uMovUtils.getUriForFile(getActivity(), new File(fileNameWithPath)), "video/*");
            // The grant flags let the receiving player read and write the content URI without its
            // own storage access.
            uri.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getActivity().startActivity(uri);
        } catch (ActivityNotFoundException e) {
            getResult().setMessage(LanguageService.getValue(getActivity(), "message.activityViewerError"));
        }
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }
}
