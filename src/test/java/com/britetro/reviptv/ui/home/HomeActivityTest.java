/*
 * Robolectric tests of the home screen after a real login through DataManager against the Panel
 * test server. They check four things. Home fills its rows and stores the channel categories with
 * FAVORITE first, and each button opens its screen. Saved playback entries feed the
 * continue-watching list. A future update time blocks a channel refetch. A failed fetch resets the
 * time so the next call tries again.
 */
package com.britetro.reviptv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britetro.reviptv.R;
import com.britetro.reviptv.ui.live.LiveActivity;
import com.britetro.reviptv.ui.movie_info.MovieInfoActivity;
import com.britetro.reviptv.ui.movies.MoviesActivity;
import com.britetro.reviptv.ui.series.SeriesActivity;
import com.britetro.reviptv.ui.settings.SettingsActivity;
import com.britetro.reviptv.ui.trends.TrendsActivity;
import com.britetro.reviptv.ui.vod_exo.VodActivity;
import com.ixbeza.SnapV7.ContinueWatchingActivity;
import com.ixbeza.SnapV7.itam.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import data.DataManager;
import testsupport.App;
import testsupport.Panel;

/** Home after a login to the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private DataManager data;

    /**
     * Runs before each test. It points the app at the Panel server, logs in, and saves the result,
     * so HomeActivity opens as a logged-in user.
     */
    @Before
    public void loggedIn() {
        Panel.pickServer(app);
        data = new DataManager(app);
        // blockingGet waits for the login on the test thread before saving it.
        data.saveLogin(data.login("demo", "demo123").blockingGet());
    }

    /**
     * Reads the row count of the RecyclerView's adapter; it fails if the screen has not set an
     * adapter yet.
     */
    private static int rows(HomeActivity home, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) home.findViewById(id)).getAdapter();
        return adapter.getItemCount();
    }

    /**
     * Counts stored categories; 0 means no channel fetch has been saved.
     */
    private int storedCategories() {
        return data.loadChannels().blockingGet().size();
    }

    @Test
    public void rowsFillChannelsAreStoredAndButtonsOpenTheirScreens() {
        HomeActivity home = (HomeActivity) App.open(HomeActivity.newIntent(app));
        // Waits until both rows are filled and three categories are stored, since the loads finish
        // off the main thread.
        App.await(() -> rows(home, R.id.rv_movies) == 4 && rows(home, R.id.rv_series) == 2 && storedCategories() == 3);
        assertEquals("FAVORITE", data.loadChannels().blockingGet().get(0).getName());
        // Categories "1" and "2" hold three stream items between them.
        assertEquals(3, data.getCategoryItems("1").blockingGet().size() + data.getCategoryItems("2").blockingGet().size());
        // The next allowed fetch must lie more than 47 hours ahead, which leaves slack for the
        // time the test took.
        assertTrue(data.getChannelsUpdateTime() > System.currentTimeMillis() + 47 * 3600_000L);
        assertTrue(((TextView) home.findViewById(R.id.tv_expire_date)).getText().toString().contains("2100"));

        // The three arrays line up by index: button i must open screens[i] with ids[i] as its "id"
        // extra.
        int[] buttons = {R.id.btn_live, R.id.btn_movies, R.id.btn_movies_top, R.id.btn_netflix, R.id.btn_shahid,
                R.id.btn_kids, R.id.btn_series, R.id.btn_series_top, R.id.btn_trends, R.id.btn_settings};
        Class<?>[] screens = {LiveActivity.class, MoviesActivity.class, MoviesActivity.class, MoviesActivity.class,
                MoviesActivity.class, MoviesActivity.class, SeriesActivity.class, SeriesActivity.class, TrendsActivity.class, SettingsActivity.class};
        // null means no "id" extra, since getStringExtra returns null for a missing key.
        String[] ids = {"EXOPlayer", "movies_cat", "movies_top", "movies_netflix", "movies_shahid", "kids", "series_cat",
                "series_top", null, null};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked on
            // its own.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(ids[i], next.getStringExtra("id"));
        }

        RecyclerView movies = home.findViewById(R.id.rv_movies);
        // Measuring and laying out the list makes it create view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        movies.measure(0, 0);
        movies.layout(0, 0, 1000, 400);
        movies.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieInfoActivity.class.getName(), info.getComponent().getClassName());
        // The first movie row carries id "101".
        assertEquals("101", info.getStringExtra("id"));

        // Back does not close home at once; it shows a confirmation dialog, and only its yes
        // button finishes the activity.
        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.close_app_title), ((TextView) exit.findViewById(R.id.dialog_title)).getText());
        exit.findViewById(R.id.yes_button).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void continueWatchingListsResumableStreamsAndPlaysOne() {
        // Seeds one resumable entry. "index" names key t1, and the u_, n_ and p_ keys hold its
        // URL, title and a 60000 ms position. commit writes synchronously, before home opens.
        app.getSharedPreferences("ixbeza_playback_memory", Context.MODE_PRIVATE).edit().putString("index", "t1")
                .putString("u_t1", "http://x/movie/demo/demo123/101.mp4").putString("n_t1", "Fast Road").putLong("p_t1", 60000L).commit();
        HomeActivity home = (HomeActivity) App.open(HomeActivity.newIntent(app));
        ViewGroup content = home.findViewById(android.R.id.content);
        // The last child added to the content frame is the entry point the test expects to open
        // the continue-watching list.
        content.getChildAt(content.getChildCount() - 1).performClick();

        ContinueWatchingActivity list = (ContinueWatchingActivity) App.open(shadowOf(home).getNextStartedActivity());
        ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Fast Road", rows.getAdapter().getItem(0));
        // Clicking row 0 must start VodActivity with the stored URL as "stream_link".
        rows.performItemClick(null, 0, 0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VodActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://x/movie/demo/demo123/101.mp4", play.getStringExtra("stream_link"));
    }

    @Test
    public void channelsAreNotFetchedAgainWithin48Hours() {
        // Sets the next allowed fetch one hour ahead, inside the 48-hour window.
        long next = System.currentTimeMillis() + 3600_000L;
        data.setChannelsUpdateTime(next);
        HomeActivity home = (HomeActivity) App.open(HomeActivity.newIntent(app));
        App.await(() -> rows(home, R.id.rv_series) == 2);
        // No categories stored and an unchanged time prove that no fetch ran.
        assertEquals(0, storedCategories());
        assertEquals(next, (long) data.getChannelsUpdateTime());
    }

    @Test
    public void failedChannelFetchIsTriedAgainOnTheNextCall() {
        // Points the panel address at port 1 on localhost so the channel fetch fails to connect.
        Prefs.putString("ixbezaDNS_url", "http://127.0.0.1:1");
        HomeActivity home = (HomeActivity) App.open(HomeActivity.newIntent(app));
        // A failed fetch stores 0 as the update time, which leaves the next call free to fetch.
        App.await(() -> Long.valueOf(0L).equals(data.getChannelsUpdateTime()));
        assertEquals(0, rows(home, R.id.rv_movies));

        // Restores the working server and calls loadChannels directly; this time the three
        // categories must be stored.
        Panel.pickServer(app);
        home.getViewModel().loadChannels();
        App.await(() -> storedCategories() == 3);
    }
}
