/*
 * Starts execution of the current activity task of the current task, both read from the
 * TaskExecutionManager singleton, and reports every outcome through getResult() as a message, an
 * undo, an intent or a next action. doAction runs a chain of checks: location service, permission
 * disclosure, working journey and a blocked historical. It then loads the fields and either reuses
 * an existing activity historical or creates one, loads the sections, and runs the pre-activity
 * expressions. The expression flow decides whether startExecution runs now, after a message, or
 * not at all. startExecution checks the payment and profile structural functions over the sections
 * held in the sections field, prepares execution state and chains to ActionShowSections.
 * undoAction cancels a historical this action created, or otherwise clears the execution state.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SuspendedActivityAndTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskExecutionHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SuspendedActivityAndTaskService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskExecutionHistoricalService;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.view.ActivityLocationAudioRecorderOrBackgroundSyncDisclosure;

import java.util.List;

/**
 * Each step either moves the chain forward or sets a message and undo. doAction returns without
 * throwing, so a caller sees only what was put on the result.
 */
public class ActionExecuteActivityTask extends LinkedAction {

	/**
	 * Filled only by loadSections, and only when the query is ok and not empty. startExecution
	 * reads it, so within this class startExecution is reached only after loadSections has
	 * returned true.
	 */
	private DataResult<Section> sections;

	/**
	 * Set only after createNewActivityHistorical succeeds; undoAction uses it to choose between
	 * cancelling the activity and just clearing the execution state.
	 */
	private boolean createdNewActivityHistorical = false;

	/**
	 * Defaults to false and is copied onto the result in doAction, so setFinishActivity must be
	 * called before doAction to have any effect.
	 */
	private boolean finishActivity = false;

	/**
	 * Set to true when an existing historical is found for the task and activity task; this class
	 * never sets it back to false.
	 */
	protected boolean activityHistoricalLoaded;
	private final ActivityHistoricalService activityHistoricalService;
	private final FieldHistoricalService fieldHistoricalService;
	private final MarshmallowOrHigherVersionDangerousPermissionsService marshmallowOrHigherVersionDangerousPermissionsService;
	private final ActivityTaskService activityTaskService;
	private final SectionService sectionService;
	private final FieldService fieldService;
	/**
	 * Read once in the constructor, so toggle changes made later are not seen by this instance.
	 */
	private final FeatureToggle featureToggle;

	/**
	 * Registers the task/activity availability and downtime constraints with the base action, then
	 * builds the services that the steps below share.
	 */
	public ActionExecuteActivityTask(Activity activity) {
		super(activity);
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		activityHistoricalService = new ActivityHistoricalService(activity);
		activityTaskService = new ActivityTaskService(activity);
		sectionService = new SectionService(activity);
		marshmallowOrHigherVersionDangerousPermissionsService = new MarshmallowOrHigherVersionDangerousPermissionsService(getActivity());
		fieldHistoricalService = new FieldHistoricalService(activity);
		fieldService = new FieldService(activity);
		featureToggle = new FeatureToggleService(activity).getFeatureToggle();
	}

	/**
	 * Only activity tasks that capture geo coordinates need location enabled. When it is off, the
	 * GPS status message is shown, undo is set and false is returned, and doAction then takes no
	 * further step.
	 */
	private boolean checkLocationServiceStatus(ActivityTask activityTask) {
		if (marshmallowOrHigherVersionDangerousPermissionsService.activityTaskCapturesGeoCoordinates(activityTask)) {
			GeneralStatusMessageAndData geoCoordinatesStatus = new GPSUtils(getActivity()).isLocationEnabled();
			if (! geoCoordinatesStatus.isOk()) {
				getResult().setMessage(geoCoordinatesStatus.getMessage());
				getResult().setUndo(true);
				return false;
			}
		}
		return true;
	}

	/**
	 * Creates a historical and makes the first returned record the current one. It then links that
	 * record to the task's begin execution historical. An empty list counts as a failure even when
	 * the result is ok, and the error message is the localized prefix followed by the service
	 * message.
	 */
	private boolean createNewActivityHistorical(Task task, ActivityTask activityTask) {
		DataResult<ActivityHistorical> result = activityHistoricalService.createHistorical(task, activityTask);

		if (result.isOk() && result.getQueryResult().size() > 0) {
			TaskExecutionManager.getInstance().setCurrentActivityHistorical(result.getQueryResult().get(0));

			TaskExecutionHistoricalService taskExecutionHistoricalService = new TaskExecutionHistoricalService(getActivity());
			Long id = TaskExecutionManager.getInstance().getCurrentTask().getId();

			// Only the first begin historical found for the task is updated. If none exists, the
			// link is skipped without failing the step.
			DataResult<TaskExecutionHistorical> taskExecutionHistoricalsDataResult = taskExecutionHistoricalService.retrieveBeginHistoricalByTaskId(id);
			if (taskExecutionHistoricalsDataResult.isOk() && !taskExecutionHistoricalsDataResult.getQueryResult().isEmpty()) {
				TaskExecutionHistorical taskExecutionHistorical = taskExecutionHistoricalsDataResult.getQueryResult().get(0);
				taskExecutionHistorical.setActivityHistoricalId(TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId());
				taskExecutionHistoricalService.update(taskExecutionHistorical);
			}

			// Recorded only on success, so that undoAction cancels the activity just created.
			createdNewActivityHistorical = true;
			return true;
		} else {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.errorSaveHistoric") + result.getMessage());
			return false;
		}
	}

	/**
	 * Deletion runs only when the feature toggle enables it; otherwise stale field historicals are
	 * left in place.
	 */
	private void deleteFieldHistoricalWithoutSectionItemRelationship(ActivityHistorical activityHistorical) {
		if (featureToggle.isEnableDeleteFieldHistoricalWithoutSectionItemRelationship()) {
			fieldHistoricalService.deleteFieldHistoricalWithoutRelationshipWithItemsFromSection(activityHistorical);
		}
	}

	/**
	 * Marks the activity as started before the pre-activity expressions run, so the expressions
	 * see a started activity.
	 */
	private void executeActivityTask(Task task, ActivityTask activityTask) {
		ActivityTaskService activityTaskService = new ActivityTaskService(getActivity());
		activityTaskService.onActivityStarted(task);
		executeExpressions(activityTask);
	}

	/**
	 * A flow value other than 1, 2 or 3 matches no case, so the result stays untouched and
	 * execution neither starts nor undoes.
	 */
	private void executeExpressions(ActivityTask activityTask) {
		ExpressionsFlow expressionsFlow = ExpressionsController.getInstance(getActivity()).executePreActivityExpressions(activityTask.getId(), TaskExecutionManager.getInstance());

		// 3: show the message and undo; 2: show the message, then continue; 1: continue
		switch (expressionsFlow.getFlow()) {

			case 3:
				getResult().setMessage(expressionsFlow.getMessage(), new ActionMessage.ActionMessageCallback() {

					@Override
					public void onMessageDismissed(boolean positiveButton) {
						// The undo waits until the message is dismissed, whichever button was
						// pressed.
						getResult().setUndo(true);
					}
				}, expressionsFlow.isShowMessageAsToast());
				break;

			case 2:
				getResult().setMessage(expressionsFlow.getMessage(), new ActionMessage.ActionMessageCallback() {
					@Override
					public void onMessageDismissed(boolean positiveButton) {
						// Execution continues after dismissal with either button; only the message
						// comes in between.
						startExecution();
					}
				}, expressionsFlow.isShowMessageAsToast());
				break;

			case 1:
				startExecution();
				break;
		}
	}

	/**
	 * Builds the callback for the blocked-activity message. Only a positive answer loads the
	 * sections again through the static accessor and chains to ActionShowSectionsAndConference; a
	 * negative answer leaves the result as it is.
	 */
	private ActionMessage.ActionMessageCallback getActionMessageCallbackWhenActivityTaskBlocked(final ActivityTask activityTask) {
		return new ActionMessage.ActionMessageCallback() {
			@Override
			public void onMessageDismissed(boolean positiveButton) {
				if (positiveButton) {
					DataResult<Section> sections = getSectionService(ActionExecuteActivityTask.this).retrieveSectionsFromActivity(activityTask, TaskExecutionManager.getInstance());
					ActionShowSectionsAndConference actionShowSectionsAndConference = new ActionShowSectionsAndConference(getActivity(), sections.getQueryResult());
					getResult().setNextAction(actionShowSectionsAndConference);
				}
			}
		};
	}

	/**
	 * Reads the active-to-work flag of the agent the AgentService returns as current.
	 */
	private boolean isAgentActiveToWork() {
		boolean agentActiveToWork;

		AgentService agentService = new AgentService(getActivity());
		agentActiveToWork = agentService.getCurrentAgent().isActiveToWork();

		return agentActiveToWork;
	}

	/**
	 * Reads the current activity task from the manager, not from the activity task passed around
	 * in doAction; both come from the same getter.
	 */
	private boolean isStartJourney() {
		boolean startJourneyStructuralFunction;
		ActivityTask currentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();

		startJourneyStructuralFunction = currentActivityTask.isStartJourneyStructuralFunction();
		return startJourneyStructuralFunction;
	}

	/**
	 * Reads the system parameter that turns user availability validation on.
	 */
	private boolean isValidateWorkingJourney() {
		boolean isValidate;

		SystemParametersService systemParametersService = new SystemParametersService(getActivity());
		isValidate = systemParametersService.getSystemParameters().isValidateUserDisponibility();

		return isValidate;
	}

	/**
	 * Stores the section fields of the activity task in the manager. On a failed query it copies
	 * the service message and returns false, and doAction then undoes.
	 */
	private boolean loadFields(ActivityTask activityTask) {
		DataResult<Field> fieldsDataResult = fieldService.retrieveActivityTaskSectionFields(activityTask);
		if (fieldsDataResult.isOk()) {
			TaskExecutionManager.getInstance().setCurrentActivityFields(fieldsDataResult.getQueryResult());
			return true;
		} else {
			getResult().setMessage(fieldsDataResult.getMessage());
			return false;
		}
	}

	/**
	 * Takes the first historical found for the task and activity task, makes it current and loads
	 * its field historicals. Only the size of the list decides the outcome. False means none was
	 * found, and doAction then creates a new one.
	 */
	private boolean loadIncompleteOrSuspendedActivityHistoricalAndFieldHistoricalAndSectionFields(Task task, ActivityTask activityTask) {
		DataResult<ActivityHistorical> activityHistoricalDataResult;
		activityHistoricalDataResult = activityHistoricalService.retrieveByTaskAndActivityTask(task.getId(), activityTask.getId());

		List<ActivityHistorical> activityHistoricals;
		activityHistoricals = activityHistoricalDataResult.getQueryResult();

		if (activityHistoricals.size() > 0) {
			activityHistoricalLoaded = true;
			ActivityHistorical activityHistorical = activityHistoricals.get(0);
			TaskExecutionManager.getInstance().setCurrentActivityHistorical(activityHistorical);

			fieldHistoricalService.loadCurrentActivityFieldsHistorical(TaskExecutionManager.getInstance());
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses the first suspended record for the current task and activity to mark its section, item
	 * group and item as incomplete again, so the execution resumes where it stopped.
	 */
	private void loadIncompletedSectionItemGroupAndItemFromSuspendedActivity() {
		CrudService<SuspendedActivityAndTask> suspendedActivityAndTaskService = new SuspendedActivityAndTaskService(getActivity());

		SuspendedActivityAndTask suspendedActivityAndTaskQueryData = new SuspendedActivityAndTask();
		suspendedActivityAndTaskQueryData.setTaskId(TaskExecutionManager.getInstance().getCurrentTask().getId());
		suspendedActivityAndTaskQueryData.setActivityId(TaskExecutionManager.getInstance().getCurrentActivityTask().getId());

		DataResult<SuspendedActivityAndTask> suspendedActivityAndTaskDataResult = suspendedActivityAndTaskService.retrieve(suspendedActivityAndTaskQueryData);
		List<SuspendedActivityAndTask> suspendedActivityAndTasks = suspendedActivityAndTaskDataResult.getQueryResult();

		if (!suspendedActivityAndTasks.isEmpty()) {
			SuspendedActivityAndTask suspendedActivity = suspendedActivityAndTasks.get(0);

			ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();

			Section section = new Section();
			section.setId(suspendedActivity.getIncompletedSectionId());
			// The placeholder section only carries the id. It is replaced by the stored section,
			// and the null check below covers a section that could not be loaded.
			section = sectionService.retrieveById(section.getId());

			ItemGroup itemGroup = new ItemGroup();
			itemGroup.setId(suspendedActivity.getIncompletedItemGroupId());

			Item item = new Item();
			item.setId(suspendedActivity.getIncompletedItemId());

			ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
			// Hidden sections are not marked, and neither are sections that could not be loaded;
			// the item group and item go to the service carrying only their ids.
			if (section != null && !section.isHidden()) {
				ExecutionStateService executionStateService = new ExecutionStateService(getActivity());
				executionStateService.setSectionItemGroupAndItemAsIncomplete(activityTask, section, itemGroup, item, activityHistorical);
			}
		}
	}

	/**
	 * Has three outcomes: an ok result with sections is stored and returns true. An ok result with
	 * no sections sets the localized no-section message. A failed query copies its own message.
	 */
	private boolean loadSections(ActivityTask activityTask) {
		DataResult<Section> sectionDataResult = sectionService.retrieveSectionsFromActivity(activityTask, TaskExecutionManager.getInstance());

		if (sectionDataResult.isOk()) {
			if (sectionDataResult.getQueryResult().size() > 0) {
				sections = sectionDataResult;
				return true;
			} else {
				getResult().setMessage(LanguageService.getValue(getActivity(), "message.noSectionForSelectedActivity"));
				return false;
			}
		} else {
			getResult().setMessage(sectionDataResult.getMessage());
			return false;
		}
	}

	private boolean mustShowLocationPermissionDisclosure(ActivityTask activityTask) {
		return marshmallowOrHigherVersionDangerousPermissionsService.mustShowLocationPermissionDisclosureOnExecuteActivityTask(activityTask);
	}

	/**
	 * The result carries an intent to open the disclosure screen; the extra "mode" is set to 2.
	 * doAction takes no other step in this call.
	 */
	private void showLocationPermissionDisclosureScreen() {
		Intent intent = new Intent(getActivity(), ActivityLocationAudioRecorderOrBackgroundSyncDisclosure.class);
		intent.putExtra("mode", 2);
		getResult().setIntent(intent);
	}

	/**
	 * Starts activity audio recording with the current task, activity task and historical, so it
	 * must run after a historical has been made current.
	 */
	private void startServiceForActivityTaskAudioRecord() {
		Task task = TaskExecutionManager.getInstance().getCurrentTask();
		ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		AudioPlayerAndRecorderService audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(getActivity());
		audioPlayerAndRecorderService.startServiceForActivityTaskAudioRecord(task, activityTask, activityHistorical);
	}

	/**
	 * Returns false only when all four conditions hold. The working-journey toggle must be off,
	 * the validation parameter on, the agent inactive, and the activity task not a start-journey
	 * one. For example, with the toggle off, validation on, an inactive agent and a start-journey
	 * activity, the result is still true.
	 */
	private boolean verifyWorkingJourneyFromStructuralFunction() {
		boolean isValid;

		if (! featureToggle.isEnableWorkingJourney()) {
			boolean validateWorkingJourney = isValidateWorkingJourney();
			if (! validateWorkingJourney) {
				isValid = true;
			} else {
				boolean agentActiveToWork = isAgentActiveToWork();
				if (agentActiveToWork) {
					isValid = true;
				} else {
					boolean startJourney = isStartJourney();
					if (startJourney) {
						isValid = true;
					} else {
						isValid = false;
					}
				}
			}
		} else {
			isValid = true;
		}

		return isValid;
	}

	@Override
	public void doAction() {
		ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
		if (checkLocationServiceStatus(activityTask)) {
			if (mustShowLocationPermissionDisclosure(activityTask)) {
				showLocationPermissionDisclosureScreen();
			} else {
				// Set before the journey check, so the flag is carried on the result on every path
				// past the disclosure.
				getResult().setFinishActivity(finishActivity);
				boolean canExecuteValidation = verifyWorkingJourneyFromStructuralFunction();
				if (canExecuteValidation) {
					Task task = TaskExecutionManager.getInstance().getCurrentTask();

					// A blocked historical is only opened for viewing: it is made current with its
					// field values, and the user is asked whether to view the sections.
					if (activityHistoricalService.isExistsActivityHistoricalBlocked(task.getId(), activityTask.getId())) {

						// Takes the first historical, relying on the blocked check above meaning
						// that at least one exists.
						ActivityHistorical activityHistorical = activityHistoricalService.retrieveByTaskAndActivityTask(task.getId(), activityTask.getId()).getQueryResult().get(0);
						TaskExecutionManager.getInstance().setCurrentActivityHistorical(activityHistorical);

						fieldHistoricalService.loadCurrentActivityFieldsHistorical(TaskExecutionManager.getInstance());
						getResult().setMessage(new ActionMessage(null, getActivity().getResources().getString(R.string.messageActivityTaskBlocked), getActionMessageCallbackWhenActivityTaskBlocked(activityTask)));
					} else {
						boolean fieldsLoaded;
						fieldsLoaded = loadFields(activityTask);
						if (fieldsLoaded) {
							// An incomplete or suspended historical is reused, so no new one is
							// created.
							if (loadIncompleteOrSuspendedActivityHistoricalAndFieldHistoricalAndSectionFields(task, activityTask)) {
								if (loadSections(activityTask)) {
									executeActivityTask(task, activityTask);
								} else {
									getResult().setUndo(true);
								}
							} else {
								// Sections are loaded before a historical is created, so no
								// historical is left behind when the activity has no sections.
								if (loadSections(activityTask)) {
									if (createNewActivityHistorical(task, activityTask)) {
										executeActivityTask(task, activityTask);
									} else {
										getResult().setUndo(true);
									}
								} else {
									getResult().setUndo(true);
								}
							}
						} else {
							getResult().setUndo(true);
						}
					}
				} else {
					// A failed journey check shows the localized must-start-journey message and
					// undoes.
					getResult().setMessage(LanguageService.getValue(getActivity(), "general.mustStartJourney"));
					getResult().setUndo(true);
				}
			}
		}
	}

	/**
	 * Lets the anonymous callback reach the outer instance's section service.
	 */
	static SectionService getSectionService(ActionExecuteActivityTask actionExecuteActivityTask) {
		return actionExecuteActivityTask.sectionService;
	}

	@Override
	public void saveStateForRestore() {
	}

	/**
	 * Takes effect only if called before doAction, which copies the value onto the result.
	 */
	public void setFinishActivity(boolean finishActivity) {
		this.finishActivity = finishActivity;
	}

	/**
	 * Runs after the pre-activity expressions allow it. A failed payment or profile check sets
	 * that check's message and undoes. Otherwise it prepares the execution state and chains to
	 * ActionShowSections.
	 */
	protected void startExecution() {
		GeneralStatusMessageAndData statusMessageAndData = sectionService.verifyPaymentStructuralFunction(sections.getQueryResult());
		if (statusMessageAndData.isOk()) {
			statusMessageAndData = activityTaskService.verifyProfileStructuralFunction(sections.getQueryResult());
			if (statusMessageAndData.isOk()) {
				Task task = TaskExecutionManager.getInstance().getCurrentTask();
				ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
				ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
				ActivityType activityType = TaskExecutionManager.getInstance().getCurrentActivityType();

				// Order matters. Stale field historicals are removed and recording starts before
				// the task and activity are marked incomplete. The suspended section, item group
				// and item are marked after that, and the start position is captured last.
				deleteFieldHistoricalWithoutSectionItemRelationship(activityHistorical);
				startServiceForActivityTaskAudioRecord();
				// The consultation flag is stored on the current activity task object, which later
				// actions read from the manager.
				activityTask.setConsultation(new ActivityTaskService(getActivity()).isConsultation(TaskExecutionManager.getInstance().getCurrentActivityTask()));

				ExecutionStateService executionStateService = new ExecutionStateService(getActivity());
				executionStateService.setTaskAndActivityAsIncomplete(TaskExecutionManager.getInstance().getCurrentTask(),
						TaskExecutionManager.getInstance().getCurrentActivityTask(),
						TaskExecutionManager.getInstance().getCurrentActivityHistorical());

				loadIncompletedSectionItemGroupAndItemFromSuspendedActivity();

				GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(getActivity());
				geoPositionHistoricalService.captureAtActivityBegin(task, activityHistorical, activityTask, activityType);

				ActionShowSections actionShowSections = new ActionShowSections(getActivity(), sections);
				// The sections screen is asked to run the automatic section first.
				actionShowSections.setMustExecuteAutomaticSection(true);
				// Activities shown on the dashboard also list their sections when only one
				// register exists.
				if (activityTask.isShowExecutionsOnDashboard()) {
					actionShowSections.setShowSectionsListWithOnlyOneRegister(true);
				}
				getResult().setNextAction(actionShowSections);
			} else {
				getResult().setMessage(statusMessageAndData.getMessage());
				getResult().setUndo(true);
			}
		} else {
			getResult().setMessage(statusMessageAndData.getMessage());
			getResult().setUndo(true);
		}
	}

	@Override
	public void undoAction() {
		// Only a historical this action created is cancelled. An existing one that was reused is
		// left stored, and only the in-memory execution state is cleared.
		if (createdNewActivityHistorical) {
			Task task = TaskExecutionManager.getInstance().getCurrentTask();
			ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
			ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();

			activityTaskService.cancelActivity(activityHistorical, activityTask, task, true);
		} else {
			TaskExecutionManager.getInstance().clearActivityTaskExecution();
		}
	}
}
