/*
 * execute queues each task on one shared worker thread, so tasks run in submission order and never
 * overlap. The outcome is then posted back to the main looper.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import com.sendbird.android.j1_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the chat kit's tasks one at a time on a background thread.
 */
public class TaskRunner {
    /**
     * One executor for the whole process; nothing here shuts it down.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <T> void execute(AsyncTask2<T> task) {
        executor.execute(() -> {
            T result = null;
            j1_2 error = null;
            try {
                // A task that returns null normally gives onResult a null result with a null
                // error.
                result = task.runInBackground();
            } catch (j1_2 e) {
                error = e;
            } catch (Exception e) {
                // Any other exception is wrapped in a new j1_2 that keeps only its message.
                error = new j1_2(e.getMessage());
            }
            // Copied into final locals because the lambda can capture only effectively final
            // variables.
            final T finalResult = result;
            final j1_2 finalError = error;
            // onResult runs on the main thread while the worker thread moves on to the next queued
            // task.
            mainHandler.post(() -> task.onResult(finalResult, finalError));
        });
    }
}
