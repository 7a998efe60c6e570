/*
 * Caches successful login responses in Prefs for 30 minutes and replays them as built OkHttp
 * responses. put saves a body and a timestamp under keys made from the URL's hash, but only for
 * URLs with "ixbeza_mode=login" and bodies containing "\"status\":100". get returns null for
 * other URLs, for expired entries and for empty bodies; otherwise it wraps the stored body in a
 * 200 response.
 */
package com.ixbeza.SnapV7;

import com.ixbeza.SnapV7.itam.Prefs;

import java.net.HttpURLConnection;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LoginCache {

    private static final String TIME_PREFIX = "f8k_login_time_";
    private static final String DATA_PREFIX = "f8k_login_data_";

    // 30 دقيقة
    private static final long TTL_MS = 30 * 60 * 1000L;

    private LoginCache() {}

    private static String key(String url, String prefix) {
        // For example, key(url, TIME_PREFIX) is "f8k_login_time_" followed by url.hashCode(); the data
        // and time keys for one URL share the same hash.
        return prefix + url.hashCode();
    }

    /**
     * يحفظ رد دخول فقط إذا كان ناجح.
     */
    public static void put(String url, String body) {

        if (!url.contains("ixbeza_mode=login")) return;
        // The success test is an exact substring match, so a body written as "status": 100 with a
        // space is not cached.
        if (!body.contains("\"status\":100")) return;

        Prefs.putString(key(url, DATA_PREFIX), body);
        Prefs.putLong(key(url, TIME_PREFIX), System.currentTimeMillis());
    }

    /**
     * يرجع Response وهمي إذا الكاش صالح.
     */
    public static Response get(String url, Request request) {

        if (!url.contains("ixbeza_mode=login")) return null;

        // A missing timestamp reads as 0, so the age check below always fails for URLs that were
        // never stored.
        long time = Prefs.getLong(key(url, TIME_PREFIX), 0);

        // Example: a body stored at time t is replayed at t+29 min and refused at t+31 min;
        // expired entries are not removed, only overwritten by the next put.
        if (System.currentTimeMillis() - time > TTL_MS) {
            return null;
        }

        String body = Prefs.getString(key(url, DATA_PREFIX), "");
        if (body.isEmpty()) return null;

        // The stored string becomes a JSON body encoded in UTF-8.
        ResponseBody rb = ResponseBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                body
        );

        // The caller's own request is attached, and the message "OK (cached)" marks the response
        // as replayed rather than fetched.
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(HttpURLConnection.HTTP_OK)
                .message("OK (cached)")
                .body(rb)
                .build();
    }
}
