package offline;

public class SeriesViewModel {
    private final DataFetcher fetcher;

    public SeriesViewModel(DataFetcher fetcher) {
        this.fetcher = fetcher;
    }
}
