/*
 * Cancels an activity task, optionally after a confirmation prompt, and then either opens a task
 * picked in the navigation drawer or moves to the flow that follows cancel, suspend or finalize.
 * run chooses between prompting and cancelling at once; onConfirmMessageYes, reached when the
 * prompt is accepted, leads to the same cancelActivity path. The execution state is captured in
 * doBackupOfPreviousState and written back in doRollback. The constructor taking an explicit
 * ActivityTask works on that task and looks up its historical record, while the other constructors
 * use the current task and historical held by TaskExecutionManager.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.ExecutionStateService;

import java.util.List;


public class ActionCancelActivityTask extends ActionBehavior {
	//region Internal fields
	private final ActivityTask activityTask;
	private final boolean showConfirmationMessage;
	private boolean mustLoadActivityHistorical;
	private boolean isActionSelectTaskFromNavigationDrawer;
	private Task selectedTaskFromNavigationDrawer;
	private ExecutionState backupOfPreviousExecutionState;
	//endregion

	//region Constructors
	public ActionCancelActivityTask(Activity activity, boolean showConfirmationMessage){
		super(activity, true);
		// Read once at construction for the prompt; cancelActivity reads the current activity task
		// again from the manager unless mustLoadActivityHistorical is set.
		this.activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
		this.showConfirmationMessage = showConfirmationMessage;
	}

	public ActionCancelActivityTask(Activity activity, boolean showConfirmationMessage, boolean isActionSelectTaskFromNavigationDrawer, Task selectedTaskFromNavigationDrawer){
		this(activity, showConfirmationMessage);
		this.isActionSelectTaskFromNavigationDrawer = isActionSelectTaskFromNavigationDrawer;
		this.selectedTaskFromNavigationDrawer = selectedTaskFromNavigationDrawer;
	}

	public ActionCancelActivityTask(Activity activity, ActivityTask activityTask) {
		super(activity, true);
		this.activityTask = activityTask;
		this.showConfirmationMessage = true;
		// This flag makes cancelActivity use the given task and query its historical instead of
		// taking the current ones.
		this.mustLoadActivityHistorical = true;
	}
	//endregion

	//region Override methods
	@Override
	public void doBackupOfPreviousState() {
		backupOfPreviousExecutionState = new ExecutionStateService( getActivity() ).getExecutionState();
	}

	@Override
	public void doRollback() {
		// Writes back whatever doBackupOfPreviousState stored, so the backup has to run before a
		// rollback for the old state to be restored.
		new ExecutionStateService( getActivity() ).saveExecutionState( backupOfPreviousExecutionState );
	}

	@Override
	public void run() {
		if(showConfirmationMessage){
			this.showConfirmMessage( getActivity().getResources().getString( R.string.confirmDelete ), activityTask.isShowCodeForCancellation(), false );
		}else{
			cancelActivity();
		}
	}

	@Override
	public void onConfirmMessageYes() {
		cancelActivity();
	}
	//endregion

	//region Private methods
	private void cancelActivity(){
		ActivityHistorical activityHistorical = getActivityHistorical();
		Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
		ActivityTask currentActivityTask = mustLoadActivityHistorical ? activityTask : TaskExecutionManager.getInstance().getCurrentActivityTask();
		//Cancel the current activity
		ActivityTaskService activityTaskService = new ActivityTaskService( getActivity() );
		activityTaskService.cancelActivity( activityHistorical, currentActivityTask, currentTask, true );
		if( isActionSelectTaskFromNavigationDrawer ){
			// Runs the drawer selection as a proxy action from here instead of setting a next
			// action, so the after-cancel flow is skipped.
			executeProxyAction( new ActionSelectTask( getActivity(), selectedTaskFromNavigationDrawer, false, false, true ) );
		}else{
			getResult().setNextAction( new ActionFlowAfterCancelSuspendOrFinalizeActivityTask( getActivity(),
					currentTask,
					currentActivityTask,
					2) );
		}
	}

	private ActivityHistorical getActivityHistorical(){
		ActivityHistorical activityHistorical;
		if( mustLoadActivityHistorical ){
			List<ActivityHistorical> activityHistoricalList = new ActivityHistoricalService( getActivity() ).
					retrieveByTaskAndActivityTask( TaskExecutionManager.getInstance().getCurrentTask().getId() , activityTask.getId() ).getQueryResult();
			// An empty query result gives a null historical, which is still passed on to
			// cancelActivity.
			activityHistorical = (activityHistoricalList.size() > 0) ? activityHistoricalList.get( 0 ) : null;
		}else{
			activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		}
		return activityHistorical;
	}
	//endregion
}
