/*
 * Builds one JSON body from IdSegui plus the key/value pairs, then walks hostA, hostB and hostAux
 * in that order. For each non-empty host, run starts a POST with configure and polls state, which
 * onStateChanged updates as the request goes on. State 5 ends the run; a negative state or the
 * deadline moves on to the next host, and after the last host run just returns.
 */
package info;

import android.os.SystemClock;
import android.util.Log;

import org.json.JSONObject;

import app.util.RandomGenerator;
import http.RawHttpClient;
import logging.ErrorLogger;

/**
 * Sends one real-time status line (keys and values) to the tracking server named in the static
 * configuration of app.util.RandomGenerator (trackingId, hostA, hostB, hostAux): it tries each
 * host in turn until one accepts, waiting at most timeoutSeconds for each.
 */
public final class EnvInfoSender extends RawHttpClient implements Runnable {
    public final String[] keys;
    public final String[] values;
    public final int timeoutSeconds;
    public final boolean plainHttp;
    /**
     * Written by onStateChanged while run polls it; the request itself runs on another thread
     * (ClickRouter kind 12 calls execute), so volatile makes each write visible to the loop.
     */
    public volatile int state = 0;

    public EnvInfoSender(String[] keys, String[] values, int timeoutSeconds, boolean plainHttp) {
        this.keys = keys;
        this.values = values;
        this.timeoutSeconds = timeoutSeconds;
        this.plainHttp = plainHttp;
    }

    @Override
    public void onStateChanged(int state) {
        this.state = state;
    }

    @Override
    public void run() {
        String body;
        try {
            JSONObject json = new JSONObject();
            json.put("IdSegui", RandomGenerator.trackingId == null ? "" : RandomGenerator.trackingId);
            // Extra entries in the longer array are ignored, and a null value is sent as an empty
            // string.
            for (int i = 0; i < keys.length && i < values.length; i++) {
                json.put(keys[i], values[i] == null ? "" : values[i]);
            }
            body = json.toString();
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:EnvInfoSegui:CrearMensaje", Log.getStackTraceString(e));
            return;
        }
        String[] hosts = {RandomGenerator.hostA, RandomGenerator.hostB, RandomGenerator.hostAux};
        for (String host : hosts) {
            try {
                if (host == null || host.equals("")) {
                    continue;
                }
                // Reset for each host so a state left by the previous host's request cannot end
                // this wait early.
                state = 0;
                configure(timeoutSeconds * 1000, timeoutSeconds * 1000,
                        "POST " + (plainHttp ? "http://" : "https://") + host + "/HEnvInfoSeguiTiempoReal " + body,
                        "{'Content-Type':'application/json; charset=utf-8'}");
                // The deadline is twice timeoutSeconds, matching the two millisecond timeouts
                // passed to configure; with 10 the loop waits at most 20 000 ms.
                long end = SystemClock.elapsedRealtime() + timeoutSeconds * 2000L;
                while (state >= 0 && state != 5 && SystemClock.elapsedRealtime() < end) {
                    SystemClock.sleep(100L);
                }
                if (state == 5) {
                    return;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_ML:EnvInfoSegui:EnvMensaje", Log.getStackTraceString(e));
            }
        }
    }
}
