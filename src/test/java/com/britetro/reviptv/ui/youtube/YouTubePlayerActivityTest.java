package com.britetro.reviptv.ui.youtube;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.britetro.reviptv.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerActivityTest {

    @Test
    public void cuesTheTrailerWhenThePlayerIsReady() {
        // the intent the info screens send, with the panel's trailer id of movie 101
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubePlayerActivity.class)
                .putExtra("trailer_link", "dQw4w9WgXcQ");
        YouTubePlayerActivity activity = Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup().get();
        // the device's network comes up, which is when the player view loads its page
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(network).getNetworkCallbacks()) {
            callback.onAvailable(network.getActiveNetwork());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the player view holds the library's inner view, which holds the player page's WebView
        ViewGroup player = activity.findViewById(R.id.youtube_player_view);
        WebView web = (WebView) ((ViewGroup) player.getChildAt(0)).getChildAt(0);
        // the player page reports that the IFrame player is ready
        ((YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge")).sendReady();
        List<String> calls = new ArrayList<>();
        for (ShadowLooper looper = shadowOf(Looper.getMainLooper()); !looper.isIdle(); ) {
            looper.runOneTask();
            calls.add(shadowOf(web).getLastLoadedUrl());
        }
        assertTrue(calls.toString(), calls.contains("javascript:cueVideo('dQw4w9WgXcQ',0.0)"));
    }
}
