// Stands in for the Sendbird UIKit widget of this name (not served by any registry).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class UserPreview extends androidx.appcompat.widget.AppCompatTextView {
    public UserPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds a member: the nickname, marked when the member is blocked or muted. */
    public static void d(UserPreview view, model.ProfileData user, boolean blocked, boolean muted) {
        String name = user == null ? null : user.getNickname();
        view.setText(name == null ? null : name + (blocked ? " (bloqueado)" : muted ? " (silenciado)" : ""));
    }
}
