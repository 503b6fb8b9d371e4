/*
 * Drives the task execution screens under Robolectric in pt-BR, on the task and data built by
 * ExecuteFlow, to check the rules the flow keeps: restoring state after process death, mandatory
 * fields on save and on paging, finalize refusals, the mandatory position capture and item
 * cancelling. setUp logs in, creates the task and makes it current in TaskExecutionManager, the
 * singleton that holds the current task, activity, section and item. Tests open screens with
 * ExecuteFlow.open and openNext, click views or menu items, and wait for shownMessage. They then
 * check the stored answers through the DAOs and services, and ExecutionStateService for the stored
 * execution state.
 */
package com.cyvavik.umovandroid.execute;

import static com.cyvavik.umovandroid.execute.ExecuteFlow.ACTIVITY;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.ITEM_1;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.SECTION_1;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.SECTION_2;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.TASK;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.context;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.openNext;
import static com.cyvavik.umovandroid.execute.ExecuteFlow.shownMessage;
import static com.cyvavik.umovandroid.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.action.ActionShowActivities;
import com.cyvavik.umovandroid.dao.FeatureToggleDAO;
import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.dao.FieldHistoricalDAO;
import com.cyvavik.umovandroid.dao.SectionDAO;
import com.cyvavik.umovandroid.geoposition.ActivityGeoPositionRequesterMandatoryRetry;
import com.cyvavik.umovandroid.graphql.response.ActivityHistoricalResponseWrapper;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.api.DownloadActivityHistoricalFromGraphQLService;
import com.cyvavik.umovandroid.view.ActivityActivities;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import json.JsonMapper;

/** The rules the execution flow rests on: the execution state across a recreated process, the mandatory field on save, the finalize checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class ExecuteFieldsAndFinalizeRulesTest {

    /**
     * A new task for each test, made current again in setUp.
     */
    private Task task;

    @Before
    public void setUp() throws Exception {
        ExecuteFlow.logIn();
        task = ExecuteFlow.createTask();
        TaskExecutionManager.getInstance().setCurrentTask(task);
    }


    /**
     * Returns the first view with this id in the screen, which these tests treat as the item's
     * numeric text field.
     */
    private static EditText textBox(Activity fields) {
        return fields.findViewById(R.id.ttTextBoxEditTextNew);
    }

    /**
     * Counts activity histories ready to be sent; it stays 0 whenever finalizing is refused or an
     * item is cancelled.
     */
    private static int readyToBeSent() {
        return new ActivityHistoricalReadyToBeSentService(context()).retrieveAll().getQueryResult().size();
    }

    /** With the workspace's save-and-restore on, the fields screen rebuilt by Android in a new process gets back its task, activity, section, item and the answer being typed. */
    @Test
    public void fieldsScreenRecreatedInANewProcessRestoresTheExecution() throws Exception {
        // The toggle is stored with feature id 1034 and released before the screen is built.
        FeatureToggle saveAndRestore = new FeatureToggle();
        saveAndRestore.setFeatureId(1034);
        new FeatureToggleDAO(context()).create(saveAndRestore);
        new FeatureToggleService(context()).releaseFeatureToggle();
        // the task chosen on the tasks screen, now kept in the stored execution state too
        TaskExecutionManager.getInstance().setCurrentTask(task);
        Intent intent = ExecuteFlow.fieldsOfTheFirstItem(task);
        ActivityController<ActivityFields> fields = Robolectric.buildActivity(ActivityFields.class, intent).setup();
        // The comma decimal separator matches the pt-rBR qualifier the class runs under.
        textBox(fields.get()).setText("12,5");

        Bundle saved = new Bundle();
        // State is saved before pause, stop and destroy, in the order Android keeps before killing
        // a background process, so the Bundle holds the typed text.
        fields.saveInstanceState(saved).pause().stop().destroy();
        // the process dies: the execution held in memory is gone, the database stays
        Field instance = TaskExecutionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FieldsPagesManager.releaseInstance();
        // A copy of the original intent plus the saved Bundle, which is what Android hands the
        // recreated screen.
        Activity restored = Robolectric.buildActivity(ActivityFields.class, new Intent(intent)).setup(saved).get();

        // Each id below can only come from the stored state, since the manager was emptied above.
        TaskExecutionManager manager = TaskExecutionManager.getInstance();
        assertEquals(TASK, manager.getCurrentTask().getId());
        assertEquals(ACTIVITY, manager.getCurrentActivityTask().getId());
        assertEquals(SECTION_1, manager.getCurrentSection().getId());
        assertEquals(ITEM_1, manager.getCurrentItem().getId());
        assertEquals("12,5", textBox(restored).getText().toString());
    }

    /** The mandatory text field left empty: the save is refused with the fields' message, nothing is written and the screen stays. */
    @Test
    public void mandatoryFieldLeftEmptyRefusesTheSave() throws Exception {
        Activity fields = ExecuteFlow.open(ExecuteFlow.fieldsOfTheFirstItem(task));

        // Save is clicked with the text field still empty.
        fields.findViewById(R.id.activityFieldsMDSaveButton).performClick();

        assertTrue(waitFor(() -> shownMessage() != null));
        assertEquals(fields.getString(R.string.mandatoryFieldsMessage), shownMessage());
        // Nothing was stored for the section and no next screen was started, so the refusal
        // happened before any write or navigation.
        assertTrue(new FieldHistoricalDAO(context()).retrieveBySection(SECTION_1).getQueryResult().isEmpty());
        assertNull(shadowOf(fields).getNextStartedActivity());
    }

    /** Finalizing is refused while an item is open unsaved, and while a blocking mandatory section has no answer; nothing becomes ready to be sent. */
    @Test
    public void finalizeRefusedWithAnOpenItemOrAnEmptyMandatorySection() throws Exception {
        // The second section is made mandatory and stored before the screen opens, so the finalize
        // check reads it.
        Section conclusion = new SectionDAO(context()).retrieveById(SECTION_2);
        conclusion.setMandatory(1);
        new SectionDAO(context()).update(conclusion);
        Activity fields = ExecuteFlow.open(ExecuteFlow.fieldsOfTheFirstItem(task));

        // Finalizing while the first item's fields are open and unsaved gives the first refusal,
        // naming the item and its section.
        new ActionFinalizeActivityTask1PrePhotos(fields).execute();
        assertTrue(waitFor(() -> shownMessage() != null));
        assertEquals("O item \"Bomba\" da seção \"Equipamentos\" está incompleto.", shownMessage());
        ShadowDialog.getLatestDialog().dismiss();

        textBox(fields).setText("12,5");
        fields.findViewById(R.id.activityFieldsMDSaveButton).performClick();
        // After saving, the flow returns to the items screen, where finalizing is tried again from
        // the menu.
        Activity items = openNext(fields, ActivityItems.class);
        shadowOf(items).clickMenuItem(R.id.menu_activity_sections_with_groups_itemgroups_and_items_finalize_activity);
        assertTrue(waitFor(() -> shownMessage() != null));
        // Compared by prefix only: the section's name follows the first part of the message, and
        // the passed message appears in the assertion's failure report.
        assertTrue(shownMessage(), shownMessage().startsWith(items.getString(R.string.mandatorySectionPart1) + " \"Conclusão\""));
        assertEquals(0, readyToBeSent());
    }

    /** The finalize flow waits on the mandatory position capture; a mock location ends the capture and wakes it at once, not at the wait's limit. */
    @Test
    public void aMockLocationWakesTheFinalizeFlowWaitingOnTheMandatoryCapture() throws Exception {
        // Permissions and an enabled GPS provider are needed for requestGeoPosition to start
        // listening and return true.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityGeoPositionRequesterMandatoryRetry requester = new ActivityGeoPositionRequesterMandatoryRetry(context(), task,
                new ActivityHistorical(), new ActivityTask(), new ActivityType());
        assertTrue(requester.requestGeoPosition(null));
        // As ActionCaptureMandatoryGPS waits, on the action's own thread.
        Thread finalize = new Thread(() -> {
            synchronized (requester) {
                try {
                    requester.wait(10000);
                } catch (InterruptedException ignored) {
                }
            }
        });
        finalize.start();
        while (finalize.getState() != Thread.State.TIMED_WAITING) Thread.sleep(5);

        Location mock = new Location(LocationManager.GPS_PROVIDER);
        mock.setLatitude(-30.0277);
        mock.setLongitude(-51.2287);
        mock.setAccuracy(5);
        mock.setTime(System.currentTimeMillis());
        // Marked as a mock location, which the requester takes as ending the mandatory capture.
        mock.setMock(true);
        shadowOf(locationManager).simulateLocation(mock);
        // Idling the main looper delivers the simulated location to the requester's listener.
        shadowOf(Looper.getMainLooper()).idle();

        // A limit of 3 seconds, well under the 10 second wait, so a dead thread proves it was
        // woken rather than timed out.
        finalize.join(3000);
        assertFalse(finalize.isAlive());
    }

    /** The trash can on a saved item's fields deletes that item's answers; the activity's execution goes on. */
    @Test
    public void cancellingASavedItemDeletesItsAnswers() throws Exception {
        Activity fields = ExecuteFlow.open(ExecuteFlow.fieldsOfTheFirstItem(task));
        textBox(fields).setText("12,5");
        fields.findViewById(R.id.activityFieldsMDSaveButton).performClick();
        Activity items = openNext(fields, ActivityItems.class);
        RecyclerView itemList = items.findViewById(R.id.recyclerViewItems);
        // The list holds two items; the adapter is set asynchronously, hence the wait.
        assertTrue(waitFor(() -> itemList.getAdapter() != null && itemList.getAdapter().getItemCount() == 2));
        ExecuteFlow.tapRow(itemList, 0);
        Activity again = openNext(items, ActivityFields.class);
        // Reopening the saved item shows its stored answer, so the trash can acts on a saved
        // entry.
        assertEquals("12,5", textBox(again).getText().toString());

        again.findViewById(R.id.activityFieldsMDTrashCanButton).performClick();

        openNext(again, ActivityItems.class);
        // Both the service check and the DAO show no answers left for the item, while the activity
        // stays current and nothing is queued to be sent.
        assertFalse(new FieldHistoricalService(context()).hasSomeHistoricalFromSectionAndItem(SECTION_1, ITEM_1, TaskExecutionManager.getInstance()));
        assertTrue(new FieldHistoricalDAO(context()).retrieveBySection(SECTION_1).getQueryResult().isEmpty());
        assertEquals(ACTIVITY, TaskExecutionManager.getInstance().getCurrentActivityTask().getId());
        assertEquals(0, readyToBeSent());
    }

    /** The activity's answers downloaded from the management panel, one photo failing to download: the import fails and the answer saved before it stays. */
    @Test
    public void failedHistoricalDownloadKeepsTheSavedAnswers() throws Exception {
        FieldDAO fieldDAO = new FieldDAO(context());
        // A copy of the logic field is stored under id 905 with type "I", the section field the
        // downloaded value below points at.
        com.cyvavik.umovandroid.model.Field photo = fieldDAO.retrieveById(ExecuteFlow.LOGIC_FIELD);
        photo.setId(905);
        photo.setFieldType("I");
        fieldDAO.create(photo);
        Activity fields = ExecuteFlow.open(ExecuteFlow.fieldsOfTheFirstItem(task));
        textBox(fields).setText("12,5");
        fields.findViewById(R.id.activityFieldsMDSaveButton).performClick();
        Activity items = openNext(fields, ActivityItems.class);
        // The value's internalValue is an address the photo download fails on.
        ActivityHistoricalResponseWrapper response = new JsonMapper().fromJson("{\"data\":{\"history\":{\"historyValues\":[{\"sectionId\":712,\"itemId\":81,"
                + "\"sectionFieldId\":905,\"internalValue\":\"http://127.0.0.1:1/foto.jpg\",\"externalValue\":\"\",\"originCustomEntityEntryValues\":\"\",\"groupFields\":0}]}}}",
                ActivityHistoricalResponseWrapper.class);

        // The import reports false when the photo cannot be downloaded.
        assertFalse(new DownloadActivityHistoricalFromGraphQLService(items).createFieldHistoricalFromActivityHistoricalWrapperResponse(response.getData(), 41));

        // The answer saved through the screen before the import is still stored.
        assertFalse(new FieldHistoricalDAO(context()).retrieveBySection(SECTION_1).getQueryResult().isEmpty());
    }

    /** Fields on two pages: the next page is refused while the first page's mandatory field is empty; filled, it shows the second page, and the previous page brings back the typed answer. */
    @Test
    public void pagesAdvanceOnlyPastAFilledMandatoryFieldAndKeepTheAnswers() throws Exception {
        FieldDAO fieldDAO = new FieldDAO(context());
        com.cyvavik.umovandroid.model.Field state = fieldDAO.retrieveById(ExecuteFlow.LIST_FIELD);
        // Moving the list field to page 2 splits the item's fields across two pages, so the first
        // page shows Next and hides Save.
        state.setPage(2);
        fieldDAO.update(state);
        Activity fields = ExecuteFlow.open(ExecuteFlow.fieldsOfTheFirstItem(task));
        assertEquals(View.GONE, fields.findViewById(R.id.activityFieldsMDSaveButton).getVisibility());

        fields.findViewById(R.id.activityFieldsMDNextPageButton).performClick();
        assertTrue(waitFor(() -> shownMessage() != null));
        assertEquals(fields.getString(R.string.mandatoryFieldsMessage), shownMessage());
        // The refusal started no screen: the page did not change.
        assertNull(shadowOf(fields).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        textBox(fields).setText("12,5");
        fields.findViewById(R.id.activityFieldsMDNextPageButton).performClick();
        // The next page opens as a new ActivityFields showing the list field alone, with Save now
        // visible on the last page.
        Activity second = openNext(fields, ActivityFields.class);
        assertEquals(1, ExecuteFlow.views(second, R.id.ttUniqueList).size());
        assertEquals(View.VISIBLE, second.findViewById(R.id.activityFieldsMDSaveButton).getVisibility());

        second.findViewById(R.id.activityFieldsMDPreviousPageButton).performClick();
        Activity first = openNext(second, ActivityFields.class);
        // Going back rebuilds the first page with the answer typed before, which was never saved.
        assertEquals("12,5", textBox(first).getText().toString());
    }

    /** In a section that takes an item more than once, tapping the second item while the first is open unsaved asks to finish the first and keeps the grouping of the first one's entry. */
    @Test
    public void anotherItemTappedWhileOneIsPendingKeepsThePendingEntrysGrouping() throws Exception {
        Section equipment = new SectionDAO(context()).retrieveById(SECTION_1);
        // Allowing duplicate items is what makes the flow track a grouping for each entry.
        equipment.setAllowDuplicateItems(true);
        new SectionDAO(context()).update(equipment);
        // A plain activity stands in place of the tasks screen and starts the activities screen
        // for the task going forward.
        Activity tasks = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionShowActivities(tasks, null, ActionShowActivities.MODE_GOING_FORWARD, task).execute();
        Activity activities = openNext(tasks, ActivityActivities.class);
        ExecuteFlow.tapRow(activities.findViewById(R.id.recyclerViewActiviesLR), 0);
        Activity sections = openNext(activities, ActivitySectionsAndConference.class);
        // Both sections of the activity are listed before the first one is tapped.
        assertTrue(waitFor(() -> ExecuteFlow.views(sections, R.id.sectionContainerClickAreaToExecuteSection).size() == 2));
        ExecuteFlow.views(sections, R.id.sectionContainerClickAreaToExecuteSection).get(0).performClick();
        Activity items = openNext(sections, ActivityItems.class);
        RecyclerView itemList = items.findViewById(R.id.recyclerViewItems);
        assertTrue(waitFor(() -> itemList.getAdapter() != null && itemList.getAdapter().getItemCount() == 2));
        ExecuteFlow.tapRow(itemList, 0);
        openNext(items, ActivityFields.class);
        // Opening the first item records a positive grouping id for its pending entry in the
        // stored execution state.
        long grouping = new ExecutionStateService(context()).getExecutionState().getIncompleteGroupingDuplicateItemId();
        assertTrue(grouping > 0);

        // The second item is tapped while the first is still open and unsaved.
        ExecuteFlow.tapRow(itemList, 1);

        assertTrue(waitFor(() -> shownMessage() != null));
        assertTrue(shownMessage(), shownMessage().startsWith(items.getString(R.string.incompletedItemShouldFinishOrCancel)));
        // The stored grouping id is unchanged, so the pending entry of the first item keeps its
        // grouping.
        assertEquals(grouping, new ExecutionStateService(context()).getExecutionState().getIncompleteGroupingDuplicateItemId());
    }
}
