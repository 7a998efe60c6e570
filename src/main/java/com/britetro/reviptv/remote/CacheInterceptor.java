/*
 * An OkHttp interceptor: LoginCache answers a request first, and a hit is returned without going
 * to the network. On a miss the request proceeds. A successful response body is rewritten by one
 * of three transforms chosen from the URL, trimmed and stored in LoginCache, then served as a new
 * body. Failed responses pass through unchanged.
 */
package com.britetro.reviptv.remote;

import android.text.TextUtils;

import com.ixbeza.SnapV7.DirectApi;
import com.ixbeza.SnapV7.LoginCache;
import com.ixbeza.SnapV7.StreamingLatest;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

// Serves cached responses and rewrites successful ones before caching them.
public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();

        Response memoryResponse = LoginCache.get(url, request);
        if (memoryResponse != null) return memoryResponse;

        // This runs only when LoginCache returned null for this URL and request.
        Response networkResponse = chain.proceed(request);

        if (networkResponse.isSuccessful()) {
            Response.Builder builder = networkResponse.newBuilder();

            String contentType = networkResponse.header("Content-Type");
            // Without a Content-Type header, the rebuilt body is labelled as UTF-8 plain text.
            if (TextUtils.isEmpty(contentType))
                contentType = "text/plain;charset=utf-8";

            ResponseBody originalBody = networkResponse.body();

            String bodyText;

            // The URL markers are checked in this order, and URLs with none of them go to
            // DirectApi.transform.
            if (url.contains("ixbeza_mode=movies_latest") || url.contains("ixbeza_mode=series_latest"))
                bodyText = StreamingLatest.transform(originalBody, url);
            else if (url.contains("ixbeza_mode=channels"))
                bodyText = StreamingLatest.transformChannels(originalBody, url);
            else
                bodyText = DirectApi.transform(originalBody.string(), url);

            // The trimmed text is both cached and returned, so a later cache hit matches this
            // response.
            bodyText = bodyText.trim();
            LoginCache.put(url, bodyText);

            // An OkHttp body can be read only once and was consumed by the transform, so the
            // response needs a fresh body.
            ResponseBody newBody = ResponseBody.create(
                    MediaType.parse(contentType),
                    bodyText
            );

            builder.body(newBody);
            networkResponse = builder.build();
        }

        return networkResponse;
    }
}
