/*
 * Describes one menu entry: its icon, text, linked action and the activity type or task it refers
 * to. It also carries flags that mark it as a header or divider and whether it shows a count of
 * pending messages.
 */
package com.cyvavik.umovandroid.model;

import android.graphics.Bitmap;

import com.cyvavik.umovandroid.action.LinkedAction;

public class MenuItem extends BaseEntity {

    /**
     * The icon is an Android Bitmap held by reference for the life of the item.
     */
    private Bitmap icon;
    private String description;
    private LinkedAction action;
    private ActivityType activityType;
    private ActivityTask activityTask;
    private boolean showCountMessagesPending;
    private boolean menuHeader;
    private boolean divider;

    /**
     * Leaves every field null or false; callers fill the entry in through the setters.
     */
    public MenuItem() {

    }

    public LinkedAction getAction() {
        return action;
    }

    public ActivityTask getActivityTask() {
        return activityTask;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public String getDescription() {
        return description;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public boolean isDivider() {
        return this.divider;
    }

    public boolean isMenuHeader() {
        return this.menuHeader;
    }

    public boolean isShowCountMessagesPending() {
        return this.showCountMessagesPending;
    }

    public void setAction(LinkedAction action) {
        this.action = action;
    }

    public void setActivityTask(ActivityTask activityTask) {
        this.activityTask = activityTask;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setShowCountMessagesPending(boolean showCountMessagesPending) {
        this.showCountMessagesPending = showCountMessagesPending;
    }
}
