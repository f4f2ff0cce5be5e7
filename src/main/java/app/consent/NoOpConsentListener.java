package app.consent;

import consenterror.ConsentError;
import consentform.ConsentCallback;

/**
 * Callback that ignores the result, including any error it reports.
 */
public final class NoOpConsentListener implements ConsentCallback {
    @Override
    public final void onConsentChanged(ConsentError consentError) {
        // Intentionally empty.
    }
}
