/*
 * Runnable that passes its task to the owning CompleteForwarder's OnCompleteListener under the
 * owner's lock, doing nothing once unregister has cleared that listener.
 */
package com.ixbeza.SnapV7.tasks.impl;

final class CompleteForwardTask implements Runnable {
    final CompleteForwarder owner;
    final Task task;

    CompleteForwardTask(CompleteForwarder owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (CompleteForwarder.getLock(this.owner)) {
            if (CompleteForwarder.getListener(this.owner) != null) {
                CompleteForwarder.getListener(this.owner).onComplete(this.task);
            }
        }
    }
}
