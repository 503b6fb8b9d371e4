/*
 * Checks three service rules on in-memory objects under Robolectric, so each test builds its
 * inputs and reads the result straight back. The password test calls validatePassword once per
 * mode. The radius test chains the two filters of TaskGPSStateService, removing tasks outside the
 * radius first and then extra tasks at the same location. The list-answer test passes one empty
 * answer through the connector binder and through both formatting methods of
 * FieldHistoricalService.
 */
package com.cyvavik.umovandroid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskGPSState;
import com.cyvavik.umovandroid.model.eca.binder.ActivityHistoryItemBinder;
import com.cyvavik.umovandroid.type.PasswordValidation;

import br.com.trevisantecnologia.umov.eca.connector.context.input.ActivityHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Rules of the services that need no stored data: the password rule, the radius filters and the text of a list answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServicesRulesTest {
    /**
     * The Robolectric application context, shared by every service the tests build; each test
     * still creates its own service instance.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void newPasswordFollowsTheWorkspaceRule() {
        ChangePasswordHistoricalService service = new ChangePasswordHistoricalService(context);

        // Similar inputs under different modes: digits alone pass NUMBERS_ONLY and one letter
        // among them fails it, while a digit among letters fails LETTERS_ONLY but passes
        // LETTERS_OR_NUMBERS.
        assertTrue(service.validatePassword(PasswordValidation.NUMBERS_ONLY, "2024").getStatus());
        assertFalse(service.validatePassword(PasswordValidation.NUMBERS_ONLY, "20a4").getStatus());
        assertFalse(service.validatePassword(PasswordValidation.LETTERS_ONLY, "senha1").getStatus());
        assertTrue(service.validatePassword(PasswordValidation.LETTERS_OR_NUMBERS, "senha1").getStatus());
    }

    /**
     * Builds a GPS state whose task carries the location id, which the same-location filter groups
     * by, and whose last distance picks the nearest within a group.
     */
    private static TaskGPSState state(long taskId, long locationId, boolean inside, double distance) {
        Task task = new Task();
        task.setId(taskId);
        task.setLocationId(locationId);
        TaskGPSState state = new TaskGPSState();
        state.setTask(task);
        state.setTaskId(taskId);
        state.setInsideExecutionRadius(inside);
        state.setLastCalculatedDistanceToUser(distance);
        return state;
    }

    @Test
    public void onlyTheNearestTaskInsideTheRadiusOfEachLocationIsExecuted() {
        TaskGPSStateService service = new TaskGPSStateService(context);
        // Worked case: task 4 has the smallest distance (5) but is outside the radius, so the
        // first filter drops it. Tasks 1 and 2 share location 10, and only 2 stays because 15 <
        // 40. Task 3 is alone at location 20. The asserts also expect the input order kept, with 2
        // before 3.
        List<TaskGPSState> states = Arrays.asList(state(1, 10, true, 40), state(2, 10, true, 15), state(3, 20, true, 30), state(4, 30, false, 5));

        List<TaskGPSState> toExecute = service.filterByRemovingTasksFromSameLocation(service.filterByRemovingTasksOutsideExecutionRadius(states));

        assertEquals(2, toExecute.size());
        assertEquals(2, toExecute.get(0).getTaskId());
        assertEquals(3, toExecute.get(1).getTaskId());
    }

    @Test
    public void multipleListAnswerWithNoOptionChosenGivesEmptyText() {
        // The field and list type codes are the ones the binder and the formatters branch on; with
        // an empty value, all four outputs must be the empty string, and a null would fail the
        // asserts.
        FieldHistorical answer = new FieldHistorical();
        answer.setFieldId(80);
        answer.setFieldType("L");
        answer.setFieldListType("M");
        answer.setValue("");

        ActivityHistoryItem connectorItem = ActivityHistoryItemBinder.createBinder(context, answer);
        assertEquals("", connectorItem.getValue());
        assertEquals("", connectorItem.getValueForExibition());
        FieldHistoricalService service = new FieldHistoricalService(context);
        assertEquals("", service.getFormattedAnswer(answer, context));
        assertEquals("", service.getFormattedValue(new DateFormatter(), answer));
    }
}
