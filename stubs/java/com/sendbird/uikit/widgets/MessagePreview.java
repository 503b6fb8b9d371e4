// Stands in for the Sendbird UIKit widget of this name (not served by any registry).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class MessagePreview extends androidx.appcompat.widget.AppCompatTextView {
    public MessagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the layout's variable: shows it as this view's text. */
    public static void b(MessagePreview view, com.sendbird.android.o_2 message) {
        view.setText(message == null ? null : message.getMessage());
    }
}
