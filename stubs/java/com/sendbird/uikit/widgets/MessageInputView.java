// Stands in for the Sendbird UIKit widget of this name (not served by any registry): the message field and its send button, laid out by sb_view_message_input.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import app.res.LayoutIds;
import app.ui.binding.AbstractMessageInputBinding;

public class MessageInputView extends android.widget.FrameLayout {
    private final AbstractMessageInputBinding binding;

    public MessageInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), LayoutIds.SB_VIEW_MESSAGE_INPUT, this, true);
    }

    public AbstractMessageInputBinding getBinding() {
        return binding;
    }
}
