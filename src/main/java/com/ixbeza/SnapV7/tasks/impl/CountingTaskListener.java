/*
 * Aggregates the outcomes of a fixed number of tasks into one TaskCompletionSource. Each callback
 * bumps its counter under the lock and then calls checkCompletion. That method acts once the three
 * counters add up to taskCount: any failure wins, then any cancellation, and otherwise the source
 * gets a null result.
 */
package com.ixbeza.SnapV7.tasks.impl;

import java.util.concurrent.ExecutionException;

import javax.annotation.concurrent.GuardedBy;

final class CountingTaskListener implements TaskListener {
    private final Object lock = new Object();
    private final int taskCount;
    private final TaskCompletionSource completionSource;

    @GuardedBy("lock")
    private int successes;

    @GuardedBy("lock")
    private int failures;

    @GuardedBy("lock")
    private int cancellations;

    /**
     * Holds only the latest failure, because each onFailure overwrites it; that failure becomes
     * the cause of the ExecutionException.
     */
    @GuardedBy("lock")
    private Exception exception;

    @GuardedBy("lock")
    private boolean cancelled;

    /**
     * taskCount must equal the number of tasks reporting to this listener, each reporting once,
     * for the counters' sum to reach it.
     */
    public CountingTaskListener(int taskCount, TaskCompletionSource taskCompletionSource) {
        this.taskCount = taskCount;
        this.completionSource = taskCompletionSource;
    }

    // Completes the source once every underlying task has reported back
    @GuardedBy("lock")
    private final void checkCompletion() {
        // Example: taskCount 3 with one success, one failure and one cancellation gives an
        // ExecutionException reading "1 out of 3 underlying tasks failed", whose cause is that
        // failure.
        if (this.successes + this.failures + this.cancellations == this.taskCount) {
            if (this.exception != null) {
                this.completionSource.setException(new ExecutionException(
                        this.failures + " out of " + this.taskCount + " underlying tasks failed", this.exception));
                return;
            }
            if (this.cancelled) {
                this.completionSource.setCanceled();
            } else {
                this.completionSource.setResult(null);
            }
        }
    }

    @Override
    public final void onCanceled() {
        synchronized (this.lock) {
            this.cancellations++;
            this.cancelled = true;
            checkCompletion();
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        synchronized (this.lock) {
            this.failures++;
            this.exception = exception;
            checkCompletion();
        }
    }

    @Override
    public final void onSuccess(Object result) {
        synchronized (this.lock) {
            this.successes++;
            checkCompletion();
        }
    }
}
