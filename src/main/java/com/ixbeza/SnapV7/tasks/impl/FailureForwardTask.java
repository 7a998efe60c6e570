/*
 * Runnable that, under the owning FailureForwarder's lock, passes the task's exception through
 * TaskExceptions.checkNotNull to that forwarder's OnFailureListener, skipping the call once the
 * listener has been cleared.
 */
package com.ixbeza.SnapV7.tasks.impl;

import com.ixbeza.SnapV7.fbr.common.TaskExceptions;

final class FailureForwardTask implements Runnable {
    final FailureForwarder owner;
    final Task task;

    FailureForwardTask(FailureForwarder owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (FailureForwarder.getLock(this.owner)) {
            if (FailureForwarder.getListener(this.owner) != null) {
                FailureForwarder.getListener(this.owner).onFailure(TaskExceptions.checkNotNull(this.task.getException()));
            }
        }
    }
}
