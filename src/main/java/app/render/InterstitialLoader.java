/*
 * Runnable that requests one interstitial load for its activity with a default ad request and
 * passes the result to an InterstitialLoadCallback. AdManager.showInterstitial posts it to a
 * Handler.
 */
package app.render;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialLoader implements Runnable {
    public final Activity activity;

    @Override
    public final void run() {
        InterstitialAd.load(this.activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialLoadCallback(activity));
    }

    public InterstitialLoader(final Activity activity) {
        this.activity = activity;
    }

}
