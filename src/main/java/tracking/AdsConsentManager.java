package tracking;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

import app.consent.ConsentInitializer;
import logging.ErrorLogger;

/**
 * The user's consent for ads (User Messaging Platform). request() (TranslatorTask kind 2, at start)
 * updates the consent information; on success the consent form is loaded and shown when it is
 * required, and ConsentInitializer handles its dismissal. hasConsent() tells whether the user has
 * answered (or does not need to), so the activity can ask again before translating.
 */
public final class AdsConsentManager implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener {

    public final int kind;
    public ConsentInformation consentChecker;
    public final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    public Activity activity;

    public AdsConsentManager(int kind) {
        this.kind = kind;
    }

    public final void request(Context context) {
        try {
            activity = (Activity) context;
            ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
            consentChecker = UserMessagingPlatform.getConsentInformation(context);
            consentChecker.requestConsentInfoUpdate(activity, params, this, this);
        } catch (Exception e) {
            ErrorLogger.log("Error_Consentimiento:SolicitudConsentUsu", Log.getStackTraceString(e));
        }

        // Consent given in an earlier session lets ads start at once.
        try {
            if (consentChecker != null && consentChecker.canRequestAds()) {
                adsInitialized.getAndSet(true);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Consentimiento:initializeMobileAdsSdk", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        try {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentInitializer(this, activity));
        } catch (Exception e) {
            ErrorLogger.log("Error_Consentimiento:CargarFormConsentUsu", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        try {
            Log.w("ContentValues", formError.getErrorCode() + ": " + formError.getMessage());
        } catch (Exception e) {
            ErrorLogger.log("Error_Consentimiento:ActInfoConsentUsu", Log.getStackTraceString(e));
        }
    }

    public static boolean hasConsent(Context context) {
        try {
            int status = UserMessagingPlatform.getConsentInformation(context).getConsentStatus();
            return status == ConsentInformation.ConsentStatus.OBTAINED
                    || status == ConsentInformation.ConsentStatus.NOT_REQUIRED;
        } catch (Exception e) {
            ErrorLogger.log("Error_Consentimiento:VerifConsentUsu", Log.getStackTraceString(e));
            return false;
        }
    }
}
