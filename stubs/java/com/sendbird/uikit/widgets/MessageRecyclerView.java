// Stands in for the Sendbird UIKit widget of this name (not served by any registry): the list of a channel's messages, one row each.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class MessageRecyclerView extends android.widget.LinearLayout {
    public MessageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
