/*
 * onCreate prepares, in order, what a fresh process would have: an uncaught exception handler,
 * cleared statics and Firebase instances, every provider in the manifest, and an early Play
 * services check. Only then does it run the real UMovApplication.onCreate. freshProcess and its
 * helper forget reset static fields by reflection using their names, so if one of those fields is
 * missing, startup ends with an IllegalStateException.
 */
package com.cyvavik.umovandroid;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.cyvavik.umovandroid.action.SafetyAsyncExecution;
import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.MediaSyncController;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;

/**
 * The application under test (robolectric.properties). A device starts each test's app as a new
 * process: no singleton, cache or actions' lock of the last one, every content provider of the
 * manifest (FirebaseInitProvider, the FileProvider) created before Application.onCreate, and a
 * runtime that always has a default handler for uncaught exceptions. Robolectric keeps the statics
 * of one JVM and gives neither of the others; without a handler Crashlytics ends the JVM on the
 * first background failure (such as Firebase Sessions finding no bound service here).
 */
public class TestUMovApplication extends UMovApplication {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        // Set first, before anything can start a background thread; the handler only prints the
        // thread's name and the error.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught in " + thread.getName() + ": " + e);
        });
        // Statics are cleared before Firebase and the providers start, so nothing this test
        // creates is dropped.
        freshProcess();
        // Drops the last test's FirebaseApp instances, so the providers below set Firebase up
        // again for this test.
        FirebaseApp.clearInstancesForTest();
        try {
            // This package's providers as the manifest declares them; any provider that cannot be
            // loaded or created ends the test with an IllegalStateException.
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers) {
                // The cast is unchecked. create(provider) hands over the manifest's ProviderInfo,
                // so each provider sees the authority the app declares.
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name))
                        .create(provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Play services read the manifest's com.google.android.gms.version once a JVM, at their
        // first call: made here, with this test's package installed, not by a thread of the last
        // test while Robolectric has none (the value would stay missing for every later login).
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // Runs last, once every provider exists.
        super.onCreate();
    }

    /** Drops what the app keeps in statics, as a new process has none; tests on a plain Application call it themselves. */
    public static void freshProcess() {
        // the releases first: they may still reach the database through the last test's context
        FieldsPagesManager.releaseInstance();
        // Each release runs before the reflective resets below.
        MaterialDesignShowMessageService.releaseInstance();
        PhotoManager.releaseInstance();
        ExecutionStateService.releaseExecutionState();
        try {
            // the media sends' controller holds the last test's context and its retry timer
            java.lang.reflect.Field mediaSync = MediaSyncController.class.getDeclaredField("instance");
            mediaSync.setAccessible(true);
            // Released only when an instance exists, since releaseInstance is called on the
            // instance itself.
            if (mediaSync.get(null) != null)
                ((MediaSyncController) mediaSync.get(null)).releaseInstance();
            // Each listed class's static field named instance is set to null; a class without that
            // field makes getDeclaredField throw.
            for (Class<?> singleton : new Class<?>[]{TaskExecutionManager.class, ComponentsFactory.class,
                    ExpressionsController.class, DataBaseManager.class, SyncCounterAndVerbasService.class}) {
                forget(singleton, "instance", null);
            }
            // Cached system parameters dropped, as a new process has none.
            forget(SystemParametersService.class, "cachedParameters", null);
            // The actions' lock is reset to false, so a run starts unlocked.
            forget(SafetyAsyncExecution.class, "locked", false);
            // Cached agent dropped along with the feature toggles below.
            forget(AgentService.class, "cachedAgent", null);
            forget(FeatureToggleService.class, "cachedFeatureToggle", null);
        } catch (ReflectiveOperationException e) {
            // A missing or unreachable field fails startup rather than leaving stale state behind.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a static field by name, private or not; the null target passed to field.set works
     * only because the field is static.
     */
    private static void forget(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
