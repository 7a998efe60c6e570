/*
 * Chains a continuation that itself returns a Task. onComplete runs a SuccessContinuationTask on
 * the executor, which calls the continuation and registers this object as success, failure and
 * cancel listener on the task it returns. Those three callbacks then settle completionSource with
 * that inner task's result, exception or cancellation, so the outer result follows the returned
 * task rather than the continuation's direct value.
 */
package com.ixbeza.SnapV7.tasks.impl;

import java.util.concurrent.Executor;

final class ContinuationForwarder<TResult, TContinuationResult> implements OnSuccessListener, OnFailureListener, OnCanceledListener, TaskRegistration {
    private final Executor executor;
    private final Continuation continuation;
    private final TaskCompletionSource completionSource;

    public ContinuationForwarder(Executor executor, Continuation continuation, TaskCompletionSource taskCompletionSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.completionSource = taskCompletionSource;
    }

    static Continuation getContinuation(ContinuationForwarder continuationForwarder) {
        return continuationForwarder.continuation;
    }

    static TaskCompletionSource getCompletionSource(ContinuationForwarder continuationForwarder) {
        return continuationForwarder.completionSource;
    }

    @Override
    public final void onComplete(Task task) {
        this.executor.execute(new SuccessContinuationTask(this, task));
    }

    @Override
    public final void onCanceled() {
        this.completionSource.setCanceled();
    }

    @Override
    public final void onFailure(Exception exception) {
        this.completionSource.setException(exception);
    }

    @Override
    public final void onSuccess(Object result) {
        this.completionSource.setResult(result);
    }

    @Override
    public final void unregister() {
        // unregister always throws, so this registration cannot be removed once added.
        throw new UnsupportedOperationException();
    }
}
