/*
 * Checks that a foreground launch of a package absent from Robolectric's package manager starts no
 * activity at all.
 */
package com.du.gamefree.app;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Launching a game from its row or its detail page. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

    @Test
    public void foregroundLaunchOfAGameNotInstalledStartsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The package was never installed on the test device, so launch(true) has nothing to open;
        // the third argument stays empty and the flag false as given.
        new AppLauncher(activity, "com.example.games.gone", "", "1001", false).launch(true);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
