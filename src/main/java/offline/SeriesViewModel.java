/*
 * Built from a DataFetcher.
 */
package offline;

public class SeriesViewModel {

    public SeriesViewModel(DataFetcher fetcher) {
    }
}
