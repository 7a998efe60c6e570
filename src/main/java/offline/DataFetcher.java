/*
 * Built from a ContentCache and a TokenSource.Provider.
 */
package offline;

import cache.ContentCache;

import source.TokenSource;

public class DataFetcher {

    public DataFetcher(ContentCache cache, TokenSource.Provider tokenProvider) {
    }
}
