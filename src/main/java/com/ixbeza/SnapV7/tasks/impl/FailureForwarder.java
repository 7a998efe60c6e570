/*
 * A task registration that, once its task completes with a failure, hands the task and itself to a
 * FailureForwardTask run on the given executor. unregister clears the listener under the lock, so
 * completions seen afterwards are dropped before anything is posted.
 */
package com.ixbeza.SnapV7.tasks.impl;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Forwards only failure of the task to the listener, on the executor. Success and cancellation are
 * ignored.
 */
final class FailureForwarder<TResult> implements TaskRegistration {
    private final Executor executor;
    private final Object lock = new Object();
    @Nullable
    @GuardedBy("lock")
    private OnFailureListener listener;

    public FailureForwarder(Executor executor, OnFailureListener onFailureListener) {
        this.executor = executor;
        this.listener = onFailureListener;
    }

    /**
     * Package-level accessors for the listener and for the lock that guards it.
     */
    static OnFailureListener getListener(FailureForwarder failureForwarder) {
        return failureForwarder.listener;
    }

    static Object getLock(FailureForwarder failureForwarder) {
        return failureForwarder.lock;
    }

    @Override
    public final void onComplete(Task task) {
        // This runs only after completion, so a task that is neither successful nor canceled is
        // one whose exception is set.
        if (!task.isSuccessful() && !task.isCanceled()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            // The executor is called outside the lock, so a slow or inline executor does not hold
            // it.
            this.executor.execute(new FailureForwardTask(this, task));
        }
    }

    @Override
    public final void unregister() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }
}
