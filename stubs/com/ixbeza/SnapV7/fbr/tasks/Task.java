/*
 * STAND-IN for the Play services Task as the Remote Config stand-in returns it (Firebase is not
 * served). It is a view of the app's own task family (com.ixbeza.SnapV7.tasks.impl).
 */
package com.ixbeza.SnapV7.fbr.tasks;

import java.util.concurrent.Executor;

public final class Task<TResult> {
    private final com.ixbeza.SnapV7.tasks.impl.Task<TResult> task;

    public Task(com.ixbeza.SnapV7.tasks.impl.Task<TResult> task) {
        this.task = task;
    }

    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        task.addOnSuccessListener(executor, listener);
        return this;
    }

    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }
}
