/*
 * Listens to the foreground sync started by ActionExecuteTask and carries that action and its
 * task. It does nothing on sync begin and ignores every onSyncEnd argument, so a sync error does
 * not stop the flow; it always hands a CancellationCheckRunnable to runAndCheckResult.
 */
package com.cyvavik.umovandroid.action;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.sync.SyncListener;

class TaskSyncListener implements SyncListener
{
	final ActionExecuteTask executeTask;
	final Task task;

	TaskSyncListener(ActionExecuteTask executeTask, Task task)
	{
		this.executeTask = executeTask;
		this.task = task;
	}

	@Override
	public ActionBehavior getActionBehavior()
	{
		// This listener supplies no action behavior and no online data query.
		return null;
	}

	@Override
	public void onSyncBegin()
	{

	}

	@Override
	public void onSyncEnd(boolean hadSomeError, SyncResult result, boolean hasTriedTheLastSynchronization)
	{
		executeTask.runAndCheckResult(new CancellationCheckRunnable(this));
	}

	@Override
	public String getDataOnlineQuery()
	{
		return null;
	}
}
