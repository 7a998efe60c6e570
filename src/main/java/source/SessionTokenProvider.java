/*
 * A TokenSource.Provider built from a token string.
 */
package source;

public class SessionTokenProvider implements TokenSource.Provider {

    public SessionTokenProvider(String token) {
    }
}
