/*
 * Chooses the next action after an item is picked from a list adapter. It clears the manager's
 * current item for expressions and records the picked position. When the section allows duplicate
 * items and this item already has historicals, the list of those historicals is shown; otherwise
 * ActionExecuteItem runs the item. A pick coming through a section field type also stores the
 * target section and the section to return to in TaskExecutionManager before execution.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;

public class ActionOnSelectItemFromAdapter extends LinkedAction {

    private final Item item;
    private final int position;
    private final boolean comingFromSectionFieldType;
    private final Section sectionBeforeSelectItemOfAnotherSectionBySectionFieldType;
    private final Section section;
    private final FieldHistoricalService fieldHistoricalService;

    /**
     * The section-before argument is only used when comingFromSectionFieldType is true.
     */
    public ActionOnSelectItemFromAdapter(Activity activity, int position,
            Section section, final Item item, boolean comingFromSectionFieldType,
            Section sectionBeforeSelectItemOfAnotherSectionBySectionFieldType) {
        super(activity);
        fieldHistoricalService = new FieldHistoricalService(getActivity());

        this.position = position;
        this.section = section;

        this.item = item;

        this.comingFromSectionFieldType = comingFromSectionFieldType;

        this.sectionBeforeSelectItemOfAnotherSectionBySectionFieldType = sectionBeforeSelectItemOfAnotherSectionBySectionFieldType;

    }

    @Override
    public void undoAction() { }

    @Override
    public void doAction() {
        // Since an item was selected, the current item for expression must be cleared.
        TaskExecutionManager.getInstance().clearCurrentItemForExpression();
        TaskExecutionManager.getInstance().setIndexOfLastSelectedItem(position);

        // Both conditions must hold: a section that disallows duplicates goes straight to
        // executing the item even when historicals exist.
        if (section.isAllowDuplicateItems() &&
                fieldHistoricalService.hasSomeHistoricalFromSectionAndItem(section.getId(), item.getId(), TaskExecutionManager.getInstance())) {
            getResult().setNextAction(new ActionShowListFieldHistoricalsDuplicateItems(getActivity(), item));
        } else {

            if (comingFromSectionFieldType) {
                TaskExecutionManager.getInstance().setCurrentSection(section);
                TaskExecutionManager.getInstance().setSectionBeforeSelectItemOfAnotherSectionBySectionFieldType(sectionBeforeSelectItemOfAnotherSectionBySectionFieldType);
            }

            ActionExecuteItem actionExecuteItem = new ActionExecuteItem(getActivity(), item, position, section);
            // Marks the item as executed from another section, matching the manager state set just
            // above.
            actionExecuteItem.setExecuteItemFromAnotherSection(comingFromSectionFieldType);
            getResult().setNextAction(actionExecuteItem);
        }
    }

    @Override
    public void saveStateForRestore() {
    }

}
