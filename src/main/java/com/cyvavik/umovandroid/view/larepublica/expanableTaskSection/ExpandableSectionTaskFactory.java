/*
 * Chooses and builds the section for one group of tasks, based on its display type and task count.
 * The constructor only stores its arguments. makeSection then picks a horizontal card strip, a
 * vertical list or a vertical grid section, together with an item layout, and passes along the
 * tasks returned by getTasksWithShowDetailsOrIfAvailable. That method may set flags on the first
 * two tasks first. The three card types fall back to a small-image vertical list when there are
 * more than 30 tasks, and each makeSection call builds a new section and runs the flagging again
 * on the same list.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

public class ExpandableSectionTaskFactory {

    private final String sectionTagIdentifier;
    private final Activity activity;
    private final SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter;

    private final String groupDescription;
    private final TaskViewType viewTaskType;
    private final boolean showHeaderDataLocationAndTask;
    /**
     * Read only for isShowFirstTaskOnlyData; it is not passed on to any section.
     */
    private final SystemParameters systemParameters;
    private final ActivityType activityType;
    /**
     * The caller's list is stored by reference. The flagging in
     * getTasksWithShowDetailsOrIfAvailable writes into these same Task objects, so the caller sees
     * those changes.
     */
    private final List<Task> tasks;
    /**
     * These four fields are handed unchanged to whichever section makeSection builds.
     */
    protected String taskExhibitionField1;
    protected String taskExhibitionField2;
    protected String taskExhibitionField3;
    protected String taskExhibitionField4;

    public ExpandableSectionTaskFactory(String sectionTagIdentifier, Activity activity, ActivityType activityType,
                                        List<Task> tasks, SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter,
                                        String groupDescription, TaskViewType viewTaskType,
                                        boolean showHeaderDataLocationAndTask, String taskExhibitionField1,
                                        String taskExhibitionField2, String taskExhibitionField3, String taskExhibitionField4,
                                        SystemParameters systemParameters) {
        this.sectionTagIdentifier = sectionTagIdentifier;
        this.tasks = tasks;
        this.activity = activity;
        this.sectionedRecyclerViewAdapter = sectionedRecyclerViewAdapter;
        this.groupDescription = groupDescription;
        this.viewTaskType = viewTaskType;
        this.showHeaderDataLocationAndTask = showHeaderDataLocationAndTask;
        this.taskExhibitionField1 = taskExhibitionField1;
        this.taskExhibitionField2 = taskExhibitionField2;
        this.taskExhibitionField3 = taskExhibitionField3;
        this.taskExhibitionField4 = taskExhibitionField4;
        this.activityType = activityType;
        this.systemParameters = systemParameters;
    }

    /**
     * Up to 30 tasks fit the horizontal strip, so 30 tasks give true and 31 give false. Every card
     * type uses this check to decide whether to fall back to a vertical list.
     */
    private boolean canShowTasksInHorizontalScrollView() {
        if (tasks.size() <= 30) {
            return true;
        } else {
            return false;
        }
    }

    private List<Task> getTasksWithShowDetailsOrIfAvailable() {
        // When the parameter is on, the first task gets
        // setShowTaskDataWhenShowFirstTaskOnlyDataIsTrue(true) and the second gets
        // setFirstTaskAvailable(true). The size checks keep an empty or one-task list from raising
        // IndexOutOfBoundsException. Flags are only ever set to true here, so a repeated call
        // changes nothing further.
        if (systemParameters.isShowFirstTaskOnlyData()) {
            if (tasks.size() > 0) {
                tasks.get(0).setShowTaskDataWhenShowFirstTaskOnlyDataIsTrue(true);
            }
            if (tasks.size() > 1) {
                tasks.get(1).setFirstTaskAvailable(true);
            }
        }

        return tasks;
    }

    /**
     * Switching on a null viewTaskType throws NullPointerException. Every case and the default
     * assign a section, so a non-null type always yields a non-null result.
     */
    public Section makeSection() {
        Section section = null;

        switch (viewTaskType) {
            // All three card types follow one pattern: a horizontal section with the matching
            // TaskViewType, or, past 30 tasks, a vertical list using the small-image item layout.
            case CARD_100 :
                if (canShowTasksInHorizontalScrollView()) {
                    section = new ExpandableHorizontalTaskSection(sectionTagIdentifier, activity,
                            activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(),
                            TaskViewType.CARD_100, sectionedRecyclerViewAdapter,
                            showHeaderDataLocationAndTask, taskExhibitionField1, taskExhibitionField2,
                            taskExhibitionField3, taskExhibitionField4);
                } else {
                    section = new ExpandableVerticalTaskSection(sectionTagIdentifier, activity,
                            activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(),
                            R.layout.fragment_task_section_item_simple_list_with_small_image,
                            sectionedRecyclerViewAdapter, showHeaderDataLocationAndTask, taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4);
                }
                break;
            case CARD_50 :
                if (canShowTasksInHorizontalScrollView()) {
                    section = new ExpandableHorizontalTaskSection(sectionTagIdentifier, activity,
                            activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(),
                            TaskViewType.CARD_50, sectionedRecyclerViewAdapter,
                            showHeaderDataLocationAndTask, taskExhibitionField1, taskExhibitionField2,
                            taskExhibitionField3, taskExhibitionField4);
                } else {
                    section = new ExpandableVerticalTaskSection(sectionTagIdentifier, activity,
                            activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(),
                            R.layout.fragment_task_section_item_simple_list_with_small_image,
                            sectionedRecyclerViewAdapter, showHeaderDataLocationAndTask, taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4);
                }
                break;
            case CARD_33 :
                if (canShowTasksInHorizontalScrollView()) {
                    section = new ExpandableHorizontalTaskSection(sectionTagIdentifier, activity,
                            activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(),
                            TaskViewType.CARD_33, sectionedRecyclerViewAdapter,
                            showHeaderDataLocationAndTask, taskExhibitionField1, taskExhibitionField2,
                            taskExhibitionField3, taskExhibitionField4);
                } else {
                    section = new ExpandableVerticalTaskSection(sectionTagIdentifier, activity,
                            activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(),
                            R.layout.fragment_task_section_item_simple_list_with_small_image,
                            sectionedRecyclerViewAdapter, showHeaderDataLocationAndTask, taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4);
                }
                break;
            // The list and banner types always use a vertical section whatever the task count, and
            // differ only in the item layout they pass.
            case LIST_WITHOUT_IMAGE_ONLY_TEXT:
                section = new ExpandableVerticalTaskSection(sectionTagIdentifier, activity,
                        activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(),
                        R.layout.fragment_task_section_item_simple_list_without_image,
                        sectionedRecyclerViewAdapter, showHeaderDataLocationAndTask, taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4);
                break;
            case BANNER:
                section = new ExpandableVerticalTaskSection(sectionTagIdentifier, activity,
                        activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(),
                        R.layout.fragment_task_section_item_banner, sectionedRecyclerViewAdapter,
                        showHeaderDataLocationAndTask, taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4);
                break;
            case LIST_WITH_TEXT_AND_BIG_IMAGE:
                section = new ExpandableVerticalTaskSection(sectionTagIdentifier, activity,
                        activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(),
                        R.layout.fragment_task_section_item_simple_list_with_big_image,
                        sectionedRecyclerViewAdapter, showHeaderDataLocationAndTask, taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4);
                break;
            // The grid type is the only one that builds ExpandableVerticalGridTaskSection, using
            // the grid card layout.
            case GRID_WITH_CARD_50:
                section = new ExpandableVerticalGridTaskSection(sectionTagIdentifier, activity,
                        activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(),
                        R.layout.fragment_task_section_grid_card, sectionedRecyclerViewAdapter,
                        showHeaderDataLocationAndTask, taskExhibitionField1, taskExhibitionField2,
                        taskExhibitionField3, taskExhibitionField4);
                break;
            case LIST_WITH_TEXT_AND_SMALL_IMAGE:
            // LIST_WITH_TEXT_AND_SMALL_IMAGE shares this branch with the default, so any
            // TaskViewType not listed above is also shown as a small-image vertical list.
            default:
                section = new ExpandableVerticalTaskSection(sectionTagIdentifier, activity,
                        activityType, groupDescription, getTasksWithShowDetailsOrIfAvailable(),
                        R.layout.fragment_task_section_item_simple_list_with_small_image,
                        sectionedRecyclerViewAdapter, showHeaderDataLocationAndTask, taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4);
        }

        return section;
    }
}
