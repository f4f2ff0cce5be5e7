/* Stand-in for Google Mobile Ads: AdLoader and AdLoader.Builder (native ads). It never shows an ad:
   loadAd() is answered on the main thread with "no fill" through the AdListener, or, when
   MobileAds.fill is set, with an empty NativeAd (no assets) to the native listener and onAdLoaded.
   It records the loads. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    /** Stand-in only: number of loadAd() calls on all loaders. */
    public static int loadCount;

    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    AdLoader(Builder builder) {
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        synchronized (AdLoader.class) {
            loadCount++;
        }
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.fill) {
                    if (nativeListener != null) {
                        nativeListener.onNativeAdLoaded(NativeAd.empty());
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(MobileAds.noFill());
                }
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            // No ad is fetched, so neither is kept.
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
