/*
 * Builds player_api request URLs from a query object and rewrites the server's JSON replies into
 * the shapes the rest of the app reads. url() takes the server base from Prefs and maps the
 * query's mode to an API action. It also appends private ixbeza_mode, ixbeza_ids and ixbeza_search
 * parameters. transform() reads those parameters back out of the same URL, so the URL is the only
 * state carried between the request and its response. Depending on the mode, it builds a login
 * summary or one movie or series info object, or it filters and maps each entry of a JSON array.
 */
package com.ixbeza.SnapV7;

import com.ixbeza.SnapV7.itam.Prefs;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/** Builds Xtream player_api URLs and converts their responses into the app's JSON format. */
public final class DirectApi {

    /**
     * Gives "" for an absent key, so url() can encode and append the value without a null check.
     */
    private static String optStringOrEmpty(JSONObject object, String key) {
        return object.optString(key, "");
    }

    /**
     * Form-encodes with UTF-8, so '&' or '=' in a username or password cannot split the query; a
     * space becomes '+', which URLDecoder in param() turns back into a space.
     */
    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception ignored) {
            return value;
        }
    }

    /**
     * Strips every trailing slash so the base joins "/player_api.php" with exactly one slash; a
     * stored value ending in "//" loses both. An unset preference gives "", so the URL has no
     * scheme, new URL() in param() fails, and transform() then returns its input unchanged.
     */
    private static String dns() {
        String value = Prefs.getString("ixbezaDNS_url", "");
        while (value.endsWith("/")) value = value.substring(0, value.length() - 1);
        return value;
    }

    /**
     * Only the six curated modes map to a preference key; that key holds a comma-separated list of
     * category ids that selected() later matches. Every other mode gets "", so url() adds no
     * ixbeza_ids parameter.
     */
    private static String idsFor(String mode) {
        String tab = mode.equals("kids") ? "ixbeza_tab1" :
                mode.equals("trends") ? "ixbeza_tab2" :
                mode.equals("movies_netflix") ? "ixbeza_tab3" :
                mode.equals("movies_shahid") ? "ixbeza_tab4" :
                mode.equals("movies_top") ? "ixbeza_tab5" :
                mode.equals("series_top") ? "ixbeza_tab6" : "";
        return tab.isEmpty() ? "" : Prefs.getString(tab, "");
    }

    public static String url(JSONObject query) {
        String base = dns();
        String user = optStringOrEmpty(query, "user");
        String pass = optStringOrEmpty(query, "pass");
        String mode = optStringOrEmpty(query, "mode");
        // Exact matches are tested before the prefix checks, so "series_info" gets get_series_info
        // rather than get_series and "movies_info" gets get_vod_info. The curated movie modes and
        // "kids" ask for categories, while "trends" asks for streams. A mode matching nothing,
        // such as "login", leaves the action empty and the URL carries only the credentials.
        String action =
                mode.equals("channels") ? "get_live_streams" :
                mode.equals("packages") ? "get_live_categories" :
                mode.equals("movies_cat") || mode.equals("kids") || mode.equals("movies_netflix") ||
                        mode.equals("movies_shahid") || mode.equals("movies_top") ? "get_vod_categories" :
                mode.equals("movies_info") ? "get_vod_info" :
                mode.equals("series_cat") || mode.equals("series_top") ? "get_series_categories" :
                mode.equals("series_info") ? "get_series_info" :
                mode.startsWith("series") || mode.equals("search_series") ? "get_series" :
                mode.startsWith("movies") || mode.equals("search_movies") || mode.equals("trends") ? "get_vod_streams" : "";
        StringBuilder url = new StringBuilder(base)
                .append("/player_api.php?username=").append(urlEncode(user))
                .append("&password=").append(urlEncode(pass));
        if (!action.isEmpty()) url.append("&action=").append(action);
        // Only the two list modes are scoped to a category; the other list modes fetch every
        // stream.
        if (mode.equals("movies_list") || mode.equals("series_list")) {
            url.append("&category_id=").append(urlEncode(optStringOrEmpty(query, "catid")));
        }
        if (mode.equals("movies_info")) url.append("&vod_id=").append(urlEncode(optStringOrEmpty(query, "movie_id")));
        if (mode.equals("series_info")) url.append("&series_id=").append(urlEncode(optStringOrEmpty(query, "series_id")));
        // Always appended, even when empty; transform() keys its whole response shape on this
        // value and passes the response through untouched when it is empty.
        url.append("&ixbeza_mode=").append(urlEncode(mode));
        String ids = idsFor(mode);
        if (!ids.isEmpty()) url.append("&ixbeza_ids=").append(urlEncode(ids));
        // transform() runs this value through dec(), so the caller may send the term as "base64:"
        // followed by encoded text.
        if (mode.startsWith("search_")) url.append("&ixbeza_search=").append(urlEncode(optStringOrEmpty(query, "search")));
        return url.toString();
    }

    /**
     * Reads the arguments as (source key, destination key) pairs; for example, copy(o, "name",
     * "title") puts o's name under "title".
     */
    private static JSONObject copy(JSONObject object, String... pairs) throws Exception {
        JSONObject out = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) out.put(pairs[i + 1], object.opt(pairs[i]));
        return out;
    }

    /**
     * Treats the value as Unix seconds and formats the year in the device's default time zone. For
     * example, 1609459200 is 2021 in UTC but 2020 west of UTC. Non-numeric input, such as an
     * absent value or "", gives "".
     */
    private static String year(Object timestamp) {
        try {
            return new SimpleDateFormat("yyyy", Locale.US)
                    .format(new Date(Long.parseLong(String.valueOf(timestamp)) * 1000L));
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Decodes the text after the seven-character "base64:" prefix as UTF-8; unprefixed values and
     * values that fail to decode come back as given.
     */
    private static String dec(String value) {
        try {
            if (value.startsWith("base64:")) {
                return new String(android.util.Base64.decode(value.substring(7), android.util.Base64.DEFAULT), "UTF-8");
            }
        } catch (Exception ignored) {}
        return value;
    }

    /**
     * Case-insensitive substring test; an empty needle matches every name, so an empty search
     * keeps all entries.
     */
    private static boolean has(String value, String needle) {
        return needle.isEmpty() || value.toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT));
    }

    /**
     * Compares the trimmed category id with each trimmed comma-separated item. For example, ids "
     * 5, 12" with category 12 gives true, and an absent category becomes the text "null" and
     * matches nothing.
     */
    private static boolean selected(Object value, String ids) {
        if (ids == null || ids.trim().isEmpty()) return false;
        String current = String.valueOf(value).trim();
        for (String item : ids.split(",")) if (current.equals(item.trim())) return true;
        return false;
    }

    /**
     * Returns 0 for anything that is not a plain integer, including "12.0", "" and absent values.
     */
    private static int integer(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Returns the URL-decoded value of the first query pair whose raw name matches. A pair
     * starting with '=' is skipped. A URL that fails to parse, or has no query, gives "".
     */
    private static String param(String raw, String name) {
        try {
            String[] pairs = new URL(raw).getQuery().split("&", -1);
            for (String pair : pairs) {
                int separator = pair.indexOf('=');
                if (separator > 0 && pair.substring(0, separator).equals(name)) {
                    return URLDecoder.decode(pair.substring(separator + 1), "UTF-8");
                }
            }
        } catch (Exception ignored) {}
        return "";
    }

    /**
     * i is the entry's index in the raw response, not in the output. Its 1-based value fills
     * view_order, cat_order and stream_count, so filtered lists keep gaps in their numbering.
     * category_type is 0 only for live packages.
     */
    private static JSONObject cat(JSONObject s, int i, boolean live) throws Exception {
        JSONObject o = new JSONObject();
        o.put("id", s.optString("category_id"));
        o.put("category_name", s.optString("category_name"));
        o.put("category_type", live ? 0 : 1);
        o.put("category_icon", "");
        o.put("view_order", String.valueOf(i + 1));
        o.put("ch_count", 1);
        o.put("cat_order", String.valueOf(i + 1));
        o.put("stream_count", i + 1);
        o.put("isLocked", false);
        o.put("parent", integer(s.opt("parent_id")));
        o.put("parent_id", s.optString("parent_id"));
        return o;
    }

    /**
     * The play URL uses the decoded username and password as path segments, with extension "mp4"
     * when none is given. The icon doubles as the backdrop. Plot falls back to the name, and genre
     * and cast fall back to stream_type.
     */
    public static JSONObject movie(JSONObject s, String base, String user, String pass, int i) throws Exception {
        JSONObject o = new JSONObject();
        String id = s.optString("stream_id");
        String extension = s.optString("container_extension", "mp4");
        String icon = s.optString("stream_icon");
        o.put("id", s.opt("stream_id"));
        o.put("stream_display_name", s.optString("name"));
        o.put("category_id", s.opt("category_id"));
        o.put("stream_icon", icon);
        o.put("backdrop", icon);
        o.put("view_order", s.opt("num"));
        o.put("plot", s.optString("plot", s.optString("name")));
        o.put("rating", String.valueOf(s.opt("rating")));
        o.put("genre", s.optString("genre", s.optString("stream_type")));
        o.put("cast", s.optString("cast", s.optString("stream_type")));
        o.put("year", year(s.opt("added")));
        o.put("added", s.opt("added"));
        o.put("stream_url", base + "/movie/" + user + "/" + pass + "/" + id + "." + extension);
        return o;
    }

    /**
     * The backdrop is the first element of backdrop_path, or "" when that array is missing or
     * empty; the seven listed keys are copied as raw values.
     */
    public static JSONObject series(JSONObject s, int i) throws Exception {
        JSONObject o = new JSONObject();
        o.put("id", s.opt("series_id"));
        o.put("title", s.optString("name"));
        o.put("icon", s.optString("cover"));
        o.put("catid", s.opt("category_id"));
        o.put("icon_big", s.optString("cover"));
        org.json.JSONArray backdrops = s.optJSONArray("backdrop_path");
        o.put("backdrop", backdrops != null && backdrops.length() > 0 ? backdrops.opt(0) : "");
        for (String key : new String[]{"genre", "plot", "cast", "rating", "director", "releaseDate", "last_modified"}) {
            o.put(key, s.opt(key));
        }
        o.put("view_order", s.opt("num"));
        o.put("views", 0);
        return o;
    }

    /**
     * Rewrites a raw player_api response into the app's format, chosen by the ixbeza_mode
     * parameter that url() put in the request. A URL without that parameter returns the input
     * unchanged, and so does any exception.
     */
    public static String transform(String input, String url) {
        try {
            String mode = param(url, "ixbeza_mode");
            if (mode.isEmpty()) return input;
            // Everything before "/player_api.php" is the server base; if that marker is absent,
            // indexOf gives -1, substring throws, and the input is returned unchanged.
            String base = url.substring(0, url.indexOf("/player_api.php"));
            // These are decoded from the query, so stream URLs below embed the plain credentials.
            String user = param(url, "username");
            String pass = param(url, "password");
            if (mode.equals("login")) {
                JSONObject api = new JSONObject(input);
                JSONObject userInfo = api.optJSONObject("user_info");
                JSONObject serverInfo = api.optJSONObject("server_info");
                JSONObject out = new JSONObject();
                // Login succeeds only when user_info exists, auth is nonzero, and status is
                // "Active" in any letter case. Status 100 marks success and 103 marks failure.
                boolean ok = userInfo != null && userInfo.optInt("auth") != 0 && "Active".equalsIgnoreCase(userInfo.optString("status"));
                out.put("status", ok ? 100 : 103);
                out.put("server_name", "Direct Xtream");
                out.put("message", ok ? "Login Success." : "Login error: Please check username/password or maybe expired.");
                // exp_date passes through year(), so only the expiry year is reported.
                out.put("expire", userInfo == null ? "" : year(userInfo.opt("exp_date")));
                out.put("username", user);
                out.put("password", pass);
                out.put("max_connections", userInfo == null ? "" : userInfo.opt("max_connections"));
                out.put("allowed_output_formats", userInfo == null ? new org.json.JSONArray() : userInfo.optJSONArray("allowed_output_formats"));
                out.put("host", base);
                out.put("player_api", base + "/player_api.php");
                out.put("epg_api", base + "/xmltv.php");
                out.put("timezone", serverInfo == null ? "" : serverInfo.optString("timezone"));
                out.put("server_info", serverInfo == null ? new JSONObject() : serverInfo);
                // A fresh random token is made on every login transform.
                out.put("force_update", 0); out.put("update_ch", "true"); out.put("token", java.util.UUID.randomUUID().toString());
                return out.toString();
            }
            if (mode.equals("movies_info")) {
                JSONObject api = new JSONObject(input);
                JSONObject info = api.optJSONObject("info");
                JSONObject movie = api.optJSONObject("movie_data");
                JSONObject out = new JSONObject();
                if (info == null) info = new JSONObject();
                if (movie == null) movie = new JSONObject();
                // Missing info or movie_data objects were replaced by empty ones above, so a bare
                // reply still yields a URL ending in "/." followed by "mp4".
                String stream = base + "/movie/" + user + "/" + pass + "/" + movie.optString("stream_id") + "." + movie.optString("container_extension", "mp4");
                out.put("id", movie.opt("stream_id")); out.put("title", info.optString("name")); out.put("trailer", info.optString("youtube_trailer")); out.put("catid", integer(movie.opt("category_id"))); out.put("icon", info.optString("cover_big", info.optString("movie_image"))); org.json.JSONArray backdrop = info.optJSONArray("backdrop_path"); out.put("backdrop", backdrop == null ? new org.json.JSONArray().put(info.optString("movie_image", info.optString("cover_big"))) : backdrop); out.put("stream", stream);
                // Only the 720p slot gets the stream; the other qualities stay empty strings.
                JSONObject qualities = new JSONObject(); qualities.put("480p", ""); qualities.put("720p", stream); qualities.put("1080p", ""); qualities.put("4k", ""); out.put("stream_url", qualities);
                // The year is the first four characters of releasedate, or "" when it is shorter
                // than four.
                for (String key : new String[]{"genre", "plot", "cast", "duration", "rating", "director"}) out.put(key, info.optString(key)); out.put("MPAA", info.optString("mpaa_rating")); out.put("release_date", info.optString("releasedate")); out.put("year", info.optString("releasedate").length() >= 4 ? info.optString("releasedate").substring(0, 4) : "");
                return new org.json.JSONArray().put(out).toString();
            }
            if (mode.equals("series_info")) {
                JSONObject api = new JSONObject(input); JSONObject info = api.optJSONObject("info"); JSONObject collection = new JSONObject(); JSONObject infoOut = new JSONObject();
                if (info == null) info = new JSONObject();
                infoOut.put("id", info.opt("category_id")); infoOut.put("title", info.optString("name")); infoOut.put("icon", info.optString("cover")); infoOut.put("catid", info.opt("category_id")); infoOut.put("icon_big", info.optString("cover")); infoOut.put("backdrop", info.opt("backdrop_path"));
                for (String key : new String[]{"genre", "plot", "cast", "rating", "director", "releaseDate", "last_modified"}) infoOut.put(key, info.opt(key));
                infoOut.put("trailer", info.optString("youtube_trailer")); collection.put("info", infoOut); org.json.JSONArray seasons = new org.json.JSONArray(); JSONObject episodes = api.optJSONObject("episodes");
                // Each key of the episodes object becomes one season, taken in the object's key
                // order. A null episode entry throws, and the whole reply then falls back to the
                // raw input.
                if (episodes != null) for (java.util.Iterator<String> it = episodes.keys(); it.hasNext();) {
                    String seasonNumber = it.next(); org.json.JSONArray source = episodes.optJSONArray(seasonNumber); org.json.JSONArray episodeOut = new org.json.JSONArray();
                    if (source != null) for (int e = 0; e < source.length(); e++) { JSONObject episode = source.optJSONObject(e); JSONObject item = new JSONObject(); item.put("episode_num", episode.opt("episode_num")); item.put("episode_name", episode.optString("title")); item.put("stream_url", base + "/series/" + user + "/" + pass + "/" + episode.optString("id") + "." + episode.optString("container_extension", "mp4")); episodeOut.put(item); }
                    JSONObject season = new JSONObject(); season.put("season_num", seasonNumber); season.put("episodes", episodeOut); seasons.put(season);
                }
                collection.put("seasons", seasons); return collection.toString();
            }
            // The remaining modes expect a JSON array. latest caps the output, and filter marks
            // the curated modes whose entries must belong to the ixbeza_ids categories.
            org.json.JSONArray source = new org.json.JSONArray(input); org.json.JSONArray out = new org.json.JSONArray(); String search = dec(param(url, "ixbeza_search")); String ids = param(url, "ixbeza_ids"); boolean latest = mode.equals("movies_latest") || mode.equals("series_latest"); boolean filter = mode.equals("kids") || mode.equals("movies_netflix") || mode.equals("movies_shahid") || mode.equals("movies_top") || mode.equals("series_top") || mode.equals("trends");
            for (int i = 0; i < source.length(); i++) {
                // Non-object elements are dropped silently.
                JSONObject s = source.optJSONObject(i); if (s == null) continue;
                // Search modes keep only entries whose name contains the decoded term.
                if (mode.startsWith("search_") && !has(s.optString("name"), search)) continue;
                // Filter modes keep only entries whose category is in the ixbeza_ids list. A
                // missing or blank list drops every entry.
                if (filter && !selected(s.opt("category_id"), ids)) continue;
                JSONObject item;
                // Branch order decides the shape. Channels become integer-typed items with a "ts"
                // default extension. Packages, category modes and the curated category modes
                // become categories, with only packages marked live. "trends" becomes compact
                // items, and series modes go through series(). All remaining modes, including
                // search_movies and the movie lists, go through movie().
                if (mode.equals("channels")) { item = new JSONObject(); item.put("id", integer(s.opt("stream_id"))); item.put("stream_display_name", s.optString("name")); item.put("category_id", integer(s.opt("category_id"))); item.put("stream_icon", s.optString("stream_icon")); item.put("view_order", integer(s.opt("num"))); item.put("tv_archive", integer(s.opt("tv_archive"))); item.put("has_epg", 1); String extension = s.optString("container_extension", "ts"); item.put("stream_url", base + "/live/" + user + "/" + pass + "/" + s.optString("stream_id") + "." + extension); }
                else if (mode.equals("packages") || mode.endsWith("_cat") || mode.equals("kids") || mode.equals("movies_netflix") || mode.equals("movies_shahid") || mode.equals("movies_top") || mode.equals("series_top")) item = cat(s, i, mode.equals("packages"));
                else if (mode.equals("trends")) { item = new JSONObject(); item.put("id", s.opt("stream_id")); item.put("type", s.optString("stream_type")); item.put("title", s.optString("name")); item.put("icon", s.optString("stream_icon")); }
                else if (mode.startsWith("series") || mode.equals("search_series")) item = series(s, i); else item = movie(s, base, user, pass, i);
                // Latest modes stop once ten entries pass the filters, so the cap counts kept
                // items, not scanned ones.
                out.put(item); if (latest && out.length() >= 10) break;
            }
            return out.toString();
        } catch (Exception ignored) { return input; }
    }
}
