/*
 * Registration that hands every completed task, whatever its outcome, to an OnCompleteListener on
 * a given executor. onComplete returns early if unregister has cleared the listener; otherwise it
 * queues a CompleteForwardTask. That task repeats the check under the lock, since unregistering
 * can happen between queueing and running.
 */
package com.ixbeza.SnapV7.tasks.impl;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CompleteForwarder<TResult> implements TaskRegistration {
    private final Executor executor;
    private final Object lock = new Object();
    @Nullable
    @GuardedBy("lock")
    private OnCompleteListener listener;

    public CompleteForwarder(Executor executor, OnCompleteListener onCompleteListener) {
        this.executor = executor;
        this.listener = onCompleteListener;
    }

    /**
     * Accessors used by CompleteForwardTask to read the private listener and lock.
     */
    static OnCompleteListener getListener(CompleteForwarder completeForwarder) {
        return completeForwarder.listener;
    }

    static Object getLock(CompleteForwarder completeForwarder) {
        return completeForwarder.lock;
    }

    @Override
    public final void onComplete(Task task) {
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new CompleteForwardTask(this, task));
    }

    @Override
    public final void unregister() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }
}
