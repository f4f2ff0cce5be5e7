package app.task;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

import MyLib.process.ProcessState;
import ads2.ImageDownloader;
import logging.ErrorLogger;
import texts.TextList;

/**
 * Downloads each address into the folder (the app's downloader, so the server setting applies) and
 * installs each OCR data file it gets (OcrRunTask.install). Ends the download (mode 3).
 */
public final class DownloadFilesTask extends AsyncTask<Void, Void, Void> {

    public final TextList urls;
    public final String folder;

    public DownloadFilesTask(TextList urls, String folder) {
        this.urls = urls;
        this.folder = folder;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The screen sets mode 3 just after starting this task.
        for (int i = 0; i < 20 && ProcessState.getMode() != 3; i++) {
            SystemClock.sleep(100L);
        }
        for (int i = 0; i < urls.size; i++) {
            try {
                String name = urls.get(i).substring(urls.get(i).lastIndexOf('/') + 1);
                File file = new File(folder, name);
                file.delete();
                new ImageDownloader("GET " + urls.get(i), folder, name).run();
                if (file.isFile()) {
                    OcrRunTask.install(file);
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_Camara:DescargarDatOcr", Log.getStackTraceString(e));
            }
        }
        ProcessState.setMode(0);
        return null;
    }
}
