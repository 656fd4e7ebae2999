/*
 * Launches MainActivity through Host under Spanish resources, with native graphics so the saved
 * window picture holds real pixels. It asserts that the cover fragment is registered under its tag
 * and that the written picture is non-empty, then closes the activity.
 */
package com.elrador.plantilla;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches MainActivity as a phone would, checks that the cover is on screen and
 * writes a picture of the window to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startShowsTheCover() throws Exception {
        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("FragmentPortada"));
        assertTrue(Host.screenshot(activity, "start").length() > 0);
        // Reached only when both assertions pass; a failed assertion leaves the controller open.
        Host.close(controller);
    }
}
