// Stands in for the Sendbird UIKit widget of this name (not served by any registry).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class OpenChannelAdminMessageView extends androidx.appcompat.widget.AppCompatTextView {
    public OpenChannelAdminMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the layout's variable: shows it as this view's text. */
    public static void b(OpenChannelAdminMessageView view, com.sendbird.android.g_2 message) {
        view.setText(message == null ? null : message.getMessage());
    }
}
