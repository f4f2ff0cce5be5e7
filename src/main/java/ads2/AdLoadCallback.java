/*
 * Receives the result of an interstitial ad load and records it on the shared
 * AutoPublicityAdapter. On success it stores the ad, marks it ready and attaches a ContentCallback
 * built from this callback. On failure it clears both fields, so the adapter holds no
 * interstitial. Exceptions in either path are logged rather than thrown.
 */
package ads2;

import ads.AutoPublicityAdapter;

import com.google.android.gms.ads.LoadAdError;

import android.util.Log;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import logging.ErrorLogger;

public final class AdLoadCallback extends InterstitialAdLoadCallback {

    /**
     * Adapter whose interstitial and interstitialReady fields both callbacks write.
     */
    public final AutoPublicityAdapter adapter;

    public AdLoadCallback(AutoPublicityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdFailedToLoad(final LoadAdError error) {
        try {
            AutoPublicityAdapter adapter = this.adapter;
            adapter.interstitial = null;
            adapter.interstitialReady = false;
        } catch (Exception ex) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:CargarAdInters", Log.getStackTraceString(ex));
        }
    }

    @Override
    public final void onAdLoaded(final InterstitialAd loadedAd) {
        AutoPublicityAdapter adapter = this.adapter;
        try {
            // Sets pending flag to true
            adapter.interstitialReady = true;
            // Sets interstitial field to loaded ad object
            adapter.interstitial = loadedAd;
            ContentCallback contentCallback = new ContentCallback(this);
            InterstitialAd interstitialAd = loadedAd;

            // Registers the full-screen content callback on the loaded ad
            interstitialAd.setFullScreenContentCallback(contentCallback);
            return;
        } catch (Exception ex) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:onAdLoaded", Log.getStackTraceString(ex));
        }

    }
}
