// Stands in for the Sendbird UIKit open channel message binders (obfuscated name; not served by any registry).
package com.sendbird.uikit.widgets;

import android.widget.TextView;

import com.sendbird.android.a1_2;
import com.sendbird.android.o_2;

import model.MessageViewModel2;

public class e0_2 {
    /** Binds a message of an open channel: the view shows the message's text. */
    public static void b(TextView view, o_2 message, a1_2 channel, MessageViewModel2 viewModel) {
        view.setText(message == null ? null : message.getMessage());
    }
}
