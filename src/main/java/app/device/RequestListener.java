/*
 * Watches an HTTP request's state and clears the owning session's requestPending flag once the
 * request ends.
 */
package app.device;

import ads.AppSession;

import android.util.Log;

import http.RawHttpClient;

import logging.ErrorLogger;

public final class RequestListener extends RawHttpClient {

    public final int mode;
    public final AppSession owner;

    public RequestListener(AppSession owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * In both branches state 5 or any negative state clears the flag, and other states such as 3
     * leave it set. The mode only chooses how a failure is logged: mode 0 uses Log.e and every
     * other mode uses ErrorLogger.
     */
    @Override
    public final void onStateChanged(int state) {
        switch (this.mode) {
            case 0:
                if (state == 5 || state < 0) {
                    try {
                        this.owner.requestPending = false;
                    } catch (Exception e) {
                        Log.e("Error_MLGA_GestorApps:SincroServUltVersApp->ListenerPetHttp", Log.getStackTraceString(e));
                    }
                }
                break;
            default:
                if (state == 5 || state < 0) {
                    try {
                        this.owner.requestPending = false;
                    } catch (Exception e) {
                        ErrorLogger.log("Error_MLGA_GestorApps:VerifPQ->ListenerPetHttp", Log.getStackTraceString(e));
                    }
                }
                break;
        }
    }
}
