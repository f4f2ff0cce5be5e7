package ads2;

import app.media.AdError;

import ads.AutoPublicityAdapter;

import app.media.AdContentCallback;

import logging.ErrorLogger;

import android.util.Log;

public final class FullScreenCallback extends AdContentCallback {

    public final AutoPublicityAdapter adapter;
    /**
     * 0 selects the banner branch; every other value takes the native branch.
     */
    public final int mode;

    public FullScreenCallback(AutoPublicityAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void onAdShowed() {
        // Counters are static, so every adapter instance adds to the same totals.
        switch (this.mode) {
            case 0: {
                AutoPublicityAdapter adapter = this.adapter;
                try {
                    adapter.bannerReady = true;
                    AutoPublicityAdapter.impressionCount += 1L;
                    adapter.lastBannerTime = System.currentTimeMillis();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                    ErrorLogger.reportError();
                }
                return;
            }
            default: {
                AutoPublicityAdapter adapter = this.adapter;
                try {
                    AutoPublicityAdapter.nativeImpressionCount += 1L;
                    adapter.lastNativeTime = System.currentTimeMillis();
                } catch (Exception e) {
                    ErrorLogger.logError("Error_MLGA_AdPubliAdapt:onAdDismissedFullScreenContent", Log.getStackTraceString(e));
                }
            }
        }
    }

    @Override
    public final void onAdFailedToShow(AdError adError) {
        // On a failed show, mode 0 marks the banner unready and loads a new image; other modes
        // only drop nativeLoader.
        switch (this.mode) {
            case 0: {
                AutoPublicityAdapter adapter = this.adapter;
                try {
                    adapter.bannerReady = false;
                    adapter.loadBannerImage();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                    ErrorLogger.reportError();
                }
                return;
            }
            default: {
                AutoPublicityAdapter adapter = this.adapter;
                try {
                    adapter.nativeLoader = null;
                } catch (Exception e) {
                    ErrorLogger.logError("Error_MLGA_AdPubliAdapt:onAdDismissedFullScreenContent", Log.getStackTraceString(e));
                }
            }
        }
    }

    @Override
    public final void onAdPaid() {
        // Paid, click and impression events do nothing in either mode.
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
    public final void onAdDismissed() {
        switch (this.mode) {
            case 0: {
                try {
                    // Each session counter is added to its total before being zeroed; swapping any
                    // pair would lose that session's count.
                    AutoPublicityAdapter.totalImpressionCount += AutoPublicityAdapter.impressionCount;
                    AutoPublicityAdapter.impressionCount = 0L;
                    // Only this branch counts banner dismissals; the other branch increments
                    // nativeDismissCount instead.
                    ++AutoPublicityAdapter.bannerDismissCount;
                    AutoPublicityAdapter.totalTapCount += AutoPublicityAdapter.tapCount;
                    AutoPublicityAdapter.tapCount = 0L;
                    AutoPublicityAdapter.totalExtraCount += AutoPublicityAdapter.extraCount;
                    AutoPublicityAdapter.extraCount = 0L;
                    AutoPublicityAdapter.totalNativeImpressionCount += AutoPublicityAdapter.nativeImpressionCount;
                    AutoPublicityAdapter.nativeImpressionCount = 0L;
                    // thresholdReached is cleared on every dismissal, whatever the mode.
                    AutoPublicityAdapter.thresholdReached = false;
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                    ErrorLogger.reportError();
                }

                return;
            }
            default: {
                try {
                    AutoPublicityAdapter.totalImpressionCount += AutoPublicityAdapter.impressionCount;
                    AutoPublicityAdapter.impressionCount = 0L;
                    AutoPublicityAdapter.totalTapCount += AutoPublicityAdapter.tapCount;
                    AutoPublicityAdapter.tapCount = 0L;
                    AutoPublicityAdapter.totalExtraCount += AutoPublicityAdapter.extraCount;
                    AutoPublicityAdapter.extraCount = 0L;
                    AutoPublicityAdapter.totalNativeImpressionCount += AutoPublicityAdapter.nativeImpressionCount;
                    AutoPublicityAdapter.nativeImpressionCount = 0L;
                    ++AutoPublicityAdapter.nativeDismissCount;
                    AutoPublicityAdapter.thresholdReached = false;
                } catch (Exception e) {
                    ErrorLogger.logError("Error_MLGA_AdPubliAdapt:onAdDismissedFullScreenContent", Log.getStackTraceString(e));
                }

            }
        }
    }
}
