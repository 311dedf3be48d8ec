/*
 * Holds one shared Facebook Audience Network interstitial in static fields so any screen can reach
 * it. getInstance lazily creates the singleton. getAd returns null until createAd has run. Each
 * time the ad is dismissed, the listener loads another so one can be ready again.
 */
package com.dalrolio.wa_statussaver.activity;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FB_AdManager {


    private static FB_AdManager singleton = null;
    public static InterstitialAd interstitialAd;
    public static String interstitialAdID;
    public static boolean isAddFree ;


    public static FB_AdManager getInstance(){
        if (singleton == null)
            singleton = new FB_AdManager();
        return singleton;
    }

    public FB_AdManager() {
    }



    public void createAd(Context mContext){
        interstitialAd = new InterstitialAd(mContext,"YOUR_PLACEMENT_ID");
        interstitialAd.loadAd();


        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // An interstitial is shown once, so it is reloaded on dismissal. The other
                // callbacks do nothing, so a failed load is not retried here.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }



    public InterstitialAd getAd(){
        return interstitialAd;
    }
}
