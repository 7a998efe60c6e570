/*
 * Fetches one series' series_info answer, parses it into an AccountInfo, and keeps it in an
 * ObservableField for the layout's binding. The favorite and trailer buttons call the click
 * methods here, which pass them on to the SeriesInfoView navigator.
 */
package com.britetro.reviptv.ui.series_info;

import androidx.databinding.ObservableField;

import org.json.JSONObject;

import base.BaseViewModel;
import data.DataManager;
import response.AccountInfo;
import utils.SchedulerProvider;

public class SeriesInfoViewModel extends BaseViewModel<SeriesInfoView> {
    private final ObservableField<AccountInfo> seriesInfo = new ObservableField<>();

    public SeriesInfoViewModel(DataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public void loadSeriesInfo(String seriesId) {
        // Loading stays on until the request either succeeds or fails. A failure only clears it
        // and leaves any earlier info in place.
        setLoading(true);
        getCompositeDisposable().add(getDataManager().request(getDataManager().getUrl("series_info", "series_id", seriesId))
                .map(body -> new AccountInfo(new JSONObject(body)))
                .subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(this::onSeriesInfoLoaded, throwable -> setLoading(false)));
    }

    private void onSeriesInfoLoaded(AccountInfo series) {
        setLoading(false);
        seriesInfo.set(series);
    }

    /** The series' row is stored from its info (if missing) so the FAVORITE list can show it. */
    public void setFavorite(int favorite, String seriesId) {
        // The info must be loaded first, since the row is built from it. An existing row is left
        // as it is, so the update below always finds a row, and a series that was never stored
        // still becomes a favorite.
        getDataManager().insertSeries(seriesId, seriesInfo.get().getInfo().json);
        getDataManager().updateFavorite("series_table", seriesId, favorite);
    }

    public ObservableField<AccountInfo> getSeriesInfo() {
        return seriesInfo;
    }

    public void onFavoriteClick() {
        getNavigator().onFavoriteClicked();
    }

    public void onTrailerClick() {
        getNavigator().onTrailerClicked();
    }
}
