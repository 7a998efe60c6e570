package com.ixbeza.SnapV7.tasks.impl;

/** Told of every completion, whatever its outcome. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
