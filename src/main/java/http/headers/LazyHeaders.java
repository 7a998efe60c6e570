/*
 * Holds a fixed set of HTTP request headers whose values come from HeaderValueFactory objects, and
 * turns them into a flat name-to-value map only on the first getHeaders call. Values under one
 * header name are joined with commas, empty values are skipped, and names left empty are dropped.
 * The builder starts from a static default map that holds at most a sanitized system User-Agent.
 * The computed map is cached in a volatile field with double-checked locking.
 */
package http.headers;

import android.text.TextUtils;

import com.britetro.reviptv.CaspFlix.VmppStringDecryptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LazyHeaders
        implements RequestHeaders  {
    /**
     * Holds a single "User-Agent" entry when readSystemUserAgent gave a non-empty string,
     * otherwise nothing; the result is unmodifiable because every builder shares it.
     */
    private static final Map<String, List<HeaderValueFactory>> buildDefaultHeaders() {
        Map<String, List<HeaderValueFactory>> result = new HashMap<String, List<HeaderValueFactory>>(2);
        String userAgent = LazyHeadersBuilder.defaultUserAgent;

        if (!TextUtils.isEmpty(userAgent)) {
            result.put("User-Agent", Collections.<HeaderValueFactory>singletonList(new StringHeaderFactory(userAgent)));
        }

        return Collections.unmodifiableMap(result);
    }

    private volatile Map<String, String> combinedHeaders;
    private final Map<String, List<HeaderValueFactory>> headers;

    /**
     * Skips empty values and puts commas only between kept ones; for example, values "a", "" and
     * "b" give "a,b", and a list of only empty values gives "".
     */
    private String joinValues(List<HeaderValueFactory> data) {
        StringBuilder sb = new StringBuilder();

        int size = data.size();

        for (int i = 0; i < size; i++) {
            String headerValue = data.get(i).getValue();
            if (!TextUtils.isEmpty(headerValue)) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(headerValue);
            }
        }

        return sb.toString();
    }


    /**
     * An entry whose joined value is empty is left out, so a header name whose factories all
     * return empty values does not appear in the result.
     */
    private Map<String, String> generateHeaders() {
        Map<String, String> output = new HashMap<String, String>();

        Iterator<Map.Entry<String, List<HeaderValueFactory>>> e = headers.entrySet().iterator();

        while (e.hasNext()) {
            Map.Entry<String, List<HeaderValueFactory>> entry = e.next();

            String s = joinValues(entry.getValue());

            if (!TextUtils.isEmpty(s)) {
                output.put(entry.getKey(), s);
            }
        }

        return output;
    }

    /**
     * unmodifiableMap is a view, so later changes to the passed map would still show through; the
     * builder passes its own map.
     */
    LazyHeaders(Map<String, List<HeaderValueFactory>> map) {
        headers = Collections.unmodifiableMap(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The volatile field makes the fully built map visible to other threads, and the second
        // check under the lock means generateHeaders runs at most once per instance.
        if (combinedHeaders == null) {
            synchronized (this) {
                if (combinedHeaders == null) {
                    combinedHeaders = Collections.unmodifiableMap(generateHeaders());
                }
            }
        }

        return combinedHeaders;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LazyHeaders) {
            LazyHeaders other = (LazyHeaders) o;
            return headers.equals(other.headers);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return headers.hashCode();
    }

    @Override
    public String toString() {
        return "LazyHeaders{headers=" + this.headers + "}";
    }

    static final class StringHeaderFactory implements HeaderValueFactory {
        private final String value;

        StringHeaderFactory(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof StringHeaderFactory) {
                StringHeaderFactory other = (StringHeaderFactory) o;
                return value.equals(other.value);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "StringHeaderFactory{value='" + this.value + '\'' + '}';
        }
    }

    public static final class LazyHeadersBuilder {
        /**
         * Declared before defaultHeaders so it is already set when buildDefaultHeaders reads it
         * during the same static initialization; in the other order it would still be null and no
         * User-Agent would be added.
         */
        private static final String defaultUserAgent = readSystemUserAgent();
        private static final Map<String, List<HeaderValueFactory>> defaultHeaders = buildDefaultHeaders();

        // Replaces control and non-ASCII characters, which are not allowed in header values
        static String readSystemUserAgent() {
            String userAgent = System.getProperty(VmppStringDecryptor.sckitDecrypt242());
            if (!TextUtils.isEmpty(userAgent)) {
                int length = userAgent.length();
                StringBuilder sb = new StringBuilder(userAgent.length());
                for (int i = 0; i < length; i++) {
                    char c = userAgent.charAt(i);
                    // Keeps tab and ASCII 0x20 to 0x7E; for example, a newline or "é" becomes '?',
                    // while a null or empty property value is returned unchanged.
                    if ((c > '\u001f' || c == '\t') && c < 127) {
                        sb.append(c);
                    } else {
                        sb.append('?');
                    }
                }
                userAgent = sb.toString();
            }
            return userAgent;
        }

        private Map<String, List<HeaderValueFactory>> headers;
        private boolean isUserAgentDefault = true;
        private boolean built;

        public LazyHeadersBuilder() {
            // Starts from the shared unmodifiable defaults, and build passes that same map to
            // LazyHeaders.
            this.headers = defaultHeaders;
            this.built = true;
        }

        public LazyHeaders build() {
            built = true;
            return new LazyHeaders(headers);
        }
    }
}
