/*
 * Navigation and progress callbacks that HomeViewModel calls on its navigator; HomeActivity
 * implements each one.
 */
package com.britetro.reviptv.ui.home;

interface HomeView {

    void openLive();

    void openKids();

    void openNetflix();

    void openShahid();

    void openMoviesCat();

    void openMoviesTop();

    void openSeries();

    void openSeriesTop();

    void openTrends();

    void showLoading(String message);

    void openSettings();
}
