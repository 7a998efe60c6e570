package app.ui.userinfo;

import base.BaseViewModel;
import data.DataManager;
import utils.SchedulerProvider;

/** UserInfoFragment reads the account values straight from the DataManager. */
public class SeriesViewModel extends BaseViewModel<Object> {

    public SeriesViewModel(DataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }
}
