package com.ixbeza.SnapV7.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.britetro.reviptv.ui.intro.IntroActivity;
import com.ixbeza.SnapV7.mURL;

import java.io.IOException;

import http.HttpClientRegistry;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the server list from the panel URL (mURL.mUrl) and opens the login screen. A failed load is
 * tried again 2 seconds later.
 */
public class SplashIXBEZA extends Activity {
    /** The server list read by CustomSpinner: a JSON array of servers, shown after its "Select server" row. */
    public static String serverListJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadServers();
    }

    private void loadServers() {
        Request request = new Request.Builder().url(mURL.mUrl).build();
        HttpClientRegistry.get(this).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> loadServers(), 2000);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                serverListJson = body;
                runOnUiThread(() -> {
                    if (isFinishing()) return;
                    startActivity(new Intent(SplashIXBEZA.this, IntroActivity.class));
                    finish();
                });
            }
        });
    }
}
