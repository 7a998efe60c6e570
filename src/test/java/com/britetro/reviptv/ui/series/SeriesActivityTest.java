/*
 * Robolectric tests drive the series browsing screen through its data binding after a demo login,
 * comparing the category list and the poster grid while categories are clicked, searches are
 * typed, posters are clicked and categories are long-pressed. The grid is filled asynchronously,
 * so every check on it first waits on a condition through App.await. The second test first stores
 * a parental PIN, flags for category "50" and a favourite series, then checks which category's
 * titles return once the search text is cleared.
 */
package com.britetro.reviptv.ui.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.britetro.reviptv.R;
import com.britetro.reviptv.adapter.SeriesAdapter;
import com.britetro.reviptv.ui.movies.Screens;
import com.britetro.reviptv.ui.series_info.SeriesInfoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.DataManager;
import e6.ChannelFlags;
import model.Series;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class SeriesActivityTest {

    /**
     * Reads each grid item's title in adapter order by casting the adapter to SeriesAdapter, so
     * the grid must already have a SeriesAdapter set or the call fails.
     */
    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) titles.add(((SeriesAdapter) grid.getAdapter()).<Series>getItem(i).getTitle());
        return titles;
    }

    /**
     * Returns only after the grid holds at least one poster, so callers can assert on the first
     * category's titles at once.
     */
    private static SeriesActivity open(String mode) throws Exception {
        SeriesActivity screen = Screens.open(SeriesActivity.class, mode);
        App.await(() -> screen.binding.seriesRecyclerView.getAdapter().getItemCount() > 0);
        return screen;
    }

    @Test
    public void seriesScreenListsBrowsesSearchesAndOpensInfo() throws Exception {
        Screens.login("demo123");
        // series_top shows only the panel's tab6 ("40")
        assertEquals(Arrays.asList("FAVORITE", "Crime Series"), Screens.names(open("series_top").binding.categoryListView));

        // In series_cat mode all three categories appear after FAVORITE, and the first real
        // category, Crime Series, is shown at the start.
        SeriesActivity screen = open("series_cat");
        ListView list = screen.binding.categoryListView;
        RecyclerView grid = screen.binding.seriesRecyclerView;
        assertEquals(Arrays.asList("FAVORITE", "Crime Series", "Kids Series"), Screens.names(list));
        assertEquals(Arrays.asList("City Detectives"), titles(grid));

        // Position 2 is "Kids Series" in the list asserted just above (0 FAVORITE, 1 Crime Series,
        // 2 Kids Series).
        list.performItemClick(null, 2, 0);
        App.await(() -> titles(grid).equals(Arrays.asList("Forest Friends")));

        // Although Kids Series is chosen, searching "detect" finds the Crime Series title, so the
        // search covers more than the chosen category.
        screen.binding.searchView.setQuery("detect", false);
        App.await(() -> titles(grid).equals(Arrays.asList("City Detectives")));
        // Clicking the first poster yields the info intent, which carries the series id "201" as a
        // string extra.
        Intent info = Screens.clickPoster(grid, 0);
        assertEquals(SeriesInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("201", info.getStringExtra("id"));

        // the long-press menu's lock entry asks for a new password while none is set
        assertNotNull(Screens.longPress(list, 1, 0).findViewById(R.id.save_password));
    }

    @Test
    public void clearingTheSearchShowsTheCategoryStillChosenNotALockedOneOrFavoritesById() throws Exception {
        // Sets a PIN of "12345" and a favourite series "202" before the screen opens, so FAVORITE
        // has one entry.
        DataManager data = Screens.login("demo123");
        data.setParentalPassword("12345");
        data.insertChannelFlags(new ChannelFlags("50", 0, false, true, 4));
        data.insertSeries("202", new JSONObject().put("title", "Forest Friends"));
        data.updateFavorite("series_table", "202", 1);
        SeriesActivity screen = open("series_cat");
        ListView list = screen.binding.categoryListView;
        RecyclerView grid = screen.binding.seriesRecyclerView;

        // Picking Kids Series asks for the PIN, and "54321" does not match "12345", so the chosen
        // category stays Crime Series.
        list.performItemClick(null, 2, 0);
        Screens.enter(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog(), R.id.enter_password, "54321");
        screen.binding.searchView.setQuery("forest", false);
        App.await(() -> titles(grid).equals(Arrays.asList("Forest Friends")));
        // An empty query must bring back Crime Series, the category still chosen, not the Kids
        // category that was refused.
        screen.binding.searchView.setQuery("", false);
        App.await(() -> titles(grid).equals(Arrays.asList("City Detectives")));

        // FAVORITE at position 0 lists the one favourite, "Forest Friends".
        list.performItemClick(null, 0, 0);
        App.await(() -> titles(grid).equals(Arrays.asList("Forest Friends")));
        screen.binding.searchView.setQuery("detect", false);
        App.await(() -> titles(grid).equals(Arrays.asList("City Detectives")));
        // Clearing the search here must restore the favourites list rather than a category looked
        // up by the favourite's id.
        screen.binding.searchView.setQuery("", false);
        App.await(() -> titles(grid).equals(Arrays.asList("Forest Friends")));
    }
}
