/*
 * Keeps every category field inside one JSON object: the first constructor wraps JSON as received,
 * the second builds the same keys from values, and the getters and setLocked read and write those
 * keys directly.
 */
package model;

import org.json.JSONException;
import org.json.JSONObject;

/** A live category (also the base of the VOD and series categories), over the app's category JSON. */
public class Channel {
    public final JSONObject json;

    public Channel(JSONObject json) {
        this.json = json;
    }

    public Channel(String id, String name, int type, String icon, String viewOrder, int count, boolean locked, int parent) {
        this(new JSONObject());
        try {
            // Locked is stored as the text true or false, and optBoolean in isLocked accepts
            // either text, so objects from both constructors read back alike.
            json.put("id", id).put("category_name", name).put("category_type", type).put("category_icon", icon)
                    .put("view_order", viewOrder).put("stream_count", count).put("isLocked", String.valueOf(locked)).put("parent", parent);
        } catch (JSONException ignored) {
        }
    }

    public String getId() { return json.optString("id"); }
    public String getName() { return json.optString("category_name"); }
    public String getImageUrl() { return json.optString("category_icon"); }
    public int getCount() { return json.optInt("stream_count"); }
    public boolean isLocked() { return json.optBoolean("isLocked"); }

    public void setLocked(boolean locked) {
        try {
            // Kept as text to match what the constructor writes.
            json.put("isLocked", String.valueOf(locked));
        } catch (JSONException ignored) {
        }
    }
}
