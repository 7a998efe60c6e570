/*
 * Turns a JSON array response body into a new JSON array string, reading the input with a
 * streaming JsonReader. readValue rebuilds any value as org.json types. transform hands each
 * object to DirectApi.series or DirectApi.movie. transformChannels reshapes live channels and
 * builds a direct stream URL from the server base and the username and password in the request
 * URL. Both methods close the body and return whatever they collected, even after an error.
 */
package com.ixbeza.SnapV7;

import android.net.Uri;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * نقرأ الاستجابة تدريجياً (JsonReader) بدل تحميلها كاملة،
 * ونحوّل أول 15 عنصرًا فقط؛ وفي القنوات نتجاهل الحقول غير المطلوبة.
 */
public final class StreamingLatest {

    /**
     * Any read error is swallowed, and the object holds only the fields collected up to that
     * point.
     */
    private static JSONObject readChannel(JsonReader r) {
        JSONObject result = new JSONObject();
        try {
            r.beginObject();
            while (r.hasNext()) {
                String n = r.nextName();
                if (n.equals("stream_id") || n.equals("name") ||
                        n.equals("category_id") || n.equals("stream_icon") ||
                        n.equals("num") || n.equals("tv_archive") ||
                        n.equals("container_extension")) {
                    result.put(n, readValue(r));
                } else {
                    r.skipValue();
                }
            }
            r.endObject();
        } catch (Exception ignored) {}
        return result;
    }

    /**
     * Recursive, so nested objects and arrays are rebuilt fully. Numbers come back as their text,
     * so a value like 12345678901234567890 keeps all its digits.
     */
    private static Object readValue(JsonReader r) throws IOException {
        JsonToken t = r.peek();

        if (t == JsonToken.BEGIN_OBJECT) {
            JSONObject o = new JSONObject();
            r.beginObject();
            while (r.hasNext()) {
                String key = r.nextName();
                Object val = readValue(r);
                // A failed put drops only that key and leaves the rest of the object intact.
                try { o.put(key, val); } catch (JSONException ignored) {}
            }
            r.endObject();
            return o;

        } else if (t == JsonToken.BEGIN_ARRAY) {
            JSONArray a = new JSONArray();
            r.beginArray();
            while (r.hasNext()) {
                a.put(readValue(r));
            }
            r.endArray();
            return a;

        } else if (t == JsonToken.STRING) {
            return r.nextString();

        } else if (t == JsonToken.NUMBER) {
            return r.nextString();

        } else if (t == JsonToken.BOOLEAN) {
            return r.nextBoolean();

        } else if (t == JsonToken.NULL) {
            r.nextNull();
            return JSONObject.NULL;

        } else {
            r.skipValue();
            return JSONObject.NULL;
        }
    }

    /**
     * Matches catId against a comma-separated list with spaces trimmed, so "3, 7" matches "7". A
     * null or empty list matches nothing.
     */
    private static boolean selected(String catId, String selected) {
        if (selected == null || selected.isEmpty()) return false;
        for (String id : selected.split(",")) {
            if (catId.equals(id.trim())) return true;
        }
        return false;
    }

    public static String transform(ResponseBody body, String rawUrl) {
        JSONArray result = new JSONArray();
        try {
            Reader cs = body.charStream();
            JsonReader r = new JsonReader(cs);
            r.beginArray();

            // Series mode is chosen by a marker in the raw URL, while the base, username and
            // password come from the same URL.
            boolean series = rawUrl.contains("ixbeza_mode=series_latest");
            Uri uri = Uri.parse(rawUrl);
            String user = uri.getQueryParameter("username");
            String pass = uri.getQueryParameter("password");

            // When the URL has no "/player_api.php", indexOf returns -1 and substring throws, so
            // the method returns "[]".
            String base = rawUrl.substring(0, rawUrl.indexOf("/player_api.php"));
            int count = 0;

            // Only objects raise count, so non-object elements don't use up the limit. count is
            // also passed as each item's index.
            while (count < 15 && r.hasNext()) {
                Object v = readValue(r);
                if (v instanceof JSONObject) {
                    JSONObject in = (JSONObject) v;
                    JSONObject out = series
                            ? DirectApi.series(in, count)
                            : DirectApi.movie(in, base, user, pass, count);
                    result.put(out);
                    count++;
                }
            }
            body.close();
            return result.toString();

        } catch (Exception ignored) {
            body.close();
            return result.toString();
        }
    }

    /**
     * Unlike transform, this method has no item limit.
     */
    public static String transformChannels(ResponseBody body, String rawUrl) {
        JSONArray result = new JSONArray();
        try {
            Reader cs = body.charStream();
            JsonReader r = new JsonReader(cs);
            r.beginArray();

            Uri uri = Uri.parse(rawUrl);
            String user = uri.getQueryParameter("username");
            String pass = uri.getQueryParameter("password");
            String base = rawUrl.substring(0, rawUrl.indexOf("/player_api.php"));
            // لا فلترة على selected

            while (r.hasNext()) {
                // A null or other non-object element is skipped, so the reader always moves on.
                if (r.peek() != JsonToken.BEGIN_OBJECT) {
                    r.skipValue();
                    continue;
                }
                JSONObject v = readChannel(r);
                if (v instanceof JSONObject) {
                    JSONObject in = v;
                    // نقبل كل القنوات

                    JSONObject out = new JSONObject();
                    // readValue returns numbers as strings, and optInt parses them back; a missing
                    // or non-numeric field gives 0.
                    int streamId = in.optInt("stream_id");
                    out.put("id", streamId);
                    out.put("stream_display_name", in.optString("name"));
                    out.put("category_id", in.optInt("category_id"));
                    out.put("stream_icon", in.optString("stream_icon"));
                    out.put("view_order", in.optInt("num"));
                    out.put("tv_archive", in.optInt("tv_archive"));
                    // has_epg is always written as 1, whatever the input says.
                    out.put("has_epg", 1);
                    // نخزن الرابط المباشر لكل قناة
                    String ext = in.optString("container_extension", "ts");
                    String directUrl = base + "/live/" + user + "/" + pass + "/" + streamId + "." + ext;
                    out.put("stream_url", directUrl);

                    result.put(out);
                }
            }
            body.close();
            return result.toString();

        } catch (Exception ignored) {
            body.close();
            return result.toString();
        }
    }
}
