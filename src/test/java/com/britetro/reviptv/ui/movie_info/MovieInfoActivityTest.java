/*
 * Opens MovieInfoActivity as the demo account with a chosen player type and checks the details,
 * the favourite toggle, the trailer launch and which target the play button starts. open() is
 * generic over BaseActivity: it saves the credentials and the player type, builds the screen with
 * an "id" extra and waits until tv_title has text. next() reads the next started intent from the
 * shadow application. Player type 1 starts VodActivity and 0 starts VodVlcActivity. Type 2 leads
 * to a store page when its package is missing, and type 3 sends the stream to an installed
 * package.
 */
package com.britetro.reviptv.ui.movie_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.britetro.reviptv.R;
import com.britetro.reviptv.ui.vod_exo.VodActivity;
import com.britetro.reviptv.ui.vod_vlc.VodVlcActivity;
import com.britetro.reviptv.ui.youtube.YouTubePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import base.BaseActivity;
import data.DataManager;
import testsupport.App;
import testsupport.Panel;
import ui.binding.MovieInfoBinding;

@RunWith(RobolectricTestRunner.class)
public class MovieInfoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs the demo account in with a player type, opens the screen as a poster click does, waits for the details. */
    public static <A extends BaseActivity<?, ?>> A open(Application app, Class<A> screen, String id, int playerType) throws Exception {
        Panel.pickServer(app);
        DataManager data = new DataManager(app);
        data.setUsername("demo");
        data.setPassword("demo123");
        // commit writes synchronously, so the player type is stored before the activity reads it
        // during setup.
        app.getSharedPreferences("snap_pref", 0).edit().putInt("PREF_KEY_PLAYER_TYPE", playerType).commit();
        A activity = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("id", id)).setup().get();
        // The details come from the panel after setup, so the test waits for a non-empty title.
        App.await(() -> ((TextView) activity.findViewById(R.id.tv_title)).length() > 0);
        return activity;
    }

    public static Intent next(Application app) {
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent play(int playerType) throws Exception {
        // Opens movie 101 and presses play; the started intent shows which player was chosen.
        open(app, MovieInfoActivity.class, "101", playerType).getViewDataBinding().playButton.performClick();
        return next(app);
    }

    @Test
    public void showsMovieTogglesFavoriteAndOpensTrailer() throws Exception {
        MovieInfoBinding binding = open(app, MovieInfoActivity.class, "101", 1).getViewDataBinding();
        DataManager data = new DataManager(app);
        assertEquals("Fast Road", binding.tvTitle.getText().toString());
        // Cast and director are shown on separate lines of one text view.
        assertEquals("Cast: A. Driver\nDirector: B. Maker", binding.tvCast.getText().toString());
        assertEquals(View.VISIBLE, binding.trailerButton.getVisibility());
        assertEquals(app.getString(R.string.add_fav), binding.favoriteButton.getText().toString());

        // Each click flips the stored favourite state and the button label.
        binding.favoriteButton.performClick();
        assertEquals(app.getString(R.string.remove_fav), binding.favoriteButton.getText().toString());
        // the Movies FAVORITE list reads this
        assertEquals("Fast Road", data.getFavoriteMovies().blockingGet().get(0).getName());
        binding.favoriteButton.performClick();
        assertEquals(app.getString(R.string.add_fav), binding.favoriteButton.getText().toString());
        // The second click removes movie 101 from the favourites again.
        assertFalse(data.isFavoriteMovie("101"));

        binding.trailerButton.performClick();
        Intent trailer = next(app);
        assertEquals(YouTubePlayerActivity.class.getName(), trailer.getComponent().getClassName());
        // The trailer value is passed to YouTubePlayerActivity as given, under trailer_link.
        assertEquals("dQw4w9WgXcQ", trailer.getStringExtra("trailer_link"));
    }

    @Test
    public void exoPlayerGetsNameAndLink() throws Exception {
        Intent intent = play(1);
        assertEquals(VodActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Fast Road", intent.getStringExtra("stream_name"));
        // The link is built from the username, password and movie id 101, with an mp4 extension.
        assertTrue(intent.getStringExtra("stream_link").endsWith("/movie/demo/demo123/101.mp4"));
    }

    @Test
    public void vlcTypeOpensVodVlcActivity() throws Exception {
        assertEquals(VodVlcActivity.class.getName(), play(0).getComponent().getClassName());
    }

    @Test
    public void missingExternalPlayerOpensItsStorePage() throws Exception {
        Intent intent = play(2);
        // The store link is the app_market_link string with the player's package name appended.
        assertEquals(app.getString(R.string.app_market_link) + "vmpp176", intent.getDataString());
    }

    @Test
    public void installedAlternatePlayerGetsTheStream() throws Exception {
        // Registering the package with the shadow PackageManager makes it count as installed.
        PackageInfo vlc = new PackageInfo();
        vlc.packageName = "vmpp177";
        shadowOf(app.getPackageManager()).installPackage(vlc);
        Intent intent = play(3);
        // The intent targets that package directly and carries the stream as its data URI.
        assertEquals("vmpp177", intent.getComponent().getPackageName());
        assertTrue(intent.getDataString().endsWith("/movie/demo/demo123/101.mp4"));
    }
}
