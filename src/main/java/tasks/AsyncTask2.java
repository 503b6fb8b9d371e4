/*
 * TaskRunner calls runInBackground on its worker thread and then onResult on the main thread. On
 * failure the result is null, and on success the error is null.
 */
package tasks;

import com.sendbird.android.j1_2;

/**
 * Work that TaskRunner runs off the main thread; its result, or the chat error it threw, is handed
 * to onResult on the main thread.
 */
public abstract class AsyncTask2<T> {
    public abstract T runInBackground() throws Exception;

    public abstract void onResult(T result, j1_2 error);
}
