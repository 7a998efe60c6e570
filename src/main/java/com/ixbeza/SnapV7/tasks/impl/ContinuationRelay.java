/*
 * Registration that runs a ContinuationRelayTask on the executor for each completed task. That
 * task applies the continuation and puts its direct return value, exception or cancellation into
 * completionSource. unregister always throws UnsupportedOperationException.
 */
package com.ixbeza.SnapV7.tasks.impl;

import java.util.concurrent.Executor;

final class ContinuationRelay<TResult, TContinuationResult> implements TaskRegistration {
    private final Executor executor;
    private final Continuation continuation;
    private final TaskCompletionSource completionSource;

    public ContinuationRelay(Executor executor, Continuation continuation, TaskCompletionSource taskCompletionSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.completionSource = taskCompletionSource;
    }

    /**
     * Static accessors give ContinuationRelayTask the private continuation and completion source.
     */
    static Continuation getContinuation(ContinuationRelay continuationRelay) {
        return continuationRelay.continuation;
    }

    static TaskCompletionSource getCompletionSource(ContinuationRelay continuationRelay) {
        return continuationRelay.completionSource;
    }

    @Override
    public final void onComplete(Task task) {
        this.executor.execute(new ContinuationRelayTask(this, task));
    }

    @Override
    public final void unregister() {
        throw new UnsupportedOperationException();
    }
}
