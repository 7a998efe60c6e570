package http;

import android.content.Context;

import okhttp3.OkHttpClient;

/** Holds the app's one OkHttpClient, registered by the application at start. */
public final class HttpClientRegistry {
    private static OkHttpClient client;

    private HttpClientRegistry() {}

    public static void register(Context context, OkHttpClient httpClient) {
        client = httpClient;
    }

    public static OkHttpClient get(Context context) {
        return client;
    }
}
