// Stands in for the Sendbird UIKit widget of this name (not served by any registry): the screen's header, laid out by sb_view_app_bar.
package com.sendbird.uikit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import app.res.LayoutIds;
import app.ui.binding.ChannelCoverBinding;

public class AppBarView extends android.widget.FrameLayout {
    private final ChannelCoverBinding binding;

    public AppBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), LayoutIds.SB_VIEW_APP_BAR, this, true);
    }

    public ChannelCoverBinding getBinding() {
        return binding;
    }
}
