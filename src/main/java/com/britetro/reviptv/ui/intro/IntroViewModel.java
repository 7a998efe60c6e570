package com.britetro.reviptv.ui.intro;

import com.britetro.reviptv.BuildConfig;
import com.ixbeza.SnapV7.fbr.com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import base.BaseViewModel;
import data.DataManager;
import g6.LoginResponse;
import io.reactivex.Single;
import utils.SchedulerProvider;

/**
 * Logs in through the panel (DataManager.login, a DirectApi "login" URL through the app's OkHttp
 * client) and offers an update when the app's remote settings name a newer version.
 */
public class IntroViewModel extends BaseViewModel<IntroView> {

    public IntroViewModel(DataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    public boolean isValid(String text) {
        return !text.trim().isEmpty();
    }

    public void onLoginClick() {
        getNavigator().login();
    }

    public void login(String username, String password) {
        request(getDataManager().login(username, password));
    }

    /** An active code stands for both the username and the password of the panel account. */
    public void loginWithCode(String code) {
        getDataManager().setUserCode(code);
        request(getDataManager().login(code, code));
    }

    private void request(Single<LoginResponse> login) {
        getCompositeDisposable().add(login.subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(this::onLoggedIn, this::onLoginError));
    }

    private void onLoggedIn(LoginResponse response) {
        setLoading(false);
        if (response.isSuccess()) {
            getDataManager().saveLogin(response);
            getNavigator().openHome();
        } else {
            getNavigator().showError(response.getMessage());
        }
    }

    private void onLoginError(Throwable throwable) {
        setLoading(false);
        getNavigator().showError(String.valueOf(throwable.getMessage()));
    }

    public void checkUpdate() {
        FirebaseRemoteConfig settings = FirebaseRemoteConfig.getInstance();
        String url = settings.getString("update_url");
        String version = settings.getString("version_code");
        if (!url.isEmpty() && version.matches("\\d+") && Integer.parseInt(version) > BuildConfig.VERSION_CODE) {
            getNavigator().showUpdateDialog(url);
        }
    }
}
