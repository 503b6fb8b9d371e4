/*
 * Offers a public link as a confirmation message whose yes button shares it and whose no button
 * copies it to the clipboard. doAction builds the ActionMessage with this object as its callback
 * and puts it on the result. When the message is dismissed, onMessageDismissed either puts a share
 * chooser intent on the result or copies the link and shows a toast. In both cases the same
 * message is set on the result again. Undo and state saving do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionShowPublicLinkUrlFromTask extends LinkedAction implements ActionMessage.ActionMessageCallback {

    /**
     * The link that is shown as the message text, shared as plain text or copied to the clipboard.
     */
    private final String publicLinkUrlFromTask;

    /**
     * Kept after doAction so onMessageDismissed can set the same message on the result again.
     */
    private ActionMessage actionMessage;

    public ActionShowPublicLinkUrlFromTask(Activity activity, String publicLinkUrlFromTask) {
        super(activity, false);

        this.publicLinkUrlFromTask = publicLinkUrlFromTask;
    }

    private void copyLink() {
        // Runs through runOnUiThread so the clipboard write and the Toast happen on the main
        // thread, whatever thread calls the dismissal callback.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is empty; the clip carries only the link text.
                ClipData clip = ClipData.newPlainText("", publicLinkUrlFromTask);
                clipboard.setPrimaryClip(clip);

                String linkCopiedSuccessfully =
                        getActivity().getString(R.string.linkCopiedSuccessfully);
                Toast.makeText(getActivity(), linkCopiedSuccessfully, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void shareLink() {
        Intent sendIntent = new Intent();

        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, publicLinkUrlFromTask);

        String share = getActivity().getString(R.string.share);
        // The chooser wraps the ACTION_SEND intent and is titled with the share string. It is
        // placed on the result instead of being started here.
        Intent shareIntent = Intent.createChooser(sendIntent, share);
        getResult().setIntent(shareIntent);
    }

    @Override
    public void doAction() {
        String publicLinkFromTaskExecutionTitle =
                getActivity().getString(R.string.publicLinkFromTaskExecutionTitle);

        actionMessage = new ActionMessage(publicLinkFromTaskExecutionTitle, publicLinkUrlFromTask,
                ActionMessageType.CONFIRMATION, this);
        // After user clicks, method onMessageDismissed will be called

        String share = getActivity().getString(R.string.share);
        // The yes button is labelled "share" and the no button "copy link". onMessageDismissed
        // maps isYesButtonClicked true to sharing and false to copying.
        actionMessage.setCustomYesButton(share);
        String copyLink = getActivity().getString(R.string.copyLink);
        actionMessage.setCustomNoButton(copyLink);

        String close = getActivity().getString(R.string.close);
        actionMessage.setCustomNeutralButton(close);
        getResult().setMessage(actionMessage);
    }

    @Override
    public void onMessageDismissed(boolean isYesButtonClicked) {
        // Any dismissal that reports false for the yes button copies the link.
        if (isYesButtonClicked) {
            shareLink();
        }
        else {
            copyLink();
        }

        getResult().setMessage(actionMessage);
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
