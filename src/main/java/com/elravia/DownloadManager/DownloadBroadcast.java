/*
 * When the unpacking service reports that it has finished and the splash activity is not marked as
 * showing, deletes the archive, clears the download state and restarts the app at SplashActivity2
 * in place of the activity held in StaticVariables.mContext.
 */
package com.elravia.DownloadManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elravia.Activities.SplashActivity2;
import com.elravia.Config;
import com.elravia.R;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.StaticVariables;
import com.elravia.Utils.Utils;

import java.io.File;

/**
 * Receives the broadcast from UnarchIntentService that unpacking the archive is finished
 */
public class DownloadBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String state = intent.getStringExtra("state");

        // Only the finished state is handled, and any other state does nothing.
        switch (state) {

            case UnarchIntentService.FINISHED:

                if (!StaticVariables.isSplashActivity) {
                    removeFile(getZipFilePath());
                    Utils.setDownloading(context, false);
                    // remove download id
                    SharePreferUtils.setLong(context, "download_id", -1);

                    // StaticVariables.mContext must be a live activity here, because it is
                    // finished and then used for the transition animation.
                    StaticVariables.mContext.finish();

                    Intent in = new Intent(StaticVariables.mContext, SplashActivity2.class);
                    // The receiver's context is not an activity, so the started activity needs its
                    // own task.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                    StaticVariables.mContext.overridePendingTransition(R.anim.from_middle, R.anim.to_middle);

                }
        }
    }

    private void removeFile(String zipFilePath) {
        File mFile = new File(zipFilePath);
        mFile.delete();
    }

    private String getZipFilePath() {
        return Utils.APP_HOLY_QURAN_DIR + Config.archiveFileName;
    }
}
