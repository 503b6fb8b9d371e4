/*
 * Validates the answers of the current section's field components and, when they pass, saves them
 * and hands off to the subclass's success step. doAction runs the checks in order: it compares the
 * component count, checks how old the geo-coordinates of "LD" fields are, runs single-value
 * validation, then mandatory and pattern checks, then per-field and media-file checks, and finally
 * the expression flows. The expression flows either mark the result for undo with a message or
 * call saveAndFinish. saveAndFinish writes field historicals in one database transaction, then
 * checks media records. saveStateForRestore and undoAction share the backup map, which lets a
 * failed validation put back the previous historicals.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.SectionFieldValidationStatusAndMessage;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldValidatorService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.type.ActionMessageType;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class ActionActivityFieldsValidate extends LinkedAction {
	/**
	 * Set while building the summary of hidden failing fields; once true, the summary shows one
	 * dedicated message instead of the field descriptions.
	 */
	private boolean hasWhatsAppSectionFieldNotFilled;
	protected int validationMode;
	
	/**
	 * Taken from TaskExecutionManager when the object is built, so later changes to the manager's
	 * components are not seen by this action.
	 */
	private final List<TTComponent> currentComponents;
	private final int currentFieldsCount;
	private final FieldHistoricalService fieldHistoricalService;
	/**
	 * Filled by saveStateForRestore and read by undoAction to overwrite the historicals that
	 * saving replaced.
	 */
	private HashMap<Long, FieldHistorical> backupOfOldFieldHistoricalsByFieldId = new HashMap<Long, FieldHistorical>();

	private final ActivityTaskService activityTaskService;

	/**
	 * Read once in the constructor, so a toggle change made after construction does not affect
	 * this action.
	 */
	private final FeatureToggle featureToggle;

	public ActionActivityFieldsValidate(Activity activity, int validationMode) {
		super(activity, true);

        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));

		this.currentComponents = TaskExecutionManager.getInstance()
				.getCurrentComponents();
		this.currentFieldsCount = TaskExecutionManager.getInstance()
				.getCurrentFieldsCount();
		this.validationMode = validationMode;		
		fieldHistoricalService = new FieldHistoricalService(activity);
		
		activityTaskService = new ActivityTaskService(getActivity());

		featureToggle = new FeatureToggleService(getActivity()).getFeatureToggle();
	}
	
	/**
	 * Fails when the component list is null or its size differs from the field count taken at
	 * construction, for example 4 components against 5 fields; doAction then shows only
	 * fieldsAndComponentsError.
	 */
	private boolean countFieldsAndComponentsCheck() {
		return this.currentComponents != null
				&& this.currentComponents.size() == this.currentFieldsCount;
	}
	
	private void executeErrorFlowAfterValidate(GeneralStatusMessageAndData generalStatusMessageAndData){
		this.getResult().setMessage(generalStatusMessageAndData.getMessage());
	}

	/**
	 * The real-time expression flow is checked first, and post-field expressions run only when it
	 * does not stop with flow 3. For post-field expressions, flow 3 marks undo and shows the
	 * message. Flow 2 shows the message and saves only when it is dismissed. Flow 1 saves at once.
	 * Any other value leaves the result untouched.
	 */
	private void executeExpressions() {
		ExpressionsFlow expressionsFlow = ExpressionsController.getInstance(getActivity()).getExpressionFlowExecutedInRealTime();

		if (expressionsFlow.getFlow() == 3){
            this.getResult().setUndo(true);
			
			this.getResult().setMessage(expressionsFlow.getMessage(),
										new DialogDismissBehaviorOnActivityFields(
												this.getActivity(), expressionsFlow.isClearFieldsOfLastShowedPage() ? 1 : 0,	null, false),
										expressionsFlow.isShowMessageAsToast());
	    }
		 else{

			// Executa o fluxo de expressões posteriores aos campos.
			ExpressionsFlow expressionExecutedAfterFields = ExpressionsController.getInstance(getActivity()).executePostFieldExpressions(TaskExecutionManager.getInstance());						
			
			if (expressionExecutedAfterFields.getFlow() == 3){                
				this.getResult().setUndo(true);
				
				this.getResult().setMessage(expressionExecutedAfterFields.getMessage(),
											new DialogDismissBehaviorOnActivityFields(
													this.getActivity(),
														expressionExecutedAfterFields.isClearFieldsOfLastShowedPage() ? 1 : 0,												
														null,
														false),
										    expressionExecutedAfterFields.isShowMessageAsToast());

				 return;
			}
			else if (expressionExecutedAfterFields.getFlow() == 2){
				this.getResult().setMessage(new ActionMessage(
                		null,
                		expressionExecutedAfterFields.getMessage() ,                		
                		expressionExecutedAfterFields.isShowMessageAsToast() ? ActionMessageType.TOAST : ActionMessageType.SIMPLE,
                		new ActionMessage.ActionMessageCallback() {		
							@Override
							public void onMessageDismissed(boolean buttonYesPressed) {
								saveAndFinish();
								
							}
				}));
			}
			else if (expressionExecutedAfterFields.getFlow() == 1){
				saveAndFinish();

			}
		}
	}

	/**
	 * Adds five minutes to the time the section fields page was last shown and compares that with
	 * now. If the page was shown at 1,000,000 ms, the deadline is 1,300,000 ms, so 1,300,001
	 * counts as expired and exactly 1,300,000 does not, because after() is strict.
	 */
	private boolean isSectionFieldsGeoCoordinateExpiredFiveMinutes(){
		Date sectionFieldsDate = new Date();
		sectionFieldsDate.setTime(TaskExecutionManager.getInstance().getDateTimeLastSectionFieldsPageScreenExhibition());

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(sectionFieldsDate);
		calendar.add(Calendar.MINUTE, 5);

		Date todayDate = new Date();
		return todayDate.after(calendar.getTime());
	}

	/**
	 * Returns false only when the toggle allows the check, at least one "LD" component has a
	 * non-empty answer, and the page is more than five minutes old. In that case the dismissal of
	 * the message queues ActionReloadSectionFieldsGeoCoordinates, which gets this action so it can
	 * be resumed. doAction then does nothing else, and undo is not set.
	 */
	private boolean linearDistanceComponentGeoCoordinateTimeToLiveValidation(){

		if (!featureToggle.isDisableGeoCoordinateExpirationFromLinearDistanceValidation()){
			List<TTComponent> componentsOfLinearDistanceToReloadGeoCoordinate = new ArrayList<>();

			for(TTComponent currentComponent : currentComponents){
				String fieldType = currentComponent.getSectionField().getFieldType();

				if (fieldType.trim().equalsIgnoreCase("LD") && !TextUtils.isEmpty(currentComponent.getAnswer())){
					componentsOfLinearDistanceToReloadGeoCoordinate.add(currentComponent);
				}
			}

			if (componentsOfLinearDistanceToReloadGeoCoordinate.size() > 0){
				if (isSectionFieldsGeoCoordinateExpiredFiveMinutes()){
					// Showing message for loading geoCoordinates again.
					this.getResult().setMessage(getActivity().getString(R.string.reloadGeoCoordinatesOnSectionFieldsScreenMessage),
							buttonYesPressed -> getResult().setNextAction(new ActionReloadSectionFieldsGeoCoordinates(getActivity(), componentsOfLinearDistanceToReloadGeoCoordinate, ActionActivityFieldsValidate.this)));

					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Starts from an OK result with an empty message, so an empty id list, or no historical with a
	 * media answer, passes without asking MediaHistoricalService.
	 */
	private GeneralStatusMessageAndData mediaHistoricalAdditionalCheck(List<Long> fieldsIds){

		GeneralStatusMessageAndData generalStatusMessageAndData = new GeneralStatusMessageAndData(true, "");

		if (fieldsIds.size() > 0){
			long activityHistoricalId = TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId();
			long itemId = TaskExecutionManager.getInstance().getCurrentItem().getId();
			long groupingDuplicateItemId = TaskExecutionManager.getInstance().getCurrentItem().getGroupingDuplicateItemId();

			// The lookup is keyed by the current activity historical, the item, and its
			// grouping-duplicate item id, so it only finds records written by saveAndFinish for
			// this item.
			DataResult<FieldHistorical> dataResult = fieldHistoricalService.retrieveWithMediaAnswerByActivityHistoricalItemAndGroupingDuplicatedItemAndFields(activityHistoricalId,
							itemId, groupingDuplicateItemId, fieldsIds);

			List<FieldHistorical> fieldHistoricals = dataResult.getQueryResult();

			if (fieldHistoricals.size() > 0){
				MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(getActivity());
				generalStatusMessageAndData = mediaHistoricalService.mediaHistoricalRecordAndFileCheck(fieldHistoricals);
			}
		}

		return generalStatusMessageAndData;
	}
	
	/**
	 * Called by saveAndFinish only after the transaction succeeds and the media historical check
	 * passes.
	 */
	abstract protected void executeSuccessfulFlowAfterValidate();
	
	/**
	 * A component whose section field asks for validation only when visible is skipped while
	 * mustShow() is false; every other component is always validated.
	 */
	private boolean mustValidateComponent(TTComponent component){
		if (component.getSectionField().mustValidateOnlyIfVisible()){
			return component.mustShow();
		}
		
		return true;
	} 
	
	@Override
	public void doAction() {
		if(countFieldsAndComponentsCheck()){

			if (linearDistanceComponentGeoCoordinateTimeToLiveValidation()){

				FieldValidatorService fieldValidator = new FieldValidatorService(getActivity());

				//TODO: Melhorar implementação de validação.
				DataResult<Object> validationResult = fieldValidator.validateSingleValueFields(currentComponents,
						TaskExecutionManager.getInstance().getCurrentItem(),
						TaskExecutionManager.getInstance().getCurrentActivityHistorical());

				boolean isSuccessValidate = true;;

				
				if (validationResult.isOk()){
					List<String> mandatoriesNotFilled = new ArrayList<String>();	
					boolean isOneOfFieldsMandatoryNotFilled = false;				
					
					// Failing visible components get an inline message. Failing hidden components
					// cannot show one, so their descriptions are collected for the summary dialog.
					for (TTComponent currentComponent : currentComponents) {						
						if (mustValidateComponent(currentComponent)){
							SectionFieldValidationStatusAndMessage statusAndMessage = fieldValidator.validateMandatoryAndValuePattern(currentComponent);
			
							if (statusAndMessage.isOk()){
								currentComponent.hideFieldMessage();
							} else {
								isSuccessValidate = false;
								
								if (currentComponent.mustShow()) {
									currentComponent.showFieldMessage(statusAndMessage.getMessage());
								} 
								else{
									mandatoriesNotFilled.add(currentComponent.getField().getDescription());

									if (currentComponent.getSectionField().isWhatsAppStructuralFunctionField())
										hasWhatsAppSectionFieldNotFilled = true;
								}
								
								// A single mandatory-not-filled failure is enough to pick the
								// mandatory message over the value-pattern message for the whole
								// summary.
								if (statusAndMessage.isInvalidatedByMandatoryNotFilled()) {
									isOneOfFieldsMandatoryNotFilled = true;								
								}
							}
						}
			        } 
					
					if (isSuccessValidate){
						
						// Runs only when every mandatory and pattern check passed, and stops at
						// the first failure so only one message is set. The media file check sits
						// outside the mustValidateComponent test, so it also applies to components
						// skipped by visibility.
						for (TTComponent currentComponent : currentComponents) {
							if (mustValidateComponent(currentComponent)){
								DataResult<Object> validationResultByField = fieldValidator.validate(currentComponent, false);

								if (!validationResultByField.isOk() ){
									isSuccessValidate = false;
									
									DialogDismissBehaviorOnActivityFields dialogDismissBehavior = new DialogDismissBehaviorOnActivityFields(
																										getActivity(),
																									 0,																									
																									null,
																										false);								
									
									this.getResult().setMessage(validationResultByField.getMessage(),dialogDismissBehavior);
									
									break;
								}
							}
							
							if (!validateFileMediaComponent(currentComponent)){
								isSuccessValidate = false;								
								
								this.getResult().setMessage(getActivity().getString(R.string.mediaSectionFieldWithoutFile, currentComponent.getSectionField().getDescription()));
								
								break;
							}
						}
					} 
					else{

						// The header depends on the kind of failure; hidden failing fields are
						// appended one per line below it, unless a WhatsApp structural field was
						// among them.
						StringBuilder validationMessage;

						if (isOneOfFieldsMandatoryNotFilled) {
							validationMessage = new StringBuilder(getActivity().getString(R.string.mandatoryFieldsMessage));
						} 
						else {	
							validationMessage = new StringBuilder(getActivity().getString(R.string.invalidValuePatternAllFieds));
						}
							
						if (mandatoriesNotFilled.size() > 0) {
							if (hasWhatsAppSectionFieldNotFilled){
								validationMessage.append('\n');
								validationMessage.append(getActivity().getString(R.string.hasWhatsAppSectionFieldNotFilledMessage));
							}
							else{
								for (String mandatoryNotFilledDescription : mandatoriesNotFilled){
									validationMessage.append('\n');
									validationMessage.append(mandatoryNotFilledDescription);
								}
							}
						}

						DialogDismissBehaviorOnActivityFields dialogDismissBehavior = new DialogDismissBehaviorOnActivityFields(
							    															getActivity(),
																							 0,																									
																							null,
							    															false);
						this.getResult().setMessage(validationMessage.toString(),dialogDismissBehavior);
					}
				}
				else{					
					isSuccessValidate = false;

					// Both branches below differ only in the last flag, which is the same value
					// also passed to setMessage as the show-as-toast option.
					TTComponent componentWithSingleValueError = (TTComponent) validationResult.getQueryResult().get(0);
					 
					boolean showValidationAsToast = componentWithSingleValueError.getSectionField().isShowSingleValueValidationAsToast();
					
		 			DialogDismissBehaviorOnActivityFields dialogDismissBehavior;					
					
					if (showValidationAsToast){						
						dialogDismissBehavior = new DialogDismissBehaviorOnActivityFields(
															getActivity(),
																2,																
																componentWithSingleValueError,
																true);
					}
					else{												
						dialogDismissBehavior = new DialogDismissBehaviorOnActivityFields(
								  			    													getActivity(),
								  			    												2,
								  			    												componentWithSingleValueError,
								  			    												false);
					}
					
					this.getResult().setMessage(validationResult.getMessage(), 
												dialogDismissBehavior,
			    							   					showValidationAsToast);
				}

				// Any failure above marks the result for undo, so the historicals saved by
				// saveStateForRestore can be put back; expression flows run only after full
				// success.
				if (isSuccessValidate) {
					executeExpressions();
				}
				else{
					// Se a validação falhou, executa UNDO.
					this.getResult().setUndo(true);
				}
			}
		}
		else {
			this.getResult().setMessage(getActivity().getString(R.string.fieldsAndComponentsError));
		}
	}

	/**
	 * An empty answer passes. A non-empty path fails when the file is missing or has zero length,
	 * which makes doAction report mediaSectionFieldWithoutFile with the field's description.
	 */
	private boolean validateFileMediaComponent(TTComponent component) {

		if (component.isMediaType()) {

			String mediaFilePath = component.getAnswer();

			if (!TextUtils.isEmpty(mediaFilePath)) {
				File mediaFile = new File(mediaFilePath);

				if (!mediaFile.exists() || mediaFile.length() <= 0) {
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public void saveStateForRestore() {
		// Keeps the current historicals of the components by field id so that undoAction can
		// restore them.
		backupOfOldFieldHistoricalsByFieldId = fieldHistoricalService
				.copyCurrentHistoricalsOfComponents(currentComponents,								
								 					TaskExecutionManager
													.getInstance().getCurrentSection(),
													 TaskExecutionManager
													 .getInstance().getCurrentItem(),
													 TaskExecutionManager
														.getInstance());		
	}

	@Override
	public void undoAction() {

		// Puts back the backed-up historicals and may cancel the activity. It then calls
		// onEditingEndedCanceled on each component, as the opposite of the onEditingEnded calls
		// made by saveAndFinish.
		fieldHistoricalService
				.overrideHistoricalsForComponents(backupOfOldFieldHistoricalsByFieldId,
												  currentComponents,
				                                  TaskExecutionManager
				                                  .getInstance().getCurrentSection(),
				                                  TaskExecutionManager
				                                  .getInstance().getCurrentItem(),
												  TaskExecutionManager
				                                  .getInstance()
				                                  .getCurrentActivityHistorical(), 
				                                  TaskExecutionManager
				                                  .getInstance());		

		activityTaskService
				.cancelActivityIfAnyExecutionStructureWasShowed(TaskExecutionManager
				.getInstance(), true);

		for (TTComponent currentComponent : currentComponents) {
			currentComponent.onEditingEndedCanceled();
		}
	}
	
	/**
	 * The transaction is marked successful only when the save returns OK, and the finally block
	 * always ends it, even when an exception escapes. The media check runs after the transaction
	 * closes, so a media failure only sets the error message and does not reverse the save.
	 */
	private void saveAndFinish(){
		
		List<Long> fieldsIds = new ArrayList<>(currentComponents.size());
		GeneralStatusMessageAndData generalStatusMessageAndData;

		try {
		
			DataBaseManager.getInstance(getActivity()).beginDatabaseTransaction();
			
			// Ending editing on each component comes before the save, and the section field ids
			// are collected in the same pass for the later media check.
			for (TTComponent currentComponent : currentComponents) {
				currentComponent.onEditingEnded();	
				fieldsIds.add(currentComponent.getSectionField().getId());
			}
			
			generalStatusMessageAndData = fieldHistoricalService
					.saveFieldHistoricalsToCurrentActivity(currentComponents,
											      TaskExecutionManager
											        .getInstance().getCurrentItem(),
											      TaskExecutionManager
											        .getInstance().getCurrentSection(),
											      TaskExecutionManager
											        .getInstance());

			if (generalStatusMessageAndData.isOk()){
				DataBaseManager.getInstance(getActivity()).setTransactionSuccessful();
			}				

		} 
		finally {
			DataBaseManager.getInstance(getActivity()).endDataBaseTransaction();
		}

		if (generalStatusMessageAndData.isOk()){
			GeneralStatusMessageAndData mediaHistoricalFileCheck = mediaHistoricalAdditionalCheck(fieldsIds);

			if (mediaHistoricalFileCheck.isOk()){
				executeSuccessfulFlowAfterValidate();
			}
			else{
				executeErrorFlowAfterValidate(mediaHistoricalFileCheck);
			}
		}
		else {
			executeErrorFlowAfterValidate(generalStatusMessageAndData);
		}
	}

}
