package com.britetro.reviptv.ui.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
public class MoviesActivityTest {

    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) titles.add(((MovieAdapter) grid.getAdapter()).<Movie>getItem(i).getName());
        return titles;
    }

    @Test
    public void eachModeListsItsCategoriesAndTheFirstOnesMovies() throws Exception {
        Screens.login("demo123");
        // panel tabs: kids "20", movies_netflix "10", movies_shahid "30", movies_top "10,30"
        String[][] expected = {
                {"movies_cat", "FAVORITE", "Action", "Kids Movies", "Drama"},
                {"movies_top", "FAVORITE", "Action", "Drama"},
                {"movies_netflix", "FAVORITE", "Action"},
                {"movies_shahid", "FAVORITE", "Drama"},
                {"kids", "FAVORITE", "Kids Movies"}};
        String[] firstMovie = {"Fast Road", "Fast Road", "Fast Road", "Long Winter", "Little Fox"};
        for (int m = 0; m < expected.length; m++) {
            MoviesActivity screen = Screens.open(MoviesActivity.class, expected[m][0]);
            RecyclerView grid = screen.binding.moviesRecycler;
            Screens.await(() -> grid.getAdapter().getItemCount() > 0);
            assertEquals(Arrays.asList(expected[m]).subList(1, expected[m].length), Screens.names(screen.binding.categoriesList));
            assertEquals(firstMovie[m], titles(grid).get(0));
        }
    }

    @Test
    public void categoryClickSearchAndPosterOpenInfo() throws Exception {
        Screens.login("demo123");
        MoviesActivity screen = Screens.open(MoviesActivity.class, "movies_cat");
        RecyclerView grid = screen.binding.moviesRecycler;
        ListView list = screen.binding.categoriesList;
        Screens.await(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Fast Road", "Night Chase"), titles(grid));

        list.performItemClick(null, 3, 0);
        Screens.await(() -> titles(grid).equals(Arrays.asList("Long Winter")));
        assertEquals(Arrays.asList("Long Winter"), titles(grid));

        screen.binding.searchView.setQuery("chase", false);
        Screens.await(() -> titles(grid).equals(Arrays.asList("Night Chase")));
        assertEquals(Arrays.asList("Night Chase"), titles(grid));

        Intent info = Screens.clickPoster(grid, 0);
        assertEquals(MovieInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("102", info.getStringExtra("id"));
    }

    @Test
    public void failedLoadShowsRetryAndRetryReloads() throws Exception {
        // a wrong password: the panel refuses, no category list comes
        Screens.login("wrong");
        MoviesActivity screen = Screens.open(MoviesActivity.class, "movies_cat");
        Screens.await(() -> screen.binding.retryButton.isShown());
        assertTrue(screen.binding.retryButton.isShown());
        assertEquals(View.GONE, screen.binding.moviesRecycler.getVisibility());

        Screens.login("demo123");
        screen.binding.retryButton.performClick();
        Screens.await(() -> screen.binding.moviesRecycler.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, screen.binding.moviesRecycler.getVisibility());
        assertEquals(4, screen.binding.categoriesList.getAdapter().getCount());
    }
}
