/*
 * Tests the live TV screen end to end and also its view model on its own. open() picks the panel
 * server, logs the demo account in through DataManager and builds LiveActivity with the
 * "EXOPlayer" id, as Home does. It then waits for the channel list to fill. The view-model tests
 * run io work on the trampoline and ui work on a TestScheduler that moves only when flush()
 * triggers it and idles the main looper. LiveChannelViewModel keeps a static cache shared by every
 * instance, so each test starts by clearing it.
 */
package com.britetro.reviptv.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.britetro.reviptv.R;
import com.britetro.reviptv.ui.vod_exo.VodActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.intents.LockMode;
import data.DataManager;
import e6.ChannelFlags;
import e6.ChannelItem;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import model.Channel;
import testsupport.App;
import testsupport.Panel;
import utils.SchedulerProvider;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    /**
     * One application and one DataManager serve the whole test, so whatever open() saves is what
     * the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final DataManager data = new DataManager(app);

    @Before
    public void clearStaticCaches() {
        // The cache is static; without clearing it, categories loaded by an earlier test would be
        // served here.
        LiveChannelViewModel.clearCache();
    }

    /**
     * Joins the adapter's item names with ", ". Category rows are Channel objects and channel rows
     * are ChannelItem objects, so each item is checked before it is cast.
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.append(i == 0 ? "" : ", ").append(item instanceof Channel ? ((Channel) item).getName() : ((ChannelItem) item).getName());
        }
        return names.toString();
    }

    /** Logged in as demo on the panel stand-in, Live opened as Home opens it. */
    private LiveActivity open() throws Exception {
        Panel.pickServer(app);
        // blockingGet waits for the login Single, and its result is saved before the screen
        // starts.
        data.saveLogin(data.login("demo", "demo123").blockingGet());
        // Cleared again here because a test may open the screen twice, for example after locking a
        // category.
        LiveChannelViewModel.clearCache();
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class,
                new Intent(app, LiveActivity.class).putExtra("id", "EXOPlayer")).setup().get();
        App.await(() -> live.binding.channelsList.getAdapter().getCount() > 0);
        return live;
    }

    @Test
    public void showsThePanelLineUpPlaysAChannelKeepsFavouritesAndSearches() throws Exception {
        LiveActivity live = open();
        ListView categories = live.binding.categoriesList;
        ListView channels = live.binding.channelsList;
        // FAVORITE comes first, ahead of the panel's categories; the channels shown belong to the
        // first panel category.
        assertEquals("FAVORITE, News, Sports", names(categories));
        assertEquals("News One, News Two", names(channels));

        channels.performItemClick(null, 0, 0);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(VodActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("News One", play.getStringExtra("stream_name"));
        // The stream link is built from the username, password and stream id 1001, with a ts
        // extension.
        assertTrue(play.getStringExtra("stream_link").endsWith("/live/demo/demo123/1001.ts"));
        // The EPG arrives after the player intent is sent, so the test waits for it.
        App.await(() -> live.binding.epgText.getText().toString().contains("Morning News"));
        assertTrue(live.binding.epgText.getText().toString().contains("Weather"));

        // A long press on row 1 (News Two) marks it favourite; choosing FAVORITE then lists only
        // that channel.
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 1, 1);
        categories.performItemClick(null, 0, 0);
        App.await(() -> names(channels).equals("News Two"));

        live.findViewById(R.id.live_search_button).performClick();
        live.binding.searchView.setQuery("sport", false);
        // The search matches "Sport HD" with a lowercase query and reaches channels outside the
        // shown category.
        App.await(() -> names(channels).equals("Sport HD"));
    }

    @Test
    public void aLockedCategoryStaysLockedAndOpensOnlyWithTheParentalPassword() throws Exception {
        // With a parental password already set, the lock entry asks only for a confirmation, not
        // for a new password.
        data.setParentalPassword("12345");
        ListView categories = open().binding.categoriesList;
        // Long-presses row 2 (Sports), picks menu entry 0 (lock), then confirms with yes_button.
        categories.getOnItemLongClickListener().onItemLongClick(categories, null, 2, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_button).performClick();

        // A second screen shows that the lock persisted, not just the row state of the first
        // screen.
        LiveActivity again = open();
        ListView channels = again.binding.channelsList;
        assertTrue(((Channel) again.binding.categoriesList.getAdapter().getItem(2)).isLocked());
        enterPassword(again, "54321");
        assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        // After a wrong password, the toast shows and the previously shown channels stay.
        assertEquals("News One, News Two", names(channels));
        enterPassword(again, "12345");
        App.await(() -> names(channels).equals("Sport HD"));
    }

    private static void enterPassword(LiveActivity live, String typed) {
        live.binding.categoriesList.performItemClick(null, 2, 2);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.password)).setText(typed);
        ask.findViewById(R.id.enter_password).performClick();
        // The password check posts its result to the main thread, so the looper is idled before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view model whose ui scheduler runs only when flushed, so its navigator is set first. */
    private final TestScheduler ui = new TestScheduler();

    private LiveChannelViewModel viewModel() {
        // The trampoline runs io work at once on the calling thread, so database reads finish
        // inside each call.
        LiveChannelViewModel viewModel = new LiveChannelViewModel(data, new SchedulerProvider() {
            @Override public Scheduler io() { return Schedulers.trampoline(); }
            @Override public Scheduler ui() { return ui; }
        });
        // The navigator does nothing; the tests read the LiveData instead.
        viewModel.setNavigator(new LiveChannelNavigator() {
            public void onChannelsLoaded() {} public void onChannelListReady() {}
            public void openMenu() {} public void openSearch() {} public void closeSearch() {}
        });
        // Runs the ui work queued by the constructor now, after the navigator is set.
        flush();
        return viewModel;
    }

    private void flush() {
        ui.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ChannelItem item(String id, String category, String name) throws Exception {
        // Builds a channel from the three JSON keys the constructor reads: id, category_id and
        // stream_display_name.
        return new ChannelItem(new JSONObject().put("id", id).put("category_id", category).put("stream_display_name", name));
    }

    private String shown(LiveChannelViewModel viewModel) {
        // Pending ui actions must run before getChannelItems holds the latest list.
        flush();
        StringBuilder names = new StringBuilder();
        for (ChannelItem item : viewModel.getChannelItems().getValue()) names.append(names.length() == 0 ? "" : ", ").append(item.getName());
        return names.toString();
    }

    @Test
    public void aCategoryIsServedFromCacheUntilClearedAndSearchLeavesTheCacheAlone() throws Exception {
        // The table holds one channel in category 1 and one in category 2.
        data.saveChannelItems(Arrays.asList(item("1001", "1", "News One"), item("1003", "2", "Sport HD")));
        LiveChannelViewModel viewModel = viewModel();
        viewModel.loadCategory("1");
        assertEquals("News One", shown(viewModel));
        // a result that arrives after another category was chosen is cached under its own id
        viewModel.loadCategory("2");
        // Both loads stay queued until the flush, which delivers each result in turn; the last
        // load of "1" must still show News One, not Sport HD.
        viewModel.loadCategory("1");
        flush();
        viewModel.loadCategory("1");
        assertEquals("News One", shown(viewModel));

        // The table now holds only News Two. A search reads the table, while loading category 1 is
        // still served from the cache (News One).
        data.saveChannelItems(Arrays.asList(item("1002", "1", "News Two")));
        viewModel.search("Two");
        assertEquals("News Two", shown(viewModel));
        viewModel.loadCategory("1");
        assertEquals("News One", shown(viewModel));

        // Logout's resetState is clearCache: the next load reads the table again.
        LiveChannelViewModel.clearCache();
        viewModel.loadCategory("1");
        // Once the cache is cleared, category 1 is read from the table and gives News Two.
        assertEquals("News Two", shown(viewModel));
    }

    @Test
    public void aNewFlagsRecordGetsOnlyItsModeAndAnExistingOneKeepsTheOtherFlag() {
        LiveChannelViewModel viewModel = viewModel();
        // The read follows at once because io runs on the trampoline; a new record gets only the
        // favourite flag.
        viewModel.toggleFlag(LockMode.FAVORITE, true, "1001", LiveActivity.CHANNEL_TYPE);
        ChannelFlags flags = data.getChannelFlags("1001", LiveActivity.CHANNEL_TYPE).blockingGet();
        assertTrue(flags.isFavorite());
        assertFalse(flags.isLocked());

        // Locking an existing record leaves its favourite flag set.
        viewModel.toggleFlag(LockMode.LOCK, true, "1001", LiveActivity.CHANNEL_TYPE);
        flush();
        flags = data.getChannelFlags("1001", LiveActivity.CHANNEL_TYPE).blockingGet();
        assertTrue(flags.isFavorite());
        assertTrue(flags.isLocked());
    }

    @Test
    public void theEpgWindowStartIsWrittenInTheAccountsTimeZone() {
        // The account's time zone, stored under PREF_KEY_TIMEZONE in snap_pref, decides how the
        // EPG start is formatted.
        app.getSharedPreferences("snap_pref", 0).edit().putString("PREF_KEY_TIMEZONE", "Pacific/Kiritimati").commit();
        // kk is the hour 1 to 24. The start is 20 hours before now, so a local 14:05 gives 18-05
        // on the previous day.
        SimpleDateFormat start = new SimpleDateFormat("yyyy-MM-dd:kk-mm", Locale.ENGLISH);
        start.setTimeZone(TimeZone.getTimeZone("Pacific/Kiritimati"));
        String before = start.format(new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(20)));
        String url = viewModel().buildEpgUrl("1001", "ts");
        String after = start.format(new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(20)));
        // Both the value formatted before the call and the one formatted after it are accepted, in
        // case the minute turns during the call.
        assertTrue(url, url.endsWith("/1200/" + before + "/1001.ts") || url.endsWith("/1200/" + after + "/1001.ts"));
    }
}
