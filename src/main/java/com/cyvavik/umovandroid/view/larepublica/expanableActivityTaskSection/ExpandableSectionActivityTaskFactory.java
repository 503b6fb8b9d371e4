/*
 * Picks and builds the section type for one group of activity tasks from the requested view type.
 * The constructor only stores its arguments. makeSection passes them all to either the grid or the
 * list section, together with the matching item layout.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableActivityTaskSection;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.ActivityTaskViewType;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

public class ExpandableSectionActivityTaskFactory {

    private final List<ActivityTask> activityTaskList;
    private final Activity activity;
    private final SectionedRecyclerViewAdapter sectionAdapter;
    private final String groupDescription;
    private final ActivityTaskViewType activityTaskViewType;
    private final Task task;
    private final boolean mustHiddenHeader;
    private final boolean expanded;

    public ExpandableSectionActivityTaskFactory(Activity activity, Task task, List<ActivityTask> activityTaskList, SectionedRecyclerViewAdapter sectionAdapter, String groupDescription, ActivityTaskViewType activityTaskViewType, boolean mustHiddenHeader, boolean expanded) {
        this.activityTaskList = activityTaskList;
        this.activity = activity;
        this.sectionAdapter = sectionAdapter;
        this.groupDescription = groupDescription;
        this.activityTaskViewType = activityTaskViewType;
        this.task = task;
        this.mustHiddenHeader = mustHiddenHeader;
        this.expanded = expanded;
    }


    /**
     * Grid sections pack two tasks per row and use the card item layout.
     */
    private Section buildGridLayout(){
        return new ExpandableVerticalGridActivityTaskSection(activity, task, this.groupDescription, activityTaskList, R.layout.activity_task_section_item_card, sectionAdapter, mustHiddenHeader, expanded);
    }

    /**
     * List sections show one task per row with the list item layout.
     */
    private Section buildListLayout(){
        return new ExpandableVerticalActivityTaskSection(activity, task, this.groupDescription, activityTaskList, R.layout.activity_task_section_item_list, sectionAdapter, mustHiddenHeader, expanded);
    }

    /**
     * GRID gives the grid section; LIST and any other enum value fall back to the list section.
     * Each call builds a new section, so two calls give two separate sections over the same task
     * list. The view type must be non-null, since a switch on a null enum throws
     * NullPointerException.
     */
    public Section makeSection()
    {
        Section section;
        switch(activityTaskViewType){
            case GRID:
                section = buildGridLayout();
                break;
            case LIST:
                section = buildListLayout();
                break;
            default:
                section = buildListLayout();
                break;
        }

        return section;
    }
}
