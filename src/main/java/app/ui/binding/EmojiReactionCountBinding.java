/*
 * Abstract binding base that holds one reaction data value, mReactionData, which a subclass setter
 * fills in; it exposes no views.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EmojiReactionCountBinding extends ViewDataBinding {
    protected com.sendbird.android.f1_2 mReactionData;

    protected EmojiReactionCountBinding(Object _bindingComponent, View _root, int _localFieldCount
) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
