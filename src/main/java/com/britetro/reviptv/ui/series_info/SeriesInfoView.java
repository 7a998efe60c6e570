/*
 * Receives the favorite and trailer button clicks that SeriesInfoViewModel forwards.
 */
package com.britetro.reviptv.ui.series_info;

public interface SeriesInfoView {

    void onFavoriteClicked();

    void onTrailerClicked();
}
