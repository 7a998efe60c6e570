package com.ixbeza.SnapV7.tasks.impl;

/** Work run on a completed task; its return value feeds the dependent task. */
public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
