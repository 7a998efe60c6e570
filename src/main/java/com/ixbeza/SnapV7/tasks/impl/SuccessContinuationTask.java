/*
 * Runs a ContinuationForwarder's continuation on a finished task and expects a Task back, whose
 * outcome then settles the forwarder's source.
 */
package com.ixbeza.SnapV7.tasks.impl;

final class SuccessContinuationTask implements Runnable {
    final ContinuationForwarder owner;
    final Task task;

    SuccessContinuationTask(ContinuationForwarder owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        Task task;
        try {
            // The input task's state is not checked first, so the continuation runs for success,
            // failure and cancellation alike; exceptions are unwrapped as in
            // ContinuationRelayTask.
            task = (Task) ContinuationForwarder.getContinuation(this.owner).then(this.task);
        } catch (ContinuationException e) {
            if (e.getCause() instanceof Exception) {
                ContinuationForwarder.getCompletionSource(this.owner).setException((Exception) e.getCause());
            } else {
                ContinuationForwarder.getCompletionSource(this.owner).setException(e);
            }
            return;
        } catch (Exception e) {
            ContinuationForwarder.getCompletionSource(this.owner).setException(e);
            return;
        }
        // A null task fails the source with a NullPointerException; otherwise the forwarder
        // listens on TaskExecutors.INTERNAL for whichever outcome the returned task reaches.
        if (task == null) {
            this.owner.onFailure(new NullPointerException("Continuation returned null"));
        } else {
            task.addOnSuccessListener(TaskExecutors.INTERNAL, this.owner);
            task.addOnFailureListener(TaskExecutors.INTERNAL, this.owner);
            task.addOnCanceledListener(TaskExecutors.INTERNAL, this.owner);
        }
    }
}
