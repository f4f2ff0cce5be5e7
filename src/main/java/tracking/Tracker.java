package tracking;

import android.app.Activity;
import android.util.Log;

import logging.ErrorLogger;
import talnelio.InstantTraductor.InstantTraductor_Activity;
import validation.Validator;

/**
 * The older screens' tracking calls, joined to the app's session and analytics: the stored
 * interface language ("Idioma"), events through InstantTraductor_Activity.logAnalyticsEvent and the
 * usage time kept in the session's AnalyticsTracker.
 */
public final class Tracker {

    /**
     * The interface language the settings hold ("Idioma", a row of the main screen's list langIds),
     * as the row of the same language in the older screens' list (LanguageList.INTERFACE_IDS); 0,
     * the device's language, when there is none or that list lacks it.
     */
    public static int getId() {
        try {
            if (InstantTraductor_Activity.appSession != null && InstantTraductor_Activity.appSession.settings != null) {
                String idioma = InstantTraductor_Activity.appSession.settings.getString("Idioma");
                if (idioma != null && Validator.numberType(idioma) != -1) {
                    languages.LanguageList main = new languages.LanguageList(null);
                    main.setLanguages(InstantTraductor_Activity.langIds);
                    MyLib.lang.LanguageList older = new MyLib.lang.LanguageList(null);
                    older.setIds(MyLib.lang.LanguageList.INTERFACE_IDS);
                    return Math.max(0, older.getIndex(main.codeAt(Integer.parseInt(idioma))));
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Tracker:getId", Log.getStackTraceString(e));
        }
        return 0;
    }

    public static void trackEvent(int value, String eventName) {
        try {
            InstantTraductor_Activity.logAnalyticsEvent(value, eventName, "Valor");
        } catch (Exception e) {
            ErrorLogger.log("Error_Tracker:trackEvent -> NombEvent:".concat(eventName), Log.getStackTraceString(e));
        }
    }

    public static void startSession(Activity activity, String appKey) {
        try {
            if (InstantTraductor_Activity.appSession != null) {
                AnalyticsTracker tracker = InstantTraductor_Activity.appSession.analytics;
                if (tracker != null && tracker.analytics != null) {
                    tracker.sessionStart = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Tracker:startSession -> ".concat(String.valueOf(appKey)), Log.getStackTraceString(e));
        }
    }

    public static void endSession(Activity activity) {
        try {
            if (InstantTraductor_Activity.appSession != null) {
                AnalyticsTracker tracker = InstantTraductor_Activity.appSession.analytics;
                if (tracker != null && tracker.analytics != null) {
                    tracker.usageSeconds += (System.currentTimeMillis() - tracker.sessionStart) / 1000L;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Tracker:endSession", Log.getStackTraceString(e));
        }
    }
}
