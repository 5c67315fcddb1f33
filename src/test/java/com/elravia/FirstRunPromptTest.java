package com.elravia;

import android.app.Activity;

import com.elravia.Activities.SplashActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirstRunPromptTest {

    @Test
    public void launcherAsksToDownloadOnceStorageIsGranted() throws Exception {
        Screens.freshStorage();
        Activity activity = Screens.launch().get();
        assertEquals(SplashActivity1.class, activity.getClass());
        Screens.grantRequestedPermissions(activity);
        assertTrue(Screens.describe(activity), Screens.describe(activity).contains("Confirmation"));
    }
}
