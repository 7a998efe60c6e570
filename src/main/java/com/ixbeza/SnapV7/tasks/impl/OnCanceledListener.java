package com.ixbeza.SnapV7.tasks.impl;

/** Told that a task was cancelled. */
public interface OnCanceledListener {
    void onCanceled();
}
