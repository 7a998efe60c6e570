package offline;

import storage.PreferenceStore;

/** Keeps the state of each offline action by id. */
public class StatusKeeper {
    private final PreferenceStore store;

    public StatusKeeper(PreferenceStore store) {
        this.store = store;
    }

    public void put(String id, String state) {
        store.preferences().edit().putString("action_" + id, state).apply();
    }
}
