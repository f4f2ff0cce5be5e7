package talnelio.InstantTraductor;

import android.os.AsyncTask;
import android.util.Log;

import logging.ErrorLogger;

/** The camera screen's start work off the main thread: kind 0 starts the tracker and makes the folders. */
final class StartupTask extends AsyncTask<Void, Void, Void> {

    private final Camara_Activity activity;
    private final byte kind;

    StartupTask(Camara_Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            if (kind == 0) {
                Camara_Activity.initTrackerAndFolders(activity);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Camara:TareaInicio", Log.getStackTraceString(e));
        }
        return null;
    }
}
