package com.ixbeza.SnapV7.tasks.impl;

/** Thrown by Task.getResult on a failed task; carries the task's exception as its cause. */
public final class ContinuationException extends RuntimeException {
    public ContinuationException(Throwable cause) {
        super(cause);
    }
}
