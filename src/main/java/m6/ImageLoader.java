package m6;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** The app's Glide entry (what a generated GlideApp gives). */
public final class ImageLoader {
    private ImageLoader() {}

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
