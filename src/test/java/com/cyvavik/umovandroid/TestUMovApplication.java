package com.cyvavik.umovandroid;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;

/**
 * The application under test (robolectric.properties). A device creates every content provider
 * of the manifest (FirebaseInitProvider, the FileProvider) before Application.onCreate, and its
 * runtime always has a default handler for uncaught exceptions. Robolectric gives neither; without
 * a handler Crashlytics ends the JVM on the first background failure (such as Firebase Sessions
 * finding no bound service here). This does both first, on a Firebase cleared of the last test's app.
 */
public class TestUMovApplication extends UMovApplication {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught in " + thread.getName() + ": " + e);
        });
        FirebaseApp.clearInstancesForTest();
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name))
                        .create(provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
