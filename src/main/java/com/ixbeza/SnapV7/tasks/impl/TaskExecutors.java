package com.ixbeza.SnapV7.tasks.impl;

import java.util.concurrent.Executor;

final class TaskExecutors {
    /** Runs each command at once on the calling thread. */
    static final Executor INTERNAL = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private TaskExecutors() {
    }
}
