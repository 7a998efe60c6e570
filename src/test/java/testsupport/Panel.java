package testsupport;

import android.content.Context;

import com.ixbeza.SnapV7.activity.SplashIXBEZA;
import com.ixbeza.SnapV7.itam.CustomSpinner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import panel.PanelServer;

/** Starts the panel stand-in (stubs/panel) once per JVM and points the Remote Config stand-in at it. */
public final class Panel {
    private Panel() {}

    /** Returns the panel's base URL, http://127.0.0.1:PORT/; also sets the system property panel.url. */
    public static synchronized String start() {
        String url = System.getProperty("panel.url");
        if (url != null) return url;
        try {
            File media = Files.createTempDirectory("panel-media").toFile();
            int port = PanelServer.start(0, new File("stubs/panel/panel.json"), media).getAddress().getPort();
            System.setProperty("panel.media", media.getPath());
            url = "http://127.0.0.1:" + port + "/";
            System.setProperty("panel.url", url);
            return url;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Folder the panel serves /live|movie|series/user/pass/ID.EXT from (a file named ID.EXT). */
    public static File media() {
        start();
        return new File(System.getProperty("panel.media"));
    }

    /**
     * Does what the login screen's server pick does: loads the server list as the splash does and
     * selects entry 1 of CustomSpinner, which stores ixbezaDNS_url and the tabs in Prefs.
     */
    public static void pickServer(Context context) {
        try (InputStream in = new URL(start()).openStream()) {
            SplashIXBEZA.serverListJson = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        CustomSpinner spinner = new CustomSpinner(context);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
    }
}
