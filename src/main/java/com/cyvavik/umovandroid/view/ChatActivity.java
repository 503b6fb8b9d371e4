/*
 * Hosts a chat channel fragment for the channel URL given in the intent, with the fragment's own
 * header and back button hidden. The back key disconnects the chat through ChatService and
 * finishes the activity, and onResume records this activity in ViewController as the current one.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.ChatService;
import com.cyvavik.umovandroid.view.lib.ViewController;

import chatui.ChatChannelFragment;

public class ChatActivity extends AppCompatActivity {

    public static final String CHANNEL_URL = "CHANNEL_URL";

    protected ChatChannelFragment createChannelFragment(String channelUrl) {
        ChatChannelFragment.Builder builder = new ChatChannelFragment.Builder(channelUrl);
        builder.setHeaderVisible(false);
        builder.setBackButtonVisible(false);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_channel_activity);

        String channelUrl = getIntent().getStringExtra(CHANNEL_URL);
        ChatChannelFragment fragment = createChannelFragment(channelUrl);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace puts a new fragment into the container on every onCreate, including a
        // recreation.
        fragmentTransaction.replace(R.id.chatContainer, fragment);
        fragmentTransaction.commit(); // Save the changes
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here because the fragment's back button is hidden. Returning true
        // consumes the key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new ChatService(this).disconnectFromSendBird();
            ChatActivity.this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ViewController.setCurrentActivity(this);
    }
}
