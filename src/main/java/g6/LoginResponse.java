/*
 * Wraps one panel JSON answer and reads each field on demand through optString or optInt, so
 * absent keys give empty text or 0 rather than errors. getEpgListings walks the epg_listings array
 * into Listing objects, and each Listing decodes its title when it is built.
 */
package g6;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel answer over the app's JSON: the login answer (status 100 is success) or a stream's short
 * EPG (epg_listings, whose titles come Base64-encoded).
 */
public class LoginResponse {
    public final JSONObject json;

    public LoginResponse(JSONObject json) {
        this.json = json;
    }

    /**
     * A missing status reads as 0, so it counts as failure.
     */
    public boolean isSuccess() { return json.optInt("status") == 100; }
    public int getStatus() { return json.optInt("status"); }
    public String getMessage() { return json.optString("message"); }
    public String getExpire() { return json.optString("expire"); }
    public String getUsername() { return json.optString("username"); }
    public String getPassword() { return json.optString("password"); }
    public String getHost() { return json.optString("host"); }
    public String getPlayerApi() { return json.optString("player_api"); }
    public String getEpgApi() { return json.optString("epg_api"); }
    public String getTimezone() { return json.optString("timezone"); }
    public String getToken() { return json.optString("token"); }

    public List<Listing> getEpgListings() {
        List<Listing> listings = new ArrayList<>();
        JSONArray list = json.optJSONArray("epg_listings");
        // The null check in the loop condition makes an absent array yield an empty list.
        for (int i = 0; list != null && i < list.length(); i++) listings.add(new Listing(list.optJSONObject(i)));
        return listings;
    }

    public static class Listing {
        public final String title;
        public final String start;

        Listing(JSONObject json) {
            // Titles are decoded once here, so Listing.title holds readable text.
            title = decode(json.optString("title"));
            start = json.optString("start");
        }

        /**
         * Falls back to the raw value when it is not valid Base64 or cannot be turned into text,
         * because any exception is caught.
         */
        private static String decode(String value) {
            try {
                return new String(Base64.decode(value, Base64.DEFAULT), "UTF-8");
            } catch (Exception e) {
                return value;
            }
        }
    }
}
