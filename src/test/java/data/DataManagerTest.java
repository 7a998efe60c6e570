package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixbeza.SnapV7.DirectApi;
import com.ixbeza.SnapV7.LoginCache;
import com.ixbeza.SnapV7.StreamingLatest;
import com.ixbeza.SnapV7.itam.Prefs;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import e6.ChannelFlags;
import e6.ChannelItem;
import g6.LoginResponse;
import model.Channel;
import model.Movie;
import okhttp3.Request;
import okhttp3.ResponseBody;
import testsupport.Panel;

/** The data layer through the app's OkHttp client (CacheInterceptor) and its local tables. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A new DataManager for each test, since JUnit builds a new test instance for each method.
     */
    private final DataManager data = new DataManager(context);

    /**
     * Rebuilds the login request URL through DirectApi.url, so the test can look in LoginCache
     * under the key a login is expected to be stored by.
     */
    private static String loginUrl(String user, String pass) throws Exception {
        return DirectApi.url(new JSONObject().put("user", user).put("pass", pass).put("mode", "login"));
    }

    @Test
    public void loginIsRewrittenAndOnlySuccessIsCached() throws Exception {
        Panel.pickServer(context);
        LoginResponse ok = data.login("demo", "demo123").blockingGet();
        assertTrue(ok.isSuccess());
        assertTrue(ok.getPlayerApi().endsWith("/player_api.php"));
        String url = loginUrl("demo", "demo123");
        // A cached entry is recognised by its message "OK (cached)".
        assertEquals("OK (cached)", LoginCache.get(url, new Request.Builder().url(url).build()).message());

        // A wrong password is expected to come back as status 103 rather than an error, and not to
        // be cached.
        assertEquals(103, data.login("demo", "wrong").blockingGet().getStatus());
        String bad = loginUrl("demo", "wrong");
        assertNull(LoginCache.get(bad, new Request.Builder().url(bad).build()));
    }

    @Test
    public void latestMoviesTakeTheStreamingPathAndKeepFifteen() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            StringBuilder body = new StringBuilder("[");
            // Serves twenty movies with stream_id 1 to 20 and names M1 to M20, so that the cut to
            // fifteen can be seen.
            for (int i = 1; i <= 20; i++) body.append(i > 1 ? "," : "").append("{\"stream_id\":").append(i).append(",\"name\":\"M").append(i).append("\"}");
            byte[] bytes = body.append("]").toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The base is stored with a trailing slash and is expected to give
            // base/movie/u/p/1.mp4, built from the username, the password and the first stream_id.
            Prefs.putString("ixbezaDNS_url", base + "/");
            data.setUsername("u");
            data.setPassword("p");
            List<Movie> movies = data.getLatestMovies(data.getUrl("movies_latest")).blockingGet();
            // Of 20 served entries only 15 are kept, and the first is still stream_id 1.
            assertEquals(15, movies.size());
            assertEquals(base + "/movie/u/p/1.mp4", movies.get(0).getStreamUrl());
        } finally {
            // Runs in finally, so the server is stopped at once even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * The timeout fails the test after 20 s instead of letting it hang.
     */
    @Test(timeout = 20000)
    public void aChannelListSkipsNullEntries() throws Exception {
        // The host, username and password in this URL are the parts expected in the built stream
        // URL.
        String url = "http://127.0.0.1/player_api.php?username=u&password=p&ixbeza_mode=channels";
        // The array's null entry must be dropped, leaving only stream 5, which is given a live .ts
        // URL.
        JSONArray channels = new JSONArray(StreamingLatest.transformChannels(ResponseBody.create(null, "[null,{\"stream_id\":5}]"), url));
        assertEquals(1, channels.length());
        assertEquals("http://127.0.0.1/live/u/p/5.ts", channels.getJSONObject(0).getString("stream_url"));
    }

    /**
     * Builds an item from a JSON object with id, category_id and stream_display_name.
     */
    private static ChannelItem item(int id, String category, String name) throws Exception {
        return new ChannelItem(new JSONObject().put("id", id).put("category_id", category).put("stream_display_name", name));
    }

    @Test
    public void liveTablesRoundTripWithFlags() throws Exception {
        // A first save with channel 9; since only two channels load afterwards, the second save is
        // expected to replace it.
        data.saveChannels(Arrays.asList(new Channel(new JSONObject().put("id", "9").put("category_name", "Old"))));
        List<Channel> channels = new ArrayList<>(Arrays.asList(new Channel(new JSONObject().put("id", "1").put("category_name", "News"))));
        // The FAVORITE entry is inserted at index 0 and is expected to load first.
        channels.add(0, new Channel("-1", "FAVORITE", 0, "", "0", 1, false, 0));
        data.saveChannels(channels);
        // The apostrophes in this name let the search for 'n' below check a term that contains
        // quotes.
        data.saveChannelItems(Arrays.asList(item(5, "1", "Rock 'n' Roll"), item(6, "1", "Sport"), item(7, "2", "Kids")));

        List<Channel> loaded = data.loadChannels().blockingGet();
        assertEquals(2, loaded.size());
        assertEquals("FAVORITE", loaded.get(0).getName());
        assertEquals("5", data.searchChannelItems("'n'").blockingGet().get(0).getId());

        // the flags (written by Live's toggleFlag) come back joined to their channel
        data.insertChannelFlags(new ChannelFlags("6", 0, true, true, 1));
        // The flags for id 6 make item 6 the only favorite, and it also reads back as locked.
        List<ChannelItem> favorites = data.getFavoriteChannelItems().blockingGet();
        assertEquals(1, favorites.size());
        assertTrue(favorites.get(0).isFavorite() && favorites.get(0).isLocked());

        data.insertChannelFlags(new ChannelFlags("10", 0, false, true, 3));
        // The lock is expected to hold only for the pair ("10", 3) that was stored, not for ("10",
        // 4).
        assertTrue(data.isCategoryLocked("10", 3));
        assertFalse(data.isCategoryLocked("10", 4));
    }
}
