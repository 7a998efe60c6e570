/*
 * Static helpers that hand work to other installed apps through intents: checking whether a
 * package exists, opening an app's store page, and sending a stream URI to a chosen player
 * package. Each launcher builds an intent whose action comes from VmppStringDecryptor and starts
 * it on the given context.
 */
package app.intents;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.britetro.reviptv.CaspFlix.VmppStringDecryptor;
import com.britetro.reviptv.R;

public final class AppLauncher {

    /**
     * Returns true only when getPackageInfo finds the package; NameNotFoundException is how the
     * package manager reports a missing package, so it yields false.
     */
    public static boolean isPackageInstalled(Context context, final String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openInMarket(Context context, String applicationID) {
        final String action = VmppStringDecryptor.sckitDecrypt243();

        // The first link resource plus the application ID is tried first; if no activity can
        // handle it, the second link resource is used instead, and a failure there propagates to
        // the caller.
        try {
            context.startActivity(
                    new Intent(action, Uri.parse(context.getResources().getString(R.string.app_market_link) + applicationID)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(
                    new Intent(action, Uri.parse(context.getResources().getString(R.string.app_google_play_store_link) + applicationID)));
        }
    }



    public static void openInStreamPlayer(Context context, final Uri uri) {
        final Intent intent = new Intent(VmppStringDecryptor.sckitDecrypt243());
        // "application/x-mpegURL" is the MIME type for HLS playlists, so the target player treats
        // the URI as a stream playlist.
        intent.setDataAndType(uri, "application/x-mpegURL");
        intent.setPackage(VmppStringDecryptor.sckitDecrypt176());
        context.startActivity(intent);
    }


    public static void playInVlc(Context context, final Uri uri) {
        final Intent intent = new Intent(VmppStringDecryptor.sckitDecrypt243());

        final String packageName = VmppStringDecryptor.sckitDecrypt177();

        intent.setPackage(packageName);
        intent.setDataAndTypeAndNormalize(uri, "video/*");
        // Pinning both the package and the activity class means only that player activity can
        // receive the intent; if it is absent, startActivity throws ActivityNotFoundException to
        // the caller.
        intent.setComponent(new ComponentName(packageName, "org.videolan.vlc.gui.video.VideoPlayerActivity"));

        context.startActivity(intent);
    }

}
