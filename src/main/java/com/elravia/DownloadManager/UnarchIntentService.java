/*
 * Unpacks a downloaded tar archive into a target folder on an IntentService worker thread, one
 * request at a time, and reports through broadcasts with action ACTION and a state extra. Progress
 * and failure go out only through LocalBroadcastManager, to the receiver in MyDownloadManager. The
 * finished state also goes out as a global broadcast, which DownloadBroadcast handles. The archive
 * is deleted after a successful unpack.
 */
package com.elravia.DownloadManager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.elravia.Config;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarInputStream;

public class UnarchIntentService extends IntentService {

    /**
     * These are the values of the state extra, and receivers switch on them.
     */
    public static final String FINISHED = "UNARCHIV_FINISHED";
    public static final String PROGRESS = "UNARCHIV_IN_PROGRESS";
    public static final String FAILED = "UNARCHIV_FAILED";

    public UnarchIntentService() {
        super("UnarchIntentService");

    }

    public final static String ACTION = "com.AsanQuranMuftiTaqi.UnarchIntentService";

    /**
     * Starts this service to perform action Unzipping. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionUnzipping(Context context,
                                            String filePath,
                                            String targetDirectory) {
        // These extra keys must match the ones read in onHandleIntent.
        Intent intent = new Intent(context, UnarchIntentService.class);
        intent.putExtra("file_path", filePath);
        intent.putExtra("target_path", targetDirectory);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {

            final String _path = intent.getStringExtra("file_path");
            final String _targetPath = intent.getStringExtra("target_path");

            final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
            // One intent serves both outcomes: on IOException its state extra is overwritten with
            // FAILED.
            final Intent finishIntent = new Intent();
            finishIntent.setAction(ACTION);
            finishIntent.putExtra("state", FINISHED);
            // send when unarchiv is finished
            try {

                untar(_path, _targetPath, new UnzipProgress() {

                    @Override
                    public void progress(int percent, String FileName) {

                        Intent localIntent = new Intent();
                        localIntent.setAction(ACTION);
                        // Puts the status into the Intent
                        localIntent.putExtra("progress", percent);
                        localIntent.putExtra("state", PROGRESS);
                        broadcastManager.sendBroadcast(localIntent);
                    }
                });

                broadcastManager.sendBroadcast(finishIntent);

                // The global send reaches receivers outside LocalBroadcastManager, such as
                // DownloadBroadcast.
                sendBroadcast(finishIntent);

                File mFile = new File(_path);
                mFile.delete();

            } catch (IOException e) {
                // Failure is sent only locally, so DownloadBroadcast never receives it.
                finishIntent.putExtra("state", FAILED);
                broadcastManager.sendBroadcast(finishIntent);
                Log.e(UnarchIntentService.class.getName(), "", e);
            }
        }
    }

    /**
     * Writes every file entry flat into targetPath, dropping any folder part and the configured
     * image extension from the name. Directory entries are skipped.
     */
    private void untar(String file, String targetPath,
                       UnzipProgress progress)
            throws IOException {

        // The archive length includes tar headers and padding, so the summed entry sizes stay
        // below it and the percent reaches about 100, not exactly. For example, 5,000 entry bytes
        // in a 10,240-byte archive give 48.
        long totalLen = new File(file).length();
        long totalInstalledLen = 0;

        TarInputStream tis = new TarInputStream(new BufferedInputStream(new FileInputStream(file)));
        TarEntry entry;

        /* Read the tar entries using the getNextEntry method **/

        try {
            while ((entry = tis.getNextEntry()) != null) {
                if (entry.isDirectory())
                    continue;

                Log.d(UnarchIntentService.class.getName(), "untarring file - " + entry.getName());

                int count;
                byte data[] = new byte[16384];

                // For example, an entry named a/b/page.ext becomes page.ext, and then the
                // configured extension is removed wherever it occurs in that name.
                String fileNameNoFolder = entry.getName();
                if (fileNameNoFolder.contains("/"))
                    fileNameNoFolder = fileNameNoFolder.substring(fileNameNoFolder.lastIndexOf("/") + 1);
            
                String fileName = fileNameNoFolder.replace(Config.imageExtension, "");
                FileOutputStream fos = new FileOutputStream(targetPath
                        + "/" + fileName);
                BufferedOutputStream dest = new BufferedOutputStream(fos);


                if (progress != null) {
                    // An entry's size is counted before its bytes are written, so progress runs
                    // one entry ahead of the data on disk.
                    totalInstalledLen += entry.getSize();
                    int percent = (int) (100 * totalInstalledLen / totalLen);
                    progress.progress(percent, entry.getName());
                }

                try {
                    // read returns -1 at the end of the current entry rather than at the end of
                    // the archive, so this loop copies one file.
                    while ((count = tis.read(data)) != -1) {
                        dest.write(data, 0, count);
                    }

                    dest.flush();
                } finally {
                    dest.close();
                }
            }
        } finally {
            // Closed even when an entry fails, before the IOException reaches onHandleIntent.
            tis.close();
        }

    }

    public interface UnzipProgress {
        /**
         * The percent runs from 0 toward 100, and FileName is the entry's full name inside the
         * archive.
         */
        public void progress(int percent, String FileName);
    }
}
