/*
 * Moves the fields screen back one page. It first deletes media files captured by the given
 * components that have no field historical, then chains an ActionShowFields for currentPage - 1 in
 * the current section. mediaComponents and mustBackToSectionsAndConference only take effect if
 * their setters are called before doAction runs; otherwise null and false are used.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.MediaHistoricalService;

import java.util.List;

/**
 * Acao que volta alteracao de pagina.
 * 
 */
public class ActionActivityFieldsBackToPreviousPage extends LinkedAction {

	private int currentPage;
	/**
	 * Set by ActionActivityFieldsBack through setMediaComponents; stays null if never set.
	 */
	private List<TTComponent> mediaComponents;
	/**
	 * Forwarded to ActionShowFields. ActionActivityFieldsBack never calls this setter, so from
	 * that path it stays false.
	 */
	private boolean mustBackToSectionsAndConference;

	public ActionActivityFieldsBackToPreviousPage(Activity activity, int currentPage) {
		super(activity, true);
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		// Atribui qual foi a ultima pagina exibida.
		this.currentPage = currentPage;
	}

	@Override
	public void undoAction() {
		// Sem implementacao.
	}

	@Override
	public void doAction() {
		// Recupera as mídias tiradas dos componentes que deveriam ser
		// escondidos e os exclui do Sistema
		MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(getActivity());
		// Deletion runs inside this step, before the previous page is queued, using the shared
		// TaskExecutionManager state.
		mediaHistoricalService.deleteMediaFileWithoutFieldHistorical(mediaComponents,
				TaskExecutionManager.getInstance());

		// Example: with currentPage 3, page 2 is shown. Nothing here guards against page 0;
		// ActionActivityFieldsBack only builds this action when it is not on the first page.
		ActionShowFields action = new ActionShowFields(getActivity(), currentPage - 1, (byte) 2,
				true, TaskExecutionManager.getInstance().getCurrentSection());
		action.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
		getResult().setNextAction(action);
	}

	@Override
	public void saveStateForRestore() {
		// Sem implementacao
	}

	public void setMediaComponents(List<TTComponent> mediaComponents) {
		this.mediaComponents = mediaComponents;
	}

	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}
}
