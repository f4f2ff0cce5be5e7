/*
 * Telephony callback that acts on each display-info change. Override network types 3, 4 and 5
 * become the value 10 and any other type becomes 5, which is passed to lm.g with the held lm.
 */
package com.google.android.gms.internal.ads;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyCallback.DisplayInfoListener;
import android.telephony.TelephonyDisplayInfo;

public final class Il extends TelephonyCallback implements DisplayInfoListener {
    public final lm a;

    public Il(lm a) {
        this.a = a;
    }

    @Override // android.telephony.TelephonyCallback.DisplayInfoListener
    public final void onDisplayInfoChanged(TelephonyDisplayInfo info) {
        int overrideNetworkType = info.getOverrideNetworkType();
        // For example, type 4 gives 10 and type 0 gives 5.
        boolean overridden = overrideNetworkType == 3 || overrideNetworkType == 4 || overrideNetworkType == 5;
        lm.g(this.a, overridden ? 10 : 5);
    }
}
