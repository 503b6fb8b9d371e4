/*
 * Turns the results of ECA connector actions into effects on the running task. processResult reads
 * each action's cached Result, shows a dialog for errors, writes returned values into section
 * fields and then finalises the event flow. Values travel from each Result data set through its
 * Destinations to processSectionFieldValue. That method finds fields by alternative id in the
 * current section, sets each component's answer, validates it and saves a field historical entry.
 * The error dialog and finalisation share a flag, so a dialog's callback finalises at most once
 * per processResult round.
 */
package com.cyvavik.umovandroid.eca.business;

import android.content.Context;
import android.text.TextUtils;

import br.com.trevisantecnologia.umov.eca.connector.Connector;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Data;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Destination;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Destinations;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Result;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Values;

import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEvent;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.eca.ActionImpl;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.FieldValidatorService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class EcaProcessResultManager {
	
	/**
	 * Replaced with a fresh flag at the start of each processResult; each dialog runnable keeps
	 * the flag that was current when the runnable was built.
	 */
	private AtomicBoolean dialogFinalized = new AtomicBoolean(false);
	
	public EcaProcessResultManager () {
		
	}
	
	protected void createOrUpdateFieldHistorical(FieldHistoricalService fieldHistoricalService, TTComponent component, Item item, Section section) {
		
		fieldHistoricalService.saveFieldHistoricalToCurrentActivity(component, item, section, TaskExecutionManager.getInstance());
	}
	
	private Runnable createRunnableForDialog(final EcaPlatformEvent event, final TTActivityBase activityBase,
			final Result result) {

		// Holding a local reference ties the runnable to this round, because a later processResult
		// swaps the field but not this copy.
		final AtomicBoolean finalized = dialogFinalized;
		return new Runnable() {
			@Override
			public void run() {

				// Only the first invocation finalises, and it passes false so the event's own
				// action is not executed after an error.
				if (finalized.compareAndSet(false, true)) {
					finalizeExecution(event, activityBase, result, false);
				}			}
		};
	}
	
	protected void finalizeExecution(EcaPlatformEvent event, TTActivityBase activityBase, Result result, boolean doExecuteAction){
		
		// Events without a flow behaviour skip the callback, but the activity's ECA execution is
		// cleared in every case.
		if (event.getEcaFlowBehavior() != null) {
			event.getEcaFlowBehavior().doActionFlow(result, doExecuteAction);
		}
		activityBase.clearEcaExecution();
	}
	
	protected TTComponent getComponent(TaskExecutionManager taskExecutionManager, ComponentsFactory componentsFactory, Field field, Context context) throws Exception{
		
		TTComponent component = null;

		List<TTComponent> components = taskExecutionManager.getCurrentComponents();
		
		if (components != null) {
			for (TTComponent ttComponent : components) {
				// Matches by id against the current components; a new component is made only when
				// none of them matches or the list is null.
				if (ttComponent.getSectionField().getId() == field
						.getId()) {
					component = ttComponent;
					break;
				}
			}
		}
		
        if (component == null) {
        	
        	component = componentsFactory.makeComponent(field, context, taskExecutionManager);
        }
        
        return component;
	}
	
	protected DataResult<Field> getFieldsByAlternativeIdAndSection(FieldService fieldService, Section section, Destination destination){
		
        return fieldService.retrieveByAlternativeIdAndSection(destination.getIdentifier(), section.getId());
	}
	
	protected Item getItem(ItemService itemService, TaskExecutionManager taskExecutionManager, Section section, Destination destination){
		
		Item item;
		// Only a destination without an item identifier resolves, to the current item; with an
		// identifier the result is null and the value is skipped.
		if (destination.getItemIdentifier() == null) {

			item = taskExecutionManager.getCurrentItem();

		} else {

			item = null;
		}
		
		return item;
	}
	
	protected Section getSection(SectionService sectionService, TaskExecutionManager taskExecutionManager, Destination destination){
		
		Section section;
		if (destination.getSectionIdentifier() == null) {
			
			section = taskExecutionManager.getCurrentSection();
			
		} else {
			
			section = null;
		}
		
		return section;
	}
	
	/**
	 * Process a field that has a cancel return. Once we don't make a request in
	 * this case, we only finalize the execution and go ahead the event flow.
	 */
	public void goAheadWithoutExecuteEvent(EcaPlatformEvent event, TTActivityBase activityBase) {

		if (activityBase == null) {
			throw new IllegalArgumentException("activityBase cannot be null");
		}

		// Passes a null result and false, so the flow continues without executing the event's
		// action.
		finalizeExecution(event, activityBase, null, false);
	}
	
	protected boolean hasErrorMessage(Result result) {
		return !TextUtils.isEmpty(result.getExceptionMessage());
	}
	
	protected DataResult<Object> isComponentValid(FieldValidatorService fieldValidatorService, TTComponent component) {
		return fieldValidatorService.validate(component, true);
	}
	
	protected boolean processActionResult(EcaPlatformEvent event, Result result, TTActivityBase activityBase) {
		
		boolean success = false;
		if (result != null) {

			if (this.hasErrorMessage(result)) {
				// For event id 101 no dialog is shown, but the result still counts as failed.
				if (!(event.getId() == 101)){
					this.showErrorMessage(event, activityBase, result);
				}
				
				success = false;
			} else {
				
				this.processResponse(result);
				
				this.processAdditionalResponse(result, activityBase.getActivity());

				success = true;
			}

		} else {

			// A missing cache entry for an action counts as success.
			success = true;

		}
		
		return success;
	}
	
	protected void processAdditionalResponse(Result result, Context context) {
		
		// Each Data entry pairs its own destinations with its own values and is applied on its
		// own.
		for (int i = 0; i < result.getDataSet().size(); i++) {

			Data data = result.getDataSet().get(i);

			processDataAdditionalResponse(context, data.getDestinations(), data.getValues());

		}
	}
	
	/**
	 * Applies the values returned by a connector to the fields of the task execution flow.
	 */
	protected void processDataAdditionalResponse(Context context, Destinations destinations, Values values) {
		
		ServiceProvider serviceProvider = new ServiceProvider(context);

		SectionService sectionService = serviceProvider.getService(SectionService.class);

		ItemService itemService = serviceProvider.getService(ItemService.class);

		FieldService fieldService = serviceProvider.getService(FieldService.class);

		FieldHistoricalService fieldHistoricalService = serviceProvider.getService(FieldHistoricalService.class);

		FieldValidatorService fieldValidatorService = new FieldValidatorService(context);

		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

		ComponentsFactory componentsFactory = ComponentsFactory.getInstance();
		
		// Only Section Field is accepted as entity.
		for (int index = 0; index < destinations.size(); index++) {

			Destination destination = destinations.get(index);

			// Entities other than "SectionField" are ignored; equals is called on the entity, so
			// the entity must not be null.
			if (destination.getEntity().equals("SectionField")) {
				
				processSectionFieldValue(context, sectionService, itemService, fieldService, fieldHistoricalService,
						taskExecutionManager, componentsFactory, fieldValidatorService, destination, values);
				
			}
		}
	}
	
	protected void processResponse(Result result) {
	}
	
	public void processResult(List<ActionImpl> actionsList, Hashtable<ActionImpl, Result> actionResultsCache, EcaPlatformEvent event, TTActivityBase activityBase) {

		boolean resultSuccess = true;
		boolean executeActionFromEcaFlow = true;

		Result result = null;

		if (activityBase == null) {
			throw new IllegalArgumentException("activityBase cannot be null");
		}

		dialogFinalized = new AtomicBoolean(false);

		if ((actionsList != null) && (actionResultsCache != null)) {

			for (ActionImpl action : actionsList) {

				result = actionResultsCache.get(action);

				// The &= lets later actions still be processed after a failure while remembering
				// any failure; for example, success, error, success gives false.
				resultSuccess &= this.processActionResult(event, result, activityBase);
				
				Connector connector = action.getConnector();

				//TODO Colocar constantes de tipos de retorno
				if (connector != null && connector.getReturnType() != 'Z') {

					// A single connector whose return type is not 'Z' is enough to stop the flow
					// from executing its action at finalisation.
					executeActionFromEcaFlow = false;
				}
			}
		}
		// Event 101 always finalises here, even after errors; other events finalise here only if
		// every action succeeded, and otherwise the error dialog's runnable finalises later.
		if (event.getId() == 101) {

			// Only the last action's result is passed on.
			finalizeExecution(event, activityBase, result, executeActionFromEcaFlow);

		}  else {
			
			if (resultSuccess) {

				finalizeExecution(event, activityBase, result, executeActionFromEcaFlow);
			}
			
		}
	}
	
	protected void processSectionFieldValue(Context context, SectionService sectionService, ItemService itemService,
			FieldService fieldService, FieldHistoricalService fieldHistoricalService,
			TaskExecutionManager taskExecutionManager, ComponentsFactory componentsFactory,
			FieldValidatorService fieldValidatorService, Destination destination, Values values) {

		Section section = getSection(sectionService, taskExecutionManager, destination);
		
		// Each early return leaves the values unapplied, with no report to the caller.
		if (section == null) return;

		DataResult<Field> fieldsDataResult = getFieldsByAlternativeIdAndSection(fieldService, section, destination);
		
		if (!fieldsDataResult.isOkAndNotEmpty()) return;
		
		Item item = getItem(itemService, taskExecutionManager, section, destination);
		
		if (item == null) return;
		
		List<Field> fields = fieldsDataResult.getQueryResult();

		for (Field field : fields) {

			try {

				TTComponent component = getComponent(taskExecutionManager, componentsFactory, field, context);

				setComponentAnswer(context, component, values);

				DataResult<Object> result = isComponentValid(fieldValidatorService, component);

				if (result.isOk()) {

					createOrUpdateFieldHistorical(fieldHistoricalService, component, item, section);
									}
								else {

					// A validation failure is thrown into the catch below, so this field gets no
					// historical entry and the loop moves on to the next field.
					throw new Exception(result.getMessage());
				}

			} catch (Exception ex) {

				// In this case we will ignore the field
				// TODO Verify some way to report this error to the user
			}
		}
	}
	
	protected void setComponentAnswer(Context context, TTComponent component, Values values) throws FieldManipulationException{
		
		// Fields of type "L" keep their answer; other fields take only the first value.
		if (!("L".equals(component.getSectionField().getFieldType()))) {
			
			component.setAnswer(values.get(0).getValue());
		}
	}
	
	protected void showErrorMessage(EcaPlatformEvent event, TTActivityBase activityBase, Result result){
		
		Runnable afterErrorMessageButtonsClicked = createRunnableForDialog(event, activityBase, result);

		// The title is empty and the exception message is the body; the runnable runs after the
		// dialog's buttons are clicked and finalises the flow.
		MaterialDesignShowMessageService.getInstance().showSimpleMessage(activityBase.getActivity(),
		"", result.getExceptionMessage(), afterErrorMessageButtonsClicked, false, null);
	}
}
