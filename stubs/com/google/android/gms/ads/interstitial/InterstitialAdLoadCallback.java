/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It serves no ads: the
 * banner is a blank view, an interstitial load always answers loaded, and a shown interstitial
 * reports shown and then, on the main thread, dismissed.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
