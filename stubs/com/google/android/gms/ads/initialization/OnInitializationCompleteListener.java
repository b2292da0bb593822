/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It serves no ads: the
 * banner is a blank view, an interstitial load always answers loaded, and a shown interstitial
 * reports shown and then, on the main thread, dismissed.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
