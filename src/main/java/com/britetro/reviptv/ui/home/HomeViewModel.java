/*
 * Loads the home screen data in a fixed order: latest movies, then latest series, then a channel
 * refresh. Each step's success and error handlers both start the next step, so one failed request
 * does not stop the rest. Movies and series are pushed into LiveData that HomeActivity observes.
 * Channels are refreshed only after a stored deadline passes, and a failure clears that deadline.
 * The open methods only forward to the navigator.
 */
package com.britetro.reviptv.ui.home;

import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.britetro.reviptv.ui.live.LiveChannelViewModel;

import java.util.List;

import base.BaseViewModel;
import data.DataManager;
import model.Channel;
import model.ChannelList;
import model.Movie;
import model.Series;
import utils.SchedulerProvider;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

public class HomeViewModel extends BaseViewModel<HomeView> {
    private final MutableLiveData<List<Movie>> movies = new MutableLiveData<>();
    private final MutableLiveData<List<Series>> series = new MutableLiveData<>();
    /**
     * Set to the first entry of each non-empty latest-movies result.
     */
    private final ObservableField<Movie> featured = new ObservableField<>();

    public HomeViewModel(DataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    // Channels and categories are refreshed at most once every two days
    public void loadChannels() {
        Long expireTime = getDataManager().getChannelsUpdateTime();
        // A null time means channels were never loaded; otherwise the stored value is a deadline
        // and the refresh runs only once the clock is past it.
        if (expireTime == null || System.currentTimeMillis() > expireTime) {
            // 172800000 ms is 2 × 24 × 60 × 60 × 1000, two days after now.
            long expireTimeNew = System.currentTimeMillis() + 172800000L;
            // The new deadline is saved before the request starts, so a second call made during
            // the fetch skips the refresh.
            getDataManager().setChannelsUpdateTime(expireTimeNew);
            Single<List<Channel>> categoriesApi = getDataManager().fetchPackages(getDataManager().getUrl("packages"));

            // zip waits for both the channel and package requests and builds one ChannelList from
            // them; if either fails, onChannelsError runs once. With no observeOn, the handlers
            // run on the io scheduler.
            Disposable disposable = Single.zip(getDataManager().fetchChannels(getDataManager().getUrl("channels")), categoriesApi, ChannelList::new)
                    .subscribeOn(getSchedulerProvider().io())
                    .subscribe(this::onChannelsLoaded, this::onChannelsError);
            getCompositeDisposable().add(disposable);
        }
    }

    private void onChannelsLoaded(ChannelList channels) throws Exception {

        // Old channels and items are deleted before the new ones are saved, so the store holds
        // only the latest list, and the LiveChannelViewModel cache is cleared to match.
        getDataManager().deleteChannels();
        getDataManager().deleteChannelItems();
        LiveChannelViewModel.clearCache();
        // A FAVORITE channel with id "-1" is inserted at index 0 so it is saved first in the list.
        channels.getChannels().add(0, new Channel("-1", "FAVORITE", 0, "", "0", 1, false, 0));
        getDataManager().saveChannels(channels.getChannels());
        getDataManager().saveChannelItems(channels.getChannelItems());
    }

    private void onChannelsError(Throwable throwable) throws Exception {
        // Allows the next call to try again
        getDataManager().setChannelsUpdateTime(0L);
    }

    public void loadMovies() {
        // Every success and error handler below sets loading back to false.
        setLoading(true);
        // observeOn(ui) makes the handlers, and the navigator calls they make, run on the main
        // thread.
        getCompositeDisposable().add(getDataManager().getLatestMovies(getDataManager().getUrl("movies_latest"))
                .subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(this::onMoviesLoaded, this::onMoviesError));
    }

    public void loadSeries() {
        setLoading(true);
        getCompositeDisposable().add(getDataManager().getLatestSeries(getDataManager().getUrl("series_latest"))
                .subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(this::onSeriesLoaded, this::onSeriesError));
    }

    private void onMoviesLoaded(List latestMovies) throws Exception {
        if (latestMovies != null) {
            movies.postValue(latestMovies);
            if (!latestMovies.isEmpty()) {
                // The raw List is cast per element; only the first movie is read here.
                featured.set((Movie) latestMovies.get(0));
            }
        }
        setLoading(false);
        getNavigator().showLoading("Loading Series... 2/2");
        loadSeries();
    }

    private void onMoviesError(Throwable throwable) throws Exception {
        // The error is not shown; the chain moves on to series as on success.
        setLoading(false);
        getNavigator().showLoading("Loading Series... 2/2");
        loadSeries();
    }

    private void onSeriesLoaded(List latestSeries) throws Exception {
        if (latestSeries != null) {
            series.postValue(latestSeries);
        }
        setLoading(false);
        // An empty message makes HomeActivity.showLoading hide its progress text.
        getNavigator().showLoading("");
        // loadChannels does nothing if the refresh deadline has not passed yet.
        loadChannels();
    }

    private void onSeriesError(Throwable throwable) throws Exception {
        setLoading(false);
        getNavigator().showLoading("");
        loadChannels();
    }

    public LiveData<List<Movie>> getMovies() {
        return movies;
    }

    public LiveData<List<Series>> getSeries() {
        return series;
    }

    public void openShahid() {
        getNavigator().openShahid();
    }

    public void openNetflix() {
        getNavigator().openNetflix();
    }

    public void openMoviesCat() {
        getNavigator().openMoviesCat();
    }

    public void openMoviesTop() {
        getNavigator().openMoviesTop();
    }

    public void openSeries() {
        getNavigator().openSeries();
    }

    public void openSeriesTop() {
        getNavigator().openSeriesTop();
    }

    public void openKids() {
        getNavigator().openKids();
    }

    public void openSettings() {
        getNavigator().openSettings();
    }

    public void openTrends() {
        getNavigator().openTrends();
    }

    public void openLive() {
        getNavigator().openLive();
    }
}
