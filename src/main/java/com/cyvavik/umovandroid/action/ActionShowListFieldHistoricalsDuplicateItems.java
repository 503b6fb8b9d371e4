/*
 * Lists the duplicate entries recorded for one item in the current section and activity
 * historical, and lets the user reopen one of them or add a new one. doAction fetches one
 * historical per distinct duplicate grouping and gives each a display text built from the fields
 * shown on the items list. It then hands the list and a callback to the result. Choosing an entry
 * chains an ActionExecuteItem for that grouping as the next action; adding runs an
 * ActionExecuteItem at once with no grouping set.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;

import java.util.List;

public class ActionShowListFieldHistoricalsDuplicateItems extends LinkedAction {

    /**
     * Filled by doAction with one FieldHistorical per distinct grouping, each of which later
     * carries its display text.
     */
    private List<FieldHistorical> historicalsDuplicateItems;

    private final Item item;

    private final FieldHistoricalService fieldHistoricalService;

    public ActionShowListFieldHistoricalsDuplicateItems(Activity activity, Item item) {
        super(activity, true);

        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));

        this.fieldHistoricalService = new FieldHistoricalService(activity);
        this.item = item;
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
        // Restoring this screen needs the item to be the current one again in the shared manager.
        TaskExecutionManager.getInstance().setCurrentItem(item);
    }

    private ActionList.ActionListCallback createActionListCallback() {
        return new ActionList.ActionListCallback() {
            // The selected object is cast to FieldHistorical, so the list must hold only those;
            // its grouping id tells ActionExecuteItem which duplicate to open.
            @Override
            public void onSelectItem(Object fieldHistoricalDuplicate) {
                ActionExecuteItem actionExecuteItem =
                        new ActionExecuteItem(getActivity(),
                                ActionShowListFieldHistoricalsDuplicateItems.this.item,
                                TaskExecutionManager.getInstance().getCurrentSection());

                actionExecuteItem.setGroupingDuplicatedItemId(((FieldHistorical) fieldHistoricalDuplicate).getGroupingDuplicateItem());
                // The item action is not executed here; it is chained as the next action of this
                // action's result.
                ActionShowListFieldHistoricalsDuplicateItems.this.getResult().setNextAction(actionExecuteItem);
            }

            @Override
            public void onAddItem() {
                ActionExecuteItem actionExecuteItem =
                        new ActionExecuteItem(getActivity(),
                                ActionShowListFieldHistoricalsDuplicateItems.this.item,
                                TaskExecutionManager.getInstance().getCurrentSection());

                // Unlike selection, this runs immediately and sets no grouping id.
                actionExecuteItem.execute();
            }
        };
    }

    /**
     * Builds, for each duplicated item, a text with the item description followed by the fields
     * that are shown on the items list and their formatted answers.
     * @param historicalsDuplicates -
     */
    private void generateHistoricalsFormattedToString(List<FieldHistorical> historicalsDuplicates){
        for (FieldHistorical fieldHistoricalMarkedAsDuplicate : historicalsDuplicates) {
            List<FieldHistorical> currentHistoricals = getCurrentFieldHistoricals(fieldHistoricalMarkedAsDuplicate);

            StringBuilder historicalsFormattedToString = new StringBuilder();

            historicalsFormattedToString.append(item.getDescription());

            boolean existsFieldsToShow = false;

            // Only fields flagged to show on the items list are included, and the line break is
            // added once, before the first included field.
            for (FieldHistorical historical : currentHistoricals) {
                if(historical.isFieldShowAtItemsList()){
                    if(!existsFieldsToShow){
                        historicalsFormattedToString.append("\n");
                    }

                    historicalsFormattedToString.append(historical.getFieldDescription()).append(" ").append(fieldHistoricalService.getFormattedAnswer(historical, getActivity())).append(" - ");

                    existsFieldsToShow = true;
                }
            }

            // Each field ends with " - ", and this removes the dash of the last one, leaving two
            // trailing spaces. Example: item Pump with fields Qty=3 and OK=Yes builds "Pump\nQty 3
            // - OK Yes - ", which becomes "Pump\nQty 3 - OK Yes  ". With no shown field, the text
            // is just the description.
            if(existsFieldsToShow){
                historicalsFormattedToString.deleteCharAt(historicalsFormattedToString.length() - 2);
            }

            fieldHistoricalMarkedAsDuplicate.setToStringOfHistoricalsDuplicates(historicalsFormattedToString.toString());
        }
    }

    /**
     * Fetches every field answer that shares the marked historical's activity historical, section,
     * item and duplicate grouping.
     */
    private List<FieldHistorical> getCurrentFieldHistoricals(FieldHistorical fieldHistoricalMarkedAsDuplicate) {
        return fieldHistoricalService.retrieveFieldHistoricalsFromActivityHistoricalIdAndItemIdAndSectionIdAndGroupingDuplicateItem(
                fieldHistoricalMarkedAsDuplicate.getActivityHistoricalId(),
                fieldHistoricalMarkedAsDuplicate.getSectionId(),
                fieldHistoricalMarkedAsDuplicate.getItemId(),
                fieldHistoricalMarkedAsDuplicate.getGroupingDuplicateItem()
        ).getQueryResult();
    }

    private Section getCurrentSection() {
        return TaskExecutionManager.getInstance().getCurrentSection();
    }

    private ActivityHistorical getCurrentActivityHistorical() {
        return TaskExecutionManager.getInstance().getCurrentActivityHistorical();
    }

    @Override
    public void doAction() {
        // Needs a current activity historical and a current section in the shared manager.
        DataResult decodeValueResult =
                fieldHistoricalService.retrieveFieldHistoricalsFromActivityHistoricalAndItemAndSectionDistinctGroupingDuplicateItem(
                        getCurrentActivityHistorical().getId(),
                        getCurrentSection().getId(),
                        item.getId()
                );

        historicalsDuplicateItems = decodeValueResult.getQueryResult();

        generateHistoricalsFormattedToString(historicalsDuplicateItems);

        // The item description becomes the list title, and the callback handles both selection and
        // addition.
        getResult().setList(
                historicalsDuplicateItems,
                this.item.getDescription(),
                true,
                createActionListCallback(),
                true,
                true
        );
    }
}
