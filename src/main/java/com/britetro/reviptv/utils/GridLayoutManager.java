package com.britetro.reviptv.utils;

import android.content.Context;

/** The app's grid layout manager for the poster grids. */
public class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
