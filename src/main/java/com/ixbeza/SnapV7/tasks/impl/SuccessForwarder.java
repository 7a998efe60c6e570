package com.ixbeza.SnapV7.tasks.impl;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Forwards only success of the task, with its result, to the listener on the executor. Failure and
 * cancellation are ignored.
 */
final class SuccessForwarder<TResult> implements TaskRegistration {
    private final Executor executor;
    private final Object lock = new Object();
    @Nullable
    @GuardedBy("lock")
    private OnSuccessListener listener;

    public SuccessForwarder(Executor executor, OnSuccessListener onSuccessListener) {
        this.executor = executor;
        this.listener = onSuccessListener;
    }

    @Override
    public final void onComplete(final Task task) {
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // As in the other forwarders, the callback runs under the lock.
                    synchronized (lock) {
                        if (listener != null) {
                            listener.onSuccess(task.getResult());
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void unregister() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }
}
