package app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import MyLib.process.ProcessState;
import logging.ErrorLogger;

/** A wait dialog while a picked OCR data file is installed (mode 1); cancelTask ends it. */
public final class OcrTask extends AsyncTask<Void, Void, Void> {

    public final Activity activity;
    ProgressDialog dialog;
    volatile boolean running = true;

    public OcrTask(Activity activity) {
        this.activity = activity;
    }

    public boolean isRunning() {
        return running;
    }

    public void cancelTask() {
        running = false;
        cancel(false);
        close();
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(activity, null, activity.getString(talnelio.InstantTraductor.R.string.GCam_Espere));
    }

    @Override
    protected Void doInBackground(Void... params) {
        SystemClock.sleep(250L);
        while (running && ProcessState.getMode() == 1) {
            SystemClock.sleep(150L);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        running = false;
        close();
    }

    private void close() {
        try {
            if (dialog != null) dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
            ErrorLogger.log("Error_Camara:DialogOcr", Log.getStackTraceString(e));
        }
    }
}
