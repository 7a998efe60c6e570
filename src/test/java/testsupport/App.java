package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britetro.reviptv.CaspFlix.VmppStringDecryptor;
import com.ixbeza.SnapV7.FirebaseBootstrapActivity;
import com.ixbeza.SnapV7.mURL;
import com.ixbeza.SnapV7.activity.SplashIXBEZA;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app's start as a launcher would, under Robolectric, against the panel stand-in. */
public final class App {
    private App() {}

    /** Launches FirebaseBootstrapActivity and follows it and the splash; returns the screen after them. */
    public static Activity start() {
        Panel.start();
        // a new process: no panel URL or server list kept from an earlier test in this JVM
        mURL.mUrl = VmppStringDecryptor.decryptUrl();
        SplashIXBEZA.serverListJson = null;
        Activity activity = Robolectric.buildActivity(FirebaseBootstrapActivity.class).setup().get();
        for (Intent next; (activity instanceof FirebaseBootstrapActivity || activity instanceof SplashIXBEZA)
                && (next = awaitNext()) != null; ) {
            activity = open(next);
        }
        return activity;
    }

    /** Builds and shows the activity an intent names. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until a screen of the app is started (waiting up to 10 s for network answers). */
    public static Intent awaitNext() {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            try { Thread.sleep(50); } catch (InterruptedException e) { return null; }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (waiting up to 10 s for network answers); fails if it never does. */
    public static void await(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { break; }
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not met within 10 s");
    }

    /** The screen's name and its shown texts (hints in brackets), one a line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) out.append("  ").append(text.getText()).append('\n');
            else if (text.getHint() != null) out.append("  [").append(text.getHint()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
