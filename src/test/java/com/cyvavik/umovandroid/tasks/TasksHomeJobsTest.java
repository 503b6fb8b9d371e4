package com.cyvavik.umovandroid.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J6: the home screen lists the synced tasks, opens one, its data and the drawer's entries. */
// a device in Brazil: the synced locale pt_BR is already the app's language, so the list is not recreated
@Config(qualifiers = "pt-rBR")
@RunWith(RobolectricTestRunner.class)
public class TasksHomeJobsTest {

    @Before
    public void setUp() throws Exception {
        TasksScreens.syncedAndLoggedIn();
    }

    private ActivityTasks home() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActionShowTasks show = new ActionShowTasks(from);
        show.executeOnCurrentThread();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ActivityTasks.class.getName(), intent.getComponent().getClassName());
        ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tasks;
    }

    @Test
    public void j6_listsTheSyncedTasks() throws Exception {
        ActivityTasks tasks = home();
        RecyclerView list = tasks.findViewById(R.id.recyclerViewTasks);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
