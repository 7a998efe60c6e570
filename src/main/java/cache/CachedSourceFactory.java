package cache;

import source.FileSourceFactory;
import source.StreamSource;

/** The download source factory the application builds over its download cache; nothing reads through it here. */
public class CachedSourceFactory implements StreamSource.Factory {

    public CachedSourceFactory(ContentCache cache, StreamSource.Factory upstream, FileSourceFactory cacheReader,
                               Object cacheWriter, int flags, Object listener) {
    }
}
