/* Stand-in for Google Mobile Ads: com.google.android.gms.ads.MobileAds (not served here). It shows no
   ads; it answers initialize() and records the calls. Loads made through the other stand-ins are
   answered with "no fill" unless a test sets fill = true (then with an empty ad). */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** Stand-in only: number of initialize() calls. */
    public static int initCount;
    /** Stand-in only: when true, ad loads are answered with an (empty) ad instead of "no fill". */
    public static volatile boolean fill;

    private static final InitializationStatus STATUS = new InitializationStatus() {
    };

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        synchronized (MobileAds.class) {
            initCount++;
        }
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitializationComplete(STATUS);
                }
            });
        }
    }

    /** Stand-in only: the SDK answers its callbacks on the main thread. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Stand-in only: the error the SDK gives when it has no ad to serve. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }
}
