/*
 * Starts execution of the task held by TaskExecutionManager and sends the user on to that task's
 * activities. run() lets the task service remove the task's begin-execution historical if needed
 * and marks the task started. It then either calls goToActivities directly, or first runs a
 * foreground sync whose end callback (TaskSyncListener, then CancellationCheckRunnable) checks
 * that the task still exists before calling goToActivities. The flow given at construction picks
 * one of three routes: back to the task list, straight into one activity, or to the activity list.
 * doBackupOfPreviousState records whether a begin historical already existed, so doRollback
 * removes one only when there was none before.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskExecutionHistoricalService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;

import java.util.Arrays;
import java.util.List;

public class ActionExecuteTask extends ActionBehavior
{
	public final static int FORWARD_FLOW = 1;
	public final static int BACK_FLOW = 0;

	/**
	 * When executeInDifferentThread is true, the generic downtime and availability constraints are
	 * added here. The activity-specific constructor passes false and adds its own versions, so no
	 * constraint is added twice.
	 */
	public ActionExecuteTask(Activity activity, int flow, boolean executeInDifferentThread)
	{
		super(activity, true);

		if (executeInDifferentThread)
		{
			// Test if task is not downtime!
			addConstraint(new DowntimeConstraint(getActivity()));
			// Test if there is an executable task!
			addConstraint(new TaskAndActivityAvailabilityConstraint());
		}
		this.flow = flow;

		this.taskService = new TaskService(activity);
		this.phoneParametersService = new PhoneParametersService(activity);
	}

	/**
	 * Construtor utilizado para validar uma atividade especifica, caso a atividade seja passada, ele realiza a validacao da mesma. 
	 */
	public ActionExecuteTask(Activity activity, int flow, ActivityTask activitySelected)
	{
		// Delegating with false skips the generic constraints, so the availability check added
		// below targets the current task together with the selected activity.
		this(activity, flow, false);
		addConstraint(new DowntimeConstraint(getActivity()));
		addConstraint(new TaskAndActivityAvailabilityConstraint(TaskExecutionManager.getInstance().getCurrentTask(),
				activitySelected));
	}

	final private int flow;
	final private TaskService taskService;
	final private PhoneParametersService phoneParametersService;

	/**
	 * Checks if the task was not deleted while sync
	 */
	private boolean taskWasCanceled(Task task)
	{
		// The task counts as canceled when looking it up returns an empty result.
		return taskService.retrieve(task).getQueryResult().size() == 0;
	}

	// Gives the sync callbacks access to taskWasCanceled
	static boolean wasTaskCanceled(ActionExecuteTask executeTask, Task task)
	{
		return executeTask.taskWasCanceled(task);
	}

	/**
	 * This is set by doBackupOfPreviousState. It stays false if there was no current task at
	 * backup time, and in that case doRollback tries to remove the begin historical.
	 */
	private boolean backupOfHasBeginExecutionHistoricalFlag;

	@Override
	public void doBackupOfPreviousState()
	{
		Task task = TaskExecutionManager.getInstance().getCurrentTask();
		if (task != null)
		{
			backupOfHasBeginExecutionHistoricalFlag = task.hasBeginExecutionHistorical();
		}
	}

	@Override
	public void doRollback()
	{
		Task task = TaskExecutionManager.getInstance().getCurrentTask();

		// A begin historical that existed before this action is left untouched; only one missing
		// at backup time is removed.
		if (!backupOfHasBeginExecutionHistoricalFlag)
		{
			rollbackCreationOfExecutionBeginHistorical(task);
		}
	}

	/**
	 * This deletes the begin-historical records for the task id, clears the start date and time
	 * and the flag, and saves the task. A null task is ignored.
	 */
	private void rollbackCreationOfExecutionBeginHistorical(Task task)
	{
		if (task != null)
		{
			//Remover o historico criado do banco
			TaskExecutionHistoricalService service = new TaskExecutionHistoricalService(getActivity());
			service.deleteBeginExecutionHistoricalByTaskId(task.getId());

			task.setStartDateAndTime("");
			task.setHasBeginExecutionHistorical(false);
			taskService.update(task);
		}
	}

	private boolean mustSendExecutionHistoricalNow()
	{
		SystemParametersService service = new SystemParametersService(getActivity());
		// A sync mode of 0 makes run perform a foreground sync before going to the activities; any
		// other value skips the sync.
		return service.getSystemParameters().getSyncModeTaskBeginHistorical() == 0;
	}

	private void synchronizeAndGoToActivities(final Task task)
	{
		ForegroundSyncController controller = new ForegroundSyncController(getActivity(),
				getProcessingDialog(),
				2,
				new TaskSyncListener(ActionExecuteTask.this, task));
		controller.sync();
	}

	protected void goToActivities(Task task)
	{
		ActivityTaskService activityTaskService = new ActivityTaskService(getActivity());
		DataResult<ActivityTask> activitiesResult = activityTaskService.retrieveActivitiesFromTaskAndSetAsIncompletedIfNecessary(task,
				TaskExecutionManager.getInstance());

		if (activitiesResult.isOk())
		{
			switch (flow)
			{
				case BACK_FLOW:
					// In BACK_FLOW, a task whose first activity runs automatically resets the
					// execution and returns to the task list instead of showing its activities.
					if (taskService.mustExecuteFirstActivityAutomaticallyForTask(task))
					{
						backFlowWithOnlyOneActivityTask();
					}
					else
					{
						generalFlowWithManyActivitiesTask(activitiesResult);
					}
					break;
				case FORWARD_FLOW:
					// Test if automatic clock has setted!
					if (phoneParametersService.mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings())
					{
						// Execution is abandoned here: the action is rolled back and the next
						// action becomes the message about automatic date, time and time zone.
						rollbackAction();
						// Show the message about the automatic date, time and time zone settings
						getResult().setNextAction(new ActionShowAutomaticTimeZoneAndDateAndTimeMessage(getActivity()));
						return;
					}
					if (taskService.mustExecuteFirstActivityAutomaticallyForTask(task))
					{
						forwardFlowWithOnlyOneActivityTask(activitiesResult.getQueryResult());
					}
					else if (activityToExecute != null)
					{
						List<ActivityTask> tasks = Arrays.asList(activityToExecute);
						forwardFlowWithOnlyOneActivityTask(tasks);
					}
					else
					{
						generalFlowWithManyActivitiesTask(activitiesResult);
					}
					break;
				default:
					break;
			}
		}
		else
		{
			// If the activities cannot be loaded, the service's message is shown and the action is
			// rolled back.
			showMessage(activitiesResult.getMessage());
			rollbackAction();
		}
	}

	private void backFlowWithOnlyOneActivityTask()
	{
		// Resets the current execution and goes back to the task list
		TaskExecutionManager.resetExecution();
		executeNewAction(new ActionShowTasks(getActivity()));
	}

	protected void forwardFlowWithOnlyOneActivityTask(List<ActivityTask> activities)
	{
		// Only the first element is opened, so the list must not be empty or get(0) throws
		// IndexOutOfBoundsException.
		ActivityTask activity = activities.get(0);
		executeProxyAction(new ActionSelectActivityTask(getActivity(), activity));
	}

	protected void generalFlowWithManyActivitiesTask(DataResult<ActivityTask> activities)
	{
		// The mode follows flow: FORWARD_FLOW gives MODE_GOING_FORWARD, and any other value gives
		// MODE_GOING_BACK.
		ActionShowActivities action = new ActionShowActivities(getActivity(), TaskExecutionManager.getInstance().getCurrentActivityType(),
				flow == FORWARD_FLOW ? ActionShowActivities.MODE_GOING_FORWARD : ActionShowActivities.MODE_GOING_BACK,
				TaskExecutionManager.getInstance().getCurrentTask());
		getResult().setNextAction(action);
	}

	private ActivityTask activityToExecute;

	@Override
	public void run()
	{
		// currentTask must be non-null here, because hasBeginExecutionHistorical is called on it
		// below.
		Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();

		taskService.removeExecutionBeginHistoricalFromTaskIfNeeded(currentTask);

		// This is computed before onTaskStarted so it reflects the task's historical flag as it
		// was before starting.
		boolean shouldSendHistoricalNow = !currentTask.hasBeginExecutionHistorical()
				&& mustSendExecutionHistoricalNow();

		taskService.onTaskStarted(currentTask);

		if (shouldSendHistoricalNow)
		{
			synchronizeAndGoToActivities(currentTask);
		}
		else
		{
			goToActivities(currentTask);
		}
	}

	/**
	 * This only affects routing when set before run, in FORWARD_FLOW.
	 */
	public void setActivityToExecute(ActivityTask activityToExecute)
	{
		this.activityToExecute = activityToExecute;
	}
}
