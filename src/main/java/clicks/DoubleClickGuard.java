package clicks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import ads.TaskThread;
import logging.ErrorLogger;

/**
 * Click and double-click guard. handle() starts a timer thread (ads.TaskThread, any kind but 0)
 * for each click; the thread calls onDoubleClick 350 ms later, telling whether that click came
 * within 350 ms of the previous one. Once the last click of a series has been timed, clickRouter
 * is posted on the main thread, and it calls onClickEvent with the tag and the number of clicks
 * in the series.
 */
public abstract class DoubleClickGuard {

    // Time of the last click of any guard; 0 before the first one.
    public static long lastClickTime = 0;

    public Object lastView;
    public Runnable clickRouter;
    public Handler handler;
    public String pendingTag = null;
    public int clickCount = 0;
    public int pendingClicks = 0;

    public abstract void onClickEvent(String tag, int clickCount);

    public void handle(View view, String tag) {
        try {
            lastView = view;
            synchronized (this) {
                pendingClicks++;
            }
            new TaskThread(1, this, tag).start();
        } catch (Exception e) {
            ErrorLogger.log("Error_MLG_DobleClick:EfecClick", Log.getStackTraceString(e));
        }
    }

    public void onDoubleClick(long time, String tag, boolean isDouble) {
        try {
            synchronized (this) {
                if (isDouble && tag != null && tag.equals(pendingTag)) {
                    clickCount++;
                } else {
                    clickCount = 1;
                    pendingTag = tag;
                }
                pendingClicks--;
                // A later click is still being timed: it closes the series.
                if (pendingClicks > 0) {
                    return;
                }
            }
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(clickRouter);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLG_DobleClick:EstClick", Log.getStackTraceString(e));
        }
    }

    // Runs on the main thread (clickRouter): hands the finished series to onClickEvent.
    public void fireClickEvent() {
        String tag;
        int count;
        synchronized (this) {
            tag = pendingTag;
            count = clickCount;
            pendingTag = null;
            clickCount = 0;
        }
        if (tag != null) {
            onClickEvent(tag, count);
        }
    }
}
