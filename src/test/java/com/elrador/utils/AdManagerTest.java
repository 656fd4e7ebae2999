/*
 * Exercises AdManager's interstitial cooldown, its enabled switch and its retry counters by
 * setting and reading its package-visible fields. Every MoPub load here answers with a NO_FILL
 * failure posted to the main looper, so the tests step that looper to drive the retries.
 */
package com.elrador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private Activity activity;
    private AdManager ads;

    @Before
    public void enableAds() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The tests treat the 30 as the cooldown in seconds: 29 s after the last ad is too soon,
        // and 31 s is enough.
        ads = new AdManager(activity, activity, 30);
        ads.setAdsEnabled(true);
        ads.setAdUnits("banner", "inter");
    }

    @Test
    public void interstitialWaitsForTheCooldown() {
        ads.interAttempts = 3;
        ads.showInterstitial();
        assertEquals(3, ads.interAttempts);

        ads.lastAdTimeMillis = System.currentTimeMillis() - 29_000;
        assertFalse(ads.isInterCooldownElapsed());
        ads.lastAdTimeMillis = System.currentTimeMillis() - 31_000;
        assertTrue(ads.isInterCooldownElapsed());
        ads.showInterstitial();
        assertEquals(0, ads.interAttempts);
    }

    @Test
    public void disabledAdsDoNothing() {
        ads.setAdsEnabled(false);
        // Zero puts the last ad far in the past, so only the disabled switch can keep the counter
        // at 3.
        ads.lastAdTimeMillis = 0;
        ads.interAttempts = 3;
        ads.showInterstitial();
        assertEquals(3, ads.interAttempts);
        RelativeLayout container = new RelativeLayout(activity);
        ads.loadBanner(container, 1);
        assertNull(ads.bannerView);
    }

    @Test
    public void failedLoadsAreRetriedFiveTimes() {
        RelativeLayout container = new RelativeLayout(activity);
        // Id 1 matches the id passed to loadBanner, which is expected to find this view inside the
        // container.
        MoPubView banner = new MoPubView(activity, null);
        banner.setId(1);
        container.addView(banner);
        ads.loadBanner(container, 1);
        // Each task run delivers one posted NO_FILL failure, so the count rises by one per step,
        // up to 5.
        for (int retry = 1; retry <= 5; retry++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertEquals(retry, ads.bannerAttempts);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(0, ads.bannerAttempts);
        // Unlike the banner counter, the interstitial counter is expected to stay at 5 once its
        // retries run out.
        ads.loadInterstitial();
        ShadowLooper.idleMainLooper();
        assertEquals(5, ads.interAttempts);
    }
}
