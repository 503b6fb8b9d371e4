// Stands in for the Sendbird UIKit group channel message binders (obfuscated name; not served by any registry).
package com.sendbird.uikit.widgets;

import android.widget.TextView;

import com.sendbird.android.f0_2;
import com.sendbird.android.h0_2;
import com.sendbird.android.o_2;

import model.MessageParams;
import model.MessageViewModel2;

public class k_2 {
    /** Binds a file message (image or video) of a group channel: the view shows the file's name. */
    public static void b(TextView view, f0_2 message, h0_2 channel, MessageViewModel2 viewModel) {
        view.setText(message == null ? null : message.getMessage());
    }

    public static void b(TextView view, f0_2 message, h0_2 channel, app.ui.model.MessageViewModel viewModel) {
        view.setText(message == null ? null : message.getMessage());
    }

    /** Binds a user or file message of a group channel: the view shows the message's text. */
    public static void c(TextView view, o_2 message, h0_2 channel, MessageViewModel2 viewModel, MessageParams params) {
        view.setText(message == null ? null : message.getMessage());
    }
}
