/*
 * Reads a season number and its episodes from a season JSON object; episodes keep their array
 * order, and a missing episodes array leaves the list empty.
 */
package model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Season {
    private final String number;
    private final List<Episode> episodes = new ArrayList<>();

    public Season(JSONObject json) {
        number = json.optString("season_num");
        JSONArray list = json.optJSONArray("episodes");
        for (int i = 0; list != null && i < list.length(); i++) episodes.add(new Episode(list.optJSONObject(i)));
    }

    public String getNumber() { return number; }
    public List<Episode> getEpisodes() { return episodes; }
}
