/*
 * Wraps a Future so callers can cancel the task or ask whether it has finished.
 */
package com.ralbetec.jalnoren.base.thread;

import java.util.concurrent.Future;

/**
 * A background task that can be cancelled.
 */
public class TaskDisposable {

    private final Future<?> future;

    public TaskDisposable(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        // true interrupts the thread if the task is running; a finished task is left unchanged.
        future.cancel(true);
    }

    public boolean isDone() {
        return future.isDone();
    }
}
