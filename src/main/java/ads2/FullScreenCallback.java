/*
 * Handles ad load and close events for an AutoPublicityAdapter in one of two modes: mode 0 works
 * on the banner fields, and any other value works on the native fields. A load sets readiness and
 * timestamps and bumps static pending counters. A failed mode-0 load clears readiness and calls
 * loadBannerImage, while a failed load in other modes drops the native loader. On close, every
 * pending static counter is added to its running total and reset, and the threshold flag is
 * cleared. Open, click and impression events do nothing.
 */
package ads2;

import com.google.android.gms.ads.LoadAdError;

import ads.AutoPublicityAdapter;

import com.google.android.gms.ads.AdListener;

import logging.ErrorLogger;

import android.util.Log;

public final class FullScreenCallback extends AdListener {

    public final AutoPublicityAdapter adapter;
    /**
     * Selects the branch in every callback: 0 for the banner fields, any other value for the
     * native path.
     */
    public final int mode;

    public FullScreenCallback(AutoPublicityAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void onAdLoaded() {
        switch (this.mode) {
            case 0: {
                AutoPublicityAdapter adapter = this.adapter;
                try {
                    adapter.bannerReady = true;
                    // impressionCount is static, so it counts loads across all adapters and
                    // callbacks until onAdClosed moves it into countA.
                    AutoPublicityAdapter.impressionCount += 1L;
                    adapter.lastBannerTime = System.currentTimeMillis();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                    ErrorLogger.report();
                }
                return;
            }
            default: {
                AutoPublicityAdapter adapter = this.adapter;
                try {
                    // Loads in modes other than 0 are counted in the static countJ, which
                    // onAdClosed later adds to countH.
                    AutoPublicityAdapter.countJ += 1L;
                    adapter.lastNativeTime = System.currentTimeMillis();
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLGA_AdPubliAdapt:onAdDismissedFullScreenContent", Log.getStackTraceString(e));
                }
            }
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        switch (this.mode) {
            case 0: {
                AutoPublicityAdapter adapter = this.adapter;
                try {
                    adapter.bannerReady = false;
                    // Readiness is cleared before the reload call, so the flag is already false
                    // even if loadBannerImage throws.
                    adapter.loadBannerImage();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                    ErrorLogger.report();
                }
                return;
            }
            default: {
                AutoPublicityAdapter adapter = this.adapter;
                try {
                    adapter.nativeLoader = null;
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLGA_AdPubliAdapt:onAdDismissedFullScreenContent", Log.getStackTraceString(e));
                }
            }
        }
    }

    @Override
    public final void onAdOpened() {
        // Both branches are empty, so opening has no effect in either mode.
        int currentMode = this.mode;
        switch (currentMode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAdClicked() {
        int currentMode = this.mode;
        switch (currentMode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAdImpression() {
        int currentMode = this.mode;
        switch (currentMode) {
            case 0:
                break;
            default:
                break;
        }
    }

    private final void runHappensAfter() {}

    private final void initialize() {}

    private final void release() {}

    private final void dispose() {}

    private final void pause() {}

    private final void resume() {}

    @Override
    public final void onAdClosed() {
        switch (this.mode) {
            case 0: {
                try {
                    // Each pending counter is added to its total and then zeroed, so a value is
                    // counted only once; e.g. impressionCount 3 and countA 10 become countA 13 and
                    // impressionCount 0.
                    AutoPublicityAdapter.countA += AutoPublicityAdapter.impressionCount;
                    AutoPublicityAdapter.impressionCount = 0L;
                    // Only mode 0 increments countB; the other branch increments countI instead.
                    ++AutoPublicityAdapter.countB;
                    AutoPublicityAdapter.countC += AutoPublicityAdapter.tapCount;
                    AutoPublicityAdapter.tapCount = 0L;
                    AutoPublicityAdapter.countE += AutoPublicityAdapter.countG;
                    AutoPublicityAdapter.countG = 0L;
                    AutoPublicityAdapter.countH += AutoPublicityAdapter.countJ;
                    AutoPublicityAdapter.countJ = 0L;
                    AutoPublicityAdapter.thresholdReached = false;
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                    ErrorLogger.report();
                }

                return;
            }
            // This is the same fold as mode 0, except that countI is incremented instead of
            // countB.
            default: {
                try {
                    AutoPublicityAdapter.countA += AutoPublicityAdapter.impressionCount;
                    AutoPublicityAdapter.impressionCount = 0L;
                    AutoPublicityAdapter.countC += AutoPublicityAdapter.tapCount;
                    AutoPublicityAdapter.tapCount = 0L;
                    AutoPublicityAdapter.countE += AutoPublicityAdapter.countG;
                    AutoPublicityAdapter.countG = 0L;
                    AutoPublicityAdapter.countH += AutoPublicityAdapter.countJ;
                    AutoPublicityAdapter.countJ = 0L;
                    ++AutoPublicityAdapter.countI;
                    // thresholdReached is cleared after every close, whatever the mode.
                    AutoPublicityAdapter.thresholdReached = false;
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLGA_AdPubliAdapt:onAdDismissedFullScreenContent", Log.getStackTraceString(e));
                }

            }
        }
    }
}
