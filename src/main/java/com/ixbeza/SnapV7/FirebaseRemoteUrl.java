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
import com.ixbeza.SnapV7.fbr.tasks.OnFailureListener;
import com.ixbeza.SnapV7.fbr.tasks.OnSuccessListener;
import com.ixbeza.SnapV7.fbr.tasks.Task;

import java.util.concurrent.Executor;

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
            DirectExecutor immediate = new DirectExecutor();
            task.addOnSuccessListener(immediate, new Callback(context, remote, activity));
            task.addOnFailureListener(immediate, new Failure(activity));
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
        new Handler(Looper.getMainLooper()).postDelayed(new Retry(activity), 2000);
    }

    /*
     * Success listener for the fetchAndActivate task. It reads "panel_url" and, when
     * FirebaseRemoteUrl.apply accepts the value, saves it to the preferences that applyCached reads
     * and posts Launch on the UI thread. A rejected value schedules another fetch instead.
     */
    /** Stores and applies the panel URL returned by Firebase Remote Config. */
    static final class Callback implements OnSuccessListener {
        private final Context context;
        private final FirebaseRemoteConfig remote;
        private final Activity activity;

        Callback(Context context, FirebaseRemoteConfig remote, Activity activity) {
            // Preferences are written through the application context; the activity is kept
            // separately, only for launching or retrying.
            this.context = context.getApplicationContext();
            this.remote = remote;
            this.activity = activity;
        }

        @Override
        public void onSuccess(Object result) {
            try {
                String value = remote.getString("panel_url");
                if (FirebaseRemoteUrl.apply(value)) {
                    // The raw untrimmed value is saved, not the normalized one; applyCached runs
                    // apply on it again, so trimming and the trailing slash are redone on every
                    // read.
                    context.getSharedPreferences("firebase_remote_url", Context.MODE_PRIVATE)
                        .edit()
                        .putString("panel_url", value)
                        .apply();
                    if (activity != null) {
                        activity.runOnUiThread(new Launch(activity));
                    }
                } else if (activity != null) {
                    FirebaseRemoteUrl.retry(activity);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /*
     * Executor that runs each command at once on the calling thread, with no thread hop.
     */
    /** Runs callbacks directly on the calling thread. */
    static final class DirectExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    }

    /*
     * Failure listener for the Remote Config fetch. With an activity it schedules another fetch 2
     * seconds later through FirebaseRemoteUrl.retry; with a null activity the failure ends the cycle.
     */
    static final class Failure implements OnFailureListener {
        private final Activity activity;

        Failure(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onFailure(Exception error) {
            if (activity != null) {
                FirebaseRemoteUrl.retry(activity);
            }
        }
    }

    /*
     * Runnable posted to the UI thread once a panel URL has been applied; it passes the activity to
     * FirebaseBootstrapActivity.openApp.
     */
    static final class Launch implements Runnable {
        private final Activity activity;

        Launch(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            FirebaseBootstrapActivity.openApp(activity);
        }
    }

    /*
     * Runnable posted by FirebaseRemoteUrl.retry that restarts fetch, passing the same activity both
     * as the Context and as the Activity to notify.
     */
    static final class Retry implements Runnable {
        private final Activity activity;

        Retry(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            FirebaseRemoteUrl.fetch(activity, activity);
        }
    }
}
