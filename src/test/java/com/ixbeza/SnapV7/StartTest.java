/*
 * Boots the application under Robolectric, checks its class and HTTP client registry, starts it
 * through App.start and prints a description of the screen reached. It then checks that the stored
 * server address equals the panel's, that the server list contains it, and that the first screen
 * is the intro login.
 */
package com.ixbeza.SnapV7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.britetro.reviptv.QuickPlayerApp;
import com.britetro.reviptv.ui.intro.IntroActivity;
import com.ixbeza.SnapV7.activity.SplashIXBEZA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import http.HttpClientRegistry;
import testsupport.App;
import testsupport.Panel;

/** The start; run alone it is the start command and prints the screen reached with its texts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsAndReachesLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof QuickPlayerApp);
        // The registry must already hold a client before any screen starts.
        assertTrue(HttpClientRegistry.get(RuntimeEnvironment.getApplication()) != null);

        Activity screen = App.start();
        System.out.println(App.describe(screen));

        assertEquals(Panel.start(), mURL.mUrl);
        // replaceAll drops a single trailing slash so the check matches a list entry stored
        // without one.
        assertTrue(SplashIXBEZA.serverListJson.contains(Panel.start().replaceAll("/$", "")));
        // The start must stop at the login screen when no account is stored.
        assertTrue(screen instanceof IntroActivity);
    }
}
