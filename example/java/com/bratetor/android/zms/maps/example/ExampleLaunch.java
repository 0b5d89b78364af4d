/*
 * A Robolectric test with no assertions, so it passes as long as starting the example and running
 * its queued main-thread work throws nothing.
 */
package com.bratetor.android.zms.maps.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Launches the example under Robolectric and lets the main looper run, so the map gets its
 * surface, becomes ready and calls the example back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLaunch {
    @Test
    public void launch() {
        Robolectric.buildActivity(MapExampleActivity.class).setup();
        // Runs what setup left queued on the main looper; without this, work posted there would
        // never execute during the test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
