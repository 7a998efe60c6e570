package youtube;

import base.BaseViewModel;
import data.DataManager;
import utils.SchedulerProvider;

/** The trailer screen keeps no state of its own. */
public class YouTubeViewModel extends BaseViewModel<Object> {
    public YouTubeViewModel(DataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }
}
