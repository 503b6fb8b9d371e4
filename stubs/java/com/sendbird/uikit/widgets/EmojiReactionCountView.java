// Stands in for the Sendbird UIKit widget of this name (not served by any registry).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class EmojiReactionCountView extends androidx.appcompat.widget.AppCompatTextView {
    public EmojiReactionCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the layout's variable: shows it as this view's text. */
    public static void b(EmojiReactionCountView view, com.sendbird.android.f1_2 reaction) {
        view.setText(reaction == null ? null : String.valueOf(reaction.getUserIds().size()));
    }
}
