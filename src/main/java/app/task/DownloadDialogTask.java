package app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import MyLib.process.ProcessState;
import logging.ErrorLogger;

/** A wait dialog while the OCR languages download (mode 3). */
public final class DownloadDialogTask extends AsyncTask<Void, Void, Void> {

    public final Activity activity;
    ProgressDialog dialog;

    public DownloadDialogTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(activity, null, activity.getString(talnelio.InstantTraductor.R.string.GCam_Espere));
    }

    @Override
    protected Void doInBackground(Void... params) {
        SystemClock.sleep(250L);
        while (ProcessState.getMode() == 3) {
            SystemClock.sleep(150L);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            ErrorLogger.log("Error_Camara:DialogDescarga", Log.getStackTraceString(e));
        }
    }
}
