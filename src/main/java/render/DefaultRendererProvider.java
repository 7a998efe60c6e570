/*
 * A RendererProvider built from a Context, with a setter for the extension mode that can be
 * chained.
 */
package render;

import android.content.Context;

public class DefaultRendererProvider implements RendererProvider {

    public DefaultRendererProvider(Context context) {
    }

    /** 0 off, 1 on, 2 preferred (see QuickPlayerApp.createRendererProvider). */
    public DefaultRendererProvider setExtensionMode(int extensionMode) {
        return this;
    }
}
