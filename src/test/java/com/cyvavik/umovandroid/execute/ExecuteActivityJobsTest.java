/*
 * Drives the execution screens end to end under Robolectric. setUp logs in, creates a task through
 * ExecuteFlow and makes it current in the TaskExecutionManager singleton. Each test then moves
 * from screen to screen with openNext, which picks up the activity the previous screen started.
 * Outcomes are read back from the ready-to-be-sent services rather than from the screens, so
 * assertions check what was stored. The private helpers chain together: checkDataAfterFilling,
 * sideMenuActivityTapped with sideMenuAnswered and finalizeFrom, and batchActivityConfirmed with
 * batchFinalizedFrom. Tests that alter stored ActivityTask, Field or Section rows do so before the
 * first screen opens.
 */
package com.cyvavik.umovandroid.execute;

import static com.cyvavik.umovandroid.execute.ExecuteFlow.ACTIVITY;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.ITEM_1;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.OTHER_ACTIVITY;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.SECTION_1;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.SIDE_MENU_ACTIVITY;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.SIDE_MENU_FIELD;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.TASK;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.TEXT_FIELD;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.context;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.openNext;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.views;
import static com.cyvavik.umovandroid.login.LoginScreens.actionsEnded;
import static com.cyvavik.umovandroid.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShowActivities;
import com.cyvavik.umovandroid.dao.ActivityTaskDAO;
import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.dao.SectionDAO;
import com.cyvavik.umovandroid.dao.SectionItemDAO;
import com.cyvavik.umovandroid.dao.TaskDAO;
import com.cyvavik.umovandroid.eca.EcaDispatchTest;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventBeforeFinalizeActivity;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskGPSExecutionAlertData;
import com.cyvavik.umovandroid.model.MenuItem;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.FieldHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.TaskActivityTaskRelationshipService;
import com.cyvavik.umovandroid.service.TaskExecutionHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;
import com.cyvavik.umovandroid.view.ActivityActivities;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;
import com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert;
import com.cyvavik.umovandroid.view.larepublica.ActivityCheckData;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.eca.ConnectorServer;

/** An activity executed from the activities screen to finalize (also past a before-finalize ECA event); the side-menu activity; the tracking's GPS alert running its activity. */
@RunWith(RobolectricTestRunner.class)
public class ExecuteActivityJobsTest {

    /**
     * Created anew in setUp for every test, so the instance helpers that read it only work after
     * setUp has run.
     */
    private Task task;

    @Before
    public void setUp() throws Exception {
        ExecuteFlow.logIn();
        task = ExecuteFlow.createTask();
        // The later screens and the fieldsOfTheFirstItem intent work against this current task;
        // the GPS-alert and side-menu paths call resetExecution to undo it on purpose.
        TaskExecutionManager.getInstance().setCurrentTask(task);
    }


    /**
     * An ActivityTask holding only an id, used as the key for isActivityExecutedOnTask with no
     * other property set.
     */
    private static ActivityTask activity(long id) {
        ActivityTask activityTask = new ActivityTask();
        activityTask.setId(id);
        return activityTask;
    }

    /** The execution's way to check data: the activity tapped, its first section and item opened, the text field filled, saved, the activity finalized from the items screen. */
    private Activity checkDataAfterFilling() throws Exception {
        // The header names the item being answered, which shows that the first item of the first
        // section was opened.
        Activity fields = ExecuteFlow.open(ExecuteFlow.fieldsOfTheFirstItem(task));
        assertEquals("Bomba", ((TextView) fields.findViewById(R.id.fields_fragment_item_header_item_description)).getText().toString());
        ((EditText) fields.findViewById(R.id.ttTextBoxEditTextNew)).setText("12,5");
        // Saving makes the fields screen start the items screen, which the next openNext picks up.
        fields.findViewById(R.id.activityFieldsMDSaveButton).performClick();

        Activity itemsAgain = openNext(fields, ActivityItems.class);
        // clickMenuItem sends the item id through the activity's options-item handling, the same
        // path a toolbar tap takes.
        shadowOf(itemsAgain).clickMenuItem(R.id.menu_activity_sections_with_groups_itemgroups_and_items_finalize_activity);
        // Returned before finalize is pressed, so each caller decides what happens after check
        // data.
        return openNext(itemsAgain, ActivityCheckData.class);
    }

    /** Tap the activity, open its first section and item, fill the text field, save, finalize from the items screen, confirm on check data. */
    @Test
    public void activityFilledSavedAndFinalized() throws Exception {
        // Check data lists one title per answered item; exactly ["Bomba"] means only the saved
        // item shows up.
        Activity check = checkDataAfterFilling();
        List<String> shown = new ArrayList<>();
        for (android.view.View view : views(check, R.id.checkDataItemTitleTextView))
            shown.add(((TextView) view).getText().toString());
        assertEquals(List.of("Bomba"), shown);
        check.findViewById(R.id.activity_check_data_lr_button_finalize).performClick();
        // Finalize asks for confirmation first, and confirm answers that dialog.
        ExecuteFlow.confirm();

        // Waiting for the activities screen shows that finalization finished before the database
        // is read.
        openNext(check, ActivityActivities.class);
        List<ActivityHistorical> activitiesToSend = new ActivityHistoricalReadyToBeSentService(context()).retrieveAll().getQueryResult();
        assertEquals(1, activitiesToSend.size());
        assertEquals(ACTIVITY, activitiesToSend.get(0).getActivityId());
        // A non-empty finish date shows the historical was closed by the finalization, not just
        // opened.
        assertFalse(activitiesToSend.get(0).getDateAndTimeFinish().isEmpty());
        List<FieldHistorical> answersToSend = new FieldHistoricalReadyToBeSentService(context()).retrieveAll().getQueryResult();
        assertEquals(1, answersToSend.size());
        FieldHistorical answer = answersToSend.get(0);
        // Comparing as lists checks all four links of the answer in one assertion: its historical,
        // section, item and field.
        assertEquals(List.of(activitiesToSend.get(0).getId(), SECTION_1, ITEM_1, TEXT_FIELD),
                List.of(answer.getActivityHistoricalId(), answer.getSectionId(), answer.getItemId(), answer.getFieldId()));
        assertEquals("12,5", answer.getValue());
        TaskActivityTaskRelationshipService relationships = new TaskActivityTaskRelationshipService(context());
        // The executed activity is recorded against the task, while the task's other activity
        // stays unexecuted.
        assertTrue(relationships.isActivityExecutedOnTask(activity(ACTIVITY), task));
        assertFalse(relationships.isActivityExecutedOnTask(activity(OTHER_ACTIVITY), task));
        // Finalizing also queues a task execution historical, and the first one belongs to the
        // test's task.
        assertEquals(TASK, new TaskExecutionHistoricalReadyToBeSentService(context()).retrieveAll().getQueryResult().get(0).getTaskId());
    }

    /** An execution with a before-finalize ECA event: its connector, given the answers, lets the finalization go on to the activities screen, and the activity is ready to be sent. */
    @Test
    public void beforeFinalizeConnectorLetsTheFinalizationGoOn() throws Exception {
        // The server records the requests the connector sends, for reading after the flow ends.
        ConnectorServer server = new ConnectorServer(0);
        FieldDAO fields = new FieldDAO(context());
        Field reading = fields.retrieveById(TEXT_FIELD);
        // The field's alternative id is set to the same name that the connector URL passes as
        // required, so the request can carry the typed answer under that name.
        reading.setAlternativeId("LEITURA");
        fields.update(reading);
        // Connector 1 is registered and then bound to the before-finalize event; both must be
        // stored before the screens open.
        EcaDispatchTest.connector(1, server.getUrl() + "/finalize?required=LEITURA");
        EcaDispatchTest.configure(EcaPlatformEventBeforeFinalizeActivity.ID, 1);
        Activity check = checkDataAfterFilling();

        check.findViewById(R.id.activity_check_data_lr_button_finalize).performClick();
        ExecuteFlow.confirm();

        openNext(check, ActivityActivities.class);
        // Stopped only after the activities screen appears, so the finalize request has already
        // been recorded.
        server.stop();
        // The first request body holding "12,5" shows that the answers entered were handed to the
        // connector.
        assertTrue(server.getRequests().get(0).contains("12,5"));
        assertEquals(ACTIVITY, new ActivityHistoricalReadyToBeSentService(context()).retrieveAll().getQueryResult().get(0).getActivityId());
    }

    /** A suspendable activity with a saved item, left with back from its items and sections, is suspended: its task's card shows the suspended icon, the other task opens without the incomplete-task question, and reopened the activity resumes its answer. */
    @Test
    public void suspendedActivityFreesTheOtherTasksAndResumesItsAnswer() throws Exception {
        ActivityTaskDAO activityTasks = new ActivityTaskDAO(context());
        ActivityTask suspendable = activityTasks.retrieveById(ACTIVITY);
        // Only a suspendable activity is suspended when left with back; without this flag the
        // incomplete-execution handling would apply instead.
        suspendable.setCanSuspendExecution(true);
        activityTasks.update(suspendable);
        // Adds the second task that later appears as row 1 on the tasks screen.
        ExecuteFlow.groupedTask();
        Activity fields = ExecuteFlow.open(ExecuteFlow.fieldsOfTheFirstItem(task));
        ((EditText) fields.findViewById(R.id.ttTextBoxEditTextNew)).setText("12,5");
        fields.findViewById(R.id.activityFieldsMDSaveButton).performClick();
        Activity items = openNext(fields, ActivityItems.class);
        // Each home press steps back one screen: items to sections, sections to activities,
        // activities to tasks.
        shadowOf(items).clickMenuItem(android.R.id.home);
        Activity sections = openNext(items, ActivitySectionsAndConference.class);
        shadowOf(sections).clickMenuItem(android.R.id.home);
        Activity activities = openNext(sections, ActivityActivities.class);
        shadowOf(activities).clickMenuItem(android.R.id.home);
        Activity tasks = openNext(activities, ActivityTasks.class);

        // laidOut is needed so that findViewHolderForAdapterPosition finds a bound holder for row
        // 0.
        RecyclerView list = ExecuteFlow.laidOut(tasks.findViewById(R.id.recyclerViewTasks));
        ImageView status = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.taskStatus);
        // assertSame compares bitmap identity, so the card must draw the very bitmap held by
        // BitmapSingletonIcons.
        assertSame(BitmapSingletonIcons.getInstance().getIconAlertGreen(), ((BitmapDrawable) status.getDrawable()).getBitmap());
        // Row 1 opens sections directly and becomes the current task; no incomplete-task question
        // stands in between.
        ExecuteFlow.tapRow(list, 1);
        Activity other = openNext(tasks, ActivitySectionsAndConference.class);
        assertEquals(ExecuteFlow.GROUPED_TASK, TaskExecutionManager.getInstance().getCurrentTask().getId());
        shadowOf(other).clickMenuItem(android.R.id.home);
        tasks = openNext(other, ActivityTasks.class);
        // Reopening row 0 and its first activity leads back to the fields, where the saved answer
        // must be loaded again.
        ExecuteFlow.tapRow(tasks.findViewById(R.id.recyclerViewTasks), 0);
        activities = openNext(tasks, ActivityActivities.class);
        ExecuteFlow.tapRow(activities.findViewById(R.id.recyclerViewActiviesLR), 0);
        fields = ExecuteFlow.open(ExecuteFlow.fieldsOfTheFirstItemFrom(activities));
        assertEquals("12,5", ((EditText) fields.findViewById(R.id.ttTextBoxEditTextNew)).getText().toString());
    }

    /** The GPS alert of a task in its radius, shown while no task is open; "Sim" runs the activity it names, straight to its sections. */
    @Test
    public void gpsAlertsYesRunsTheActivityItNames() throws Exception {
        // The alert pairs the task with the activity it names.
        TaskGPSExecutionAlertData alert = new TaskGPSExecutionAlertData(task, new ActivityTaskDAO(context()).retrieveById(ACTIVITY));
        // Clears the current execution, since the alert is meant for when no task is open.
        TaskExecutionManager.resetExecution();
        Activity screen = ExecuteFlow.open(new Intent(context(), ActivityTaskGPSExecutionAlert.class)
                .putExtra(ActivityTaskGPSExecutionAlert.ID_EXTRA_ALERT_DATA_ARRAY_NEW, new TaskGPSExecutionAlertData[]{alert})
                .putExtra(ActivityTaskGPSExecutionAlert.ID_EXTRA_CAN_EXECUTE_NOW, true));

        // Accepts the alert's question.
        ExecuteFlow.confirm();

        openNext(screen, ActivitySectionsAndConference.class);
        // Both the task and the named activity become current, without passing through the
        // activities screen.
        assertEquals(List.of(TASK, ACTIVITY), List.of(TaskExecutionManager.getInstance().getCurrentTask().getId(),
                TaskExecutionManager.getInstance().getCurrentActivityTask().getId()));
    }

    /** The tasks screen with the drawer's side-menu entry "Ponto" tapped. */
    private static Activity sideMenuActivityTapped() {
        // Starts with no current task, so the side-menu run is not tied to the created task.
        TaskExecutionManager.resetExecution();
        Activity tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
        DrawerLayout drawer = tasks.findViewById(R.id.drawerLayout);
        // Opening without animation makes the list usable at once.
        drawer.openDrawer(GravityCompat.START, false);
        ListView menu = tasks.findViewById(R.id.listNavigationDrawer);
        // Scans every entry, skips those that are not MenuItem instances, and keeps the index of
        // the last entry described as "Ponto".
        int position = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (menu.getAdapter().getItem(i) instanceof MenuItem && "Ponto".equals(((MenuItem) menu.getAdapter().getItem(i)).getDescription()))
                position = i;
        // With a null view, performItemClick goes straight to the list's item-click listener.
        menu.performItemClick(null, position, 0);
        // the drawer's closing slide ends (Robolectric draws no frames to run it)
        drawer.closeDrawer(GravityCompat.START, false);
        // Returned so openNext can take the screen this tap started.
        return tasks;
    }

    /** The side-menu activity's fields answered and saved: the check data screen that opens. */
    private static Activity sideMenuAnswered(Activity fields, String answer) throws Exception {
        ((EditText) fields.findViewById(R.id.ttTextBoxEditTextNew)).setText(answer);
        fields.findViewById(R.id.activityFieldsMDSaveButton).performClick();
        // Saving the side-menu fields goes straight to check data, not back to an items screen.
        return openNext(fields, ActivityCheckData.class);
    }

    /** Check data confirmed: the execution finalized, back on the tasks screen. */
    private static void finalizeFrom(Activity check) throws Exception {
        check.findViewById(R.id.activity_check_data_lr_button_finalize).performClick();
        ExecuteFlow.confirm();
        // After a side-menu run, finalization returns to the tasks screen rather than to the
        // activities screen.
        openNext(check, ActivityTasks.class);
    }

    /** The drawer's side-menu entry runs its activity on a stand-in task (id 0); its only section and item lead to the fields; saved, checked and finalized, its answer is ready to be sent. */
    @Test
    public void sideMenuActivityExecutedWithoutATask() throws Exception {
        // The side-menu entry opens the items screen directly and skips sections.
        Activity items = openNext(sideMenuActivityTapped(), ActivityItems.class);
        Activity fields = openNext(items, ActivityFields.class);
        // The run uses a current task with id 0 rather than the task created in setUp.
        assertEquals(0, TaskExecutionManager.getInstance().getCurrentTask().getId());
        finalizeFrom(sideMenuAnswered(fields, "Chegada"));

        ActivityHistorical toSend = new ActivityHistoricalReadyToBeSentService(context()).retrieveAll().getQueryResult().get(0);
        // 0L keeps the expected id a Long; an int 0 would box to Integer, and the list equality
        // check would fail.
        assertEquals(List.of(0L, SIDE_MENU_ACTIVITY), List.of(toSend.getTaskId(), toSend.getActivityId()));
        FieldHistorical answer = new FieldHistoricalReadyToBeSentService(context()).retrieveAll().getQueryResult().get(0);
        // The answer links to this historical and to the side-menu activity's field.
        assertEquals(List.of(toSend.getId(), SIDE_MENU_FIELD), List.of(answer.getActivityHistoricalId(), answer.getFieldId()));
        assertEquals("Chegada", answer.getValue());
    }

    /** Two executions finalized without a sync both wait to be sent, each with its own ids. */
    @Test
    public void twoExecutionsFinalizedWithoutSyncBothWait() throws Exception {
        // Each pass starts again from sideMenuActivityTapped, which resets the execution, so the
        // two runs build separate histories.
        for (String answer : new String[]{"Chegada", "Saída"})
            finalizeFrom(sideMenuAnswered(openNext(openNext(sideMenuActivityTapped(), ActivityItems.class), ActivityFields.class), answer));

        List<ActivityHistorical> toSend = new ActivityHistoricalReadyToBeSentService(context()).retrieveAll().getQueryResult();
        List<String> answers = new ArrayList<>();
        for (FieldHistorical answer : new FieldHistoricalReadyToBeSentService(context()).retrieveAll().getQueryResult())
            answers.add(answer.getValue());
        // Two historicals show that the second finalization did not overwrite the first.
        assertEquals(2, toSend.size());
        // Sorting by natural order makes the check independent of retrieval order; "Chegada" sorts
        // before "Saída" because 'C' precedes 'S'.
        answers.sort(null);
        assertEquals(List.of("Chegada", "Saída"), answers);
    }

    /** A section without items goes straight to its fields; check data shows its answer under the section. */
    @Test
    public void checkDataShowsTheAnswersOfASectionWithoutItems() throws Exception {
        // Once the side-menu section has no items, the tapped entry opens the fields screen
        // directly.
        new SectionItemDAO(context()).deleteBySection(ExecuteFlow.SIDE_MENU_SECTION);

        Activity check = sideMenuAnswered(openNext(sideMenuActivityTapped(), ActivityFields.class), "Chegada");

        // Each text is searched for across the whole window; the failure message names the text
        // that was not found.
        for (String shown : new String[]{"Registro", "Observação", "Chegada"}) {
            ArrayList<android.view.View> found = new ArrayList<>();
            check.getWindow().getDecorView().findViewsWithText(found, shown, android.view.View.FIND_VIEWS_WITH_TEXT);
            assertFalse(shown, found.isEmpty());
        }
    }

    /** An automatic (accelerated) activity opens straight from the task, without the activities screen. */
    @Test
    public void automaticActivityStartsWithoutTheActivitiesScreen() throws Exception {
        ActivityTaskDAO activityTasks = new ActivityTaskDAO(context());
        ActivityTask automatic = activityTasks.retrieveById(ACTIVITY);
        // Accelerated is the flag that makes the activity start without the activities screen.
        automatic.setAccelerated(true);
        activityTasks.update(automatic);
        Activity tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();

        // ActionShowActivities is run directly for the task, with tasks as the screen that starts
        // the next one.
        new ActionShowActivities(tasks, null, ActionShowActivities.MODE_GOING_FORWARD, task).execute();

        openNext(tasks, ActivitySectionsAndConference.class);
        // The accelerated activity becomes current on its own, with no row tapped.
        assertEquals(ACTIVITY, TaskExecutionManager.getInstance().getCurrentActivityTask().getId());
    }

    /** The batch activity on the task grouped with another, tapped and its grouped tasks confirmed: the activities screen. */
    private Activity batchActivityConfirmed() throws Exception {
        ActivityTaskDAO activityTasks = new ActivityTaskDAO(context());
        ActivityTask batch = activityTasks.retrieveById(ACTIVITY);
        // Batch execution type 2 is the setting this batch path is tested with.
        batch.setBatchExecutionType(2);
        activityTasks.update(batch);
        Task neighbour = ExecuteFlow.groupedTask();
        // The test task takes the neighbour's grouping and is stored, so both tasks share one
        // grouping.
        task.setGrouping(neighbour.getGrouping());
        new TaskDAO(context()).update(task);
        // A plain Activity is enough as the starting point, since it only has to start the next
        // screen.
        Activity tasks = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionShowActivities(tasks, null, ActionShowActivities.MODE_GOING_FORWARD, task).execute();
        Activity activities = openNext(tasks, ActivityActivities.class);
        ExecuteFlow.tapRow(activities.findViewById(R.id.recyclerViewActiviesLR), 0);

        // The grouped-tasks question is awaited because it appears after the row tap, not at once.
        assertTrue(waitFor(() -> ExecuteFlow.shownMessage() != null));
        // The message ends with the count 2 and the two grouped tasks' names, one per line; the
        // whole message is given as the failure text.
        assertTrue(ExecuteFlow.shownMessage(), ExecuteFlow.shownMessage().endsWith(": 2\n\nVisita ao cliente\nVisita ao vizinho"));
        ExecuteFlow.confirm();
        return activities;
    }

    /** Check data's finalize confirmed, the grouped tasks listed again confirmed as they are: one historical a task is ready to be sent, each with the answer 7. */
    private static void batchFinalizedFrom(Activity check) throws Exception {
        // The first confirm accepts finalize, and the second accepts the grouped tasks listed
        // again.
        check.findViewById(R.id.activity_check_data_lr_button_finalize).performClick();
        ExecuteFlow.confirm();
        ExecuteFlow.confirm();

        openNext(check, ActivityActivities.class);
        List<Long> tasksSent = new ArrayList<>();
        List<String> answers = new ArrayList<>();
        for (ActivityHistorical sent : new ActivityHistoricalReadyToBeSentService(context()).retrieveAll().getQueryResult())
            tasksSent.add(sent.getTaskId());
        for (FieldHistorical answer : new FieldHistoricalReadyToBeSentService(context()).retrieveAll().getQueryResult())
            answers.add(answer.getValue());
        // Only the task ids are sorted; both answers are "7", so their order does not matter.
        tasksSent.sort(null);
        assertEquals(List.of(TASK, ExecuteFlow.GROUPED_TASK), tasksSent);
        assertEquals(List.of("7", "7"), answers);
    }

    /** A batch activity on a task grouped with another: the grouped tasks are confirmed on selection, and the one execution is finalized for both. */
    @Test
    public void batchExecutionFinalizesTheGroupedTasksTogether() throws Exception {
        // The grouped tasks have been confirmed, so the fields of the first item opened from the
        // activities screen belong to the batch.
        Activity fields = ExecuteFlow.open(ExecuteFlow.fieldsOfTheFirstItemFrom(batchActivityConfirmed()));
        ((EditText) fields.findViewById(R.id.ttTextBoxEditTextNew)).setText("7");
        fields.findViewById(R.id.activityFieldsMDSaveButton).performClick();
        Activity items = openNext(fields, ActivityItems.class);
        shadowOf(items).clickMenuItem(R.id.menu_activity_sections_with_groups_itemgroups_and_items_finalize_activity);
        batchFinalizedFrom(openNext(items, ActivityCheckData.class));
    }

    /** A fields-only batch activity (one section, no items) whose first Salvar stops on the mandatory-field message still finalizes for both tasks once the field is filled. */
    @Test
    public void fieldsOnlyBatchActivityFinalizesAfterAStoppedSave() throws Exception {
        // With the second section deleted and the first section's items removed, one section
        // without items remains, so the activity opens straight to fields.
        new SectionDAO(context()).delete(new SectionDAO(context()).retrieveById(ExecuteFlow.SECTION_2));
        new SectionItemDAO(context()).deleteBySection(SECTION_1);
        Activity fields = openNext(batchActivityConfirmed(), ActivityFields.class);
        // The first save is made with the mandatory field empty, so it stops on the message.
        fields.findViewById(R.id.activityFieldsMDSaveButton).performClick();
        ExecuteFlow.confirm();
        // No action is left running after the refused save, so the next save starts clean.
        assertTrue(actionsEnded());

        ((EditText) fields.findViewById(R.id.ttTextBoxEditTextNew)).setText("7");
        fields.findViewById(R.id.activityFieldsMDSaveButton).performClick();
        // A filled field lets the save go straight to check data, and the batch then finalizes for
        // both tasks.
        batchFinalizedFrom(openNext(fields, ActivityCheckData.class));
    }
}
