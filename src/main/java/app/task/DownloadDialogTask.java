/*
 * Shows a wait dialog before the background work starts, then polls ProcessState every 150 ms
 * while running is true and the mode equals this task's mode; when polling ends, onPostExecute
 * dismisses the dialog. The public constructor waits on mode 3.
 */
package app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import MyLib.process.ProcessState;
import logging.ErrorLogger;

/** A wait dialog while the OCR languages download (mode 3), or while the given file job runs. */
public class DownloadDialogTask extends AsyncTask<Void, Void, Void> {

    public final Activity activity;
    final int mode;
    ProgressDialog dialog;
    /**
     * Volatile so that a stop written on the main thread, by onPostExecute or OcrTask.cancelTask,
     * ends the background poll.
     */
    volatile boolean running = true;

    public DownloadDialogTask(Activity activity) {
        this(activity, 3);
    }

    DownloadDialogTask(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(activity, null, activity.getString(talnelio.InstantTraductor.R.string.GCam_Espere));
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The screen sets the mode just after starting this task.
        SystemClock.sleep(250L);
        // If the mode is still not set after the 250 ms sleep, this loop ends at once and the
        // dialog closes.
        while (running && ProcessState.getMode() == mode) {
            SystemClock.sleep(150L);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        running = false;
        close();
    }

    /**
     * Also called by OcrTask.cancelTask; setting dialog to null keeps a second call from
     * dismissing it again.
     */
    final void close() {
        try {
            if (dialog != null) dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
            ErrorLogger.log("Error_Camara:DialogEspera", Log.getStackTraceString(e));
        }
    }
}
