/*
 * Fills the channel settings binding from an inflated layout. mapBindings walks the tree and puts
 * each view whose id is in the static table into its numbered slot of a 28-element array, with the
 * root LinearLayout in slot 0. The private constructor casts slots 1 to 27 to the field types and
 * passes them to the base in field order, not slot order. The binding has no variables, so
 * executeBindings only clears the dirty flag and setVariable accepts any id.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

import com.sendbird.uikit.widgets.ChannelCoverView;

public class ChannelSettingsBindingImpl2 extends ChannelSettingsBinding2 {
    // View id -> slot in the bindings array
    private static final SparseIntArray idToIndex;
    /**
     * The root view, kept here because the base class has no field for it.
     */
    private final LinearLayout rootLayout;
    private long dirtyFlags;

    static {
        idToIndex = new SparseIntArray();
        // Each of slots 1 to 27 holds exactly one view, so the array needs 28 entries counting the
        // root. A new view needs the next free slot and a matching cast in the private
        // constructor.
        idToIndex.put(ResourceIds.coverView, 1);
        idToIndex.put(ResourceIds.titleText, 2);
        idToIndex.put(ResourceIds.dividerTop, 3);
        idToIndex.put(ResourceIds.layoutThird, 4);
        idToIndex.put(ResourceIds.imageFirst, 5);
        idToIndex.put(ResourceIds.iconThird, 6);
        idToIndex.put(ResourceIds.countText, 7);
        idToIndex.put(ResourceIds.dividerMiddle, 8);
        idToIndex.put(ResourceIds.layoutFourth, 9);
        idToIndex.put(ResourceIds.iconFourth, 10);
        idToIndex.put(ResourceIds.statusText, 11);
        // The view with id switchView lands in slot 12, which the constructor casts to
        // SwitchCompat and stores as notificationSwitch.
        idToIndex.put(ResourceIds.switchView, 12);
        idToIndex.put(ResourceIds.dividerBottom, 13);
        idToIndex.put(ResourceIds.layoutSecond, 14);
        idToIndex.put(ResourceIds.iconSecond, 15);
        idToIndex.put(ResourceIds.valueText, 16);
        idToIndex.put(ResourceIds.labelText, 17);
        // Slot 18 comes from the id imageView and becomes the imageSecond field.
        idToIndex.put(ResourceIds.imageView, 18);
        idToIndex.put(ResourceIds.dividerStart, 19);
        idToIndex.put(ResourceIds.layoutFifth, 20);
        idToIndex.put(ResourceIds.iconFifth, 21);
        idToIndex.put(ResourceIds.actionText, 22);
        idToIndex.put(ResourceIds.dividerEnd, 23);
        idToIndex.put(ResourceIds.layoutFirst, 24);
        idToIndex.put(ResourceIds.iconFirst, 25);
        idToIndex.put(ResourceIds.subtitleText, 26);
        idToIndex.put(ResourceIds.dividerCenter, 27);
    }

    public ChannelSettingsBindingImpl2(DataBindingComponent component, View root) {
        // 28 is the array length, and every index used in the table and in the constructor must be
        // below it.
        this(component, root, mapBindings(component, root, 28, null, idToIndex));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    private ChannelSettingsBindingImpl2(DataBindingComponent component, View root, Object[] bindings) {
        // Indices follow the base constructor's parameter order rather than ascending slots. For
        // example, the three icons passed after the dividers come from slots 25, 15 and 6, which
        // match the ids iconFirst, iconSecond and iconThird.
        super(component, root, 0,
                (ChannelCoverView) bindings[1],
                (View) bindings[3],
                (View) bindings[8],
                (View) bindings[13],
                (View) bindings[19],
                (View) bindings[23],
                (View) bindings[27],
                (AppCompatImageView) bindings[25],
                (AppCompatImageView) bindings[15],
                (AppCompatImageView) bindings[6],
                (ImageView) bindings[5],
                (ImageView) bindings[18],
                (AppCompatImageView) bindings[10],
                (AppCompatImageView) bindings[21],
                (ConstraintLayout) bindings[24],
                (ConstraintLayout) bindings[14],
                (ConstraintLayout) bindings[4],
                (ConstraintLayout) bindings[9],
                (SwitchCompat) bindings[12],
                (ConstraintLayout) bindings[20],
                (AppCompatTextView) bindings[2],
                (AppCompatTextView) bindings[26],
                (AppCompatTextView) bindings[17],
                (AppCompatTextView) bindings[16],
                (AppCompatTextView) bindings[7],
                (AppCompatTextView) bindings[11],
                (AppCompatTextView) bindings[22]);
        // Overwritten at once by invalidateAll, which sets the flag to 1 and requests the first
        // rebind.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears any tag on the root LinearLayout before setRootTag associates this binding with
        // the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
