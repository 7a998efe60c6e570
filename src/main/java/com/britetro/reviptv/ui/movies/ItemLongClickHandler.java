package com.britetro.reviptv.ui.movies;

import android.view.View;
import android.widget.AdapterView;

import e6.VodCategory;

/**
 * Long-press on a VOD category: asks for a new password when none is set,
 * otherwise starts locking or unlocking the category.
 */
class ItemLongClickHandler implements AdapterView.OnItemLongClickListener {

    final MoviesActivity activity;

    ItemLongClickHandler(MoviesActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true consumes the long press, so no item click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        VodCategory category = activity.categoryAdapter.getCategory(position);

        if (activity.hasNoPassword()) {
            activity.showCreatePasswordDialog();
        } else {
            activity.handleLongClick(category);
        }
        return true;
    }
}
