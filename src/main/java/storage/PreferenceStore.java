/*
 * Gives access to one SharedPreferences instance for stored settings.
 */
package storage;

import android.content.SharedPreferences;

public interface PreferenceStore {
    SharedPreferences preferences();
}
