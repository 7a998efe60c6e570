package com.britetro.reviptv.ui.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.britetro.reviptv.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import data.DataManager;
import testsupport.App;

/** Parental lock of movie categories (long press -> lock/unlock) and the saved category order. */
@RunWith(RobolectricTestRunner.class)
public class CategoryLockTest {

    private static MoviesActivity open() throws Exception {
        MoviesActivity screen = Screens.open(MoviesActivity.class, "movies_cat");
        App.await(() -> screen.binding.moviesRecycler.getAdapter().getItemCount() > 0);
        return screen;
    }

    @Test
    public void longPressCreatesPasswordThenLocksAndUnlocks() throws Exception {
        DataManager data = Screens.login("demo123");
        MoviesActivity screen = open();
        ListView list = screen.binding.categoriesList;
        RecyclerView grid = screen.binding.moviesRecycler;

        // no password yet: the lock entry asks for a new one, at least 5 characters, typed twice alike
        AlertDialog create = Screens.longPress(list, 3, 0);
        Screens.enter(create, R.id.save_password, "1234", "1234");
        assertEquals(screen.getString(R.string.pass_only_5_digits), ShadowToast.getTextOfLatestToast());
        Screens.enter(create, R.id.save_password, "12345", "12346");
        assertEquals(screen.getString(R.string.pass_must_be_same), ShadowToast.getTextOfLatestToast());
        Screens.enter(create, R.id.save_password, "12345", "12345");
        assertEquals("12345", data.getParentalPassword());
        assertFalse(data.isCategoryLocked("30", 3));

        // with a password: the lock entry locks after a confirmation
        Screens.longPress(list, 3, 0).findViewById(R.id.yes_button).performClick();
        assertTrue(data.isCategoryLocked("30", 3));

        // a locked category asks for the password before its movies show
        list.performItemClick(null, 3, 0);
        Screens.enter(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog(), R.id.enter_password, "54321");
        assertEquals(screen.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        // clearing a search then shows the category still chosen (Action), not the locked one
        screen.binding.searchView.setQuery("fox", false);
        App.await(() -> grid.getAdapter().getItemCount() == 1);
        screen.binding.searchView.setQuery("", false);
        App.await(() -> grid.getAdapter().getItemCount() == 2);
        list.performItemClick(null, 3, 0);
        Screens.enter(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog(), R.id.enter_password, "12345");
        App.await(() -> grid.getAdapter().getItemCount() == 1);
        assertTrue(data.isCategoryLocked("30", 3));

        // the lock entry of a locked category unlocks it with the password
        Screens.enter(Screens.longPress(list, 3, 0), R.id.enter_password, "12345");
        assertFalse(data.isCategoryLocked("30", 3));
    }

    @Test
    public void movedCategoryKeepsItsPlaceOnTheNextVisitAndAfterAMoveInACuratedList() throws Exception {
        Screens.login("demo123");
        ListView list = open().binding.categoriesList;
        Screens.longPress(list, 1, 2);
        Screens.longPress(list, 1, 1); // FAVORITE stays first
        assertEquals(Arrays.asList("FAVORITE", "Kids Movies", "Action", "Drama"), Screens.names(list));

        // Top movies lists Action and Drama under the same key; moving one keeps Kids Movies' place
        ListView curated = Screens.open(MoviesActivity.class, "movies_top").binding.categoriesList;
        App.await(() -> curated.getAdapter().getCount() == 3);
        Screens.longPress(curated, 2, 1);
        assertEquals(Arrays.asList("FAVORITE", "Drama", "Action"), Screens.names(curated));

        ListView next = open().binding.categoriesList;
        assertEquals(Arrays.asList("FAVORITE", "Kids Movies", "Drama", "Action"), Screens.names(next));
    }
}
