// Stand-in for Google Mobile Ads (not served here): a load answers at once with an ad, and show()
// reports the ad shown, then dismissed as when the viewer closes it. Only a test's call of
// failLoadsForTest makes loads fail with no fill.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private static boolean loadsFail;
    private FullScreenContentCallback callback = new FullScreenContentCallback();

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        if (loadsFail) {
            loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
        } else {
            loadCallback.onAdLoaded(new InterstitialAd());
        }
    }

    /** Test hook: makes the next loads fail (true) or succeed (false). */
    public static void failLoadsForTest(boolean fail) {
        loadsFail = fail;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }
}
