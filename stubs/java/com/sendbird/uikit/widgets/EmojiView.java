// Stands in for the Sendbird UIKit widget of this name (not served by any registry).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class EmojiView extends androidx.appcompat.widget.AppCompatTextView {
    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the layout's variable: shows it as this view's text. */
    public static void b(EmojiView view, com.sendbird.android.a0_2 emoji) {
        view.setText(emoji == null ? null : emoji.getKey());
    }
}
