package sync;

import android.content.Context;

import offline.ActionManager;

import source.StreamSource;

public class SyncManager {
    private final Context context;
    private final StreamSource.Factory sourceFactory;
    private final ActionManager actionManager;

    public SyncManager(Context context, StreamSource.Factory sourceFactory, ActionManager actionManager) {
        this.context = context.getApplicationContext();
        this.sourceFactory = sourceFactory;
        this.actionManager = actionManager;
    }
}
