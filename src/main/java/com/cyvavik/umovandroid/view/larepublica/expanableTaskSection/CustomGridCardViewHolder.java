/*
 * Holds the views of one grid row that has two card slots, marked by the suffixes 1 and 2, and
 * looks each one up once when the holder is created so binding code can fill them without
 * searching the tree again. Every slot offers a TextView and a WebView for each of its four
 * details, plus a root view, an image and a progress bar. Binding code can fill whichever of each
 * pair the inflated row layout actually contains.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;

public class CustomGridCardViewHolder extends RecyclerView.ViewHolder {

    /**
     * Root of the first slot, kept as a plain View with no cast. Every other lookup below is cast
     * to the widget type expected at that id.
     */
    public View rootView1;
    public ImageView imgItem1;
    public TextView taskSectionFirstDetail1AsTextView;
    public TextView taskSectionSecondDetail1AsTextView;
    public TextView taskSectionThirthDetail1AsTextView;
    public TextView taskSectionFourthDetail1AsTextView;
    public WebView taskSectionFirstDetail1AsWebView;
    public WebView taskSectionSecondDetail1AsWebView;
    public WebView taskSectionThirthDetail1AsWebView;
    public WebView taskSectionFourthDetail1AsWebView;
    public ProgressBar progressBar1;

    /**
     * The second slot mirrors the first field by field, reading ids that end in 2 instead of 1.
     */
    public View rootView2;
    public ImageView imgItem2;
    public TextView taskSectionFirstDetail2AsTextView;
    public TextView taskSectionSecondDetail2AsTextView;
    public TextView taskSectionThirthDetail2AsTextView;
    public TextView taskSectionFourthDetail2AsTextView;
    public WebView taskSectionFirstDetail2AsWebView;
    public WebView taskSectionSecondDetail2AsWebView;
    public WebView taskSectionThirthDetail2AsWebView;
    public WebView taskSectionFourthDetail2AsWebView;
    public ProgressBar progressBar2;

    /**
     * The view passed in must be the inflated grid row. findViewById returns null for any id the
     * row lacks, and that null is stored as is. A cast throws ClassCastException only if an id
     * resolves to a different widget type.
     */
    public CustomGridCardViewHolder(View view) {
        super(view);

        rootView1 = view.findViewById(R.id.rootView1);
        imgItem1 = (ImageView) view.findViewById(R.id.imgItem1);
        taskSectionFirstDetail1AsTextView = (TextView) view.findViewById(R.id.taskSectionFirstDetail1);
        taskSectionSecondDetail1AsTextView = (TextView) view.findViewById(R.id.taskSectionSecondDetail1);
        taskSectionThirthDetail1AsTextView = (TextView) view.findViewById(R.id.taskSectionThirdDetail1);
        taskSectionFourthDetail1AsTextView = (TextView) view.findViewById(R.id.taskSectionFourthDetail1);
        taskSectionFirstDetail1AsWebView = (WebView) view.findViewById(R.id.taskSectionFirstDetail1AsWebView);
        taskSectionSecondDetail1AsWebView = (WebView) view.findViewById(R.id.taskSectionSecondDetail1AsWebView);
        taskSectionThirthDetail1AsWebView = (WebView) view.findViewById(R.id.taskSectionThirdDetail1AsWebView);
        taskSectionFourthDetail1AsWebView = (WebView) view.findViewById(R.id.taskSectionFourthDetail1AsWebView);
        progressBar1 = (ProgressBar) view.findViewById(R.id.taskSectionProgressBar1);

        // Both slots are looked up no matter how many tasks the row will show. Code that binds a
        // row with a single task must handle the second slot itself.
        rootView2 = view.findViewById(R.id.rootView2);
        imgItem2 = (ImageView) view.findViewById(R.id.imgItem2);
        taskSectionFirstDetail2AsTextView = (TextView) view.findViewById(R.id.taskSectionFirstDetail2);
        taskSectionSecondDetail2AsTextView = (TextView) view.findViewById(R.id.taskSectionSecondDetail2);
        taskSectionThirthDetail2AsTextView = (TextView) view.findViewById(R.id.taskSectionThirdDetail2);
        taskSectionFourthDetail2AsTextView = (TextView) view.findViewById(R.id.taskSectionFourthDetail2);
        taskSectionFirstDetail2AsWebView = (WebView) view.findViewById(R.id.taskSectionFirstDetail2AsWebView);
        taskSectionSecondDetail2AsWebView = (WebView) view.findViewById(R.id.taskSectionSecondDetail2AsWebView);
        taskSectionThirthDetail2AsWebView = (WebView) view.findViewById(R.id.taskSectionThirdDetail2AsWebView);
        taskSectionFourthDetail2AsWebView = (WebView) view.findViewById(R.id.taskSectionFourthDetail2AsWebView);
        progressBar2 = (ProgressBar) view.findViewById(R.id.taskSectionProgressBar2);
    }
}
