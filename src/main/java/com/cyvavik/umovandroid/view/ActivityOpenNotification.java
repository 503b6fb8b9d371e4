package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvavik.umovandroid.UMovMainActivity;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * Opened by a tap on one of the app's own notifications: the push messages it listed count as read
 * and the app comes to the front where it was.
 */
public class ActivityOpenNotification extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getIntExtra("notificationId", 0) == 444) {
            TaskExecutionManager.getInstance().clearPushMessages();
        }

        Intent intent = new Intent(this, UMovMainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
