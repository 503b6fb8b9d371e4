package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionSelectMessage;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MessageService;

import java.util.List;

/**
 * Lists messages. Tapping a row opens the message. The delete icon appears only on read messages
 * and asks for confirmation first.
 */
public class MessageListAdapter extends BaseAdapter {
    protected Activity activity;
    private final List<Message> messages;
    private final LayoutInflater inflater;
    private final MessageService messageService;

    public MessageListAdapter(Activity activity, List<Message> messages) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.messages = messages;
        this.messageService = new MessageService(activity);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the message id.
        return messages.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        MessageItemHolder holder;

        if (convertView == null) {
            holder = new MessageItemHolder();
            result = inflater.inflate(R.layout.message_list_view_item, null);

            holder.mainLayout = result.findViewById(R.id.mainLinearLayoutMessageListView);
            holder.icon = result.findViewById(R.id.message_list_view_icon);
            holder.description = result.findViewById(R.id.message_list_view_description);
            holder.dateAndHourSend = result.findViewById(R.id.message_date_hour_send);
            holder.deleteIcon = result.findViewById(R.id.message_delete);

            result.setTag(holder);
        } else {
            holder = (MessageItemHolder) convertView.getTag();
        }
        // Binding runs for fresh and recycled rows alike. The click listeners are therefore
        // replaced every time with ones for this message.
        Message message = messages.get(position);

        setDescriptionAndDateAndHourSend(holder.description, holder.dateAndHourSend, message);
        setOnItemSelectedEvent(result, message);
        setDeleteMessageOptionConfiguration(holder.deleteIcon, message);
        setOnClickDeleteMessage(holder.deleteIcon, message);

        notifyDataSetChanged();
        return result;
    }

    protected void setDescriptionAndDateAndHourSend(TextView txtDescription, TextView txtDate, Message message) {
        txtDescription.setText(message.getMessage());
        // Unread messages are bold and read ones normal. Passing the current typeface keeps the
        // font family.
        txtDescription.setTypeface(txtDescription.getTypeface(), (message.isAlreadyRead() ? Typeface.NORMAL : Typeface.BOLD));
        txtDescription.setSingleLine(true);
        DateFormatter dateFormatter = new DateFormatter();
        txtDate.setText(dateFormatter.convertStringInternalFormatToStringLocalizedFormat(message.getDateAndHourSend()));
        txtDate.setSingleLine(true);
    }

    private void setOnItemSelectedEvent(View viewItem, final Message message) {
        viewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSelectMessage(activity, message).execute();
            }
        });
    }

    private void setDeleteMessageOptionConfiguration(ImageView deleteIcon, Message message) {
            // Only read messages can be deleted. Unread ones hide the icon.
            deleteIcon.setVisibility(message.isAlreadyRead() ? View.VISIBLE : View.GONE);
    }

    private void setOnClickDeleteMessage(ImageView deleteIcon, final Message message) {
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Runnable is built now but is handed over as the confirmation action. The
                // second action is null.
                MaterialDesignShowMessageService.getInstance().showConfirmationMessage(activity, "", activity.getResources().getString(R.string.confirmDelete),
                    LanguageService.getValue(activity, "general.yes"),
                    LanguageService.getValue(activity, "general.no"), deleteMessage(message), null);
            }
        });
    }

    /**
     * The message is deleted from storage first, then removed from the list by equality, then the
     * view refreshes. If the storage delete throws, the list is left unchanged.
     */
    private Runnable deleteMessage(final Message message){
        return new Runnable() {
            @Override
            public void run() {
                messageService.deleteMessage(message);
                messages.remove(message);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches the row's views. It is kept as the row's tag.
     */
    static class MessageItemHolder {
        LinearLayout mainLayout;
        ImageView icon;
        TextView description;
        TextView dateAndHourSend;
        ImageView deleteIcon;
    }
}
