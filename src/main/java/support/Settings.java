/*
 * Reads and writes the camera screen's last language pair through the shared session's settings;
 * while there is no session or settings, reading gives null and writing does nothing.
 */
package support;

import android.util.Log;

import ads.AppSession;
import logging.ErrorLogger;
import talnelio.InstantTraductor.InstantTraductor_Activity;

/**
 * The camera screen's last language pair, kept in the app's settings ("RecordUltIdioCamara"): the
 * rows of its two spinners, source then target.
 */
public final class Settings {

    public static int[] getLastLanguages() {
        try {
            AppSession session = InstantTraductor_Activity.appSession;
            if (session != null && session.settings != null) {
                // Also null when the stored value is absent or is not a comma-separated list of
                // numbers; a stored pair reads back as two numbers, e.g. {3, 7}.
                return session.settings.getIntArray("RecordUltIdioCamara");
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Settings:ObtUltIdiomas", Log.getStackTraceString(e));
        }
        return null;
    }

    public static void setLastLanguages(int orig, int trad) {
        try {
            AppSession session = InstantTraductor_Activity.appSession;
            if (session != null && session.settings != null) {
                // Stored as one value, e.g. rows 3 and 7 become "3,7", and saveConfig is called on
                // every change.
                session.settings.putIntArray("RecordUltIdioCamara", new int[]{orig, trad});
                session.saveConfig();
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Settings:GuardUltIdiomas", Log.getStackTraceString(e));
        }
    }
}
