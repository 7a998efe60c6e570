/*
 * Shows a logout confirmation dialog and performs the logout. show inflates the "dialog_logout"
 * layout, found by name, and wires the views tagged "logout_cancel" and "logout_confirm" to Cancel
 * and Confirm; Confirm closes the dialog and calls logout. logout resets LiveChannelViewModel
 * state, clears account preferences, several named preference files, Prefs and playback memory,
 * empties the content tables and deletes the cache directory. It then finishes every activity in
 * the task and starts IntroActivity in a fresh task.
 */
package com.ixbeza.SnapV7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.britetro.reviptv.CaspFlix.VmppStringDecryptor;
import com.britetro.reviptv.ui.intro.IntroActivity;
import com.britetro.reviptv.ui.live.LiveChannelViewModel;
import com.ixbeza.SnapV7.itam.Prefs;

import java.io.File;

public final class LogoutDialog {
    private LogoutDialog() {}

    public static void show(Activity activity) {
        int layout = activity.getResources().getIdentifier(
            "dialog_logout",
            "layout",
            activity.getPackageName()
        );
        // Inflating with a null parent means the root view's layout params from the XML are not
        // applied.
        View view = activity.getLayoutInflater().inflate(layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background leaves only the inflated layout's own background
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The layout must carry both tags; if one is missing, findViewWithTag returns null and
        // this line throws.
        view.findViewWithTag("logout_cancel").setOnClickListener(new Cancel(dialog));
        View confirm = view.findViewWithTag("logout_confirm");
        confirm.setOnClickListener(new Confirm(activity, dialog));
        // Initial focus goes to the confirm view, so a select or enter key press confirms the
        // logout.
        confirm.requestFocus();
    }

    public static void logout(Activity activity) {
        // All state and storage are cleared before finishAffinity and the restart, so
        // IntroActivity starts with no saved account.
        LiveChannelViewModel.clearCache();
        clearAccountPreferences(activity);
        clearContentDatabase(activity);
        deleteTree(activity.getCacheDir());
        activity.finishAffinity();
        Intent intent = new Intent(activity, IntroActivity.class);
        // NEW_TASK together with CLEAR_TASK makes IntroActivity the root of a new, empty task.
        intent.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_CLEAR_TASK
        );
        activity.startActivity(intent);
    }

    private static void clearAccountPreferences(Context context) {
        SharedPreferences.Editor editor = context
            .getSharedPreferences("snap_pref", Context.MODE_PRIVATE)
            .edit();
        // Only these keys are removed from "snap_pref"; any other keys in that file remain.
        editor.remove("PREF_KEY_USERNAME");
        editor.remove("PREF_KEY_PASSWORD");
        editor.remove("PREF_KEY_HOST");
        editor.remove("PREF_KEY_ACTIVE_CODE");
        editor.remove("PREF_KEY_USER_PASSWORD");
        editor.remove("PREF_KEY_TOKEN");
        editor.remove("PREF_KEY_EXPIRE");
        editor.remove("PREF_KEY_PLAYER_API");
        editor.remove("PREF_KEY_EPG_API");
        editor.remove("PREF_KEY_MESSAGE");
        // commit writes synchronously, so the removals are on disk before the restart that
        // follows.
        editor.commit();

        context.getSharedPreferences("ixbeza_package_order_v2", Context.MODE_PRIVATE)
            .edit()
            .clear()
            .commit();
        Prefs.clear();
        clearNamed(context, "blacktv");
        clearNamed(context, "user_info");
        PlaybackMemory.clear(context);
    }

    private static void clearNamed(Context context, String name) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .commit();
    }

    /**
     * Tables are emptied, not dropped. The first failing statement, such as a missing table, stops
     * the remaining deletes, and the error is ignored; the database is closed either way.
     */
    private static void clearContentDatabase(Context context) {
        SQLiteDatabase database = null;
        try {
            database = context.openOrCreateDatabase(
                VmppStringDecryptor.databaseName(),
                Context.MODE_PRIVATE,
                null
            );
            database.execSQL("DELETE FROM item_settings_table");
            database.execSQL("DELETE FROM live_table");
            database.execSQL("DELETE FROM liveCat_table");
            database.execSQL("DELETE FROM movie_table");
            database.execSQL("DELETE FROM movie_Cat_table");
            database.execSQL("DELETE FROM series_table");
            database.execSQL("DELETE FROM seriesCat_table");
        } catch (Exception ignored) {
        } finally {
            if (database != null) database.close();
        }
    }

    /**
     * Deletion is post-order, children before their directory, because File.delete fails on a
     * non-empty directory; the cache directory itself is deleted too, and failed deletes are
     * ignored.
     */
    private static void deleteTree(File file) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteTree(child);
                }
            }
        }
        file.delete();
    }

    /*
     * Click listener for the logout dialog's cancel view; it only dismisses the dialog and leaves all
     * account data untouched.
     */
    static final class Cancel implements View.OnClickListener {
        private final AlertDialog dialog;

        Cancel(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }

    /*
     * Click listener for the logout dialog's confirm view. It dismisses the dialog first and then runs
     * LogoutDialog.logout, which clears stored data, finishes the task's activities and restarts at
     * IntroActivity.
     */
    static final class Confirm implements View.OnClickListener {
        private final Activity activity;
        private final AlertDialog dialog;

        Confirm(Activity activity, AlertDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
            LogoutDialog.logout(activity);
        }
    }
}
