package ads2;

import ads.AutoPublicityAdapter;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import logging.ErrorLogger;

/**
 * Full-screen content callback of the interstitial that AdLoadCallback registers on each loaded
 * ad. While the ad is on screen AutoPublicityAdapter.blocking holds translation back. The ad is
 * used once: it is dropped when shown or when it fails to show, so autoShowAd loads another. On
 * dismissal the session counters are added to their totals, as FullScreenCallback does when a
 * banner or native ad is closed, so the next interstitial waits for new impressions.
 */
public final class ContentCallback extends FullScreenContentCallback {

    public final AdLoadCallback owner;

    public ContentCallback(AdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        try {
            AutoPublicityAdapter.blocking = true;
            owner.adapter.interstitial = null;
            owner.adapter.interstitialReady = false;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:onAdShowedFullScreenContent", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        try {
            AutoPublicityAdapter.blocking = false;
            owner.adapter.interstitial = null;
            owner.adapter.interstitialReady = false;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:onAdFailedToShowFullScreenContent", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        try {
            AutoPublicityAdapter.blocking = false;
            AutoPublicityAdapter.countA += AutoPublicityAdapter.impressionCount;
            AutoPublicityAdapter.impressionCount = 0L;
            AutoPublicityAdapter.countC += AutoPublicityAdapter.tapCount;
            AutoPublicityAdapter.tapCount = 0L;
            AutoPublicityAdapter.countE += AutoPublicityAdapter.countG;
            AutoPublicityAdapter.countG = 0L;
            AutoPublicityAdapter.countH += AutoPublicityAdapter.countJ;
            AutoPublicityAdapter.countJ = 0L;
            AutoPublicityAdapter.thresholdReached = false;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:onAdDismissedFullScreenContent", Log.getStackTraceString(e));
        }
    }
}
