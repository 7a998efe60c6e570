package com.britetro.reviptv.ui.series;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;

import java.util.List;

import app.intents.LockMode;
import base.BaseViewModel;
import data.DataManager;
import e6.ChannelFlags;
import entity.LiveStream;
import entity.SeriesCategory;
import io.reactivex.Single;
import utils.SchedulerProvider;

/**
 * Series screen: the categories of the mode Home sent (series_cat, or series_top that DirectApi
 * narrows to the server's tab), led by the FAVORITE pseudo-category, and the series of one of them.
 * Category flags are kept under type 4.
 */
public class SeriesViewModel extends BaseViewModel<SeriesView> {

    private final MutableLiveData<List<SeriesCategory>> categories = new MutableLiveData<>();
    private final MutableLiveData<List<LiveStream>> seriesList = new MutableLiveData<>();

    public SeriesViewModel(DataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public void load(String mode) {
        setLoading(true);
        getCompositeDisposable().add(getDataManager().getSeriesCategories(getDataManager().getUrl(mode))
                .subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(this::onCategoriesLoaded, this::onError));
    }

    private void onCategoriesLoaded(List<SeriesCategory> list) throws Exception {
        list.add(0, new SeriesCategory(new JSONObject().put("id", "-1").put("category_name", "FAVORITE")));
        for (SeriesCategory category : list) category.setLocked(getDataManager().isCategoryLocked(category.getId(), 4));
        categories.setValue(list);
        setLoading(false);
        getNavigator().selectFirstCategory();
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

    public void loadSeries(String categoryId) {
        show(getDataManager().getSeriesStreams(getDataManager().getUrl("series_list", "catid", categoryId)));
    }

    /** query is "base64:" + the encoded text; DirectApi keeps the series whose name holds the text. */
    public void searchSeries(String query) {
        show(getDataManager().getSeriesStreams(getDataManager().getUrl("search_series", "search", query)));
    }

    public void loadFavorites() {
        show(getDataManager().getFavoriteSeries());
    }

    private void show(Single<List<LiveStream>> request) {
        getCompositeDisposable().add(request.subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(seriesList::setValue, this::onError));
    }

    public void updateCategory(LockMode mode, boolean value, String categoryId) {
        getDataManager().insertChannelFlags(new ChannelFlags(categoryId, 0, mode == LockMode.FAVORITE && value,
                mode == LockMode.LOCK && value, 4));
    }

    public LiveData<List<SeriesCategory>> getCategories() {
        return categories;
    }

    public LiveData<List<LiveStream>> getSeriesList() {
        return seriesList;
    }
}
