/*
 * Connects a SeriesInfoViewModel to the series info views, working like MovieInfoBinding.
 * setVariable wires the favorite and trailer buttons and observes the series holder as field 0. A
 * change there rebinds, and executeBindings fills title, details, plot and credits from the
 * AccountInfo, loads the poster with Glide and hands the series to the activity. The seasons and
 * episodes lists are only looked up here.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.britetro.reviptv.R;
import com.britetro.reviptv.ui.series_info.SeriesInfoActivity;
import com.britetro.reviptv.ui.series_info.SeriesInfoViewModel;
import com.bumptech.glide.Glide;

import response.AccountInfo;

/**
 * Binding of layout activity_series_info: the buttons call the view model (variable 1); its series
 * (local field 0) fills the texts and poster and is handed to the screen.
 */
public class SeriesInfoBinding extends ViewDataBinding {
    public final ImageView ivPoster;
    public final TextView tvTitle;
    public final TextView tvDetails;
    public final TextView tvPlot;
    public final TextView tvCast;
    public final Button favoriteText;
    public final Button trailerButton;
    public final ListView seasonsList;
    public final ListView episodesList;
    private SeriesInfoViewModel viewModel;

    public SeriesInfoBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, filled by setVariable as field 0.
        super(bindingComponent, root, 1);
        ivPoster = root.findViewById(R.id.iv_poster);
        tvTitle = root.findViewById(R.id.tv_title);
        tvDetails = root.findViewById(R.id.tv_details);
        tvPlot = root.findViewById(R.id.tv_plot);
        tvCast = root.findViewById(R.id.tv_cast);
        favoriteText = root.findViewById(R.id.favorite_text);
        trailerButton = root.findViewById(R.id.trailer_button);
        seasonsList = root.findViewById(R.id.seasons_list);
        episodesList = root.findViewById(R.id.episodes_list);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != 1) return false;
        viewModel = (SeriesInfoViewModel) variable;
        favoriteText.setOnClickListener(v -> viewModel.onFavoriteClick());
        trailerButton.setOnClickListener(v -> viewModel.onTrailerClick());
        // From here on, setting a new AccountInfo on the holder rebinds the views.
        updateRegistration(0, viewModel.getSeriesInfo());
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0 exists, so any change to it marks the bindings stale.
        return localFieldId == 0;
    }

    @Override
    protected void executeBindings() {
        // Without a view model or a loaded series the views keep their current content.
        AccountInfo series = viewModel == null ? null : viewModel.getSeriesInfo().get();
        if (series == null) return;
        AccountInfo.Info info = series.getInfo();
        tvTitle.setText(info.getTitle());
        // For example, genre "Drama" and rating "8" give "Drama  8"; an empty genre still leaves
        // the leading two spaces.
        tvDetails.setText(info.getGenre() + "  " + info.getRating());
        tvPlot.setText(info.getPlot());
        // Uses the same rule as the movie screen: empty cast or director lines are left out.
        tvCast.setText(MovieInfoBinding.castAndDirector(getRoot().getContext(), info.getCast(), info.getDirector()));
        Glide.with(getRoot().getContext()).load(info.getIcon()).into(ivPoster);
        // The cast requires the layout to be inflated by a SeriesInfoActivity; any other context
        // throws ClassCastException.
        SeriesInfoActivity.setSeriesInfo((SeriesInfoActivity) getRoot().getContext(), series);
    }
}
