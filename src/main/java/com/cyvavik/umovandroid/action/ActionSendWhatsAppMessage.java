/*
 * Builds a WhatsApp send link from the recipient and the content, and points the view intent at
 * the chosen WhatsApp package. It falls back to an intent with no package when that package cannot
 * handle the link.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvavik.umovandroid.model.WhatsAppMessageData;

/**
 * Opens WhatsApp (or WhatsApp Business) on a chat with the recipient and the message of a
 * WhatsApp activity filled in; without the app the link opens wherever the device can open it.
 */
public class ActionSendWhatsAppMessage extends LinkedAction {

    private final WhatsAppMessageData whatsAppMessageData;

    public ActionSendWhatsAppMessage(Activity activity, WhatsAppMessageData whatsAppMessageData) {
        super(activity);
        this.whatsAppMessageData = whatsAppMessageData;
    }

    @Override
    public void doAction() {
        // Uri.encode escapes both values, so spaces or "&" in the text cannot break the query; a
        // recipient "+55 11" becomes "%2B55%2011".
        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + Uri.encode(whatsAppMessageData.getRecipient())
                + "&text=" + Uri.encode(whatsAppMessageData.getContent()));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(whatsAppMessageData.isBusiness() ? "com.whatsapp.w4b" : "com.whatsapp");
        // resolveActivity returns null when no activity in that package matches. Clearing the
        // package lets any app that handles the link take it.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null)
            intent.setPackage(null);
        getResult().setIntent(intent);
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
