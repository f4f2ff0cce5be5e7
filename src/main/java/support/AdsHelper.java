/*
 * Manages one screen's banner view and at most one pending interstitial. The banner view and unit
 * are set first; load() then requests a banner ad into the view and an interstitial, whose
 * LoadListener stores the ad it receives in the interstitial field. show() displays that ad and
 * drops it, and pause, resume and destroy forward the screen's lifecycle to the banner.
 */
package support;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import logging.ErrorLogger;

/**
 * The older screens' ads: the layout's banner and one interstitial of the given unit. load()
 * requests both; show() shows the interstitial once it has come in.
 */
public final class AdsHelper {

    public final Activity activity;
    public AdView adView;
    public String adUnit;
    public InterstitialAd interstitial;

    public AdsHelper(Activity activity) {
        this.activity = activity;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
        try {
            // The banner gets the unit only while it has none, so a unit the view already carries
            // is kept; adUnit is stored for the interstitial either way.
            if (adView != null && adView.getAdUnitId() == null) {
                adView.setAdUnitId(adUnit);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Publi:UnidadBanner", Log.getStackTraceString(e));
        }
    }

    public void load() {
        try {
            if (adView != null) {
                adView.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Publi:CargarBanner", Log.getStackTraceString(e));
        }
        // A separate try, so a banner that fails does not stop the interstitial request.
        try {
            InterstitialAd.load(activity, adUnit, new AdRequest.Builder().build(), new LoadListener(this));
        } catch (Exception e) {
            ErrorLogger.log("Error_Publi:CargarInters", Log.getStackTraceString(e));
        }
    }

    /**
     * True only between a successful load callback and the next show(), destroy() or failed load.
     */
    public boolean isLoaded() {
        return interstitial != null;
    }

    /** Shows the interstitial that has come in, once; without one nothing is shown. */
    public void show() {
        try {
            if (interstitial != null) {
                interstitial.show(activity);
                // Cleared after showing, so each loaded ad is shown at most once and another
                // load() is needed for the next.
                interstitial = null;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Publi:MostrarInters", Log.getStackTraceString(e));
        }
    }

    public void pause() {
        if (adView != null) adView.pause();
    }

    public void resume() {
        if (adView != null) adView.resume();
    }

    public void destroy() {
        if (adView != null) adView.destroy();
        interstitial = null;
    }

    static final class LoadListener extends InterstitialAdLoadCallback {
        private final AdsHelper owner;

        LoadListener(AdsHelper owner) {
            this.owner = owner;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            owner.interstitial = ad;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            owner.interstitial = null;
        }
    }
}
