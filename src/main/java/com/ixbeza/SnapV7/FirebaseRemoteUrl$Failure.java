/*
 * Failure listener for the Remote Config fetch. With an activity it schedules another fetch 2
 * seconds later through FirebaseRemoteUrl.retry; with a null activity the failure ends the cycle.
 */
package com.ixbeza.SnapV7;

import android.app.Activity;

import com.ixbeza.SnapV7.fbr.tasks.OnFailureListener;

final class FirebaseRemoteUrl$Failure implements OnFailureListener {
        private final Activity activity;

        FirebaseRemoteUrl$Failure(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onFailure(Exception error) {
            if (activity != null) {
                FirebaseRemoteUrl.retry(activity);
            }
        }
}
