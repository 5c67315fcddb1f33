/*
 * Checks the crash handler end to end under Robolectric. Building HelpActivity is expected to
 * install it as the default uncaught-exception handler. Calling it by hand must then leave an
 * alarm whose PendingIntent targets SplashActivity1, a finishing activity and a killed process.
 * Robolectric's shadows record the alarm and the kill, so the test process goes on.
 */
package com.elravia;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Process;

import com.elravia.Activities.HelpActivity;
import com.elravia.Activities.SplashActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An uncaught exception restarts the app at SplashActivity1 and ends the process. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionRestartsAtTheSplashAndEndsTheProcess() {
        Activity screen = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Called directly instead of thrown, so the test thread keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm is taken as the restart, so no earlier alarm may be set in this
        // test.
        ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
        assertEquals(SplashActivity1.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
