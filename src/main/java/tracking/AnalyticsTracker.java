package tracking;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import logging.ErrorLogger;

/**
 * The session's analytics: holds the FirebaseAnalytics instance (analytics, set by
 * AppSession.initServices), the start of the visible part of the session and the seconds of use
 * gathered so far (the activity adds them in onStop). send() logs the ad counters
 * (AutoPublicityAdapter.buildAnalyticsString) with the seconds of use as one event.
 */
public final class AnalyticsTracker {

    public final int kind;
    public FirebaseAnalytics analytics;
    public long sessionStart;
    public long usageSeconds;

    public AnalyticsTracker(int kind) {
        this.kind = kind;
        this.analytics = null;
        this.sessionStart = System.currentTimeMillis();
        this.usageSeconds = 0L;
    }

    public final void send(String datPubli) {
        try {
            if (analytics == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("DatPubli", datPubli);
            bundle.putLong("TiempoUso", usageSeconds);
            analytics.logEvent("InfoPubliApp", bundle);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_Analytics:EnvDatPubli", Log.getStackTraceString(e));
        }
    }

    public final void close() {
        try {
            analytics = null;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_Analytics:Cerrar", Log.getStackTraceString(e));
        }
    }
}
