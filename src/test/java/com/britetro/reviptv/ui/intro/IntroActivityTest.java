/*
 * Drives the login screen through App.start and the Panel server. Each test first calls open(),
 * which picks the second server row, waits until that server's URL reaches Prefs and then grants
 * the internet permission; login() then fills both fields and clicks the button. A success is
 * checked through the next started intent naming HomeActivity and through the credentials
 * DataManager reads back. A refusal is checked through the error text, the toast or the hidden
 * progress view. The update test sets two JVM-wide system properties before opening and clears
 * them in finally, so later tests run without them.
 */
package com.britetro.reviptv.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.britetro.reviptv.R;
import com.britetro.reviptv.ui.home.HomeActivity;
import com.ixbeza.SnapV7.activity.SplashIXBEZA;
import com.ixbeza.SnapV7.itam.CustomSpinner;
import com.ixbeza.SnapV7.itam.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import data.DataManager;
import testsupport.App;
import testsupport.Panel;

/** Login against the panel stand-in, from the start chain's IntroActivity. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /** The login screen after start, the "Local panel" server picked and the permissions granted. */
    private static IntroActivity open() {
        // App.start hands back the first screen it launched, which here must be IntroActivity or
        // the cast fails.
        IntroActivity intro = (IntroActivity) App.start();
        ((Spinner) intro.findViewById(R.id.spinner_server)).setSelection(1);
        // The server URL is written after the selection, not during it, so the permission result
        // waits until Prefs holds a non-empty URL.
        App.await(() -> !Prefs.getString("ixbezaDNS_url", "").isEmpty());
        // Request code 1 with a grant result of 0, which is PackageManager.PERMISSION_GRANTED, for
        // the one permission named.
        intro.onRequestPermissionsResult(1, new String[]{"android.permission.INTERNET"}, new int[]{0});
        return intro;
    }

    private static void login(IntroActivity intro, String username, String password) {
        ((EditText) intro.findViewById(R.id.et_username)).setText(username);
        ((EditText) intro.findViewById(R.id.et_password)).setText(password);
        // The click only starts the login; the tests wait for its outcome with App.await or
        // App.awaitNext.
        intro.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightAccountIsStoredAndOpensHome() {
        IntroActivity intro = open();
        // The stored URL has no trailing slash: the "/$" regex drops one final '/' from
        // Panel.start() before the two are compared.
        assertEquals(Panel.start().replaceAll("/$", ""), Prefs.getString("ixbezaDNS_url", ""));
        // Picking the server also stores "10" under ixbeza_tab3.
        assertEquals("10", Prefs.getString("ixbeza_tab3", ""));

        login(intro, "demo", "demo123");

        Intent next = App.awaitNext();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // After handing off to Home, the login screen finishes itself.
        assertTrue(intro.isFinishing());
        DataManager data = new DataManager(intro);
        assertEquals("demo", data.getUsername());
        assertEquals("demo123", data.getPassword());
        // The expiry date is saved exactly as the panel sends it for the demo account.
        assertEquals("2100", data.getExpireDate());
    }

    @Test
    public void activeCodeChoiceIsShownOnTheNextLoginScreen() {
        IntroActivity intro = open();
        ((CheckBox) intro.findViewById(R.id.cb_active_code)).setChecked(true);
        // With the active-code box checked, the code goes in the username field and an empty
        // password still reaches Home.
        login(intro, "55667788", "");
        assertEquals(HomeActivity.class.getName(), App.awaitNext().getComponent().getClassName());

        // A fresh screen restores both the checkbox state and the code from the previous login.
        IntroActivity next = open();
        CheckBox activeCode = next.findViewById(R.id.cb_active_code);
        assertTrue(activeCode.isChecked());
        assertEquals("55667788", ((EditText) next.findViewById(R.id.et_username)).getText().toString());
        // Unchecking the box switches back to a username/password login, and the stored username
        // becomes "demo".
        activeCode.setChecked(false);
        login(next, "demo", "demo123");
        assertEquals(HomeActivity.class.getName(), App.awaitNext().getComponent().getClassName());
        assertEquals("demo", new DataManager(next).getUsername());
    }

    @Test
    public void expiredAccountShowsThePanelMessage() {
        IntroActivity intro = open();
        TextView error = intro.findViewById(R.id.tv_error);

        // The panel answers this account with an expired status, and its message is shown in
        // tv_error.
        login(intro, "old", "old123");

        App.await(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(error.getText().toString().contains("expired"));
        // On this failure the progress view is hidden, the screen stays open and no username is
        // saved.
        assertEquals(View.GONE, intro.findViewById(R.id.progress).getVisibility());
        assertFalse(intro.isFinishing());
        assertEquals("", new DataManager(intro).getUsername());
    }

    @Test
    public void anEmptyServerListShowsOnlyTheSelectServerRow() {
        // The static JSON must be set before the spinner is built, because the spinner reads it
        // while it is constructed; an empty list leaves only the prompt row.
        SplashIXBEZA.serverListJson = "[]";
        Spinner servers = new CustomSpinner(RuntimeEnvironment.getApplication());
        assertEquals(1, servers.getCount());
        assertEquals("Select server", servers.getItemAtPosition(0));
    }

    @Test
    public void emptyFieldShowsInvalidToastAndShowPasswordToggles() {
        IntroActivity intro = open();
        ((CheckBox) intro.findViewById(R.id.cb_show_password)).setChecked(true);
        // Checking "show password" swaps the field to HideReturnsTransformationMethod, so the text
        // shows in plain form.
        assertTrue(((EditText) intro.findViewById(R.id.et_password)).getTransformationMethod() instanceof HideReturnsTransformationMethod);

        // A password of one space is rejected like an empty one, before any request is made.
        login(intro, "demo", " ");

        assertEquals(intro.getString(R.string.invalid_active_code), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, intro.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void newerVersionInSettingsOffersUpdateThatDownloads() {
        System.setProperty("remote_config.update_url", Panel.start() + "app.apk");
        // A version code of 999 is set above the installed build, so opening the screen offers the
        // update.
        System.setProperty("remote_config.version_code", "999");
        try {
            IntroActivity intro = open();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(intro.getString(R.string.update_available), ((TextView) dialog.findViewById(R.id.dialog_title)).getText());

            // Confirming queues exactly one DownloadManager request for the update URL.
            dialog.findViewById(R.id.yes_button).performClick();

            DownloadManager downloads = (DownloadManager) intro.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(downloads).getRequestCount());
            // the completion lets the screen go: no receiver is left for later downloads
            Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Each receiver registered for the completion intent is called by hand; afterwards
            // none may remain, so the receiver unregisters itself on completion.
            for (BroadcastReceiver receiver : shadowOf(intro.getApplication()).getReceiversForIntent(done)) receiver.onReceive(intro, done);
            assertTrue(shadowOf(intro.getApplication()).getReceiversForIntent(done).isEmpty());
        } finally {
            // Both properties are cleared even when an assertion fails.
            System.clearProperty("remote_config.update_url");
            System.clearProperty("remote_config.version_code");
        }
    }
}
