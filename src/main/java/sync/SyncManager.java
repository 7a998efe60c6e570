/*
 * Built from a Context, a StreamSource.Factory and an ActionManager.
 */
package sync;

import android.content.Context;

import offline.ActionManager;

import source.StreamSource;

public class SyncManager {

    public SyncManager(Context context, StreamSource.Factory sourceFactory, ActionManager actionManager) {
    }
}
