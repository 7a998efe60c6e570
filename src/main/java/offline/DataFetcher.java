package offline;

import cache.ContentCache;

import source.TokenSource;

public class DataFetcher {
    private final ContentCache cache;
    private final TokenSource.Provider tokenProvider;

    public DataFetcher(ContentCache cache, TokenSource.Provider tokenProvider) {
        this.cache = cache;
        this.tokenProvider = tokenProvider;
    }
}
