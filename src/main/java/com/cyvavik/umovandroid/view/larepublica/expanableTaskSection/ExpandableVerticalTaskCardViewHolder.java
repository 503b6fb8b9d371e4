/*
 * Holds direct references to the views of one task card row, so binding code can reach them
 * without repeated lookups. The constructor looks up every child once by resource id; the section
 * class then reads these fields when it binds a task. Each of the four detail slots has both a
 * TextView and a WebView reference. The section checks several of these fields for null before
 * using them, so a card layout may leave out those views.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;

public class ExpandableVerticalTaskCardViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public final ImageView imgItem;
    public final ProgressBar progressBar;
    public final ImageView taskStatus;
    public final TextView taskSectionFirstDetail;
    public final TextView taskSectionSecondDetail;
    /**
     * Named "Thirth" but bound to the taskSectionThirdDetail id; the matching WebView field below
     * follows the same pattern.
     */
    public final TextView taskSectionThirthDetail;
    public final TextView taskSectionFourthDetail;

    /**
     * The WebView counterparts of the four detail TextViews; the section passes all eight views
     * together to setValuesToDetails.
     */
    public final WebView taskSectionFirstDetailAsWebView;
    public final WebView taskSectionSecondDetailAsWebView;
    public final WebView taskSectionThirthDetailAsWebView;
    public final WebView taskSectionFourthDetailAsWebView;

    public final ImageView whatsApp;
    public final ImageView chat;
    public final ImageView moreOptions;

    public ExpandableVerticalTaskCardViewHolder(View view) {
        super(view);

        rootView = view;
        // findViewById returns null when the inflated card layout has no view with that id, so any
        // of these fields can be null.
        progressBar = view.findViewById(R.id.taskSectionProgressBar);
        imgItem = view.findViewById(R.id.imgItem);
        taskStatus = view.findViewById(R.id.taskStatus);
        taskSectionFirstDetail = view.findViewById(R.id.taskSectionFirstDetail);
        taskSectionSecondDetail = view.findViewById(R.id.taskSectionSecondDetail);
        taskSectionThirthDetail = view.findViewById(R.id.taskSectionThirdDetail);
        taskSectionFourthDetail = view.findViewById(R.id.taskSectionFourthDetail);

        taskSectionFirstDetailAsWebView = view.findViewById(R.id.taskSectionFirstDetailAsWebView);
        taskSectionSecondDetailAsWebView = view.findViewById(R.id.taskSectionSecondDetailAsWebView);
        taskSectionThirthDetailAsWebView = view.findViewById(R.id.taskSectionThirdDetailAsWebView);
        taskSectionFourthDetailAsWebView = view.findViewById(R.id.taskSectionFourthDetailAsWebView);

        whatsApp = view.findViewById(R.id.whatsApp);
        chat = view.findViewById(R.id.chat);
        moreOptions = view.findViewById(R.id.moreOptions);
    }

}
