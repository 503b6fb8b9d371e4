/*
 * Asks the user to confirm downloading and installing an app chosen by download type, then chains
 * ActionDownloadApk with the URL. An empty or null URL shows an error message and no prompt. For
 * URLs outside the Play store, the question also warns that a browser will open.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.type.ApplicationDownloadType;

public class ActionConfirmDownloadApk extends LinkedAction {

    private final String downloadUrl;
    private final ApplicationDownloadType type;

    public ActionConfirmDownloadApk(Activity activity, String downloadUrl, ApplicationDownloadType type) {
        super(activity);

        this.downloadUrl = downloadUrl;
        this.type = type;
    }

    @Override
    public void doAction() {
        // This guard also makes the later startsWith call safe from a null URL.
        if (TextUtils.isEmpty(downloadUrl)) {
            getResult().setMessage(getActivity().getResources().getString(R.string.noUrlToDownloadAPK));
        } else {
            confirmDownloadAndInstall();
        }
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }

    private void confirmDownloadAndInstall() {
        // Types are matched by id. Any type that is not SCAN, UMOV_PRINTER, SEND_SMS_SERVICE or
        // UMOV_LABEL_PRINTER gets the barcode scanner question.
        String question = type.getId() == ApplicationDownloadType.SCAN.getId() ? getActivity().getResources().getString(R.string.noScanApp) :
                type.getId() == ApplicationDownloadType.UMOV_PRINTER.getId() ?  LanguageService.getValue(getActivity(), "message.downloadumovprinter.wanttodownloadandinstall") :
                type.getId() == ApplicationDownloadType.SEND_SMS_SERVICE.getId() ? getActivity().getResources().getString(R.string.message_downloadsendsmsservice_wanttodownloadandinstall) :
                type.getId() == ApplicationDownloadType.UMOV_LABEL_PRINTER.getId() ? getActivity().getResources().getString(R.string.message_downloaddplprinterapk_wanttodownloadandinstall) :
                LanguageService.getValue(getActivity(), "message.downloadbarcodescanner.wanttodownloadandinstall");
        ActionMessage.ActionMessageCallback actionMessageCallback = new ActionMessage.ActionMessageCallback() {
            @Override
            public void onMessageDismissed(boolean ok) {
                // Declining sets no next action, so the flow ends at the prompt.
                if (ok) {
                    getResult().setNextAction(new ActionDownloadApk(getActivity(), getDownloadUrl()));
                }
            }

        };
        ActionMessage actionMessage = new ActionMessage("", getConfirmationMessage(question), ActionMessageType.CONFIRMATION, actionMessageCallback);
        getResult().setMessage(actionMessage);
    }

    private String getConfirmationMessage(String baseMessage) {
        String confirmationMessage;
        // Only URLs that start with the Play store prefix skip the browser-redirect note, which is
        // added after a blank line.
        if (downloadUrl.startsWith("https://play.google.com")) {
            confirmationMessage = baseMessage;
        } else {
            confirmationMessage = baseMessage + "\n\n" + getActivity().getString(R.string.browserRedirect);
        }
        return confirmationMessage;
    }

    private String getDownloadUrl() {
        return downloadUrl;
    }
}
