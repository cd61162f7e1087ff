/*
 * Polling helper for tests. Each round advances the paused main looper by 20 ms, checks the
 * condition, and then sleeps 20 ms of real time so background threads can progress.
 */
package com.du.gamefree;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Waits for work that the app does on its own threads, running the main looper meanwhile; the looper's clock
 * moves on with the wait, so delayed messages come due.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The 20-second limit is wall-clock time. A condition that throws ends the wait with that
        // exception.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
