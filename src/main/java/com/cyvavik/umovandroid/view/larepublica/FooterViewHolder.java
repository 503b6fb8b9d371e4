/*
 * Keeps the item view handed to RecyclerView.ViewHolder also as rootView, for the adapter to reach
 * by that name.
 */
package com.cyvavik.umovandroid.view.larepublica;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a section footer's view.
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;

    public FooterViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }
}
