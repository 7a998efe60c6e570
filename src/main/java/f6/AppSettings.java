/*
 * Holds a settings JSON object as given; callers read its keys directly.
 */
package f6;

import org.json.JSONObject;

public class AppSettings {
    public final JSONObject json;

    public AppSettings(JSONObject json) {
        this.json = json;
    }
}
