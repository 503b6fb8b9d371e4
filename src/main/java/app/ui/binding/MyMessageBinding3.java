/*
 * Abstract binding base for a message layout. It exposes eight views as final fields: a constraint
 * layout, a guideline, two image views, a status view and three text views. A subclass supplies
 * each view once through the constructor, in parameter order, and the fields never change
 * afterwards.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.MyMessageStatusView;

public abstract class MyMessageBinding3 extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final Guideline guideline;
    public final AppCompatImageView profileImage;
    public final AppCompatImageView readIcon;
    public final MyMessageStatusView statusView;
    public final AppCompatTextView timeText;
    public final AppCompatTextView nameText;
    public final AppCompatTextView bodyText;

    /**
     * Each argument is stored as given. Parameter order, not view ids, decides which view lands in
     * which field.
     */
    protected MyMessageBinding3(Object bindingComponent, View root, int localFieldCount,
                                ConstraintLayout rootLayout, Guideline guideline, AppCompatImageView profileImage,
                                AppCompatImageView readIcon, MyMessageStatusView statusView,
                                AppCompatTextView timeText, AppCompatTextView nameText,
                                AppCompatTextView bodyText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.guideline = guideline;
        this.profileImage = profileImage;
        this.readIcon = readIcon;
        this.statusView = statusView;
        this.timeText = timeText;
        this.nameText = nameText;
        this.bodyText = bodyText;
    }

}
