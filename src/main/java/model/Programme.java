/*
 * Reads a movie's details lazily from its JSON object, so each getter looks its key up on every
 * call and gives an empty string when the key is absent. The category id is the one value read up
 * front. Links wraps the nested stream_url object, which maps quality names to URLs.
 */
package model;

import org.json.JSONObject;

/** A movie's details over the app's movies_info JSON. */
public class Programme {
    public final JSONObject json;
    public final Integer categoryId;

    public Programme(JSONObject json) {
        this.json = json;
        // The id stays null when "catid" is absent; when it is present but not numeric, optInt
        // gives 0.
        this.categoryId = json.has("catid") ? json.optInt("catid") : null;
    }

    public String getId() { return json.optString("id"); }
    public String getStreamId() { return json.optString("id"); }
    public String getName() { return json.optString("title"); }
    public String getStreamIcon() { return json.optString("icon"); }
    public String getPlot() { return json.optString("plot"); }
    public String getRating() { return json.optString("rating"); }
    public String getGenre() { return json.optString("genre"); }
    public String getCast() { return json.optString("cast"); }
    public String getDirector() { return json.optString("director"); }
    public String getYear() { return json.optString("year"); }
    public String getDuration() { return json.optString("duration"); }
    public String getTrailerLink() { return json.optString("trailer"); }
    /**
     * Each call builds a new Links over the same nested object.
     */
    public Links getLinks() { return new Links(json.optJSONObject("stream_url")); }

    public static class Links {
        private final JSONObject links;

        Links(JSONObject links) {
            // A missing stream_url object becomes an empty one, so every quality getter gives an
            // empty string rather than failing.
            this.links = links == null ? new JSONObject() : links;
        }

        public String getFirstLink() { return links.optString("480p"); }
        public String getSecondLink() { return links.optString("720p"); }
        public String getThirdLink() { return links.optString("1080p"); }
        public String getFourthLink() { return links.optString("4k"); }
    }
}
