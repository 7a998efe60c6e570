/*
 * Fetches the trends movie list from the DataManager's "trends" URL and publishes it as LiveData.
 * The loading flag is on while the request is open. Loading starts in the constructor, so
 * observers attach after the request has begun and receive whatever value arrives.
 */
package trends;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import base.BaseViewModel;
import data.DataManager;
import model.Movie;
import utils.SchedulerProvider;

/** Loads the panel's trends list (movies of the tab2 categories) as soon as it is made. */
public class TrendsViewModel extends BaseViewModel<Object> {
    private final MutableLiveData<List<Movie>> trends = new MutableLiveData<>();

    public TrendsViewModel(DataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
        loadTrends();
    }

    private void loadTrends() {
        // The flag is turned off on both success and error, so a failed fetch never leaves the
        // spinner on.
        setLoading(true);
        // The fetch runs on the I/O scheduler and its result is delivered on the main thread. That
        // delivery matters because setValue must be called from the main thread. The subscription
        // is added to the base class's composite disposable.
        getCompositeDisposable().add(getDataManager().getTrends(getDataManager().getUrl("trends"))
                .subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(movies -> {
                    trends.setValue(movies);
                    setLoading(false);
                }, throwable -> setLoading(false)));
    }

    public LiveData<List<Movie>> getTrends() {
        return trends;
    }
}
