/*
 * Shows conversation messages as rows whose text becomes clickable links. Messages that are
 * responses get a visible "Resposta:" header. No view holder is used, so both text views are
 * looked up on every getView call.
 */
package com.cyvavik.umovandroid.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.ConversationMessage;

import java.util.List;

public class ConversationMessageListAdapter extends BaseAdapter {

    private Context context;
    private List<ConversationMessage> messages;
    /**
     * These fields are overwritten on every getView call and only ever hold the views of the last
     * row drawn.
     */
    private TextView headerTextView;
    private TextView messageTextView;

    public ConversationMessageListAdapter(Context context, List<ConversationMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    private SpannableString getMessageWithLinkify (ConversationMessage message) {
        SpannableString text = new SpannableString(message.getMessage());
        // Linkify.ALL marks web URLs, email addresses, phone numbers and map addresses found in
        // the message text.
        Linkify.addLinks(text, Linkify.ALL);
        return text;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public ConversationMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ConversationMessage message = null;

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.component_messages_conversation, null);
        }

        message = this.getItem(position);

        messageTextView = (TextView) view.findViewById(R.id.component_message_textview);
        messageTextView.setText(getMessageWithLinkify(message));
        messageTextView.setLinkTextColor(context.getResources().getColor(R.color.blue_1));
        messageTextView.setLinksClickable(true);
        // Without LinkMovementMethod the linkified spans are drawn but do not respond to taps.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

        headerTextView = (TextView) view.findViewById(R.id.component_message_header);
        // The header is hidden explicitly for non-responses so that a recycled row cannot keep a
        // header from an earlier response.
        if (message.isResponse()) {
            headerTextView.setVisibility(View.VISIBLE);
            headerTextView.setText("Resposta:");
        } else {
            headerTextView.setVisibility(View.GONE);
        }

        return view;
    }
}
