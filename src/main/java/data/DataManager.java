/*
 * Keeps three kinds of state. Account values live in the snap_pref preferences. An SQLite database
 * is opened and has its tables created lazily by db(). Panel requests are built by getUrl through
 * DirectApi and run by request. Network Singles do their blocking HTTP call on whichever scheduler
 * subscribes. requestList and the query helper both hand JSONObjects to the same model
 * constructors, so network answers and stored rows share one shape. Category lock and favorite
 * flags sit in item_settings_table, keyed by item id and type. Movie and series favorites are a
 * column of their own tables.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import com.britetro.reviptv.CaspFlix.VmppStringDecryptor;
import com.ixbeza.SnapV7.DirectApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import e6.ChannelFlags;
import e6.ChannelItem;
import g6.LoginResponse;
import http.HttpClientRegistry;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import model.Channel;
import model.Movie;
import model.Series;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's data: account values in the "snap_pref" preferences, the local content tables, and the
 * panel calls (DirectApi URLs through the app's OkHttp client, as RxJava Singles).
 */
public class DataManager {

    private static final String PREFS = "snap_pref";
    /**
     * The three category tables share these columns, so a category JSON object can be saved into
     * any of them by replaceAll.
     */
    private static final String CATEGORY_COLUMNS =
            "(id TEXT PRIMARY KEY, category_name TEXT, category_type INTEGER, category_icon TEXT, view_order TEXT, stream_count INTEGER, isLocked TEXT, parent INTEGER)";
    /**
     * Each entry is a table name followed by its columns, appended to CREATE TABLE IF NOT EXISTS
     * in db(). An existing table is never altered, so a changed column list here only reaches a
     * newly created database. The (itemId, type) key of item_settings_table lets one id carry
     * separate flags per type.
     */
    private static final String[] TABLES = {
            "live_table (id TEXT PRIMARY KEY, stream_display_name TEXT, category_id TEXT, stream_icon TEXT, view_order INTEGER, tv_archive INTEGER, has_epg INTEGER, stream_url TEXT)",
            "liveCat_table " + CATEGORY_COLUMNS,
            "movie_Cat_table " + CATEGORY_COLUMNS,
            "seriesCat_table " + CATEGORY_COLUMNS,
            "movie_table (id TEXT PRIMARY KEY, streamDisplayName TEXT, categoryId TEXT, streamIcon TEXT, plot TEXT, rating TEXT, genre TEXT, cast TEXT, year TEXT, viewOrder TEXT, backdrop TEXT, streamUrl TEXT, favorite INTEGER DEFAULT 0)",
            "series_table (id TEXT PRIMARY KEY, title TEXT, icon TEXT, catid TEXT, backdrop TEXT, plot TEXT, genre TEXT, rating TEXT, favorite INTEGER DEFAULT 0)",
            "item_settings_table (itemId TEXT, position INTEGER, favorite INTEGER, locked INTEGER, type INTEGER, PRIMARY KEY (itemId, type))"};
    /**
     * MAX runs over every type stored for the id, so a flag set under any type counts. An id with
     * no settings row gets NULL, which query() keeps as JSONObject.NULL. Callers append a WHERE
     * clause and an ORDER BY.
     */
    private static final String CHANNEL_ITEMS = "SELECT l.*, (SELECT MAX(favorite) FROM item_settings_table WHERE itemId = l.id) AS favorite,"
            + " (SELECT MAX(locked) FROM item_settings_table WHERE itemId = l.id) AS locked FROM live_table l";

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * The database is opened on the first db() call and then reused.
     */
    private SQLiteDatabase database;

    public DataManager(Context context) {
        // The application context is kept, so holding this manager does not keep an Activity
        // alive.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // -- account values (snap_pref) --

    private String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getUsername() { return get("PREF_KEY_USERNAME", ""); }
    public void setUsername(String username) { put("PREF_KEY_USERNAME", username); }
    public String getPassword() { return get("PREF_KEY_PASSWORD", ""); }
    public void setPassword(String password) { put("PREF_KEY_PASSWORD", password); }
    public String getActiveCode() { return get("PREF_KEY_ACTIVE_CODE", ""); }
    public void setUserCode(String code) { put("PREF_KEY_ACTIVE_CODE", code); }
    public boolean isUseActiveCode() { return prefs.getBoolean("PREF_KEY_USE_ACTIVE_CODE", false); }
    public void setUseActiveCode(boolean use) { prefs.edit().putBoolean("PREF_KEY_USE_ACTIVE_CODE", use).apply(); }
    public void setDeviceId(String deviceId) { put("PREF_KEY_DEVICE_ID", deviceId); }
    public String getDeviceInfo() { return Build.MANUFACTURER + " " + Build.MODEL + " - Android " + Build.VERSION.RELEASE; }
    public String getExpireDate() { return get("PREF_KEY_EXPIRE", ""); }
    public String getAccountStatus() { return get("PREF_KEY_MESSAGE", ""); }
    public boolean hasDisplayName() { return !getDisplayName().isEmpty(); }
    public String getDisplayName() { return get("PREF_KEY_DISPLAY_NAME", ""); }
    public String getTimeZoneId() { return get("PREF_KEY_TIMEZONE", TimeZone.getDefault().getID()); }
    public int getPlayerType() { return prefs.getInt("PREF_KEY_PLAYER_TYPE", 1); }
    public boolean isOptionEnabled() { return prefs.getBoolean("PREF_KEY_OPTION", false); }
    public void setOptionEnabled(boolean enabled) { prefs.edit().putBoolean("PREF_KEY_OPTION", enabled).apply(); }
    public String getParentalPassword() { return get("PREF_KEY_USER_PASSWORD", ""); }
    public void setParentalPassword(String password) { put("PREF_KEY_USER_PASSWORD", password); }

    public Long getChannelsUpdateTime() {
        // Returns null rather than 0 when the value was never set, so callers can tell "never
        // updated" apart from a stored time.
        return prefs.contains("PREF_KEY_CHANNELS_UPDATE") ? prefs.getLong("PREF_KEY_CHANNELS_UPDATE", 0L) : null;
    }

    public void setChannelsUpdateTime(long time) { prefs.edit().putLong("PREF_KEY_CHANNELS_UPDATE", time).apply(); }

    /** Keeps what a successful login answer tells about the account. */
    public void saveLogin(LoginResponse login) {
        // All values go through one editor and one apply(). Host, player API and EPG API are
        // stored only here, and getEpgLink and getEpgUrl read them back.
        prefs.edit().putString("PREF_KEY_USERNAME", login.getUsername()).putString("PREF_KEY_PASSWORD", login.getPassword())
                .putString("PREF_KEY_HOST", login.getHost()).putString("PREF_KEY_TOKEN", login.getToken())
                .putString("PREF_KEY_EXPIRE", login.getExpire()).putString("PREF_KEY_PLAYER_API", login.getPlayerApi())
                .putString("PREF_KEY_EPG_API", login.getEpgApi()).putString("PREF_KEY_MESSAGE", login.getMessage())
                .putString("PREF_KEY_TIMEZONE", login.getTimezone()).apply();
    }

    /** Drops the panel session token; the account itself stays. */
    public void clearSessionData() {
        prefs.edit().remove("PREF_KEY_TOKEN").apply();
    }

    public Single<Boolean> isAuthorized() {
        // Deferred until subscription. Authorization here only means both stored strings are
        // non-empty; the panel is not asked.
        return Single.fromCallable(() -> !getUsername().isEmpty() && !getPassword().isEmpty());
    }

    // -- panel calls --

    /** A player_api URL for a mode of DirectApi, with extra query pairs (key, value, ...) such as "catid", id. */
    public String getUrl(String mode, String... pairs) {
        try {
            JSONObject query = new JSONObject().put("user", getUsername()).put("pass", getPassword()).put("mode", mode);
            // Pairs are read two at a time, and a trailing odd key is dropped. For example,
            // ("catid", "7", "x") puts catid=7 and ignores x. A pair whose key repeats user, pass,
            // mode or an earlier key overwrites it.
            for (int i = 0; i + 1 < pairs.length; i += 2) query.put(pairs[i], pairs[i + 1]);
            return DirectApi.url(query);
        } catch (Exception e) {
            // JSON errors become unchecked, so callers building URLs need no try block.
            throw new IllegalStateException(e);
        }
    }

    /** The answer body of a GET through the app's OkHttp client (its interceptor rewrites panel answers). */
    public Single<String> request(String url) {
        // fromCallable defers the blocking execute() until subscription, which is why callers use
        // subscribeOn(io). The try block closes the response on every path.
        return Single.fromCallable(() -> {
            try (Response response = HttpClientRegistry.get(context).newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx answer becomes an IOException error of the Single, before the body is
                // read.
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                return response.body().string();
            }
        });
    }

    /** A JSON array answer, each object made into a T. */
    public <T> Single<List<T>> requestList(String url, Function<JSONObject, T> maker) {
        // An empty array gives an empty list. Any element that is not an object, or any exception
        // from maker, fails the whole Single.
        return request(url).map(body -> {
            JSONArray array = new JSONArray(body);
            List<T> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(maker.apply(array.getJSONObject(i)));
            return list;
        });
    }

    public Single<LoginResponse> login(String username, String password) {
        try {
            // Builds the URL directly rather than through getUrl, so the credentials passed in are
            // used, not the stored ones.
            String url = DirectApi.url(new JSONObject().put("user", username).put("pass", password).put("mode", "login"));
            return request(url).map(body -> new LoginResponse(new JSONObject(body)));
        } catch (Exception e) {
            // A failure while building the URL is returned as a failed Single, not thrown to the
            // caller.
            return Single.error(e);
        }
    }

    public Single<List<Movie>> getLatestMovies(String url) { return requestList(url, Movie::new); }
    public Single<List<Series>> getLatestSeries(String url) { return requestList(url, Series::new); }
    public Single<List<ChannelItem>> fetchChannels(String url) { return requestList(url, ChannelItem::new); }
    public Single<List<Channel>> fetchPackages(String url) { return requestList(url, Channel::new); }

    /** The short EPG of a stream (get_short_epg); its listings are in the answer's getEpgListings. */
    public String getEpgLink(String streamId) {
        // The base comes from PREF_KEY_PLAYER_API saved by saveLogin and is empty until a login.
        // Username, password and stream id are URL-encoded.
        return get("PREF_KEY_PLAYER_API", "") + "?username=" + Uri.encode(getUsername()) + "&password=" + Uri.encode(getPassword())
                + "&action=get_short_epg&stream_id=" + Uri.encode(streamId);
    }

    /** How many EPG listings are asked for. */
    public String getEpgParameter() { return "10"; }

    public Single<LoginResponse> fetchEpg(String url, String limit) {
        // The limit is appended with &, so the url must already carry a query string, as
        // getEpgLink's does.
        return request(url + "&limit=" + Uri.encode(limit)).map(body -> new LoginResponse(new JSONObject(body)));
    }

    /** A catch-up (timeshift) stream URL: duration in minutes, start as yyyy-MM-dd:kk-mm, then the stream file with its extension. */
    public String getEpgUrl(String streamId, String fromDate, String duration, String extension) {
        // For example, host H, duration 60, stream 12 and extension ts give
        // H/timeshift/<user>/<pass>/60/<start>/12.ts. The parts are joined as given, with no
        // encoding.
        return get("PREF_KEY_HOST", "") + "/timeshift/" + getUsername() + "/" + getPassword() + "/" + duration + "/" + fromDate
                + "/" + streamId + "." + extension;
    }

    // -- local tables --

    private synchronized SQLiteDatabase db() {
        if (database == null) {
            // The synchronized method makes two threads that call it at once share one open
            // database.
            database = context.openOrCreateDatabase(VmppStringDecryptor.databaseName(), Context.MODE_PRIVATE, null);
            // The CREATE statements run once per process, on the first open.
            for (String table : TABLES) database.execSQL("CREATE TABLE IF NOT EXISTS " + table);
        }
        return database;
    }

    /** Rows as JSON objects keyed by column name. */
    private List<JSONObject> query(String sql, String... args) {
        List<JSONObject> rows = new ArrayList<>();
        try (Cursor cursor = db().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    int type = cursor.getType(i);
                    // INTEGER columns become Long and NULL becomes JSONObject.NULL. Every other
                    // storage class, REAL included, comes back as its string form.
                    Object value = type == Cursor.FIELD_TYPE_INTEGER ? cursor.getLong(i)
                            : type == Cursor.FIELD_TYPE_NULL ? JSONObject.NULL : cursor.getString(i);
                    // Keys are the result column names, so AS aliases in the SELECT become the
                    // JSON keys; getFavoriteMovies relies on this. Where two columns share a name,
                    // the later one wins.
                    row.put(cursor.getColumnName(i), value);
                }
                rows.add(row);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** Replaces the table's rows by the given JSON objects, keeping their order. */
    private void replaceAll(String table, List<JSONObject> rows) {
        SQLiteDatabase db = db();
        List<String> columns = new ArrayList<>();
        // Column 1 of table_info is the column name. Only JSON keys that match a column are
        // copied, each stored as optString text.
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) columns.add(cursor.getString(1));
        }
        // The delete and the inserts share one transaction. A failure anywhere ends without
        // setTransactionSuccessful, so the old rows come back.
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (JSONObject row : rows) {
                ContentValues values = new ContentValues();
                for (String column : columns) if (row.has(column)) values.put(column, row.optString(column));
                // Rows get rowids in list order, which is the order loadChannels restores. A
                // repeated id replaces the earlier row and takes the later position.
                db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveChannels(List<Channel> channels) {
        List<JSONObject> rows = new ArrayList<>();
        for (Channel channel : channels) rows.add(channel.json);
        replaceAll("liveCat_table", rows);
    }

    public void saveChannelItems(List<ChannelItem> items) {
        List<JSONObject> rows = new ArrayList<>();
        for (ChannelItem item : items) rows.add(item.json);
        replaceAll("live_table", rows);
    }

    /**
     * Each delete stands alone, outside any transaction.
     */
    public void deleteChannels() { db().delete("liveCat_table", null, null); }
    public void deleteChannelItems() { db().delete("live_table", null, null); }

    /**
     * Only the two live tables are emptied; movie, series and item settings rows stay.
     */
    public void clearStoredData() {
        deleteChannels();
        deleteChannelItems();
    }

    public Single<List<Channel>> loadChannels() {
        return Single.fromCallable(() -> {
            List<Channel> channels = new ArrayList<>();
            for (JSONObject row : query("SELECT * FROM liveCat_table ORDER BY rowid")) channels.add(new Channel(row));
            return channels;
        });
    }

    private Single<List<ChannelItem>> channelItems(String where, String... args) {
        return Single.fromCallable(() -> {
            List<ChannelItem> items = new ArrayList<>();
            // where must start with a space, since it is appended straight after the table alias.
            for (JSONObject row : query(CHANNEL_ITEMS + where + " ORDER BY l.rowid", args)) items.add(new ChannelItem(row));
            return items;
        });
    }

    public Single<List<ChannelItem>> getCategoryItems(String categoryId) {
        return channelItems(" WHERE l.category_id = ?", categoryId);
    }

    public Single<List<ChannelItem>> getFavoriteChannelItems() {
        // A favorite flag of any type makes the channel appear.
        return channelItems(" WHERE l.id IN (SELECT itemId FROM item_settings_table WHERE favorite = 1)");
    }

    public Single<List<ChannelItem>> searchChannelItems(String query) {
        // The text is wrapped in %, so % or _ inside the query act as wildcards. SQLite LIKE
        // ignores ASCII case.
        return channelItems(" WHERE l.stream_display_name LIKE ?", "%" + query + "%");
    }

    public boolean hasChannelFlags(String itemId, int type) {
        return !query("SELECT itemId FROM item_settings_table WHERE itemId = ? AND type = ?", itemId, String.valueOf(type)).isEmpty();
    }

    public Single<ChannelFlags> getChannelFlags(String itemId, int type) {
        return Single.fromCallable(() -> {
            // get(0) on an empty result throws, which fails the Single. Check hasChannelFlags
            // first when the row may be missing.
            JSONObject row = query("SELECT * FROM item_settings_table WHERE itemId = ? AND type = ?", itemId, String.valueOf(type)).get(0);
            return new ChannelFlags(itemId, row.optInt("position"), row.optInt("favorite") == 1, row.optInt("locked") == 1, type);
        });
    }

    public void insertChannelFlags(ChannelFlags flags) {
        ContentValues values = new ContentValues();
        values.put("itemId", flags.getItemId());
        values.put("position", flags.getPosition());
        values.put("favorite", flags.isFavorite() ? 1 : 0);
        values.put("locked", flags.isLocked() ? 1 : 0);
        values.put("type", flags.getType());
        // REPLACE rewrites the whole (itemId, type) row. A flag the caller passes as false is
        // stored false, not kept from before.
        db().insertWithOnConflict("item_settings_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Whether the category of that type (3 movies, 4 series) is locked. */
    public boolean isCategoryLocked(String categoryId, int type) {
        // Only rows with locked = 1 count; a row with only favorite set does not.
        return !query("SELECT itemId FROM item_settings_table WHERE itemId = ? AND type = ? AND locked = 1", categoryId, String.valueOf(type)).isEmpty();
    }

    public boolean isFavoriteMovie(String id) {
        // Movie and series favorites come from the favorite column of their own tables, not from
        // item_settings_table.
        return !query("SELECT id FROM movie_table WHERE id = ? AND favorite = 1", id).isEmpty();
    }

    public boolean isFavoriteSeries(String id) {
        return !query("SELECT id FROM series_table WHERE id = ? AND favorite = 1", id).isEmpty();
    }

    // movies + series screens
    public Single<List<e6.VodCategory>> getVodCategories(String url) { return requestList(url, e6.VodCategory::new); }
    public Single<List<e6.EpgItem>> getVodStreams(String url) { return requestList(url, e6.EpgItem::new); }
    public Single<List<entity.SeriesCategory>> getSeriesCategories(String url) { return requestList(url, entity.SeriesCategory::new); }
    public Single<List<entity.LiveStream>> getSeriesStreams(String url) { return requestList(url, entity.LiveStream::new); }

    /** Favourite movies (movie_table as FavoriteFix writes it), under the app's movie JSON keys. */
    public Single<List<e6.EpgItem>> getFavoriteMovies() {
        return Single.fromCallable(() -> {
            List<e6.EpgItem> movies = new ArrayList<>();
            for (JSONObject row : query("SELECT id, streamDisplayName AS stream_display_name, streamIcon AS stream_icon,"
                    + " categoryId AS category_id, rating, streamUrl AS stream_url FROM movie_table WHERE favorite = 1")) movies.add(new e6.EpgItem(row));
            return movies;
        });
    }

    public Single<List<entity.LiveStream>> getFavoriteSeries() {
        return Single.fromCallable(() -> {
            List<entity.LiveStream> series = new ArrayList<>();
            for (JSONObject row : query("SELECT * FROM series_table WHERE favorite = 1")) series.add(new entity.LiveStream(row));
            return series;
        });
    }
    // trends screen
    public Single<List<Movie>> getTrends(String url) { return requestList(url, Movie::new); }
    // info screens
    /** Sets the favorite flag of a row of movie_table or series_table. */
    public void updateFavorite(String table, String id, int favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite);
        // When no row has that id, nothing is stored. This is why SeriesInfoViewModel calls
        // insertSeries before this.
        db().update(table, values, "id = ?", new String[]{id});
    }

    /** Adds a series_table row from a series' info (series_info JSON) unless the id is there. */
    public void insertSeries(String id, JSONObject info) {
        ContentValues values = new ContentValues();
        // optString gives an empty string for a missing key, so absent fields are stored as empty
        // text.
        for (String column : new String[]{"title", "icon", "catid", "backdrop", "plot", "genre", "rating"}) values.put(column, info.optString(column));
        values.put("id", id);
        // An existing row, including its favorite value, is left untouched.
        db().insertWithOnConflict("series_table", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
