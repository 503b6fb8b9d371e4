/*
 * Holds the app bar and channel settings view of a settings layout, both fixed at construction by
 * a subclass that resolves them from the inflated tree.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ChannelSettingsBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.sendbird.uikit.widgets.AppBarView appBar;
    @NonNull
    public final com.sendbird.uikit.widgets.ChannelSettingsView settingsView;

    /**
     * Views arrive by position, app bar first.
     */
    protected ChannelSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, com.sendbird.uikit.widgets.AppBarView appBar, com.sendbird.uikit.widgets.ChannelSettingsView settingsView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.settingsView = settingsView;
    }

}
