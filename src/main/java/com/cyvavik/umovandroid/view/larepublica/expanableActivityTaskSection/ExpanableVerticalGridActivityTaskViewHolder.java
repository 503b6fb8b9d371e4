/*
 * Holds the views of one grid row that shows two activity tasks side by side, each cell with its
 * own root view, image, progress bar, status icon and name. Fields ending in 1 belong to the item
 * at an even list index, and fields ending in 2 belong to the item at the next index. The section
 * hides the second root view when the list runs out, so the last row can hold a single item.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableActivityTaskSection;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;

public class ExpanableVerticalGridActivityTaskViewHolder extends RecyclerView.ViewHolder{

    public ImageView imgActivityTask1;
    public ImageView imgActivityTask2;

    public ImageView activityStatus1;
    public ImageView activityStatus2;

    public TextView activityTaskSectionName1;
    public TextView activityTaskSectionName2;
    public ProgressBar progressBar1;

    public View rootView1;
    public View rootView2;

    public ProgressBar progressBar2;

    public ExpanableVerticalGridActivityTaskViewHolder(View itemView) {
        super(itemView);

        rootView1 = itemView.findViewById(R.id.rootView1);
        progressBar1 = itemView.findViewById(R.id.activityProgressBar1);
        imgActivityTask1 = itemView.findViewById(R.id.imgActivityTask1);
        activityStatus1 = itemView.findViewById(R.id.activityStatus1);
        activityTaskSectionName1 = itemView.findViewById(R.id.activityTaskSectionName1);

        rootView2 = itemView.findViewById(R.id.rootView2);
        progressBar2 = itemView.findViewById(R.id.activityProgressBar2);
        imgActivityTask2 = itemView.findViewById(R.id.imgActivityTask2);
        activityStatus2 = itemView.findViewById(R.id.activityStatus2);
        activityTaskSectionName2 = itemView.findViewById(R.id.activityTaskSectionName2);
    }
}
