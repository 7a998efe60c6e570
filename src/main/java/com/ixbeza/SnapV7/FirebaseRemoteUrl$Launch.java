/*
 * Runnable posted to the UI thread once a panel URL has been applied; it passes the activity to
 * FirebaseBootstrapActivity.openApp.
 */
package com.ixbeza.SnapV7;

import android.app.Activity;

final class FirebaseRemoteUrl$Launch implements Runnable {
        private final Activity activity;

        FirebaseRemoteUrl$Launch(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            FirebaseBootstrapActivity.openApp(activity);
        }
}
