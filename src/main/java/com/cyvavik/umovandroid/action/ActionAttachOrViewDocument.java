/*
 * Branches on whether the TTDocument has an answer. An empty answer asks the result to start a
 * content picker and wait for its result, while a stored path is shown through a viewer intent
 * that is started directly here.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.umovandroid.component.TTDocument;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.File;

/**
 * A document field without an answer picks a PDF (the result comes back under the field's order
 * index and is copied into the field); with one, the PDF is opened in the device's viewer.
 */
public class ActionAttachOrViewDocument extends LinkedAction {

    private final TTDocument document;

    public ActionAttachOrViewDocument(Activity activity, TTDocument document) {
        super(activity, false);
        this.document = document;
    }

    @Override
    public void doAction() {
        if (TextUtils.isEmpty(document.getAnswer())) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/pdf");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            getResult().setStartActivityForResult(true);
            getResult().setIntent(intent);
            // Uses the field's order index as the request code, which is what ties the returned
            // result back to this field.
            getResult().setRequestCode(document.getSectionField().getOrderIndex());
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The answer is a file path: getUriForFile turns it into a content URI, and
                // FLAG_GRANT_READ_URI_PERMISSION lets the viewer app read it.
                intent.setDataAndType(new UMovUtils(getActivity()).getUriForFile(getActivity(), new File(document.getAnswer())), "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                getResult().setMessage(LanguageService.getValue(getActivity(), "message.activityViewerError"));
            }
        }
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }
}
