/*
 * Asks the user to confirm deleting an audio field's recording. Confirmation stops and releases
 * the player, deletes the file and clears the answer. It then removes the field historical from
 * memory and the database, flags the fields pages as changed with media deleted, and switches the
 * field back to its recorder or player layout. If the file cannot be deleted, a toast reports it;
 * declining does nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.widget.Toast;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

public class ActionRemoveAudioFromAudioSectionField extends LinkedAction {

	private TTAudioRecorder audioRecorderSectionField;

	public ActionRemoveAudioFromAudioSectionField(Activity activity, TTAudioRecorder audioRecorderSectionField) {
		super(activity);
		this.audioRecorderSectionField = audioRecorderSectionField;
	}

	@Override
	public void doAction() {

		// No next action is set; all work happens in the callback once the confirmation is
		// dismissed.
		getResult().setMessage(new ActionMessage("", getActivity().getResources().getString(R.string.deleteAudioConfirmation), ActionMessageType.CONFIRMATION,
				new ActionMessage.ActionMessageCallback() {

					@Override
					public void onMessageDismissed(boolean deleteOk) {
						if (deleteOk) {
							// Read before the answer is cleared, because it is the file name
							// passed to deleteFile.
							String audioName = audioRecorderSectionField.getAnswer();

							// Playback is stopped and the player released before the file is
							// deleted.
							audioRecorderSectionField.getAudioPlayerAndRecorderService().stopAudio();
							audioRecorderSectionField.getAudioPlayerAndRecorderService().releasePlayer();

							UMovUtils uMovUtils = new UMovUtils(getActivity());
							if (uMovUtils.deleteFile(audioName)) {

								try{
									audioRecorderSectionField.setAnswer("");
								}catch (Exception e){
									// Falha ao limpar a resposta e ignorada
								}

								// Historical removal still runs if clearing the answer threw.
								FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getActivity());
								fieldHistoricalService.removeFieldHistoricalFromMemoryAndDatabaseByFieldHistoricalId(
										audioRecorderSectionField, TaskExecutionManager.getInstance());

								// Both page manager flags are set only after a successful
								// deletion.
								FieldsPagesManager.getInstance().onValueChangedByUser();

								FieldsPagesManager.getInstance().setManualPageFeedOccurredOrMediaDeleted(true);

								showRecorderOrPlayerLayout();
							} else {
								showDeleteFileErrorMessage();
							}
						}
					}
				}));
	}

	private void showDeleteFileErrorMessage() {

		// Toasts and views must be touched on the UI thread, so the message is posted there.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.mediaFileSystemDeleteErrorMessage),
						Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void undoAction() {

	}

	private void showRecorderOrPlayerLayout() {

		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				audioRecorderSectionField.showRecorderOrPlayerLayout();
			}
		});
	}

	@Override
	public void saveStateForRestore() {
	}

}
