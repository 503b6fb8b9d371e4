package com.cyvavik.umovandroid.view.lib;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ValueChangedType;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide singleton holding the fields-screen state. releaseInstance drops it, so the next
 * getInstance starts with no skipped pages and a fresh ValueChangedType.
 */
public class FieldsPagesManager implements ValueChangedByUserOrExpressionValue {

	private static FieldsPagesManager instance;
	private ValueChangedType valueChanged = new ValueChangedType();

	/**
	 * Pages that must not be displayed.
	 */
	private Set<Integer> skippedPages = new HashSet<Integer>();

	private int lastVisiblePage;

	private boolean manualPageFeedOccurredOrMediaDeleted;
	private boolean itemWasAlreadyIncompleteBeforeCurrentExecution;

	public static FieldsPagesManager getInstance() {
		if (instance == null)
			instance = new FieldsPagesManager();

		return instance;
	}

	public static void releaseInstance() {
		instance = null;
	}

	public void addSkippedPage(int page) {
		this.skippedPages.add(page);
	}

	/**
	 * Builds a new behavior on each call from the current flags. It does not change any manager
	 * state.
	 */
	public BackFromFieldsScreenBehavior checkBehaviorOnBackFromFieldsScreen(
			TaskExecutionManager taskExecutionManager) {

		BackFromFieldsScreenBehavior behavior = new BackFromFieldsScreenBehavior();

		// Paginação manual ou mídia excluída ou a seção do item já estava
		// incompleta antes da execução
		// atual
		if (isManualPageFeedOccurredOrMediaDeleted()
				|| isItemWasAlreadyIncompleteBeforeCurrentExecution()) {
			// These cases always delete with confirmation and use the delete-style message. The
			// extra message is added only for an item that was already incomplete.
			behavior.setMustDeleteData(true);
			behavior.setMustAskConfirmation(true);
			behavior.setDeleteMessageType(true);

			if (isItemWasAlreadyIncompleteBeforeCurrentExecution()) {
				behavior.setAdditionalCustomMessage(UMovApplication
						.getInstance().getString(
								R.string.fillingSectionFieldsInterrupted));
			}

		} else {
			// Only changes made by the user ask for confirmation. Changes set through
			// onValueChangedByExpressionValue are ignored here.
			boolean mustAskConfirmation = getValueChanged()
					.isValueChangedByUser();
			
			switch (taskExecutionManager.getItemExecutionMode()) {
			case 0:
				behavior.setMustDeleteData(true);
				break;
			case 1:
				behavior.setMustDeleteData(false);
				break;
			// Any other mode leaves mustDeleteData at its default, false.
			default:
				break;
			}

			behavior.setMustAskConfirmation(mustAskConfirmation);
			behavior.setDeleteMessageType(false);
		}

		return behavior;
	}

	public int getLastVisiblePage() {
		return this.lastVisiblePage;
	}

	/**
	 * Returns the live set, so callers' additions and removals affect which pages are skipped.
	 */
	public Set<Integer> getSkippedPages() {
		return this.skippedPages;
	}

	public ValueChangedType getValueChanged() {
		return this.valueChanged;
	}

	public boolean isItemWasAlreadyIncompleteBeforeCurrentExecution() {
		return this.itemWasAlreadyIncompleteBeforeCurrentExecution;
	}

	public boolean isManualPageFeedOccurredOrMediaDeleted() {
		return this.manualPageFeedOccurredOrMediaDeleted;
	}

	/**
	 * The change flags are only ever set to true here. Clearing them needs setValueChanged or
	 * releaseInstance.
	 */
	@Override
	public void onValueChangedByExpressionValue() {
		this.valueChanged.setValueChangedByExpressionValue(true);
	}

	@Override
	public void onValueChangedByUser() {
		this.valueChanged.setValueChangedByUser(true);
	}

	public void removeSkippedPage(int page) {
		this.skippedPages.remove(page);
	}

	public void setItemWasAlreadyIncompleteBeforeCurrentExecution(
			boolean itemWasAlreadyIncompleteBeforeCurrentExecution) {
		this.itemWasAlreadyIncompleteBeforeCurrentExecution = itemWasAlreadyIncompleteBeforeCurrentExecution;
	}

	public void setLastVisiblePage(int lastVisiblePage) {
		this.lastVisiblePage = lastVisiblePage;
	}

	public void setManualPageFeedOccurredOrMediaDeleted(
			boolean manualPageFeedOccurredOrMediaDeleted) {
		this.manualPageFeedOccurredOrMediaDeleted = manualPageFeedOccurredOrMediaDeleted;
	}

	public void setSkippedPages(Set<Integer> skippedPages) {
		this.skippedPages = skippedPages;
	}

	public void setValueChanged(ValueChangedType valueChanged) {
		this.valueChanged = valueChanged;
	}
}
