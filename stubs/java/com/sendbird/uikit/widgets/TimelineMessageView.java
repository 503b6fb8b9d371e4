// Stands in for the Sendbird UIKit widget of this name (not served by any registry).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class TimelineMessageView extends androidx.appcompat.widget.AppCompatTextView {
    public TimelineMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the layout's variable: shows it as this view's text. */
    public static void b(TimelineMessageView view, com.sendbird.android.o_2 message) {
        view.setText(message == null ? null : android.text.format.DateFormat.getDateFormat(view.getContext()).format(message.n()));
    }
}
