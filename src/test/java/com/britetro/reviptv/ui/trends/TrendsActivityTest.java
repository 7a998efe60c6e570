/*
 * Opens the trends screen after a demo login, waits for its three movie posters and checks that a
 * movie poster opens movie info with its id. It then swaps the adapter's data for one item whose
 * type is "series" and checks that the same click opens series info instead, so the screen picks
 * the info screen from each item's type.
 */
package com.britetro.reviptv.ui.trends;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.britetro.reviptv.R;
import com.britetro.reviptv.adapter.TrendsAdapter;
import com.britetro.reviptv.ui.movie_info.MovieInfoActivity;
import com.britetro.reviptv.ui.movies.Screens;
import com.britetro.reviptv.ui.series_info.SeriesInfoActivity;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.Movie;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class TrendsActivityTest {

    @Test
    public void listsTheTrendCategoriesAndOpensInfoByType() throws Exception {
        // opened as Home does for the logged-in demo account
        Screens.login("demo123");
        // The list is taken from the view tree by id, since the test holds no binding for this
        // screen.
        RecyclerView list = Robolectric.buildActivity(TrendsActivity.class).setup().get().findViewById(R.id.recycler_view);
        // tab2 of the panel's server entry is "10,20": movies 101, 102 (Action) and 103 (Kids)
        App.await(() -> list.getAdapter().getItemCount() == 3);
        // Position 0 is movie "101", the first of the three trend items.
        Intent info = Screens.clickPoster(list, 0);
        assertEquals(MovieInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("101", info.getStringExtra("id"));

        // other types open series info
        ((TrendsAdapter) list.getAdapter()).setTrends(Collections.singletonList(
                new Movie(new JSONObject("{\"id\":\"201\",\"type\":\"series\",\"title\":\"City Detectives\"}"))));
        // With type "series", the same poster click sends id "201" to SeriesInfoActivity.
        info = Screens.clickPoster(list, 0);
        assertEquals(SeriesInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("201", info.getStringExtra("id"));
    }
}
