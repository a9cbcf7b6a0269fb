/*
 * Starts a DownloadManager download as soon as the object is constructed, then shares the saved
 * file when the system reports that the download finished. The constructor checks write
 * permission, shows a progress dialog, creates the target folder and enqueues the request, keeping
 * the returned id. A receiver registered afterwards matches completion broadcasts against that id
 * and reads the status through a DownloadManager query. On success it rebuilds the same path,
 * turns the file into a URI and opens a share chooser. On failure it dismisses the dialog and
 * shows a toast.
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
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.selnemex.bluestar.Global.EnumBS;
import com.selnemex.bluestar.Global.Utils;
import com.selnemex.bluestar.R;

import java.io.File;

/**
 * Downloads a URL through the system DownloadManager into "Download/<app name>/<Type>" on external storage,
 * then offers it through a share chooser once a completed download is broadcast.
 */
public class URLToDownloadNShare {
    private Activity activity;
    /**
     * Assigned only inside the completion receiver, once the expected file has been built from the
     * download folder and name.
     */
    private File file;  //for share
    private Utils utils;
    private String urlPath;
    private DownloadManager downloadManager;
    private BroadcastReceiver onDownloadCompleteReceiver;
    private EnumBS.DetailsType detailsType;
    private BSProgressDialog progressDialog;
    /**
     * -1 means nothing was enqueued; the receiver is registered only when enqueue has replaced it
     * with a real id.
     */
    private long downloadId = -1;

    public URLToDownloadNShare(Activity activity, EnumBS.DetailsType detailsType, String urlPath, BroadcastReceiver onDownloadCompleteReceiver) {
        this.activity = activity;
        this.urlPath = urlPath;
        this.detailsType = detailsType;
        this.onDownloadCompleteReceiver = onDownloadCompleteReceiver;
        utils = new Utils();

        // Without write permission nothing is enqueued and only a toast is shown, and no
        // completion receiver is registered.
        if (utils.isWriteStoragePermissionGranted(activity)) {
            // Only these five types start a download; any other type leaves downloadId at -1, so
            // there is no dialog, no request and no receiver.
            switch (detailsType) {
                case IMAGES:
                case VIDEO:
                case CERTIFICATE:
                case PDF:
                case EXCEL:
                    progressDialog = new BSProgressDialog(activity);
                    progressDialog.show();
                    downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    String url = urlPath;
                    // Spaces are escaped so Uri.parse yields a usable request URL; the title and
                    // the saved file name are taken from this escaped form.
                    url = url.replaceAll(" ", "%20");
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    request.setAllowedOverRoaming(false);
                    request.setTitle(utils.getFileNameFromURL(url));
                    request.setVisibleInDownloadsUi(true);
                    // The system notification is hidden, so the progress dialog is the only sign
                    // of progress while the download runs.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                    // The folder name is the type name with only its first letter in capitals: if
                    // toString gives "IMAGES", it becomes "Images", giving Download/<app
                    // name>/Images. The directory is created before enqueueing because the request
                    // only names the destination.
                    File download = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), activity.getResources().getString(R.string.app_name) + "/" + detailsType.toString().substring(0, 1).toUpperCase() + detailsType.toString().substring(1).toLowerCase());
                    if (!download.exists())
                        download.mkdirs();
                    // This relative path must stay the same as the one rebuilt in the receiver,
                    // which looks for the file there by name.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, activity.getResources().getString(R.string.app_name) + "/" + detailsType.toString().substring(0, 1).toUpperCase() + detailsType.toString().substring(1).toLowerCase() + "/" + utils.getFileNameFromURL(url));
                    downloadId = downloadManager.enqueue(request);
                    break;
            }
        } else {
            utils.toastView(activity, activity.getResources().getString(R.string.msgInfoPermission));
        }

        // Fetched again here because the receiver queries through this field, including when the
        // switch did not assign it.
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The receiver is registered only when a download was queued. It handles only the
        // broadcast of its own download, then unregisters itself.
        if (downloadId != -1) activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                String action = intent.getAction();
                // ACTION_DOWNLOAD_COMPLETE is broadcast for every finished download, so other ids
                // are ignored; a missing extra reads as -1 and never matches a queued id.
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) && referenceId == downloadId) {
                    // Unregistering first means the receiver handles at most one matching
                    // broadcast, even if a later step throws.
                    activity.unregisterReceiver(this);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(referenceId);
                    Cursor c = downloadManager.query(query);
                    // An empty cursor, for example when the download entry no longer exists, skips
                    // all handling and leaves the dialog showing.
                    if (c.moveToFirst() && c.getCount() > 0) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        // Holds the download title for the failure toast; on success it is
                        // replaced with the localized label of the type.
                        String downloadedName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                            switch (detailsType) {
                                case IMAGES:
                                    downloadedName = activity.getResources().getString(R.string.image);
                                    break;
                                case VIDEO:
                                    downloadedName = activity.getResources().getString(R.string.video);
                                    break;
                                case CERTIFICATE:
                                    downloadedName = activity.getResources().getString(R.string.certificate);
                                    break;
                                case PDF:
                                    downloadedName = activity.getResources().getString(R.string.pdf);
                                    break;
                                case EXCEL:
                                    downloadedName = activity.getResources().getString(R.string.excel);
                                    break;
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            File rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                            File download = new File(rootPath.getAbsolutePath() + "/" + activity.getResources().getString(R.string.app_name) + "/" + detailsType.toString().substring(0, 1).toUpperCase() + detailsType.toString().substring(1).toLowerCase());
                            if (!download.exists())
                                download.mkdirs();
                            // Rebuilds the saved path with the same folder rule as the request; if
                            // no file is there, nothing is shared, and the dialog has already been
                            // dismissed.
                            file = new File(download, utils.getFileNameFromURL(urlPath));
                            if (file.exists()) {
                                Uri uri = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    try {
                                        uri = FileProvider.getUriForFile(activity, "com.selnemex.bluestar.myfileprovider", file);   //content://
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    uri = Uri.parse("file://" + file.getAbsolutePath());
                                }

                                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                // Certificates are shared with the PDF MIME type.
                                switch (detailsType) {
                                    case IMAGES:
                                        shareIntent.setType("image/*");
                                        break;
                                    case VIDEO:
                                        shareIntent.setType("video/*");
                                        break;
                                    case CERTIFICATE:
                                    case PDF:
                                        shareIntent.setType("application/pdf");
                                        break;
                                    case EXCEL:
                                        shareIntent.setType("application/vnd.ms-excel");
                                        break;
                                }
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                try {
                                    // The chooser is started for result with request code 1, and
                                    // the file is then marked for deletion when the VM exits.
                                    activity.startActivityForResult(Intent.createChooser(shareIntent, "Share" + utils.getFileNameFromURL(urlPath)), 1);
                                    file.deleteOnExit();
                                } catch (Exception e) {
                                    // Reached when the chooser cannot be started; the toast shows
                                    // the type label followed by the not-available message.
                                    utils.toastView(activity, downloadedName + " " + activity.getResources().getString(R.string.msgNotAvailable));
                                }
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // Any status other than successful ends here, with the download title
                            // in the toast.
                            utils.toastView(activity, downloadedName + " " + activity.getResources().getString(R.string.msgNotAvailable));
                        }
                    }
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

}
