package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.util.List;

/**
 * Acao executada quando aperta o botao "voltar" do dispositivo.
 */
public class ActionActivityFieldsBack extends LinkedAction {

	/**
	 * Set once from the constructor; decides between going back one page and leaving the fields
	 * screen.
	 */
	private final boolean isFirstPage;
	private final boolean isConsultationSection;
	private final boolean isConsultationActivity;
	private final int currentPage;

	/**
	 * Set through setMediaComponents after construction; null until then, and passed on as is to
	 * the next action.
	 */
	private List<TTComponent> mediaComponents;
	private boolean mustBackToSectionsAndConference;

	private final ExecutionStateService executionStateService;
	private final SectionService sectionService;

	public ActionActivityFieldsBack(Activity activity, boolean isFirstPage, boolean isConsultationSection,
			boolean isConsultationActivity, int currentPage) {
		super(activity, true);

		// Both constraints are checked for this action, as in the other field-screen actions.
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));

		this.isFirstPage = isFirstPage;
		this.isConsultationSection = isConsultationSection;
		this.isConsultationActivity = isConsultationActivity;
		this.currentPage = currentPage;

		executionStateService = new ExecutionStateService(getActivity());
		sectionService = new SectionService(getActivity());
	}

	
	/**
	 * Volta para tela anterior de captura de campo.
	 */
	private void backToPreviousPage() {
		// Passes the current page unchanged; the next action shows currentPage - 1.
		ActionActivityFieldsBackToPreviousPage action = new ActionActivityFieldsBackToPreviousPage(getActivity(),
				currentPage);
		action.setMediaComponents(mediaComponents);
		getResult().setNextAction(action);
	}

	/**
	 * Cancela a atividade sem perguntar nada.
	 * Usado quando a atividade é do tipo Consulta.
	 */
	private void cancelActivityWithoutAskConfirmation() {
		getResult().setNextAction(new ActionCancelActivityTask(getActivity(), false, false, null));
	}

	/**
	 * Cancela o item sem pergunar nada e volta para tela de lista de itens.
	 */
	private void cancelItemAndGoBackWithoutAskConfirmation() {
		// Same as cancelItemIfNecessary except for the mode value given to the cancel action.
		ActionCancelItem action = new ActionActivityFieldsBackAndCancelItem(getActivity(), TaskExecutionManager
				.getInstance().getCurrentItem(), 0);

		action.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
		action.setMediaComponents(mediaComponents);

		getResult().setNextAction(action);
	}

	private void cancelItemGoToOtherSection() {
		// Unlike the other cancel paths, this one passes on neither the media components nor
		// mustBackToSectionsAndConference.
		ActionActivityGoToOtherSectionAndCancelItem action = new ActionActivityGoToOtherSectionAndCancelItem(getActivity(), TaskExecutionManager
				.getInstance().getCurrentItem(), 2);
		getResult().setNextAction(action);
	}

	/**
	 * Cancela o item ou volta para tarefa, dependendo do parâmetro de volta nas telas de preenchimento
	 */
	private void cancelItemIfNecessary() {

		ActionCancelItem action = new ActionActivityFieldsBackAndCancelItem(getActivity(), TaskExecutionManager
				.getInstance().getCurrentItem(), 4);

		action.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
		action.setMediaComponents(mediaComponents);

		getResult().setNextAction(action);
	}

	/**
	 * Cancela a atividade ou volta para tela tarefa, dependendo do fluxo da
	 * tarefa.
	 */
	private void cancelOrSuspendActivity() {
		getResult().setNextAction(new ActionBackToActivities(getActivity()));
	}

	/**
	 * Used only when the section was opened by a section field type and the user changed nothing.
	 */
	private void goToSectionBeforeSelectItemOfAnotherSectionBySectionFieldType() {
		getResult().setNextAction(new ActionGoToSectionBeforeSelectItemOfAnotherSectionBySectionFieldType(getActivity()));
	}

	private boolean wasThereItemsOnSection() {
		return TaskExecutionManager.getInstance().isUsingItemList();
	}

	private boolean wasThereSectionsOnActivityTask() {
		return TaskExecutionManager.getInstance().isUsingSectionList();
	}

	@Override
	public void undoAction() {
		// Sem implementacao
	}

	
	/**
	 * The order of the checks matters. A section opened by a section field type is handled before
	 * the item and section list checks. A screen with items, sections or dashboard executions
	 * cancels the item. Only when none of these apply is the whole activity cancelled or left.
	 */
	@Override
	public void doAction() {
		// Verifica se esta na primeira pagina.
		if (isFirstPage) {
			
			if(TaskExecutionManager.getInstance().currentSectionOpennedBySectionFieldType()){
				if(FieldsPagesManager.getInstance().getValueChanged().isValueChangedByUser()) {
					// A mandatory item changed by the user only gets a message and no next action,
					// so the screen stays open.
					if(TaskExecutionManager.getInstance().getCurrentItem().isMandatory()) {
						getResult().setMessage(
								getActivity().getResources().getString(R.string.itemCantBeCancelled));
					} else {
						cancelItemGoToOtherSection();
					}
				} else {
					// Incomplete section, subgroup and item data is cleared before the section
					// status is recalculated, so the status does not count it.
					executionStateService.clearIncompleteSectionSubgroupAndItemInformation();
					
					Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
					Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
					ActivityHistorical currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
					sectionService.manageSectionStatus(currentTask, currentSection, currentActivityHistorical, TaskExecutionManager.getInstance());
					
					goToSectionBeforeSelectItemOfAnotherSectionBySectionFieldType();
				}
			} else if (wasThereItemsOnSection() || wasThereSectionsOnActivityTask() ||
					TaskExecutionManager.getInstance().getCurrentActivityTask().isShowExecutionsOnDashboard()) {// Houve itens ou secoes na tarefa.
				
				// Se estiver na tela de preenchimento de campos de consulta, cancela o item
				// sem perguntar e volta para tela de lista de itens.
				if (isConsultationSection) {
					// Consultation sections use a different cancel mode value from the one in
					// cancelItemIfNecessary.
					cancelItemAndGoBackWithoutAskConfirmation();
				} else {
					cancelItemIfNecessary();
				}
			} else { // Nao houve itens na tarefa
				// Se for consulta, cancela, senão cancela ou retorna para tela de tarefa.
				if (isConsultationActivity) {
					// Consultation activities are cancelled without confirmation. Otherwise
					// control goes back to the activity list.
					cancelActivityWithoutAskConfirmation();
				} else {
					cancelOrSuspendActivity();
				}
			}
		} else { // Nao esta na primeira pagina
			// Volta para pagina anterior.
			backToPreviousPage();
		}
	}

	@Override
	public void saveStateForRestore() {

	}

	/**
	 * Must be called before doAction to have any effect; a later call changes nothing already
	 * passed on.
	 */
	public void setMediaComponents(List<TTComponent> mediaComponents) {
		this.mediaComponents = mediaComponents;
	}

	/**
	 * Defaults to false. Passed on only by the two item-cancel paths that use
	 * ActionActivityFieldsBackAndCancelItem.
	 */
	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}
}
