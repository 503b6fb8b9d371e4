// Stands in for the Sendbird UIKit widget of this name (not served by any registry).
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class OpenChannelFileMessageView extends androidx.appcompat.widget.AppCompatTextView {
    public OpenChannelFileMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
