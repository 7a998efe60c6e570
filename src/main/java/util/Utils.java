package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class Utils {
    private Utils() {}

    /** A random key made on the first run and kept in the named preferences file afterwards. */
    public static String createSessionKey(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        String key = prefs.getString("session_key", null);
        if (key == null) {
            key = UUID.randomUUID().toString();
            prefs.edit().putString("session_key", key).apply();
        }
        return key;
    }
}
