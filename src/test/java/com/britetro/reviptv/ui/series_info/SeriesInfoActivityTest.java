/*
 * Tests the series info screen for series "201", opened through MovieInfoActivityTest.open, whose
 * last argument picks the player: with 1 an episode goes to VodActivity, with 0 to VodVlcActivity,
 * and with 2 to an installed external package. playFirst clicks the first episode in the current
 * list and returns the next started intent. The first test also toggles the favourite twice,
 * checking the button text, what DataManager returns, and that a reopened screen keeps the state.
 */
package com.britetro.reviptv.ui.series_info;

import static com.britetro.reviptv.ui.movie_info.MovieInfoActivityTest.next;
import static com.britetro.reviptv.ui.movie_info.MovieInfoActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.britetro.reviptv.R;
import com.britetro.reviptv.ui.vod_exo.VodActivity;
import com.britetro.reviptv.ui.vod_vlc.VodVlcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.DataManager;
import model.Episode;
import ui.binding.SeriesInfoBinding;

@RunWith(RobolectricTestRunner.class)
public class SeriesInfoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Uses whichever season is selected at the time, so after a season click it plays that
     * season's first episode.
     */
    private static Intent playFirst(SeriesInfoBinding binding) {
        binding.episodesList.performItemClick(null, 0, 0);
        return next(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsSeasonsEpisodesPlaysAndTogglesFavorite() throws Exception {
        SeriesInfoBinding binding = open(app, SeriesInfoActivity.class, "201", 1).getViewDataBinding();
        assertEquals("City Detectives", binding.tvTitle.getText().toString());
        assertEquals("Cast: I. Sharp\nDirector: J. Case", binding.tvCast.getText().toString());
        ListView seasons = binding.seasonsList;
        // Two seasons are listed, and the first is selected at the start, showing its two
        // episodes.
        assertEquals(2, seasons.getAdapter().getCount());
        assertEquals(2, binding.episodesList.getAdapter().getCount());

        // Choosing the second season reloads the episode list with that season's single episode,
        // "Return".
        seasons.performItemClick(null, 1, 1);
        assertEquals(1, binding.episodesList.getAdapter().getCount());
        assertEquals("Return", ((Episode) binding.episodesList.getAdapter().getItem(0)).getTitle());
        Intent play = playFirst(binding);
        assertEquals(VodActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Return", play.getStringExtra("stream_name"));
        // The link path carries the account "demo" and "demo123" and ends with the episode file,
        // here 3003.mkv.
        assertTrue(play.getStringExtra("stream_link").endsWith("/series/demo/demo123/3003.mkv"));

        // A separate DataManager on the same application sees what the screen writes, which shows
        // that both use one store.
        DataManager data = new DataManager(app);
        binding.favoriteText.performClick();
        assertEquals(app.getString(R.string.remove_fav), binding.favoriteText.getText().toString());
        // the Series FAVORITE list reads this
        assertEquals("City Detectives", data.getFavoriteSeries().blockingGet().get(0).getTitle());
        // reopened, the series shows that it is a favourite
        binding = open(app, SeriesInfoActivity.class, "201", 1).getViewDataBinding();
        // The reopened screen reads the stored favourite, so the text starts as remove_fav before
        // the second click.
        assertEquals(app.getString(R.string.remove_fav), binding.favoriteText.getText().toString());
        binding.favoriteText.performClick();
        assertEquals(app.getString(R.string.add_fav), binding.favoriteText.getText().toString());
        assertTrue(data.getFavoriteSeries().blockingGet().isEmpty());
    }

    @Test
    public void vlcTypePlaysInVodVlcActivity() throws Exception {
        // Type 0 sends the same first episode to VodVlcActivity instead.
        Intent play = playFirst(open(app, SeriesInfoActivity.class, "201", 0).getViewDataBinding());
        assertEquals(VodVlcActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void installedExternalPlayerGetsTheEpisode() throws Exception {
        // Registers a package named "vmpp176" with the shadow package manager so that type 2 finds
        // an external player and targets it with the episode URL as intent data, here 3001.mp4.
        PackageInfo player = new PackageInfo();
        player.packageName = "vmpp176";
        shadowOf(app.getPackageManager()).installPackage(player);
        Intent play = playFirst(open(app, SeriesInfoActivity.class, "201", 2).getViewDataBinding());
        assertEquals("vmpp176", play.getPackage());
        assertTrue(play.getDataString().endsWith("/series/demo/demo123/3001.mp4"));
    }
}
