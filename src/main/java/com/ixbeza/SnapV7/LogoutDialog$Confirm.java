/*
 * Click listener for the logout dialog's confirm view. It dismisses the dialog first and then runs
 * LogoutDialog.logout, which clears stored data, finishes the task's activities and restarts at
 * IntroActivity.
 */
package com.ixbeza.SnapV7;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

final class LogoutDialog$Confirm implements View.OnClickListener {
        private final Activity activity;
        private final AlertDialog dialog;

        LogoutDialog$Confirm(Activity activity, AlertDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
            LogoutDialog.logout(activity);
        }
}
