// Stands in for the Sendbird UIKit widget of this name (not served by any registry).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class EmoijReactionUserView extends androidx.appcompat.widget.AppCompatTextView {
    public EmoijReactionUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the layout's variable: shows it as this view's text. */
    public static void b(EmoijReactionUserView view, com.sendbird.android.t1_2 user) {
        view.setText(user == null ? null : user.b());
    }
}
