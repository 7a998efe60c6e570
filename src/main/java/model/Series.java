/*
 * Wraps a series JSON object; getId and getSeriesId both read "id", and each getter gives an empty
 * string when its key is absent.
 */
package model;

import org.json.JSONObject;

/** A series over the app's series JSON. */
public class Series {
    public final JSONObject json;

    public Series(JSONObject json) {
        this.json = json;
    }

    public String getId() { return json.optString("id"); }
    public String getSeriesId() { return json.optString("id"); }
    public String getTitle() { return json.optString("title"); }
    public String getIcon() { return json.optString("icon"); }
}
