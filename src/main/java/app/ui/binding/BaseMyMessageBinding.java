/*
 * Exposes the views of a message row as public final fields fixed in the constructor: root layout,
 * guideline, left icon, MyMessageStatusView, rounded-corner view, two icons and two text views.
 * Subclasses locate these views and pass them in, and this class only stores them. It declares no
 * bound variables.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.MyMessageStatusView;
import com.sendbird.uikit.widgets.RoundCornerView;

public abstract class BaseMyMessageBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final Guideline guideline;
    public final AppCompatImageView leftIcon;
    public final MyMessageStatusView statusView;
    public final RoundCornerView roundCorner;
    public final AppCompatImageView icon1;
    public final AppCompatImageView icon2;
    public final AppCompatTextView text1;
    public final AppCompatTextView text2;

    /**
     * Each argument is stored as given, so a view that the subclass could not find in its layout
     * stays null in the matching field.
     */
    protected BaseMyMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout rootLayout, Guideline guideline, AppCompatImageView leftIcon,
        MyMessageStatusView statusView, RoundCornerView roundCorner, AppCompatImageView icon1,
        AppCompatImageView icon2, AppCompatTextView text1, AppCompatTextView text2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.guideline = guideline;
        this.leftIcon = leftIcon;
        this.statusView = statusView;
        this.roundCorner = roundCorner;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.text1 = text1;
        this.text2 = text2;
    }
}
