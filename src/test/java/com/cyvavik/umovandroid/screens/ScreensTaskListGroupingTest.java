/*
 * Tests TaskFragment's grouping and title helpers on a fragment that is never attached, fed
 * through setTasksByActivityType. fragmentWith puts every task under key 0L. Header tasks give the
 * group titles in order, and the later non-header tasks are gathered under the title whose
 * grouping text matches, whatever its case. The last test builds an expandable card section inside
 * a SectionedRecyclerViewAdapter on a Robolectric activity under the test application class. It
 * changes the row of a task after a chat message and checks that the rebound row still shows both
 * cards.
 */
package com.cyvavik.umovandroid.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.TestUMovApplication;
import com.cyvavik.umovandroid.fragment.materialdesign.TaskFragment;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.larepublica.expanableTaskSection.ExpandableSectionTaskFactory;
import com.cyvavik.umovandroid.view.larepublica.expanableTaskSection.ExpandableTaskSection;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** How the task list groups the tasks that are not grouped by activity type, and titles a type's section. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreensTaskListGroupingTest {

    /**
     * The header flag marks a task that only titles a group; the grouping text is what tasks are
     * matched on.
     */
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
        // All tasks sit under the single key 0L, in a modifiable copy of the given order.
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
        // Order matters: each header opens a group that takes the tasks after it, giving Norte
        // with t1 and t2, and Sul with t3.
        TaskFragment fragment = fragmentWith(task(100, "Norte", true), t1, t2, task(101, "Sul", true), t3);

        // Titles keep their stored case, while the lookups below match "norte" and "SUL". An
        // unknown grouper gives an empty list, not null.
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

        // A fresh ActivityType does not ask for a count, so the title comes back unchanged; with
        // the flag set, 3 tasks give "Visitas (3)".
        assertEquals("Visitas", fragment.getTaskHeaderDescriptionText("Visitas", type, tasks));
        type.setShowCountTasksByActivityType(true);
        assertEquals("Visitas (3)", fragment.getTaskHeaderDescriptionText("Visitas", type, tasks));
    }

    /** A task on a row of cards gets a chat message: the row is changed, as TaskFragment.updateChatMessageStatusOnTaskList asks, and the changed row shows the section's cards again. */
    @Test
    @Config(application = TestUMovApplication.class)
    public void cardsRowChangedByAChatMessageShowsItsCardsAgain() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Task t1 = task(1, "", false);
        t1.setTaskToken("T1");
        Task t2 = task(2, "", false);
        t2.setTaskToken("T2");
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        // Both tasks go into one CARD_50 section titled "Visitas", whose made section is added to
        // the adapter under the tag "cards".
        adapter.addSection("cards", new ExpandableSectionTaskFactory("cards", screen, null, new ArrayList<>(Arrays.asList(t1, t2)),
                adapter, "Visitas", TaskViewType.CARD_50, false, "", "", "", "",
                new SystemParametersService(screen).getSystemParameters()).makeSection());
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // The first layout creates the row holders before the change, so the change later rebinds
        // an existing row.
        layOut(list);

        // the header at 0, the row with both cards at 1
        int position = ((ExpandableTaskSection) adapter.getSection("cards")).updateTaskChatMessageStatus("T2", true);
        // The position returned for T2 is the one rebound; laying out again runs that rebind
        // before the check.
        adapter.notifyItemChanged(position);
        layOut(list);

        // The rebound row must again hold exactly 2 cards, neither dropped nor added twice.
        ViewGroup cards = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.elementsContainer);
        assertEquals(2, cards.getChildCount());
    }

    /**
     * Same exact 1080x1920 pass as in the other screens tests, so holders exist when they are
     * looked up.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
