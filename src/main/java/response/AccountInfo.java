/*
 * Parses a series_info JSON object once, at construction, into an Info view and a list of Season
 * objects. Info reads its keys lazily, and each of its getters gives an empty string when the key
 * is absent.
 */
package response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import model.Season;

/** A series' details over the app's series_info JSON: info and seasons. */
public class AccountInfo {
    private final Info info;
    private final List<Season> seasons = new ArrayList<>();

    public AccountInfo(JSONObject json) {
        JSONObject infoJson = json.optJSONObject("info");
        // A missing "info" object becomes an empty one, so getInfo is never null and its getters
        // return empty strings.
        info = new Info(infoJson == null ? new JSONObject() : infoJson);
        JSONArray list = json.optJSONArray("seasons");
        // Seasons keep their array order; a missing "seasons" array leaves the list empty.
        for (int i = 0; list != null && i < list.length(); i++) seasons.add(new Season(list.optJSONObject(i)));
    }

    public Info getInfo() { return info; }
    public List<Season> getSeasons() { return seasons; }

    public static class Info {
        public final JSONObject json;

        Info(JSONObject json) {
            this.json = json;
        }

        public String getTitle() { return json.optString("title"); }
        public String getIcon() { return json.optString("icon"); }
        public String getPlot() { return json.optString("plot"); }
        public String getGenre() { return json.optString("genre"); }
        public String getRating() { return json.optString("rating"); }
        public String getCast() { return json.optString("cast"); }
        public String getDirector() { return json.optString("director"); }
        public String getYoutubeTrailer() { return json.optString("trailer"); }
    }
}
