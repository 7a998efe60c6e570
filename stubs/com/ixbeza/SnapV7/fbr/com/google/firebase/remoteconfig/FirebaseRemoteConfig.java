/*
 * STAND-IN for Firebase Remote Config (Firebase is not served). Its one template value, panel_url,
 * comes from a setting on this machine: the system property panel.url, else
 * http://127.0.0.1:<panel.port>/ (panel.port defaults to 8089, the panel stand-in's port).
 * Any other key reads the system property remote_config.<key> (e.g. the login screen's update_url,
 * version_code). fetchAndActivate completes at once; an unknown key reads as "" as in Firebase.
 */
package com.ixbeza.SnapV7.fbr.com.google.firebase.remoteconfig;

import com.ixbeza.SnapV7.fbr.tasks.Task;
import com.ixbeza.SnapV7.tasks.impl.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {}

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return done(null);
    }

    public Task<Boolean> fetchAndActivate() {
        String url = System.getProperty("panel.url", "http://127.0.0.1:" + Integer.getInteger("panel.port", 8089) + "/");
        boolean changed = !url.equals(active.put("panel_url", url));
        return done(changed);
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? System.getProperty("remote_config." + key, "") : value;
    }

    private static <T> Task<T> done(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return new Task<>(source.getTask());
    }
}
