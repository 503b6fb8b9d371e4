/*
 * Caches the only item view of a horizontal task section: a scroll view and the LinearLayout
 * inside it, which receives every prebuilt task card of the section on each bind.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;

public class ExpandableHorizontalTaskCardViewHolder extends RecyclerView.ViewHolder {
    private final HorizontalScrollView horizontalScrollView;

    public final LinearLayout elementsContainer;

    public ExpandableHorizontalTaskCardViewHolder(View view) {
        super(view);

        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        elementsContainer = (LinearLayout) view.findViewById(R.id.elementsContainer);
    }
}
