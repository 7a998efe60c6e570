/*
 * Save and reset actions the settings view model forwards here.
 */
package app.usersettings;

public interface UserSettingsView {

    void onResetClick();

    void onSaveClick();
}
