/*
 * Abstract base for the series screen binding. It holds the retry button, content and frame
 * layouts, category list, series grid and search view handed in by a subclass. It also has a
 * protected view model field for that subclass to set. The local field count goes straight to
 * ViewDataBinding, so the subclass sets how many observed fields exist.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britetro.reviptv.ui.series.SeriesViewModel;

/** Binding of activity_series; SeriesPackagesBinding is its implementation. */
public abstract class SeriesBinding extends ViewDataBinding {

    public final Button retryButton;
    public final ConstraintLayout contentLayout;
    public final FrameLayout frameLayout;
    public final ListView categoryListView;
    public final RecyclerView seriesRecyclerView;
    public final SearchView searchView;

    protected SeriesViewModel viewModel;

    protected SeriesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageView backgroundImage, Button retryButton, ConstraintLayout contentLayout, FrameLayout frameLayout,
            ListView categoryListView, RecyclerView seriesRecyclerView, SearchView searchView) {
        super(bindingComponent, root, localFieldCount);
        this.retryButton = retryButton;
        this.contentLayout = contentLayout;
        this.frameLayout = frameLayout;
        this.categoryListView = categoryListView;
        this.seriesRecyclerView = seriesRecyclerView;
        this.searchView = searchView;
    }
}
