/*
 * Robolectric test that follows AdManager through one session: banner loading after entering a
 * sheet, interstitial attempts on page turns and after an activity result, and banner release on
 * back. Results are checked by reading AdManager's private fields.
 */
package com.elrador.plantilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.elrador.utils.AdManager;
import com.sade.frasesamorxl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es")
public class AdsTest {

    /**
     * Reads a private AdManager field by name through EditorTest.field, so renaming any of these
     * fields breaks the test.
     */
    private static Object ads(MainActivity activity, String name) throws Exception {
        return EditorTest.field(activity.adManager, AdManager.class, name);
    }

    @Test
    public void sheetsLoadBannersAndPageTurnsAskForInterstitials() throws Exception {
        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();
        assertEquals(5, ads(activity, "interAttempts"));

        Host.click(activity, R.id.botonStart);
        Host.click(activity, 400);
        assertSame(activity.findViewById(R.id.adview), ads(activity, "bannerView"));
        assertEquals(0, ads(activity, "bannerAttempts"));

        // lastAdTimeMillis is set to 0 through reflection before the page-turn loop, so every run
        // starts from the same last-ad time.
        java.lang.reflect.Field lastAd = AdManager.class.getDeclaredField("lastAdTimeMillis");
        lastAd.setAccessible(true);
        lastAd.set(activity.adManager, 0L);
        // Nineteen turns through Host.click leave interAttempts at 5. The twentieth, made with
        // performClick, is the one that drops it to 0.
        for (int change = 1; change < 20; change++) {
            Host.click(activity, R.id.boton_flecha_izq);
        }
        assertEquals(5, ads(activity, "interAttempts"));
        activity.findViewById(R.id.boton_flecha_izq).performClick();
        assertEquals(0, ads(activity, "interAttempts"));
        Host.idle();

        // Request code 4 with RESULT_OK keeps the count at 0 until the looper runs, and then it
        // returns to 5.
        activity.onActivityResult(4, Activity.RESULT_OK, null);
        assertEquals(0, ads(activity, "interAttempts"));
        Host.idle();
        assertEquals(5, ads(activity, "interAttempts"));

        // Backing out and idling releases the banner, so the bannerView field is null.
        activity.onBackPressed();
        Host.idle();
        assertNull(ads(activity, "bannerView"));
        Host.close(controller);
    }
}
