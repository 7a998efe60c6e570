package com.britetro.reviptv.ui.movies;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;

import java.util.List;

import app.intents.LockMode;
import base.BaseViewModel;
import data.DataManager;
import e6.ChannelFlags;
import e6.EpgItem;
import e6.VodCategory;
import io.reactivex.Single;
import utils.SchedulerProvider;

/**
 * Movies screen: the categories of the mode Home sent (movies_cat, or a curated mode that DirectApi
 * narrows to the server's tab), led by the FAVORITE pseudo-category, and the movies of one of them.
 * Category flags are kept under type 3.
 */
public class MoviesViewModel extends BaseViewModel<MoviesNavigator> {

    private final MutableLiveData<List<VodCategory>> categories = new MutableLiveData<>();
    private final MutableLiveData<List<EpgItem>> movies = new MutableLiveData<>();

    public MoviesViewModel(DataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public void load(String mode) {
        setLoading(true);
        getCompositeDisposable().add(getDataManager().getVodCategories(getDataManager().getUrl(mode))
                .subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(this::onCategoriesLoaded, this::onError));
    }

    private void onCategoriesLoaded(List<VodCategory> list) throws Exception {
        list.add(0, new VodCategory(new JSONObject().put("id", "-1").put("category_name", "FAVORITE")));
        for (VodCategory category : list) category.setLocked(getDataManager().isCategoryLocked(category.getId(), 3));
        categories.setValue(list);
        setLoading(false);
        getNavigator().selectDefaultCategory();
    }

    /** A failed load shows the retry state in place of the grid. */
    private void onError(Throwable throwable) {
        setLoading(false);
        getStateVisible().set(true);
    }

    /** Leaves the retry state; the retry button then loads the categories again. */
    public void retry() {
        getStateVisible().set(false);
    }

    public void loadCategoryMovies(String categoryId) {
        show(getDataManager().getVodStreams(getDataManager().getUrl("movies_list", "catid", categoryId)));
    }

    /** query is "base64:" + the encoded text; DirectApi keeps the movies whose name holds the text. */
    public void searchMovies(String query) {
        show(getDataManager().getVodStreams(getDataManager().getUrl("search_movies", "search", query)));
    }

    public void loadFavoriteMovies() {
        show(getDataManager().getFavoriteMovies());
    }

    private void show(Single<List<EpgItem>> request) {
        getCompositeDisposable().add(request.subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(movies::setValue, this::onError));
    }

    public void setCategoryFlag(LockMode mode, boolean value, String categoryId) {
        getDataManager().insertChannelFlags(new ChannelFlags(categoryId, 0, mode == LockMode.FAVORITE && value,
                mode == LockMode.LOCK && value, 3));
    }

    public LiveData<List<VodCategory>> getCategories() {
        return categories;
    }

    public LiveData<List<EpgItem>> getMovies() {
        return movies;
    }
}
