/*
 * Loads one movie's details into an observable field the layout binds to, records favourites in
 * movie_table, and passes the layout's play, favourite and trailer clicks to the navigator.
 */
package com.britetro.reviptv.ui.movie_info;

import androidx.databinding.ObservableField;

import java.util.List;

import base.BaseViewModel;
import data.DataManager;
import model.Programme;
import utils.SchedulerProvider;

public class MovieInfoViewModel extends BaseViewModel<MovieInfoNavigator> {
    private final ObservableField<Programme> movieInfo = new ObservableField<>();

    public MovieInfoViewModel(DataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    /** movies_info answers a list holding the one movie. */
    public void loadMovieInfo(String movieId) {
        setLoading(true);
        // The URL is built from the movies_info action with movie_id, and each list entry becomes
        // a Programme; a failure only clears the loading flag.
        getCompositeDisposable().add(getDataManager().requestList(getDataManager().getUrl("movies_info", "movie_id", movieId), Programme::new)
                .subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(this::onMovieInfoLoaded, throwable -> setLoading(false)));
    }

    private void onMovieInfoLoaded(List<Programme> movies) {
        setLoading(false);
        // An empty answer leaves any movie shown earlier in place.
        if (!movies.isEmpty()) {
            movieInfo.set(movies.get(0));
        }
    }

    public void updateFavorite(int favorite, String streamId) {
        // The favourite value is written as given, so the caller decides whether it is set or
        // cleared.
        getDataManager().updateFavorite("movie_table", streamId, favorite);
    }

    public ObservableField<Programme> getMovieInfo() {
        return movieInfo;
    }

    public void onPlayClick() {
        getNavigator().onPlayClicked();
    }

    public void onFavoriteClick() {
        getNavigator().onFavoriteClicked();
    }

    public void onTrailerClick() {
        getNavigator().onTrailerClicked();
    }
}
