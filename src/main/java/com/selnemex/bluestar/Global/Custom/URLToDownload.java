/*
 * Queues one file from a URL with the system DownloadManager and reports how it ended. The
 * constructor checks the write permission and the URL, then saves the file in a folder named after
 * the details type. A receiver for the completion broadcast closes the progress dialog and shows a
 * toast when the download did not succeed.
 */
package com.selnemex.bluestar.Global.Custom;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.R;

import java.io.File;

/**
 * The constructor does all the work. It shows a progress dialog, queues the file into
 * Download/app_name/detailsType on public external storage, and waits for a completion broadcast.
 */
public class URLToDownload {
    private Activity activity;
    private String urlPath;
    private EnumBS.DetailsType detailsType;
    private BSProgressDialog progressDialog;
    private BroadcastReceiver onDownloadCompleteReceiver;
    private Utils utils;
    private DownloadManager downloadManager;
    /**
     * -1 means nothing was queued. enqueue sets the real id, which the receiver matches and the
     * final check tests.
     */
    private long downloadId = -1;

    public URLToDownload(Activity activity, String urlPath, EnumBS.DetailsType detailsType, BroadcastReceiver onDownloadCompleteReceiver) {
        this.activity = activity;
        this.urlPath = urlPath;
        this.detailsType = detailsType;
        this.onDownloadCompleteReceiver = onDownloadCompleteReceiver;
        utils = new Utils();
        // Spaces become %20 so the text passes URLUtil and Uri; "a b.pdf" gives "a%20b.pdf". A
        // null path stays null and takes the no-URL branch.
        String encodedURI = urlPath != null ? urlPath.replaceAll(" ", "%20") : null;
        progressDialog = new BSProgressDialog(activity);
        progressDialog.show();
        // progressDialog is dismissed inside the receiver below, or at once on the permission and URL
        // branches, where nothing is queued.
        if (utils.isWriteStoragePermissionGranted(activity)) {
            // The raw path must be non-empty and the encoded one a valid URL.
            if (urlPath != null && !urlPath.isEmpty() && URLUtil.isValidUrl(encodedURI)) {
                downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri downloadUri = Uri.parse(encodedURI);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                // Downloads may use Wi-Fi or mobile data, but not while roaming.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(false);
                request.setTitle(utils.getFileNameFromURL(encodedURI));
                request.setVisibleInDownloadsUi(true);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The folder is created first so the destination below exists.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), activity.getResources().getString(R.string.app_name) + "/" + detailsType.toString());
                if (!file.exists()) {
                    file.mkdirs();
                }
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, activity.getResources().getString(R.string.app_name) + "/" + detailsType.toString() + "/" + utils.getFileNameFromURL(encodedURI));
                Toast.makeText(activity, activity.getResources().getString(R.string.msgDownloadStarting), Toast.LENGTH_SHORT).show();
                downloadId = downloadManager.enqueue(request);
            } else {
                progressDialog.dismiss();
                Toast.makeText(activity, activity.getResources().getString(R.string.msgNoURL), Toast.LENGTH_SHORT).show();
            }
        } else {
            progressDialog.dismiss();
            utils.toastView(activity, activity.getResources().getString(R.string.msgInfoPermission));
        }
        // The receiver is registered only when a download was queued. It handles only the
        // broadcast of its own download, then unregisters itself.
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // A broadcast without an id yields -1, which cannot match a queued download.
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()) && referenceId == downloadId) {
                    activity.unregisterReceiver(this);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(referenceId);
                    Cursor c = downloadManager.query(query);
                    // An empty cursor leaves the dialog open and shows no message.
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        // The dialog closes in both cases. Any other status adds a toast with the
                        // lower-cased details type before the not-available message.
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        } else {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            utils.toastView(activity, detailsType.toString().toLowerCase() + " " + activity.getResources().getString(R.string.msgNotAvailable));
                        }
                    }
                }
            }
        };
        // Registers only when enqueue returned an id, the same check as the -1 sentinel in the
        // field.
        if (downloadId != -1)
            activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

}
