package http.headers;

import java.util.Map;

/** Headers to send with a request, by name. */
public interface RequestHeaders {
    Map<String, String> getHeaders();
}
