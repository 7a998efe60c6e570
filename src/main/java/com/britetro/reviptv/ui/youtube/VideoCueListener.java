/*
 * YouTube player listener that waits until the player is ready, then cues the given video id from
 * the start and plays it. A null id leaves the player idle.
 */
package com.britetro.reviptv.ui.youtube;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

class VideoCueListener extends AbstractYouTubePlayerListener {
    final YouTubePlayerActivity activity;
    final String videoId;
    VideoCueListener(YouTubePlayerActivity activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        if (videoId != null) {
            // cueVideo loads the video at 0 seconds without starting it, so play() is needed to
            // begin playback.
            youTubePlayer.cueVideo(videoId, 0f);
            youTubePlayer.play();
        }
    }
}
