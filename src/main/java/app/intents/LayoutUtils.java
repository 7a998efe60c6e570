package app.intents;

import android.content.Context;
import android.util.DisplayMetrics;

/** Grid sizes derived from the screen. */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /** One poster column per 160dp of screen width, at least two. */
    public static int getColumnCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(2, (int) (metrics.widthPixels / metrics.density / 160));
    }
}
