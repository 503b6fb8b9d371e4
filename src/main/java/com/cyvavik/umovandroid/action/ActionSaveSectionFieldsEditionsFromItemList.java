/*
 * Saves the values a user typed into section fields shown on an item list row, then runs the item
 * so those values take effect. doAction first closes the keyboard and refuses the save when the
 * section's item mode is 1. Otherwise it copies the item's current field historicals and saves one
 * historical per non-null field through a freshly built component. It then reloads the item and
 * runs automatic item execution with those components. On success the pending list values for the
 * item are dropped; on failure the copied historicals are written back. Finally the row and list
 * are refreshed on the UI thread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.adapter.materialdesign.ItemsAdapter;
import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.AutomaticActivityExecutionService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActionSaveSectionFieldsEditionsFromItemList extends LinkedAction {

    /**
     * Replaced by a fresh copy from ItemService after the saves, so executeItem and showResult see
     * the persisted state.
     */
    private Item item;
    private ItemService itemService;
    private Field editTextSectionFieldFromListItems;
    private Field logicSectionFieldFromListItems;
    private ItemsAdapter.ViewHolderItem viewHolderItem;
    private ItemsAdapter itemsAdapter;
    private String editTextSectionFieldValueFromListItems;
    private String logicSectionFieldValueFromListItems;
    private FieldHistoricalService fieldHistoricalService;
    private TaskExecutionManager taskExecutionManager;
    /**
     * Clones taken before any save; read only when executeItem fails.
     */
    private List<FieldHistorical> fieldHistoricalsBackup;
    /**
     * Components built by saveFieldHistoricalFromItemsListSectionFields, handed to the task
     * manager as the current components before executeItem runs.
     */
    private List<TTComponent> editableComponents;
    private AutomaticActivityExecutionService automaticActivityExecutionService;
    /**
     * Applied to the edit-text component before its answer is set.
     */
    private String editTextComponentLastValueSettedByValueExpressions;
    private String logicComponentLastValueSettedByValueExpressions;
    /**
     * Used only to close the soft keyboard.
     */
    private EditText editText;

    /**
     * Either field may be null; a null field is skipped when saving, so a row can carry one or
     * both fields.
     */
    public ActionSaveSectionFieldsEditionsFromItemList(Activity activity, final Item item, Field editTextSectionFieldFromListItems, String editTextSectionFieldValueFromListItems, Field logicSectionFieldFromListItems, String logicSectionFieldValueFromListItems, ItemsAdapter.ViewHolderItem viewHolderItem, ItemsAdapter itemsAdapter, String editTextComponentLastValueSettedByValueExpressions, String logicComponentLastValueSettedByValueExpressions, EditText editText) {
        super(activity);
        this.item = item;
        this.automaticActivityExecutionService = new AutomaticActivityExecutionService(getActivity());
        this.itemService = new ItemService(getActivity());
        this.editTextSectionFieldFromListItems = editTextSectionFieldFromListItems;
        this.editTextSectionFieldValueFromListItems = editTextSectionFieldValueFromListItems;
        this.logicSectionFieldFromListItems = logicSectionFieldFromListItems;
        this.logicSectionFieldValueFromListItems = logicSectionFieldValueFromListItems;
        this.viewHolderItem = viewHolderItem;
        this.itemsAdapter = itemsAdapter;
        this.fieldHistoricalService = new FieldHistoricalService(getActivity());
        this.taskExecutionManager = TaskExecutionManager.getInstance();
        this.fieldHistoricalsBackup = new ArrayList<FieldHistorical>();
        this.editableComponents =  new ArrayList<TTComponent>();
        this.editTextComponentLastValueSettedByValueExpressions = editTextComponentLastValueSettedByValueExpressions;
        this.logicComponentLastValueSettedByValueExpressions = logicComponentLastValueSettedByValueExpressions;
        this.editText = editText;
    }

    @Override
    public void doAction() {
        closeKeyboard();
        // 1: items may only be inserted by search
        if (taskExecutionManager.getCurrentSection().getModeExecuteItem() == 1){
            // Only a message is set here; showResult is not called, so the adapter is not
            // refreshed on this path.
            getResult().setMessage(getActivity().getString(R.string.denySaveFieldsOnItemScreenWhenItemsInsertModeIsOnlyBySearch));
        } else{
            TaskExecutionManager.getInstance().clearCurrentItemForExpression();
            // The copy must be taken before the two saves below, or it would capture the new
            // values instead of the ones to restore.
            doItemFieldHistoricalsBackup();
            saveFieldHistoricalFromItemsListSectionFields(item, editTextSectionFieldFromListItems, editTextSectionFieldValueFromListItems, editTextComponentLastValueSettedByValueExpressions);
            saveFieldHistoricalFromItemsListSectionFields(item, logicSectionFieldFromListItems, logicSectionFieldValueFromListItems, logicComponentLastValueSettedByValueExpressions);
            // Reload by id so later steps use what was just stored rather than the instance passed
            // to the constructor.
            item = itemService.retrieveById(item.getId());
            // Must be set before executeItem, which runs against the task manager's current
            // components.
            taskExecutionManager.setCurrentComponents(editableComponents);
            automaticActivityExecutionService.setEditTextSectionFieldFromListItems(editTextSectionFieldFromListItems);
            automaticActivityExecutionService.setLogicSectionFieldFromListItems(logicSectionFieldFromListItems);
            final GeneralStatusMessageAndData executeItemResult = automaticActivityExecutionService.executeItem(item, taskExecutionManager, true);

            if (executeItemResult.isOk()) {
                // Pending list values are cleared only for this item id, and only when execution
                // succeeded.
                taskExecutionManager.removeSectionFieldValuesNotAppliedYetOnItemsList(item.getId());
            } else {
                // Writes each copied historical back and registers it again as current for the
                // task.
                doFieldHistoricalsRestore();
            }

            // An empty execution message keeps whatever message the result already holds.
            if (!TextUtils.isEmpty(executeItemResult.getMessage())) getResult().setMessage(executeItemResult.getMessage());
            showResult(executeItemResult.isOk());
        }
    }

    private void closeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        UMovUtils uMovUtils = new UMovUtils(getActivity());
        uMovUtils.closeKeyboard(editText, inputMethodManager);
    }

    /**
     * With an empty copy, for example an item that had no current historicals, nothing is written.
     */
    private void doFieldHistoricalsRestore() {
        if (!fieldHistoricalsBackup.isEmpty()) {
            for (final FieldHistorical fieldHistorical : fieldHistoricalsBackup){
                fieldHistoricalService.create(fieldHistorical);
                fieldHistoricalService.addCurrentFieldHistorical(fieldHistorical, taskExecutionManager);
            }
        }
    }

    /**
     * Looks up the section's current historicals by a key built from the item id and grouping id
     * 0. It clones each entry into fieldHistoricalsBackup, and returns without copying when the
     * map is null, empty or lacks the key.
     */
    private void doItemFieldHistoricalsBackup() {
        Map<String, Map<Long, FieldHistorical>> currentFieldHistoricals = fieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(taskExecutionManager.getCurrentSection().getId(), taskExecutionManager);
        if (currentFieldHistoricals != null && !currentFieldHistoricals.isEmpty()) {
            final String key = fieldHistoricalService.getKeyForItemIdAndGroupingDuplicateItemId(item.getId(), 0L);
            if (currentFieldHistoricals.containsKey(key)) {
                Map<Long, FieldHistorical> fieldHistoricals = currentFieldHistoricals.get(key);
                for (Long fieldHistoricalKey : fieldHistoricals.keySet()){
                    // An entry whose clone throws is silently left out of the copy.
                    try {fieldHistoricalsBackup.add(fieldHistoricals.get(fieldHistoricalKey).clone());} catch (CloneNotSupportedException e) {}
                }
            }
        }
    }

    /**
     * Builds a component for the field, sets its answer and saves it as a historical for the item
     * in the current section. A null field does nothing.
     */
    private void saveFieldHistoricalFromItemsListSectionFields(final Item item, Field sectionField, String sectionFieldValue, String componentLastValueSettedByValueExpressions) {
        if (sectionField != null) {
            final TTComponent component = ComponentsFactory.getInstance().makeComponent(sectionField, getActivity(), taskExecutionManager);
            component.setLastValueSettedByValueExpressions(componentLastValueSettedByValueExpressions);
            // A failing setAnswer is swallowed, so the component is still saved with whatever
            // answer it held before.
            try {component.setAnswer(sectionFieldValue);} catch (Exception e){}
            fieldHistoricalService.saveFieldHistoricalToCurrentActivity(component, item, taskExecutionManager.getCurrentSection(), taskExecutionManager);
            editableComponents.add(component);
        }
    }

    @Override
    public void saveStateForRestore() {}

    @Override
    public void undoAction() {}

    /**
     * Posts to the UI thread. On success it turns the row's editable-field buttons off and shows a
     * short snackbar; the list is refreshed in both cases.
     */
    private void showResult(final boolean result) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result) {
                    itemsAdapter.manageEditableSectionFieldsButtons(item, viewHolderItem, false);
                    Snackbar.make(getActivity().findViewById(android.R.id.content), getActivity().getString(R.string.itemAddedSuccessfully), Snackbar.LENGTH_SHORT).show();
                }
                itemsAdapter.notifyDataSetChanged();
            }
        });
    }

}
