/*
 * Drives a fresh install through permissions, the confirmation and the download until unpacking
 * has started, then pauses and stops the splash before the started service runs. Completion
 * therefore has to be handled while no splash is in the foreground. The assertions check that the
 * archive is deleted, the download flag and stored id are cleared, the splash finishes and
 * SplashActivity2 starts next.
 */
package com.elravia;

import android.app.Activity;

import com.elravia.Activities.SplashActivity2;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Unpacking ends while the splash is not showing; the broadcast receiver finishes the job. */
@RunWith(RobolectricTestRunner.class)
public class DownloadBroadcastTest {

    @Test
    public void finishedUnpackingOpensSplash2WhenTheSplashIsAway() throws Exception {
        Screens.freshStorage();
        Screens.installDownloadsProvider();
        ActivityController<? extends Activity> splash = Screens.launch();
        Screens.grantRequestedPermissions(splash.get());
        Screens.clickInDialog("Proceed");
        // The download has to be under way before it can be served, so each stage waits for its
        // text before going on.
        Screens.waitFor(() -> Screens.describe(splash.get()).contains("Downloading"));
        Screens.serveDownload(true);
        Screens.waitFor(() -> Screens.describe(splash.get()).contains("Analyzing"));

        // Stopping the splash before the service runs is what makes the broadcast receiver, not
        // the visible splash, handle the finished unpacking.
        splash.pause().stop();
        Screens.runStartedService();

        assertFalse(new File(Utils.APP_HOLY_QURAN_DIR, "AsanQuranMuftiTaqiArchive.tar").exists());
        assertFalse(Utils.isDownloading(splash.get()));
        // The default of 0 differs from the expected -1, so this fails if the key was never
        // written rather than reset.
        assertEquals(-1L, SharePreferUtils.getLong(splash.get(), "download_id", 0));
        assertTrue(splash.get().isFinishing());
        assertEquals(SplashActivity2.class, Screens.startNext().getClass());
    }
}
