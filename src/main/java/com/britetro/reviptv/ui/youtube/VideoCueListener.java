package com.britetro.reviptv.ui.youtube;

import player.YouTubePlayer;

import listeners.AbstractYouTubeListener;

/**
 * Keeps the activity and video id until the player reports it is ready.
 */
class VideoCueListener extends AbstractYouTubeListener {
    final YouTubePlayerActivity activity;
    final String videoId;
    VideoCueListener(YouTubePlayerActivity activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        // A null videoId leaves the ready player untouched.
        if (videoId != null) {
            youTubePlayer.f(videoId, 0f);
            youTubePlayer.a();
        }
    }
}
