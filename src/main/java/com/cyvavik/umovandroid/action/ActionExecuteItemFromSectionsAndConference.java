/*
 * Makes the chosen section current in the shared TaskExecutionManager before running the
 * ActionExecuteItem flow.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;

/**
 * Opens an item chosen on the sections and conference screen: its section becomes the current
 * one, and leaving the fields returns to that screen.
 */
public class ActionExecuteItemFromSectionsAndConference extends ActionExecuteItem {

    private final Section section;

    public ActionExecuteItemFromSectionsAndConference(Activity activity, Section section, Item item) {
        super(activity, item, section);
        this.section = section;
        setMustBackToSectionsAndConference(true);
    }

    @Override
    public void doAction() {
        // The section is stored before super.doAction runs, so anything the parent reads from
        // TaskExecutionManager already sees it.
        TaskExecutionManager.getInstance().setCurrentSection(section);
        super.doAction();
    }
}
