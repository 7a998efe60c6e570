/*
 * Plays a YouTube trailer whose id arrives in the "trailer_link" extra sent by SeriesInfoActivity.
 * onCreate binds the player view with ButterKnife and attaches a VideoCueListener, which starts
 * the video once the player is ready. onDestroy releases the player.
 */
package com.britetro.reviptv.ui.youtube;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britetro.reviptv.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import youtube.YouTubeViewModel;

import ui.binding.YouTubeBinding;

import di.ViewModelFactory;

import base.BaseActivity;

public class YouTubePlayerActivity extends BaseActivity<YouTubeBinding, YouTubeViewModel> {

    ViewModelFactory viewModelFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getViewDataBinding();
        // Must run before the next line, which uses youTubePlayerView; until then the field is
        // null.
        ButterKnife.bind(this);
        // If the extra is absent, the id is null and the listener plays nothing.
        youTubePlayerView.addYouTubePlayerListener(new VideoCueListener(this, getIntent().getStringExtra("trailer_link")));
    }

    @Override
    public int getViewModelVariableId() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_youtube;
    }

    YouTubeViewModel viewModel;
    YouTubeBinding binding;
    /**
     * Filled in by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.youtube_player_view)
    YouTubePlayerView youTubePlayerView;


    @Override
    public YouTubeViewModel createViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(YouTubeViewModel.class);
        return viewModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's resources when the activity is destroyed.
        youTubePlayerView.release();
    }
}
