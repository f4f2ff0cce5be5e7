package ads2;

import app.state.LoadedAd;

import app.state.StateHolder;

import ads.AutoPublicityAdapter;

import app.media.AdError;

import adclient.FullScreenContentApi;
import adclient.FullScreenContentWrapper;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.ads.ba;

import adutil.LogUtil;

import logging.ErrorLogger;

public final class AdLoadCallback extends StateHolder {

    public final AutoPublicityAdapter adapter;

    public AdLoadCallback(AutoPublicityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleCsi(final AdError error) {
        try {
            AutoPublicityAdapter adapter = this.adapter;
            adapter.interstitial = null;
            adapter.interstitialReady = false;
        } catch (Exception ex) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:CargarAdInters", Log.getStackTraceString(ex));
        }
    }

    @Override
    public final void onEvent(final Object loaderFullScreenContentAdLoadedInformation) {
        // This cast sits outside the try, so a wrong type propagates to the caller instead of
        // being logged.
        LoadedAd loadedAd = (LoadedAd) loaderFullScreenContentAdLoadedInformation;
        AutoPublicityAdapter adapter = this.adapter;
        try {
            // Sets pending flag to true
            adapter.interstitialReady = true;
            // Sets interstitial field to loaded ad object
            adapter.interstitial = (ba) loadedAd;
            com.google.ads.mediation.d contentCallback = new com.google.ads.mediation.d(this);
            ba interstitialAd = (ba) loadedAd;

            // Registers the full-screen content callback on the loaded ad
            try {
                // With a null c no callback is registered and nothing is reported; a
                // RemoteException is only logged, and the ad stays stored as ready.
                FullScreenContentApi contentApi = interstitialAd.c;
                if (contentApi != null) {
                    contentApi.setContentCallback(new FullScreenContentWrapper(contentCallback));
                }
            } catch (RemoteException e) {
                LogUtil.warn("#007 Could not call remote method.", e);
            }
            return;
        } catch (Exception ex) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:onAdLoaded", Log.getStackTraceString(ex));
        }

    }
}
