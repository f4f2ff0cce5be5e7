/*
 * Handles the dismissal of a consent form. Any form error is logged first. If the manager's
 * consent checker allows ad requests, the manager's adsInitialized flag is set to true. Then, when
 * AdsConsentManager.hasConsent reports no consent for the activity, the form is loaded and shown
 * again with a listener that ignores its outcome. Failures in either step are logged through
 * ErrorLogger instead of being thrown.
 */
package app.consent;

import logging.ErrorLogger;

import android.app.Activity;
import android.util.Log;

import tracking.AdsConsentManager;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentInitializer implements ConsentForm.OnConsentFormDismissedListener {

    public final AdsConsentManager consentManager;
    public final Activity activity;

    public ConsentInitializer(AdsConsentManager consentManager, Activity activity) {
        this.consentManager = consentManager;
        this.activity = activity;
    }

    @Override
    public final void onConsentFormDismissed(FormError consentError) {
        if (consentError != null) {
            Log.w("ContentValues", consentError.getErrorCode() + ": " + consentError.getMessage());
        }

        // When ads cannot be requested, the dismissal ends after the error log, with no flag
        // change and no new form.
        if (this.consentManager.consentChecker.canRequestAds()) {
            try {
                this.consentManager.adsInitialized.getAndSet(true);
            } catch (Exception ex) {
                ErrorLogger.log(
                        "Error_Consentimiento:initializeMobileAdsSdk",
                        Log.getStackTraceString(ex)
                );
            }

            if (!AdsConsentManager.hasConsent(this.activity)) {
                try {
                    // The second form's dismissal goes to NoOpConsentListener, so this method is
                    // not run again for it and no further form is requested.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this.activity, new NoOpConsentListener());
                } catch (Exception ex) {
                    ErrorLogger.log(
                            "Error_Consentimiento:ReSolicitudConsentUsu",
                            Log.getStackTraceString(ex)
                    );
                }
            }
        }
    }
}
