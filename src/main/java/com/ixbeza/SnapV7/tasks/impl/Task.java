package com.ixbeza.SnapV7.tasks.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Outcome of an asynchronous operation, completed once by its TaskCompletionSource. Each listener
 * is held as a TaskRegistration, told when the task completes, or at once if it already has.
 */
public final class Task<TResult> {
    private final Object lock = new Object();
    @GuardedBy("lock")
    private final List<TaskRegistration> registrations = new ArrayList<TaskRegistration>();
    @GuardedBy("lock")
    private boolean complete;
    @GuardedBy("lock")
    private boolean canceled;
    @GuardedBy("lock")
    private TResult result;
    @GuardedBy("lock")
    private Exception exception;

    Task() {
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** A failed task throws ContinuationException with its exception as the cause. */
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled");
            }
            if (exception != null) {
                throw new ContinuationException(exception);
            }
            return result;
        }
    }

    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        return register(new SuccessForwarder<TResult>(executor, listener));
    }

    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return register(new FailureForwarder<TResult>(executor, listener));
    }

    public Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return register(new CancellationForwarder<TResult>(executor, listener));
    }

    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        return register(new CompleteForwarder<TResult>(executor, listener));
    }

    /** The continuation's return value becomes the result of the returned task. */
    public <R> Task<R> continueWith(Executor executor, Continuation<TResult, R> continuation) {
        TaskCompletionSource<R> source = new TaskCompletionSource<R>();
        register(new ContinuationRelay<TResult, R>(executor, continuation, source));
        return source.getTask();
    }

    /** The outcome of the task the continuation returns becomes that of the returned task. */
    public <R> Task<R> continueWithTask(Executor executor, Continuation<TResult, Task<R>> continuation) {
        TaskCompletionSource<R> source = new TaskCompletionSource<R>();
        register(new ContinuationForwarder<TResult, R>(executor, continuation, source));
        return source.getTask();
    }

    private Task<TResult> register(TaskRegistration registration) {
        synchronized (lock) {
            if (!complete) {
                registrations.add(registration);
                return this;
            }
        }
        registration.onComplete(this);
        return this;
    }

    void complete(TResult result, Exception exception, boolean canceled) {
        List<TaskRegistration> waiting;
        synchronized (lock) {
            if (complete) {
                return;
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
            this.canceled = canceled;
            waiting = new ArrayList<TaskRegistration>(registrations);
            registrations.clear();
        }
        // Listeners are told outside the lock, so they may read this task or add more listeners.
        for (TaskRegistration registration : waiting) {
            registration.onComplete(this);
        }
    }
}
