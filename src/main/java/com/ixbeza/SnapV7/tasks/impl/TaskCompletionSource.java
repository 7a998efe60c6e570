package com.ixbeza.SnapV7.tasks.impl;

/** Completes its task once; the first outcome wins and later calls are ignored. */
public final class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<TResult>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null, false);
    }

    public void setException(Exception exception) {
        task.complete(null, exception, false);
    }

    public void setCanceled() {
        task.complete(null, null, true);
    }
}
