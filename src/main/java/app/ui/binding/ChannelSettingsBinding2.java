/*
 * Gives typed access to the twenty-seven views of a channel settings layout. These are a
 * ChannelCoverView, six plain divider Views, five AppCompatImageView icons, two ImageViews, five
 * ConstraintLayout rows, a SwitchCompat and seven AppCompatTextView labels.
 * ChannelSettingsBindingImpl2 looks each view up in the inflated tree and passes it to the
 * protected constructor, which stores it in a public final field. The root LinearLayout is not one
 * of these fields; the implementation keeps it separately.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.ChannelCoverView;

public abstract class ChannelSettingsBinding2 extends ViewDataBinding {
    public final ChannelCoverView coverView;
    /**
     * The six divider fields are typed as plain View, so only View methods such as setVisibility
     * are available on them without a cast.
     */
    public final View dividerTop;
    public final View dividerMiddle;
    public final View dividerBottom;
    public final View dividerStart;
    public final View dividerEnd;
    public final View dividerCenter;
    public final AppCompatImageView iconFirst;
    public final AppCompatImageView iconSecond;
    public final AppCompatImageView iconThird;
    /**
     * imageFirst and imageSecond are plain ImageView rather than AppCompatImageView, unlike the
     * five icon fields around them.
     */
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    public final AppCompatImageView iconFourth;
    public final AppCompatImageView iconFifth;
    public final ConstraintLayout layoutFirst;
    public final ConstraintLayout layoutSecond;
    public final ConstraintLayout layoutThird;
    public final ConstraintLayout layoutFourth;
    /**
     * Filled by the implementation from the view whose id is switchView, so its field name and its
     * layout id differ.
     */
    public final SwitchCompat notificationSwitch;
    public final ConstraintLayout layoutFifth;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView labelText;
    public final AppCompatTextView valueText;
    public final AppCompatTextView countText;
    public final AppCompatTextView statusText;
    public final AppCompatTextView actionText;

    /**
     * Parameters are grouped by view type, which differs from the slot numbering in
     * ChannelSettingsBindingImpl2, so that class names every array index explicitly. With this
     * many same-typed parameters, a misplaced argument compiles but binds the wrong view.
     */
    protected ChannelSettingsBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                      ChannelCoverView coverView, View dividerTop, View dividerMiddle,
                                      View dividerBottom, View dividerStart, View dividerEnd, View dividerCenter,
                                      AppCompatImageView iconFirst, AppCompatImageView iconSecond, AppCompatImageView iconThird,
                                      ImageView imageFirst, ImageView imageSecond, AppCompatImageView iconFourth, AppCompatImageView iconFifth,
                                      ConstraintLayout layoutFirst, ConstraintLayout layoutSecond,
                                      ConstraintLayout layoutThird, ConstraintLayout layoutFourth,
                                      SwitchCompat notificationSwitch, ConstraintLayout layoutFifth,
                                      AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView labelText,
                                      AppCompatTextView valueText, AppCompatTextView countText,
                                      AppCompatTextView statusText, AppCompatTextView actionText) {
        // ViewDataBinding keeps the component, the root and the local field count. The
        // implementation passes 0 for the count because it observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.coverView = coverView;
        this.dividerTop = dividerTop;
        this.dividerMiddle = dividerMiddle;
        this.dividerBottom = dividerBottom;
        this.dividerStart = dividerStart;
        this.dividerEnd = dividerEnd;
        this.dividerCenter = dividerCenter;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.iconFourth = iconFourth;
        this.iconFifth = iconFifth;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.layoutThird = layoutThird;
        this.layoutFourth = layoutFourth;
        this.notificationSwitch = notificationSwitch;
        this.layoutFifth = layoutFifth;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.countText = countText;
        this.statusText = statusText;
        this.actionText = actionText;
    }
}
