/*
 * STAND-IN for the Xtream panel the app logs in to (player_api.php), served on 127.0.0.1 from the
 * one data file panel.json beside this class. It answers what DirectApi.url asks for: login (no
 * action), get_live/vod/series_categories, get_live_streams, get_vod_streams, get_series (all, or
 * one category_id), get_vod_info, get_series_info, get_short_epg; /live|movie|series/user/pass/id.ext
 * from a media folder; any other path gives the server list the splash reads (shadeed* entries,
 * "{base}" becoming this server's address). Accounts are checked on every call: unknown
 * user/password, a status other than Active or a past exp_date get {"user_info":{"auth":0}}.
 */
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PanelServer {
    private final JSONObject data;
    private final File media;

    private PanelServer(JSONObject data, File media) {
        this.data = data;
        this.media = media;
    }

    /** Starts on 127.0.0.1:port (0 = any free port); media may be null. */
    public static HttpServer start(int port, File dataFile, File media) throws IOException {
        JSONObject data;
        try {
            data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        PanelServer panel = new PanelServer(data, media);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", panel::handle);
        server.start();
        return server;
    }

    /** java -cp ... panel.PanelServer [port] [data file] [media folder] */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("panel.port", 8089),
                new File(args.length > 1 ? args[1] : "stubs/panel/panel.json"), args.length > 2 ? new File(args[2]) : null);
        System.out.println("panel on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        int code = HttpURLConnection.HTTP_OK;
        byte[] body;
        String type = "application/json";
        try {
            if (path.endsWith("/player_api.php")) {
                body = api(q, ex.getLocalAddress().getPort()).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("/(live|movie|series)/[^/]+/[^/]+/[^/]+")) {
                String[] p = path.split("/");
                File file = media == null ? null : new File(media, p[4]);
                if (active(account(p[2], p[3])) && file != null && file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                    type = "application/octet-stream";
                } else {
                    code = HttpURLConnection.HTTP_NOT_FOUND;
                    body = new byte[0];
                }
            } else {
                String base = "http://" + ex.getRequestHeaders().getFirst("Host");
                body = data.getJSONArray("servers").toString().replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            code = HttpURLConnection.HTTP_INTERNAL_ERROR;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject account(String user, String pass) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (a.getString("username").equals(user) && a.getString("password").equals(pass)) return a;
        }
        return null;
    }

    /** The account's own status, or "Expired" once exp_date (seconds) has passed. */
    private static String status(JSONObject a) {
        return a.optLong("exp_date") * 1000L < System.currentTimeMillis() ? "Expired" : a.optString("status");
    }

    private static boolean active(JSONObject a) {
        return a != null && "Active".equals(status(a));
    }

    private Object api(Map<String, String> q, int port) throws JSONException {
        JSONObject account = account(q.get("username"), q.get("password"));
        String action = q.containsKey("action") ? q.get("action") : "";
        JSONObject denied = new JSONObject().put("user_info", new JSONObject().put("auth", 0));
        if (action.isEmpty()) {
            if (account == null) return denied;
            JSONObject info = new JSONObject(account.toString()).put("auth", 1).put("status", status(account));
            long now = System.currentTimeMillis() / 1000L;
            return new JSONObject().put("user_info", info)
                    .put("server_info", new JSONObject(data.getJSONObject("server_info").toString())
                            .put("url", "127.0.0.1").put("port", String.valueOf(port)).put("timestamp_now", now));
        }
        if (!active(account)) return denied;
        switch (action) {
            case "get_live_categories": return data.getJSONArray("live_categories");
            case "get_vod_categories": return data.getJSONArray("vod_categories");
            case "get_series_categories": return data.getJSONArray("series_categories");
            case "get_live_streams": return list("live_streams", q.get("category_id"));
            case "get_vod_streams": return list("vod_streams", q.get("category_id"));
            case "get_series": return list("series", q.get("category_id"));
            case "get_vod_info": {
                JSONObject m = find("vod_streams", "stream_id", q.get("vod_id"));
                if (m == null) return new JSONObject();
                JSONObject info = new JSONObject(m.optJSONObject("info") == null ? "{}" : m.getJSONObject("info").toString())
                        .put("name", m.getString("name")).put("movie_image", m.optString("stream_icon")).put("cover_big", m.optString("stream_icon"));
                JSONObject movie = new JSONObject().put("stream_id", m.get("stream_id")).put("name", m.getString("name"))
                        .put("category_id", m.get("category_id")).put("container_extension", m.optString("container_extension", "mp4"));
                return new JSONObject().put("info", info).put("movie_data", movie);
            }
            case "get_series_info": {
                JSONObject s = find("series", "series_id", q.get("series_id"));
                if (s == null) return new JSONObject();
                JSONObject episodes = s.optJSONObject("episodes");
                return new JSONObject().put("info", strip(s)).put("seasons", new JSONArray())
                        .put("episodes", episodes == null ? new JSONObject() : episodes);
            }
            case "get_short_epg": {
                JSONObject c = find("live_streams", "stream_id", q.get("stream_id"));
                JSONArray epg = c == null ? null : c.optJSONArray("epg");
                JSONArray out = new JSONArray();
                int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 4;
                // Xtream sends title and description base64-encoded.
                for (int i = 0; epg != null && i < epg.length() && i < limit; i++) {
                    JSONObject e = new JSONObject(epg.getJSONObject(i).toString()).put("channel_id", c.get("stream_id"));
                    for (String k : new String[]{"title", "description"})
                        e.put(k, Base64.getEncoder().encodeToString(e.optString(k).getBytes(StandardCharsets.UTF_8)));
                    out.put(e);
                }
                return new JSONObject().put("epg_listings", out);
            }
            default: return new JSONArray();
        }
    }

    /** Entries of a list, without the detail fields that only the info/epg actions give. */
    private JSONArray list(String name, String category) throws JSONException {
        JSONArray all = data.getJSONArray(name), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (category == null || category.isEmpty() || category.equals(item.optString("category_id"))) out.put(strip(item));
        }
        return out;
    }

    private static JSONObject strip(JSONObject item) throws JSONException {
        JSONObject out = new JSONObject();
        for (Iterator<String> it = item.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!key.equals("info") && !key.equals("episodes") && !key.equals("epg")) out.put(key, item.get(key));
        }
        return out;
    }

    private JSONObject find(String name, String key, String id) throws JSONException {
        JSONArray all = data.getJSONArray(name);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString(key).equals(id)) return all.getJSONObject(i);
        }
        return null;
    }
}
