/*
 * Movie version of the poster adapter: a cell's title is the movie's name and its image is the
 * stream icon, and a click goes to the listener with the poster view and adapter position.
 */
package com.britetro.reviptv.adapter;

import android.content.Context;
import android.view.View;

import model.Movie;

/** Poster grid or row of movies. */
public class MovieAdapter extends PosterAdapter<Movie> {

    private final ItemClickListener listener;

    public MovieAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    String title(Movie movie) {
        return movie.getName();
    }

    @Override
    String icon(Movie movie) {
        return movie.getStreamIcon();
    }

    @Override
    void onClick(View view, int position) {
        listener.onMovieClick(view, position);
    }

    public interface ItemClickListener {
        void onMovieClick(View view, int position);
    }
}
