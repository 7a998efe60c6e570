/*
 * Runs a relay's continuation for one finished task and settles the relay's completion source from
 * the outcome.
 */
package com.ixbeza.SnapV7.tasks.impl;

final class ContinuationRelayTask implements Runnable {
    final ContinuationRelay relay;
    final Task task;

    ContinuationRelayTask(ContinuationRelay relay, Task task) {
        this.relay = relay;
        this.task = task;
    }

    @Override
    public final void run() {
        // A canceled input cancels the result without calling the continuation at all.
        if (this.task.isCanceled()) {
            ContinuationRelay.getCompletionSource(this.relay).setCanceled();
            return;
        }
        Object result;
        try {
            result = ContinuationRelay.getContinuation(this.relay).then(this.task);
        } catch (ContinuationException e) {
            // A ContinuationException is unwrapped to its cause when that cause is an Exception,
            // so callers see the underlying failure; otherwise the wrapper itself is stored.
            if (e.getCause() instanceof Exception) {
                ContinuationRelay.getCompletionSource(this.relay).setException((Exception) e.getCause());
            } else {
                ContinuationRelay.getCompletionSource(this.relay).setException(e);
            }
            return;
        } catch (Exception e) {
            ContinuationRelay.getCompletionSource(this.relay).setException(e);
            return;
        }
        ContinuationRelay.getCompletionSource(this.relay).setResult(result);
    }
}
