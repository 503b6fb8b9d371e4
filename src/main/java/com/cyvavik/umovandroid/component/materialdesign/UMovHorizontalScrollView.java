/*
 * Generic base for horizontal strips of model items inside a container found by id. Each add call
 * inflates one item view, tags it with the given id, adds it to the container and attaches the
 * click action. It then points the shared protected fields (image, progress bar, alert badge,
 * description) at the new item, so subclass calls made afterwards affect only that latest item.
 * Every description view is recorded so all can be reset to the unselected color, and release
 * empties the container, the model list and that record.
 */
package com.cyvavik.umovandroid.component.materialdesign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.ArrayList;
import java.util.List;

public abstract class UMovHorizontalScrollView<Model> extends HorizontalScrollView {

    protected LinearLayout itemContainer;
    protected List<Model> list;
    /**
     * Field initializers run after the super constructor, so getContext() is already available
     * here.
     */
    protected SystemParameters systemParameters = new SystemParametersService(getContext()).getSystemParameters();
    protected ImageView itemImage;
    protected ProgressBar itemProgressBar;
    protected ImageView alertImage;

    private List<TextView> descriptionViews = new ArrayList();
    protected TextView descriptionView;
    protected MultimediaLinksService multimediaLinksService = new MultimediaLinksService(getContext());
    private int imageDimension;

    public UMovHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.imageDimension = (int) context.getResources().getDimension(R.dimen.imageIconSizeForListViewItem);
    }

    /**
     * Looks up the container once, on the first add, and caches it in itemContainer.
     */
    private void loaduMovHorizontalScrollViewItemContainer() {
        if (itemContainer == null) {
            itemContainer = (LinearLayout) findViewById(R.id.uMovHorizontalScrollViewItemContainer);
        }
    }

    @SuppressLint({"InflateParams"})
    public void addViewOnUMovHorizontalScrollViewAndActionForEachView(LinkedAction linkedAction, long tag) {
        loaduMovHorizontalScrollViewItemContainer();
        // Inflating with a null parent means the item's root layout attributes are not applied as
        // layout params; addView then supplies the container's default params.
        View view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.horizontal_scroll_view_item, null);
        view.setTag(tag);
        itemImage = view.findViewById(R.id.horizontalScrollViewItemImage);
        itemProgressBar = view.findViewById(R.id.itemGroupProgressBar);
        alertImage = view.findViewById(R.id.horizontalScrollViewItemAlertImage);
        descriptionView = view.findViewById(R.id.horizontalScrollViewItemDescription);
        // Kept so restoreAllDescriptionsToUnselectedState can recolor every item, not just the
        // latest.
        descriptionViews.add(descriptionView);
        itemContainer.addView(view);
        view.setOnClickListener(linkedAction);
        // An action implementing the update interface receives this item's description view and
        // this strip, letting it recolor the selection when clicked.
        if (linkedAction instanceof UpdateViewFromHorizontalScrollViewInterface) {
            UpdateViewFromHorizontalScrollViewInterface updateViewFromHorizontalScrollViewInterface = (UpdateViewFromHorizontalScrollViewInterface) linkedAction;
            updateViewFromHorizontalScrollViewInterface.setDescriptionTextView(descriptionView);
            updateViewFromHorizontalScrollViewInterface.setUMovHorizontalScrollView(this);
        }
    }

    protected int getImageViewDimension() {
        return imageDimension;
    }

    protected abstract int getDefaultDescriptionColor();

    protected abstract Bitmap getDefaultImage();

    protected abstract void setIcon(Model model);

    public List<Model> getList() {
        return list;
    }

    /**
     * Afterwards getList returns null until setList is called again, and later adds start a fresh
     * description record.
     */
    public void release() {
        ((LinearLayout) findViewById(R.id.uMovHorizontalScrollViewItemContainer)).removeAllViews();
        this.list = null;
        this.descriptionViews.clear();
    }

    /**
     * Each recorded label gets the subclass's default color; a caller can then color the newly
     * selected one.
     */
    public void restoreAllDescriptionsToUnselectedState() {
        for (TextView descView : descriptionViews) {
            descView.setTextColor(getDefaultDescriptionColor());
        }
    }

    public void setList(List<Model> list) {
        this.list = list;
    }
}
