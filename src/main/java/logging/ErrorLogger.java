/*
 * Collects errors in a bounded in-memory list and sends them on demand. log writes each tag and
 * stack to logcat and to the list. report drains the list into one JSON body and POSTs it to
 * info's hostA through HttpResponseListener. init must have set info, whose fields both gate the
 * send and fill the body.
 */
package logging;

import android.util.Log;

import java.util.ArrayList;

import ads.HttpResponseListener;
import tracking.SeguiInfo;

/**
 * The app's error log: every caught exception is logged here under its step's tag, and
 * report() sends what was logged to the error server named in info, when the server's
 * configuration has enabled it.
 */
public final class ErrorLogger {

    public static SeguiInfo info;
    /**
     * Every access is synchronized on the list itself, and log caps it at 50 entries.
     */
    private static final ArrayList<String> entries = new ArrayList<>();

    public static void init() {
        if (info == null) {
            info = new SeguiInfo();
        }
    }

    public static void log(String tag, String stack) {
        Log.e(tag, stack == null ? "" : stack);
        synchronized (entries) {
            // At 50 entries the oldest is dropped before the new one is added, so the list never
            // passes 50 and the 51st log leaves entries 2 to 51.
            if (entries.size() >= 50) {
                entries.remove(0);
            }
            entries.add(tag + "\n" + stack);
        }
    }

    public static void report() {
        try {
            SeguiInfo si = info;
            if (si == null || !si.enabled || si.hostA == null) {
                return;
            }
            StringBuilder errors = new StringBuilder();
            // Entries are copied and cleared under one lock, so an entry logged meanwhile waits
            // for the next report and no entry is sent twice.
            synchronized (entries) {
                if (entries.isEmpty()) {
                    return;
                }
                for (String entry : entries) {
                    errors.append(entry).append("\n\n");
                }
                entries.clear();
            }
            String body = "{\"App\":" + quote(si.appName) + ",\"Version\":" + quote(si.version)
                    + ",\"Disp\":" + quote(si.deviceLine) + ",\"Estado\":" + quote(si.status)
                    + ",\"Errores\":" + quote(errors.toString()) + "}";
            new HttpResponseListener(si, 4).configure(5000, 15000,
                    "POST https://" + si.hostA + "/HEnvInfoServErrores " + body,
                    "{'Content-Type':'application/json; charset=utf-8'}");
        } catch (Exception e) {
            Log.e("Error_ML:Segui_EnvInfoSeguiApp:HEnvInfoServErrores", Log.getStackTraceString(e));
        }
    }

    private static String quote(String text) {
        if (text == null) {
            return "\"\"";
        }
        // Backslashes are doubled first so the backslashes added by the later escapes are not
        // doubled again, and carriage returns are dropped; a value holding a quote comes out with
        // that quote preceded by a backslash.
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "").replace("\t", "\\t") + "\"";
    }
}
