/*
 * Built from a Context, a StatusKeeper and a SeriesViewModel.
 */
package offline;

import android.content.Context;

public class ActionManager {

    public ActionManager(Context context, StatusKeeper statusKeeper, SeriesViewModel downloaders) {
    }
}
