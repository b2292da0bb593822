/*
 * Builds a banner ad that fills the width and loads it into a given layout, and schedules
 * interstitial loading on the calling thread's message queue. The banner and the loaded
 * interstitial are held in static fields, so the ad callbacks in this package can read and clear
 * them.
 */
package app.render;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdManager {
    public static AdView bannerAd;
    public static boolean adReady = false;
    public static InterstitialAd interstitialAd;

    public static void showBanner(Activity activity, ViewGroup layout) {
        bannerAd = new AdView(activity);
        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        bannerAd.setAdSize(AdSize.BANNER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity only takes effect if the parent layout honours these LinearLayout params.
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        bannerAd.setLayoutParams(layoutParams);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        layout.addView(bannerAd);
    }

    public static void showInterstitial(Activity activity) {
        // The load is posted rather than run inline, so InterstitialLoader runs on a later pass of
        // the looper. new Handler() needs a Looper on the calling thread.
        new Handler().post(new InterstitialLoader(activity));
    }
}
