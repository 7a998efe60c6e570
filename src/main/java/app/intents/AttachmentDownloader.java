/*
 * Downloads one file through the system DownloadManager and opens it when it finishes.
 * startDownload registers a completion receiver on the activity and then enqueues the request. On
 * the first completion broadcast the receiver unregisters itself, queries the download's status
 * and local URI, and, on success, opens the file with a viewer intent and finishes the activity.
 * The activity given to the constructor is used for registration, the destination directory, the
 * content URI and the final finish.
 */
package app.intents;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.britetro.reviptv.CaspFlix.VmppStringDecryptor;
import com.britetro.reviptv.R;

import java.io.File;

import provider.FileUriProvider;

public class AttachmentDownloader {
    /**
     * Listens for ACTION_DOWNLOAD_COMPLETE and is registered once for each startDownload call.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                // The one download has ended, so the receiver no longer holds the activity.
                activity.unregisterReceiver(this);

                onDownloadComplete(context, downloadId);
            }
        }
    };

    private Activity activity;

    public AttachmentDownloader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes the extension from the URL string and maps it through MimeTypeMap; returns null when
     * there is no extension or no known type for it.
     */
    private String guessMimeType(String fileName) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return null;
    }

    /**
     * Looks up the finished download by id; only a row with STATUS_SUCCESSFUL and a non-null local
     * URI leads to opening the file, while a failed download or a missing row ends quietly.
     */
    private void onDownloadComplete(Context context, long downloadId) {
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = downloadManager.query(query);

        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

            if ((status == DownloadManager.STATUS_SUCCESSFUL) && (localUri != null)) {
                openDownloadedFile(context, Uri.parse(localUri), mediaType);
            }
        }

        // Closed after the lookup whether or not a matching row was found.
        cursor.close();
    }

    private void openDownloadedFile(Context context, Uri uri, String mimeType) {
        if (uri == null)
            return;

        // file:// URIs are shared through the app's content provider
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            // The authority is the app's package name plus ".provider", so for a package "a.b" it
            // is "a.b.provider", and it must match the provider the app declares.
            uri = FileUriProvider.getUriForFile(activity, context.getApplicationContext().getPackageName() + ".provider", file);
        }

        Intent intent = new Intent(VmppStringDecryptor.sckitDecrypt243());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, mimeType);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context.startActivity(intent);
            // The host activity is closed only once a viewer has started; on
            // ActivityNotFoundException it stays open and a toast is shown instead.
            activity.finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.unable_to_open_file), Toast.LENGTH_LONG).show();
        }
    }

    public void startDownload( String url) {
          // Every download uses the same title and file name from
          // VmppStringDecryptor.sckitDecrypt244(), so each file is saved under that name in the
          // app's external Downloads directory.
          final String fileName = VmppStringDecryptor.sckitDecrypt244();
    	    // A null or empty URL is ignored without any feedback.
    	    if(url != null && !url.isEmpty()) {
    	        Uri uri = Uri.parse(url);

    	        try {
    		      // Registering before enqueue means the completion broadcast cannot arrive before
    		      // the receiver exists.
    		      activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    	    		  DownloadManager.Request request = new DownloadManager.Request(uri);
    	    		  request.setMimeType(guessMimeType(uri.toString()));
    	    		  request.setTitle(fileName);
    	    		  request.setDescription("Downloading attachment..");
    	    		  request.allowScanningByMediaScanner();
    	    		  request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    	    		  request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName);

    	    		  DownloadManager manager = (DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE);
                      manager.enqueue(request);
    	    	} catch (IllegalStateException e) {
    	    	    Toast.makeText(activity, "Please insert an SD card to download file", Toast.LENGTH_SHORT).show();
    	    	}
    	    }
    }
}
