/*
 * Shows the home screen: two horizontal rows of the latest series and movies, an account expiry
 * line, and open methods that start the other screens when HomeViewModel's forwarding methods call
 * them. onCreate makes this activity the view model's navigator, registers LiveData observers on
 * both rows and then starts loadMovies. That call goes on to load series and channels and reports
 * progress back through showLoading. Tapping a poster opens its detail screen with a shared poster
 * transition, and back asks for confirmation before closing.
 */
package com.britetro.reviptv.ui.home;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.britetro.reviptv.R;
import com.britetro.reviptv.adapter.MovieAdapter;
import com.britetro.reviptv.adapter.SeriesAdapter;
import com.britetro.reviptv.ui.live.LiveActivity;
import com.britetro.reviptv.ui.movie_info.MovieInfoActivity;
import com.britetro.reviptv.ui.movies.MoviesActivity;
import com.britetro.reviptv.ui.series.SeriesActivity;
import com.britetro.reviptv.ui.series_info.SeriesInfoActivity;
import com.britetro.reviptv.ui.settings.SettingsActivity;
import com.britetro.reviptv.ui.trends.TrendsActivity;
import com.ixbeza.SnapV7.HomeContinueButton;

import java.util.List;

import base.BaseActivity;
import databinding.ActivityHomeBinding;
import di.ViewModelFactory;
import model.Movie;
import model.Series;

public class HomeActivity extends BaseActivity<ActivityHomeBinding, HomeViewModel> implements HomeView, MovieAdapter.ItemClickListener, SeriesAdapter.ItemClickListener {

    private HomeViewModel viewModel;
    private SeriesAdapter seriesAdapter;
    private MovieAdapter movieAdapter;
    private ActivityHomeBinding binding;
    ViewModelFactory viewModelFactory;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public HomeViewModel createViewModel() {
        // Stores the view model in the field as well as returning it, so onCreate and every other
        // method can use viewModel directly.
        return viewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel.class);
    }

    @Override
    public int getViewModelVariableId() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the binding and viewModel are read only after super.onCreate, which the base class
        // needs to have run first.
        binding = getViewDataBinding();
        // Set before loadMovies so the view model's callbacks, which call
        // getNavigator().showLoading, have a target.
        viewModel.setNavigator(this);
        setupRecyclerViews();
        HomeContinueButton.install(this);
        // Starts the loading chain: movies, then series, then channels, each step begun from the
        // previous step's handlers.
        viewModel.loadMovies();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; finishing happens only from the dialog's confirm
        // button.
        showExitDialog();
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_message, null);
        Button yesButton = view.findViewById(R.id.yes_button);
        Button cancelButton = view.findViewById(R.id.cancel_button);
        TextView titleView = view.findViewById(R.id.dialog_title);
        TextView messageView = view.findViewById(R.id.dialog_text);
        yesButton.setText(getResources().getString(R.string.close));
        messageView.setText(getResources().getString(R.string.exit_message));
        titleView.setText(getResources().getString(R.string.close_app_title));
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // A transparent window background lets only the inflated layout's own background show
        // around the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The listeners capture the created dialog so each button can dismiss it; confirm also
        // finishes this activity.
        yesButton.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        cancelButton.setOnClickListener(v -> dialog.dismiss());
    }

    private void setupRecyclerViews() {
        LinearLayoutManager seriesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.rvSeries.setLayoutManager(seriesLayoutManager);
        // Fixed size tells RecyclerView that changes to the adapter's items do not change the
        // list's own size, so it can skip a relayout.
        binding.rvSeries.setHasFixedSize(true);
        seriesAdapter = new SeriesAdapter(this, this);
        binding.rvSeries.setAdapter(seriesAdapter);
        LinearLayoutManager moviesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.rvMovies.setLayoutManager(moviesLayoutManager);
        binding.rvMovies.setHasFixedSize(true);
        movieAdapter = new MovieAdapter(this, this);
        binding.rvMovies.setAdapter(movieAdapter);
        // Observers are registered only after both adapters exist, because setMovies and setSeries
        // write straight into them.
        observeData();
        // The stored expiry date is formatted into the account_will_expire_in string resource.
        binding.tvExpireDate.setText(String.format(getString(R.string.account_will_expire_in),
                viewModel.getDataManager().getExpireDate()));
    }

    private void setSeries(List<Series> seriesList) {
        seriesAdapter.setItems(seriesList);
    }

    private void setMovies(List<Movie> movieList) {
        movieAdapter.setItems(movieList);
    }

    private void observeData() {
        // Observers are bound to this activity's lifecycle, so they receive values only while it
        // is started and are dropped when it is destroyed.
        viewModel.getMovies().observe(this, this::setMovies);
        viewModel.getSeries().observe(this, this::setSeries);
    }

    @Override
    public void openKids() {
        Intent intent = new Intent(this, MoviesActivity.class);
        // MoviesActivity reads the "id" extra to choose which list to show; the other open methods
        // reuse the same key with values such as movies_shahid, movies_cat or series_top.
        intent.putExtra("id", "kids");
        startActivity(intent);
    }

    @Override
    public void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void openTrends() {
        startActivity(new Intent(this, TrendsActivity.class));
    }

    @Override
    public void openShahid() {
        Intent intent = new Intent(this, MoviesActivity.class);
        intent.putExtra("id", "movies_shahid");
        startActivity(intent);
    }

    @Override
    public void openNetflix() {
        Intent intent = new Intent(this, MoviesActivity.class);
        intent.putExtra("id", "movies_netflix");
        startActivity(intent);
    }

    @Override
    public void openLive() {
        viewModel.getDataManager().getPlayerType();
        Intent intent;
        String player;
        // The player type is fixed, so only the ExoPlayer branch is taken
        if (1 == 0) {
            intent = new Intent(this, LiveActivity.class);
            player = "VLC Player";
        } else {
            if (1 != 1 && 1 != 2 && 1 != 3) {
                return;
            }
            intent = new Intent(this, LiveActivity.class);
            player = "EXOPlayer";
        }
        // LiveActivity receives the player label under the same "id" key the other screens use.
        intent.putExtra("id", player);
        startActivity(intent);
    }

    @Override
    public void openSeries() {
        Intent intent = new Intent(this, SeriesActivity.class);
        intent.putExtra("id", "series_cat");
        startActivity(intent);
    }

    @Override
    public void openMoviesCat() {
        Intent intent = new Intent(this, MoviesActivity.class);
        intent.putExtra("id", "movies_cat");
        startActivity(intent);
    }

    @Override
    public void openMoviesTop() {
        Intent intent = new Intent(this, MoviesActivity.class);
        intent.putExtra("id", "movies_top");
        startActivity(intent);
    }

    @Override
    public void openSeriesTop() {
        Intent intent = new Intent(this, SeriesActivity.class);
        intent.putExtra("id", "series_top");
        startActivity(intent);
    }

    @Override
    public void onMovieClick(View view, int position) {
        // The position is looked up in the adapter's current list, so it must match what setItems
        // last supplied.
        Movie movie = movieAdapter.getItem(position);
        Intent intent = new Intent(this, MovieInfoActivity.class);
        // The detail screen receives the movie's stream id under "id".
        intent.putExtra("id", movie.getStreamId());
        // The iv_poster view inside the tapped row is shared with the detail screen under the
        // transition_poster name, so that screen's poster must use the same transition name for
        // the animation to link them.
        startActivity(intent,
                ActivityOptions.makeSceneTransitionAnimation(this, view.findViewById(R.id.iv_poster),
                        getString(R.string.transition_poster)).toBundle());
    }

    @Override
    public void onSeriesClick(View view, int position) {
        Series series = seriesAdapter.getItem(position);
        Intent intent = new Intent(this, SeriesInfoActivity.class);
        // The detail screen receives the series id under "id".
        intent.putExtra("id", series.getSeriesId());
        startActivity(intent,
                ActivityOptions.makeSceneTransitionAnimation(this, view.findViewById(R.id.iv_poster),
                        getString(R.string.transition_poster)).toBundle());
    }

    @Override
    public void showLoading(String message) {
        // The view is found by resource name at run time, so a layout without
        // content_loading_message simply yields null and nothing happens.
        TextView view = findViewById(getResources()
                .getIdentifier("content_loading_message", "id", getPackageName()));
        if (view != null) {
            view.setText(message);
            // An empty message hides the view: the view model passes "Loading Series... 2/2" to
            // show it and "" to hide it. A null message would throw on length().
            if (message.length() > 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

}
