/*
 * Exposes an AppBarView and an OpenChannelSettingsView from one layout as public final fields; the
 * protected constructor assigns them once, after ViewDataBinding is set up with the component,
 * root view and observed field count.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractOpenChannelSettingsBinding extends ViewDataBinding {

    public final com.sendbird.uikit.widgets.AppBarView appBar;
    public final com.sendbird.uikit.widgets.OpenChannelSettingsView settingsView;

    protected AbstractOpenChannelSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.sendbird.uikit.widgets.AppBarView appBar
            , com.sendbird.uikit.widgets.OpenChannelSettingsView settingsView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.settingsView = settingsView;
    }

}
