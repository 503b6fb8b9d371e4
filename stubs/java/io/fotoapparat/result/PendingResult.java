// Stands in for Fotoapparat's io.fotoapparat.result.PendingResult: the stand-in camera's results are ready at once.
package io.fotoapparat.result;

import eg.e_2;

public class PendingResult<T> {
    private final T value;

    public PendingResult(T value) {
        this.value = value;
    }

    /** await() */
    public T d() {
        return value;
    }

    /** whenAvailable(callback) */
    public void h(e_2<T> callback) {
        // Calls back before h returns, on the caller's thread, where Fotoapparat delivers the
        // result later.
        callback.a(value);
    }
}
