/* Stand-in for Google Mobile Ads: RewardedAd. The app never loads one (no load code exists); the
   stand-in only gives show() its type. Showing nothing, it records the call and reports no reward. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {

    /** Stand-in only: number of show() calls. */
    public static int showCount;

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        synchronized (RewardedAd.class) {
            showCount++;
        }
    }
}
