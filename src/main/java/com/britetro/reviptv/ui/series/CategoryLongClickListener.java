/*
 * Handles a long press on a series category: with no parental password yet it asks the activity to
 * create one, otherwise the activity locks or unlocks the pressed category.
 */
package com.britetro.reviptv.ui.series;

import android.view.View;
import android.widget.AdapterView;

import entity.SeriesCategory;

class CategoryLongClickListener implements AdapterView.OnItemLongClickListener {

    final SeriesActivity activity;

    CategoryLongClickListener(SeriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        SeriesCategory data = activity.categoryAdapter.getCategory(position);
        if (activity.isPasswordNotSet()) {
            activity.showCreatePasswordDialog();
        } else {
            activity.handleCategoryLongPress(data);
        }
        // Returning true marks the long press as consumed.
        return true;
    }
}
