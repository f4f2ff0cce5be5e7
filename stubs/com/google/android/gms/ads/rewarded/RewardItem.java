/* Stand-in for Google Mobile Ads: RewardItem (the reward of a rewarded ad; the app reads none of its members). */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
