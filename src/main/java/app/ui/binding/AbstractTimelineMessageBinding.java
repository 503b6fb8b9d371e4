/*
 * Gives a timeline row binding a message field that subclasses fill in and read; this class holds
 * no setter or binding logic.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the message that a timeline row shows. It stays null until set.
 */
public abstract class AbstractTimelineMessageBinding extends ViewDataBinding {
    protected com.sendbird.android.o_2 message;

    protected AbstractTimelineMessageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
