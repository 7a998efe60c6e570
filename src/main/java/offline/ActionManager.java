package offline;

import android.content.Context;

public class ActionManager {
    private final Context context;
    private final StatusKeeper statusKeeper;
    private final SeriesViewModel downloaders;

    public ActionManager(Context context, StatusKeeper statusKeeper, SeriesViewModel downloaders) {
        this.context = context.getApplicationContext();
        this.statusKeeper = statusKeeper;
        this.downloaders = downloaders;
    }
}
