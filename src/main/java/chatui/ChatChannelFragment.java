/*
 * Shows one channel's messages and sends new ones. The Builder packs the channel URL and two
 * visibility flags into the arguments, and onCreateView reads them and wires the buttons.
 * onViewCreated connects through UiKit, and only a successful connection sets the user and loads
 * messages. Work runs in the background through TaskRunner, and each result ends in addMessage,
 * which appends one row to messageList.
 */
package chatui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.cyvavik.pesquiseja.R;
import com.sendbird.android.h0_2;
import com.sendbird.android.j1_2;
import com.sendbird.android.o_2;
import com.sendbird.android.t1_2;

import java.util.List;

import app.res.LayoutIds;
import app.res.UiKit;
import app.ui.binding.ChannelBinding;
import app.ui.binding.MyUserMessageViewBindingImpl;
import app.ui.binding.OtherUserMessageBinding2;
import tasks.AsyncTask2;
import tasks.TaskRunner;

/**
 * The chat of one channel: connects the user through UiKit, lists the channel's messages and sends
 * what is typed. Laid out by sb_fragment_channel.
 */
public class ChatChannelFragment extends Fragment {

    private static final String KEY_CHANNEL_URL = "CHANNEL_URL";
    private static final String KEY_HEADER_VISIBLE = "HEADER_VISIBLE";
    private static final String KEY_BACK_BUTTON_VISIBLE = "BACK_BUTTON_VISIBLE";

    /**
     * Flags that are never set are absent from the bundle, so onCreateView falls back to true and
     * both the header and the back button show.
     */
    public static class Builder {
        private final Bundle arguments = new Bundle();

        public Builder(String channelUrl) {
            arguments.putString(KEY_CHANNEL_URL, channelUrl);
        }

        public void setHeaderVisible(boolean visible) {
            arguments.putBoolean(KEY_HEADER_VISIBLE, visible);
        }

        public void setBackButtonVisible(boolean visible) {
            arguments.putBoolean(KEY_BACK_BUTTON_VISIBLE, visible);
        }

        public ChatChannelFragment build() {
            ChatChannelFragment fragment = new ChatChannelFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    /**
     * binding is set in onCreateView, while user stays null until UiKit reports a connection;
     * sendMessage and addMessage both check user.
     */
    private ChannelBinding binding;
    private h0_2 channel;
    private t1_2 user;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        String channelUrl = arguments.getString(KEY_CHANNEL_URL);
        channel = new h0_2(channelUrl, channelUrl);

        binding = DataBindingUtil.inflate(inflater, LayoutIds.SB_FRAGMENT_CHANNEL, container, false);
        binding.appBar.setVisibility(arguments.getBoolean(KEY_HEADER_VISIBLE, true) ? View.VISIBLE : View.GONE);
        binding.appBar.getBinding().titleText.setText(channel.getName());
        binding.appBar.getBinding().leftButton.setVisibility(arguments.getBoolean(KEY_BACK_BUTTON_VISIBLE, true) ? View.VISIBLE : View.GONE);
        // The back button finishes the whole host activity, not only this fragment.
        binding.appBar.getBinding().leftButton.setOnClickListener(v -> requireActivity().finish());
        binding.messageInput.getBinding().sendButton.setOnClickListener(v -> sendMessage());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback either shows an error toast and stops with user still null, or stores the
        // connected user and then loads the messages.
        UiKit.connectUser((connectedUser, e) -> {
            if (e != null) {
                showError(R.string.chat_connection_failed, e);
                return;
            }
            user = connectedUser;
            loadMessages();
        });
    }

    /**
     * Fetches the messages in the background and rebuilds the list from the result; removeAllViews
     * runs first, so a second load replaces the rows instead of adding duplicates.
     */
    private void loadMessages() {
        TaskRunner.execute(new AsyncTask2<List<o_2>>() {
            @Override
            public List<o_2> runInBackground() throws Exception {
                return channel.getMessages();
            }

            @Override
            public void onResult(List<o_2> messages, j1_2 error) {
                if (error != null) {
                    showError(R.string.chat_messages_failed, error);
                    return;
                }
                binding.messageList.removeAllViews();
                for (o_2 message : messages) {
                    addMessage(message);
                }
            }
        });
    }

    /** An empty message (blank once trimmed) is not sent. */
    private void sendMessage() {
        // Trimming makes input such as three spaces count as empty, and a tap made before the user
        // is connected does nothing.
        final String text = String.valueOf(binding.messageInput.getBinding().inputField.getText()).trim();
        if (text.isEmpty() || user == null) {
            return;
        }
        TaskRunner.execute(new AsyncTask2<o_2>() {
            @Override
            public o_2 runInBackground() throws Exception {
                return channel.sendUserMessage(text);
            }

            @Override
            public void onResult(o_2 message, j1_2 error) {
                if (error != null) {
                    showError(R.string.chat_send_failed, error);
                    return;
                }
                // The input is cleared only after a successful send, so the text is still there
                // after a failure and can be sent again.
                binding.messageInput.getBinding().inputField.setText(null);
                addMessage(message);
            }
        });
    }

    /** The user's own messages and the others' have their own rows. */
    private void addMessage(o_2 message) {
        // Results arrive asynchronously; if there is no context, nothing can be inflated and the
        // message is dropped.
        if (getContext() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View row;
        // A message gets the own-message layout only when the user is known, message.A() is
        // non-null and the two user ids are equal. Every other case, including messages loaded
        // before the connection, gets the other-user layout.
        if (user != null && message.A() != null && user.getUserId().equals(message.A().getUserId())) {
            MyUserMessageViewBindingImpl mine = DataBindingUtil.inflate(inflater, LayoutIds.SB_VIEW_MY_USER_MESSAGE, binding.messageList, false);
            mine.setUser(message);
            mine.setChannel(channel);
            mine.executePendingBindings();
            row = mine.getRoot();
        } else {
            OtherUserMessageBinding2 other = DataBindingUtil.inflate(inflater, LayoutIds.SB_VIEW_OTHER_USER_MESSAGE, binding.messageList, false);
            other.setMessage(message);
            other.setChannel(channel);
            other.executePendingBindings();
            row = other.getRoot();
        }
        binding.messageList.addView(row);
    }

    /**
     * Formats the string resource with the error's message as its argument; when there is no
     * context, nothing is shown.
     */
    private void showError(int messageRes, j1_2 error) {
        if (getContext() != null) {
            Toast.makeText(getContext(), getString(messageRes, error.getMessage()), Toast.LENGTH_LONG).show();
        }
    }
}
