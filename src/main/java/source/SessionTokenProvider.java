package source;

public class SessionTokenProvider implements TokenSource.Provider {
    private final String token;

    public SessionTokenProvider(String token) {
        this.token = token;
    }

    @Override
    public String getToken() {
        return token;
    }
}
