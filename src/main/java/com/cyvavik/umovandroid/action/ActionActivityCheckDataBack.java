/*
 * Decides where the back action from a data-check screen leads. A blocked activity only shows a
 * message. Otherwise previousFlow picks the target: the fields screen, the completed historicals
 * list, or, for any other flow, the section list or finishing the activity. For the fields screen,
 * it reopens the last visible page when the current item still has field historicals in the
 * current section, and page 0 otherwise. Current section, item and page state come from the
 * TaskExecutionManager and FieldsPagesManager singletons.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

public class ActionActivityCheckDataBack extends LinkedAction {

    private ActivityCheckDataPreviousFlow previousFlow;
    private boolean blockedActivity;

    public ActionActivityCheckDataBack(Activity activity, ActivityCheckDataPreviousFlow previousFlow, boolean blockedActivity) {
        super(activity);
        this.previousFlow = previousFlow;
        this.blockedActivity = blockedActivity;
    }

    @Override
    public void doAction() {
        if (blockedActivity) {
            getResult().setMessage(new ActionMessage(null, getActivity().getResources().getString(R.string.messageActivityTaskBlocked)));
        } else {
            switch (previousFlow) {
                case SECTION_FIELDS:
                    goBackToFields();
                    break;
                case COMPLETED_HISTORICALS_LIST:
                    getResult().setNextAction(
                            new ActionShowCompletedHistoricals(getActivity()));
                    break;
                // Any other flow goes to the section list when sections are in use and otherwise
                // just closes this screen.
                default:
                    if (TaskExecutionManager.getInstance().isUsingSectionList()) {
                        getResult().setNextAction(new ActionShowSections(getActivity()));
                    } else {
                        getResult().setFinishActivity(true);
                    }
            }
        }

    }

    private void goBackToFields() {
        if (isPreviousItemStillFilled())
            goBackToLastPageOfFields();
        else
            goBackToFirstPageOfFields();
    }

    /**
     * Reopens the current section's fields at page index 0.
     */
    private void goBackToFirstPageOfFields() {
        Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
        getResult().setNextAction(new ActionShowFields(getActivity(), 0, (byte) 1,
                false, currentSection));
    }

    /**
     * Reopens the page that FieldsPagesManager reports as the last visible one, so the user
     * returns to where they left the filled item.
     */
    private void goBackToLastPageOfFields() {
        Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
        getResult().setNextAction(
                new ActionShowFields(getActivity(), FieldsPagesManager.getInstance().getLastVisiblePage(),
                                     (byte) 2, true, currentSection));
    }

    /**
     * An item counts as still filled when FieldHistoricalService finds historicals for the current
     * section and the current item's id.
     */
    private boolean isPreviousItemStillFilled() {
        BaseEntity currentItem = TaskExecutionManager.getInstance().getCurrentItem();
        Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
        FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getActivity());
        return fieldHistoricalService.hasFieldHistoricalsForSectionAndItemId(currentSection, currentItem.getId());
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

}
