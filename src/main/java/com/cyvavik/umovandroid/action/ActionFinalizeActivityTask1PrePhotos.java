/*
 * Checks the activity task held by TaskExecutionManager before it is finalized, then hands off to
 * the photo flow or to ActionFinalizeActivityTask2PreConfirmation. run first sends the user to an
 * activity-finisher section when one exists, unless the flag suppresses that. Otherwise it
 * requires a successful item update, then runs the app-install checks, the pending-item check and
 * a chain of section validations. The chain stops at the first failure, which leaves a message or
 * a next action on the result. The confirmation raised for a section with unfilled mandatory items
 * uses this class as its callback: answering yes calls goAhead directly, while dismissing it
 * reopens that section.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.AllowAutomaticTimeZoneAndDateAndTimeAndroidSettingsConstraint;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.MustSyncOnFirstDayOperationConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.dao.FieldHistoricalDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SearaService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.List;

/*
    This class validate various data before finalize activity task
*/
public class ActionFinalizeActivityTask1PrePhotos extends ActionBehavior implements ActionMessage.ActionMessageCallback {

    private final SectionService sectionService;
    private final FieldHistoricalService fieldHistoricalService;
    private final FeatureToggle featureToggle;
    private final SearaService searaService;

    /**
     * The two bypass flags are only passed on to the next step, except that the uncollected flag
     * also makes goAhead skip the photo flow.
     */
    private boolean byPassActivityValidationCollected = false;
    private boolean byPassActivityValidationUncollected = false;
    private final boolean backToActivityFields;
    /**
     * When true, run skips the search for an activity-finisher section and goes straight to the
     * finalize checks.
     */
    private boolean dontExecuteActivityFinisherSectionOnFinalizeActivityTask;

    /**
     * Set only when validateSectionsWithAllItemsFilled stops on a section whose mandatory items
     * are unfilled; read by executeIncompleteSection when that confirmation is dismissed.
     */
    private Section sectionToExecute;

    public ActionFinalizeActivityTask1PrePhotos(Activity activity) {
        this(activity, false);
    }

    public ActionFinalizeActivityTask1PrePhotos(Activity activity, boolean backToActivityFields) {
        super(activity, true);

        // Constraints are registered here for ActionBehavior; this class does not evaluate them
        // itself.
        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));
        addConstraint(new AllowAutomaticTimeZoneAndDateAndTimeAndroidSettingsConstraint());
        addConstraint(new MustSyncOnFirstDayOperationConstraint());

        this.backToActivityFields = backToActivityFields;
        this.fieldHistoricalService = new FieldHistoricalService(getActivity());
        this.sectionService = new SectionService(getActivity());
        this.featureToggle = new FeatureToggleService(getActivity()).getFeatureToggle();
        this.searaService = new SearaService(getActivity());
    }

    /**
     * Only sections in the all-items completion mode can fail this check: they fail when they have
     * field historicals and are still incomplete. Every other mode passes.
     */
    private boolean allItemsWereExecutedWhenSectionNeedsExecuteAllItems(Section section) {

        if (section.isItemCompletionModeAllType()) {

            return !sectionService.sectionHasFieldHistoricalsAndIsIncompleted(
                    section,
                    TaskExecutionManager.getInstance()
            );
        }

        return true;
    }

    /**
     * Reopens the stored section in not-collected mode, so the user sees the items that are still
     * pending.
     */
    private void executeIncompleteSection() {

        ActionExecuteSection action = new ActionExecuteSection(getActivity(), sectionToExecute);
        action.setShowAsNotCollectedItemsMode(true);
        getResult().setNextAction(action);
    }

    private void goAheadFinalizeActivityTask() {

        // The item update must succeed before any other check runs. If it fails, a fixed message
        // is shown and finalization stops.
        if (searaService.updateItemWithAPIV2()) {

            // These checks short-circuit in order. For example, a missing label printer app sets
            // the download action as the next action, and validateSections never runs.
            if (verifyIfSendSmsAppHasInstalled() &&
                    verifyIfLabelPrinterAppIsInstalled() &&
                    verifyPendingIncompletedItem() &&
                    validateSections()) {

                goAhead();
            }

        } else {

            showMessage("Não foi possível atualizar o kit como entregue. Por favor, tente novamente.");
        }
    }

    /**
     * Joins the localized mandatory-items message and the hint to execute the section, separated
     * by a blank line.
     */
    private String mountMessage(String sectionDescription) {

        String message = LanguageService.getValue(getActivity(), "messages.sectionMustHaveAllMandatoryItensCompleted", sectionDescription);

        message += "\n\n" + getActivity().getString(R.string.executeSectionWithMandatoryItems);

        return message;
    }

    /**
     * Returns the first activity-finisher section in list order, or null when the list is null or
     * has none.
     */
    private Section searchByActivityFinisherSection() {

        List<Section> sectionList = TaskExecutionManager.getInstance().getCurrentSections();

        if (sectionList != null) {

            for (Section section : sectionList) {
                if (section.isActivityFinisher()) {
                    return section;
                }
            }
        }

        return null;
    }

    /**
     * Only runs when the section-fields extra-validation toggle is on; a failure shows the status
     * message and then goes to ActionShowSections.
     */
    private boolean validateMandatoryFields() {

        if (featureToggle.isEnableSectionFieldsExtraValidation()) {

            GeneralStatusMessageAndData status = fieldHistoricalService.allMandatoryFieldsOnAllCompletedSectionsWereFilledCheck();

            if (status.isOk()) {

                return true;
            } else {

                showMessage(status.getMessage(), new ActionShowSections(getActivity()));

                return false;
            }
        }

        return true;
    }

    /**
     * Each completed section that names a previous section (a nonzero id) needs that predecessor
     * to be completed too. For example, if B names A, and B is completed but A is not, the message
     * names B and then A, and the check returns false. A predecessor id that is not in the current
     * list matches nothing, so it passes.
     */
    private boolean validatePreviousSections() {

        List<Section> sectionList = TaskExecutionManager.getInstance().getCurrentSections();

        for (Section section : sectionList) {

            boolean sectionHasMovementCompleted = TaskExecutionManager.getInstance().getCurrentActivityHistorical().containsCompletedSectionId(section.getId());

            if (section.getPreviousSectionId() != 0 && sectionHasMovementCompleted) {

                for (Section previousSection : sectionList) {

                    if (previousSection.getId() == section.getPreviousSectionId() && !TaskExecutionManager.getInstance().getCurrentActivityHistorical().containsCompletedSectionId(previousSection.getId())) {

                        showMessage(LanguageService.getValue(getActivity(), "messages.predecessorSection1") + "\n" +
                                section.getDescription() + "\n" +
                                LanguageService.getValue(getActivity(), "messages.predecessorSection2") + "\n" +
                                previousSection.getDescription());

                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * The order matters because each check shows its own message and returns false, so only the
     * first failure is reported.
     */
    private boolean validateSections() {

        return validateSectionsWithAllItemsFilled() &&
                validateSomeSectionIsCompleted() &&
                validatePreviousSections() &&
                validateMandatorySections() &&
                validateMandatoryFields();
    }

    /**
     *  Validates when the section has all items executed, in case of the
     *  section have the completion mode with all items
     *
     *  Valida quando a seção possuir todos os itens executados, para os
     *  casos de uma seção possuir a opção completa, por ter o completion mode
     *  como "AllItens"
     * */
    private boolean validateSectionsWithAllItemsFilled() {

        // The current task is fetched once, outside the loop, for the mandatory-items check on
        // every section.
        List<Section> sectionList = TaskExecutionManager.getInstance().getCurrentSections();
        Task task = TaskExecutionManager.getInstance().getCurrentTask();

        for (Section section : sectionList) {

            if (!allItemsWereExecutedWhenSectionNeedsExecuteAllItems(section)) {

                showMessage(
                        LanguageService.getValue(
                                getActivity(),
                                "messages.sectionMustHaveAllItensCompleted",
                                section
                        )
                );

                return false;
            }

            // In completion mode 0 a section passes when the DAO query succeeds with no field
            // historicals, or when all its mandatory items have their fields filled. If the query
            // fails, only the mandatory-items check decides.
            if (section.getItemCompletionMode() == 0) {
                DataResult<FieldHistorical> dataResult = new FieldHistoricalDAO(getActivity()).retrieveBySection(section.getId());

                boolean sectionIsMandatoryForAllItemsButHasNoFieldHistoricals = dataResult.isOk() && dataResult.getQueryResult().isEmpty();

                if (sectionIsMandatoryForAllItemsButHasNoFieldHistoricals || sectionService.hasAllMandatoryItemsWithFieldsFilled(section, task, TaskExecutionManager.getInstance())) {

                    continue;
                }

                // The loop stops at the first section that fails: a yes/no confirmation is set and
                // the section is remembered so that dismissing the dialog can reopen it.
                String message = mountMessage(section.getDescription());
                ActionMessage actionMessage = new ActionMessage(null, message, ActionMessageType.CONFIRMATION, this);
                actionMessage.setCustomYesButton(LanguageService.getValue(getActivity(), "general.yes"));
                actionMessage.setCustomNoButton(LanguageService.getValue(getActivity(), "general.no"));
                getResult().setMessage(actionMessage);
                sectionToExecute = section;
                return false;
            }
        }

        return true;
    }

    /**
     *  Validates if there is at least one section completed
     *
     * Valida se possui pelo menos uma seção executada
     * */
    private boolean validateSomeSectionIsCompleted() {

        DataResult<Section> dataResult = sectionService.retrieveSectionsFromActivity(
                TaskExecutionManager.getInstance().getCurrentActivityTask(),
                TaskExecutionManager.getInstance()
        );

        boolean hasCompletedSection = false;

        // The loop stops at the first completed section, so the flag reflects whether any section
        // is completed. An empty result leaves it false and shows the no-section-completed
        // message.
        for (Section section : dataResult.getQueryResult()) {

            hasCompletedSection = TaskExecutionManager.getInstance().getCurrentActivityHistorical().containsCompletedSectionId(section.getId());

            if (hasCompletedSection) {

                break;
            }
        }

        if (!hasCompletedSection) {

            String message = LanguageService.getValue(
                    getActivity(),
                    "messages.noSectionCompleted"
            );

            showMessage(message);

            return false;
        }

        return true;
    }

    private boolean verifyIfLabelPrinterAppIsInstalled() {

        // Only tasks with the label-printing structural function need the printer app. If it is
        // missing, the download action becomes the next action instead of showing a message.
        if (TaskExecutionManager.getInstance().getCurrentActivityTask().isPrintDPLStructuralFunction()) {

            if (UMovUtils.isAppInstalled(getActivity(), ActionDownloadUMovLabelPrinter.Companion.getUMOV_LABEL_PRINTER_PACKAGE())) {

                return true;

            } else {

                getResult().setNextAction(new ActionDownloadUMovLabelPrinter(getActivity()));

                return false;
            }
        }

        return true;
    }

    private boolean verifyIfSendSmsAppHasInstalled() {

        // Only tasks with the SMS structural function need the SMS app; if it is missing, a
        // resource message is shown.
        if (TaskExecutionManager.getInstance().getCurrentActivityTask().isSendSmsStructuralFunction()) {

            if (UMovUtils.isAppInstalled(getActivity(), "me.zenromex.sms")) {

                return true;

            } else {

                String message = getActivity().getResources().getString(R.string.messageSendSMSStructuralFunctionWithoutSendSMSServiceApk);
                showMessage(message);

                return false;
            }
        }

        return true;
    }

    private boolean verifyPendingIncompletedItem() {

        ExecutionStateService executionStateService = new ExecutionStateService(getActivity());

        ExecutionState executionState = executionStateService.getExecutionState();

        // An incomplete item id above zero means an item is still open in the saved execution
        // state, which blocks finalization.
        if (executionState.getIncompleteItemId() > 0) {

            Item item = null;

            // When the id is the system default item, no item is looked up and the message names
            // only the section. Otherwise it names both the item and the section.
            if (executionState.getIncompleteItemId() != new SystemParametersService(getActivity()).getSystemParameters().getDefaultItemId()) {

                Item itemParam = new Item();
                itemParam.setId(executionState.getIncompleteItemId());
                item = (Item) (new ItemService(getActivity()).retrieve(itemParam)).getQueryResult().get(0);
            }

            Section sectionParam = new Section();
            sectionParam.setId(executionState.getIncompleteItemSectionId());
            Section section = (Section) sectionService.retrieve(sectionParam).getQueryResult().get(0);

            if (item == null) {

                showMessage(getActivity().getResources().getString(R.string.incompletedSectionValidationPart1) + " \"" +
                        section.getDescription() + "\" " + getActivity().getResources().getString(R.string.incompletedSectionValidationPart2));

            } else {

                showMessage(getActivity().getResources().getString(R.string.incompletedSectionAndItemValidationPart1) + " \"" +
                        item.getDescription() + "\" " + getActivity().getResources().getString(R.string.incompletedSectionAndItemValidationPart2) + " \"" +
                        section.getDescription() + "\" " + getActivity().getResources().getString(R.string.incompletedSectionAndItemValidationPart3));
            }

            return false;
        }

        return true;
    }

    /**
     * Supplies the closing text of the single-section message in validateMandatorySections; it is
     * protected so that it can be overridden.
     */
    protected String getMandatorySectionPart2() {

        return getActivity().getResources().getString(R.string.mandatorySectionPart2Finalize);
    }

    /**
     * Supplies the closing text of the multi-section message in validateMandatorySections.
     */
    protected String getMandatorySectionsPart2() {

        return getActivity().getResources().getString(R.string.mandatorySectionsPart2Finalize);
    }

    protected void goAhead() {

        ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();

        // Hidden activities are saved into the historical first, so the field-historical check
        // below runs on the updated record.
        new ActivityHistoricalService(getActivity()).saveHiddenActivitiesTaskInActivityHistorical(activityHistorical);

        // Finalization needs at least one field historical for the current activity historical.
        // Without one, the error message names the activity task and then leads back to
        // ActionShowTasks.
        if (fieldHistoricalService.verifyIfHasSomeFieldHistoricalForCurrentActivityHistorical(activityHistorical, false, TaskExecutionManager.getInstance())) {

            // Photos are taken only when the task asks for them and the uncollected bypass is off;
            // otherwise the second finalize step gets both bypass flags.
            if (TaskExecutionManager.getInstance().getCurrentActivityTask().isTakePhotos() && !byPassActivityValidationUncollected) {

                executeProxyAction(new ActionPhotoFlow(getActivity()));

            } else {

                ActionFinalizeActivityTask2PreConfirmation goAheadFinalizeActivityTask = new ActionFinalizeActivityTask2PreConfirmation(getActivity(), backToActivityFields);
                goAheadFinalizeActivityTask.setByPassActivityValidation(byPassActivityValidationCollected);
                goAheadFinalizeActivityTask.setByPassActivityValidationUncollected(byPassActivityValidationUncollected);

                executeProxyAction(goAheadFinalizeActivityTask);
            }

        } else {

            String message = getActivity().getResources().getString(R.string.activityhistorical_transaction_error_message, activityHistorical.getActivityTaskDescription());

            showMessage(message, new Runnable() {
                @Override
                public void run() {

                    executeProxyAction(new ActionShowTasks(getActivity()));
                }

            }, false);
        }
    }

    @Override
    public void onConfirmMessageYes() {

        // Answering yes skips every validation that had not run yet and moves straight on to
        // goAhead.
        goAhead();
    }

    @Override
    public void onMessageDismissed(boolean isDismissOperation) {

        // Only a dismiss operation reopens the stored section; other closings do nothing here.
        if (isDismissOperation) {

            executeIncompleteSection();
        }
    }

    @Override
    public void run() {

        if (dontExecuteActivityFinisherSectionOnFinalizeActivityTask) {

            goAheadFinalizeActivityTask();

        } else {

            // An activity-finisher section, when present, runs before any finalize check, by
            // becoming the next action.
            Section activityFinisherSection = searchByActivityFinisherSection();

            if (activityFinisherSection == null) {

                goAheadFinalizeActivityTask();

            } else {

                getResult().setNextAction(new ActionExecuteSection(getActivity(), activityFinisherSection));
            }
        }
    }

    public void setByPassActivityValidationCollected(boolean byPassActivityValidationCollected) {

        this.byPassActivityValidationCollected = byPassActivityValidationCollected;
    }

    public void setByPassActivityValidationUncollected(boolean byPassActivityValidationUncollected) {

        this.byPassActivityValidationUncollected = byPassActivityValidationUncollected;
    }

    public void setDontExecuteActivityFinisherSectionOnFinalizeActivityTask(boolean dontExecuteActivityFinisherSectionOnFinalizeActivityTask) {
        this.dontExecuteActivityFinisherSectionOnFinalizeActivityTask = dontExecuteActivityFinisherSectionOnFinalizeActivityTask;
    }

    public boolean validateMandatorySections() {

        List<Section> sectionList = TaskExecutionManager.getInstance().getCurrentSections();
        List<Section> mandatorySectionList = new ArrayList<>();
        List<Section> incompletedMandatorySectionList = new ArrayList<>();

        long activityHistoricalId = TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId();

        for (Section section : sectionList) {

            // Mandatory value 1 marks a section that blocks finalization, and value 2 one that
            // only asks for confirmation. Either one counts only when no field was filled for the
            // current activity historical.
            if (section.getMandatory() == 1 || section.getMandatory() == 2) {

                if (!fieldHistoricalService.someFieldWasFilledByActivityHistoricalAndSection(section.getId(), activityHistoricalId)) {
                    if (section.getMandatory() == 1) {
                        mandatorySectionList.add(section);
                    } else {
                        incompletedMandatorySectionList.add(section);
                    }
                }
            }
        }

        // Blocking sections are checked first, so when both kinds exist only the blocking message
        // is shown.
        if (mandatorySectionList.size() > 0) {

            StringBuilder message = new StringBuilder();

            if (mandatorySectionList.size() == 1) {

                message.append(getActivity().getResources().getString(R.string.mandatorySectionPart1));
                message.append(" \"" + mandatorySectionList.get(0).getDescription() + "\" ");
                message.append(getMandatorySectionPart2());

            } else {

                message.append(getActivity().getResources().getString(R.string.mandatorySectionsPart1));
                message.append(' ');

                // The names are joined as a list. For example, with A, B and C the loop adds "A",
                // then ", ", then "B", then the localized "and", then "C", and nothing after the
                // last one.
                for (int i = 0; i < mandatorySectionList.size(); i++) {

                    message.append("\"" + mandatorySectionList.get(i).getDescription() + "\"");

                    if (i == mandatorySectionList.size() - 1) {

                        continue;

                    } else if (i == mandatorySectionList.size() - 2) {

                        message.append(" " + getActivity().getResources().getString(R.string.and) + " ");

                    } else {

                        message.append(", ");
                    }
                }

                message.append(' ');
                message.append(getMandatorySectionsPart2());
            }

            showMessage(message.toString());

            return false;
        }

        // Confirm-only sections are listed one per line between two localized texts, and
        // showConfirmMessage is used instead of a plain message.
        if (incompletedMandatorySectionList.size() > 0) {

            StringBuilder message = new StringBuilder();

            String msg = LanguageService.getValue(
                    getActivity(),
                    "message.incompleteSectionsMandatoryNoWithAlert"
            );

            message.append(msg).append('\n');

            for (Section section : incompletedMandatorySectionList) {

                message.append(section.getDescription()).append('\n');
            }

            msg = LanguageService.getValue(
                    getActivity(),
                    "message.goAhead"
            );

            message.append(msg);

            showConfirmMessage(message.toString());

            return false;
        }

        return true;
    }
}
