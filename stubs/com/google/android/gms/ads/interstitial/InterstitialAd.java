/* Stand-in for Google Mobile Ads: InterstitialAd. It never shows an ad: load() is answered on the
   main thread with "no fill", or with an ad when MobileAds.fill is set; show() of that ad reports
   shown and dismissed at once (there is nothing on screen to close), a second show()
   reports "already shown". Loads and shows are recorded. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    /** Stand-in only: number of load() and show() calls. */
    public static int loadCount;
    public static int showCount;

    private FullScreenContentCallback contentCallback;
    private boolean shown;

    public static void load(Context context, final String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback loadCallback) {
        synchronized (InterstitialAd.class) {
            loadCount++;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (com.google.android.gms.ads.MobileAds.fill) {
                    loadCallback.onAdLoaded(new InterstitialAd() {
                    });
                } else {
                    loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.contentCallback = callback;
    }

    public void show(Activity activity) {
        synchronized (InterstitialAd.class) {
            showCount++;
        }
        final boolean again = shown;
        shown = true;
        post(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = contentCallback;
                if (callback == null) {
                    return;
                }
                if (again) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                    return;
                }
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    private static void post(Runnable r) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(r);
    }
}
