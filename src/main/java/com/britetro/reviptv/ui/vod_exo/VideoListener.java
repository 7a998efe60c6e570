/*
 * Forwards player events to VodActivity: valid video sizes are stored in its videoWidth and
 * videoHeight and trigger adjustSurface, and each cue group goes to renderCues.
 */
package com.britetro.reviptv.ui.vod_exo;

import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

class VideoListener implements Player.Listener {
    final VodActivity activity;

    VideoListener(VodActivity activity) {
        this.activity = activity;
    }

    @Override public void onVideoSizeChanged(VideoSize size) {
        // A zero dimension keeps the previous ratio, which is 16:9 at start, instead of
        // overwriting it.
        if (size.width > 0 && size.height > 0) {
            activity.videoWidth = size.width;
            activity.videoHeight = size.height;
            activity.adjustSurface();
        }
    }

    @Override public void onCues(CueGroup cueGroup) {
        activity.renderCues(cueGroup);
    }
}
