/*
 * Walks the app by simulated finger taps, from launch through login, the forgotten-password
 * screen, every drawer entry, one task and one activity, checking the layout of each screen
 * reached. tap sends a down and an up through the window at a control's centre. tapAndFollow then
 * drains the main looper and opens each activity the tap started, until two seconds pass with
 * nothing new. check scans the view tree for visible controls and texts that have no size,
 * overflow a parent that does not scroll, or are covered at their centre. Problems are collected
 * in faults rather than failing at once, so one run reports every screen.
 */
package com.cyvavik.umovandroid.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.login.LoginScreens;
import com.cyvavik.umovandroid.model.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.auth.AuthServer;
import standin.sync.SyncServer;

/**
 * A phone of 360 x 740 dp, walked by touch from the start: the login, the forgotten password, the
 * task list, its drawer and each entry's screen, a task's activities and an activity's fields.
 * On each screen every shown control and text has a size, lies inside its parents (a scrolling
 * list aside) and is the view that a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "pt-rBR-w360dp-h740dp-xhdpi")
public class StartPhoneWalkTest {

    /**
     * Every activity opened so far; tapAndFollow polls each of them for started intents, because
     * the next screen may be requested by one that is not in front.
     */
    private final List<Activity> opened = new ArrayList<>();
    /**
     * One line per layout problem, naming the screen class, the view and the reason; it is
     * compared with an empty list only after the servers are stopped.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyScreenWithinThreeTouchesShowsItsControls() throws Exception {
        // Only the sync and auth servers run in this walk.
        SyncServer sync = new SyncServer(8780, Paths.get("stubs/server/data/sync-data.txt"));
        sync.start();
        AuthServer auth = new AuthServer(8781);
        sync.setUsers(auth::ownerOfToken);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.putExtra("workspace", "demo");
            intent.putExtra("user", "joao");
            Activity login = StartTest.launch(intent, true);
            opened.add(login);
            check(login);
            // The forgotten-password screen is checked and closed before logging in, so the login
            // screen is current again for typing.
            checkAndLeave(tapAndFollow(login, login.findViewById(R.id.activity_login_forgotMyPassword)), login);

            LoginScreens.type(login, R.id.activityLoginPassword, "senha123");
            Activity home = tapAndFollow(login, login.findViewById(R.id.activityLoginDoLogin));
            assertEquals("ActivityTasks", home.getClass().getSimpleName());
            check(home);

            ListView entries = home.findViewById(R.id.listNavigationDrawer);
            // Starts at position 1, leaving out position 0, and skips divider rows; for every
            // other entry the drawer is reopened by its button first.
            for (int position = 1; position < entries.getAdapter().getCount(); position++) {
                if (((MenuItem) entries.getAdapter().getItem(position)).isDivider())
                    continue;
                tap(home, ((Toolbar) home.findViewById(R.id.toolbar)).getChildAt(0)); // the drawer's button
                check(entries);
                entries.setSelection(position); // scrolled to, as a finger would
                frames(home.getWindow().getDecorView());
                // A ListView holds children only for visible rows, so the child index is the
                // adapter position minus the first visible position; for example, position 9 with
                // row 4 shown first is child 5.
                checkAndLeave(tapAndFollow(home, entries.getChildAt(position - entries.getFirstVisiblePosition())), home);
            }

            RecyclerView tasks = home.findViewById(R.id.recyclerViewTasks);
            // Adapter position 1 is tapped in both lists; findViewHolderForAdapterPosition returns
            // null for a row that has not been laid out, so that row must already be on screen.
            Activity activities = tapAndFollow(home, tasks.findViewHolderForAdapterPosition(1).itemView);
            assertEquals("ActivityActivities", activities.getClass().getSimpleName());
            check(activities);
            RecyclerView activityList = activities.findViewById(R.id.recyclerViewActiviesLR);
            Activity fields = tapAndFollow(activities, activityList.findViewHolderForAdapterPosition(1).itemView);
            assertEquals("ActivityFields", fields.getClass().getSimpleName());
            check(fields);
            assertTrue(LoginScreens.actionsEnded());
        } finally {
            auth.stop();
            sync.stop();
        }
        // Compared as lists, so a failure message prints every fault collected.
        assertEquals(new ArrayList<String>(), faults);
    }

    /** The screen (or a dialog shown over it) checked, then left by its back key. */
    private void checkAndLeave(Activity screen, Activity from) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // When the tap leaves the same activity in front but shows a dialog, the dialog's window
        // is checked and dismissed instead of finishing the screen.
        if (screen == from && dialog != null && dialog.isShowing()) {
            check(dialog.getWindow().getDecorView());
            dialog.dismiss();
        } else {
            check(screen);
            assertTrue(screen.getClass().getSimpleName() + " opened nothing", screen != from);
            screen.finish();
        }
        assertTrue(LoginScreens.actionsEnded());
    }

    private Activity tapAndFollow(Activity screen, View control) throws Exception {
        Activity probeScreen = Robolectric.buildActivity(Activity.class).setup().get();
        tap(screen, control);
        assertTrue(LoginScreens.actionsEndedWithoutLayout(probeScreen));
        Activity current = screen;
        // The quiet timer restarts on every activity opened, so the loop ends two seconds after
        // the last one and a chain of redirects is followed to its end.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2_000) {
            shadowOf(Looper.getMainLooper()).idle();
            // The application's queue is read first, then each opened activity's in order, keeping
            // the first intent found.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            for (Activity seen : opened)
                if (next == null)
                    next = shadowOf(seen).getNextStartedActivity();
            if (next != null) {
                current = LoginScreens.open(next);
                opened.add(current);
                quietSince = System.currentTimeMillis();
            }
            // A real sleep, so work on other threads can post back before the next idle.
            Thread.sleep(50);
        }
        return current;
    }

    /** A finger's tap at the control's centre, through the screen's window; the frames after it run. */
    private void tap(Activity screen, View control) {
        View root = screen.getWindow().getDecorView();
        frames(root);
        Rect place = place(control);
        // Down and up share one down time, with the up 50 ms later, well under the long-press
        // timeout, so the gesture is read as a tap.
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, place.centerX(), place.centerY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, place.centerX(), place.centerY(), 0));
        frames(root);
    }

    /** Half a second of a phone's frames: time runs and the window is laid out and drawn, so animations end. */
    private static void frames(View root) {
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        // Thirty frames of 16 ms advance the paused main looper by 480 ms, and each frame does a
        // full measure, layout and draw.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            root.draw(canvas);
        }
    }

    private void check(Activity screen) {
        frames(screen.getWindow().getDecorView());
        check(screen.getWindow().getDecorView());
    }

    private void check(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Anything clickable, any edit field and any text view holding text is checked; empty
        // labels and plain layouts are only descended through.
        if (view.isClickable() || view instanceof EditText || (view instanceof TextView && ((TextView) view).length() > 0)) {
            String fault = fault(view);
            if (fault != null)
                faults.add(view.getContext().getClass().getSimpleName() + ": " + name(view) + " " + fault);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                check(((ViewGroup) view).getChildAt(i));
    }

    private static String fault(View control) {
        Rect place = place(control);
        if (place.isEmpty())
            return "is 0 px";
        // Walks up from the control, comparing its window rectangle with each ancestor's; for
        // example, a button spanning x 700 to 900 in a parent 822 px wide sticks out on the right.
        // The walk stops at the first ancestor that scrolls, because content inside a scroller may
        // lie beyond its edges.
        for (View child = control; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            Rect room = place(parent);
            boolean scrollsAcross = parent instanceof HorizontalScrollView || parent instanceof ViewPager
                    || (parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager().canScrollHorizontally());
            boolean scrollsDown = parent instanceof ScrollView || parent instanceof NestedScrollView || parent instanceof AbsListView
                    || (parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager().canScrollVertically());
            // A horizontal scroller excuses overflow only to the left or right, and a vertical one
            // only at the top or bottom.
            if ((!scrollsAcross && (place.left < room.left || place.right > room.right))
                    || (!scrollsDown && (place.top < room.top || place.bottom > room.bottom)))
                return "lies outside " + name(parent);
            if (scrollsAcross || scrollsDown)
                break;
        }
        // The view hit at the centre may be the control itself, a view inside it or one of its
        // ancestors; any other view there counts as covering it.
        View reached = topmost(control.getRootView(), place.centerX(), place.centerY());
        if (reached != null && reached != control && !within(reached, control) && !within(control, reached))
            return "is covered by " + name(reached);
        return null;
    }

    /** The view drawn last at a point: a child before its parent, a later child before an earlier one, a bare group let through. */
    private static View topmost(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || !place(view).contains(x, y))
            return null;
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View top = topmost(((ViewGroup) view).getChildAt(i), x, y);
                if (top != null)
                    return top;
            }
            // A group without a background lets the point through where none of its children is
            // hit, so the search goes on to the siblings drawn before it.
            return view.getBackground() == null ? null : view;
        }
        return view;
    }

    /**
     * True only when group is a strict ancestor of view; a view is not within itself.
     */
    private static boolean within(View view, View group) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent())
            if (parent == group)
                return true;
        return false;
    }

    private static Rect place(View view) {
        int[] corner = new int[2];
        // Window coordinates, so rectangles of views under different parents compare directly.
        view.getLocationInWindow(corner);
        return new Rect(corner[0], corner[1], corner[0] + view.getWidth(), corner[1] + view.getHeight());
    }

    private static String name(View view) {
        // Views without an id get no id part, and text views add their text, so a fault names the
        // words shown.
        String id = view.getId() == View.NO_ID ? "" : "/" + view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + id + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "");
    }
}
