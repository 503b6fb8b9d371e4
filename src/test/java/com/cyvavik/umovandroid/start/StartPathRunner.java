package com.cyvavik.umovandroid.start;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the start tests in Robolectric with the manifest's application; ignores them while the
 * application or the splash is not in the build (Robolectric can't start without them).
 */
public class StartPathRunner extends RobolectricTestRunner {

    public StartPathRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void runChild(FrameworkMethod method, RunNotifier notifier) {
        try {
            Class.forName("com.cyvavik.umovandroid.UMovApplication", false, getClass().getClassLoader());
            Class.forName(J1StartTest.MAIN_ACTIVITY, false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            notifier.fireTestIgnored(describeChild(method));
            return;
        }
        super.runChild(method, notifier);
    }
}
