/*
 * Runs a single launch as a Robolectric test whose result is printed output rather than an
 * assertion, with every step delegated to Screens in a fixed order.
 */
package com.elravia;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does Android's part on a fresh install and no more. It launches the app through its
 * launcher intent, grants the storage permissions it asks for, and prints which screen shows
 * with the texts of any dialog over it. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Storage is prepared before launching, so the activity starts against it.
        Screens.freshStorage();
        Activity activity = Screens.launch().get();
        // Needs the launched activity, whose requested permissions are the ones granted.
        Screens.grantRequestedPermissions(activity);
        System.out.println(Screens.describe(activity));
    }
}
