/*
 * Registration that reports a task's cancellation to an OnCanceledListener on a given executor.
 * onComplete ignores tasks that are not canceled, checks under the lock that the listener is still
 * set, and then hands a CancelForwardTask to the executor. That task checks again under the same
 * lock, because unregister may null the listener in between.
 */
package com.ixbeza.SnapV7.tasks.impl;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CancellationForwarder<TResult> implements TaskRegistration {
    private final Executor executor;
    private final Object lock = new Object();
    @Nullable
    @GuardedBy("lock")
    private OnCanceledListener listener;

    public CancellationForwarder(Executor executor, OnCanceledListener onCanceledListener) {
        this.executor = executor;
        this.listener = onCanceledListener;
    }

    /**
     * Static accessors let CancelForwardTask reach the private lock and listener.
     */
    static OnCanceledListener getListener(CancellationForwarder cancellationForwarder) {
        return cancellationForwarder.listener;
    }

    static Object getLock(CancellationForwarder cancellationForwarder) {
        return cancellationForwarder.lock;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isCanceled()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new CancelForwardTask(this));
        }
    }

    @Override
    public final void unregister() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }
}
