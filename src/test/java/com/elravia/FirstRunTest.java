/*
 * Runs a fresh install from the splash's permission request through Proceed, the download and the
 * unpacking, then follows the screens until the main index opens. Before serving the download it
 * checks that the saved-images folder exists and that the request uses https. Afterwards it checks
 * the unpacked page count, the removed archive, the cleared download state and the order of the
 * next two activities.
 */
package com.elravia;

import android.app.Activity;

import com.elravia.Activities.MainIndexActivity;
import com.elravia.Activities.SplashActivity2;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The first run end to end: a fresh install downloads and unpacks the pages, then shows the main index. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * Storage is wiped and the downloads provider registered before launch, since the splash's
     * first steps depend on both.
     */
    @Before
    public void freshInstall() {
        Screens.freshStorage();
        Screens.installDownloadsProvider();
    }

    @Test
    public void proceedDownloadsUnpacksAndOpensTheMainIndex() throws Exception {
        Activity splash = Screens.launch().get();
        Screens.grantRequestedPermissions(splash);
        assertTrue(Screens.describe(splash), Screens.describe(splash).contains("Confirmation"));
        Screens.clickInDialog("Proceed");
        // Both the dialog and its Downloading text are waited for, so the folder and request
        // checks below run only once the download has been queued.
        Screens.waitFor(() -> Screens.dialog() != null && Screens.describe(splash).contains("Downloading"));
        assertTrue(new File(Utils.APP_HOLY_QURAN_SAVE_IMAGES_DIR).isDirectory());
        // Only the scheme of the latest request is checked.
        assertEquals("https", Screens.latestRequest().getUri().getScheme());

        Screens.serveDownload(true);
        Screens.runStartedService();

        assertEquals(1325, new File(Utils.APP_IMAGES_DIR).list().length);
        assertFalse(new File(Utils.APP_HOLY_QURAN_DIR, "AsanQuranMuftiTaqiArchive.tar").exists());
        assertFalse(Utils.isDownloading(splash));
        // Read with a default of 0 so an id that was never reset to -1 fails.
        assertEquals(-1L, SharePreferUtils.getLong(RuntimeEnvironment.getApplication(), "download_id", 0));
        assertTrue(splash.isFinishing());
        Activity next = Screens.startNext();
        assertEquals(SplashActivity2.class, next.getClass());
        // SplashActivity2 is given a second of idle time before it opens the main index.
        Screens.idleFor(1000);
        assertEquals(MainIndexActivity.class, Screens.startNext().getClass());
    }
}
