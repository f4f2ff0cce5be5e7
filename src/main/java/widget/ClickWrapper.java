package widget;

import android.util.Log;

import logging.ErrorLogger;

/** Counts the clicks that ads.VerifyCodeClickListener (any kind but 0) has passed on to a wrapped listener. */
public final class ClickWrapper {
    public int clickCount;

    public final void notifyClick(int count) {
        try {
            this.clickCount += count;
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Click:NotificarClick", Log.getStackTraceString(e));
        }
    }
}
