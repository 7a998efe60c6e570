package com.ixbeza.SnapV7.tasks.impl;

/** A listener held by a task: onComplete runs once the task completes. */
interface TaskRegistration {
    void onComplete(Task task);

    void unregister();
}
