package com.britetro.reviptv.ui.youtube;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void cuesTheTrailerWhenThePlayerIsReady() {
        // the intent the info screens send, with the panel's trailer id of movie 101
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubePlayerActivity.class)
                .putExtra("trailer_link", "dQw4w9WgXcQ");
        YouTubePlayerActivity activity = Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup().get();
        WebView web = webView(activity.findViewById(R.id.youtube_player_view));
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
