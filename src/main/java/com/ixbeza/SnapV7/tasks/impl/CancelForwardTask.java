/*
 * Runnable that calls onCanceled on the owning CancellationForwarder's listener while holding the
 * owner's lock, and skips the call if unregister has already cleared that listener.
 */
package com.ixbeza.SnapV7.tasks.impl;

final class CancelForwardTask implements Runnable {
    final CancellationForwarder owner;

    CancelForwardTask(CancellationForwarder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        synchronized (CancellationForwarder.getLock(this.owner)) {
            if (CancellationForwarder.getListener(this.owner) != null) {
                CancellationForwarder.getListener(this.owner).onCanceled();
            }
        }
    }
}
