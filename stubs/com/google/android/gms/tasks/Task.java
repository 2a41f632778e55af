/*
 * Stand-in for Google Play services' Task (com.google.android.gms.tasks), which is not on Maven
 * Central: the ended task of the in-app review stand-in, holding a result or an exception and
 * telling each listener on the main thread. Only the members that the callers use.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    /** An ended task: with a result, or failed when exception is not null. */
    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        if (exception != null) {
            throw new IllegalStateException("the task failed", exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
