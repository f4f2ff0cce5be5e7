package app.task;

import android.app.Activity;

/** A wait dialog while a picked OCR data file is installed (mode 1); cancelTask ends it. */
public final class OcrTask extends DownloadDialogTask {

    public OcrTask(Activity activity) {
        super(activity, 1);
    }

    public boolean isRunning() {
        return running;
    }

    public void cancelTask() {
        running = false;
        cancel(false);
        close();
    }
}
