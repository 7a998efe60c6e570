/*
 * Callbacks the intro view model uses: home, errors, updates, login.
 */
package com.britetro.reviptv.ui.intro;

interface IntroView {

    void openHome();

    void showError(String message);

    void showUpdateDialog(String url);

    void downloadUpdate(String url);

    void login();
}
