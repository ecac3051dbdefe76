/*
 * Runs one APK download per service instance. onStartCommand builds a DownloadManager request from
 * the bundle's title and downloadUrl, registers a completion receiver and enqueues the request,
 * keeping the returned id. The receiver ignores completions of other downloads, starts a viewer on
 * the finished file with the APK MIME type, and stops the service. onDestroy unregisters the
 * receiver only when a download was set up. The manager, the id and the receiver are state shared
 * by these callbacks, all on the main thread.
 */
package com.belvoza.update;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

/**
 * Downloads the APK named in the "download" bundle extra through the system DownloadManager, then
 * opens the package installer on it and stops itself.
 */
public class DownApkService extends Service {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private DownloadManager mDownloadManager;
    // The first id the DownloadManager hands out can be 0, so -1 means none.
    private long mDownloadId = -1;

    private final BroadcastReceiver mCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other downloads carry a different id. A missing extra gives -1, which matches
            // nothing, because the receiver only runs after enqueue has set the id on this same
            // thread.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != mDownloadId) {
                return;
            }
            Uri apk = mDownloadManager.getUriForDownloadedFile(mDownloadId);
            // The URI is null when the download did not succeed; the service then stops without
            // opening anything.
            if (apk != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, APK_MIME_TYPE);
                // NEW_TASK is needed to start an activity from a service context, and the read
                // grant lets the opened app read the content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(install);
            }
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = intent == null ? null : intent.getBundleExtra("download");
        // A second start while a download is pending is ignored, as is a null intent or one
        // without the bundle.
        if (bundle == null || mDownloadId != -1) {
            return START_NOT_STICKY;
        }
        String title = bundle.getString("title");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(bundle.getString("downloadUrl")));
        request.setTitle(title);
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved in the app's own external Downloads folder under the title; title
        // "update" gives update.apk.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, title + ".apk");
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The receiver is registered before enqueue so that a quick completion broadcast cannot be
        // missed.
        registerReceiver(mCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        mDownloadId = mDownloadManager.enqueue(request);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // mDownloadManager is set only together with the registration, so it marks whether there
        // is a receiver to unregister.
        if (mDownloadManager != null) {
            unregisterReceiver(mCompleteReceiver);
        }
        super.onDestroy();
    }
}
