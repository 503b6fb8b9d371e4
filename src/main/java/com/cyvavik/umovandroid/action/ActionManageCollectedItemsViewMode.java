/*
 * Switches the items screen of the current section between collected and not-collected items, or
 * clears that filter. doAction first drops any selected item tags and any tags dialog given
 * through setItemsTagsDialog. It then uses the section's collected-items mode and its historical
 * records to pick a path. With no items fragment it chains a new ActionShowItems; otherwise the
 * chosen list is loaded into the fragment on the UI thread. Everything is read from the
 * TaskExecutionManager singleton, so the current section and task must be set before doAction
 * runs.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.Dialog;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;

public class ActionManageCollectedItemsViewMode extends LinkedAction {
  
  /**
   * May be null; in that case doAction chains ActionShowItems to rebuild the screen instead of
   * refreshing this fragment in place.
   */
  private final ItemsFragment itemsFragment;
  private final ItemService itemService;
  
  /**
   * Optional dialog set from outside; it is dismissed at the start of doAction so it is not left
   * open over the refreshed list.
   */
  private Dialog itemsTagsDialog;
  
  /**
   * Values for the viewMode argument; any value other than VIEW_MODE_COLLECTED_ITEMS takes the
   * not-collected branch.
   */
  public static final int VIEW_MODE_COLLECTED_ITEMS = 1;
  public static final int VIEW_MODE_NOT_COLLECTED_ITEMS = 2;
  private final int viewMode;
  
  public ActionManageCollectedItemsViewMode(final Activity activity,
                                            final ItemsFragment itemsFragmentToSet,
                                            final int collectedItemsViewMode) {
    super(activity, true);
    addConstraint(new TaskAndActivityAvailabilityConstraint());
    addConstraint(new DowntimeConstraint(getActivity()));
        
    itemService = new ItemService(getActivity());
    
    this.itemsFragment = itemsFragmentToSet;
    this.viewMode = collectedItemsViewMode;
  }
  
  @Override
  public void doAction() {
    // Resets the tag selection before the list is rebuilt, on every path including the reload
    // path.
    TaskExecutionManager.getInstance().setSelectedItemsTags(null);
    closeItemsTagsDialog();
    
    final Section section = TaskExecutionManager.getInstance().getCurrentSection();
    // Example: a section with collected-items mode 2 takes this branch even without historicals,
    // while mode 1 with no historicals goes to loadAllItemsAfterCancelLastCollectedItem.
    final boolean mustShowCollectedItems = mustShowCollectedItems(section);
    if (mustShowCollectedItems) {
      if (mustReloadActivityItemsMD()) {
        final LinkedAction actionShowItemsMD = new ActionShowItems(getActivity());
        getResult().setNextAction(actionShowItemsMD);
      } else {
        showItemsFromFilterByCollectedOrNotCollected();
      }
    } else {
      loadAllItemsAfterCancelLastCollectedItem();
    }
  }
  
  private boolean mustReloadActivityItemsMD() {
    return itemsFragment == null;
  }
  
  /**
   * Sets the manager's show-items mode (2 for collected, 4 otherwise) and sends the retrieved
   * result to the fragment. doAction reaches it only after mustReloadActivityItemsMD returned
   * false, so any other caller needs a non-null fragment.
   */
  public void showItemsFromFilterByCollectedOrNotCollected() {
    
    DataResult<Item> collectedItemsOrNotResult;
    if (viewMode == VIEW_MODE_COLLECTED_ITEMS) {
      // seta para mostrar os items ja executados
      TaskExecutionManager.getInstance().setModeShowItems(2);

      // obtem os itens com historico da secao para o local
      collectedItemsOrNotResult =
          itemService.retrieveFieldHistoricalItemsBySection(TaskExecutionManager.getInstance().getCurrentSection(),
                                                            TaskExecutionManager.getInstance().getCurrentTask()
                                                                                .getLocation(),
                                                            TaskExecutionManager.getInstance());

    } else {
      TaskExecutionManager.getInstance().setModeShowItems(4);

      // carrega os items que serao visualizados na tela
      collectedItemsOrNotResult =
          itemService.getNotCollectedItems(TaskExecutionManager.getInstance().getCurrentSection(),
                                           TaskExecutionManager.getInstance());
    }
    
    loadResultFromCollectedItemsOrNotCollectedItems(collectedItemsOrNotResult);
  }
  
  /**
   * The fragment update is posted to the UI thread, so this can be called from a background
   * thread; the result is passed on as is.
   */
  protected void loadResultFromCollectedItemsOrNotCollectedItems(final DataResult<Item> itemsResult) {
    
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        itemsFragment.loadResultFromItemsFilter(itemsResult);
      }
    });
  }
  
  /**
   * True when the section's collected-items mode is 2 or the section already has historical
   * records; section must be non-null because its mode is read first.
   */
  public boolean mustShowCollectedItems(final Section section) {
    final boolean showCollectedItems =          
        (section.getCollectedItemsMode() == 2 ||
         FieldHistoricalService.thereAreHistoricalsFromSection(section, TaskExecutionManager.getInstance()));

    return showCollectedItems;
  }
  
  private void closeItemsTagsDialog() {
    if (itemsTagsDialog != null) {
      itemsTagsDialog.dismiss();
    }
  }
  
  /**
   * Without a fragment the screen is rebuilt through ActionShowItems, and the early return keeps
   * the UI post from touching the null fragment; otherwise the fragment's item filter is cleared.
   */
  private void loadAllItemsAfterCancelLastCollectedItem() {
    if (mustReloadActivityItemsMD()) {
      getResult().setNextAction(new ActionShowItems(getActivity()));
      return;
    }

    getActivity().runOnUiThread(new Runnable() {
      public void run() {
        itemsFragment.clearItemFilter();
      }
    });
  }
  
  /**
   * Saving state and undo are no-ops; this action keeps nothing to restore.
   */
  @Override
  public void saveStateForRestore() {    
  }

  @Override
  public void undoAction() {    
  }
  
  public void setItemsTagsDialog(Dialog dialog) {
    this.itemsTagsDialog = dialog;
  }

}
