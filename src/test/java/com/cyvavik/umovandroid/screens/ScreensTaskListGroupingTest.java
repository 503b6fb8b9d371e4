package com.cyvavik.umovandroid.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvavik.umovandroid.fragment.materialdesign.TaskFragment;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** J6: how the task list groups the tasks that are not grouped by activity type, and titles a type's section. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreensTaskListGroupingTest {

    private static Task task(long id, String grouping, boolean header) {
        Task task = new Task();
        task.setId(id);
        task.setDescription("Tarefa " + id);
        task.setGroupingField(grouping);
        task.setOnlyHeader(header);
        return task;
    }

    private static TaskFragment fragmentWith(Task... tasks) {
        HashMap<Long, List<Task>> byType = new HashMap<>();
        byType.put(0L, new ArrayList<>(Arrays.asList(tasks)));
        TaskFragment fragment = new TaskFragment();
        fragment.setTasksByActivityType(byType);
        return fragment;
    }

    @Test
    public void headerTasksStartTheGroupsThatFollowThem() {
        Task t1 = task(1, "Norte", false);
        Task t2 = task(2, "Norte", false);
        Task t3 = task(3, "Sul", false);
        TaskFragment fragment = fragmentWith(task(100, "Norte", true), t1, t2, task(101, "Sul", true), t3);

        assertEquals(Arrays.asList("Norte", "Sul"), fragment.getTasksListHeadersWithouGroupingByActivityType());
        assertEquals(Arrays.asList(t1, t2), fragment.getTasksFromGrouper("norte"));
        assertEquals(Arrays.asList(t3), fragment.getTasksFromGrouper("SUL"));
        assertTrue(fragment.getTasksFromGrouper("Leste").isEmpty());
    }

    @Test
    public void typeSectionTitleCountsItsTasksOnlyWhenTheTypeAsks() {
        TaskFragment fragment = new TaskFragment();
        ActivityType type = new ActivityType();
        List<Task> tasks = Arrays.asList(task(1, "", false), task(2, "", false), task(3, "", false));

        assertEquals("Visitas", fragment.getTaskHeaderDescriptionText("Visitas", type, tasks));
        type.setShowCountTasksByActivityType(true);
        assertEquals("Visitas (3)", fragment.getTaskHeaderDescriptionText("Visitas", type, tasks));
    }
}
