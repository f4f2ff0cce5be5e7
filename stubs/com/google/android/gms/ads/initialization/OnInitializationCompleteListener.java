/* Stand-in for Google Mobile Ads: OnInitializationCompleteListener (MobileAds.initialize callback). */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
