/*
 * Gathers what a screen header needs: the optional title and icon views, system parameters, the
 * custom theme, a multimedia links service and the task execution manager singleton, all resolved
 * once in the constructor. The single-argument constructor leaves both views null.
 * getTitleForMaterialItemsAndFieldsScreen takes its title from the current section when a section
 * list is in use, and otherwise from the current activity task.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.SystemParameters;

public class HeaderService {

    private final TextView titleView;
    private final ImageView iconView;
    private final SystemParameters systemParameters;
    private final TaskExecutionManager taskExecutionManager;
    private final CustomTheme customTheme;
    private final MultimediaLinksService multimediaLinksService;
    private final Activity activity;

    public HeaderService(Activity activity) {
        this(activity, null, null);
    }

    public HeaderService(Activity activity, TextView titleView, ImageView iconView) {
        this.activity = activity;
        this.titleView = titleView;
        this.iconView = iconView;
        systemParameters = new SystemParametersService(activity).getSystemParameters();
        taskExecutionManager = TaskExecutionManager.getInstance();
        customTheme = new CustomThemeService(activity).getCustomTheme();
        multimediaLinksService = new MultimediaLinksService(activity);
    }

    /**
     * Reads the singleton again on every call instead of using the stored field; the current
     * section or the current activity task must be non-null for its branch.
     */
    public String getTitleForMaterialItemsAndFieldsScreen() {
        if (TaskExecutionManager.getInstance().isUsingSectionList())
            return TaskExecutionManager.getInstance().getCurrentSection().getDescription();

        return TaskExecutionManager.getInstance().getCurrentActivityTask().getDescription();
    }
}
