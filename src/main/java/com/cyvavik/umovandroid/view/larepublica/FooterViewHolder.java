package com.cyvavik.umovandroid.view.larepublica;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a section footer, which binds nothing.
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View view) {
        super(view);
    }
}
