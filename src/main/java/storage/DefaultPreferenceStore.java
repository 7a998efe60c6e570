/*
 * Supplies the app-private SharedPreferences file named "preference_store". The file is opened
 * once in the constructor, and every preferences call returns that same instance.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultPreferenceStore implements PreferenceStore {
    private final SharedPreferences preferences;

    public DefaultPreferenceStore(Context context) {
        preferences = context.getSharedPreferences("preference_store", Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences preferences() {
        return preferences;
    }
}
