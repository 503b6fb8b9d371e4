// Stands in for the Sendbird UIKit widget of this name (not served by any registry).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class ChannelPreview extends androidx.appcompat.widget.AppCompatTextView {
    public ChannelPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the layout's variable: shows it as this view's text. */
    public static void a(ChannelPreview view, com.sendbird.android.h0_2 channel) {
        view.setText(channel == null ? null : channel.getName());
    }
}
