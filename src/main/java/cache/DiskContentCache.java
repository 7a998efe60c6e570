package cache;

import java.io.File;

import storage.PreferenceStore;

public class DiskContentCache implements ContentCache {
    private final File directory;
    private final DefaultEvictor evictor;
    private final PreferenceStore store;

    public DiskContentCache(File directory, DefaultEvictor evictor, PreferenceStore store) {
        this.directory = directory;
        this.evictor = evictor;
        this.store = store;
        directory.mkdirs();
    }

    @Override
    public File getDirectory() {
        return directory;
    }
}
