/*
 * Success listener for the fetchAndActivate task. It reads "panel_url" and, when
 * FirebaseRemoteUrl.apply accepts the value, saves it to the preferences that applyCached reads
 * and posts Launch on the UI thread. A rejected value schedules another fetch instead.
 */
package com.ixbeza.SnapV7;

import android.app.Activity;
import android.content.Context;

import com.ixbeza.SnapV7.fbr.com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixbeza.SnapV7.fbr.tasks.OnSuccessListener;

/** Stores and applies the panel URL returned by Firebase Remote Config. */
final class FirebaseRemoteUrl$Callback implements OnSuccessListener {
        private final Context context;
        private final FirebaseRemoteConfig remote;
        private final Activity activity;

        FirebaseRemoteUrl$Callback(Context context, FirebaseRemoteConfig remote, Activity activity) {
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
                        activity.runOnUiThread(new FirebaseRemoteUrl$Launch(activity));
                    }
                } else if (activity != null) {
                    FirebaseRemoteUrl.retry(activity);
                }
            } catch (Throwable ignored) {
            }
        }
}
