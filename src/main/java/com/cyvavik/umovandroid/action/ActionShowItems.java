/*
 * Builds the intent that opens the items list of the current section, but does not start it; the
 * caller takes it from the result. doAction first makes sure search settings exist for the
 * section. It then packs the execution state, the master-group navigation flag, whether additional
 * item info exists for the task's location, and the section fields the list should show. Both
 * methods need TaskExecutionManager to already hold a current section and a current task.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.AdditionalItemInfoService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.SearchItemsSettingsService;
import com.cyvavik.umovandroid.service.ValidationExpressionService;
import com.cyvavik.umovandroid.service.ValueExpressionService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;

public class ActionShowItems extends LinkedAction {

    private final AdditionalItemInfoService additionalItemInfoService;

    /**
     * Set by setActionFromMasterGroupNavigation before doAction and passed through unchanged as an
     * intent extra; it defaults to false.
     */
    private boolean actionFromMasterGroupNavigation;

    private final SearchItemsSettingsService searchItemsSettingsService;

    private final FieldService fieldService;
    private final ValueExpressionService valueExpressionService;
    private final ValidationExpressionService validationExpressionService;
    private final TaskExecutionManager taskExecutionManager;

    public ActionShowItems(Activity activity) {
        super(activity, true);

        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));

        additionalItemInfoService = new AdditionalItemInfoService(getActivity());

        searchItemsSettingsService = new SearchItemsSettingsService(getActivity());

        fieldService = new FieldService(getActivity());
        valueExpressionService = new ValueExpressionService(getActivity());
        validationExpressionService = new ValidationExpressionService(getActivity());

        taskExecutionManager = TaskExecutionManager.getInstance();
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }

    /**
     * Chooses up to three fields to display on each list row and tells the list whether it must
     * evaluate expressions. The read-only field is passed whenever it is found; the editable
     * numeric and logic fields are passed only when the section disallows duplicate items. The
     * flag becomes true if any passed field has a value or validation expression. Example: in a
     * section without duplicates, a read-only field with no expressions and a numeric field with a
     * validation expression yield both fields and true.
     */
    private void setSectionFieldsToShowOnListItems(Intent intent){
        Section section = TaskExecutionManager.getInstance().getCurrentSection();

        boolean mustExecuteExpressionsOnItemsList = false;

        // All three lookups run whatever the duplicate setting is; the editable results are simply
        // not used below when duplicates are allowed.
        BaseEntity readOnlySectionField = fieldService.retrieveReadOnlySectionFieldToShowOnListItems(section.getId());
        BaseEntity editableNumericTextField = fieldService.retrieveEditableNumericTextFieldToShowOnListItems(section.getId());
        BaseEntity editableLogicField = fieldService.retrieveEditableLogicFieldToShowOnListItems(section.getId());

        if(readOnlySectionField != null){
            mustExecuteExpressionsOnItemsList = valueExpressionService.thereIsValueExpressionByField(readOnlySectionField.getId()) || validationExpressionService.thereIsValidationExpressionByField(readOnlySectionField.getId());
            intent.putExtra("com.cyvavik.umovandroid.view.ActivitySectionsNew.readOnlySectionFieldToShowOnListItems", readOnlySectionField);
        }

        // Once the flag is true, the checks for the remaining fields are skipped, so a true value
        // set by an earlier field is never reset.
        if(!section.isAllowDuplicateItems()) {
            if(editableNumericTextField != null) {
                if(!mustExecuteExpressionsOnItemsList) {
                    mustExecuteExpressionsOnItemsList = valueExpressionService.thereIsValueExpressionByField(editableNumericTextField.getId()) || validationExpressionService.thereIsValidationExpressionByField(editableNumericTextField.getId());
                }

                intent.putExtra("com.cyvavik.umovandroid.view.ActivitySectionsNew.editableNumericTextFieldToShowOnListItems", editableNumericTextField);
            }
        }

        if(!section.isAllowDuplicateItems()) {
            if(editableLogicField != null){
                if(!mustExecuteExpressionsOnItemsList){
                    mustExecuteExpressionsOnItemsList = valueExpressionService.thereIsValueExpressionByField(editableLogicField.getId()) || validationExpressionService.thereIsValidationExpressionByField(editableLogicField.getId());
                }

                intent.putExtra("com.cyvavik.umovandroid.view.ActivitySectionsNew.editableLogicFieldToShowOnListItems", editableLogicField);
            }
        }

        // Always written, so the list receives an explicit false when no passed field has
        // expressions.
        intent.putExtra("com.cyvavik.umovandroid.view.ActivitySectionsNew.mustExecuteExpressionsOnItemsList", mustExecuteExpressionsOnItemsList);
    }

    @Override
    public void doAction() {
        Section section = taskExecutionManager.getCurrentSection();

        long locationId = taskExecutionManager.getCurrentTask().getLocationId();

        // Settings are created only when none exist for the section, so repeated calls do not
        // create them again.
        if (!searchItemsSettingsService.existsSearchItemsSettingsBySectionId(section.getId())){
            searchItemsSettingsService.createSearchItemsSettingsBySection(section);
        }

        ExecutionState executionState = new ExecutionStateService(getActivity()).getExecutionState();

        Intent intent = new Intent(getActivity(), ActivityItems.class);

        intent.putExtra("com.cyvavik.umovandroid.view.ActivitySectionsNew.executionState", executionState);
        intent.putExtra("actionFromMasterGroupNavigation", actionFromMasterGroupNavigation);

        // Computed on each call from the task's location and the current section.
        intent.putExtra("com.cyvavik.umovandroid.hasAdditionalItemInfo", additionalItemInfoService.hasAdditionalItemInfoByLocationAndSection(locationId, section.getId()));

        setSectionFieldsToShowOnListItems(intent);

        // With CLEAR_TOP, if ActivityItems is already in the task's back stack, the activities
        // above it are finished when it is launched.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The intent is only stored in the result; whoever processes the result launches it.
        getResult().setIntent(intent);
    }

    /**
     * Must be called before doAction for the value to reach the intent.
     */
    public void setActionFromMasterGroupNavigation(boolean actionFromMasterGroupNavigation){
        this.actionFromMasterGroupNavigation = actionFromMasterGroupNavigation;
    }

}
