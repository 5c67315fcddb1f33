/*
 * Replaces SystemClock.sleep under Robolectric with a short real wait, so the calling thread truly
 * pauses while every other clock call keeps the paused clock's inherited behaviour.
 */
package com.elravia;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The device's clock for background threads: SystemClock.sleep waits for real (a fiftieth of the
 * time asked) instead of jumping the simulated clock, so a polling thread does not flood the main
 * looper or fire its timers early.
 */
@Implements(SystemClock.class)
public class ShadowSleepingSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            // Divides the request by 50 with a floor of one millisecond: 100 ms waits 2 ms, and 0,
            // 30 or a negative value still waits 1 ms.
            Thread.sleep(Math.max(1, millis / 50));
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, since Thread.sleep cleared it, so the caller can
            // still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
