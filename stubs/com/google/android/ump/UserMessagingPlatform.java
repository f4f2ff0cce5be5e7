/* Stand-in for the User Messaging Platform (consent): com.google.android.ump.UserMessagingPlatform
   (not served here). It shows no form. The consent state lives in this process: after the first
   consent-info update the status is REQUIRED (a user who must be asked), unless a test set another
   status first; loadAndShowConsentFormIfRequired() then "shows" the form, which answers with
   formAnswer (OBTAINED unless a test changes it), and tells the listener. Every answer comes on the
   main thread, and the calls are recorded (requestCount, formShownCount). */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {

    /** Stand-in only: consent state and what the app asked. */
    public static volatile int status = ConsentInformation.ConsentStatus.UNKNOWN;
    public static volatile int formAnswer = ConsentInformation.ConsentStatus.OBTAINED;
    public static int requestCount;
    public static int formShownCount;

    private static final ConsentInformation INFORMATION = new ConsentInformation() {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                final OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            synchronized (UserMessagingPlatform.class) {
                requestCount++;
                if (status == ConsentStatus.UNKNOWN) {
                    status = ConsentStatus.REQUIRED;
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (onSuccess != null) {
                        onSuccess.onConsentInfoUpdateSuccess();
                    }
                }
            });
        }

        @Override
        public int getConsentStatus() {
            return status;
        }

        @Override
        public boolean canRequestAds() {
            int current = status;
            return current == ConsentStatus.OBTAINED || current == ConsentStatus.NOT_REQUIRED;
        }
    };

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            final ConsentForm.OnConsentFormDismissedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (UserMessagingPlatform.class) {
                    if (status == ConsentInformation.ConsentStatus.REQUIRED) {
                        formShownCount++;
                        status = formAnswer;
                    }
                }
                if (listener != null) {
                    listener.onConsentFormDismissed(null);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
