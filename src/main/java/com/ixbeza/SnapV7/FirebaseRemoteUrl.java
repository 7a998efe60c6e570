/*
 * Fetches a panel URL from Firebase Remote Config and installs it as mURL.mUrl. fetch starts
 * fetchAndActivate and attaches a success Callback and a Failure listener. A valid value is stored
 * and the app is launched through Launch. A failure or a rejected value schedules Retry, which
 * calls fetch again after 2 seconds, and this repeats until a value passes. applyCached lets a
 * caller reuse the last stored value without fetching, and apply is the single check and
 * normalization step that every path goes through.
 */
package com.ixbeza.SnapV7;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixbeza.SnapV7.fbr.com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixbeza.SnapV7.fbr.com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ixbeza.SnapV7.fbr.tasks.Task;

public final class FirebaseRemoteUrl {
    public static void fetch(Context context, Activity activity) {
        try {
            FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
            // With a 60-second minimum interval, Remote Config may answer a fetch made within a
            // minute of the last one from its own cache instead of the network.
            remote.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60)
                .build());
            Task task = remote.fetchAndActivate();
            // The direct executor runs the listeners on whichever thread completes the task, which
            // is why Launch is later posted with runOnUiThread.
            FirebaseRemoteUrl$Executor immediate = new FirebaseRemoteUrl$Executor();
            task.addOnSuccessListener(immediate, new FirebaseRemoteUrl$Callback(context, remote, activity));
            task.addOnFailureListener(immediate, new FirebaseRemoteUrl$Failure(activity));
        } catch (Throwable error) {
            // A throw anywhere in setup, including getInstance, falls back to the same delayed
            // retry; with a null activity nothing retries and fetching stops.
            if (activity != null) {
                retry(activity);
            }
        }
    }

    public static boolean applyCached(Context context) {
        try {
            String value = context.getSharedPreferences("firebase_remote_url", Context.MODE_PRIVATE)
                .getString("panel_url", "");
            // With nothing stored, the empty default fails the http(s) prefix check in apply, so
            // this returns false.
            return apply(value);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** Accepts only http(s) URLs and stores them with a trailing slash. */
    public static boolean apply(String value) {
        if (value == null) {
            return false;
        }
        String clean = value.trim();
        if (!clean.startsWith("http://") && !clean.startsWith("https://")) {
            return false;
        }
        if (!clean.endsWith("/")) {
            clean = clean + "/";
        }
        mURL.mUrl = clean;
        return true;
    }

    public static void retry(Activity activity) {
        // Uses a main-looper Handler so Retry runs on the UI thread 2000 ms later; every call
        // posts a separate, independent retry.
        new Handler(Looper.getMainLooper()).postDelayed(new FirebaseRemoteUrl$Retry(activity), 2000);
    }
}
