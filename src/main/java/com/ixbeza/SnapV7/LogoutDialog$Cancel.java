/*
 * Click listener for the logout dialog's cancel view; it only dismisses the dialog and leaves all
 * account data untouched.
 */
package com.ixbeza.SnapV7;

import android.app.AlertDialog;
import android.view.View;

final class LogoutDialog$Cancel implements View.OnClickListener {
        private final AlertDialog dialog;

        LogoutDialog$Cancel(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
}
