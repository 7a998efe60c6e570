/*
 * Binds the home screen's views: the constructor looks up the two lists and the expiry text once
 * by id, and setVariable wires ten buttons so that each click calls one navigation method of the
 * given HomeViewModel. The binding watches no observable values, so nothing here reruns when data
 * changes, and whoever holds the public fields fills the lists and text.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.britetro.reviptv.R;
import com.britetro.reviptv.ui.home.HomeViewModel;

/** Binding of layout activity_home; each button calls the view model's open method. */
public class ActivityHomeBinding extends ViewDataBinding {
    public final RecyclerView rvMovies;
    public final RecyclerView rvSeries;
    public final TextView tvExpireDate;

    public ActivityHomeBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable field slots, because this layout follows no observable values.
        super(bindingComponent, root, 0);
        rvMovies = root.findViewById(R.id.rv_movies);
        rvSeries = root.findViewById(R.id.rv_series);
        tvExpireDate = root.findViewById(R.id.tv_expire_date);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The variable id is ignored and the argument is cast straight to HomeViewModel; each
        // lambda keeps this view model, so a later call replaces every listener with ones for the
        // new model.
        HomeViewModel viewModel = (HomeViewModel) variable;
        View root = getRoot();
        root.findViewById(R.id.btn_live).setOnClickListener(v -> viewModel.openLive());
        root.findViewById(R.id.btn_movies).setOnClickListener(v -> viewModel.openMoviesCat());
        root.findViewById(R.id.btn_movies_top).setOnClickListener(v -> viewModel.openMoviesTop());
        root.findViewById(R.id.btn_netflix).setOnClickListener(v -> viewModel.openNetflix());
        root.findViewById(R.id.btn_shahid).setOnClickListener(v -> viewModel.openShahid());
        root.findViewById(R.id.btn_kids).setOnClickListener(v -> viewModel.openKids());
        root.findViewById(R.id.btn_series).setOnClickListener(v -> viewModel.openSeries());
        root.findViewById(R.id.btn_series_top).setOnClickListener(v -> viewModel.openSeriesTop());
        root.findViewById(R.id.btn_trends).setOnClickListener(v -> viewModel.openTrends());
        root.findViewById(R.id.btn_settings).setOnClickListener(v -> viewModel.openSettings());
        return true;
    }
}
