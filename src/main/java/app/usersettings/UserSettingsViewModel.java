package app.usersettings;

import base.BaseViewModel;
import data.DataManager;
import utils.SchedulerProvider;

/** The layout's save and reset controls call this view model, which hands them to the attached view. */
public class UserSettingsViewModel extends BaseViewModel<UserSettingsView> {

    public UserSettingsViewModel(DataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public void attachView(UserSettingsView view) {
        setNavigator(view);
    }

    public void onSaveClick() {
        getNavigator().onSaveClick();
    }

    public void onResetClick() {
        getNavigator().onResetClick();
    }
}
