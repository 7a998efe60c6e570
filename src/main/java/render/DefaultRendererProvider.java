package render;

import android.content.Context;

public class DefaultRendererProvider implements RendererProvider {
    private final Context context;
    private int extensionMode;

    public DefaultRendererProvider(Context context) {
        this.context = context;
    }

    /** 0 off, 1 on, 2 preferred (see QuickPlayerApp.createMediaSource). */
    public DefaultRendererProvider setExtensionMode(int extensionMode) {
        this.extensionMode = extensionMode;
        return this;
    }
}
