/*
 * Gates entry into a section opened from the section and conference screen. The given next action
 * is chained only when no completed predecessor section blocks it and, if requested, the section's
 * validation expressions allow it. Otherwise the result carries a message. The constructor adds an
 * ActivityTaskBlockedConstraint built from the current activity historical, which is read from
 * TaskExecutionManager when the action is created.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.ActivityTaskBlockedConstraint;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.SectionService;

public class ActionEditSectionFromSectionAndConferenceScreen extends LinkedAction {

    private final SectionService sectionService;
    private final Section selectedSection;
    private final LinkedAction nextAction;
    private final boolean mustExecuteSectionValidationExpressions;

    public ActionEditSectionFromSectionAndConferenceScreen(Activity activity, Section selectedSection, LinkedAction nextAction, boolean mustExecuteSectionValidationExpressions) {
        super(activity);

        // The activity historical is captured now, not when doAction runs, so a later change in
        // TaskExecutionManager does not reach this constraint.
        this.addConstraint(new ActivityTaskBlockedConstraint(TaskExecutionManager.getInstance().getCurrentActivityHistorical()));

        this.sectionService = new SectionService(getActivity());
        this.selectedSection = selectedSection;
        this.nextAction = nextAction;
        this.mustExecuteSectionValidationExpressions = mustExecuteSectionValidationExpressions;
    }

    @Override
    public void saveStateForRestore() {
    }

    private void executeValidationExpressions() {
        // The expressions are evaluated with the TaskExecutionManager singleton as their context.
        // Any flow value other than 1 blocks entry and shows the flow's message.
        ExpressionsFlow section_validation = this.sectionService.executeValidationExpressionsForSection(selectedSection, TaskExecutionManager.getInstance());

        // Flow 1 means the validation lets the user go on
        if (section_validation.getFlow() == 1) {
            this.getResult().setNextAction(nextAction);
        } else {
            this.getResult().setMessage(section_validation.getMessage());
        }
    }

    @Override
    public void doAction() {
        sectionService.loadItemMix(selectedSection);

        // A completed predecessor ends the action with the service's dependent-section message. In
        // that case the validation expressions are never evaluated.
        if (sectionService.hasCompletedPredecessorSection(selectedSection)) {
            this.getResult().setMessage(sectionService.getMessageForCompletedDependentSection(selectedSection));
        } else {
            if (mustExecuteSectionValidationExpressions) {
                executeValidationExpressions();
            } else {
                // Without validation, the only gate is the predecessor check.
                this.getResult().setNextAction(nextAction);
            }
        }
    }

    @Override
    public void undoAction() {
    }
}
