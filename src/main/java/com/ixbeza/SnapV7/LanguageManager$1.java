/*
 * Click handler for the language dialog. It maps the chosen row to a language code and saves it.
 * On IntroActivity it applies the code and recreates the activity at once; anywhere else it
 * dismisses the dialog and shows the restart prompt.
 */
package com.ixbeza.SnapV7;

import android.app.Activity;
import android.content.DialogInterface;

import com.britetro.reviptv.ui.intro.IntroActivity;

final class LanguageManager$1 implements DialogInterface.OnClickListener {
        final Activity activity;

        LanguageManager$1(Activity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            String str;
            // Indexes outside 0 to 9 fall to the default "en"; for example which = 3 gives "fr".
            switch (which) {
                default:
                    str = "en";
                    break;
                case 9:
                    str = "tr";
                    break;
                case 8:
                    str = "ru";
                    break;
                case 7:
                    str = "pt";
                    break;
                case 6:
                    str = "bn";
                    break;
                case 5:
                    str = "hi";
                    break;
                case 4:
                    str = "es";
                    break;
                case 3:
                    str = "fr";
                    break;
                case 2:
                    str = "de";
                    break;
                case 1:
                    str = "ar";
                    break;
                case 0:
                    str = "en";
                    break;
            }
            // The code is saved first, so both branches below persist the choice even when it only
            // takes effect later.
            LanguageManager.save(this.activity, str);
            if (this.activity instanceof IntroActivity) {
                // apply runs before recreate so the new activity instance inflates with the
                // updated locale and layout direction.
                LanguageManager.apply(this.activity);
                dialog.dismiss();
                this.activity.recreate();
                return;
            }
        // Outside IntroActivity the running screens keep their current language until the app
        // restarts.
        dialog.dismiss();
        LanguageManager.showRestartPrompt(this.activity);
    }
}
