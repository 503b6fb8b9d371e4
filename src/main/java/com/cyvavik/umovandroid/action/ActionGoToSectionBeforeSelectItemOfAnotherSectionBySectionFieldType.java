/*
 * Reads the section that TaskExecutionManager remembered before an item of another section was
 * picked. It clears that remembered value and chains ActionExecuteSection on the section it read.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;

/**
 * Returns from an item picked through a section field type to the section that holds that field.
 */
public class ActionGoToSectionBeforeSelectItemOfAnotherSectionBySectionFieldType extends LinkedAction {

    public ActionGoToSectionBeforeSelectItemOfAnotherSectionBySectionFieldType(Activity activity) {
        super(activity);
    }

    @Override
    public void doAction() {
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        Section sectionBefore = taskExecutionManager.getSectionBeforeSelectItemOfAnotherSectionBySectionFieldType();
        // The value is cleared before the next action runs, so a later return cannot reuse it. The
        // local variable keeps the section for ActionExecuteSection.
        taskExecutionManager.clearSectionBeforeSelectItemOfAnotherSectionBySectionFieldType();
        getResult().setNextAction(new ActionExecuteSection(getActivity(), sectionBefore));
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
