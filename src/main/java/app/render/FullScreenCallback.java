/*
 * Handles the lifecycle of a full-screen interstitial. It drops the cached ad once the ad is shown
 * or fails to show. It requests a fresh ad on failure or dismissal, so another is loading for next
 * time. On dismissal it also resumes the music.
 */
package app.render;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenCallback extends FullScreenContentCallback {
    public final Activity activity;

    @Override
    public void onAdShowedFullScreenContent() {
        // A shown interstitial cannot be shown again, so the reference is cleared.
        AdManager.interstitialAd = null;
        Log.d("Interstitial", "The ad was shown.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        AdManager.interstitialAd = null;
        AdManager.showInterstitial(activity);
        Log.d("Interstitial", "The ad failed to show.");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d("Interstitial", "The ad was dismissed.");
        // adShowing is cleared before play, so play rebuilds the players instead of skipping that
        // branch.
        SoundManager.adShowing = false;
        SoundManager.play();
        AdManager.showInterstitial(activity);
    }

    public FullScreenCallback(final Activity activity) {
        this.activity = activity;
    }
}
