/*
 * Runs once the begin-historical sync has ended. If the task no longer exists locally, it shows
 * the canceled message leading to the task list and rolls the action back; otherwise it continues
 * to the task's activities.
 */
package com.cyvavik.umovandroid.action;

import com.cyvavik.umovandroid.service.LanguageService;

class CancellationCheckRunnable implements Runnable
{
	final TaskSyncListener syncListener;

	CancellationCheckRunnable(TaskSyncListener syncListener)
	{
		this.syncListener = syncListener;
	}

	@Override
	public void run()
	{
		if (ActionExecuteTask.wasTaskCanceled(syncListener.executeTask, syncListener.task))
		{
			syncListener.executeTask.showMessage(LanguageService.getValue(syncListener.executeTask.getActivity(),
					"messages.taskWasCanceled"), new ActionShowTasks(syncListener.executeTask.getActivity()));
			syncListener.executeTask.rollbackAction();
		}
		else
		{
			syncListener.executeTask.goToActivities(syncListener.task);
		}
	}

}
