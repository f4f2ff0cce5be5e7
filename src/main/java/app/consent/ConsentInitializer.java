package app.consent;

import consentinfo.ConsentChecker;

import logging.ErrorLogger;

import android.app.Activity;
import android.util.Log;

import core.AdsConsentManager;

import com.google.android.gms.internal.measurement.c2_2;

import consenterror.ConsentError;

import java.util.concurrent.atomic.AtomicBoolean;

import consentform.ConsentCallback;

public final class ConsentInitializer implements ConsentCallback {

    public final AdsConsentManager consentManager;
    public final Activity activity;

    public ConsentInitializer(AdsConsentManager consentManager, Activity activity) {
        this.consentManager = consentManager;
        this.activity = activity;
    }

    @Override
    public final void onConsentChanged(ConsentError consentError) {
        // An error is only logged; the ads check below still runs.
        if (consentError != null) {
            Log.w("ContentValues", consentError.code + ": " + consentError.message);
        }

        // Nothing happens at all unless ads may be requested.
        if (((ConsentChecker) this.consentManager.consentChecker).canRequestAds()) {
            try {
                ((AtomicBoolean) this.consentManager.adsInitialized).getAndSet(true);
            } catch (Exception ex) {
                ErrorLogger.log(
                        "Error_Consentimiento:initializeMobileAdsSdk",
                        Log.getStackTraceString(ex)
                );
            }

            // Asks again only while consent is missing; failures are logged, not rethrown.
            if (!AdsConsentManager.isConsentGiven(this.activity)) {
                try {
                    c2_2.y(this.activity, new NoOpConsentListener());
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
