/*
 * Decides how finalizing the activity from the fields screen proceeds. It queues a finalize
 * without saving, queues a save-then-finalize, or refuses with the fields_cant_quit message and
 * the undo flag set. The choice depends on whether an item list is in use, whether values were
 * changed by the user or by expression, whether the page is first or last, and whether the current
 * section already has field historical. All of this state is read from the TaskExecutionManager
 * and FieldsPagesManager singletons when doAction runs.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

public class ActionActivityFieldsFinalizeActivity extends LinkedAction {

	private int currentFieldsPage;
	private boolean isFirstPage;	// Para saber se foi apertado o botao volta no primeiro passo da tarefa
	private boolean isLastPage;	// Para saber se foi apertado o botao volta no ultimo passo da tarefa

	public ActionActivityFieldsFinalizeActivity(Activity activity, int currentFieldsPage, boolean isFirstPage,
			boolean isLastPage) {
		super(activity, true);
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		this.currentFieldsPage = currentFieldsPage;
		this.isFirstPage = isFirstPage;
		this.isLastPage = isLastPage;
	}

	private void finalizeWithoutSave() {
		getResult().setNextAction(new ActionActivityFieldsFinalizeActivityWithoutSave(getActivity(), TaskExecutionManager.getInstance().getCurrentItem()));
	}

	/**
	 * Falls back to an empty string if the resource lookup throws, so this never returns null.
	 */
	private String getCantFinalizeMessage() {
		String message = "";
		try {
			message = getActivity().getString(R.string.fields_cant_quit);
		} catch (Exception ex) {

		}

		return message;
	}

	private void saveAndFinalize() {
		getResult().setNextAction(new ActionActivityFieldsSaveAndFinalizeActivity(getActivity(), currentFieldsPage));
	}

	/**
	 * No next action is set on this path, only the message and the undo flag.
	 */
	private void showCantFinalizeMessage() {
		getResult().setMessage(getCantFinalizeMessage());
		getResult().setUndo(true);
	}

	private boolean thereAreItemsOnSection() {
		return TaskExecutionManager.getInstance().isUsingItemList();
	}

	@Override
	public void doAction() {
		if (thereAreItemsOnSection()) {
			// With an item list, any user change or any page other than the first blocks
			// finalizing. Changes made by expression are not checked in this branch.
			if (FieldsPagesManager.getInstance().getValueChanged().isValueChangedByUser() || !isFirstPage) {
				showCantFinalizeMessage();
			} else {
				// Se não foi alterado nada, finaliza direto
				finalizeWithoutSave();
			}
		} else {
			boolean valueChangedByUser = FieldsPagesManager.getInstance().getValueChanged().isValueChangedByUser();
			boolean valueChangedByExpressionValue = FieldsPagesManager.getInstance().getValueChanged().isValueChangedByExpressionValue();
			// Without an item list, changes made by expression count too. Example: a user edit on
			// the last page saves and finalizes, while the same edit on an earlier page is
			// refused.
			if (valueChangedByUser || valueChangedByExpressionValue) {
				if (!isLastPage) {
					showCantFinalizeMessage();
				} else {
					saveAndFinalize();
				}
			} else {
				//Se nao foi alterado nada, veririfica se existem informacoes da secao ou da atividade e tenta finalizar
				if (isFirstPage) {
					TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
					
					long sectionId = taskExecutionManager.getCurrentSection().getId();
					FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getActivity());
					
					// Nothing changed on the first page: if the section already has historical,
					// finalize without saving; otherwise save and then finalize.
					if (fieldHistoricalService.hasSomeHistoricalFromSection(sectionId, taskExecutionManager)) {
						finalizeWithoutSave();
					} else {
						saveAndFinalize();
					}
				} else {
					showCantFinalizeMessage();
				}
			}
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
