/*
 * Covers the first run's branches other than the plain success: refused permissions, a cancelled
 * confirmation, no network, a disabled download manager, failed, cancelled and corrupt downloads,
 * a folder that cannot be made, and a restart in mid-download. Every test starts from the splash
 * launched in freshInstall and steps through the dialogs by button text, waiting on the splash's
 * described text between steps. The success paths end by checking that 1325 page images are on
 * disk and which activity starts next.
 */
package com.elravia;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.elravia.Activities.MainIndexActivity;
import com.elravia.Activities.SplashActivity1;
import com.elravia.Activities.SplashActivity2;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import server.PageArchiveServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first run's other paths: refusals, failures and the resumed download. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunPathsTest {

    /**
     * Reassigned by restartWhileDownloadingGoesOnWithoutAsking, so screen() follows the new splash
     * after the restart.
     */
    private Activity splash;

    /**
     * Launching the splash is what raises the permission request the tests answer, so it must come
     * after storage is reset and the downloads provider is installed.
     */
    @Before
    public void freshInstall() throws Exception {
        Screens.freshStorage();
        Screens.installDownloadsProvider();
        splash = Screens.launch().get();
    }

    private String screen() {
        return Screens.describe(splash);
    }

    @Test
    public void refusedPermissionExplainsAndCloses() {
        // The exact permissions the splash asked for are echoed back, with one denial for each of
        // the two.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        splash.onRequestPermissionsResult(SplashActivity1.REQUEST_ID_MULTIPLE_PERMISSIONS, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(screen(), screen().contains("Permission"));
        Screens.clickInDialog("OK");
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cancelOnTheConfirmationClosesTheApp() {
        Screens.grantRequestedPermissions(splash);
        Screens.clickInDialog("Cancel");
        assertTrue(splash.isFinishing());
        // Cancelling must leave storage untouched: not even the app's top folder may exist.
        assertFalse(new File(Utils.APP_HOLY_QURAN_DIR).exists());
    }

    @Test
    public void noConnectionAsksForOne() {
        ConnectivityManager cm = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing every network and the active one leaves the app no connection to find once
        // Proceed is pressed.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        Screens.grantRequestedPermissions(splash);
        Screens.clickInDialog("Proceed");
        assertTrue(screen(), screen().contains("Connection"));
        Screens.clickInDialog("Cancel");
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disabledDownloadManagerAsksToEnableIt() {
        // Screens.DOWNLOADS is disabled as a user would do it, so pressing Proceed must bring up
        // the dialog about the Download Manager instead of starting a download.
        splash.getPackageManager().setApplicationEnabledSetting(Screens.DOWNLOADS,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        Screens.grantRequestedPermissions(splash);
        Screens.clickInDialog("Proceed");
        Screens.waitFor(() -> screen().contains("Download Manager"));
        Screens.clickInDialog("Cancel");
        assertTrue(splash.isFinishing());
    }

    /** Grants storage, proceeds on the prompt and waits for the download's progress. */
    private void proceedToDownloading() {
        Screens.grantRequestedPermissions(splash);
        Screens.clickInDialog("Proceed");
        Screens.waitFor(() -> screen().contains("Downloading"));
    }

    /**
     * Serving with false makes the pending download fail, which must end in the Network Error
     * dialog.
     */
    private void downloadFails() throws Exception {
        proceedToDownloading();
        Screens.serveDownload(false);
        Screens.waitFor(() -> screen().contains("Network Error"));
    }

    @Test
    public void failedDownloadOffersRetryThatDownloadsAgainAndGoesOnOnce() throws Exception {
        downloadFails();
        Screens.clickInDialog("Retry");
        Screens.waitFor(() -> screen().contains("Downloading"));
        Screens.serveDownload(false);
        Screens.waitFor(() -> screen().contains("Network Error"));
        Screens.clickInDialog("Retry");
        Screens.waitFor(() -> screen().contains("Downloading"));
        // Activities started before this point are dropped, so the checks below count only what
        // the final successful download starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screens.serveDownload(true);
        Screens.runStartedService();
        assertEquals(1325, new File(Utils.APP_IMAGES_DIR).list().length);
        assertEquals(SplashActivity2.class, Screens.startNext().getClass());
        // A second null after each start proves the two failed attempts left nothing behind that
        // starts the next screen again.
        assertNull(Screens.startNext());
        Screens.idleFor(1000);
        assertEquals(MainIndexActivity.class, Screens.startNext().getClass());
        assertNull(Screens.startNext());
    }

    @Test
    public void downloadCancelledFromItsNotificationFailsAndRetryDownloadsAnew() throws Exception {
        proceedToDownloading();
        DownloadManager dm = (DownloadManager) splash.getSystemService(Context.DOWNLOAD_SERVICE);
        // Removing the download by its stored id acts like cancelling it from its notification;
        // the -1 default only matters if no id was stored.
        dm.remove(SharePreferUtils.getLong(splash, "download_id", -1));
        Screens.waitFor(() -> screen().contains("Network Error"));
        Screens.clickInDialog("Retry");
        Screens.waitFor(() -> screen().contains("Downloading"));
        Screens.serveDownload(true);
        Screens.runStartedService();
        assertEquals(1325, new File(Utils.APP_IMAGES_DIR).list().length);
    }

    @Test
    public void corruptArchiveFailsAndRetryDownloadsAnew() throws Exception {
        proceedToDownloading();
        Screens.serveDownload(true);
        // The archive breaks off in the middle of a page.
        try (RandomAccessFile archive = new RandomAccessFile(Utils.APP_HOLY_QURAN_DIR + PageArchiveServer.ARCHIVE_NAME, "rw")) {
            // Halving the length and adding one byte cuts the archive off partway, e.g. a
            // 1000-byte archive becomes 501 bytes.
            archive.setLength(archive.length() / 2 + 1);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screens.runStartedService();
        assertTrue(screen(), screen().contains("Network Error"));
        // A broken archive must not move on to SplashActivity2.
        assertNull(Screens.startNext());

        Screens.clickInDialog("Retry");
        // Waiting until the images folder is empty checks that Retry removes the pages unpacked
        // from the broken archive before downloading again.
        Screens.waitFor(() -> screen().contains("Downloading") && new File(Utils.APP_IMAGES_DIR).list().length == 0);
        Screens.serveDownload(true);
        Screens.runStartedService();
        assertEquals(1325, new File(Utils.APP_IMAGES_DIR).list().length);
        assertEquals(SplashActivity2.class, Screens.startNext().getClass());
    }

    @Test
    public void folderThatCannotBeMadeOffersRetry() throws Exception {
        // A plain file stands where the app's folder goes, so no folder can be made in it.
        new FileOutputStream(new File(Utils.APP_HOLY_QURAN_DIR)).close();
        Screens.grantRequestedPermissions(splash);
        Screens.clickInDialog("Proceed");
        Screens.waitFor(() -> screen().contains("creating folders"));
        // Only the Retry button's label is checked here, not what pressing it does.
        assertTrue(screen(), screen().contains("[Retry]"));
    }

    @Test
    public void failedDownloadCancelClosesTheApp() throws Exception {
        downloadFails();
        Screens.clickInDialog("Cancel");
        assertTrue(splash.isFinishing());
    }

    @Test
    public void restartWhileDownloadingGoesOnWithoutAsking() throws Exception {
        proceedToDownloading();
        // Finishing the old splash while the download is running mimics leaving the app, and the
        // new SplashActivity1 below stands for coming back to it.
        splash.finish();

        splash = Robolectric.buildActivity(SplashActivity1.class).setup().get();
        Screens.waitFor(() -> screen().contains("Downloading"));
        // A restart during a download must not ask for confirmation a second time.
        assertFalse(screen(), screen().contains("Confirmation"));
        Screens.serveDownload(true);
        Screens.runStartedService();
        assertEquals(1325, new File(Utils.APP_IMAGES_DIR).list().length);
    }
}
