package com.cyvavik.umovandroid.action;

import android.widget.BaseAdapter;

import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;

import java.util.List;

/**
 * A list an action asks ActionExecuter to show: a plain list of items with a callback, or a ready
 * BaseAdapter or SimpleOptionAdapter.
 */
public class ActionList {

    private List<?> list;
    private BaseAdapter baseAdapter;
    private SimpleOptionAdapter simpleOptionAdapter;
    private final String title;
    private boolean cancelable;
    private ActionListCallback callback;
    /**
     * The plain-list form with quick search shows the add button; combined, it shows even a single
     * item, so the user can pick it or add a new one.
     */
    private boolean quickSearch;
    private boolean combine;

    public ActionList(List<?> list, String title, boolean cancelable, ActionListCallback callback, boolean quickSearch) {
        this.list = list;
        this.title = title;
        this.cancelable = cancelable;
        this.callback = callback;
        this.quickSearch = quickSearch;
    }

    public ActionList(BaseAdapter baseAdapter, String title, boolean cancelable) {
        this.baseAdapter = baseAdapter;
        this.title = title;
        this.cancelable = cancelable;
    }

    public ActionList(SimpleOptionAdapter simpleOptionAdapter, String title, boolean cancelable) {
        this.simpleOptionAdapter = simpleOptionAdapter;
        this.title = title;
        this.cancelable = cancelable;
    }

    public BaseAdapter getBaseAdapter() {
        return baseAdapter;
    }

    public ActionListCallback getCallback() {
        return callback;
    }

    public List<?> getList() {
        return list;
    }

    public SimpleOptionAdapter getSimpleOptionAdapter() {
        return simpleOptionAdapter;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasBaseAdapter() {
        return baseAdapter != null;
    }

    public boolean hasSimpleOptionAdapter() {
        return simpleOptionAdapter != null;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isShowAddButton() {
        return quickSearch;
    }

    public boolean isShowListWithHasOnlyOneItem() {
        return combine;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCombine(boolean combine) {
        this.combine = combine;
    }

    public interface ActionListCallback {

        void onAddItem();

        void onSelectItem(Object item);
    }
}
