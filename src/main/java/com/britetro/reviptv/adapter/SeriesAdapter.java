/*
 * Series version of the poster adapter: cells show the series title and icon, and a click reports
 * the poster view and adapter position to the listener.
 */
package com.britetro.reviptv.adapter;

import android.content.Context;
import android.view.View;

import model.Series;

/** Poster grid or row of series. */
public class SeriesAdapter extends PosterAdapter<Series> {

    private final ItemClickListener listener;

    public SeriesAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    String title(Series series) {
        return series.getTitle();
    }

    @Override
    String icon(Series series) {
        return series.getIcon();
    }

    @Override
    void onClick(View view, int position) {
        listener.onSeriesClick(view, position);
    }

    public interface ItemClickListener {
        void onSeriesClick(View view, int position);
    }
}
