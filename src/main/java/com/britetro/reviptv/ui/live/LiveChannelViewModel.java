package com.britetro.reviptv.ui.live;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import data.DataManager;

import model.Channel;
import e6.ChannelFlags;
import e6.ChannelItem;
import model.ChannelList;

import app.intents.LockMode;
import utils.SchedulerProvider;

import g6.LoginResponse;

import base.BaseViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;

/**
 * View model for the live channel screen. The three static caches outlive any one instance, so a
 * new screen can show lists without another fetch. cachedChannelItems holds only one list at a
 * time, and cachedCategory records which one; "-1" marks the favorites list.
 */
public class LiveChannelViewModel extends BaseViewModel<LiveChannelNavigator> {

    private final MutableLiveData<List<Channel>> channelsLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<ChannelItem>> channelItemsLiveData = new MutableLiveData<>();
    private final MutableLiveData<LoginResponse> epgLiveData = new MutableLiveData<>();

    // Static caches that outlive a single view model instance.
    private static List<Channel> cachedChannels = null;
    /**
     * Favorites and category lists share this one slot, so loading either replaces the other.
     */
    private static List<ChannelItem> cachedChannelItems = null;
    private static String cachedCategory = null;

    /**
     * The auth check starts as soon as the view model is built, because init() calls checkAuth().
     */
    public LiveChannelViewModel(DataManager dataRepository, SchedulerProvider schedulerProvider) {
        super(dataRepository, schedulerProvider);
        init();
    }

    // ── Private callbacks (all lambdas delegate here) ─────────────────────────

    private void postEpg(LoginResponse epg) throws Exception {
        // A null answer is not passed on, so observers keep the previous value.
        if (epg != null) epgLiveData.postValue(epg);
    }

    private void onEpgError(Throwable error) throws Exception {
        // Stop the loading indicator
        setLoading(false);
    }

    /**
     * Favorites are cached under "-1", the same id as the favorites pseudo-category that
     * onChannelListLoaded puts at index 0.
     */
    private void onFavoritesLoaded(List<ChannelItem> favorites) throws Exception {
        if (favorites != null) {
            cachedChannelItems = favorites;
            cachedCategory = "-1";
            channelItemsLiveData.postValue(favorites);
        }
    }

    private static void ignoreFavoritesError(Throwable error) throws Exception {
        // Errors are ignored here
    }

    /**
     * Loading stops even when the list is null, but the navigator is told only when a list was
     * published.
     */
    private void onAllChannelsLoaded(List<Channel> channels) throws Exception {
        if (channels != null) {
            cachedChannels = channels;
            channelsLiveData.postValue(channels);
            getNavigator().onChannelsLoaded();
        }
        setLoading(false);
    }

    private void onAllChannelsError(Throwable error) throws Exception {
        setLoading(false);
    }

    /**
     * Tags the cache with the id the request was made for, even when another category was chosen
     * before the result arrived.
     */
    private void onCategoryLoaded(String categoryId, List<ChannelItem> items) throws Exception {
        if (items != null) {
            cachedChannelItems = items;
            cachedCategory = categoryId;
            channelItemsLiveData.postValue(items);
        }
    }

    private static void ignoreCategoryError(Throwable error) throws Exception {
        // Errors are ignored here
    }

    private void onSearchResults(List<ChannelItem> results) throws Exception {
        // Without results the last shown list stays
        if (results != null) channelItemsLiveData.postValue(results);
    }

    private static void ignoreSearchError(Throwable error) throws Exception {
        // Errors are ignored here
    }

    /**
     * Changes the fetched list in place, so the stored channel list always starts with the "-1"
     * FAVORITE entry. Loading stops and the navigator is told only after both saves.
     */
    private void onChannelListLoaded(ChannelList channelList) throws Exception {
        // Prepend the favorites pseudo-category
        channelList.getChannels().add(0,
                new Channel("-1", "FAVORITE", 0, "",
                        "0", 1, false, 0));
        getDataRepository().saveChannels(channelList.getChannels());

        getDataRepository().saveChannelItems(channelList.getChannelItems());

        setLoading(false);
        getNavigator().onChannelListReady();
    }

    private void onChannelListError(Throwable error) throws Exception {
        setLoading(false);
    }

    /**
     * When logged in, the full list is fetched again. Otherwise the navigator is told the list is
     * ready without any fetch.
     */
    private void onAuthChecked(Boolean isLoggedIn) throws Exception {
        if (isLoggedIn) {
            loadChannelList();
        } else {
            getNavigator().onChannelListReady();
        }
    }

    private static void ignoreAuthError(Throwable error) throws Exception {
        // Errors are ignored here
    }

    /**
     * Only LOCK and FAVORITE change the record and write it back. Any other mode returns without a
     * write.
     */
    private void applyFlag(LockMode mode, boolean value, ChannelFlags channelFlags) throws Exception {
        switch (mode) {
            case LOCK:
                channelFlags.setLocked(value);
                break;
            case FAVORITE:
                channelFlags.setFavorite(value);
                break;
            default:
                return;
        }
        getDataRepository().insertChannelFlags(channelFlags);
    }

    private static void ignoreFlagError(Throwable error) throws Exception {
        // Errors are ignored here
    }

    // ─────────────────────────────────────────────────────────────────────────

    /** Clears the static caches so the next request loads fresh data. */
    public static void clearCache() {
        // All three are cleared together so a category tag never pairs with a list from an earlier
        // session.
        cachedChannels = null;
        cachedChannelItems = null;
        cachedCategory = null;
    }

    public void init() {
        checkAuth();
    }

    /**
     * The EPG window starts 20 hours before now, written in the account's time zone. minutes is
     * that span, 20 × 60 = 1200, and is passed as the duration. With "kk" the hour runs 1–24,
     * so a start at 00:15 formats as "24-15".
     */
    public String buildEpgUrl(String streamId, String limit) {
        String minutes = String.valueOf(TimeUnit.HOURS.toMinutes(20));

        Calendar calendar = Calendar.getInstance(
                TimeZone.getTimeZone(getDataRepository().getTimeZoneId()),
                Locale.ENGLISH);

        Date endDate = calendar.getTime();
        Date beginDate = new Date(endDate.getTime() - TimeUnit.HOURS.toMillis(20));

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd:kk-mm",
                Locale.ENGLISH);
        dateFormat.setTimeZone(calendar.getTimeZone());

        String fromDate = dateFormat.format(beginDate);
        return getDataRepository().getEpgUrl(streamId, fromDate, minutes, limit);
    }

    /**
     * The response is published through getEpg(). A failure only stops the loading indicator.
     */
    public void loadEpg(String streamId) {
        String url = getDataRepository().getEpgLink(streamId);
        getCompositeDisposable().add(getDataRepository().fetchEpg(url, getDataRepository().getEpgParameter())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        epg -> postEpg(epg),
                        error -> onEpgError(error)));
    }

    public LiveData<List<Channel>> getChannels() {
        return channelsLiveData;
    }

    public LiveData<LoginResponse> getEpg() {
        return epgLiveData;
    }

    public LiveData<List<ChannelItem>> getChannelItems() {
        return channelItemsLiveData;
    }

    /**
     * Serves from cache only when the cached list is the favorites list ("-1"). Otherwise it
     * fetches, and the result replaces any cached category list.
     */
    public void loadFavorites() {
        // Return cached favorites if already loaded this session
        if ("-1".equals(cachedCategory) && cachedChannelItems != null) {
            channelItemsLiveData.postValue(cachedChannelItems);
            return;
        }
        getCompositeDisposable().add(getDataRepository().getFavoriteChannelItems()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        favorites -> onFavoritesLoaded(favorites),
                        error     -> ignoreFavoritesError(error)));
    }

    /**
     * A cache hit repeats what a fresh load does, in the same order: publish, notify the
     * navigator, stop loading. Callers then see the same callbacks either way.
     */
    public void loadAllChannels() {
        // Return cached channels if already loaded this session
        if (cachedChannels != null) {
            channelsLiveData.postValue(cachedChannels);
            getNavigator().onChannelsLoaded();
            setLoading(false);
            return;
        }
        setLoading(true);
        getCompositeDisposable().add(getDataRepository().loadChannels()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        channels -> onAllChannelsLoaded(channels),
                        error    -> onAllChannelsError(error)));
    }

    /**
     * categoryId must not be null, and "-1" returns the cached favorites.
     */
    public void loadCategory(String categoryId) {
        // Return cached category channels if already loaded this session
        if (categoryId.equals(cachedCategory) && cachedChannelItems != null) {
            channelItemsLiveData.postValue(cachedChannelItems);
            return;
        }

        getCompositeDisposable().add(getDataRepository().getCategoryItems(categoryId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        items -> onCategoryLoaded(categoryId, items),
                        error -> ignoreCategoryError(error)));
    }

    /**
     * Search results are not cached and leave cachedCategory unchanged. A later loadCategory with
     * the same id therefore still serves the cached category list.
     */
    public void search(String query) {
        getCompositeDisposable().add(getDataRepository().searchChannelItems(query)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        results -> onSearchResults(results),
                        error   -> ignoreSearchError(error)));
    }

    /**
     * The loading indicator set here is cleared in both the success and the error handler.
     */
    public void loadChannelList() {
        setLoading(true);
        Single<List<Channel>> packages = getDataRepository().fetchPackages(getDataRepository().getUrl("packages"));
        Single<List<ChannelItem>> channels = getDataRepository().fetchChannels(getDataRepository().getUrl("channels"));

        getCompositeDisposable().add(Single.zip(channels, packages, ChannelList::new)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        list -> onChannelListLoaded(list),
                        e    -> onChannelListError(e)));
    }

    public void openMenu() {
        getNavigator().openMenu();
    }

    /**
     * Caches are cleared first so nothing from the old session is served again. The next update
     * time is now plus 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms (48 hours). The auth check runs
     * last and may reload the channel list.
     */
    public void resetSession() {
        clearCache();
        long in48h = new Date().getTime() + (2L * 24 * 60 * 60 * 1000);
        getDataRepository().setChannelsUpdateTime(in48h);
        getDataRepository().clearStoredData();
        getDataRepository().clearSessionData();
        checkAuth();
    }

    public void openSearch() {
        getNavigator().openSearch();
    }

    public void closeSearch() {
        getNavigator().closeSearch();
    }

    /**
     * Errors are ignored, so on failure neither loadChannelList nor onChannelListReady runs.
     */
    public void checkAuth() {
        getCompositeDisposable().add(getDataRepository().isAuthorized()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        isLoggedIn -> onAuthChecked(isLoggedIn),
                        error      -> ignoreAuthError(error)));
    }

    /**
     * An existing flags record is loaded and updated through applyFlag. Otherwise a new record is
     * built with both flags false, and only the flag for this mode is set before it is inserted.
     * Any other mode inserts nothing.
     */
    public void toggleFlag(LockMode mode, boolean value, String channelId, int type) {
        // A changed favorite makes a cached favorites list stale, so the next loadFavorites fetches.
        if (mode == LockMode.FAVORITE && "-1".equals(cachedCategory)) cachedChannelItems = null;
        if (getDataRepository().hasChannelFlags(channelId, type)) {
            getCompositeDisposable().add(getDataRepository().getChannelFlags(channelId, type)
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(
                            flags -> applyFlag(mode, value, flags),
                            error -> ignoreFlagError(error)));
        } else {
            ChannelFlags flags = new ChannelFlags(channelId, 0, false, false, type);
            switch (mode) {
                case FAVORITE: flags.setFavorite(value); break;
                case LOCK:     flags.setLocked(value); break;
                default:       return;
            }
            getDataRepository().insertChannelFlags(flags);
        }
    }
}
