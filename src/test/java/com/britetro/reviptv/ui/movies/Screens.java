/*
 * Static helpers for the movies-package tests. login picks the panel server, stores the demo
 * account with the given password and returns its DataManager. open builds a screen with an "id"
 * extra naming its mode. The other helpers read category names, drive the long-press menu, click a
 * poster in a laid-out grid and fill password dialogs.
 */
package com.britetro.reviptv.ui.movies;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.britetro.reviptv.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import data.DataManager;
import model.Channel;
import testsupport.Panel;

/** Opens the movies/series screens as Home does, logged in as the panel's demo account. */
public final class Screens {
    /**
     * Only static helpers, so no instances are made.
     */
    private Screens() {}

    public static DataManager login(String password) {
        Application app = RuntimeEnvironment.getApplication();
        Panel.pickServer(app);
        DataManager data = new DataManager(app);
        data.setUsername("demo");
        data.setPassword(password);
        return data;
    }

    public static <T extends Activity> T open(Class<T> type, String mode) {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's setup() takes the activity through create, start and resume until it is
        // visible.
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("id", mode)).setup().get();
    }

    public static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Every adapter item is cast to Channel; any other item type throws ClassCastException.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((Channel) list.getAdapter().getItem(i)).getName());
        return names;
    }

    /** Long-presses a category and picks an entry of the menu (0 lock/unlock, 1 move up, 2 move down). */
    public static AlertDialog longPress(ListView list, int position, int choice) {
        // The listener is called directly with a null view and id 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        // After clickOnItem, the latest dialog is the one the choice opened, or still the menu if
        // the choice opened none.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static Intent clickPoster(RecyclerView grid, int position) {
        // Measuring and laying out at 1080x1920 makes the RecyclerView create view holders;
        // without it findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Types into a password dialog's fields (password, then confirm_password) and presses its button. */
    public static void enter(AlertDialog dialog, int button, String... texts) {
        int[] fields = {R.id.password, R.id.confirm_password};
        // Texts fill the fields in order, so one text sets only password, and more than two would
        // run past the array.
        for (int i = 0; i < texts.length; i++) ((android.widget.EditText) dialog.findViewById(fields[i])).setText(texts[i]);
        // The button is pressed only after every field is filled.
        dialog.findViewById(button).performClick();
    }
}
