/*
 * Wraps one SharedPreferences file behind static getters and putters. Builder collects the
 * context, mode and name, and build() opens the file into the static field that every accessor
 * uses. So build() must run before any other call, and a later build() switches all callers to the
 * new file. Writes use apply(), so they reach memory at once and disk asynchronously.
 */
package com.ixbeza.SnapV7.itam;

import android.content.Context;
import android.content.SharedPreferences;

/** Static access to one SharedPreferences file, chosen once by Builder.build(). */
public final class Prefs {
    private static SharedPreferences prefs;

    private Prefs() {}

    public static void putString(String key, String value) { prefs.edit().putString(key, value).apply(); }

    public static String getString(String key, String defValue) { return prefs.getString(key, defValue); }

    public static void putLong(String key, long value) { prefs.edit().putLong(key, value).apply(); }

    public static long getLong(String key, long defValue) { return prefs.getLong(key, defValue); }

    public static void clear() { prefs.edit().clear().apply(); }

    public static final class Builder {
        private Context context;
        private int mode = Context.MODE_PRIVATE;
        private String name;
        private boolean useDefault;

        public Builder setContext(Context context) { this.context = context; return this; }

        public Builder setMode(int mode) { this.mode = mode; return this; }

        public Builder setPrefsName(String name) { this.name = name; return this; }

        /** When true the app's default preferences file is used instead of the given name. */
        public Builder setUseDefaultSharedPreference(boolean useDefault) { this.useDefault = useDefault; return this; }

        public void build() {
            // An unset name also falls back to the default file: a package a.b gives
            // a.b_preferences.
            String file = useDefault || name == null ? context.getPackageName() + "_preferences" : name;
            prefs = context.getSharedPreferences(file, mode);
        }
    }
}
