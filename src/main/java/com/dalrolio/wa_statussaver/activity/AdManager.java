package com.dalrolio.wa_statussaver.activity;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one Google interstitial in a static field shared by all callers, the twin of
 * FB_AdManager. getInstance creates the manager on first call.
 */
public class AdManager {

    private static AdManager singleton = null;
    public static InterstitialAd interstitialAd;

    public static AdManager getInstance() {
        if (singleton == null)
            singleton = new AdManager();
        return singleton;
    }

    public void createAd(Context mContext) {
        // Each call replaces any earlier ad and starts loading it at once.
        interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading after it closes lets getAd() hand out a loaded ad again.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Null until createAd has run.
     */
    public InterstitialAd getAd() {
        return interstitialAd;
    }
}
