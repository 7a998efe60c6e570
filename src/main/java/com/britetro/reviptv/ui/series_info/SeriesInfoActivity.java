/*
 * Shows one series: its seasons, the episodes of the selected season, a favorite toggle and an
 * optional trailer. onCreate reads the series id from the "id" extra, sets the favorite label and
 * asks the view model to load the series; the screen is filled only when setSeriesInfo hands a
 * series to setupSeries. Clicking an episode opens it in a player picked by the stored player
 * type, which can be a built-in activity or an external app.
 */
package com.britetro.reviptv.ui.series_info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.britetro.reviptv.CaspFlix.VmppStringDecryptor;
import com.britetro.reviptv.R;
import com.britetro.reviptv.adapter.EpisodeAdapter;
import com.britetro.reviptv.adapter.SeasonAdapter;
import com.britetro.reviptv.ui.vod_exo.VodActivity;
import com.britetro.reviptv.ui.vod_vlc.VodVlcActivity;
import com.britetro.reviptv.ui.youtube.YouTubePlayerActivity;

import app.intents.AppLauncher;

import model.Episode;

import response.AccountInfo;

import di.ViewModelFactory;

import base.BaseActivity;

import ui.binding.SeriesInfoBinding;

import java.util.List;

public class SeriesInfoActivity extends BaseActivity<SeriesInfoBinding, SeriesInfoViewModel> implements SeriesInfoView {

    /**
     * Assigned in createViewModel; onCreate relies on it already being set once super.onCreate
     * returns.
     */
    SeriesInfoViewModel viewModel;

    ViewModelFactory viewModelFactory;

    SeriesInfoBinding binding;
    private SeasonAdapter seasonAdapter;
    private EpisodeAdapter episodeAdapter;
    /**
     * Stays null until setupSeries runs; onTrailerClicked reads it, which works because the
     * trailer button only becomes visible inside setupSeries.
     */
    private AccountInfo seriesData;

    private String seriesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getViewDataBinding();
        viewModel.setNavigator(this);
        // TrendsActivity sends this extra; if it is missing, the id is null.
        seriesId = getIntent().getStringExtra("id");
        // The label names the action a click will perform, so a series that is already a favorite
        // shows "remove".
        binding.favoriteText.setText(isFavorite(seriesId) ? R.string.remove_fav : R.string.add_fav);
        viewModel.loadSeriesInfo(seriesId);
    }

    @Override
    public int getViewModelVariableId() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_series_info;
    }

    @Override
    public SeriesInfoViewModel createViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SeriesInfoViewModel.class);
        return viewModel;
    }

    /**
     * Static entry point that passes the loaded series to the private setupSeries.
     */
    public static void setSeriesInfo(SeriesInfoActivity activity, AccountInfo series) {
        activity.setupSeries(series);
    }

    @Override
    public void onFavoriteClicked() {
        this.toggleFavorite(seriesId);
    }

    /**
     * Asks the data manager on every call rather than caching, so the label and the toggle follow
     * the stored state.
     */
    private boolean isFavorite(String seriesId) {
        return viewModel.getDataManager().isFavoriteSeries(seriesId);
    }

    @Override
    public void onTrailerClicked() {
        Intent trailerIntent = new Intent(SeriesInfoActivity.this, YouTubePlayerActivity.class);
        trailerIntent.putExtra("trailer_link", seriesData.getInfo().getYoutubeTrailer());
        startActivity(trailerIntent);
    }

    private void setupSeries(final AccountInfo series) {
        seriesData = series;
        // The button is shown only for a non-empty trailer id; otherwise it keeps the visibility
        // set in the layout.
        if (!series.getInfo().getYoutubeTrailer().isEmpty()) {
            binding.trailerButton.setVisibility(View.VISIBLE);
        }
        // The episode adapter must exist before showEpisodes is called below.
        episodeAdapter = new EpisodeAdapter(this);
        seasonAdapter = new SeasonAdapter(this, series.getSeasons());
        binding.episodesList.setAdapter(episodeAdapter);
        binding.seasonsList.setAdapter(seasonAdapter);
        // The position indexes getSeasons() directly, so the season adapter must list the seasons
        // in the same order.
        binding.seasonsList.setOnItemClickListener((parent, view, position, id) -> {
            showEpisodes(series.getSeasons().get(position).getEpisodes());
        });
        // Preselects the first season; with no seasons, the episode list stays empty.
        if (series.getSeasons().size() > 0) {
            showEpisodes(series.getSeasons().get(0).getEpisodes());
        }

        binding.episodesList.setOnItemClickListener((parent, view, position, id) -> {
            final Episode episode = (Episode) episodeAdapter.getItem(position);
            Intent intent;
            String packageName;
            int playerType;
            String url = episode.streamUrl;
            // The player type is read on each click, so a change of setting takes effect without
            // reopening the screen.
            playerType = viewModel.getDataManager().getPlayerType();

            // the chosen player: one of the built-in activities or an external app
            switch (playerType) {
                case 1:
                    intent = new Intent(SeriesInfoActivity.this, VodActivity.class);
                    intent.putExtra("stream_name", episode.getTitle());
                    intent.putExtra("stream_link", url);
                    SeriesInfoActivity.this.startActivity(intent);
                    break;
                // VodVlcActivity only extends VodActivity, so this case plays the episode the same
                // way as case 1.
                case 0:
                    intent = new Intent(SeriesInfoActivity.this, VodVlcActivity.class);
                    intent.putExtra("stream_name", episode.getTitle());
                    intent.putExtra("stream_link", url);
                    SeriesInfoActivity.this.startActivity(intent);
                    break;
                // If the external app's package is installed, the parsed URL is handed to it;
                // otherwise the store page for that package opens.
                case 2:
                    packageName = VmppStringDecryptor.sckitDecrypt176();
                    if (AppLauncher.isPackageInstalled(SeriesInfoActivity.this, packageName)) {
                        Uri u = Uri.parse(url);
                        AppLauncher.openInStreamPlayer(SeriesInfoActivity.this, u);
                    } else {
                        AppLauncher.openInMarket(SeriesInfoActivity.this, packageName);
                    }
                    break;
                // Every other player type uses the same check with a second package, playing
                // through playInVlc.
                default:
                    packageName = VmppStringDecryptor.sckitDecrypt177();
                    if (AppLauncher.isPackageInstalled(SeriesInfoActivity.this, packageName)) {
                        Uri u = Uri.parse(url);
                        AppLauncher.playInVlc(SeriesInfoActivity.this, u);
                    } else {
                        AppLauncher.openInMarket(SeriesInfoActivity.this, packageName);
                    }
                    break;
            }
        });
    }

    private void showEpisodes(List<Episode> episodes) {
        episodeAdapter.setEpisodes(episodes);
        episodeAdapter.notifyDataSetChanged();

        // Clearing and then requesting focus leaves the episode list focused with its first row
        // selected after each season switch.
        binding.episodesList.clearFocus();
        binding.episodesList.requestFocus();
        binding.episodesList.requestFocusFromTouch();
        binding.episodesList.setSelection(0);
    }

    /**
     * add or remove favorite
     */
    private void toggleFavorite(String seriesId) {
        // setFavorite gets 0 to remove and 1 to add; for example, for a favorite series it gets 0
        // and the label becomes "add".
        if (isFavorite(seriesId)) {
            viewModel.setFavorite(0, seriesId);
            binding.favoriteText.setText(getResources().getString(R.string.add_fav));
        } else {
            viewModel.setFavorite(1, seriesId);
            binding.favoriteText.setText(getResources().getString(R.string.remove_fav));
        }
    }
}
