/*
 * Application subclass that on startup applies the language, configures a Prefs store, derives a
 * session key, runs dependency injection and registers a shared OkHttp client. The download cache
 * and the offline action services are built lazily on first use. The static instance and mContext
 * are set in onCreate, so getInstance and installfpref only give usable results after it runs.
 * getDownloadCache, getActionManager and getSyncManager share one DiskContentCache under the
 * storage directory. initServices creates ActionManager and SyncManager together under the object
 * lock. Token providers and download factories are rebuilt on every call from the sessionKey set
 * in onCreate.
 */
package com.britetro.reviptv;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import base.BaseApplication;

import cache.CachedSourceFactory;
import cache.ContentCache;
import cache.DefaultEvictor;
import cache.DiskContentCache;

import com.britetro.reviptv.remote.CacheInterceptor;
import com.ixbeza.SnapV7.IPv4FirstDns;
import com.ixbeza.SnapV7.LanguageManager;
import com.ixbeza.SnapV7.itam.Prefs;

import di.AppInjector;

import http.HttpClientRegistry;

import injection.DispatchingFragmentInjector;
import injection.FragmentInjector;
import injection.InjectorOwner;

import java.io.File;
import java.io.IOException;

import offline.ActionFileUpgrader;
import offline.ActionManager;
import offline.DataFetcher;
import offline.SeriesViewModel;
import offline.StatusKeeper;

import okhttp3.OkHttpClient;

import render.DefaultRendererProvider;
import render.RendererProvider;

import source.ContextDataSourceFactory;
import source.FileSourceFactory;
import source.SessionTokenProvider;
import source.StreamSource;
import source.TokenSource;

import storage.DefaultPreferenceStore;
import storage.PreferenceStore;

import sync.SyncManager;

import util.Utils;

public class QuickPlayerApp extends BaseApplication implements InjectorOwner {
    /**
     * This is set in onCreate, so getInstance returns null before the platform has created the
     * application.
     */
    private static QuickPlayerApp instance;
    public static Context mContext;
    private ContentCache downloadCache;
    private ActionManager actionManager;
    private SyncManager syncManager;
    private File storageDir;
    private PreferenceStore preferenceStore;

    /**
     * Builds Prefs from mContext, so this must run after mContext is assigned; onCreate calls it
     * right after that assignment.
     */
    public static void installfpref() {
        new Prefs.Builder()
                .setContext(mContext)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName("blacktv")
                .setUseDefaultSharedPreference(true)
                .build();

        Prefs.putString("work", "work");
    }

    static {
        // This runs once when the class loads, before onCreate. If the library is missing,
        // loadLibrary throws UnsatisfiedLinkError and class initialisation fails.
        System.loadLibrary("native-lib");
    }

    /**
     * getTokenProvider reads this on every call, so a provider made before onCreate assigns it
     * would carry null.
     */
    protected String sessionKey;
    DispatchingFragmentInjector<Activity> activityInjector;

    protected static CachedSourceFactory createCachedSourceFactory(StreamSource.Factory dataSourceFactory, ContentCache cache) {
        // Wraps the upstream factory with the given cache. The FileSourceFactory, the value 2 and
        // both nulls are the same for every factory built here.
        return new CachedSourceFactory(cache, dataSourceFactory, new FileSourceFactory(),
                null, 2, null);
    }

    public static QuickPlayerApp getInstance() {
        return instance;
    }

    private PreferenceStore getPreferenceStore() {
        // This is not synchronized itself. Its shown callers, getDownloadCache and initServices,
        // run under the object lock.
        if (preferenceStore == null) {
            preferenceStore = new DefaultPreferenceStore(this);
        }
        return preferenceStore;
    }


    @Override
    public FragmentInjector<Activity> injector() {
        // activityInjector is never assigned in this class, so it is returned as it is: null
        // unless set from outside.
        return activityInjector;
    }

    private File getStorageDir() {
        if (storageDir == null) {
            // getExternalFilesDir returns null when external storage is unavailable, and then the
            // internal files directory is used instead. The first result is cached, so a later
            // mount does not move the directory.
            storageDir = getExternalFilesDir(null);
            if (storageDir == null) {
                storageDir = getFilesDir();
            }
        }
        return storageDir;
    }

    public StreamSource.Factory getDownloadFactory() {
        // A new upstream factory and token provider are made on every call, but all of them share
        // the single download cache.
        StreamSource.Factory dataSourceFactory = new ContextDataSourceFactory(this, getTokenProvider());
        return createCachedSourceFactory(dataSourceFactory, getDownloadCache());
    }

    public TokenSource.Provider getTokenProvider() {
        return new SessionTokenProvider(sessionKey);
    }

    public RendererProvider createRendererProvider(boolean liveStreaming) {
        int extensionMode;
        // isEnabled here always returns true, so the mode is 2 for live streams and 1 otherwise.
        // The mode is 0 only if a subclass overrides isEnabled to return false.
        if (isEnabled()) {
            extensionMode = liveStreaming ? 2 : 1;
        } else {
            extensionMode = 0;
        }
        return new DefaultRendererProvider(this).setExtensionMode(extensionMode);
    }

    protected synchronized ContentCache getDownloadCache() {
        if (downloadCache == null) {
            // For example, with external storage present the cache lives in the external files
            // directory under downloads; otherwise it lives in the internal files directory under
            // downloads.
            File downloadContentDirectory = new File(getStorageDir(), "downloads");
            downloadCache = new DiskContentCache(downloadContentDirectory, new DefaultEvictor(), getPreferenceStore());
        }
        return downloadCache;
    }

    public ActionManager getActionManager() {
        // The first call runs the file upgrades and builds the services on the caller's thread.
        initServices();
        return actionManager;
    }

    public SyncManager getSyncManager() {
        initServices();
        return syncManager;
    }

    public boolean isEnabled() {
        return true;
    }

    private synchronized void initServices() {

        // Only actionManager guards this block, and syncManager is assigned in the same block.
        // Once it returns, both are set.
        if (actionManager == null) {
            StatusKeeper statusKeeper =
                    new StatusKeeper(getPreferenceStore());

            // Upgrade the stored action files.
            upgradeActionFile("actions", statusKeeper, false);
            // Both upgrades run before ActionManager is constructed. A failure on either file is
            // only logged, so construction goes on.
            upgradeActionFile("tracked_actions", statusKeeper, true);

            DataFetcher dataFetcher = new DataFetcher(
                    getDownloadCache(), getTokenProvider());
            actionManager = new ActionManager(this, statusKeeper,
                    new SeriesViewModel(dataFetcher));
            // getDownloadFactory re-enters the synchronized getDownloadCache. This works because
            // Java monitors are reentrant and both methods lock the same object.
            syncManager = new SyncManager(this, getDownloadFactory(), actionManager);
        }
    }

    private void upgradeActionFile(
            String fileName, StatusKeeper statusKeeper, boolean isTrackedFile) {
        try {
            ActionFileUpgrader.upgrade(
                    new File(getStorageDir(), fileName),
                    null, statusKeeper, true, isTrackedFile);
        } catch (IOException e) {
            // IOException is caught per file, so a failure on actions does not skip
            // tracked_actions.
            Log.e("Application", "Failed to upgrade action file: " + fileName, e);
        }
    }

    @Override
    public void onCreate() {

        // LanguageManager.apply runs before instance and mContext are set, so it cannot rely on
        // getInstance or mContext.
        super.onCreate();
        LanguageManager.apply(this);
        instance = this;

        mContext = this;
        installfpref();

        // This must be set before any getTokenProvider call.
        sessionKey = Utils.createSessionKey(this, "blacktv");

        AppInjector.builder()
                .application(this)
                .build()
                .inject(this);

        OkHttpClient client = new OkHttpClient().newBuilder()
                .addInterceptor(new CacheInterceptor())
                .dns(new IPv4FirstDns())
                .build();
        // Registered last, after the client is fully built, so every request through it passes
        // CacheInterceptor and uses IPv4FirstDns for lookups.
        HttpClientRegistry.register(getApplicationContext(), client);
    }
}
