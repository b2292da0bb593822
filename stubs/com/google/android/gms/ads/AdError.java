/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It serves no ads: the
 * banner is a blank view, an interstitial load always answers loaded, and a shown interstitial
 * reports shown and then, on the main thread, dismissed.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return domain + " " + code + ": " + message;
    }
}
