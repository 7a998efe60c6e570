/* STAND-IN for Firebase Remote Config settings (Firebase is not served); the stand-in fetches at once, so it keeps none. */
package com.ixbeza.SnapV7.fbr.com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static final class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
