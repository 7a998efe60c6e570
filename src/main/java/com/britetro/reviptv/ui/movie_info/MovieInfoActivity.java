/*
 * Shows one movie's details and acts on them: onCreate asks the view model to load the movie whose
 * id arrives in the "id" extra, and showInfo stores the result and sets up the trailer and
 * favorite buttons. The click callbacks all read the stored movieInfo. Play picks the first
 * non-empty stream link and opens it with the player chosen by the stored player type. Favorite
 * flips the state in the view model and in FavoriteFix, and Trailer opens the YouTube player
 * activity.
 */
package com.britetro.reviptv.ui.movie_info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.britetro.reviptv.CaspFlix.VmppStringDecryptor;
import com.britetro.reviptv.R;
import com.britetro.reviptv.ui.vod_exo.VodActivity;
import com.britetro.reviptv.ui.vod_vlc.VodVlcActivity;
import com.britetro.reviptv.ui.youtube.YouTubePlayerActivity;
import com.ixbeza.SnapV7.FavoriteFix;

import model.Programme;

import app.intents.AppLauncher;

import ui.binding.MovieInfoBinding;

import di.ViewModelFactory;

import base.BaseActivity;

public class MovieInfoActivity extends BaseActivity<MovieInfoBinding, MovieInfoViewModel>
        implements MovieInfoNavigator {

    ViewModelFactory viewModelFactory;

    MovieInfoBinding binding;
    /**
     * Assigned in createViewModel; onCreate uses it right after super.onCreate, so it must be set
     * by then.
     */
    MovieInfoViewModel viewModel;

    /**
     * Null until showInfo runs; the play, favorite and trailer callbacks dereference it, so they
     * assume the movie has loaded.
     */
    private Programme movieInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getViewDataBinding();
        viewModel.setNavigator(this);
        viewModel.loadMovieInfo(getIntent().getStringExtra("id"));
    }

    /**
     * Static entry point that only forwards to the private showInfo of the given activity.
     */
    public static void bindMovieInfo(MovieInfoActivity activity, Programme movieInfo) {
        activity.showInfo(movieInfo);
    }

    private boolean isFavorite(String streamID) {
        return viewModel.getDataRepository().isFavoriteMovie(streamID);
    }

    private void showInfo(Programme movieInfo) {
        this.movieInfo = movieInfo;
        // The trailer button is only ever made visible here, never hidden; an empty link leaves it
        // in its layout state.
        if (!this.movieInfo.getTrailerLink().isEmpty())
            binding.trailerButton.setVisibility(View.VISIBLE);


        // Set the text of the favorite button
        if (isFavorite(this.movieInfo.getStreamId())) {
            binding.favoriteButton.setText(getResources().getString(R.string.remove_fav));
        } else {
            binding.favoriteButton.setText(getResources().getString(R.string.add_fav));
        }
    }

    /**
     * The favorite state is read before the change, so the label set afterwards matches the new
     * state. Both the view model and FavoriteFix get the same flag, 1 to add and 0 to remove.
     */
    private void toggleFavorite(String streamID) {
        if (isFavorite(streamID)) {
            viewModel.updateFavorite(0, streamID);
            FavoriteFix.setMovie(this, movieInfo, 0);
            // Button now offers "Add to favorites"
            binding.favoriteButton.setText(getResources().getString(R.string.add_fav));
        } else {
            viewModel.updateFavorite(1, streamID);
            FavoriteFix.setMovie(this, movieInfo, 1);
            // Button now offers "Remove from favorites"
            binding.favoriteButton.setText(getResources().getString(R.string.remove_fav));
        }
    }

    @Override
    public MovieInfoViewModel createViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MovieInfoViewModel.class);
        return viewModel;
    }

    @Override
    public void onPlayClicked() {
        // Takes the first non-empty link in order first to fourth; for example, links "", "b",
        // "c", "" give "b". If all four are empty, an empty link is still passed on.
        String streamLink = "";
        if (!movieInfo.getLinks().getFirstLink().equals("")) {
            streamLink = movieInfo.getLinks().getFirstLink();
        } else if (!movieInfo.getLinks().getSecondLink().equals("")) {
            streamLink = movieInfo.getLinks().getSecondLink();
        } else if (!movieInfo.getLinks().getThirdLink().equals("")) {
            streamLink = movieInfo.getLinks().getThirdLink();
        } else if (!movieInfo.getLinks().getFourthLink().equals("")) {
            streamLink = movieInfo.getLinks().getFourthLink();
        }

        // 0 opens VodVlcActivity, 1 opens VodActivity, 2 and any other value hand the link to an
        // external app if its package is installed, or else open that package's store page.
        int playerType = viewModel.getDataRepository().getPlayerType();
        // Vlc
        if (playerType == 0) {
            Intent vodIntent = new Intent(this, VodVlcActivity.class);
            vodIntent.putExtra("stream_name", movieInfo.getName());
            vodIntent.putExtra("stream_link", streamLink);
            startActivity(vodIntent);
        } else if (playerType == 1) {
            // ExoPlayer
            Intent vodIntent = new Intent(this, VodActivity.class);
            vodIntent.putExtra("stream_name", movieInfo.getName());
            vodIntent.putExtra("stream_link", streamLink);
            startActivity(vodIntent);
        } else if (playerType == 2) {
            // External player
            String pckg = VmppStringDecryptor.sckitDecrypt176();
            if (AppLauncher.isPackageInstalled(this, pckg)) {
                AppLauncher.openInStreamPlayer(this, Uri.parse(streamLink));
            } else {
                AppLauncher.openInMarket(this, pckg);
            }
        }else{
            // Alternate external player
            String pckg = VmppStringDecryptor.sckitDecrypt177();
            if (AppLauncher.isPackageInstalled(this, pckg)) {
                AppLauncher.playInVlc(this, Uri.parse(streamLink));
            } else {
                AppLauncher.openInMarket(this, pckg);
            }
        }
    }

    @Override
    public void onFavoriteClicked() {
        toggleFavorite(movieInfo.getStreamId());
    }

    @Override
    public void onTrailerClicked() {
        Intent trailerIntent = new Intent(this, YouTubePlayerActivity.class);
        trailerIntent.putExtra("trailer_link", movieInfo.getTrailerLink());
        startActivity(trailerIntent);
    }

    @Override
    public int getViewModelVariableId() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_movie_info;
    }
}
