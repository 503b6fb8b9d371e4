/*
 * Marks an unread message as read through MessageService and records a ConfirmReadMessage with the
 * read time and the current sync counter. It then opens ActivityMessages with the message as the
 * extra. An already read message skips straight to opening.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ConfirmReadMessage;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.service.ConfirmReadMessageService;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.view.ActivityMessages;

import java.util.Date;

/**
 * Opens a message of the inbox. An unread one is marked read first and its read confirmation is
 * queued for the next sync.
 */
public class ActionSelectMessage extends LinkedAction {

	private final Message message;

	public ActionSelectMessage(Activity activity, Message message) {
		super(activity);
		this.message = message;
	}

	@Override
	public void doAction() {
		// Only unread messages take this branch, so opening a message again creates no second
		// confirmation once the update below has marked it read.
		if (!message.isAlreadyRead()) {
			new MessageService(getActivity()).updateMessageAlreadyMessage(message);

			ConfirmReadMessage confirmReadMessage = new ConfirmReadMessage();
			confirmReadMessage.setMessageId(message.getId());
			// The read time is taken when the message is opened and stored as text in
			// DateFormatter's internal format.
			confirmReadMessage.setDateAndTimeRead(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
			// The confirmation is stamped with the sync counter current at this moment.
			confirmReadMessage.setSyncCounter(SyncCounterAndVerbasService.getInstance().getSyncCounter());
			new ConfirmReadMessageService(getActivity()).create(confirmReadMessage);
		}

		Intent intent = new Intent(getActivity(), ActivityMessages.class);
		// The key is a literal, so the messages screen has to read the extra under exactly
		// "MESSAGE_SENT".
		intent.putExtra("MESSAGE_SENT", message);
		getResult().setIntent(intent);
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}
}
