/*
 * Connects a MovieInfoViewModel to the movie info views. setVariable must run first: it wires the
 * three buttons and registers the view model's movie holder as observed field 0. A change to that
 * holder makes onFieldChange return true, and executeBindings then writes the Programme into the
 * views, loads the poster with Glide and passes the movie to the activity. castAndDirector is also
 * used by SeriesInfoBinding.
 */
package ui.binding;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.britetro.reviptv.R;
import com.britetro.reviptv.ui.movie_info.MovieInfoActivity;
import com.britetro.reviptv.ui.movie_info.MovieInfoViewModel;
import com.bumptech.glide.Glide;

import model.Programme;

/**
 * Binding of layout activity_movie_info: the buttons call the view model (variable 1); its movie
 * (local field 0) fills the texts and poster and is handed to the screen.
 */
public class MovieInfoBinding extends ViewDataBinding {
    public final ImageView ivPoster;
    public final TextView tvTitle;
    public final TextView tvDetails;
    public final TextView tvPlot;
    public final TextView tvCast;
    public final Button playButton;
    public final Button favoriteButton;
    public final Button trailerButton;
    private MovieInfoViewModel viewModel;

    public MovieInfoBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, the slot that setVariable fills as field 0.
        super(bindingComponent, root, 1);
        ivPoster = root.findViewById(R.id.iv_poster);
        tvTitle = root.findViewById(R.id.tv_title);
        tvDetails = root.findViewById(R.id.tv_details);
        tvPlot = root.findViewById(R.id.tv_plot);
        tvCast = root.findViewById(R.id.tv_cast);
        playButton = root.findViewById(R.id.play_button);
        favoriteButton = root.findViewById(R.id.favorite_button);
        trailerButton = root.findViewById(R.id.trailer_button);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != 1) return false;
        viewModel = (MovieInfoViewModel) variable;
        playButton.setOnClickListener(v -> viewModel.onPlayClick());
        favoriteButton.setOnClickListener(v -> viewModel.onFavoriteClick());
        trailerButton.setOnClickListener(v -> viewModel.onTrailerClick());
        // Observing the holder makes later updates to the movie rebind the views; until this runs,
        // the views stay empty.
        updateRegistration(0, viewModel.getMovieInfo());
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true for field 0 tells data binding the views are stale and must be rebound;
        // any other id is reported as unhandled.
        return localFieldId == 0;
    }

    @Override
    protected void executeBindings() {
        // Nothing is drawn until a view model is set and its holder has a movie, so an early
        // rebind leaves the views as they are.
        Programme movie = viewModel == null ? null : viewModel.getMovieInfo().get();
        if (movie == null) return;
        tvTitle.setText(movie.getName());
        // Empty parts keep their separators. For example, year "2019", genre "Drama", duration ""
        // and rating "7.1" give "2019  Drama    7.1".
        tvDetails.setText(movie.getYear() + "  " + movie.getGenre() + "  " + movie.getDuration() + "  " + movie.getRating());
        tvPlot.setText(movie.getPlot());
        tvCast.setText(castAndDirector(getRoot().getContext(), movie.getCast(), movie.getDirector()));
        Glide.with(getRoot().getContext()).load(movie.getStreamIcon()).into(ivPoster);
        // The root's context is cast, so this layout must be inflated by a MovieInfoActivity; any
        // other context throws ClassCastException.
        MovieInfoActivity.bindMovieInfo((MovieInfoActivity) getRoot().getContext(), movie);
    }

    /** The cast and director lines of an info answer, each shown when the answer has it. */
    static String castAndDirector(Context context, String cast, String director) {
        // Each line is the string resource formatted with the value, and an empty value gives no
        // line.
        String castLine = cast.isEmpty() ? "" : context.getString(R.string.info_cast, cast);
        String directorLine = director.isEmpty() ? "" : context.getString(R.string.info_director, director);
        // trim drops the newline left when one line is empty. An empty director gives just the
        // cast line, and both empty give an empty string.
        return (castLine + "\n" + directorLine).trim();
    }
}
