/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It serves no ads: the
 * banner is a blank view, an interstitial load always answers loaded, and a shown interstitial
 * reports shown and then, on the main thread, dismissed.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
