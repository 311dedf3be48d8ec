/*
 * Drives the interstitial flow through taps on Images tiles. While MainActivity.ad_manage is
 * false, a tap shows the Google ad and sets the flag. A Google ad that is not loaded hands over to
 * the Facebook one.
 */
package com.dalrolio.wa_statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrolio.wa_statussaver.activity.AdManager;
import com.dalrolio.wa_statussaver.activity.FB_AdManager;
import com.dalrolio.wa_statussaver.activity.MainActivity;
import com.dalrolio.wa_statussaver.fragment.ImagesFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;

public class AdsTest extends AppTestBase {

    @Test
    public void theFirstTileOpenedFromImagesShowsTheGoogleAdOnceAndItLoadsAgain() throws Exception {
        file(statuses, "one.jpg", 2000000);
        file(statuses, "two.jpg", 1000000);
        startMain();
        tile(ImagesFragment.recyclerview, 0).performClick();
        assertTrue(MainActivity.ad_manage);
        assertTrue(AdManager.getInstance().getAd().isLoaded());

        // Clearing the flag rearms the ad. The new listener only counts openings, so two taps
        // giving a count of one show that the flag stops a second showing.
        MainActivity.ad_manage = false;
        final int[] shown = {0};
        AdManager.getInstance().getAd().setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                shown[0]++;
            }
        });
        tile(ImagesFragment.recyclerview, 0).performClick();
        tile(ImagesFragment.recyclerview, 1).performClick();
        assertEquals(1, shown[0]);
        assertTrue(MainActivity.ad_manage);
    }

    @Test
    public void withNoGoogleAdLoadedTheFacebookAdShowsAndLoadsAgain() throws Exception {
        file(statuses, "one.jpg", 2000000);
        MainActivity main = startMain();
        // A new InterstitialAd that was never asked to load takes the shared slot, so isLoaded is
        // false and the tap has to fall back.
        AdManager.interstitialAd = new InterstitialAd(main);

        tile(ImagesFragment.recyclerview, 0).performClick();

        assertTrue(MainActivity.ad_manage);
        assertFalse(AdManager.getInstance().getAd().isLoaded());
        assertTrue(FB_AdManager.getInstance().getAd().isAdLoaded());
    }
}
