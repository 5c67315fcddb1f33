/*
 * Puts 1325 empty page files on disk and grants storage permissions, then launches the splash and
 * checks that it shows no dialog, starts SplashActivity2 after a second and MainIndexActivity
 * after another, and leaves the page count at 1325.
 */
package com.elravia;

import android.Manifest;

import com.elravia.Activities.MainIndexActivity;
import com.elravia.Activities.SplashActivity2;
import com.elravia.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** With all pages present the splash goes on to the main index without a prompt. */
@RunWith(RobolectricTestRunner.class)
public class LaterStartTest {

    @Test
    public void splashGoesOnToTheMainIndex() throws Exception {
        Screens.freshStorage();
        File images = new File(Utils.APP_IMAGES_DIR);
        images.mkdirs();
        // Empty files are enough here: the test only needs a file named for each page from 1 to
        // 1325.
        for (int page = 1; page <= 1325; page++) {
            new File(images, String.valueOf(page)).createNewFile();
        }
        // Permissions are granted up front, so the splash needs no request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Screens.launch();
        // No dialog means neither the permission request nor the download confirmation was shown.
        assertNull(Screens.dialog());
        Screens.idleFor(1000);
        assertEquals(SplashActivity2.class, Screens.startNext().getClass());
        Screens.idleFor(1000);
        assertEquals(MainIndexActivity.class, Screens.startNext().getClass());
        // The page folder still holds 1325 entries after start-up.
        assertEquals(1325, images.list().length);
    }
}
