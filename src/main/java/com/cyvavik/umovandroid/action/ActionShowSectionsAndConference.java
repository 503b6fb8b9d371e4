/*
 * Decides whether to open a section directly or show the sections-and-conference screen for the
 * current activity task. doAction clears section execution state, then stores the section list in
 * the TaskExecutionManager singleton, using the given list or one loaded through SectionService.
 * It then picks a branch. A forced list, or a historical record that blocks editing, opens the
 * screen. Exactly one visible section is executed. Otherwise the automatic flag plus an automatic
 * section leads to that section, and anything else opens the screen. The result gets either the
 * next action or the screen intent. Backup and restore work as in ActionShowSections.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;

import java.util.ArrayList;
import java.util.List;

public class ActionShowSectionsAndConference extends LinkedAction {

    private boolean mustExecuteAutomaticSection;
    private boolean showSectionsListWithOnlyOneRegister;
    //Backups for rollback
    private List<Section> backupOfCurrentSections;
    private boolean backupOfUsingSectionListFlag;

    //Force sections
    private List<Section> sections;

    private final SectionService sectionService;

    public ActionShowSectionsAndConference(Activity activity, List<Section> sectionsResult){
        super(activity, true);

        sections = sectionsResult;

        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));

        sectionService = new SectionService(getActivity());
    }

    private void executeSection(Section section, boolean fromAutomaticAction){
        // Overrides the flag set in setCurrentSections. It becomes false for a sole visible
        // section and true for an automatically chosen section.
        TaskExecutionManager.getInstance().setUsingSectionList(fromAutomaticAction);

        ActionExecuteSection actionExecuteSection = new ActionExecuteSection(getActivity(), section);

        getResult().setNextAction(actionExecuteSection);
    }

    private void setCurrentSections(){
        if(sections == null){
            sections = sectionService.retrieveSectionsFromActivity(
                    TaskExecutionManager.getInstance().getCurrentActivityTask(),
                    TaskExecutionManager.getInstance()).getQueryResult();
        }
        TaskExecutionManager.getInstance().setCurrentSections(sections);
        // For example, three visible sections give true and one gives false. Hidden sections are
        // not counted.
        TaskExecutionManager.getInstance().setUsingSectionList(sectionService.getVisibleSections(sections).size() > 1);
    }

    /**
     * Checks only the size of the list it is given; doAction passes the visible sections.
     */
    private boolean thereIsOnlyOneSection(List<Section> sections){
        return sections.size() == 1;
    }

    @Override
    public void doAction() {
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        Section section;

        // Earlier section execution state is cleared before the new section list is stored.
        taskExecutionManager.clearSectionExecution();
        setCurrentSections();

        ActivityHistorical activityHistorical =
                taskExecutionManager.getCurrentActivityHistorical();

        // Either condition opens the screen, even when only one section is visible.
        if(showSectionsListWithOnlyOneRegister
                || (activityHistorical != null && activityHistorical.isBlockActivityTaskExecutionEdit())) {
        	showSectionsAndConference();
        }
        else {
            // Sections that are not visible are ignored here. With two sections and one hidden,
            // the remaining one is executed directly.
            List<Section> visibleSections = sectionService.getVisibleSections(sections);

            if (thereIsOnlyOneSection(visibleSections)) {
                section = visibleSections.get(0);
                executeSection(section, false);
            } else if (mustExecuteAutomaticSection) {
                // The automatic search covers all current sections, not only the visible ones.
                section = sectionService.getSectionMustExecuteAutomatically(
                    taskExecutionManager.getCurrentSections());
                // When no section qualifies for automatic execution, the list screen is shown
                // instead.
                if(section == null) {
                    showSectionsAndConference();
                } else {
                    executeSection(section, true);
                }
            } else {
                showSectionsAndConference();
            }
        }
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

    protected void showSectionsAndConference(){
        Intent activitySectionsAndConferenceIntent = new Intent(getActivity(), ActivitySectionsAndConference.class);

        activitySectionsAndConferenceIntent.putExtra(
                "ActivitySectionsAndConference.EXTRA_ACTIVITY_TASK_DESCRIPTION",
                TaskExecutionManager.getInstance().getCurrentActivityTask().getDescription());
        activitySectionsAndConferenceIntent.putExtra(
                "ActivitySectionsAndConference.EXTRA_IS_CONSULTATION_ACTIVITY_TASK",
                TaskExecutionManager.getInstance().getCurrentActivityTask().isConsultation());
        activitySectionsAndConferenceIntent.putExtra(
                "ActivitySectionsAndConference.EXTRA_HAS_COLLECTED_DATA",
                TaskExecutionManager.getInstance().hasCollectedData());
        // The cast requires the stored section list to be an ArrayList; any other List type throws
        // ClassCastException here.
        activitySectionsAndConferenceIntent.putExtra(
                "ActivitySectionsAndConference.EXTRA_CURRENT_SECTIONS",
                (ArrayList<Section>)TaskExecutionManager.getInstance().getCurrentSections());
        ActivityHistorical currentActivityHistorical =
                TaskExecutionManager.getInstance().getCurrentActivityHistorical();
        // The historical id extra is added only when a current historical record exists.
        if (currentActivityHistorical != null) {
            activitySectionsAndConferenceIntent.putExtra(
                    "ActivitySectionsAndConference.EXTRA_ACTIVITY_HISTORICAL_ID",
                    currentActivityHistorical.getId());
        }
        activitySectionsAndConferenceIntent.putExtra(
                "ActivitySectionsAndConference.EXTRA_TASK_DESCRIPTION",
                TaskExecutionManager.getInstance().getCurrentTask().getDescription());
        activitySectionsAndConferenceIntent.putExtra(
                "ActivitySectionsAndConference.EXTRA_TASK_ID",
                TaskExecutionManager.getInstance().getCurrentTask().getId());
        activitySectionsAndConferenceIntent.putExtra(
                "ActivitySectionsAndConference.EXTRA_READ_ONLY_MODE", false);
        // CLEAR_TOP clears any activities above an existing instance of the screen in the task.
        activitySectionsAndConferenceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The intent is placed on the result rather than started by this action.
        getResult().setIntent(activitySectionsAndConferenceIntent);
    }
}
