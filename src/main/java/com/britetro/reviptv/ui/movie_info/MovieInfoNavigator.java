/*
 * Screen actions the movie details view model forwards: play, favourite, trailer.
 */
package com.britetro.reviptv.ui.movie_info;

public interface MovieInfoNavigator {

    void onPlayClicked();

    void onFavoriteClicked();

    void onTrailerClicked();
}
