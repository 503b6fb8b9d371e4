/*
 * Opens ActivityActivities with four activities and two activity types passed in the intent. It
 * counts the RecyclerView's rows with and without grouping by type. setUp puts a current task in
 * TaskExecutionManager and loads SystemParameters; each test sets the grouping flag on that object
 * before open() builds the screen. Activities 1 and 3 have type 1, activity 2 has type 2, and
 * activity 4 has type 0, which no listed type has.
 */
package com.cyvavik.umovandroid.screens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.ActivityTaskViewType;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityActivities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Between the task list and the execution: a task's activities on ActivityActivities, grouped by activity type as the parameters say. */
@RunWith(RobolectricTestRunner.class)
public class ScreensActivitiesGroupingTest {

    private SystemParameters systemParameters;

    @Before
    public void setUp() throws Exception {
        Task task = new Task();
        task.setId(7);
        task.setDescription("Tarefa 7");
        task.setLocation(new Location());
        TaskExecutionManager.getInstance().setCurrentTask(task);
        // The parameters are only changed on this object and never saved with update.
        systemParameters = new SystemParametersService(ApplicationProvider.getApplicationContext()).getSystemParameters();
        systemParameters.setActivityTaskViewType(ActivityTaskViewType.LIST);
    }



    /**
     * Every type is given the LIST view type, matching the parameters set in setUp.
     */
    private static ActivityType type(long id, String description) {
        ActivityType type = new ActivityType();
        type.setId(id);
        type.setDescription(description);
        type.setActivityTaskViewType(ActivityTaskViewType.LIST);
        return type;
    }

    private static ActivityTask activity(long id, long typeId) {
        ActivityTask activityTask = new ActivityTask();
        activityTask.setId(id);
        activityTask.setDescription("Atividade " + id);
        activityTask.setActivityTypeId(typeId);
        return activityTask;
    }

    private RecyclerView open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ActivityActivities.class);
        // Activities are wrapped in a DataResult(true, "", list), as is the type list below.
        intent.putExtra(ActivityActivities.ID_EXTRA_ACTIVITIES_LIST, new DataResult<>(true, "",
                new ArrayList<>(Arrays.asList(activity(1, 1), activity(2, 2), activity(3, 1), activity(4, 0)))));
        intent.putExtra(ActivityActivities.ID_EXTRA_ACTIVITY_TYPE_LIST, new DataResult<>(true, "",
                new ArrayList<>(Arrays.asList(type(1, "Visita"), type(2, "Entrega")))));
        ActivityActivities screen = Robolectric.buildActivity(ActivityActivities.class, intent).setup().get();
        // Runs the main looper's pending work so the adapter's rows exist before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.recyclerViewActiviesLR);
    }

    @Test
    public void groupedByTypeOnlyTheFirstTypedSectionOpensExpanded() {
        systemParameters.setGroupingActivityTaskByActivityType(true);
        RecyclerView list = open();
        // "Visita" header and its two activities, then the collapsed "Entrega" and "sem tipo" headers.
        assertEquals(5, list.getAdapter().getItemCount());

        // Measuring and laying out at 1080×1920 creates the view holders;
        // findViewHolderForAdapterPosition returns null for a list never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 3 is the collapsed "Entrega" header (0 is the "Visita" header, 1 and 2 its
        // activities). Clicking it expands its single activity, so the count goes from 5 to 6.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void ungroupedListsEveryActivityWithoutHeader() {
        systemParameters.setGroupingActivityTaskByActivityType(false);
        // Without grouping there are no headers: one row per activity, 4 in all.
        assertEquals(4, open().getAdapter().getItemCount());
    }
}
