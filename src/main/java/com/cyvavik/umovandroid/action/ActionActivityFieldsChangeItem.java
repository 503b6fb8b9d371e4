package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.view.lib.BackFromFieldsScreenBehavior;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

/**
 * Altera o item atual da execução da tarefa. É utilizado pela tela de
 * preenchimento de campos, para ir para o próximo ítem sem precisar passar
 * antes pela de listagem de ítens.
 */
public class ActionActivityFieldsChangeItem extends LinkedAction {
	/**
	 * Expected to be MODE_NEXT_ITEM or MODE_PREVIOUS_ITEM; any other value acts as previous.
	 */
	private final int mode;
	private final int currentPage;
	private final boolean isConsultationSection;
	private ItemService itemService;
	private final boolean isLastPage;

	public static final int MODE_NEXT_ITEM = +1;

	public static final int MODE_PREVIOUS_ITEM = -1;

	public ActionActivityFieldsChangeItem(Activity activityfield, int currentPage, int mode, boolean isConsultationSection, boolean isLastPage) {
		super(activityfield, true);
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		this.currentPage = currentPage;
		this.mode = mode;
		this.isConsultationSection = isConsultationSection;
		itemService = new ItemService(activityfield);
		this.isLastPage = isLastPage;
	}

	/**
	 * Differs from deleteDataAndChangeItem only in the last value passed to the action.
	 */
	private void changeItemWithoutSave() {
		ActionActivityFieldsChangeItemWithoutSave action = new ActionActivityFieldsChangeItemWithoutSave(getActivity(), TaskExecutionManager.getInstance().getCurrentItem(),
				getItemToExecute(), getItemIndexToExecute(), 1);

		getResult().setNextAction(action);
	}

	private void deleteDataAndChangeItem() {
		ActionActivityFieldsChangeItemWithoutSave action = new ActionActivityFieldsChangeItemWithoutSave(getActivity(), TaskExecutionManager.getInstance().getCurrentItem(),
				getItemToExecute(), getItemIndexToExecute(), 0);

		getResult().setNextAction(action);
	}

	/**
	 * 
	 * @return o posicionamento no array de ítens do ítem que será executado
	 *         após a troca no modo de execução atual do CA.
	 */
	private int getItemIndexToExecute() {
		// Example: the current index is 3, so next gives 4 and previous gives 2. This must match
		// getItemToExecute.
		int currentItemIndex = TaskExecutionManager.getInstance().getCurrentItemIndex();
		if (mode == MODE_NEXT_ITEM)
			return currentItemIndex + 1;
		else
			return currentItemIndex - 1;
	}

	/**
	 * 
	 * @return o próximo item a ser executado de acordo com o modo da execução
	 *         atual do Umov
	 */
	private Item getItemToExecute() {
		// The caller must make sure a neighbouring item exists. List.get throws
		// IndexOutOfBoundsException past either end of the list.
		int currentItemIndex = TaskExecutionManager.getInstance().getCurrentItemIndex();
		if (mode == MODE_NEXT_ITEM) {
			return TaskExecutionManager.getInstance().getItems().get(currentItemIndex + 1);
		} else {
			return TaskExecutionManager.getInstance().getItems().get(currentItemIndex - 1);
		}
	}

	/**
	 * Salva também os campos de mídia e só depois altera o ítem.
	 */
	private void saveAndChangeItem() {
		// Saving is allowed only from the last page; the current page is passed so the save covers
		// it.
		ActionActivityFieldsSaveAndChangeItem action = new ActionActivityFieldsSaveAndChangeItem(getActivity(), currentPage, getItemToExecute(), getItemIndexToExecute());
		getResult().setNextAction(action);
	}

	private void showDennyMessage() {
		getResult().setMessage(getActivity().getString(R.string.fields_cant_quit));
		// Marks the result for undo along with the denial message.
		getResult().setUndo(true);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void doAction() {
		// Computed on every call, but only the third branch reads it.
		BackFromFieldsScreenBehavior behavior = FieldsPagesManager.getInstance().checkBehaviorOnBackFromFieldsScreen(
				TaskExecutionManager.getInstance());

		// Consultation sections always discard data, before the last-page or confirmation checks.
		// On the last page, saving wins over asking for confirmation.
		if (isConsultationSection) {
			deleteDataAndChangeItem();
        } else if (isLastPage) {
            saveAndChangeItem();
        } else if (behavior.isMustAskConfirmation()) {
            showDennyMessage();
        } else {
            changeItemWithoutSave();
        }
	}

	public ItemService getItemService() {
		return itemService;
	}

	@Override
	public void saveStateForRestore() {

	}

	public void setItemService(ItemService itemService) {
		this.itemService = itemService;
	}
}
