/*
 * Creates the cache directory, and any missing parents, when constructed; stores nothing else.
 */
package cache;

import java.io.File;

import storage.PreferenceStore;

public class DiskContentCache implements ContentCache {

    public DiskContentCache(File directory, DefaultEvictor evictor, PreferenceStore store) {
        directory.mkdirs();
    }
}
