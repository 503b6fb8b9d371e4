/*
 * Holds the views of one list row for an activity task: the whole item view as the click target,
 * the task image and its progress bar, the status icon and the description text. The section binds
 * them, and it skips the image load when the image view was not found.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableActivityTaskSection;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;

public class ExpanableVerticalActivityTaskViewHolder extends RecyclerView.ViewHolder{

    public final ImageView imgItem;
    public final ImageView activityStatus;
    public final ProgressBar progressBar;
    public final TextView activityTaskExhibitionDescription;
    public final View rootView;

    public ExpanableVerticalActivityTaskViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        // views missing from the provided layout are left null
        progressBar = itemView.findViewById(R.id.activityProgressBar);
        imgItem = itemView.findViewById(R.id.imgActivityTask);
        activityStatus = itemView.findViewById(R.id.activityStatus);
        activityTaskExhibitionDescription = itemView.findViewById(R.id.activityTaskSectionDescription);
    }

}
