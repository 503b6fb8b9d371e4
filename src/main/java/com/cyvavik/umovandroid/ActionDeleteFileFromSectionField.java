/*
 * Asks the user to confirm, then deletes the media file whose path is the component's answer,
 * together with its backup copy. It then clears the answer, drops the field's history entry and
 * tells the page manager that a media item was deleted. doAction only sets a confirmation message
 * on the result, and all of this work happens later in that message's callback. If the file can't
 * be deleted, a toast is shown and nothing else changes. Restore and undo do nothing.
 */
package com.cyvavik.umovandroid;

import android.app.Activity;
import android.widget.Toast;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.BackupPhotosInPublicDirectoryService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

public class ActionDeleteFileFromSectionField extends LinkedAction {

    /**
     * Component whose answer holds the file path; it is read and cleared inside the callback, not
     * when the action is built.
     */
    private final TTComponent component;

    private final UMovUtils utils;

    private final BackupPhotosInPublicDirectoryService backupService;


    public ActionDeleteFileFromSectionField(Activity activity, TTComponent component) {
        super(activity);
        this.component = component;
        utils = new UMovUtils(getActivity());
        backupService = new BackupPhotosInPublicDirectoryService(getActivity());
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

    @Override
    public void doAction() {
        // Deleting here directly would skip the user's consent, so doAction only attaches a
        // CONFIRMATION message and does the work in its callback.
        getResult().setMessage(new ActionMessage("",
                getActivity().getString(R.string.confirmDeleteMedia),
                ActionMessageType.CONFIRMATION,
                new ActionMessage.ActionMessageCallback() {
                    @Override
                    public void onMessageDismissed(boolean dialogResult) {
                        // A dismissal with false (declined) leaves the file, answer and history
                        // untouched.
                        if (dialogResult) {
                            // The work runs on the UI thread because it shows a toast and changes
                            // the component's answer.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The answer is read when the user confirms, so a value
                                    // changed while the dialog was open is the one deleted.
                                    String answer = component.getAnswer();
                                    if (utils.deleteFile(answer)) {
                                        // The backup is removed only after the main file was
                                        // deleted, so a failed delete keeps both copies.
                                        backupService.deleteBackupPhoto(answer);
                                        try {
                                            // If clearing the answer throws, the exception is only
                                            // printed, and the history removal and page
                                            // notifications below still run.
                                            component.setAnswer("");
                                        } catch (FieldManipulationException e) {
                                            e.printStackTrace();
                                        }
                                        FieldHistoricalService fhService = new FieldHistoricalService(getActivity());
                                        fhService.removeFieldHistoricalFromMemoryAndDatabaseByFieldHistoricalId(component,
                                                TaskExecutionManager.getInstance());
                                        // Both page-manager calls follow the history removal, so
                                        // listeners see the cleared answer.
                                        FieldsPagesManager.getInstance().onValueChangedByUser();
                                        FieldsPagesManager.getInstance().setManualPageFeedOccurredOrMediaDeleted(true);
                                    } else {
                                        // Failure path: the answer, backup and history are kept,
                                        // and only the error message is shown.
                                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.mediaFileSystemDeleteErrorMessage), Toast.LENGTH_LONG).show();

                                    }
                                }
                            });
                        }
                    }
                }));
    }
}
