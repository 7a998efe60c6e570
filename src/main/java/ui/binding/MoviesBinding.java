/*
 * Abstract base for the movies screen binding. It holds the retry button, content and frame
 * layouts, movie grid, category list and search view handed in by a subclass. It also has a
 * protected view model field for that subclass to set. The local field count is passed through to
 * ViewDataBinding unchanged.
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

import com.britetro.reviptv.ui.movies.MoviesViewModel;

/** Binding of activity_movies; MoviesPackagesBinding is its implementation. */
public abstract class MoviesBinding extends ViewDataBinding {

    public final Button retryButton;
    public final ConstraintLayout contentLayout;
    public final FrameLayout frameLayout;
    public final RecyclerView moviesRecycler;
    public final ListView categoriesList;
    public final SearchView searchView;

    protected MoviesViewModel viewModel;

    protected MoviesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageView backgroundImage, Button retryButton, ConstraintLayout contentLayout, FrameLayout frameLayout,
            RecyclerView moviesRecycler, ListView categoriesList, SearchView searchView) {
        // The subclass decides how many observed fields the layout needs.
        super(bindingComponent, root, localFieldCount);
        this.retryButton = retryButton;
        this.contentLayout = contentLayout;
        this.frameLayout = frameLayout;
        this.moviesRecycler = moviesRecycler;
        this.categoriesList = categoriesList;
        this.searchView = searchView;
    }
}
