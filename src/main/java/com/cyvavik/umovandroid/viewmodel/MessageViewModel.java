package com.cyvavik.umovandroid.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.service.MessageService;

import java.util.List;

/**
 * Holds the agent's messages for the message list; each initializer call loads them again from the database.
 */
public class MessageViewModel extends ViewModel {

    private final MutableLiveData<List<Message>> messageLiveData = new MutableLiveData<>();

    public void initializer(Context context) {
        messageLiveData.setValue(new MessageService(context).retrieveAllMessages().getQueryResult());
    }

    public LiveData<List<Message>> getMessageLiveData() {
        return messageLiveData;
    }
}
