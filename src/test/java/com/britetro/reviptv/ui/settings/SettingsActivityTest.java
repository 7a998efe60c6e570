/*
 * Tests the settings screen: the account header, switching fragments from the navigation menu,
 * keeping a stored option, changing the language, logging out, changing the lock PIN and resetting
 * the account. Menu items are triggered straight on the NavigationView menu, and the main looper
 * is idled after each so the new fragment's views exist before findViewById. State is checked
 * through a DataManager on the same application, and the intent started last is read from the
 * shadow application.
 */
package com.britetro.reviptv.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britetro.reviptv.R;
import com.britetro.reviptv.ui.movies.MoviesActivity;
import com.britetro.reviptv.ui.movies.Screens;
import com.britetro.reviptv.ui.intro.IntroActivity;
import com.google.android.material.navigation.NavigationView;
import com.ixbeza.SnapV7.LanguageManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import data.DataManager;
import e6.ChannelItem;
import testsupport.App;
import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DataManager data = new DataManager(app);

    /**
     * Runs every task queued on the main looper, such as pending fragment transactions and dialog
     * posts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fires the menu item as if chosen, then idles so that the fragment it swaps in is attached
     * before the caller looks up its views.
     */
    private static void choose(SettingsActivity settings, int item) {
        Menu menu = ((NavigationView) settings.findViewById(R.id.navigation_view)).getMenu();
        menu.performIdentifierAction(item, 0);
        idle();
    }

    private static String text(SettingsActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * setup takes the activity through create, start and resume, and the idle lets work those
     * steps posted finish.
     */
    private SettingsActivity open() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return settings;
    }

    @Test
    public void showsTheAccountSwitchesFragmentsKeepsTheOptionAndLogsOut() throws Exception {
        Panel.pickServer(app);
        // Logs in against the panel and saves the result, so the header can show the name and the
        // expiry.
        data.saveLogin(data.login("demo", "demo123").blockingGet());
        // Stores one channel item in category "1" so the logout check below can see that cached
        // items are cleared.
        data.saveChannelItems(Collections.singletonList(new ChannelItem(new JSONObject().put("id", "1001").put("category_id", "1"))));
        SettingsActivity settings = open();
        assertEquals("demo", text(settings, R.id.user_name_text));
        assertEquals("2100", text(settings, R.id.expiry_text));

        choose(settings, R.id.menu_user_settings);
        settings.findViewById(R.id.option_switch).performClick();
        assertTrue(data.isOptionEnabled());
        // Moving to another fragment and back rebuilds the switch, so its checked state must come
        // from the stored option, not the old view.
        choose(settings, R.id.menu_user_info);
        choose(settings, R.id.menu_user_settings);
        assertTrue(((android.widget.Switch) settings.findViewById(R.id.option_switch)).isChecked());

        choose(settings, R.id.menu_player);
        // Item 3 of the language dialog sets "fr", and the toast says that a restart is needed to
        // apply it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("fr", LanguageManager.current(app));
        assertEquals(app.getString(R.string.restart_to_apply_language), ShadowToast.getTextOfLatestToast());

        choose(settings, R.id.menu_logout);
        // The confirm control is found by its tag in the latest dialog's window.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("logout_confirm").performClick();
        assertEquals("", data.getUsername());
        assertTrue(data.getCategoryItems("1").blockingGet().isEmpty());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), login.getComponent().getClassName());
        // assertEquals on the whole flag set means the login screen starts in a new, cleared task
        // with no further flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theLockPinIsChangedHereCheckedForOldEmptyShortAndMismatchInThatOrder() {
        // Sets a lock PIN from the movies screen: the first long-press on category 3 offers
        // save_password, where "24680" is typed twice, and the second long-press is confirmed with
        // yes.
        Screens.login("demo123");
        MoviesActivity movies = Screens.open(MoviesActivity.class, "movies_cat");
        ListView list = movies.findViewById(R.id.rv_packages);
        RecyclerView grid = (RecyclerView) ((ViewGroup) movies.findViewById(R.id.frameLayout)).getChildAt(0);
        App.await(() -> grid.getAdapter().getItemCount() > 0);
        Screens.enter(Screens.longPress(list, 3, 0), R.id.save_password, "24680", "24680");
        Screens.longPress(list, 3, 0).findViewById(R.id.yes_button).performClick();

        SettingsActivity settings = open();
        choose(settings, R.id.menu_user_settings);
        // Each row is old PIN, new PIN, confirmation and expected string name, and each row fixes
        // the fault of the one before it, so the checks run in order: old PIN, empty, length other
        // than five digits (e.g. "1357"), mismatch, then saved.
        String[][] tries = {{"demo123", "", "", "wrong_old_password"}, {"24680", "", "13579", "pass_not_empty"},
                {"24680", "1357", "13579", "pass_only_5_digits"}, {"24680", "13579", "13578", "pass_must_be_same"},
                {"24680", "13579", "13579", "password_saved"}};
        for (String[] attempt : tries) {
            ((EditText) settings.findViewById(R.id.old_password)).setText(attempt[0]);
            ((EditText) settings.findViewById(R.id.new_password)).setText(attempt[1]);
            ((EditText) settings.findViewById(R.id.confirm_password)).setText(attempt[2]);
            settings.findViewById(R.id.save_button).performClick();
            // Looks up the string resource by name; an unknown name gives 0, and getString would
            // then throw.
            int message = app.getResources().getIdentifier(attempt[3], "string", app.getPackageName());
            assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
        }
        // Saving the lock PIN leaves the account password "demo123" unchanged, so the two are
        // stored apart.
        assertEquals("demo123", data.getPassword());
        // After a successful save the new PIN field is emptied.
        assertEquals("", text(settings, R.id.new_password));

        // Back on the movies screen, category 3 now needs the new PIN "13579", and only then shows
        // its one item.
        list.performItemClick(null, 3, 0);
        Screens.enter(ShadowAlertDialog.getLatestAlertDialog(), R.id.enter_password, "13579");
        App.await(() -> grid.getAdapter().getItemCount() == 1);
    }

    @Test
    public void resetAsksForTheSetPasswordThenClearsTheAccountAndReturnsToLogin() {
        // Stores an account password and a different parental PIN, so the reset prompt can be
        // shown to accept only the PIN.
        data.setUsername("demo");
        data.setPassword("demo123");
        data.setParentalPassword("24680");
        SettingsActivity settings = open();
        choose(settings, R.id.menu_user_settings);
        // The first try types the account password and is refused; the second types the PIN
        // "24680" and opens the confirmation.
        for (String typed : new String[] {"demo123", "24680"}) {
            settings.findViewById(R.id.reset_button).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            ((EditText) ask.findViewById(R.id.password)).setText(typed);
            ask.findViewById(R.id.enter_password).performClick();
        }
        // The last toast is still the refusal from the first try, and the username remains, so
        // nothing is cleared before confirming.
        assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertEquals("demo", data.getUsername());

        // Confirming clears the username and password and starts the intro screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_button).performClick();
        assertEquals("", data.getUsername());
        assertEquals("", data.getPassword());
        assertEquals(IntroActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
