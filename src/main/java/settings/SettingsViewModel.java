package settings;

import base.BaseViewModel;
import data.DataManager;
import utils.SchedulerProvider;

/** The settings screen holds no state of its own; its fragments read the DataManager. */
public class SettingsViewModel extends BaseViewModel<Object> {

    public SettingsViewModel(DataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }
}
