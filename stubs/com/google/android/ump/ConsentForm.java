/* Stand-in for the User Messaging Platform (consent): ConsentForm and its dismissed listener. */
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
