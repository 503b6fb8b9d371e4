/*
 * Checks the outcomes ActionValidationsBeforeSelectTask gives when a task is selected under
 * activity type 1: a next action (show activities, manage update version, or the mandatory first
 * side-menu activity), or a message with no next action. setUp gives each test a bare Robolectric
 * Activity as context and the stored SystemParameters. A test changes those parameters, or stores
 * historicals and activity tasks, and then calls select. A parameter change only counts once it
 * has been written back with update.
 */
package com.cyvavik.umovandroid.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyvavik.umovandroid.action.ActionExecuteMandatoryAsFirstExecutionSideMenuActivityTask;
import com.cyvavik.umovandroid.action.ActionExecuteTask;
import com.cyvavik.umovandroid.action.ActionManageUpdateVersion;
import com.cyvavik.umovandroid.action.ActionResult;
import com.cyvavik.umovandroid.action.ActionShowActivities;
import com.cyvavik.umovandroid.action.ActionValidationsBeforeSelectTask;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.AncestorActivitiesValidationMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules ActionValidationsBeforeSelectTask applies before a tapped task opens its activities. */
@RunWith(RobolectricTestRunner.class)
public class TasksSelectValidationsTest {

    private Activity screen;
    private SystemParametersService parametersService;
    /**
     * Read once in setUp and changed in place by each test. The changes reach the stored
     * parameters only through parametersService.update.
     */
    private SystemParameters parameters;

    @Before
    public void setUp() throws Exception {
        TasksScreens.syncedAndLoggedIn();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        parametersService = new SystemParametersService(screen);
        parameters = parametersService.getSystemParameters();
    }

    /**
     * Builds a fresh action for activity type 1 and the given task, runs doAction synchronously
     * and returns its result. Stored parameters, historicals and the current task in
     * TaskExecutionManager persist across calls within a test.
     */
    private ActionResult select(long taskId) {
        ActivityType visits = new ActivityTypeService(screen).retrieveById(1);
        ActionValidationsBeforeSelectTask action = new ActionValidationsBeforeSelectTask(screen, visits, 1, taskId);
        action.doAction();
        return action.getResult();
    }

    /**
     * Stores a ready-to-be-sent historical for task 9003 and activity 2001. The id must differ
     * between calls in one test, so the next test passes 1 and then 2.
     */
    private void pendingHistorical(long id, boolean waitingForMandatorySync) {
        ActivityHistorical historical = new ActivityHistorical();
        historical.setId(id);
        historical.setTaskId(9003);
        historical.setActivityId(2001);
        historical.setWaitingForMandatorySync(waitingForMandatorySync);
        assertTrue(new ActivityHistoricalReadyToBeSentService(screen).create(historical).isOk());
    }

    @Test
    public void aTaskWithNothingHoldingItBackOpensItsActivities() {
        ActionResult result = select(9002);

        assertTrue(result.getNextAction() instanceof ActionShowActivities);
        assertNull(result.getMessage());
        // A selection that passes also sets the task as the current one in the
        // TaskExecutionManager singleton.
        assertEquals(9002, TaskExecutionManager.getInstance().getCurrentTask().getId());
    }

    @Test
    public void aStartedTaskWithSeveralActivitiesGoesOnToItsActivities() {
        // ActionExecuteTask below starts the current task, so this select must run first to set
        // it.
        select(9002);
        parameters.setSyncModeTaskBeginHistorical(1);
        parametersService.update(parameters);
        ActionExecuteTask start = new ActionExecuteTask(screen, ActionExecuteTask.FORWARD_FLOW, false);
        start.run();

        assertTrue(start.getResult().getNextAction() instanceof ActionShowActivities);
    }

    @Test
    public void aMandatoryUpdateComesBeforeEveryOtherRule() {
        // The priority rule alone would refuse 9002 (see byPriorityOnlyTheMostUrgentTasksOpen).
        // Expecting the update action here shows the version check is applied before it.
        parameters.setMinimalVersion("99.0");
        parameters.setMandatoryUpdateVersion(true);
        parameters.setMustExecuteTaskByPriority(true);
        parametersService.update(parameters);

        assertTrue(select(9002).getNextAction() instanceof ActionManageUpdateVersion);
    }

    @Test
    public void pendingHistoricalsAtTheLimitOrWaitingForAMandatorySyncRefuseTheTask() {
        // One pending historical with a maximum of 1 refuses the task with a message. Raising the
        // maximum to 2 lets it open. A second historical flagged as waiting for mandatory sync,
        // with the maximum set to 0, refuses it again.
        pendingHistorical(1, false);
        parameters.setMaxNumberOfActivityHistoricalForTaskExecution(1);
        parametersService.update(parameters);
        ActionResult atTheLimit = select(9001);
        assertNotNull(atTheLimit.getMessage());
        assertNull(atTheLimit.getNextAction());

        parameters.setMaxNumberOfActivityHistoricalForTaskExecution(2);
        parametersService.update(parameters);
        assertTrue(select(9001).getNextAction() instanceof ActionShowActivities);

        pendingHistorical(2, true);
        parameters.setMaxNumberOfActivityHistoricalForTaskExecution(0);
        parametersService.update(parameters);
        ActionResult waiting = select(9001);
        assertNotNull(waiting.getMessage());
        assertNull(waiting.getNextAction());
    }

    @Test
    public void byPriorityOnlyTheMostUrgentTasksOpen() {
        parameters.setMustExecuteTaskByPriority(true);
        parametersService.update(parameters);

        // In the test data 9002 is refused with a message while 9003 opens, so 9003 is the one
        // that passes the priority check.
        ActionResult lessUrgent = select(9002);
        assertNotNull(lessUrgent.getMessage());
        assertNull(lessUrgent.getNextAction());
        assertTrue(select(9003).getNextAction() instanceof ActionShowActivities);
    }

    @Test
    public void aMandatorySideMenuActivityRunsFirstForAnAgentWhoHasDoneNothingYet() {
        // Side-menu task 2090, activated, with option execution 1 and both ancestor validation
        // modes set to validate all. Once stored, selecting 9001 leads to that activity instead of
        // the task's activity list.
        ActivityTask firstOfAll = new ActivityTask();
        firstOfAll.setId(2090);
        firstOfAll.setDescription("Checklist do veículo");
        firstOfAll.setActivated(true);
        firstOfAll.setSideMenu(true);
        firstOfAll.setSideMenuOptionExecution(1);
        firstOfAll.setAncestorActivityValidationType(AncestorActivitiesValidationMode.VALIDATE_ALL_ANCESTOR_ACTIVITIES);
        firstOfAll.setObstructiveAncestorActivityValidationType(AncestorActivitiesValidationMode.VALIDATE_ALL_ANCESTOR_ACTIVITIES);
        assertTrue(new ActivityTaskService(screen).create(firstOfAll).isOk());

        ActionResult result = select(9001);

        assertTrue(result.getNextAction() instanceof ActionExecuteMandatoryAsFirstExecutionSideMenuActivityTask);
    }
}
