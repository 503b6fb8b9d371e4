/*
 * Handles the user's choice of an activity for the current task. run() first checks the limit on
 * pending historical records, then loads tasks sharing the same grouping and either asks the user
 * to confirm that batch or goes straight to selectActivityTask. That method validates the choice,
 * then either opens an audio-recorder permission disclosure or sets the current activity type and
 * task on the TaskExecutionManager singleton and runs the after-start ECA event with this object
 * as the flow behavior. As an EcaFlowBehavior, doActionFlow continues into
 * ActionExecuteActivityTask, while doBackupOfPreviousState and doRollback save and restore the
 * manager's current activity task. Every refusal goes through rollBack.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import br.com.trevisantecnologia.umov.eca.connector.context.output.Result;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;
import com.cyvavik.umovandroid.eca.business.EcaManager;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventAfterStartActivity;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.ValidationResult;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ActivityTaskBatchExecutionService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.service.SuspendedActivityAndTaskService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.ActivityLocationAudioRecorderOrBackgroundSyncDisclosure;

import java.util.List;
import java.util.Set;

public class ActionSelectActivityTask extends ActionBehavior implements EcaFlowBehavior {

   /**
    * Null until rollBack handles an ask-mode result; onConfirmMessageYes reads it to run that
    * result's yes-action.
    */
   private ValidationResult validationResult;
   /**
    * Stays null unless loadTasksForBatchExecution's service check passes, so it must only be read
    * behind that same check.
    */
   private List<Task> tasksForBatchExecution;
   /**
    * Activity task that was current before this selection, restored by doRollback; it may be null.
    */
   private ActivityTask backupOfCurrentActivityTask;
   private final ActivityTask activityTask;
   private final FeatureToggle featureToggle;
   private final ActivityTypeService activityTypeService;

   private final ActivityTaskBatchExecutionService activityTaskBatchExecutionService;

   private final ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService;

   private final SystemParameters systemParameters;

   private final MarshmallowOrHigherVersionDangerousPermissionsService
      marshmallowOrHigherVersionDangerousPermissionsService;

   private final AppRuntime appRuntime;

   public ActionSelectActivityTask(Activity activity, ActivityTask activityTask) {
      super(activity, true);

      this.addConstraint(new DowntimeConstraint(getActivity()));

      this.activityTask = activityTask;

      // Read once here and reused by the batch message and work-journey checks below.
      this.featureToggle = new FeatureToggleService().getFeatureToggle();

      this.activityTypeService = new ActivityTypeService(getContext());
      this.activityTaskBatchExecutionService = new ActivityTaskBatchExecutionService(getContext());
      this.activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(getActivity());
      this.systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
      this.marshmallowOrHigherVersionDangerousPermissionsService =
         new MarshmallowOrHigherVersionDangerousPermissionsService(getActivity());
      this.appRuntime = new AppRuntime(getActivity());
   }

   public Context getContext() {
      return this.getActivity();
   }

   @Override
   public void onConfirmMessageYes() {
      // Without an earlier ask-mode rollback there is nothing stored, so confirming does nothing.
      if (this.validationResult != null) {
         LinkedAction askModeYesAction = this.validationResult.getAskModeYesAction();
         if (askModeYesAction != null) {
            askModeYesAction.executeOnCurrentThread();
         }
      }
   }

   /**
    * Appends the task's observation instead of its description when the toggle is on; no separator
    * is added, so callers put the newlines in.
    */
   private void addBatchExecutionMessageTaskDescription(StringBuilder message, Task task) {
      if (this.featureToggle.isEnableTaskObsAsDescriptionOnBatchExecutionList()) {
         message.append(task.getObservation());
      } else {
         message.append(task.getDescription());
      }
   }

   /**
    * When the service reports that the limit from system parameters is reached, sets a message
    * whose confirmation queues ActionShowTasks and returns false, which stops run() before any
    * task is loaded.
    */
   private boolean hasNoMaxNumberOfHistoricalForTaskExecution() {
      if (this.activityHistoricalReadyToBeSentService
            .thereAreEqualsOrMoreHistoricalThenLimitForTaskExecution(systemParameters.getMaxNumberOfActivityHistoricalForTaskExecution())) {
         getResult()
            .setMessage(LanguageService.getValue(getActivity(), "message.maximumNumberOfHistoricalReached"),
               confirmed -> runAndCheckResult(new Runnable() {
                  @Override
                  public void run() {
                     getResult().setNextAction(new ActionShowTasks(getActivity()));
                  }
               }));
         return false;
      }
      return true;
   }

   /**
    * When the check fails the field is left as it was, null on a first run.
    */
   private void loadTasksForBatchExecution(Task task) {
      if (this.activityTaskBatchExecutionService
            .mustShowBatchExecutionMessageOnSelectOrFinishActivityTask(task, activityTask)) {
         this.tasksForBatchExecution =
            this.activityTaskBatchExecutionService.getTasksWithSameGrouping(task, activityTask.getId());
      }
   }

   /**
    * The && short-circuits, so the list is only sized when the same check that filled it holds,
    * which keeps a null list from being read.
    */
   private boolean mustShowBatchExecutionMessage(Task task) {
      return this.activityTaskBatchExecutionService
         .mustShowBatchExecutionMessageOnSelectOrFinishActivityTask(task, activityTask) &&
         this.tasksForBatchExecution.size() > 0;
   }

   /**
    * Only with the working-journey toggle on and journey control on the activity task. If no work
    * date is stored, the agent's last situation date is used. If that conversion throws, the date
    * stays empty, never equals today, and the variables are reset. A date stored on a previous day
    * also triggers the reset.
    */
   private void resetTimeWorkVariables() {
      if (featureToggle.isEnableWorkingJourney() && activityTask.isTimeWorkIntervalsJourneyControl()) {
         DateFormatter dateFormatter = new DateFormatter();
         String todayDate = dateFormatter.parseTodayAsISOFormat();
         String timeWorkDate = appRuntime.getTimeWorkDate();
         if (TextUtils.isEmpty(timeWorkDate)) {
            try {
               timeWorkDate = dateFormatter.parseDateToOnlyDateISOFormat(dateFormatter.convertStringDBFormatToDate(
                  new AgentService(this.getContext()).getCurrentAgent().getLastDateSituation(), true, false));
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         if (!todayDate.equals(timeWorkDate)) {
            appRuntime.resetTimeWorkVariables();
         }
      }
   }

   /**
    * A callback result shows the message and then runs ActionDownloadSendSMSService. An ask-mode
    * result is kept for onConfirmMessageYes and shown as a confirmation. Anything else, including
    * null, shows a plain message. rollbackAction runs after every branch.
    */
   private void rollBack(String message, ValidationResult result) {

      if (result != null && result.isCallback()) {
         showMessage(message, new ActionDownloadSendSMSService(getActivity()));
      } else if (result != null && result.isAskMode()) {
         this.validationResult = result;
         showConfirmMessage(message);
      } else {
         showMessage(message);
      }
      rollbackAction();
   }

   private void selectActivityTask(final Task task) {

      final ActivityTaskService activityTaskService = new ActivityTaskService(getActivity());

      resetTimeWorkVariables();

      // A false status means the activity may not be run for this task; accelerated activity tasks
      // and the rest then roll back differently.
      ValidationResult result = activityTaskService.canExecuteActivity(activityTask, task, getActivity());

      if (result.getStatus()) {
         if (this.validateActivityWithFinisherExecutionWhenThereAreOthersActivitiesSuspendedForTheSameTask(activityTask,
               task)) {
            this.showMessageAsToastIfNeeded(result);
            // In this branch the current activity type and task are not set and the ECA event is
            // not run; the disclosure screen takes over instead.
            if (this.marshmallowOrHigherVersionDangerousPermissionsService
                  .mustShowAudioRecorderPermissionDisclosureBeforeStartActivityTask(activityTask)) {
               this.showAudioRecorderPermissionDisclosureScreen();
            } else {
               TaskExecutionManager.getInstance()
                     .setCurrentActivityType(this.activityTypeService.retrieveById(activityTask.getActivityTypeId()));
               TaskExecutionManager.getInstance().setCurrentActivityTask(activityTask);

               // Passing this as the event's flow behavior is what links the ECA run to
               // doActionFlow, doBackupOfPreviousState and doRollback here.
               new EcaManager(this.getActivity()).run(new EcaPlatformEventAfterStartActivity(this), this.getActivity());
            }
         } else {
            String message = this.getActivity().getResources()
               .getString(R.string.activityWithFinisherExecutionWhenThereAreOthersActivitiesSuspendedForTheSameTask);
            this.rollBack(message, result);
         }
      } else if (activityTask.isAccelerated()) {
         this.acceleratedActivityRollBack(result.getMessage());
      } else {
         this.rollBack(result.getMessage(), result);
      }
   }

   private void showAudioRecorderPermissionDisclosureScreen() {
      // The selected activity task id is stored on the runtime before the disclosure intent is
      // set.
      this.appRuntime.setSelectedActivityTaskIdBeforeAllowAudioRecorder(activityTask.getId());
      Intent intent = new Intent(this.getActivity(), ActivityLocationAudioRecorderOrBackgroundSyncDisclosure.class);
      intent.putExtra("mode", 5);
      this.getResult().setIntent(intent);
   }

   /**
    * Shows the header, a counter, then one description per line. The counter adds 1 for the
    * selected task itself: two grouped tasks give a count of 3 and three description lines.
    * Confirming runs selectActivityTask for the selected task only.
    */
   private void showBatchExecutionMessage(final Task task) {
      StringBuilder message = new StringBuilder(
         LanguageService.getValue(getContext(), "message.batchExecutionOnSelectActivityTask"));
      message.append("\n\n");
      message.append(LanguageService.getValue(getContext(), "message.batchExecutionTasksCounter") + ": " + (this.tasksForBatchExecution.size() + 1));
      message.append("\n\n");
      this.addBatchExecutionMessageTaskDescription(message, task);
      for (Task task1 : this.tasksForBatchExecution) {
         message.append("\n");
         this.addBatchExecutionMessageTaskDescription(message, task1);
      }
      this.getResult().setMessage(message.toString(), confirmed -> selectActivityTask(task));
   }

   private void showMessageAsToastIfNeeded(final ValidationResult result) {
      // Shown only when the result has a non-empty message and asks for a toast; the toast is
      // posted through runOnUiThread so it reaches the UI thread whatever thread calls this.
      if (!TextUtils.isEmpty(result.getMessage()) && result.isShowMessageAsToast()) {
         this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
               Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
            }
         });
      }
   }

   /**
    * Applies only to execution type 1; every other type passes. The check fails when the task has
    * suspended activity tasks other than this one. For activity task id 7, an empty set or {7}
    * passes, while {9} or {7, 9} fails.
    */
   private boolean
      validateActivityWithFinisherExecutionWhenThereAreOthersActivitiesSuspendedForTheSameTask(ActivityTask activityTask,
         Task taskToCheck) {
      if (activityTask.getExecutionType() == 1) {
         Set<Long> taskIds =
            new SuspendedActivityAndTaskService(this.getActivity()).retrieveActivitiesTaskIdsByTask(taskToCheck);

         if (!taskIds.isEmpty() && (taskIds.size() != 1 || !taskIds.contains(activityTask.getId()))) {
            return false;
         }
      }

      return true;
   }

   protected void acceleratedActivityRollBack(String message) {
      this.rollBack(message, null);
   }

   @Override
   public void doActionFlow(Result result, boolean isSevereFlow) {
      this.flow();
   }

   @Override
   public void doBackupOfPreviousState() {
      this.backupOfCurrentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
   }

   @Override
   public void doRollback() {
      TaskExecutionManager.getInstance().setCurrentActivityTask(backupOfCurrentActivityTask);
   }

   protected void flow() {
      // The proxied ActionExecuteActivityTask runs inside runAndCheckResult, so its outcome passes
      // through the base class's result handling.
      this.runAndCheckResult(new Runnable() {
         @Override
         public void run() {
            executeProxyAction(new ActionExecuteActivityTask(getActivity()));
         }
      });
   }

   @Override
   public ActionBehavior getAction() {
      return this;
   }

   @Override
   public void run() {
      if (this.hasNoMaxNumberOfHistoricalForTaskExecution()) {
         // Uses the manager's current task for both the batch check and the selection.
         Task task = TaskExecutionManager.getInstance().getCurrentTask();
         this.loadTasksForBatchExecution(task);

         if (this.mustShowBatchExecutionMessage(task)) {
            this.showBatchExecutionMessage(task);
         } else {
            this.selectActivityTask(task);
         }
      }
   }
}
