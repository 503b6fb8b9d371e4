/*
 * Holds the views of a user list item: the root LinearLayout container, three row layouts, three
 * image views and four text views. A subclass resolves them all from the inflated tree and assigns
 * each one once. The constructor takes them by position, so the subclass must pass each slot in
 * the matching parameter order.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class UserListItemBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageView1;
    @NonNull
    public final android.widget.ImageView imageView2;
    @NonNull
    public final android.widget.ImageView imageView3;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView textView1;
    @NonNull
    public final android.widget.TextView textView2;
    @NonNull
    public final android.widget.TextView textView3;
    @NonNull
    public final android.widget.TextView textView4;
    @NonNull
    public final android.widget.LinearLayout row1;
    @NonNull
    public final android.widget.LinearLayout row2;
    @NonNull
    public final android.widget.LinearLayout row3;

    /**
     * Every parameter shares its type with at least two others (three ImageViews, four TextViews,
     * four LinearLayouts). A misordered argument therefore still compiles and silently changes
     * which view a field names.
     */
    protected UserListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imageView1, android.widget.ImageView imageView2, android.widget.ImageView imageView3, android.widget.LinearLayout container, android.widget.TextView textView1, android.widget.TextView textView2, android.widget.TextView textView3, android.widget.TextView textView4, android.widget.LinearLayout row1, android.widget.LinearLayout row2, android.widget.LinearLayout row3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.container = container;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
    }

}
