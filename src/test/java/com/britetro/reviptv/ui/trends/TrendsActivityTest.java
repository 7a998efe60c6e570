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

@RunWith(RobolectricTestRunner.class)
public class TrendsActivityTest {

    /** Opens Trends as Home does for the logged-in demo account and waits for the panel's answer. */
    private static RecyclerView openTrends() throws Exception {
        Screens.login("demo123");
        RecyclerView list = Robolectric.buildActivity(TrendsActivity.class).setup().get().findViewById(R.id.recycler_view);
        Screens.await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void listsTheTrendCategoriesAndOpensMovieInfo() throws Exception {
        RecyclerView list = openTrends();
        // tab2 of the panel's server entry is "10,20": movies 101, 102 (Action) and 103 (Kids)
        assertEquals(3, list.getAdapter().getItemCount());
        Intent info = Screens.clickPoster(list, 0);
        assertEquals(MovieInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("101", info.getStringExtra("id"));
    }

    @Test
    public void otherTypesOpenSeriesInfo() throws Exception {
        RecyclerView list = openTrends();
        ((TrendsAdapter) list.getAdapter()).setTrends(Collections.singletonList(
                new Movie(new JSONObject("{\"id\":\"201\",\"type\":\"series\",\"title\":\"City Detectives\"}"))));
        Intent info = Screens.clickPoster(list, 0);
        assertEquals(SeriesInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("201", info.getStringExtra("id"));
    }
}
