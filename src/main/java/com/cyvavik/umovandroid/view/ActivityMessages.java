/*
 * Shows the conversation thread that grew from one received message. The agent can reply while the
 * thread has fewer than two entries, and can delete the message from the options menu.
 * onCreateBusiness reads the Message extra and loads every conversation entry that shares its
 * origin id into conversationMessageList. It binds that list to the ListView and sets up the reply
 * footer. Sending a reply stores a MessageHistorical, appends its conversation form to that same
 * list, rebinds the adapter and starts a response sync. The list is shared state: the adapter is
 * rebuilt from it on create, send and resume, and onDestroy empties it.
 */
package com.cyvavik.umovandroid.view;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionSyncResponseMessages;
import com.cyvavik.umovandroid.adapter.ConversationMessageListAdapter;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ConversationMessage;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.model.MessageHistorical;
import com.cyvavik.umovandroid.service.ConversationMessageService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MessageHistoricalService;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.Date;
import java.util.List;

public class ActivityMessages extends TTActionBarActivity implements OnClickListener {
	/**
	 * A position, not a menu id: onPrepareOptionsMenu passes it to getItem, so the trash entry
	 * must be the first item of the inflated menu.
	 */
	private static final int MENU_DELETE_MESSAGE = 0;
	private EditText editText;
	private ImageView imageViewSend;
	private TextView textViewSendDescription;
	private List<ConversationMessage> conversationMessageList;
	/**
	 * Read from the "MESSAGE_SENT" extra; its origin id keys both the conversation query and every
	 * reply, and its sender agent id becomes the agent of each reply.
	 */
	private Message currentMessage;
	private ListView listView;
	private ConversationMessageService conversationMessageService;
	private MessageHistoricalService messageHistoricalService;

	/**
	 * Persists the reply before showing it, stamped with the thread's origin id, the current time
	 * in internal date format and the current sync counter. It then converts the stored record and
	 * appends it, so the new entry appears without reloading from storage.
	 */
	private void createNewMessage(String textMessage) {
		DateFormatter dateFormatProvider = new DateFormatter();
		MessageHistorical messageHistorical = new MessageHistorical();

		messageHistorical.setMessage(textMessage);
		messageHistorical.setMessageOriginId(this.currentMessage.getMessageOriginId());
		messageHistorical.setAgentId(this.currentMessage.getSenderAgentId());
		messageHistorical.setDateAndTimeSend(dateFormatProvider.convertDateAndTimeToStringInternalFormat(new Date()));
		messageHistorical.setSyncCounter(SyncCounterAndVerbasService.getInstance().getSyncCounter());
		this.messageHistoricalService.create(messageHistorical);

		ConversationMessage conversationMessage = conversationMessageService.convertMessageHistoricalForConversationMessage(messageHistorical);

		this.conversationMessageList.add(conversationMessage);

		// Set List Adapter
		this.listView.setAdapter(new ConversationMessageListAdapter(this, conversationMessageList));

		// This reply can bring the thread to two entries, which hides the reply controls.
		disableEditTextWhenMoreTwoMessages();
	}

	/**
	 * Builds the callback for the dialog's yes answer instead of deleting at once; after deleting
	 * the captured message it closes the screen.
	 */
	private Runnable deleteMessage(final Message message) {
		return new Runnable() {
			@Override
			public void run() {
				MessageService messageService = new MessageService(ActivityMessages.this);
				messageService.deleteMessage(message);

				finish();
			}
		};
	}

	/**
	 * With one entry, the original, replying stays possible; once the size reaches two, the field,
	 * send label and send icon are hidden together.
	 */
	private void disableEditTextWhenMoreTwoMessages() {
		// Reply views are only bound when the message accepts replies
		if (conversationMessageList.size() >= 2 && editText != null) {
			editText.setVisibility(View.GONE);
			textViewSendDescription.setVisibility(View.GONE);
			imageViewSend.setVisibility(View.GONE);
		}
	}

	/**
	 * When the message cannot be replied to, the whole footer is hidden and the three reply fields
	 * stay null. Otherwise the label and icon both use this activity as click listener, and the
	 * icon is tinted with the theme's primary component color.
	 */
	private void manageReplyMessage() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.component_relative_layout_footer);

		if (currentMessage.isNotCanReply()) {
			linearLayout.setVisibility(View.GONE);
		} else {
			this.editText = (EditText) findViewById(R.id.component_edittext_reply_message);
			this.textViewSendDescription = (TextView) findViewById(R.id.component_button_send_description);
			this.textViewSendDescription.setText(getResources().getString(R.string.send));
			this.textViewSendDescription.setOnClickListener(this);
			this.imageViewSend = (ImageView) findViewById(R.id.component_button_send_icon);
			this.imageViewSend.setImageResource(R.drawable.icon_check_mask);
			this.imageViewSend.setOnClickListener(this);
			this.imageViewSend.setColorFilter(getCustomThemeService().getComponentsPrimaryColorInARGB(), PorterDuff.Mode.SRC_ATOP);
		}
	}

	/**
	 * Title is empty; no callback is given for the no answer.
	 */
	private void onClickDeleteMessage() {
		MaterialDesignShowMessageService.getInstance().showConfirmationMessage(
			this,
			"",
			getResources().getString(R.string.confirmDelete),
			LanguageService.getValue(this, "general.yes"),
			LanguageService.getValue(this, "general.no"),
			deleteMessage(currentMessage),
			null);
	}

	private void setAdapterOnListView() {
		this.listView.setAdapter(new ConversationMessageListAdapter(this, conversationMessageList));
	}

	/**
	 * Reads the dimension resource, runs its value through a dip-to-pixel conversion with the
	 * current display metrics and truncates; a value of 8 at density 2.0 gives 16.
	 */
	public int getPadding(int idDimen) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, r.getDimension(idDimen), r.getDisplayMetrics());

		return (int) px;
	}

	@Override
	public void onClick(View view) {
		int idView = view.getId();

		// The send label and send icon act as one button.
		if (idView == R.id.component_button_send_description || idView == R.id.component_button_send_icon) {
			String textMessage = editText.getText().toString();
			// TextUtils.isEmpty is true only for zero length, so whitespace-only text is still
			// sent; empty text shows the empty-answer notice instead.
			if (!TextUtils.isEmpty(textMessage)) {
				createNewMessage(textMessage);
				editText.setText("");
				new ActionSyncResponseMessages(this, true).execute();
			} else {
				MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", getResources().getString(R.string.emptyAnswer), null, false, null);
			}
		}
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_view_messages);

		this.listView = (ListView) findViewById(R.id.activity_view_messages_listview);
		// The launching intent must carry extras holding a serializable Message under
		// "MESSAGE_SENT".
		this.currentMessage = (Message) this.getIntent().getExtras().getSerializable("MESSAGE_SENT");
		this.messageHistoricalService = new MessageHistoricalService(this);
		this.conversationMessageService = new ConversationMessageService(this);
		this.conversationMessageList = conversationMessageService.retrieveByMessageOriginId(this.currentMessage.getMessageOriginId()).getQueryResult();

		setBackAction(LanguageService.getValue(this, "general.messages"), new ActionBack(this));
		setAdapterOnListView();
		// Binds the reply views; onResume follows creation and then hides them if the loaded
		// thread already has two entries.
		manageReplyMessage();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_activity_message, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared list after the base teardown.
		this.conversationMessageList.clear();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.menuDeleteMessage) {
			onClickDeleteMessage();
		}

		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The icon comes from the theme's buttons icon group.
		menu.getItem(MENU_DELETE_MESSAGE).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_trash"));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the adapter from the current list on every return and reapplies the two-entry
		// rule.
		this.listView.setAdapter(new ConversationMessageListAdapter(this, conversationMessageList));
		disableEditTextWhenMoreTwoMessages();
	}
}
