/*
 * Fetches the image archive with the system DownloadManager and shows its progress in a dialog. It
 * then hands the file to UnarchIntentService, follows the unpacking through local broadcasts, and
 * reports the outcome through OnDownload. startDownload must run first, because it registers the
 * unpacking receiver and creates the dialog that every other method uses. The enqueued download id
 * is kept in shared preferences under download_id, with -1 meaning none, so a later call polls
 * that same download instead of enqueueing another. A background thread polls the download once a
 * second and posts every dialog change back through a Handler, and activityOnPause stops those
 * changes.
 */
package com.elravia.DownloadManager;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.elravia.Config;
import com.elravia.R;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.StaticVariables;
import com.elravia.Utils.Utils;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MyDownloadManager {

    /**
     * onDownloadDisable is called when the system download provider is disabled and no earlier
     * download is stored. onError is called after a failed download or unpacking, once the stored
     * id has been cleared.
     */
    public interface OnDownload {

        void onDownloadComplete();

        void onDownloadDisable();

        void onError();
    }

    private Context mContext;
    private OnDownload mOnDownloadComplete;
    private DownloadManager downloadManager;
    private ProgressDialog mProgressDialog;
    private static final String TAG = "MyDownloadManager";
    /**
     * Set and read by the polling thread, and read at each loop pass, so a false value ends the
     * loop after the current pass.
     */
    private volatile boolean isDownloading;
    /**
     * Set by activityOnPause and cleared by startDownload. While it is set the polling thread
     * keeps running, and only its dialog updates are skipped.
     */
    private volatile boolean isPaused;

    public MyDownloadManager() {
        // The progress dialog is built on this context later, so it has to be an activity context
        // rather than the application context.
        mContext = StaticVariables.mContext;
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Stops listening for unpacking progress, dismisses the progress dialog
     * and stops further progress updates of the dialog.
     */
    public void activityOnPause() {
        // Requires startDownload to have run first, because mProgressDialog is null until then.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(unzippingProgress);
        mProgressDialog.dismiss();
        isPaused = true;
    }

    public void startDownload(OnDownload onDownloadComplete) {

        isPaused = false;
        IntentFilter intentFilter = new IntentFilter(UnarchIntentService.ACTION);
        // Registered before either branch below, so the unpacking broadcasts reach this manager
        // whether it starts a download or follows a service that is already running.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(unzippingProgress, intentFilter);

        mOnDownloadComplete = onDownloadComplete;
        // setup and configure the progress dialog for later use
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mProgressDialog = new ProgressDialog(mContext,
                    android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        else
            mProgressDialog = new ProgressDialog(mContext);

        mProgressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Shows progress over max as a whole percent with fractions truncated rather than rounded,
        // so 57 of 100 reads 57%.
        NumberFormat df = new DecimalFormat("##0%");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            df.setRoundingMode(RoundingMode.DOWN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mProgressDialog.setProgressPercentFormat(df);

        mProgressDialog.setCancelable(false);
        mProgressDialog.setIcon(android.R.drawable.ic_menu_save);

        // If the unpacking service is already running, no download starts, and the dialog only
        // follows the unpacking through the receiver registered above.
        if (!Utils.isMyServiceRunning(mContext, UnarchIntentService.class.getName())) {
            checkImagesAndDownload();
        } else {
            setupProgressDialogForUnzipping();
        }
    }

    /**
     * Follows the local broadcasts that UnarchIntentService sends with a state extra. It is
     * registered in startDownload and unregistered on failure or in activityOnPause.
     */
    private BroadcastReceiver unzippingProgress = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            String state = intent.getStringExtra("state");

            Log.d(TAG, "onReceive action - " + action);
            Log.d(TAG, "onReceive state - " + state);
            switch (state) {
                case UnarchIntentService.FINISHED:
                    // delete zip file
                    removeFile(getZipFilePath());
                    dismissDialog();
                    mOnDownloadComplete.onDownloadComplete();
                    break;

                case UnarchIntentService.FAILED:
                    // As a failed download: Retry downloads the archive anew.
                    Utils.setDownloading(mContext, false);
                    saveDownloadId(-1);
                    // Unregistered here because a retry builds a new manager that registers its
                    // own receiver.
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(unzippingProgress);
                    dismissDialog();
                    mOnDownloadComplete.onError();
                    break;

                case UnarchIntentService.PROGRESS:
                    // The service computes this as a percent, which matches the dialog's max of
                    // 100.
                    int progress = intent.getIntExtra("progress", 0);
                    mProgressDialog.setProgress(progress);
                    break;

            }
        }
    };

    /**
     * The first check only covers extra-large screens. If it throws, baseUrl becomes empty so the
     * second stage still runs. Every branch and both catch blocks yield the same base URL, so
     * screen size never changes the result.
     */
    private String getBaseUrl() {
        String baseUrl = null;
        try {
            if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                baseUrl = "https://files.example/qurantarfiles/";
            }
        } catch (Throwable t) {
            t.printStackTrace();
            baseUrl = "";
        }

        try {

            if (TextUtils.isEmpty(baseUrl)) {

                if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    baseUrl = "https://files.example/qurantarfiles/";

                } else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                    baseUrl = "https://files.example/qurantarfiles/";

                } else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                    baseUrl = "https://files.example/qurantarfiles/";

                } else {
                    baseUrl = "https://files.example/qurantarfiles/";
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            baseUrl = "https://files.example/qurantarfiles/";
        }
        return baseUrl;
    }

    /**
     * The images folder decides the path. A missing folder means the folders are created and the
     * archive downloaded. A file count other than Config.totalImages means the folder is cleared
     * and the archive downloaded again. An exact count means nothing needs fetching. For example,
     * with 10 images expected and 7 on disk, the 7 are deleted and the archive is fetched again.
     */
    private void checkImagesAndDownload() {
        String baseUrl = getBaseUrl();

        File mFile = new File(Utils.APP_IMAGES_DIR);

        if (!mFile.exists()) {
            // mkdir creates a single level and fails if a parent is missing, so for nested paths
            // the order of these calls matters.
            makeDirectory(Utils.APP_HOLY_QURAN_DIR);
            makeDirectory(Utils.APP_IMAGES_DIR);
            makeDirectory(Utils.APP_HOLY_QURAN_SAVE_IMAGES_DIR);
            downloadArchive(baseUrl);

        } else if (mFile.list().length != Config.totalImages) {
            // The deletion runs as a background task and the download does not wait for it.
            if(mFile.list().length > 0)
                deleteAllImage();
            downloadArchive(baseUrl);
        } else {
            dismissDialog();
            mOnDownloadComplete.onDownloadComplete();
        }
    }

    private void makeDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists())
            file.mkdir();
    }

    /**
     * Removes each entry directly inside the images folder on an AsyncTask worker thread. A
     * subfolder that is not empty stays, because File.delete only removes empty directories.
     */
    private void deleteAllImage() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                File dir = new File(Utils.APP_IMAGES_DIR);
                if (dir != null && dir.isDirectory()) {
                    String[] children = dir.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(dir, children[i]).delete();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    private void downloadArchive(String baseUrl) {
        setupProgressDialogForDownloading();

        // A stored id other than -1 means a download was enqueued earlier, so it is polled again
        // rather than enqueued twice. Only a new enqueue checks whether the download provider is
        // enabled.
        long mDownloadId = getDownloadId();
        if (mDownloadId == -1) {

            if (!checkIsDMEnable()) {

                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                mOnDownloadComplete.onDownloadDisable();
                return;
            }
            DownloadManager.Request request = setupDownloadManager(baseUrl);

            // start download file and save download id
            mDownloadId = downloadManager.enqueue(request);

            saveDownloadId(mDownloadId);

        }

        isDownloading = true;

        final long finalDownloadId = mDownloadId;
        // Bound to the calling thread's looper, so every posted runnable runs on the thread that
        // called startDownload, which is where the dialog and the callbacks are used.
        final Handler handler = new Handler();
        new Thread(new Runnable() {

            @Override
            public void run() {

                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(finalDownloadId);

                // Polls once a second while isDownloading holds. Pending, running and paused
                // statuses match no case, so they only refresh the progress.
                while (isDownloading) {

                    Cursor cursor = downloadManager.query(q);

                    if (cursor != null) {

                        // A download that is gone, cancelled from its notification or cleared, has failed.
                        final boolean found = cursor.moveToFirst();
                        final int status = found ? cursor.getInt(cursor
                                .getColumnIndex(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;

                        switch (status) {

                            case DownloadManager.STATUS_SUCCESSFUL: {
                                isDownloading = false;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (!isPaused)
                                            setupProgressDialogForUnzipping();
                                    }
                                });

                                // Called from the polling thread. The service queues the request
                                // and unpacks on its own worker thread.
                                UnarchIntentService.startActionUnzipping(mContext, getZipFilePath(), getUnzippedFolder());
                                break;
                            }

                            case DownloadManager.STATUS_FAILED: {
                                Utils.setDownloading(mContext, false);
                                isDownloading = false;
                                saveDownloadId(-1);

                                // The error dialog is shown on the main thread, in place of the progress.
                                // A retry makes a new manager, so this one stops listening for unpacking.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(unzippingProgress);
                                        dismissDialog();
                                        mOnDownloadComplete.onError();
                                    }
                                });
                                break;
                            }
                        }

                        // Bytes received over total size, as a whole percent: for example,
                        // 2,500,000 of 10,000,000 bytes gives 25. A missing row gives 0.
                        final int dlProgress = !found ? 0 : (int) ((float) cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                                / (float) cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)) * 100f);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (!isPaused)
                                    mProgressDialog.setProgress(dlProgress);
                            }
                        });

                        // A new query is made on every pass, so each cursor is closed before the
                        // thread sleeps.
                        cursor.close();
                        SystemClock.sleep(1000);
                    }
                }
            }
        }).start();
    }

    /**
     * Resets the shared dialog to a bar from 0 to 100 and shows it. setProgressNumberFormat(null)
     * hides the count text, so only the percent shows.
     */
    private void setupProgressDialogForDownloading() {
        // setup and configure the progress dialog for later use

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
            mProgressDialog.setProgressNumberFormat(null);

        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setTitle("Downloading");
        mProgressDialog.setMessage("Please wait, Application is downloading files from external source...");
        mProgressDialog.show();
    }


    /**
     * Reuses the same dialog, restarting the bar at 0 for the percentages the unpacking service
     * sends.
     */
    private void setupProgressDialogForUnzipping() {
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setMessage("Please wait, analyzing the saved files...");
        mProgressDialog.setTitle("Analyzing");
        mProgressDialog.show();
    }

    @NonNull
    private DownloadManager.Request setupDownloadManager(String baseUrl) {

        // The archive name from Config is appended directly to the base URL, which ends with a
        // slash.
        String url = baseUrl + Config.archiveFileName;

        Log.d(TAG, String.format("setupDownloadManager - %s", url));

        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));

        // display download notification on phone status bar
        request.setDescription(mContext.getString(R.string.app_name));
        request.setTitle(mContext.getString(R.string.app_name));

        // Any archive left at the destination is removed first, so the download writes to the path
        // that is later passed to the unpacking service.
        File mFile = new File(getZipFilePath());
        if (mFile.exists())
            removeFile(mFile.getPath());

        request.setDestinationUri(Uri.fromFile(mFile));
        return request;
    }

    /**
     * Any exception from dismissing is ignored, so the callbacks and posted runnables that call
     * this carry on.
     */
    private void dismissDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    private void removeFile(String zipFilePath) {
        File mFile = new File(zipFilePath);
        mFile.delete();
    }

    /**
     * -1 means no pending download. DownloadBroadcast also resets this key to -1.
     */
    private void saveDownloadId(long id) {
        SharePreferUtils.setLong(mContext, "download_id", id);

    }

    private long getDownloadId() {
        return SharePreferUtils.getLong(mContext, "download_id", -1);
    }


    private String getZipFilePath() {
        return Utils.APP_HOLY_QURAN_DIR + Config.archiveFileName;
    }

    private String getUnzippedFolder() {
        return Utils.APP_IMAGES_DIR;
    }

    /**
     * Reads the enabled setting of the system downloads provider. The default and enabled states
     * count as usable, and the three disabled states do not.
     */
    private boolean checkIsDMEnable() {

        int state = mContext.getPackageManager()
                .getApplicationEnabledSetting("com.android.providers.downloads");
        if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED)
            return true;
        else
            return false;
    }
}
