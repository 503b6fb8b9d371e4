/*
 * Implementations receive, through these two setters, the description TextView and the scroll view
 * they later update; the update itself is declared nowhere here.
 */
package com.cyvavik.umovandroid.component.materialdesign;

import android.widget.TextView;

/**
 * An action started from a horizontal scroll view's element that updates the view and its
 * description afterwards.
 */
public interface UpdateViewFromHorizontalScrollViewInterface {

    void setDescriptionTextView(TextView descriptionTextView);

    void setUMovHorizontalScrollView(UMovHorizontalScrollView uMovHorizontalScrollView);
}
