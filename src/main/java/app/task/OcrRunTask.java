package app.task;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;

import MyLib.process.ProcessState;
import logging.ErrorLogger;

/**
 * Puts a picked OCR data file (params: its path, then the path in the OCR folder) into the OCR
 * folder and installs it: its data, unpacked when it is a .gz, goes into the folder's tessdata
 * (ITCarpOCRData), where the OCR engine reads it. Ends the file job (mode 1).
 */
public final class OcrRunTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... paths) {
        // The screen sets mode 1 just after starting this task.
        for (int i = 0; i < 20 && ProcessState.getMode() != 1; i++) {
            SystemClock.sleep(100L);
        }
        try {
            File target = new File(paths[1]);
            if (!target.getCanonicalPath().equals(new File(paths[0]).getCanonicalPath())) {
                copy(new FileInputStream(paths[0]), target);
            }
            install(target);
        } catch (Exception e) {
            ErrorLogger.log("Error_Camara:InstalarDatOcr", Log.getStackTraceString(e));
        }
        ProcessState.setMode(0);
        return null;
    }

    /** The data of an OCR data file in the OCR folder, unpacked into that folder's tessdata. */
    public static void install(File file) throws Exception {
        String name = file.getName();
        File data = new File(new File(file.getParentFile(), "tessdata"), name.endsWith(".gz") ? name.substring(0, name.length() - 3) : name);
        data.getParentFile().mkdirs();
        InputStream in = new FileInputStream(file);
        copy(name.endsWith(".gz") ? new GZIPInputStream(in) : in, data);
    }

    static void copy(InputStream in, File target) throws Exception {
        try (InputStream source = in) {
            Files.copy(source, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
