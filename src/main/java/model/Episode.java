/*
 * Holds one episode's stream URL, name and number, read once from its JSON object; keys that are
 * absent become empty strings.
 */
package model;

import org.json.JSONObject;

public class Episode {
    public final String streamUrl;
    private final String title;
    private final String number;

    public Episode(JSONObject json) {
        streamUrl = json.optString("stream_url");
        title = json.optString("episode_name");
        number = json.optString("episode_num");
    }

    public String getTitle() { return title; }
    public String getNumber() { return number; }
}
