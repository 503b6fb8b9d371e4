/*
 * Checks every minute for activity tasks that have run past their allowed time, for as long as an
 * agent stays logged in. enqueueWork loads those tasks first and queues the job only if at least
 * one exists. onHandleWork swaps in a fresh Timer that calls verifyTasks at once and then each
 * minute. verifyTasks runs the check inside the application's synchronized executor and cancels
 * the Timer once no agent is logged in.
 */
package com.cyvavik.umovandroid.androidservice;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.TaskExceededExecutionTimeService;

import java.util.Timer;
import java.util.TimerTask;

public class TaskExceededExecutionJobIntentService extends JobIntentService {

  public static final int JOB_ID = 1000;

  private TaskExceededExecutionTimeService taskExceededExecutionTimeService;
  private Timer timer;

  public static void enqueueWork(Context context) {
    // This instance serves only to decide whether to enqueue; the job builds its own when it runs.
    TaskExceededExecutionTimeService taskExceededExecutionTimeService = new TaskExceededExecutionTimeService(context);
    taskExceededExecutionTimeService.loadTaskTimeExceededActivityTask();

    if (taskExceededExecutionTimeService.thereIsTaskTimeExceededActivityTask()) {
      Intent intent = new Intent(context, TaskExceededExecutionJobIntentService.class);
      enqueueWork(context, TaskExceededExecutionJobIntentService.class, JOB_ID, intent);
    }
  }

  private void loadTaskExceededExecutionTimeService() {
    if (taskExceededExecutionTimeService == null) {
      taskExceededExecutionTimeService = new TaskExceededExecutionTimeService(this);
      // Tasks are loaded here only when this job instance first creates the service; later ticks
      // reuse it.
      taskExceededExecutionTimeService.loadTaskTimeExceededActivityTask();
    }
  }

  private void verifyTasks() {
    try {
      loadTaskExceededExecutionTimeService();
      UMovApplication.getInstance().executeSynchronized(new Runnable() {
        @Override
        public void run() {
          taskExceededExecutionTimeService.verifyAllTasks();
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (!AgentService.isAgentLogged()) {
      timer.cancel();
    }
  }

  @Override
  protected void onHandleWork(Intent intent) {
    TimerTask timerTask = new TimerTask() {
      @Override
      public void run() {
        verifyTasks();
      }
    };

    // Cancels any earlier Timer so repeated work never runs two schedules at once.
    if (timer != null) {
      timer.cancel();
    }
    timer = new Timer();
    timer.schedule(timerTask, 0, 60 * 1000);
  }

}
