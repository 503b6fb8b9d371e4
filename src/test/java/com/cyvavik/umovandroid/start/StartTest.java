/*
 * Launches the app's entry activity under Robolectric and follows every activity it starts, to
 * assert which screen a launch ends on. launch grants or denies the start permissions on the
 * application shadow and builds the entry activity with a launcher intent. It then polls the main
 * looper and the started-activity queues, building each requested activity in turn until one has
 * opened nothing for two seconds. appActivity loads each activity by class name, so a class
 * missing from the build fails as an assertion. StartApp and StartPhoneWalkTest reuse launch.
 */
package com.cyvavik.umovandroid.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher opens UMovMainActivity (the splash), which checks the permissions and goes
 * on to the login screen, or to the permission screen when they are missing; a launch from another
 * app with workspace/user extras goes through ActionFlowWhenUMovWasOpennedFromAnotherApp first.
 * The app's classes are reached by name, as the manifest joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Full class names, compared with getClass().getName() and loaded through appActivity rather
     * than by class literal.
     */
    static final String MAIN_ACTIVITY = "com.cyvavik.umovandroid.UMovMainActivity";
    static final String LOGIN_ACTIVITY = "com.cyvavik.umovandroid.view.ActivityLogin";
    static final String PERMISSIONS_ACTIVITY = "com.cyvavik.umovandroid.view.ActivityPermissions";

    /** What the app asks for at the start, as MarshmallowOrHigherVersionDangerousPermissionsService checks it. */
    static final String[] START_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @Test
    public void permissionsGranted_reachesLoginScreen() throws Exception {
        Activity reached = launch(new Intent(Intent.ACTION_MAIN), true);

        assertEquals(LOGIN_ACTIVITY, reached.getClass().getName());
        assertNotNull(reached.findViewById(R.id.activityLoginDoLogin));
    }

    @Test
    public void permissionsDenied_showsPermissionScreen() throws Exception {
        Activity reached = launch(new Intent(Intent.ACTION_MAIN), false);

        assertEquals(PERMISSIONS_ACTIVITY, reached.getClass().getName());
    }

    @Test
    public void openedFromAnotherApp_loginScreenGetsItsWorkspaceAndUser() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("workspace", "acme");
        intent.putExtra("user", "maria");

        Activity reached = launch(intent, true);

        assertEquals(LOGIN_ACTIVITY, reached.getClass().getName());
        // Compared in lower case, so the test holds whatever case the login fields show the extras
        // in.
        assertEquals("acme", ((EditText) reached.findViewById(R.id.activityLoginWorkspace)).getText().toString().toLowerCase());
        assertEquals("maria", ((EditText) reached.findViewById(R.id.activityLoginUser)).getText().toString().toLowerCase());
    }

    /**
     * Starts the splash as the launcher does (the permissions granted or not) and follows the
     * screens it opens until one stays: that screen is returned, shown.
     */
    public static Activity launch(Intent launcherIntent, boolean grantPermissions) throws Exception {
        Class<? extends Activity> mainActivity = appActivity(MAIN_ACTIVITY);
        Application application = ApplicationProvider.getApplicationContext();
        // Set on the application before the entry activity is built, so its first permission check
        // already sees them.
        if (grantPermissions)
            shadowOf(application).grantPermissions(START_PERMISSIONS);
        else
            shadowOf(application).denyPermissions(START_PERMISSIONS);

        // The launcher category and the explicit class name make the intent look like a launcher's
        // to the entry activity.
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launcherIntent.setClassName(application, mainActivity.getName());
        List<ActivityController<? extends Activity>> opened = new ArrayList<>();
        // setup() runs create, start, post-create, resume and visible, so the splash's own start
        // logic has run before polling begins.
        ActivityController<? extends Activity> current = Robolectric.buildActivity(mainActivity, launcherIntent).setup();
        opened.add(current);

        // The actions run on their own threads and come back through the main looper.
        long deadline = System.currentTimeMillis() + 30_000;
        // Two clocks: the deadline gives up after 30 seconds without a new screen, and quietSince
        // ends the wait 2 seconds after the last screen opened.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // The application's queue is checked before the current activity's, and the first
            // intent found wins.
            Intent next = shadowOf(application).getNextStartedActivity();
            if (next == null)
                next = shadowOf(current.get()).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> nextClass = appActivity(next.getComponent().getClassName());
                current = Robolectric.buildActivity(nextClass, next).setup();
                opened.add(current);
                // Both clocks restart with each new screen, so a long chain of screens is followed
                // however long it takes in total.
                deadline = System.currentTimeMillis() + 30_000;
                quietSince = System.currentTimeMillis();
                continue;
            }
            // A screen after the splash that opens nothing more for two seconds is where the start ends.
            if (opened.size() > 1 && System.currentTimeMillis() - quietSince > 2_000)
                break;
            // A real sleep, so the actions' threads can finish and post back before the next idle.
            Thread.sleep(50);
        }
        // A last idle runs anything posted after the loop ended, so the returned screen has
        // handled its pending work.
        shadowOf(Looper.getMainLooper()).idle();
        return current.get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> appActivity(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Rethrown as an AssertionError, so a missing class shows as a test failure that names
            // the class.
            throw new AssertionError(name + " is not in the build", e);
        }
    }
}
