/*
 * Receives the result of an interstitial load. On success it stores the ad in AdManager and
 * attaches a FullScreenCallback bound to the same activity. On failure it logs the error twice and
 * clears the stored ad.
 */
package app.render;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Activity activity;

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("Interstitial", loadAdError.getMessage());
        AdManager.interstitialAd = null;
        Log.d("Interstitial", loadAdError.toString());
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdManager.interstitialAd = interstitialAd;
        // This callback is what triggers the reload after the ad is shown, fails, or is dismissed.
        interstitialAd.setFullScreenContentCallback(new FullScreenCallback(activity));
        Log.i("Interstitial", "onAdLoaded");
    }

    public InterstitialLoadCallback(final Activity activity) {
        this.activity = activity;
    }
}
