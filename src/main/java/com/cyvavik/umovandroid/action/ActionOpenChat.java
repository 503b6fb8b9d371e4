/*
 * Opens the chat screen for a task given by id. It loads the task and asks ChatService for its
 * chat data. On success it updates the task's chat status in the task list and sets an intent for
 * ChatActivity that carries the returned data as CHANNEL_URL. On failure only the service's
 * message is returned and no screen opens.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ChatService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.ChatActivity;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

public class ActionOpenChat extends LinkedAction {
    private final long taskId;

    public ActionOpenChat(Activity activity, long taskId) {
        super(activity, true);
        this.taskId = taskId;
    }

    @Override
    public void doAction() {
        TaskService taskService = new TaskService(getActivity());
        final Task task = taskService.retrieveById(taskId);
        ChatService chatService = new ChatService(getActivity(), task);
        GeneralStatusMessageAndData result = chatService.loadChatData();
        if(result.isOk()){
            updateTaskScreen(task);
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("CHANNEL_URL", result.getData());
            getResult().setIntent(intent);
        }else
            getResult().setMessage(result.getMessage());
    }

    /**
     * The list update is posted to the main looper because views must be changed on the UI thread;
     * it is skipped when the host activity is not ActivityTasks.
     */
    private void updateTaskScreen(final Task task){
        final Activity activity = getActivity();
        if(activity instanceof ActivityTasks) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((ActivityTasks)activity).updateChatMessageStatusTaskList(task.getTaskToken(), false);
                }
            });
        }
    }

    @Override
    public void undoAction() { }

    @Override
    public void saveStateForRestore() { }
}
