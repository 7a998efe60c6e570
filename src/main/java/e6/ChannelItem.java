/*
 * Reads a channel's fields straight from the wrapped JSON on each call; missing text fields give
 * empty strings and missing numbers give 0.
 */
package e6;

import org.json.JSONObject;

/** A live stream over the app's channel JSON; favorite and locked come from item_settings_table. */
public class ChannelItem {
    public final JSONObject json;

    public ChannelItem(JSONObject json) {
        this.json = json;
    }

    public String getId() { return json.optString("id"); }
    public String getName() { return json.optString("stream_display_name"); }
    public String getStreamIcon() { return json.optString("stream_icon"); }
    public int getTvArchive() { return json.optInt("tv_archive"); }
    public String getStreamUrl() { return json.optString("stream_url"); }
    /**
     * Only the value 1 counts as set, so a missing field or 0 reads as false.
     */
    public boolean isFavorite() { return json.optInt("favorite") == 1; }
    public boolean isLocked() { return json.optInt("locked") == 1; }
}
