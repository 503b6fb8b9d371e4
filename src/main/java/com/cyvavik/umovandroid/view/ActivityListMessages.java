/*
 * Shows the user's messages, or a notice when there are none, fed by a MessageViewModel's
 * LiveData. onCreateBusiness only inflates the layout and finds the list and notice views; the
 * view model is bound in onResume. Each emitted list builds a new adapter and switches which of
 * the two views is visible. The back button runs ActionShowTasks.
 */
package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.adapter.MessageListAdapter;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;
import com.cyvavik.umovandroid.viewmodel.MessageViewModel;

import java.util.List;

public class ActivityListMessages extends TTActionBarActivity
{
	private List<Message> messageList;
	private ListView listView;
	private MessageListAdapter messageListAdapter;
	private TextView noMessages;

	private Observer<List<Message>> getObserver(Activity activity)
	{
		return new Observer<List<Message>>()
		{
			@Override
			public void onChanged(List<Message> messages)
			{
				// Kept in a field because setAdapterOnView reads its size to choose between list
				// and notice.
				messageList = messages;
				messageListAdapter = new MessageListAdapter(activity, messageList);
				setAdapterOnView(messageListAdapter);
			}
		};
	}

	private void initViewModel()
	{
		// The view model is scoped to this activity, so repeated calls return the same instance.
		MessageViewModel messageViewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
		messageViewModel.initializer(this);

		// With this activity as lifecycle owner, updates arrive only while it is started and the
		// observer goes away on destroy.
		messageViewModel.getMessageLiveData().observe(this, getObserver(this));
	}

	private void setAdapterOnView(MessageListAdapter messageListAdapter)
	{
		messageListAdapter.notifyDataSetChanged();

		// With messages, the notice is hidden and the list is shown. With none, the notice is
		// made visible and filled, and the list view is hidden.
		if(messageList.size() > 0)
		{
			noMessages.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(messageListAdapter);
		}
		else
		{
			listView.setVisibility(View.GONE);
			noMessages.setVisibility(View.VISIBLE);
			noMessages.setText(LanguageService.getValue(this, "general.noMessages"));
		}
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_list_messages);
		setBackAction(LanguageService.getValue(this, "general.messages"), new ActionShowTasks(this));

		listView = (ListView) findViewById(R.id.activity_messages_list);
		noMessages = (TextView) findViewById(R.id.activity_list_messages_no_message_notification);
	}

	@Override
	protected void onResume()
	{
		// Runs on every resume and relies on the list and notice views already found in
		// onCreateBusiness.
		initViewModel();

		super.onResume();
	}
}
