/*
 * Keeps the user's UI language code in the "ixbeza_language" preferences and applies it to a
 * Context's resources. show opens a single-choice dialog whose row indexes are turned into codes
 * by ChoiceListener, which saves the choice and either recreates the activity or shows a
 * restart prompt. apply only affects resources looked up after it runs. The row order in show, the
 * checked mapping and the switch in ChoiceListener must stay aligned.
 */
package com.ixbeza.SnapV7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Window;
import android.widget.Toast;

import com.britetro.reviptv.ui.intro.IntroActivity;

import java.util.Locale;

public final class LanguageManager {
    public static void apply(Context context) {
        // Defaults to "en" when nothing has been saved.
        String language = context.getSharedPreferences("ixbeza_language", Context.MODE_PRIVATE)
            .getString("language", "en");
        // The locale is built from a language code alone, with no region.
        Locale locale = new Locale(language);
        // Setting the default changes the process-wide locale, which also affects formatting
        // elsewhere in the app.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy of the current configuration, then writes it back with
        // updateConfiguration.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        // The layout direction follows the locale, so choosing "ar" switches layouts to
        // right-to-left.
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void show(final Activity activity) {
        // Row index is the language's position here; index 1 must stay "ar", 9 "tr" and so on to
        // match the code tables.
        final String[] languages = {
            "\uD83C\uDDEC\uD83C\uDDE7  English",
            "\uD83C\uDDF8\uD83C\uDDE6  \u0627\u0644\u0639\u0631\u0628\u064A\u0629",
            "\uD83C\uDDE9\uD83C\uDDEA  Deutsch",
            "\uD83C\uDDEB\uD83C\uDDF7  Fran\u00E7ais",
            "\uD83C\uDDEA\uD83C\uDDF8  Espa\u00F1ol",
            "\uD83C\uDDEE\uD83C\uDDF3  \u0939\u093F\u0928\u094D\u0926\u0940",
            "\uD83C\uDDE7\uD83C\uDDE9  \u09AC\u09BE\u0982\u09B2\u09BE",
            "\uD83C\uDDF5\uD83C\uDDF9  Portugu\u00EAs",
            "\uD83C\uDDF7\uD83C\uDDFA  \u0420\u0443\u0441\u0441\u043A\u0438\u0439",
            "\uD83C\uDDF9\uD83C\uDDF7  T\u00FCrk\u00E7e"
        };
        String selected = current(activity);
        // Row 0 stays checked for "en" and for any code not listed; for example "ru" checks row 8.
        int checked = 0;
        if ("ar".equals(selected)) {
            checked = 1;
        } else if ("de".equals(selected)) {
            checked = 2;
        } else if ("fr".equals(selected)) {
            checked = 3;
        } else if ("es".equals(selected)) {
            checked = 4;
        } else if ("hi".equals(selected)) {
            checked = 5;
        } else if ("bn".equals(selected)) {
            checked = 6;
        } else if ("pt".equals(selected)) {
            checked = 7;
        } else if ("ru".equals(selected)) {
            checked = 8;
        } else if ("tr".equals(selected)) {
            checked = 9;
        }
        // show() displays the dialog and returns it, so the window is styled after it is already
        // on screen.
        Window window = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
            .setTitle("Language")
            .setSingleChoiceItems(languages, checked, new ChoiceListener(activity))
            .show()
            .getWindow();
        if (window != null) {
            // The background drawable is found by name at runtime, so a renamed resource is not
            // caught at compile time.
            int resource = activity.getResources().getIdentifier(
                "language_dialog_bg",
                "drawable",
                activity.getPackageName()
            );
            window.setBackgroundDrawable(activity.getDrawable(resource));
        }
    }

    /**
     * apply() writes in the background, but current() read right after already sees the new code
     * from memory.
     */
    public static void save(Context context, String code) {
        context.getSharedPreferences("ixbeza_language", Context.MODE_PRIVATE)
            .edit()
            .putString("language", code)
            .apply();
    }

    public static String current(Context context) {
        return context.getSharedPreferences("ixbeza_language", Context.MODE_PRIVATE)
            .getString("language", "en");
    }

    public static void showRestartPrompt(Activity activity) {
        // The prompt text is also looked up by name at runtime from the app's string resources.
        int resource = activity.getResources().getIdentifier(
            "restart_to_apply_language",
            "string",
            activity.getPackageName()
        );
        Toast.makeText(activity, activity.getString(resource), Toast.LENGTH_LONG).show();
    }

    /*
     * Click handler for the language dialog. It maps the chosen row to a language code and saves it.
     * On IntroActivity it applies the code and recreates the activity at once; anywhere else it
     * dismisses the dialog and shows the restart prompt.
     */
    static final class ChoiceListener implements DialogInterface.OnClickListener {
        final Activity activity;

        ChoiceListener(Activity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            String code;
            // Indexes outside 0 to 9 fall to the default "en"; for example which = 3 gives "fr".
            switch (which) {
                default:
                    code = "en";
                    break;
                case 9:
                    code = "tr";
                    break;
                case 8:
                    code = "ru";
                    break;
                case 7:
                    code = "pt";
                    break;
                case 6:
                    code = "bn";
                    break;
                case 5:
                    code = "hi";
                    break;
                case 4:
                    code = "es";
                    break;
                case 3:
                    code = "fr";
                    break;
                case 2:
                    code = "de";
                    break;
                case 1:
                    code = "ar";
                    break;
                case 0:
                    code = "en";
                    break;
            }
            // The code is saved first, so both branches below persist the choice even when it only
            // takes effect later.
            LanguageManager.save(this.activity, code);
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
}
