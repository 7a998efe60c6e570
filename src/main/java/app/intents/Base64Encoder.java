package app.intents;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes search text as the server's "base64:" queries expect. */
public final class Base64Encoder {

    private Base64Encoder() {
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
