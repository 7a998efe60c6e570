/*
 * Checks the movies screen through the Screens helpers. Clicking a category replaces the grid, a
 * search filters it and a poster click opens MovieInfoActivity with that movie's id. When the
 * panel refuses the stored password, the screen shows a retry button and hides the grid. Once the
 * correct password is saved, the same button reloads everything.
 */
package com.britetro.reviptv.ui.movies;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.britetro.reviptv.adapter.MovieAdapter;
import com.britetro.reviptv.ui.movie_info.MovieInfoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.Movie;
import testsupport.App;

@RunWith(RobolectricTestRunner.class)
public class MoviesActivityTest {

    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        // The adapter is cast to MovieAdapter, and its typed getItem gives each Movie.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) titles.add(((MovieAdapter) grid.getAdapter()).<Movie>getItem(i).getName());
        return titles;
    }

    @Test
    public void categoryClickSearchAndPosterOpenInfo() throws Exception {
        Screens.login("demo123");
        MoviesActivity screen = Screens.open(MoviesActivity.class, "movies_cat");
        RecyclerView grid = screen.binding.moviesRecycler;
        ListView list = screen.binding.categoriesList;
        App.await(() -> grid.getAdapter().getItemCount() > 0);
        // FAVORITE leads the list, followed by the panel's categories in order.
        assertEquals(Arrays.asList("FAVORITE", "Action", "Kids Movies", "Drama"), Screens.names(list));
        assertEquals(Arrays.asList("Fast Road", "Night Chase"), titles(grid));

        // Row 3 is Drama, whose only movie is Long Winter.
        list.performItemClick(null, 3, 0);
        App.await(() -> titles(grid).equals(Arrays.asList("Long Winter")));

        // The lowercase query "chase" still matches "Night Chase".
        screen.binding.searchView.setQuery("chase", false);
        App.await(() -> titles(grid).equals(Arrays.asList("Night Chase")));

        Intent info = Screens.clickPoster(grid, 0);
        assertEquals(MovieInfoActivity.class.getName(), info.getComponent().getClassName());
        // The only poster left after the search is Night Chase, sent as id 102.
        assertEquals("102", info.getStringExtra("id"));
    }

    @Test
    public void failedLoadShowsRetryAndRetryReloads() throws Exception {
        // a wrong password: the panel refuses, no category list comes
        Screens.login("wrong");
        MoviesActivity screen = Screens.open(MoviesActivity.class, "movies_cat");
        App.await(() -> screen.binding.retryButton.isShown());
        assertEquals(View.GONE, screen.binding.moviesRecycler.getVisibility());

        // Only the password changes; retry uses the stored account on the screen that is already
        // open.
        Screens.login("demo123");
        screen.binding.retryButton.performClick();
        App.await(() -> screen.binding.moviesRecycler.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, screen.binding.moviesRecycler.getVisibility());
        // Four rows: FAVORITE plus the three panel categories.
        assertEquals(4, screen.binding.categoriesList.getAdapter().getCount());
    }
}
