/*
 * Callbacks from the live channel view model to the live screen.
 */
package com.britetro.reviptv.ui.live;

public interface LiveChannelNavigator {

    void onChannelsLoaded();

    void onChannelListReady();

    void openMenu();

    void openSearch();

    void closeSearch();
}
