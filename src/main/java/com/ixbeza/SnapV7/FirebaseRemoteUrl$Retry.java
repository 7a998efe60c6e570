/*
 * Runnable posted by FirebaseRemoteUrl.retry that restarts fetch, passing the same activity both
 * as the Context and as the Activity to notify.
 */
package com.ixbeza.SnapV7;

import android.app.Activity;

final class FirebaseRemoteUrl$Retry implements Runnable {
        private final Activity activity;

        FirebaseRemoteUrl$Retry(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            FirebaseRemoteUrl.fetch(activity, activity);
        }
}
