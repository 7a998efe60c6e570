/*
 * Executor that runs each command at once on the calling thread, with no thread hop.
 */
package com.ixbeza.SnapV7;

import java.util.concurrent.Executor;

/** Runs callbacks directly on the calling thread. */
final class FirebaseRemoteUrl$Executor implements Executor {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
}
