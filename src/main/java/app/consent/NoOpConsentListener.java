/*
 * Dismissal listener that does nothing, for forms whose outcome needs no follow-up.
 */
package app.consent;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class NoOpConsentListener implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public final void onConsentFormDismissed(FormError consentError) {
        // Intentionally empty.
    }
}
