/*
 * A StreamSource.Factory built from a Context and a TokenSource.Provider.
 */
package source;

import android.content.Context;

public class ContextDataSourceFactory implements StreamSource.Factory {

    public ContextDataSourceFactory(Context context, TokenSource.Provider tokenProvider) {
    }
}
