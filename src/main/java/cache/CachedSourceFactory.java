package cache;

import source.FileSourceFactory;
import source.StreamSource;

/** Reads through the cache, falling back to upstream; flags and the optional writer/listener are kept. */
public class CachedSourceFactory implements StreamSource.Factory {
    private final ContentCache cache;
    private final StreamSource.Factory upstream;
    private final FileSourceFactory cacheReader;
    private final Object cacheWriter;
    private final int flags;
    private final Object listener;

    public CachedSourceFactory(ContentCache cache, StreamSource.Factory upstream, FileSourceFactory cacheReader,
                               Object cacheWriter, int flags, Object listener) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheReader = cacheReader;
        this.cacheWriter = cacheWriter;
        this.flags = flags;
        this.listener = listener;
    }
}
