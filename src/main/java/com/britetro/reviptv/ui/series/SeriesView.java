package com.britetro.reviptv.ui.series;

public interface SeriesView {

    /** The categories are shown; open the first real one. */
    void selectFirstCategory();
}
