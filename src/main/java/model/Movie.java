package model;

import org.json.JSONObject;

/** A movie over the app's movie JSON (trend rows carry id, type, title and icon). */
public class Movie {
    public final JSONObject json;

    public Movie(JSONObject json) {
        this.json = json;
    }

    public String getId() { return json.optString("id"); }
    public String getStreamId() { return json.optString("id"); }
    public String getName() { return json.optString("stream_display_name", json.optString("title")); }
    public String getStreamIcon() { return json.optString("stream_icon", json.optString("icon")); }
    public String getStreamUrl() { return json.optString("stream_url"); }
    public String getType() { return json.optString("type", "movie"); }
}
