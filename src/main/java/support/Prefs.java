package support;

import android.util.Log;

import logging.ErrorLogger;
import talnelio.InstantTraductor.InstantTraductor_Activity;

/**
 * The older screens' stored preferences by number, kept in the app's settings: 2 the width and 3
 * the height of the pictures ("AnchoImg", "AltoImg"); null when none is stored.
 */
public final class Prefs {

    public static String get(int index) {
        try {
            String key = index == 2 ? "AnchoImg" : index == 3 ? "AltoImg" : null;
            if (key != null && InstantTraductor_Activity.appSession != null && InstantTraductor_Activity.appSession.settings != null) {
                return InstantTraductor_Activity.appSession.settings.getString(key);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Prefs:Obtener", Log.getStackTraceString(e));
        }
        return null;
    }
}
