/*
 * Movie poster adapter whose listener and list methods use TrendsActivity's names, with clicks
 * reaching onItemClick through a method reference.
 */
package com.britetro.reviptv.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import model.Movie;

/** The trends grid: the movie poster grid under the names TrendsActivity calls. */
public class TrendsAdapter extends MovieAdapter {

    public interface TrendsItemClickListener {
        void onItemClick(View view, int position);
    }

    public TrendsAdapter(Context context, TrendsItemClickListener listener) {
        super(context, listener::onItemClick);
    }

    public void setTrends(List<Movie> trends) {
        setItems(trends);
    }

    public Movie getTrend(int position) {
        // T is inferred as Movie from the return type.
        return getItem(position);
    }
}
