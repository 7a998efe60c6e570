package com.britetro.reviptv.ui.movies;

public interface MoviesNavigator {

    /** The categories are shown; open the first real one. */
    void selectDefaultCategory();
}
