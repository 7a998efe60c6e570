/*
 * Click handler that passes the Activity it was built with to LogoutDialog.show on every click.
 */
package app.usersettings;

import android.app.Activity;
import android.view.View;

import com.ixbeza.SnapV7.LogoutDialog;

class LogoutClickListener implements View.OnClickListener {
    private final Activity activity;

    LogoutClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LogoutDialog.show(activity);
    }
}
