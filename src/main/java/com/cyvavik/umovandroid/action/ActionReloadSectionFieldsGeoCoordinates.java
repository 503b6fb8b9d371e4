/*
 * Captures a geo position for the section fields and blocks the calling thread until the capture
 * ends or a configured timeout passes. On failure, the result gets a capture error message and no
 * next action. On success, it records the time of this page exhibition and reruns the pre-field
 * expressions for the given linear distance fields. It then chains to the save or next fields page
 * action it was given.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.geoposition.SectionFieldsGeoPositionRequester;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.util.GPSUtils;

import java.util.Date;
import java.util.List;

public class ActionReloadSectionFieldsGeoCoordinates extends LinkedAction {

	private final SectionFieldsGeoPositionRequester sectionFieldsGeopositionRequester;
	/**
	 * Fields already answered; their section field ids become the editable field ids when the
	 * expressions run.
	 */
	private final List<TTComponent> linearDistanceComponentsWithAnswer;
	private final LinkedAction saveFieldsOrNextFieldsPageAction;
	private final GPSUtils gpsUtils;
	private final TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

	public ActionReloadSectionFieldsGeoCoordinates(Activity activity, List<TTComponent> linearDistanceComponentsWithAnswer,
			LinkedAction saveFieldsOrNextFieldsPageAction) {
		super(activity);
		this.linearDistanceComponentsWithAnswer = linearDistanceComponentsWithAnswer;
		this.sectionFieldsGeopositionRequester = new SectionFieldsGeoPositionRequester(getActivity(), taskExecutionManager);
		this.saveFieldsOrNextFieldsPageAction = saveFieldsOrNextFieldsPageAction;
		this.gpsUtils = new GPSUtils(getActivity());
	}

	@Override
	public void doAction() {
		loadGeoCoordinatesForSectionFieldsAndLockThreadUntilCaptureEnds();
		// Old coordinates are cleared before capture, so null here means this capture produced
		// nothing, whether from a refused request or a timeout.
		if (TaskExecutionManager.getInstance().getSectionFieldsGeoCoordinates() == null) {
			getResult().setMessage(getActivity().getString(R.string.onCaptureError));
		} else {
			// Stored as epoch milliseconds.
			taskExecutionManager.setDateTimeLastSectionFieldsPageScreenExhibition(new Date().getTime());
			executeLinearDistanceExpressions();
			getResult().setNextAction(saveFieldsOrNextFieldsPageAction);
		}
	}

	@Override
	public void undoAction() {

	}

	private void executeLinearDistanceExpressions() {

		long[] fieldsIds = new long[linearDistanceComponentsWithAnswer.size()];

		// Starts at -1 and is incremented before each write, so the first id goes to index 0.
		int i = -1;

		for (TTComponent fieldComponent : linearDistanceComponentsWithAnswer) {
			i++;
			fieldsIds[i] = fieldComponent.getSectionField().getId();
		}

		ExpressionsController expressionsController = new ExpressionsController(getActivity());
		// The editable field ids must be set before the pre-field expressions run.
		expressionsController.setCurrentEditableFieldsIds(fieldsIds, taskExecutionManager);
		expressionsController.executePreFieldExpressions(taskExecutionManager);

	}

	private void loadGeoCoordinatesForSectionFieldsAndLockThreadUntilCaptureEnds() {
		sectionFieldsGeopositionRequester.clearCurrentSectionFieldsGeoCoordinates();

		// Aguarda a captura da posicao ate o tempo limite configurado
		if(sectionFieldsGeopositionRequester.requestGeoPosition(getProcessingDialog())) {
			synchronized (sectionFieldsGeopositionRequester) {
				try {
					sectionFieldsGeopositionRequester.wait(gpsUtils.getWaitGeoCoordinatesCaptureTimeOut());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void saveStateForRestore() {

	}

}
