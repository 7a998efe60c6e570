package com.ixbeza.SnapV7.tasks.impl;

/** Told the exception of a task that failed. */
public interface OnFailureListener {
    void onFailure(Exception exception);
}
