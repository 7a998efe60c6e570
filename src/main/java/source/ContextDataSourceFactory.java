package source;

import android.content.Context;

public class ContextDataSourceFactory implements StreamSource.Factory {
    private final Context context;
    private final TokenSource.Provider tokenProvider;

    public ContextDataSourceFactory(Context context, TokenSource.Provider tokenProvider) {
        this.context = context.getApplicationContext();
        this.tokenProvider = tokenProvider;
    }
}
