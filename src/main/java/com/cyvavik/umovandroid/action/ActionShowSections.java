/*
 * Hands off to ActionShowSectionsAndConference, which decides what to show. It passes an optional
 * preloaded section query result and copies its own two flags into that action. It adds
 * task/activity availability and downtime constraints. For rollback it backs up the current
 * sections and the section-list flag held by the TaskExecutionManager singleton. undoAction writes
 * back whatever saveStateForRestore last stored, so it restores null and false if the save never
 * ran.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

public class ActionShowSections extends LinkedAction {

    private boolean mustExecuteAutomaticSection;
    private boolean showSectionsListWithOnlyOneRegister;
    /**
     * A null value, as with the one-argument constructor, makes the next action load the sections
     * itself.
     */
    protected DataResult<Section> sectionsResult;

    //Backups for rollback
    private List<Section> backupOfCurrentSections;
    private boolean backupOfUsingSectionListFlag;

    public ActionShowSections(Activity activity) {
        this(activity, null);
    }

    public ActionShowSections(Activity activity, DataResult<Section> sections){
        super(activity, true);
        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));

        sectionsResult = sections;
    }

    @Override
    public void doAction() {
        ActionShowSectionsAndConference actionShowSectionsAndConference =
                new ActionShowSectionsAndConference(getActivity(),
                sectionsResult == null ? null : sectionsResult.getQueryResult());
        // The flags are copied when doAction runs, so the setters must be called before that.
        actionShowSectionsAndConference.setMustExecuteAutomaticSection(mustExecuteAutomaticSection);
        actionShowSectionsAndConference.setShowSectionsListWithOnlyOneRegister(showSectionsListWithOnlyOneRegister);

        getResult().setNextAction(actionShowSectionsAndConference);
    }

    @Override
    public void undoAction() {
        TaskExecutionManager.getInstance().setCurrentSections(backupOfCurrentSections);
        TaskExecutionManager.getInstance().setUsingSectionList(backupOfUsingSectionListFlag);
    }

    @Override
    public void saveStateForRestore() {
        backupOfCurrentSections = TaskExecutionManager.getInstance().getCurrentSections();
        backupOfUsingSectionListFlag = TaskExecutionManager.getInstance().isUsingSectionList();
    }

    public void setMustExecuteAutomaticSection(boolean mustExecuteAutomaticSection) {
        this.mustExecuteAutomaticSection = mustExecuteAutomaticSection;
    }

    public void setShowSectionsListWithOnlyOneRegister(boolean showSectionsListWithOnlyOneRegister) {
        this.showSectionsListWithOnlyOneRegister = showSectionsListWithOnlyOneRegister;
    }

}
